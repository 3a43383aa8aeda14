/*
 * Shows the right-answer prompt with an empty amount, so the shared kit hides that row; the close
 * icon only dismisses it, while the confirm button dismisses it and then asks the listener to play
 * the video.
 */
package app.core.answer.dialog

import android.content.Context
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.DialogKit

/** The right-answer prompt of the answer page: its button plays the reward video. */
object RewardPrompt {

    interface PlayListener {
        fun play()
    }

    fun show(context: Context, listener: PlayListener) {
        val dialog = AnswerPromptKit.create(
            context, "回答正确", "",
            "看视频领" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
        )
        DialogKit.closeOn(dialog, R.id.iv_close)
        DialogKit.onClick(dialog, R.id.btn_confirm) {
            dialog.dismiss()
            listener.play()
        }
        AnswerPromptKit.show(context, dialog)
    }
}
