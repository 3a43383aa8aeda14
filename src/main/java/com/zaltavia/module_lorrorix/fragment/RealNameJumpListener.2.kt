package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

/**
 * Reached from the dialog shown when auth is not 1.
 */
class RealNameJumpListener : RealNameTipsDialog.OnClick {

    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }

}
