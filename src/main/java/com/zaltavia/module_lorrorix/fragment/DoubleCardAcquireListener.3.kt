package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

/**
 * Clicking acquire triggers no action from this listener.
 */
class DoubleCardAcquireListener : OperationDoubleCardAwardDialog1.OnClick {
	override fun acquire() {
	}
}
