/*
 * Click listener, used through its shared instance, whose every click routes to WithdrawActivity
 * with no extras, whatever view fired it.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class WithdrawClickListener : View.OnClickListener {
    companion object {
        val instance: View.OnClickListener = WithdrawClickListener()
    }

    override fun onClick(v: View) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }

}
