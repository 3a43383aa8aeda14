/*
 * Shared stateless click handler that routes to the withdraw screen on every tap.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class WithdrawClick : View.OnClickListener {

    companion object {
        val instance = WithdrawClick()
    }

    override fun onClick(view: View?) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }

}
