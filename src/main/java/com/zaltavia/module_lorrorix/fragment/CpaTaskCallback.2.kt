/*
 * Handles a task-list API result by copying every task whose classify is "cpa" into a fresh list
 * in the shared Ref, then opening the detail screen of one of them, picked at random, on the
 * current activity. The task's cpl flag decides which detail screen opens. An empty result, a
 * result with no cpa tasks, and an error all end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.manager.ActivityManager
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref

/**
 * Keeps the "cpa" tasks of the result and opens the detail page of a random one.
 */
class CpaTaskCallback(
    private val cpaTasks: Ref.ObjectRef<MutableList<ClientSampleTaskData>?>
) : ApiDataCallBack<ClientSampleTaskDataList> {

    override fun success(code: Int, data: ClientSampleTaskDataList?) {
        // A null data throws NullPointerException here, and error() is not called for that case.
        val list = data!!.list
        if (list.isNotEmpty()) {
            // The Ref gets a new list on every non-empty result, so whoever shares it sees only
            // this result's cpa tasks. An empty result leaves the old value in place.
            cpaTasks.element = mutableListOf()
            for (item in list) {
                if (item.classify == "cpa") {
                    cpaTasks.element?.add(item)
                }
            }
            if (cpaTasks.element!!.isNotEmpty()) {
                // indices.random() picks uniformly; for example, with 3 cpa tasks rand is 0, 1 or
                // 2.
                val rand = cpaTasks.element!!.indices.random()
                if (cpaTasks.element!![rand].cpl) {
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        cpaTasks.element!![rand].taskDataId,
                        null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        cpaTasks.element!![rand].taskType,
                        cpaTasks.element!![rand].taskDataId
                    )
                }

            } else {
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        } else {
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
    }
}
