/*
 * Click listener singleton that opens the steal-coin screen through RouteNavigator, ignoring the
 * clicked view.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object StealCoinClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        RouteNavigator.navigate("/moduleMine/StealCoinActivity")
    }

}
