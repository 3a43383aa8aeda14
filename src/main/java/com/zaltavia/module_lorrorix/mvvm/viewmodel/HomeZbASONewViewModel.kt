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
 * View model of the ASO-only task list (ASOOnlyMainFragment). The screen runs one chain:
 * [loadInitial] reports the installed apps; its answer ([refreshLiveData]) makes the screen call
 * [reloadTasks] (user info), then [queryUserTasks] (VIP info), then [loadPage] (apply status), and
 * the apply status makes it page the tasks with [loadMore]. With a null model nothing is sent.
 */
class HomeZbASONewViewModel(application: Application, model: ExistMoguExchangeViewModel?) :
    BaseRefreshViewModel<Any, ExistMoguExchangeViewModel>(application, model) {

    private val taskInfoEvent: SingleLiveEvent<ZbASOTaskInfoData> = SingleLiveEvent()
    private val putAppsResultEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    private val userInfoEvent: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    private val vipInfoEvent: SingleLiveEvent<ZbUserVipInfoData> = SingleLiveEvent()
    private val applyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData> = SingleLiveEvent()
    private val existMoguExchangeEvent: SingleLiveEvent<ExistMoguExchangeData> = SingleLiveEvent()

    /** The ASO list request; its page and device info are rewritten on each [loadMore]. */
    private val taskListReq: ZbASOTaskListReq = ZbASOTaskListReq(startPage)

    /** The page the next [loadMore] asks for (the same number as startPage). */
    var currentPage: Int
        get() = startPage
        set(value) {
            startPage = value
        }

    fun taskInfoLiveData(): SingleLiveEvent<ZbASOTaskInfoData> = taskInfoEvent

    fun refreshLiveData(): SingleLiveEvent<Any> = putAppsResultEvent

    fun userInfoLiveData(): SingleLiveEvent<UserBaseInfoRsp.BusData> = userInfoEvent

    fun vipInfoLiveData(): SingleLiveEvent<ZbUserVipInfoData> = vipInfoEvent

    fun applyStatusLiveData(): SingleLiveEvent<ZbTaskApplyStatusData> = applyStatusEvent

    fun existMoguLiveData(): SingleLiveEvent<ExistMoguExchangeData> = existMoguExchangeEvent

    /** Starts the chain: reports the installed apps' packages. */
    fun loadInitial() {
        model?.submitPutApps(ZbPutAppsReq(AppInfoUtils.getAllAppPackage(getApplication<Application>())))
            ?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<Any>>() {
                override fun onNext(t: RespDTO<Any>) {
                    putAppsResultEvent.postValue(t)
                }
            })
    }

    /** Reloads from the user info on. */
    fun reloadTasks() {
        model?.fetchUserInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                userInfoEvent.postValue(t.data.busData)
            }
        })
    }

    /** The crowdsourcing VIP info of the user [userId] in the app [appId]. */
    fun queryUserTasks(userId: String, appId: Int) {
        model?.fetchVipInfo(ZbUserVipInfoReq(userId, appId))?.doOnSubscribe(this)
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

    /** The ASO tasks of page [currentPage] for this device. */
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
    fun onResumeRefresh() {
        model?.fetchExistMoguExchange()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ExistMoguExchangeData>>() {
                override fun onNext(t: RespDTO<ExistMoguExchangeData>) {
                    existMoguExchangeEvent.postValue(t.data)
                }
            })
    }

    override fun onRefresh() {
        loadMore()
    }
}
