/*
 * On click, navigates through RouteNavigator to /gameDebris/DebrisActivity. The companion's
 * instance property creates a new listener object each time it is read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class ChoushoujiButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/gameDebris/DebrisActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = ChoushoujiButtonClickListener()
    }
}
