/*
 * Opens the route /moduleGameEarnHealth/EarnHealthMainActivity via RouteNavigator.navigate on
 * click. Each read of instance returns a newly constructed listener.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class ZhuanjiankangClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameEarnHealth/EarnHealthMainActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = ZhuanjiankangClickListener()
    }
}
