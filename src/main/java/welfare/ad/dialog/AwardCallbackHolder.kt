package welfare.ad.dialog

import android.content.Context
import com.zaltavia.frame.api.bean.AnswerAwardData

/**
 * The answer/welfare reward dialog as the quiz screens call it: the same dialog as
 * AwardDialogHelper.showAwardDialog (commit type 6 hands the award to the listener on close;
 * other types show a grade upgrade when the award brings one). The listener is spelled three ways
 * by the callers; each is one `complete(data)`.
 */
object AwardCallbackHolder {

    interface AwardListener {
        fun complete(data: AnswerAwardData)
    }

    interface CompleteListener : AwardListener

    interface AwardCallback : AwardListener

    /** The holder itself, as `AwardCallbackHolder.instance.show(...)` reaches it. */
    @JvmStatic
    val instance: AwardCallbackHolder
        get() = this

    @JvmStatic
    fun show(context: Context, commitType: Int, data: AnswerAwardData, listener: AwardListener) {
        AwardDialogHelper.showAwardDialog(context, commitType, data, object : AwardDialogHelper.AwardListener {
            override fun complete(data: AnswerAwardData) {
                listener.complete(data)
            }
        })
    }
}
