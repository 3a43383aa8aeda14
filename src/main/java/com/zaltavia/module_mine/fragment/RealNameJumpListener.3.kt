/*
 * Callback for the real-name tips dialog that routes to the RealNameActivity path when the dialog
 * asks to jump.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
