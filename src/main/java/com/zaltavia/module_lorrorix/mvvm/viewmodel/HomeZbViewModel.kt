/*
 * Publishes three kinds of server data as SingleLiveEvent objects: apply status for a kind,
 * lucky-bag home data and a page of tasks. Each loader gets a reply stream from the TaskViewModel2
 * model, passes it to doOnSubscribe with this view model, subscribes a BaseObserver and posts the
 * result through the matching getter. Nothing here changes the inherited startPage. loadTasks only
 * reads it, and onRefresh reloads whatever page it names. With a null model, no loader posts.
 */
package com.zaltavia.module_lorrorix.mvvm.viewmodel

import android.app.Application
import app.task.api.DataManager
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.ZbTaskListReq
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_lorrorix.data.LuckBagData
import lorrorix.task.TaskViewModel2
import com.zaltavia.frame.common.observer.BaseObserver

class HomeZbViewModel(application: Application, model: TaskViewModel2?) : BaseRefreshViewModel<Any, TaskViewModel2>(application, model) {
    private var taskInfoEvent: SingleLiveEvent<ZbTaskInfoData> = SingleLiveEvent()
    private var applyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData> = SingleLiveEvent()
    private var luckBagEvent: SingleLiveEvent<LuckBagData> = SingleLiveEvent()
    /**
     * A single request object is mutated by every loadTasks call; a caller may replace it, since
     * it is a public var.
     */
    var taskListReq:ZbTaskListReq = ZbTaskListReq(startPage, "")

    fun getLuckBag(): SingleLiveEvent<LuckBagData> {
        return luckBagEvent
    }

    fun setLuckBag(luckBagEvent: SingleLiveEvent<LuckBagData>) {
        this.luckBagEvent = luckBagEvent
    }

    fun getApplyStatus(): SingleLiveEvent<ZbTaskApplyStatusData> {
        return applyStatusEvent
    }

    fun setApplyStatus(applyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData>) {
        this.applyStatusEvent = applyStatusEvent
    }

    fun getTaskInfo(): SingleLiveEvent<ZbTaskInfoData> {
        return taskInfoEvent
    }

    fun setTaskInfo(taskInfoEvent: SingleLiveEvent<ZbTaskInfoData>) {
        this.taskInfoEvent = taskInfoEvent
    }

    fun requestApplyStatus(kind: Int) {
        model?.fetchApplyStatus(TaskStatusReq(kind))?.apply {
            doOnSubscribe(this@HomeZbViewModel)?.subscribe(
                object : BaseObserver<RespDTO<ZbTaskApplyStatusData>>() {
                    override fun onNext(baseResponse: RespDTO<ZbTaskApplyStatusData>) {
                        getApplyStatus().postValue(baseResponse.data)
                    }
                }
            )
        }
    }

    fun loadLuckBag() {
        model?.fetchLuckBagHomeData()?.apply {
            doOnSubscribe(this@HomeZbViewModel)?.subscribe(
                object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                    override fun onNext(baseResponse: RespDTO<BusDataDTO<LuckBagData>>) {
                        // The BusDataDTO wrapper is unwrapped, so observers get LuckBagData
                        // itself.
                        getLuckBag().postValue(baseResponse.data.busData)
                    }
                }
            )
        }
    }

    /**
     * No totalPage limit is checked, so every call sends a request.
     */
    fun loadTasks() {
        // Page and device info are rewritten per call because the request object is shared. Since
        // startPage is never advanced in this class, starting at 1 means each call asks for page 1
        // again.
        taskListReq.page = startPage
        taskListReq.system_info = DataManager.getInstance().buildDeviceInfo()
        model?.fetchZbTaskList(taskListReq)?.apply {
            doOnSubscribe(this@HomeZbViewModel)?.subscribe(
                object : BaseObserver<RespDTO<ZbTaskInfoData>>() {
                    override fun onNext(response: RespDTO<ZbTaskInfoData>) {
                        getTaskInfo().postValue(response.data)
                    }
                }
            )
        }
    }

    override fun onRefresh() {
        // A refresh reruns loadTasks with the current startPage, posting to the same task event.
        loadTasks()
    }

    /**
     * Refresh and load-more are reported as always allowed.
     */
    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean  {
        return true
    }
}
