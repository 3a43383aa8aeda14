/*
 * Handles the task list returned through the Moku API. It keeps only entries whose classify is
 * "cpa", stores them in the caller's ObjectRef, and opens the detail screen for one entry picked
 * at random on the current activity. An empty list, a list with no cpa entries, and an error
 * response all end in the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.manager.ActivityManager
import kotlin.jvm.internal.Ref

class SampleTaskCallback(private val resultRef : Ref.ObjectRef<List<ClientSampleTaskData>?> ) : ApiDataCallBack<ClientSampleTaskDataList>{
    @Throws(MokuException::class)
    override fun success(code: Int, result: ClientSampleTaskDataList) {
        val l=result.list
        if (!l.isEmpty()){
            // The ref is overwritten with the filtered list, so the caller sees only cpa entries,
            // which may be an empty list.
            resultRef.element=l.filter { it.classify=="cpa" }
            if (resultRef.element!!.isNotEmpty()){
                // indices.random() picks uniformly, so for three entries it yields 0, 1 or 2.
                val index = (resultRef.element!!.indices).random()
                // cpl entries open the CPL detail screen with taskDataId alone; the others also
                // pass taskType.
                if (resultRef.element!![index].cpl){
                    MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity, resultRef.element!![index].taskDataId, null);
                }else{
                    MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity, resultRef.element!![index].taskType, resultRef.element!![index].taskDataId);
                }
            }else{
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"));
            }
        }else{
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"));
        }
    }

    override fun error(code: Int, message: String?) {
        ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"));
    }
}
