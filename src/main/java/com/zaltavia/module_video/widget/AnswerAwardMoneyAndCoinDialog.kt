package com.zaltavia.module_video.widget

import android.content.Context
import com.zaltavia.frame.api.bean.AnswerAwardData
import welfare.ad.dialog.AwardDialogHelper2

/** The answer award just paid, cash and coins (the welfare reward dialog); [complete] hears its close. */
object AnswerAwardMoneyAndCoinDialog {

    @JvmStatic
    fun show(context: Context, commitType: Int, data: AnswerAwardData, complete: (AnswerAwardData) -> Unit) {
        AwardDialogHelper2.show(context, commitType, data, object : AwardDialogHelper2.AwardCompleteCallback {
            override fun complete(data: AnswerAwardData) = complete(data)
        })
    }
}
