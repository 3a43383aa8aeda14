package com.zaltavia.module_mine.fragment

import com.appcore.base.common.router.RouteNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
