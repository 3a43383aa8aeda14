/*
 * Handles the real-name tips dialog button by routing to the real-name activity path through
 * RouteNavigator.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

/**
 *@功能描述 实名点击
 */
class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
