package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * Stateless singleton click handler that opens the AdTest2SigmobActivity route.
 */
object AdTest2SigmobClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/AdTest2SigmobActivity")
    }
}
