package com.zaltavia.module_lorrorix.mvvm.viewmodel

import android.app.Application
import app.task.api.DataManager
import com.zaltavia.frame.api.bean.ExistMoguExchangeData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbPutAppsReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.AppInfoUtils
import lorrorix.task.ExistMoguExchangeViewModel

/**
 * View model of the expert "search together" task grid (SearchTogetherExpertFragment). The screen
 * runs one chain: [initLoad] reports the installed apps; its answer ([refreshEvent]) makes the
 * screen call [refreshData] (user info), then [loadAppUserInfo] (VIP info), then [loadPage] (apply
 * status), and the apply status makes it page the tasks with [loadMore]. With a null model nothing
 * is sent.
 */
class HomeZbASOTogetherExpertViewModel(application: Application, model: ExistMoguExchangeViewModel?) :
    BaseRefreshViewModel<Any, ExistMoguExchangeViewModel>(application, model) {

    val taskInfoEvent: SingleLiveEvent<ZbASOTaskInfoData> = SingleLiveEvent()

    /** Answer of the installed-apps report. */
    val refreshEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    val userInfoEvent: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    val vipInfoEvent: SingleLiveEvent<ZbUserVipInfoData> = SingleLiveEvent()
    val applyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData> = SingleLiveEvent()
    val moguExchangeEvent: SingleLiveEvent<ExistMoguExchangeData> = SingleLiveEvent()

    /** The ASO list request; its page and device info are rewritten on each [loadMore]. */
    private val taskListReq: ZbASOTaskListReq = ZbASOTaskListReq(startPage)

    /** Starts the chain: reports the installed apps' packages. */
    fun initLoad() {
        model?.submitPutApps(ZbPutAppsReq(AppInfoUtils.getAllAppPackage(getApplication<Application>())))
            ?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<Any>>() {
                override fun onNext(t: RespDTO<Any>) {
                    refreshEvent.postValue(t)
                }
            })
    }

    /** Reloads from the user info on. */
    fun refreshData() {
        model?.fetchUserInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                userInfoEvent.postValue(t.data.busData)
            }
        })
    }

    /** The crowdsourcing VIP info of the user [app_user_id] in the app [app_id]. */
    fun loadAppUserInfo(app_user_id: String, app_id: Int) {
        model?.fetchVipInfo(ZbUserVipInfoReq(app_user_id, app_id))?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbUserVipInfoData>>() {
                override fun onNext(t: RespDTO<ZbUserVipInfoData>) {
                    vipInfoEvent.postValue(t.data)
                }
            })
    }

    /** The apply status of the task kind [kind]. */
    fun loadPage(kind: Int) {
        model?.fetchApplyStatus(TaskStatusReq(kind))?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbTaskApplyStatusData>>() {
                override fun onNext(t: RespDTO<ZbTaskApplyStatusData>) {
                    applyStatusEvent.postValue(t.data)
                }
            })
    }

    /** The ASO tasks of page startPage for this device. */
    fun loadMore() {
        taskListReq.page = startPage
        taskListReq.system_info = DataManager.getInstance().buildDeviceInfo()
        model?.fetchAsoTasks(taskListReq)?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                    taskInfoEvent.postValue(t.data)
                }
            })
    }

    /** On a later visit: checks whether a Mogu exchange task appeared. */
    fun refreshOnVisible() {
        model?.fetchExistMoguExchange()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ExistMoguExchangeData>>() {
                override fun onNext(t: RespDTO<ExistMoguExchangeData>) {
                    moguExchangeEvent.postValue(t.data)
                }
            })
    }

    override fun onRefresh() {
        loadMore()
    }
}
