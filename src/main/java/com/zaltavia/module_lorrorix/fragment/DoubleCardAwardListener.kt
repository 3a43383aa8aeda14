/*
 * Gives OperationDoubleCardAwardDialog1 an OnClick implementation for its acquire callback.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

internal class DoubleCardAwardListener : OperationDoubleCardAwardDialog1.OnClick {

    override fun acquire() {
    }
}
