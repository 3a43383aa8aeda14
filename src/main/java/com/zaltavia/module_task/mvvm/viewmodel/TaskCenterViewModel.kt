/*
 * Fetches task-center data through the TaskCenterViewModel2 model and hands each result to the UI
 * through its own SingleLiveEvent. Every request method calls the matching model method, passes
 * this view model to doOnSubscribe, and in onNext posts the unpacked busData. If the model is
 * null, nothing is requested. infoNewData and boxData carry the same TaskCenterInfoNewData.BusData
 * type, but only requestBox fills boxData.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application
import app.taskcenter.vm.TaskCenterViewModel2
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class TaskCenterViewModel(application: Application, model: TaskCenterViewModel2?) : BaseViewModel<TaskCenterViewModel2>(application, model) {

    var infoNewData = SingleLiveEvent<TaskCenterInfoNewData.BusData>()

    var info3Data = SingleLiveEvent<TaskCenter3InfoData>()

    var info4Data = SingleLiveEvent<TaskCenter4InfoData>()

    var boxData = SingleLiveEvent<TaskCenterInfoNewData.BusData>()

    fun requestInfo3() {
        model?.getTaskCenter3Info()?.doOnSubscribe(this)?.subscribe(object :
            BaseObserver<RespDTO<BusDataDTO<TaskCenter3InfoData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<TaskCenter3InfoData>>) {
                // Here t.data is a BusDataDTO wrapper, whereas requestInfoNew reads busData
                // straight off TaskCenterInfoNewData.
                info3Data.postValue(t.data.busData)
            }
        })
    }

    fun requestInfo4() {
        model?.getTaskCenter4Info()?.doOnSubscribe(this)?.subscribe(object :
            BaseObserver<RespDTO<BusDataDTO<TaskCenter4InfoData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<TaskCenter4InfoData>>) {
                info4Data.postValue(t.data.busData)
            }
        })
    }

    fun requestInfoNew() {
        model?.getTaskCenterNewInfo()?.doOnSubscribe(this)?.subscribe(object :
            BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
            override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                infoNewData.postValue(t.data.busData)
            }
        })
    }

    fun requestBox(id: Int) {
        // The box id goes out wrapped in a BoxReq, unchecked.
        model?.completeBox(BoxReq(id))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {

            override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                // Only coin_status -1 and -3 show a toast, and any other value shows none. In
                // every case the data is still posted to boxData afterwards, so observers also
                // receive these two statuses.
                when (t.data.busData.coin_status) {
                    -1 -> {
                        ToastUtil.showToast("未配置")
                    }
                    -3 -> {
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                }
                boxData.postValue(t.data.busData)
            }
        })
    }
}
