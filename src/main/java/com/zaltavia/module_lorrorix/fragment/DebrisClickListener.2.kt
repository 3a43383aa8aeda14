/*
 * A single shared click handler that ignores the clicked view and always opens the route
 * /gameDebris/DebrisActivity.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object DebrisClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/gameDebris/DebrisActivity")
    }

}
