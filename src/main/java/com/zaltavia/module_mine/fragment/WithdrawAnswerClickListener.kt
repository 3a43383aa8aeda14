/*
 * Click listener singleton that routes to the withdraw answer activity in the withdraw module
 * whenever its view is tapped.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object WithdrawAnswerClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        RouteNavigator.navigate(
            "/moduleWithdraw/WithdrawAnswerActivity"
        )
    }

}
