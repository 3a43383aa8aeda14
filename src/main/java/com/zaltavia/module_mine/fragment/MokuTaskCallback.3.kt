/*
 * Handles the task SDK's list reply. It keeps only tasks whose classify is "cpa" and writes them
 * into the reference the caller passed in. It then picks one of them at random and opens its CPL
 * or normal detail screen from the current activity. An empty list, no cpa tasks or an error each
 * end in a "no tasks for now" toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

class MokuTaskCallback(private val ref: Ref.ObjectRef<List<ClientSampleTaskData>>) : ApiDataCallBack<ClientSampleTaskDataList> {
    // 获取任务列表成功
    override fun success( code : Int,data: ClientSampleTaskDataList) {
        val clientSampleTaskList = data.list
        if (clientSampleTaskList.isNotEmpty()) {
            // When the incoming list is empty, this assignment is skipped, so the reference keeps
            // whatever it held before.
            ref.element = clientSampleTaskList.filter { it.classify == "cpa"}
            // 判断是否有可接任务
            if (ref.element!!.isNotEmpty()) {
                // With three cpa tasks the range is 0..2, and each task is equally likely.
                val startTaskIndex = ref.element!!.indices.random()
                // 判断是否cpl
                if (ref.element!![startTaskIndex].cpl) {
                    // 跳转cpl任务详情界面
                    MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), ref.element!![startTaskIndex].taskDataId, null)
                } else {
                    // 跳转普通任务详情界面
                    MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(), ref.element!![startTaskIndex].taskType, ref.element!![startTaskIndex].taskDataId)
                }
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }

    // 获取任务列表失败
    override fun error( code : Int,message: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
