/*
 * Single shared click listener that routes to the coin withdraw activity path on every tap,
 * whatever view was clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object CoinWithdrawClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        RouteNavigator.navigate(
            "/moduleMine/CoinWithdrawActivity"
        )
    }

}
