/*
 * Opens the real-name screen through the router when the real-name tips dialog's jump callback
 * fires.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.router.RouteNavigator

class RealNameClickListener : RealNameTipsDialog.OnClick {
  override fun jump() {
    RouteNavigator.navigate(
      "/moduleMine/RealNameActivity",
    )
  }
}
