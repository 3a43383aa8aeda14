/*
 * Picks one random task from a Moku task list reply and opens its detail screen on the top
 * activity, storing the filtered list in a reference shared with the caller. An empty result, no
 * matching tasks or an error all show the same no-task toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ToastUtil

import com.zaltavia.frame.common.manager.ActivityManager

import kotlin.jvm.internal.Ref

class RandomTaskCallback(private val listRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {
    @Throws(MokuException::class)
    override fun success(code: Int, data: ClientSampleTaskDataList) {
        // listRef is written only when the reply list is non-empty; otherwise it keeps its
        // previous value.
        data.list.let {
            if (it.isNotEmpty()) {
                listRef.element = it.filter { it.classify == "cpa" }
                listRef.element!!.let {
                    if (it.isNotEmpty()) {
                        // The pick is uniform over the filtered list; for example, three cpa tasks
                        // give an index in 0..2.
                        val index = it.indices.random()
                        // The cpl flag chooses the CPL screen, which takes only taskDataId; other
                        // tasks also pass taskType.
                        if (it[index].cpl) {
                            // 跳转cpl详情页
                            MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().topActivity, it[index].taskDataId, null)
                        } else {
                            // 跳转普通任务详情页
                            MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().topActivity, it[index].taskType, it[index].taskDataId)
                        }
                    } else {
                        ToastUtil.showToast("暂时无任务")
                    }
                }
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        }
    }

    override fun error(code: Int, errMessage: String?) {
        ToastUtil.showToast("暂时无任务")
    }

}
