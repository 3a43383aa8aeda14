package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

/**
 * Opens the real-name page, reached when auth in the user info is not 1.
 */
class RealNameTipsJumpListener : RealNameTipsDialog.OnClick {
	override fun jump() {
		RouteNavigator.navigate("/moduleMine/RealNameActivity")
	}
}
