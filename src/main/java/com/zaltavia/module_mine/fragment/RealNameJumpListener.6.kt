/*
 * Implements the tips dialog's click callback; its jump action routes to the real-name activity
 * path.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
