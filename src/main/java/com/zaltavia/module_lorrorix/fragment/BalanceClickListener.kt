/*
 * Opens the income detail screen at index 0 when the view it is attached to is clicked.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object BalanceClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigationWithIndex("/moduleMine/IncomingDetailActivity",0)
    }
}
