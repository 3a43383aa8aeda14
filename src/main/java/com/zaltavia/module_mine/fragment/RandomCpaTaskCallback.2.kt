/*
 * Picks one random task from a Moku task list and opens its detail page. success keeps only the
 * items whose classify is "cpa", stores that filtered list in the caller's shared Ref, and opens
 * the CPL or the normal detail screen on the current activity. An empty reply, a reply with no cpa
 * items, or an error each toast "no task for now".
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

class RandomCpaTaskCallback(
    private val ref: Ref.ObjectRef<MutableList<ClientSampleTaskData>?>
) : ApiDataCallBack<ClientSampleTaskDataList> {
    @Throws(MokuException::class)
    override fun success(p0: Int, p1: ClientSampleTaskDataList) {
        if (p1.list.isNotEmpty()) {
            // ref.element is replaced only when the reply list is non-empty. On an empty reply the
            // Ref keeps whatever list it held before.
            ref.element = arrayListOf()
            p1.list.forEach {
                if (it.classify == "cpa")
                    ref.element!!.add(it)
            }
            if (ref.element!!.isNotEmpty()) {
                // indices.random() picks uniformly over the filtered list. For example, with 2 cpa
                // items out of 5, index is 0 or 1.
                val index = ref.element!!.indices.random()
                val isCpl = ref.element!![index].cpl
                if (isCpl) {
                    MokuHelper.startMokuCPLDetailActivity(
                        ActivityManager.getInstance().currentActivity,
                        ref.element!![index].taskDataId, null
                    )
                } else {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager.getInstance().currentActivity,
                        ref.element!![index].taskType,
                        ref.element!![index].taskDataId
                    )
                }
            } else
                ToastUtil.showToast("暂时无任务")
        } else
            ToastUtil.showToast("暂时无任务")
    }

    override fun error(p0: Int, p1: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
