/*
 * Shows a payout notice on the shared answer prompt, with the amount given a leading "+", and
 * tells the caller when the user leaves it.
 */
package app.core.answer.dialog

import android.content.Context
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.DialogKit

/** The amount a pass-level or doubled award paid out; closing it tells [CashListener.close]. */
object CashSuccessDialog {

    interface CashListener {
        fun close()
    }

    fun show(context: Context, amount: String, listener: CashListener) {
        val dialog = AnswerPromptKit.create(
            context, ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "成功",
            "+$amount", "好的"
        )
        // The close icon and the confirm button share this action, so either way out dismisses the
        // dialog before close() is called.
        val close = {
            dialog.dismiss()
            listener.close()
        }
        DialogKit.onClick(dialog, R.id.iv_close, close)
        DialogKit.onClick(dialog, R.id.btn_confirm, close)
        AnswerPromptKit.show(context, dialog)
    }
}
