package com.zaltavia.module_lorrorix.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.api.AppApi
import app.lib.task.sdk.InviteHelper
import app.task.api.DataManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwKeepAliveTaskData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.YwGetTaskReq
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbPutAppsReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_lorrorix.data.IndexV3Data
import com.zaltavia.module_lorrorix.data.ShouZhuanData
import com.zaltavia.module_lorrorix.data.ShouZhuanHomeData
import com.zaltavia.module_lorrorix.data.ZqlSearchData
import com.zaltavia.module_lorrorix.fragment.CrowdsourcingMainTaskFragment
import com.zaltavia.module_lorrorix.fragment.DialogChecker
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import lorrorix.task.LorrorixViewModel
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray

/**
 * The view model of the lorrorix home screens: the cash skin homes (OperationHomeSkin*,
 * RechargeMain*, Wifi1Main), the cash/sign packet pages, the phone-earn homes (Home*Fragment) and
 * the crowdsourcing search list.
 *
 * Each load sends one request and posts its answer to one event; the screens observe the events
 * and chain their dialogs from them. The screens were written against different spellings of the
 * same operations, so several names below lead to the same request (noted on each). The cash
 * requests go to [CommonService] and the crowdsourcing ones to [AppApi] on the crowdsourcing
 * server; both sign the JSON body as MD5(body + body.length). The phone-earn and search requests go
 * through the [model].
 *
 * Every load registers this view model with [DialogChecker], so the screens' DialogChecker calls
 * reach the view model of the screen that loaded last.
 */
