/*
 * Turns replies from an ExistMoguExchangeViewModel model into posts on SingleLiveEvent objects for
 * user info, VIP info, apply status, ASO task pages, an exchange check and the package-upload
 * reply. Every loader follows one path: it gets a stream from model, runs it through doOnSubscribe
 * with this view model, subscribes a BaseObserver whose onNext posts through the matching getter,
 * and does nothing at all when model is null. Task paging shares the inherited startPage. It is
 * read and bounded by SearchTask2Activity.totalPage before each request and advanced from each
 * returned page.
 */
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
import com.zaltavia.module_lorrorix.SearchTask2Activity
import com.zaltavia.utils.AppInfoUtils
import lorrorix.task.ExistMoguExchangeViewModel
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver

class HomeZbASOViewModel(application: Application, model: ExistMoguExchangeViewModel?) : BaseRefreshViewModel<Any, ExistMoguExchangeViewModel>(application, model) {
    /**
     * Loaders post via the getters, so an event object swapped in by a setter receives all later
     * replies, while observers of the replaced object get none.
     */
    private var userInfoEvent: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    private var taskInfoEvent: SingleLiveEvent<ZbASOTaskInfoData> = SingleLiveEvent()
    private var vipInfoEvent: SingleLiveEvent<ZbUserVipInfoData> = SingleLiveEvent()
    private var applyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData> = SingleLiveEvent()
    private var existMoguExchangeEvent: SingleLiveEvent<ExistMoguExchangeData> = SingleLiveEvent()
    private var putAppsResultEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * This one request object is reused across loadTasks calls. Its starting page is replaced
     * before anything is sent, and a caller may swap the whole object, since it is a public var.
     */
    var taskListReq: ZbASOTaskListReq = ZbASOTaskListReq(startPage, "")

    fun getApplyStatus(): SingleLiveEvent<ZbTaskApplyStatusData> {
        return applyStatusEvent
    }

    fun setApplyStatus(applyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData>) {
        this.applyStatusEvent = applyStatusEvent
    }

    fun getPutAppsResult(): SingleLiveEvent<Any> {
        return putAppsResultEvent
    }

    fun setPutAppsResult(putAppsResultEvent: SingleLiveEvent<Any>) {
        this.putAppsResultEvent = putAppsResultEvent
    }

    fun getExistMoguExchange(): SingleLiveEvent<ExistMoguExchangeData> {
        return existMoguExchangeEvent
    }

    fun setExistMoguExchange(existMoguExchangeEvent: SingleLiveEvent<ExistMoguExchangeData>) {
        this.existMoguExchangeEvent = existMoguExchangeEvent
    }

    fun getUserInfo(): SingleLiveEvent<UserBaseInfoRsp.BusData> {
        return userInfoEvent
    }

    fun setUserInfo(userInfoEvent: SingleLiveEvent<UserBaseInfoRsp.BusData>) {
        this.userInfoEvent = userInfoEvent
    }

    fun getTaskInfo(): SingleLiveEvent<ZbASOTaskInfoData> {
        return taskInfoEvent
    }

    fun setTaskInfo(taskInfoEvent: SingleLiveEvent<ZbASOTaskInfoData>) {
        this.taskInfoEvent = taskInfoEvent
    }

    fun getVipInfo(): SingleLiveEvent<ZbUserVipInfoData> {
        return vipInfoEvent
    }

    fun setVipInfo(vipInfoEvent: SingleLiveEvent<ZbUserVipInfoData>) {
        this.vipInfoEvent = vipInfoEvent
    }

    fun requestApplyStatus(kind: Int) {
        model?.fetchApplyStatus(TaskStatusReq(kind))?.apply {
            doOnSubscribe(this@HomeZbASOViewModel)?.subscribe(
                object : BaseObserver<RespDTO<ZbTaskApplyStatusData>>() {
                    override fun onNext(baseResponse: RespDTO<ZbTaskApplyStatusData>) {
                        // data is forwarded unchanged, with no check before posting.
                        getApplyStatus().postValue(baseResponse.data)
                    }
                }
            )
        }
    }

    fun loadUserInfo() {
        model?.fetchUserInfo()?.apply {
            doOnSubscribe(this@HomeZbASOViewModel)?.subscribe(
                object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    override fun onNext(response: RespDTO<UserBaseInfoRsp>) {
                        // Posts response.data.busData, one level deeper than the other loaders, so
                        // the event carries only BusData.
                        getUserInfo().postValue(response.data.busData)
                    }
                }
            )
        }
    }

    fun loadVipInfo(app_user_id: String, app_id: Int) {
        // The id and app_id pass straight into ZbUserVipInfoReq without validation here.
        model?.fetchVipInfo(ZbUserVipInfoReq(app_user_id, app_id))?.apply {
            doOnSubscribe(this@HomeZbASOViewModel)?.subscribe(
                object : BaseObserver<RespDTO<ZbUserVipInfoData>>() {
                    override fun onNext(response: RespDTO<ZbUserVipInfoData>) {
                        getVipInfo().postValue(response.data)
                    }
                }
            )
        }
    }

    /**
     * Empty, so a refresh triggers no request; callers reload through loadTasks and the other
     * loaders.
     */
    override fun onRefresh() {

    }

    fun loadTasks() {
        // A request is sent only while startPage does not exceed SearchTask2Activity.totalPage.
        // Beyond it nothing is requested and taskInfoEvent stays silent. For example, with totalPage
        // 5, startPage 6 sends nothing.
        if (startPage <= SearchTask2Activity.totalPage){
            // Must be reassigned because the shared request keeps the last page it carried.
            taskListReq.page = startPage
            // Fresh device info goes into every page request.
            taskListReq.system_info = DataManager.getInstance().buildDeviceInfo()
            model?.fetchAsoTasks(taskListReq)?.apply {
                doOnSubscribe(this@HomeZbASOViewModel)?.subscribe(
                    object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                        override fun onNext(response: RespDTO<ZbASOTaskInfoData>) {
                            // startPage comes from the returned currentPage plus one. If
                            // currentPage 4 comes back, the next call asks for page 5. Until a
                            // reply arrives startPage is unchanged, so back-to-back calls repeat
                            // the same page.
                            startPage = response.data.currentPage + 1
                            getTaskInfo().postValue(response.data)
                        }
                    }
                )
            }
        }
    }

    fun putApps() {
        // The app package list is read at call time from AppInfoUtils.getAllAppPackage with
        // ActivityManager's context.
        model?.submitPutApps(ZbPutAppsReq(AppInfoUtils.getAllAppPackage(ActivityManager.getInstance().context)))?.apply {
            doOnSubscribe(this@HomeZbASOViewModel)?.subscribe(
                object : BaseObserver<RespDTO<Any>>() {
                    override fun onNext(response: RespDTO<Any>) {
                        // Observers receive the full RespDTO rather than its data.
                        getPutAppsResult().postValue(response)
                    }
                }
            )
        }
    }

    fun loadExistMoguExchange() {
        model?.fetchExistMoguExchange()?.apply {
            doOnSubscribe(this@HomeZbASOViewModel)?.subscribe(
                object : BaseObserver<RespDTO<ExistMoguExchangeData>>() {
                    override fun onNext(response: RespDTO<ExistMoguExchangeData>) {
                        getExistMoguExchange().postValue(response.data)
                    }
                }
            )
        }
    }

    /**
     * Always true, regardless of whether loadTasks can still send a request under totalPage.
     */
    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean  {
        return true
    }
}
