/*
 * Opens the real-name verification screen through the router when the real-name tips dialog fires
 * its jump callback.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

class RealNameTipsJumpListener : RealNameTipsDialog.OnClick {

    /**
     * 跳转到实名认证页面
     */
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
