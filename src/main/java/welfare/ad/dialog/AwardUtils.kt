package welfare.ad.dialog

import android.content.Context
import com.zaltavia.frame.api.bean.AnswerAwardData

/** The welfare reward dialog (see AwardDialogHelper2) as the welfare answer ad dialog calls it. */
object AwardUtils {

    interface AwardCallback {
        fun complete(awardData: AnswerAwardData)
    }

    @JvmStatic
    fun showAward(context: Context, commitType: Int, data: AnswerAwardData, callback: AwardCallback) {
        AwardDialogHelper2.show(context, commitType, data, object : AwardDialogHelper2.AwardCompleteCallback {
            override fun complete(data: AnswerAwardData) {
                callback.complete(data)
            }
        })
    }
}
