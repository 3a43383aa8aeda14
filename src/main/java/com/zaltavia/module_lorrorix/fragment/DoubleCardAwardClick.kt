/*
 * Implements the double-card award dialog's claim callback, but the callback does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

class DoubleCardAwardClick : OperationDoubleCardAwardDialog1.OnClick {

    override fun acquire() {

    }
}
