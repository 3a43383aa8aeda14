/*
 * Handles the Moku sample-task list reply by keeping only the cpa tasks and storing them in the
 * caller's shared reference. It then opens the detail screen of one task, picked at random, on the
 * current activity. An empty reply, a reply with no cpa items and an error all end in the same
 * toast.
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

class MokuSampleTaskCallback(
    val cpaTasks: Ref.ObjectRef<MutableList<ClientSampleTaskData>?>
) : ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(code: Int, result: ClientSampleTaskDataList) {
        if (result.list.isNotEmpty()) {
            // Overwrites the caller's reference even when the filter keeps nothing, so it then
            // holds an empty list.
            cpaTasks.element = result.list.filter { item ->
                item.classify == "cpa"
            } as MutableList<ClientSampleTaskData>?
            if (cpaTasks.element!!.isNotEmpty()) {
                // open a randomly picked cpa task
                val random = cpaTasks.element!!.indices.random()
                // With two cpa tasks, indices.random() returns 0 or 1. The cpl flag of that task
                // picks the CPL screen, which takes only taskDataId, over the standard screen,
                // which also takes taskType.
                if (cpaTasks.element!![random].cpl) {
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        cpaTasks.element!![random].taskDataId,null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().currentActivity(),
                        cpaTasks.element!![random].taskType,
                        cpaTasks.element!![random].taskDataId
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
