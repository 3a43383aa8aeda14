package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The task steps of the skin homes once a task dialog hands on: each claims from the server what
 * the step has earned and calls the home back with the answer.
 *
 * - [initCashSkinIndexData], the skin index's path: once its first task ("1") is done, today's cash
 *   of the task's type is claimed (/yw/todayCashReward) and onDone runs; before that the user is
 *   told which task to do first.
 * - [initCashIndexData], the cash index's path: the cash of the index's current task is claimed;
 *   on the task's last step onDone runs, on any other step onStep (the home waits for the double
 *   card the step unlocks).
 * - [initCashAwardIndexData]: the double card of the task's type (/yw/getDoubleCard); its amount
 *   goes to onAward.
 * - [initReallyAwardIndexData]: the cash of the index's reward type is claimed, then onDone runs.
 *
 * The answers are handed on only while [fragment] is still added.
 */
object TaskOperationUtils {

    @JvmStatic
    fun getInstance(): TaskOperationUtils = this

    fun initCashSkinIndexData(
        fragment: Fragment,
        tasks: List<YwCashSkinIndexData.Wait_get>,
        firstTaskDone: Boolean,
        type: Int,
        onDone: () -> Unit
    ) {
        if (!firstTaskDone) {
            val first = tasks.find { it.id == "1" } ?: return
            ToastUtil.showToast("请先完成" + first.title)
            return
        }
        claimCash(fragment, type) { onDone() }
    }

    fun initCashIndexData(fragment: Fragment, data: YwCashIndexData, onStep: () -> Unit) =
        initCashIndexData(fragment, data, onStep) {}

    fun initCashIndexData(
        fragment: Fragment,
        data: YwCashIndexData,
        onStep: () -> Unit,
        onDone: () -> Unit
    ) {
        val task = data.pre_tasks.current_task
        claimCash(fragment, data.todayCashRewardType) {
            if (task.current_step == task.total_step) onDone() else onStep()
        }
    }

    fun initCashAwardIndexData(fragment: Fragment, type: Int, onAward: (String) -> Unit) {
        send(fragment, mapOf("type" to type), service()::getDoubleCard) { onAward(it.data.busData.amount) }
    }

    fun initReallyAwardIndexData(fragment: Fragment, data: YwCashIndexData, onDone: () -> Unit) {
        claimCash(fragment, data.todayCashRewardType) { onDone() }
    }

    private fun claimCash(fragment: Fragment, type: Int, onAnswer: () -> Unit) {
        send(fragment, mapOf("type" to type), service()::getTodayCashReward) { onAnswer() }
    }

    private fun service(): CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /** Posts the signed JSON of [req] and hands the answer on while [fragment] is added. */
    private fun <T : Any> send(
        fragment: Fragment,
        req: Any?,
        request: (String, RequestBody) -> Observable<T>,
        onAnswer: (T) -> Unit
    ) {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        request(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<T>() {
                override fun onNext(t: T) {
                    if (fragment.isAdded) onAnswer(t)
                }
            })
    }
}
