package app.core.answer.dialog

import android.content.Context
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.DialogKit

/** The award of a right answer: the amount the server gave; the button closes it. */
object SimpleAwardDialog {

    fun show(context: Context, data: AnswerAwardData) {
        val dialog = AnswerPromptKit.create(context, "恭喜获得", "+${data.amount}", "知道了")
        DialogKit.closeOn(dialog, R.id.iv_close)
        DialogKit.closeOn(dialog, R.id.btn_confirm)
        AnswerPromptKit.show(context, dialog)
    }
}
