package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

class DoubleCardAcquireListener : OperationDoubleCardAwardDialog1.OnClick {

    override fun acquire() {
    }
}
