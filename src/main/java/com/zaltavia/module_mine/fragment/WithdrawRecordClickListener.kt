/*
 * Opens the withdraw activity route with a fixed URL as the second navigate argument; the
 * fragment's withdraw-record icon uses this listener.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object WithdrawRecordClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        RouteNavigator.navigate(
            "/moduleWithdraw/WithdrawActivity", "http://user.app.example/withdrawLogs"
        )
    }

}
