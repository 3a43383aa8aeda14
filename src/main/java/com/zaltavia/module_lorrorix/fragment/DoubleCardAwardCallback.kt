/*
 * Implements OperationDoubleCardAwardDialog1.OnClick; acquire has an empty body and takes no
 * action.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

class DoubleCardAwardCallback : OperationDoubleCardAwardDialog1.OnClick {
    override fun acquire() {
    }
}
