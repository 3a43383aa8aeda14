package com.zaltavia.module_lorrorix.mvvm.viewmodel

import android.app.Application
import android.content.Context
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.module_lorrorix.data.LuckBagSuccessData
import com.zaltavia.module_lorrorix.data.LuckBagUpCompletData
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import lorrorix.task.LorrorixTaskViewModel

/**
 * View model of the lucky-bag (福袋) pages: loads the bags, uploads a finished rule and claims a
 * bag whose rules are all done. The bags are posted on [luckBagData] (also [getLuckBagLiveData],
 * [getLuckBagData]); an upload or a claim reloads them. With a null model nothing is sent.
 */
class LuckBagViewModel(application: Application, model: LorrorixTaskViewModel?) :
    BaseViewModel<LorrorixTaskViewModel>(application, model) {

    @get:JvmName("luckBagDataValue")
    val luckBagData: SingleLiveEvent<LuckBagData> = SingleLiveEvent()

    fun getLuckBagLiveData(): SingleLiveEvent<LuckBagData> = luckBagData

    fun getLuckBagData(): SingleLiveEvent<LuckBagData> = luckBagData

    fun loadLuckBag() {
        model?.fetchLuckBagHome()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                luckBagData.postValue(t.data.busData)
            }
        })
    }

    /**
     * Reloads the bags; with [showLoading] the loading dialog covers the page until the answer
     * (or the failure) arrives.
     */
    fun refreshLuckBag(showLoading: Boolean) {
        val request = model?.fetchLuckBagHome() ?: return
        if (showLoading) {
            LoadingDialog.show(com.zaltavia.frame.common.manager.ActivityManager.getInstance().currentActivity())
        }
        request.doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                luckBagData.postValue(t.data.busData)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (showLoading) LoadingDialog.cancel()
            }

            override fun onComplete() {
                super.onComplete()
                if (showLoading) LoadingDialog.cancel()
            }
        })
    }

    /** Uploads one finished rule, then reloads the bags. */
    fun uploadLuckBag(data: LuckBagUploadData) {
        model?.uploadData(data)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<Any>>() {
            override fun onNext(t: RespDTO<Any>) {
                loadLuckBag()
            }
        })
    }

    /**
     * Claims the bag in [data]; on success tells the user the [amount] (in yuan) they got and
     * reloads the bags. Same as [completeLuckBag].
     */
    fun completeTask(context: Context, data: LuckBagUpCompletData, amount: String) {
        model?.completeTask(data)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagSuccessData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<LuckBagSuccessData>>) {
                ToastUtil.showToast1(context, "+${amount}元", android.widget.Toast.LENGTH_SHORT)
                loadLuckBag()
            }
        })
    }

    fun completeLuckBag(context: Context, data: LuckBagUpCompletData, amount: String) =
        completeTask(context, data, amount)
}
