/*
 * Implements OperationDoubleCardAwardDialog1.OnClick with an acquire that does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

class DoubleCardAwardEmptyClick : OperationDoubleCardAwardDialog1.OnClick {
    override fun acquire() {

    }
}
