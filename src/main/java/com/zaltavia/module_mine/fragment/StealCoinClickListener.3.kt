/*
 * Shared click listener that routes any click to the steal-coin screen, whichever view is passed.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object StealCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/StealCoinActivity")
    }
}
