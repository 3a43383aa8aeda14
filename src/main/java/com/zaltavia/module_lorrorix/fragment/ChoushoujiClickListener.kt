/*
 * Routes a click to /gameDebris/DebrisActivity via RouteNavigator.navigate and ignores the clicked
 * view. The instance getter constructs a new listener per access.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

internal class ChoushoujiClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigate("/gameDebris/DebrisActivity")
    }

    companion object {
        val instance: View.OnClickListener get() = ChoushoujiClickListener()
    }
}
