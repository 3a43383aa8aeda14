/*
 * Handles the double-card award dialog's acquire click by doing nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog1.OnClick {

    override fun acquire() {
    }

}
