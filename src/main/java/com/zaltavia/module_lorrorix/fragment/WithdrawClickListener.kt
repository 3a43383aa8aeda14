/*
 * Sends a clicked view to the withdraw screen, with no extra arguments.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouteNavigator.navigation("/moduleWithdraw/WithdrawActivity")
    }
}
