/*
 * Award dialog listener whose complete handler receives AnswerAwardData and takes no action.
 */
package com.zaltavia.module_mine.activity

import welfare.ad.dialog.AwardDialogHelper
import com.zaltavia.frame.api.bean.AnswerAwardData

class AnswerTtzAwardListener : AwardDialogHelper.AwardListener {
    override fun complete(data: AnswerAwardData) {

    }
}
