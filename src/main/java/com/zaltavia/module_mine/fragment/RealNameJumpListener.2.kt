/*
 * Dialog callback that routes to the real-name screen when the user chooses to jump.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

class RealNameJumpListener : RealNameTipsDialog.OnClick {

    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
