/*
 * Handles a click by navigating through RouteNavigator to
 * /moduleGameEarnHealth/EarnHealthMainActivity. The companion's instance getter builds a new
 * listener object on every read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class ZhuanjiankangButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = ZhuanjiankangButtonClickListener()
    }
}
