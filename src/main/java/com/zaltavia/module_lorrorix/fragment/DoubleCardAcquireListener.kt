/*
 * Supplies the double-card award dialog's click callback; acquire has an empty body, so the click
 * takes no action here.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

/**
 *@功能描述 领取双倍卡
 */
class DoubleCardAcquireListener : OperationDoubleCardAwardDialog1.OnClick {
    override fun acquire() {
    }
}
