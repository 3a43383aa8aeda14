/*
 * Opens the real-name activity when the real-name tips dialog's jump action fires.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import app.common.frame.base.router.RouterHelper

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        RouterHelper.navigate("/moduleMine/RealNameActivity")
    }
}
