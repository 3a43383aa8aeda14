package app.core.answer.dialog

import android.content.Context
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.DialogKit

/** Tells the user an award raised the answer grade to [grade]; the button closes it. */
object RewardNavigator {

    fun show(context: Context, grade: String) {
        val dialog = AnswerPromptKit.create(context, "等级提升", "V$grade", "好的")
        DialogKit.closeOn(dialog, R.id.iv_close)
        DialogKit.closeOn(dialog, R.id.btn_confirm)
        AnswerPromptKit.show(context, dialog)
    }
}
