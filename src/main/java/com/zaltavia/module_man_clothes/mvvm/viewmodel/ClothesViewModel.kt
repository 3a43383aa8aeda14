/*
 * Requests a version-update check from ClothesModel and hands the result to the UI through
 * busDataEvent; if mModel is null, no request is made.
 */
package com.zaltavia.module_man_clothes.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.observer.BaseObserver
import com.app.clothes.mvvm.model.ClothesModel
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel

class ClothesViewModel(application: Application, model: ClothesModel?) : BaseViewModel<ClothesModel>(application, model) {

    var busDataEvent = SingleLiveEvent<UpdateVersionData.BusData>()

    /**
     * 请求版本更新
     *
     */
    fun requestUpdateVersion() {
        mModel?.checkUpdateVersion()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                override fun onNext(t: RespDTO<UpdateVersionData>) {
                    // Only the busData part of each response is forwarded, and postValue lets this
                    // run off the main thread.
                    busDataEvent.postValue(t.data.busData)
                }
            })
    }
}
