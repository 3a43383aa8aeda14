/*
 * When the real-name tips dialog asks to jump, routes to the real-name activity.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
