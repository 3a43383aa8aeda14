package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import app.core.base.common.router.RouteNavigator

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