class HomeViewModel(application: Application, model: LorrorixViewModel?) :
    BaseRefreshViewModel<Any, LorrorixViewModel>(application, model) {

    // ---- events -------------------------------------------------------------------------------

    /** Crowdsourcing login answer. Also reachable as [zbLoginEvent]. */
    val loginEvent: SingleLiveEvent<LoginZbData> = SingleLiveEvent()
    val zbLoginEvent: SingleLiveEvent<LoginZbData> get() = loginEvent

    @get:JvmName("updateVersionEventValue")
    val updateVersionEvent: SingleLiveEvent<UpdateVersionData.BusData> = SingleLiveEvent()

    @get:JvmName("cashSkinIndexEventValue")
    val cashSkinIndexEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwCashSkinIndexData>>> = SingleLiveEvent()

    @get:JvmName("cashIndexEventValue")
    val cashIndexEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwCashIndexData>>> = SingleLiveEvent()

    /** The busData of each cash index answer, posted together with [cashIndexEvent]. */
    val cashIndexLiveData: MutableLiveData<YwCashIndexData> = MutableLiveData()

    /**
     * Cash reward claimed (today's or tomorrow's cash). Also reachable as [rewardEvent],
     * [todayCashRewardEvent], [skinCashRewardEvent] and [cashRewardEventDummy].
     */
    val cashRewardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwTodayCashRewardData>>> = SingleLiveEvent()
    val rewardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwTodayCashRewardData>>> get() = cashRewardEvent
    val todayCashRewardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwTodayCashRewardData>>> get() = cashRewardEvent
    val skinCashRewardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwTodayCashRewardData>>> get() = cashRewardEvent
    val cashRewardEventDummy: SingleLiveEvent<RespDTO<BusDataDTO<YwTodayCashRewardData>>> get() = cashRewardEvent

    /** Cash reward claimed from the home's centre button ([loadAltCashReward]). */
    val altCashRewardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwTodayCashRewardData>>> = SingleLiveEvent()

    /** Big-by-video answer. Also reachable as [bigByVideoEvent] and [bigVideoRewardEvent]. */
    @get:JvmName("bigVideoEventValue")
    val bigVideoEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwBigByVideoData>>> = SingleLiveEvent()
    val bigByVideoEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwBigByVideoData>>> get() = bigVideoEvent
    val bigVideoRewardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwBigByVideoData>>> get() = bigVideoEvent

    /** Big-by-video answer for a given double card ([loadBigVideoById]). Also [bigVideoByIdEvent]. */
    val bigVideoResultEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwBigByVideoData>>> = SingleLiveEvent()
    val bigVideoByIdEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwBigByVideoData>>> get() = bigVideoResultEvent

    /** Sign-in big-by-video answer. Also reachable as [bigSignVideo] and [getBigSignVideoEvent]. */
    val bigSignVideoEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwBigSignByVideoData>>> = SingleLiveEvent()
    val bigSignVideo: SingleLiveEvent<RespDTO<BusDataDTO<YwBigSignByVideoData>>> get() = bigSignVideoEvent
    val getBigSignVideoEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwBigSignByVideoData>>> get() = bigSignVideoEvent

    /** Double card claimed. Also reachable as [getDoubleCardEvent]. */
    val doubleCardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwGetDoubleCardData>>> = SingleLiveEvent()
    val getDoubleCardEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwGetDoubleCardData>>> get() = doubleCardEvent

    @get:JvmName("withdrawDoubleCardIndexEventValue")
    val withdrawDoubleCardIndexEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> = SingleLiveEvent()

    @get:JvmName("taskDetailEventValue")
    val taskDetailEvent: SingleLiveEvent<RespDTO<YwTaskDetailData>> = SingleLiveEvent()

    /** Award order created after a watched video. Also reachable as [commitResultEvent]. */
    val scanOrderEvent: SingleLiveEvent<RespDTO<BusDataDTO<Any>>> = SingleLiveEvent()
    val commitResultEvent: SingleLiveEvent<RespDTO<BusDataDTO<Any>>> get() = scanOrderEvent

    /** Answer of the check before entering the crowdsourcing tasks. Also [statusEvent]. */
    val enterAsoEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwEnterAsoData>>> = SingleLiveEvent()
    val statusEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwEnterAsoData>>> get() = enterAsoEvent

    val keepAliveTaskEvent: SingleLiveEvent<RespDTO<ArrayList<YwKeepAliveTaskData>>> = SingleLiveEvent()

    /** Sign-in packet index. Also reachable as [getSignIndexEvent] and [getSignIndexData]. */
    val signIndexEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwSignIndexData>>> = SingleLiveEvent()
    val getSignIndexEvent: SingleLiveEvent<RespDTO<BusDataDTO<YwSignIndexData>>> get() = signIndexEvent

    /** The user's base info (busData). Also [userInfoLiveData], [userInfoData], [getUserInfoEvent]. */
    @get:JvmName("userInfoEventValue")
    val userInfoEvent: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    val userInfoLiveData: SingleLiveEvent<UserBaseInfoRsp.BusData> get() = userInfoEvent

    val vipInfoEvent: SingleLiveEvent<ZbUserVipInfoData> = SingleLiveEvent()
    val taskApplyStatusEvent: SingleLiveEvent<ZbTaskApplyStatusData> = SingleLiveEvent()
    val asoTaskInfoEvent: SingleLiveEvent<ZbASOTaskInfoData> = SingleLiveEvent()

    /** Answer of [uploadAppPackages]. */
    val resultEvent: SingleLiveEvent<Any?> = SingleLiveEvent()

    val shouZhuanEvent: SingleLiveEvent<ShouZhuanData> = SingleLiveEvent()
    val shouZhuanHomeEvent: SingleLiveEvent<ShouZhuanHomeData> = SingleLiveEvent()

    /** The phone-earn home index (busData). Also reachable as [indexData]. */
    val indexEvent: SingleLiveEvent<IndexV3Data> = SingleLiveEvent()

    /** A watched tutorial video was reported ([finishRewardVideo], [completeTask]). */
    val dataEvent: SingleLiveEvent<Any> = SingleLiveEvent()

    /** A watched progress video was reported ([addAdProgress]); see [adProgressEvent]. */
    private val adProgress: SingleLiveEvent<Any> = SingleLiveEvent()

    val zqlSearchEvent: SingleLiveEvent<ZqlSearchData> = SingleLiveEvent()

    // ---- screen state kept here -----------------------------------------------------------------

    /** The crowdsourcing apply state the home last set (1 once a task was applied for). */
    var applyState: Int = 0

    /** Order of the money-search list ("0" overall, "1" price, "2" newest, "3" popular). */
    private var sortType: String = "0"

    /** Category ids the money-search list is limited to; null for all. */
    private var extraArray: JSONArray? = null

    /** The money-search tab's group ("0" all, "3" popular, "1" easy, "2" high price). */
    private var filterTypeId: String = ""

    // ---- accessors under the names the screens use ----------------------------------------------

    fun getUpdateEvent(): SingleLiveEvent<UpdateVersionData.BusData> = updateVersionEvent

    fun getCashSkinIndexEvent(): SingleLiveEvent<RespDTO<BusDataDTO<YwCashSkinIndexData>>> = cashSkinIndexEvent

    fun getCashIndexEvent(): SingleLiveEvent<RespDTO<BusDataDTO<YwCashIndexData>>> = cashIndexEvent

    fun getBigVideoEvent(): SingleLiveEvent<RespDTO<BusDataDTO<YwBigByVideoData>>> = bigVideoEvent

    fun getWithdrawDoubleCardIndexEvent(): SingleLiveEvent<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> =
        withdrawDoubleCardIndexEvent

    fun getTaskDetailEvent(): SingleLiveEvent<RespDTO<YwTaskDetailData>> = taskDetailEvent

    fun getSignIndexData(): SingleLiveEvent<RespDTO<BusDataDTO<YwSignIndexData>>> = signIndexEvent

    fun getUserInfoEvent(): SingleLiveEvent<UserBaseInfoRsp.BusData> = userInfoEvent

    fun userInfoData(): SingleLiveEvent<UserBaseInfoRsp.BusData> = userInfoEvent

    fun indexData(): SingleLiveEvent<IndexV3Data> = indexEvent

    fun adProgressEvent(): SingleLiveEvent<Any> = adProgress

    // ---- request plumbing -------------------------------------------------------------------------

    private fun service(): CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    private fun zbService(): AppApi =
        RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)

    private fun body(params: String): RequestBody =
        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

    private fun sign(params: String): String = MD5Coder.encode(params + params.length)

    /** Sends [request] (built from the signed JSON of [req]) and hands its answer to [onAnswer]. */
    private fun <T : Any> send(req: Any?, request: (String, RequestBody) -> Observable<T>, onAnswer: (T) -> Unit) {
        DialogChecker.attach(this)
        val params = RetrofitManager.getInstance().getParams(req)
        request(sign(params), body(params))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<T>() {
                override fun onNext(t: T) {
                    onAnswer(t)
                }
            })
    }

    /** Same as [send] for the crowdsourcing server. */
    private fun <T : Any> sendZb(req: Any?, request: (String, RequestBody) -> Observable<T>, onAnswer: (T) -> Unit) {
        DialogChecker.attach(this)
        val params = RetrofitManagerZb.getInstance().getParamsZb(req)
        request(sign(params), body(params))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<T>() {
                override fun onNext(t: T) {
                    onAnswer(t)
                }
            })
    }

    /** Subscribes to one of the [model]'s requests. With a null model nothing is sent. */
    private fun <T : Any> fromModel(request: Observable<T>?, onAnswer: (T) -> Unit) {
        DialogChecker.attach(this)
        request?.doOnSubscribe(this)?.subscribe(object : BaseObserver<T>() {
            override fun onNext(t: T) {
                onAnswer(t)
            }
        })
    }

    // ---- cash skin home ---------------------------------------------------------------------------

    /** The skin home's index. Same request: [cashSkinIndex], [refreshData], [refreshIndexData]... */
    fun loadCashSkinIndex() {
        send(null, service()::getCashSkinIndex) { cashSkinIndexEvent.postValue(it) }
    }

    fun cashSkinIndex() = loadCashSkinIndex()

    /** Reloads the skin home after a finished task. */
    fun refreshData() = loadCashSkinIndex()

    fun refreshIndexData() = loadCashSkinIndex()

    fun refresh() = loadCashSkinIndex()

    fun loadNewerResult() = loadCashSkinIndex()

    fun loadSkinHomeConfig() = loadCashSkinIndex()

    /** Reloads the skin index after the skin float was closed; [showDialog] is not used by the request. */
    fun loadConfig(showDialog: Boolean) = loadCashSkinIndex()

    fun loadSkinIndex() = loadCashSkinIndex()

    /** After a watched video: creates the award order of [type] (same as [createScanOrder]). */
    fun loadSkinIndex(type: Int) = createScanOrder(type)

    /** Starts the home's dialog chain: the skin index answer opens the first dialog. */
    fun checkDialog() = loadCashSkinIndex()

    /** The cash index. Also [getCashIndex], [getWithdrawSkin] and the withdrawing-index names. */
    fun loadCashIndex() {
        send(null, service()::getCashIndex) {
            cashIndexEvent.postValue(it)
            cashIndexLiveData.postValue(it.data.busData)
        }
    }

    fun getCashIndex() = loadCashIndex()

    fun getWithdrawSkin() = loadCashIndex()

    fun getWithdrawalConfigure() = loadCashIndex()

    fun loadWithdrawingIndex() = loadCashIndex()

    fun loadVisitorsToWithdrawingIndex() = loadCashIndex()

    fun loadGenericBus() = loadCashIndex()

    /**
     * The next dialog of the chain once the skin index is handled: the cash index answer opens the
     * cash bonus or double card dialogs. Same as [loadHomeData], [loadNextStep], [checkDialogs],
     * [getTomorrowCash] and [refreshIndex].
     */
    fun checkNextDialog() = loadCashIndex()

    fun checkDialogs() = checkNextDialog()

    fun loadHomeData() = checkNextDialog()

    fun loadNextStep() = checkNextDialog()

    fun getTomorrowCash() = checkNextDialog()

    fun refreshIndex() = checkNextDialog()

    /** Claims the cash reward. Same as [cLoadCashReward], [acquireReallyAward], [startFao]. */
    fun loadCashReward() {
        send(null, service()::getTodayCashReward) { cashRewardEvent.postValue(it) }
    }

    fun cLoadCashReward() = loadCashReward()

    fun acquireReallyAward() = loadCashReward()

    fun startFao() = loadCashReward()

    /** Claims the cash reward of the given [type] (the index's todayCashRewardType). */
    fun todayCashReward(type: Int) {
        send(mapOf("type" to type), service()::getTodayCashReward) { cashRewardEvent.postValue(it) }
    }

    /** Claims the cash reward from the home's centre button; answers on [altCashRewardEvent]. */
    fun loadAltCashReward() {
        send(null, service()::getTodayCashReward) { altCashRewardEvent.postValue(it) }
    }

    /** Big by video. Same as [cLoadBigVideo] and [getTomorrowBigger]. */
    fun loadBigVideo() {
        send(null, service()::getBigByVideo) { bigVideoEvent.postValue(it) }
    }

    fun cLoadBigVideo() = loadBigVideo()

    fun getTomorrowBigger() = loadBigVideo()

    /** Big by video with the double card [id]; answers on [bigVideoResultEvent]. */
    fun loadBigVideoById(id: Int) {
        send(mapOf("id" to id), service()::getBigByVideo) { bigVideoResultEvent.postValue(it) }
    }

    fun bigVideoById(id: Int) = loadBigVideoById(id)

    /** Sign-in big by video. Same as [receiveSignReward]. */
    fun loadBigSignVideo() {
        send(null, service()::getBigSignByVideo) { bigSignVideoEvent.postValue(it) }
    }

    fun receiveSignReward() = loadBigSignVideo()

    /** Claims a double card of [type]. Same as [cLoadDoubleCard], [getDoubleCard], ... */
    fun loadDoubleCard(type: Int) {
        send(mapOf("type" to type), service()::getDoubleCard) { doubleCardEvent.postValue(it) }
    }

    fun cLoadDoubleCard(type: Int) = loadDoubleCard(type)

    fun getDoubleCard(type: Int) = loadDoubleCard(type)

    fun startScratch(type: Int) = loadDoubleCard(type)

    fun getBiggerCash(type: Int) = loadDoubleCard(type)

    /** Withdraw index of the double card [id]. Same as [cLoadWithdrawDoubleCard], [useDoubleCard]. */
    fun loadWithdrawDoubleCard(id: String) {
        send(mapOf("id" to id), service()::getWithdrawDoubleCardIndex) { withdrawDoubleCardIndexEvent.postValue(it) }
    }

    fun cLoadWithdrawDoubleCard(id: String) = loadWithdrawDoubleCard(id)

    fun useDoubleCard(id: String) = loadWithdrawDoubleCard(id)

    /** Detail of the task of [type] for this device. Same as [checkDialogWithAction]. */
    fun loadTaskDetail(type: Int) {
        send(YwGetTaskReq(type, DataManager.getInstance().buildDeviceInfo()), service()::getTaskDetail) {
            taskDetailEvent.postValue(it)
        }
    }

    fun checkDialogWithAction(type: Int) = loadTaskDetail(type)

    /** Creates the award order of [type] after a watched video. */
    fun createScanOrder(type: Int) {
        send(mapOf("type" to type), service()::createAwardOrder) { scanOrderEvent.postValue(it) }
    }

    /** Completes the pre-task [id] after its video was watched, then reloads the skin index. */
    fun completeSkinPreTask(id: Int) {
        send(YwPreTaskReq(id, true), service()::getCompletePreTask) { loadCashSkinIndex() }
    }

    /** Checks the crowdsourcing entry of [type] before it opens. Same as [loadZbTask]. */
    fun openZbTask(type: Int) {
        send(mapOf("type" to type), service()::enterAso) { enterAsoEvent.postValue(it) }
    }

    fun loadZbTask(type: Int) = openZbTask(type)

    fun loadKeepAliveTasks() {
        send(null, service()::getKeepAliveTasks) { keepAliveTaskEvent.postValue(it) }
    }

    fun loadSignIndex() {
        send(null, service()::getSignIndex) { signIndexEvent.postValue(it) }
    }

    /**
     * The newest app version. The skin homes load their index from its observer once no update
     * is due. Same as [checkUpdate], [loadInitData], [initSkinData].
     */
    fun loadUpdateVersion() {
        send(null, service()::getUpdateVersion) { updateVersionEvent.postValue(it.data.busData) }
    }

    fun checkUpdate() = loadUpdateVersion()

    fun loadInitData() = loadUpdateVersion()

    fun initSkinData() = loadUpdateVersion()

    /** First load of the cash pages: the version check and the cash index. */
    fun loadPageData() {
        loadUpdateVersion()
        loadCashIndex()
    }

    /** Closes the loading dialog once an update dialog takes over the screen. */
    fun finishLoading() {
        LoadingDialog.cancel()
    }

    // ---- user and crowdsourcing -------------------------------------------------------------------

    /** The user's base info. Same as [loadUserInfo] and [getUserBaseInfo]. */
    fun loadUserBaseInfo() {
        send(null, service()::getUserBaseInfo) {
            InviteHelper.saveInviteCode(it.data.busData.invite_code)
            userInfoEvent.postValue(it.data.busData)
        }
    }

    fun loadUserInfo() = loadUserBaseInfo()

    fun getUserBaseInfo() = loadUserBaseInfo()

    /** Logs the WeChat user into the crowdsourcing server. Same as [loginZb]. */
    fun loadLoginZb(
        userId: Int, name: String?, appId: Int, headImg: String?, androidId: String?,
        oaid: String?, utdId: String?, sign: String?, openid: String?
    ) {
        val req = LoginZbReq(
            userId, name, appId, headImg, androidId, oaid, utdId, sign, openid,
            DataManager.getInstance().buildDeviceInfo()
        )
        send(req, service()::loginZb) { loginEvent.postValue(it.data) }
    }

    fun loginZb(
        userId: Int, name: String?, appId: Int, headImg: String?, androidId: String?,
        oaid: String?, utdId: String?, sign: String?, openid: String?
    ) = loadLoginZb(userId, name, appId, headImg, androidId, oaid, utdId, sign, openid)

    fun loadVipInfo(app_user_id: String, app_id: Int) {
        sendZb(ZbUserVipInfoReq(app_user_id, app_id), zbService()::getZbUserVipInfo) { vipInfoEvent.postValue(it.data) }
    }

    fun loadTaskApplyStatus(kind: Int) {
        sendZb(TaskStatusReq(kind), zbService()::getApplyStatus) { taskApplyStatusEvent.postValue(it.data) }
    }

    /** The ASO task list, page [page]. */
    fun loadAsoTaskList(page: Int) {
        sendZb(ZbASOTaskListReq(page), zbService()::getZbASOTaskList) { asoTaskInfoEvent.postValue(it.data) }
    }

    /** Reports the installed apps' packages to the crowdsourcing server. */
    fun uploadAppPackages() {
        val apps = AppInfoUtils.getAllAppPackage(getApplication<Application>())
        sendZb(ZbPutAppsReq(apps), zbService()::putApps) { resultEvent.postValue(it.data) }
    }

    // ---- phone-earn homes (through the model) ----------------------------------------------------

    /** The phone-earn page: the user's info and the page data. */
    fun loadData() {
        loadUserBaseInfo()
        fromModel(model?.requestShouZhuan()) { shouZhuanEvent.postValue(it.data.busData) }
    }

    fun loadShouZhuanHome() {
        fromModel(model?.requestShouZhuanHome()) { shouZhuanHomeEvent.postValue(it.data.busData) }
    }

    fun loadIndexData() {
        fromModel(model?.requestIndexV3()) { indexEvent.postValue(it.data.busData) }
    }

    /** Reports a watched tutorial video. */
    fun finishRewardVideo() {
        fromModel(model?.requestCompleteTask()) { dataEvent.postValue(it.data) }
    }

    /** Reports a watched progress video; answers on [adProgressEvent]. */
    fun addAdProgress() {
        fromModel(model?.requestCompleteTask()) { adProgress.postValue(it.data) }
    }

    /** Reports the watched withdraw video of type [typeId]. */
    fun completeTask(typeId: String) {
        fromModel(model?.uploadWithdrawVideo(typeId)) { dataEvent.postValue(it.data) }
    }

    // ---- money-search list ------------------------------------------------------------------------

    fun setSortType(sortType: String) {
        this.sortType = sortType
    }

    fun setExtraArray(extraArray: JSONArray?) {
        this.extraArray = extraArray
    }

    fun setFilterTypeId(typeId: String) {
        this.filterTypeId = typeId
    }

    /** Requests the first page of the money-search list. */
    fun requestTaskList() {
        startPage = FIRST_PAGE
        onRefresh()
    }

    /**
     * Requests page [startPage] of the money-search list of the chosen group, in the chosen order
     * and categories, for the word searched on the crowdsourcing screen.
     */
    override fun onRefresh() {
        fromModel(model?.searchZqlPage(startPage, filterTypeId, sortType, extraArray, CrowdsourcingMainTaskFragment.searchKeyword)) {
            zqlSearchEvent.postValue(it.data)
        }
    }
}
