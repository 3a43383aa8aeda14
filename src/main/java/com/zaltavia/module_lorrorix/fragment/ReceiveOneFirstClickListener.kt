/*
 * On click, calls setSignEnabled(true), posts event 17002 on the default EventBus for its
 * subscribers, and toasts a prompt to claim once before signing in; one companion instance can be
 * shared.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

internal class ReceiveOneFirstClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        OperationSignPackage2Fragment.setSignEnabled(true)
        EventBus.getDefault().post(EventMessage<Any>(17002))
        // Parts of the message are filled in from ReplaceLetterUtils.replaceText keys instead of
        // being written inline.
        ToastUtil.showToast("请先领取1次${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}，再领签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}")
    }

    companion object {
        val instance = ReceiveOneFirstClickListener()
    }
}
