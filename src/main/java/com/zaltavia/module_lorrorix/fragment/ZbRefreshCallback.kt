/*
 * Turns the SDK's task-result callback into EventBus event 6010, which ASOOnlyMainFragment.onEvent
 * handles by reloading its task list; a false result posts nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.event.EventMessage
import app.ui.callback.BooleanResultCallback

import org.greenrobot.eventbus.EventBus

/**
 * Listener set as ZbSdk payCallback in ASOOnlyMainFragment.initData.
 */
object ZbRefreshCallback : BooleanResultCallback {

    override fun onResult(reduceMoney: Boolean) {
        if (reduceMoney) {
            //通知页面刷新任务列表
            EventBus.getDefault().post(EventMessage<Any>(6010))
        }
    }

}
