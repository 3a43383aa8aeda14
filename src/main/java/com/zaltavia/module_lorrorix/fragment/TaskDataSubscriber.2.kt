/*
 * Handles the recommended task list returned for one request type. If any task has attending equal
 * to 1, those tasks are listed in the in-progress dialog through the fragment's taskAdapter, and
 * its refresh asks the fragment to retry. Otherwise one task is picked at random, display amounts
 * are derived by type from the fragment's amount and the task's first_trial income, and the
 * get-task dialog is shown. That dialog's claim action either jumps straight to the task detail
 * for types 0 and 4, or first shows the tips dialog whose confirm jumps; its exchange action asks
 * for a new batch. An empty list and an error both show the same toast.
 */
package com.zaltavia.module_lorrorix.fragment

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal

/*
 * 类型 0 与 4 的处理相同
 */
class TaskDataSubscriber(
    private val fragment: OperationHomeSkin9Fragment,
    private val type: Int
) : BaseObserver<DyTaskData>() {
    override fun onNext(t: DyTaskData) {
        if (t.data.isNotEmpty()) {
            // Only attending == 1 counts as in progress; when any such task exists, the random
            // pick below is skipped.
            val mlist = t.data.filter { f-> f.attending == 1}
            if (mlist.isNotEmpty()){
                //有在进行中的任务
                OperationGetTaskIngDialog1.dialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                OperationGetTaskIngDialog1.show(fragment.requireContext(),object : OperationGetTaskIngDialog1.OnClick{
                    override fun loadData(recyclerView: RecyclerView) {
                        recyclerView.adapter = fragment.taskAdapter
                        fragment.taskAdapter.setList(mlist)
                    }

                    override fun refresh() {
                        fragment.callRequestDyRecommendRetry(type)
                    }

                })

            }else{
                //没有在进行中的任务 随机弹出一个任务
                val data = t.data[(t.data.indices).random()]
                // The random index is always in range because the outer check guarantees at least
                // one task. Any showing get-task dialog is closed before a new one opens.
                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                // All five strings stay empty for types other than 0, 1, 3 and 4. logTvL and
                // logTvR also stay empty for types 0 and 4.
                var keyword :String =""
                var money :String =""
                var logOf :String =""
                var logTvL:String = ""
                var logTvR:String = ""
                when (type){
                    0,4 -> {
                        keyword = data.first_trial.member_income_desc
                        money = data.first_trial.member_income_desc
                        // Both operands are the same income string, so logOf is zero at that
                        // string's scale; for example "1.50" gives "0.00". A non-numeric string
                        // makes BigDecimal throw.
                        logOf = BigDecimal(keyword).subtract(BigDecimal(money)).toString()
                    }
                    3 -> {
                        // Example: amount "2.5" and income "0.3" give keyword "2.8", money "0.3"
                        // and logOf "2.5".
                        keyword = BigDecimal(fragment.amount).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                        money = data.first_trial.member_income_desc
                        logOf = fragment.amount
                        val sCoreNumber = "${replaceText("rw_r")}${replaceText("rw_w")}"
                        val sNumber = "${replaceText("jl_j")}${replaceText("jl_l")}"
                        logTvL = sCoreNumber+sNumber
                        logTvR = "翻倍卡${sNumber}"
                    }
                    1 -> {
                        keyword = fragment.amount
                        money = data.first_trial.member_income_desc
                        // Example: amount "2.5" and income "0.3" give keyword "2.5", money "0.3"
                        // and logOf "2.2".
                        logOf =  BigDecimal(keyword).subtract(BigDecimal(money)).toString()
                        val sCoreNumber = "${replaceText("jl_j")}${replaceText("jl_l")}"
                        logTvL = "今日${sCoreNumber}"
                        logTvR = "新用户补贴"
                    }
                }
                // keyword is passed in two of the amount positions.
                OperationGetTaskDialog.show(fragment.requireContext(),type,3,data.product_icon,data.title,keyword,keyword,true,object : OperationGetTaskDialog.OnClick{
                    override fun acquire() {
                        // The closure reads the strings computed above, so they belong to the task
                        // picked in this response.
                        when(type){
                            0,4 -> {
                                OperationGetTaskDialog.dialog?.let {
                                    if (it.isShowing) it.dismiss()
                                }
                                DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(),TokenManager.getUseID().toString(),data.advert_id)
                            }else ->{
                                // The tips dialog receives keyword, money, logOf and the two
                                // labels.
                                YwCplTaskTipsDialog.dialog?.let {
                                    if (it.isShowing) it.dismiss()
                                }
                                //弹出弹窗
                                YwCplTaskTipsDialog.show(fragment.requireContext(), keyword, money, logOf, logTvL, logTvR, object :YwCplTaskTipsDialog.MoguTipsDialog{
                                    override fun onclick() {
                                        // Confirm closes the get-task dialog, not the tips dialog,
                                        // and then jumps to the picked task's advert detail with
                                        // the user id.
                                        OperationGetTaskDialog.dialog?.let {
                                            if (it.isShowing) it.dismiss()
                                        }
                                        DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(),TokenManager.getUseID().toString(),data.advert_id)
                                    }

                                    override fun getBanner(fl_banner: FrameLayout) {
                                    }

                                }
                                )
                            }
                        }

                    }

                    override fun exchange() {
                        // Exchange asks the fragment for a new batch of the same type, while
                        // refresh in the in-progress dialog calls the retry variant instead.
                        OperationGetTaskDialog.dialog?.let {
                            if (it.isShowing) it.dismiss()
                        }
                        //换一批
                        fragment.callRequestDyRecommend(type)
                    }

                }
                )

            }

        }else{
            ToastUtil.showToast("暂无${replaceText("rw_r")}${replaceText("rw_w")}，请稍后再来")
        }
    }

    override fun onError(e: Throwable) {
        // The base error handling runs first, then the same toast that an empty list shows.
        super.onError(e)
        ToastUtil.showToast("暂无${replaceText("rw_r")}${replaceText("rw_w")}，请稍后再来")
    }
}
