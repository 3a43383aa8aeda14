/*
 * Single shared click listener that ignores which view was clicked and routes every click to the
 * coin exchange screen.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class ExchangeCoinClickListener : View.OnClickListener {

    companion object {
        @JvmField
        val instance = ExchangeCoinClickListener()
    }

    override fun onClick(v: View) {
        //跳转金币兑换
        RouteNavigator.navigate("/moduleMine/ExchangeCoinActivity")
    }
}
