/*
 * Award callback whose complete method ignores the delivered AnswerAwardData, so completion has no
 * effect here.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.AnswerAwardData
import welfare.ad.dialog.AwardCallbackHolder

class AwardCallback : AwardCallbackHolder.AwardCallback {



    override fun complete(data: AnswerAwardData) {

    }

}
