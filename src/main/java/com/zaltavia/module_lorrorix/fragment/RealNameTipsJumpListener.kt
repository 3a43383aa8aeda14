/*
 * When the real-name tips dialog's jump action fires, this navigates to the real-name activity
 * route.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

class RealNameTipsJumpListener : RealNameTipsDialog.OnClick {

    override fun jump() {
        RouteNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
