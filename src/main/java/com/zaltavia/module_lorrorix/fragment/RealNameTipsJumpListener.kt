package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import shared.common.base.core.router.RouteNavigator

class RealNameTipsJumpListener : RealNameTipsDialog.OnClick {

    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
