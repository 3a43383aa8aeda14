/*
 * Handles the real-name tips dialog's jump action by routing to the module's real-name activity
 * path.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

/**
 * 实名认证弹框跳转实名认证页
 */
class RealNameJumpListener :
    RealNameTipsDialog.OnClick {

    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
