/*
 * Singleton confirm listener for the answer-error tips dialog; its onConfirm does nothing.
 */
package com.yj.zbsdk.module.cpa

import com.yj.zbsdk.dialog.CpaAnswerErrorTipsDialog

object AnswerErrorConfirmListener : CpaAnswerErrorTipsDialog.AnswerErrorConfirmListener {

    override fun onConfirm() {

    }
}
