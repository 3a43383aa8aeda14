/*
 * A click re-enables signing, posts event 17002 on the default EventBus, and then shows a toast
 * asking the user to claim once before the sign-in reward.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus

object ClaimFirstHintClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        OperationSignPackageFragment.setSignEnabled(true)
        EventBus.getDefault().post(EventMessage<Any>(17002))
        // Each reward word is joined from two ReplaceLetterUtils.replaceText lookups, in the order
        // given.
        ToastUtil.showToast("请先领取1次" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "，再领签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))
    }
}
