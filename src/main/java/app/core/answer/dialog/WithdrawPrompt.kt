package app.core.answer.dialog

import android.content.Context
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.DialogKit

/**
 * The pre-award of a right answer: [amount] taken as it is ([WithdrawPromptListener.acquire]) or
 * doubled after a video ([WithdrawPromptListener.onWatchAd]).
 */
object WithdrawPrompt {

    interface WithdrawPromptListener {
        fun acquire()
        fun onWatchAd()
    }

    fun show(context: Context, amount: String, listener: WithdrawPromptListener) {
        val dialog = AnswerPromptKit.create(context, "回答正确", "+$amount", "看视频翻倍")
        DialogKit.closeOn(dialog, R.id.iv_close)
        DialogKit.onClick(dialog, R.id.btn_confirm) {
            dialog.dismiss()
            listener.onWatchAd()
        }
        AnswerPromptKit.secondButton(dialog, "直接领取") { listener.acquire() }
        AnswerPromptKit.show(context, dialog)
    }
}
