package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * A single stateless instance is shared by every view it is attached to. The clicked view is never
 * read.
 */
object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
