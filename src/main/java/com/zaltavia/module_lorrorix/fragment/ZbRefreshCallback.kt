package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import core.sdk.zb.listener.OnTaskResultListener

import org.greenrobot.eventbus.EventBus

/**
 * Listener registered with ZbTaskManager in ASOOnlyMainFragment.initData.
 */
object ZbRefreshCallback : OnTaskResultListener {

    override fun onResult(reduceMoney: Boolean) {
        // A refresh is requested only when reduceMoney is true.
        if (reduceMoney) {
            //通知页面刷新任务列表
            EventBus.getDefault().post(EventMessage<Any>(6010))
        }
    }

}
