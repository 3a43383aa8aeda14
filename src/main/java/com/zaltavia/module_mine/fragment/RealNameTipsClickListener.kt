package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import app.common.base.frame.router.RouteNavigator

class RealNameTipsClickListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
