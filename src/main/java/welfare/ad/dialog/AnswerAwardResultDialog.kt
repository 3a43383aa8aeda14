package welfare.ad.dialog

import android.content.Context
import com.zaltavia.frame.api.bean.AnswerAwardData

/** The welfare reward dialog (see AwardDialogHelper2) as the answer-award ad dialog calls it. */
object AnswerAwardResultDialog {

    interface OnCompleteListener {
        fun complete(answerAward: AnswerAwardData)
    }

    @JvmStatic
    fun show(context: Context, commitType: Int, data: AnswerAwardData, listener: OnCompleteListener) {
        AwardDialogHelper2.show(context, commitType, data, object : AwardDialogHelper2.AwardCompleteCallback {
            override fun complete(data: AnswerAwardData) {
                listener.complete(data)
            }
        })
    }
}
