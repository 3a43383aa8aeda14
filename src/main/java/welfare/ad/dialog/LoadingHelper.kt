package welfare.ad.dialog

import android.content.Context
import com.zaltavia.frame.api.bean.AnswerAwardData

/** The welfare reward dialog (see AwardDialogHelper2) as the answer reward dialog calls it. */
object LoadingHelper {

    interface AwardCallback {
        fun complete(busData: AnswerAwardData)
    }

    @JvmStatic
    fun reward(context: Context, data: AnswerAwardData, callback: AwardCallback) {
        AwardDialogHelper2.show(context, 1, data, object : AwardDialogHelper2.AwardCompleteCallback {
            override fun complete(data: AnswerAwardData) {
                callback.complete(data)
            }
        })
    }
}
