/*
 * Routes any click to the withdraw activity path, ignoring the clicked view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

object WithdrawClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
