/*
 * Stateless click listener that routes to the game API activity path whenever a bound view is
 * tapped.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object GameApiClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleGameTask/GameApiActivity")
    }

}
