/*
 * Shared click listener that navigates to the /moduleWithdraw/WithdrawActivity route; the module 2
 * withdraw label uses it.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.router.RouteNavigator

class WithdrawClickListener2 : android.view.View.OnClickListener {
    companion object {
        val instance = WithdrawClickListener2()
    }

    override fun onClick(v: android.view.View?) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
