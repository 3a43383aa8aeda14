/*
 * Turns requests from the user-centre screens into network calls and publishes each result on its
 * own SingleLiveEvent. Every load or action method casts the shared mModel to CommonWorkModel,
 * calls one model method, passes this view model to doOnSubscribe, and in onNext posts the whole
 * response, its data or its data.busData to the matching event. The two exceptions, user-centre
 * config and sign info, call mModel without a cast. The methods return nothing, so screens get
 * results only by observing the events, either as properties or through the get-functions and
 * login aliases. When mModel is null, no request is made and no event is posted.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.AnswerChallengeCompleteData
import com.zaltavia.frame.api.bean.AnswerChallengeDetailData
import com.zaltavia.frame.api.bean.AnswerDetailData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData
import com.zaltavia.frame.api.bean.ZbOrderData
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData
import com.zaltavia.frame.api.bean.ZbUserData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.bean.ZbWithdrawInfoData
import com.zaltavia.frame.api.bean.ZqhzDownloadData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbOrderReq
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.dto.ZbUserHeadImageReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.dto.ZbWithdrawReq
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_mine.data.UserCenterConfigData

import com.zaltavia.frame.common.observer.BaseObserver
import lib.core.frame.base.net.model.CommonWorkModel
import lib.core.mine.mvvm.model.MineModel
import app.task.api.DataManager

import java.io.File

/**
 * The model is handed to BaseViewModel and read back as mModel, which every request method below
 * uses.
 */
class MineViewModel(application: Application, model: MineModel?) :
    BaseViewModel<MineModel>(application, model) {

    /**
     * Without this JvmName, the property getter would compile to getUserBaseInfo() and clash on
     * the JVM with the explicit function of that name below. The same holds for every event
     * annotated this way.
     */
    @get:JvmName("userBaseInfoEvent")
    var userBaseInfo: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    @get:JvmName("updateVersionEvent")
    var updateVersion: SingleLiveEvent<UpdateVersionData.BusData> = SingleLiveEvent()
    /**
     * Events without a JvmName, such as this one, have no matching get-function here, so their
     * default getters do not clash.
     */
    var userCenterConfig: SingleLiveEvent<UserCenterConfigData> = SingleLiveEvent()
    var signInfo: SingleLiveEvent<SignInfoData.BusData> = SingleLiveEvent()
    @get:JvmName("loginEvent")
    var login: SingleLiveEvent<LoginZbData> = SingleLiveEvent()
    var user: SingleLiveEvent<ZbUserData> = SingleLiveEvent()
    /**
     * The three task-list events share one type but stay separate, so a response from one of the
     * three task-list requests reaches only observers of its own list.
     */
    @get:JvmName("taskListEvent")
    var taskList: SingleLiveEvent<ZbTaskListData> = SingleLiveEvent()
    @get:JvmName("taskListPageEvent")
    var taskListPage: SingleLiveEvent<ZbTaskListData> = SingleLiveEvent()
    @get:JvmName("taskListExtraEvent")
    var taskListExtra: SingleLiveEvent<ZbTaskListData> = SingleLiveEvent()
    var order: SingleLiveEvent<ZbOrderData> = SingleLiveEvent()
    var withdrawInfo: SingleLiveEvent<ZbWithdrawInfoData> = SingleLiveEvent()
    var userVipInfo: SingleLiveEvent<ZbUserVipInfoData> = SingleLiveEvent()
    var balanceRecharge: SingleLiveEvent<ZbBalanceRechargeInfoData> = SingleLiveEvent()
    /**
     * Typed Any because updateHeadImage posts the untyped data of a RespDTO<Any>.
     */
    var headImageResult: SingleLiveEvent<Any> = SingleLiveEvent()
    var uploadHeadImageData: SingleLiveEvent<ZbUploadHeadImageData> = SingleLiveEvent()
    /**
     * Each of these three ad task events is filled by its own model call: loadAdTaskList,
     * loadAdTaskListSecond and loadAdTaskListThird.
     */
    var adTaskList = SingleLiveEvent<ZbAdUserTaskListData>()
    var adTaskListSecond = SingleLiveEvent<ZbAdUserTaskListData>()
    var adTaskListThird = SingleLiveEvent<ZbAdUserTaskListData>()
    var answerDetail: SingleLiveEvent<AnswerDetailData> = SingleLiveEvent()
    var download: SingleLiveEvent<ZqhzDownloadData> = SingleLiveEvent()
    @get:JvmName("answerUserInfoEvent")
    var answerUserInfo: SingleLiveEvent<AnswerUserInfoData> = SingleLiveEvent()
    var answerChallengeDetail: SingleLiveEvent<AnswerChallengeDetailData> = SingleLiveEvent()
    /**
     * Typed Any, although loadAdTaskList is not involved: loadAnswerChallengeComplete posts an
     * AnswerChallengeCompleteData busData here.
     */
    var answerChallengeComplete: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Filled by loadGeneralData with the busData of a BusDataDTO<Any>.
     */
    @get:JvmName("generalResultEvent")
    var generalResult: SingleLiveEvent<Any> = SingleLiveEvent()

    // Other spellings the user-centre screens use for the ZB login event; all are [login].
    val loginData: SingleLiveEvent<LoginZbData> get() = login
    val loginZbData: SingleLiveEvent<LoginZbData> get() = login
    val loginResult: SingleLiveEvent<LoginZbData> get() = login

    // The user-centre, market and store screens read each event through a get-call. The
    // property getters above carry their own JVM names so these functions can hold the plain ones.
    fun getUserBaseInfo(): SingleLiveEvent<UserBaseInfoRsp.BusData> = userBaseInfo
    fun getUpdateVersion(): SingleLiveEvent<UpdateVersionData.BusData> = updateVersion
    fun getLogin(): SingleLiveEvent<LoginZbData> = login
    /**
     * A second name for the login event, like the aliases above, so both getLogin() and
     * getLoginZbEvent() return the same object.
     */
    fun getLoginZbEvent(): SingleLiveEvent<LoginZbData> = login
    fun getTaskList(): SingleLiveEvent<ZbTaskListData> = taskList
    fun getTaskListPage(): SingleLiveEvent<ZbTaskListData> = taskListPage
    fun getTaskListExtra(): SingleLiveEvent<ZbTaskListData> = taskListExtra
    fun getAnswerUserInfo(): SingleLiveEvent<AnswerUserInfoData> = answerUserInfo
    fun getGeneralResult(): SingleLiveEvent<Any> = generalResult

    /** The user centre's "check for update" row: the same request as [loadUpdateVersion]. */
    fun checkVersionUpdate() = loadUpdateVersion()

    fun loadGeneralData() {
        // `as CommonWorkModel?` yields null when mModel is null, and the ?. chain then skips the
        // request. If mModel is non-null but not a CommonWorkModel, the cast throws
        // ClassCastException. Every method below that casts follows this rule.
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getGeneralData()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<Any>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<Any>>) {
                    // Unwraps two layers, RespDTO.data and then BusDataDTO.busData, so observers
                    // receive only the inner payload.
                    generalResult.postValue(t.data.busData)
                }
            })
    }

    fun loadUpdateVersion() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getUpdateVersion()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                override fun onNext(t: RespDTO<UpdateVersionData>) {
                    // Only the busData part of UpdateVersionData is posted, which matches the
                    // event's UpdateVersionData.BusData type.
                    updateVersion.postValue(t.data.busData)
                }
            })
    }

    /**
     * Sends the file to the model as it is, and posts the response's data, not just its busData.
     */
    fun uploadHeadImage(file: File) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.uploadHeadImage(file)
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbUploadHeadImageData>>() {
                override fun onNext(t: RespDTO<ZbUploadHeadImageData>) {
                    uploadHeadImageData.postValue(t.data)
                }
            })
    }

    /**
     * type is wrapped unchanged in ZbWithdrawReq. For example, loadWithdrawInfo(1) sends
     * ZbWithdrawReq(1), and the response data goes to withdrawInfo.
     */
    fun loadWithdrawInfo(type: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getWithdrawInfo(ZbWithdrawReq(type))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbWithdrawInfoData>>() {
                override fun onNext(t: RespDTO<ZbWithdrawInfoData>) {
                    withdrawInfo.postValue(t.data)
                }
            })
    }

    /**
     * page goes into ZbPageReq as given, with no bounds check. The observer gets a bare
     * ZbTaskListData, not a RespDTO, so the whole object is posted.
     */
    fun loadTaskListPage(page: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getTaskListPage(ZbPageReq(page))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<ZbTaskListData>() {
                override fun onNext(t: ZbTaskListData) {
                    taskListPage.postValue(t)
                }
            })
    }

    /**
     * Same shape as loadTaskListPage but through getTaskList, so results land in taskList instead
     * of taskListPage.
     */
    fun loadTaskList(page: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getTaskList(ZbPageReq(page))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<ZbTaskListData>() {
                override fun onNext(t: ZbTaskListData) {
                    taskList.postValue(t)
                }
            })
    }

    /** Reloads the user's base info: same as [loadUserBaseInfo]. */
    fun refreshUserInfo() = loadUserBaseInfo()

    fun loadUserBaseInfo() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getUserBaseInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    // Posts busData, which matches the event's UserBaseInfoRsp.BusData type rather
                    // than the whole UserBaseInfoRsp.
                    userBaseInfo.postValue(t.data.busData)
                }
            })
    }

    /**
     * The model is a MineModel here, not CommonWorkModel.
     */
    fun loadUserCenterConfig() {
        val mCommonWorkModel =
            mModel

        // Called on mModel with no cast, so a null model skips the request and no
        // ClassCastException can arise here.
        mCommonWorkModel?.getUserCenterConfig()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<UserCenterConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<UserCenterConfigData>>) {
                    // Unwraps RespDTO.data and then BusDataDTO.busData into UserCenterConfigData.
                    userCenterConfig.postValue(t.data.busData)
                }
            })
    }


    /**
     * Both arguments pass unchanged into ZbUserVipInfoReq, in the order app_user_id and then
     * app_id.
     */
    fun loadUserVipInfo(app_user_id: String, app_id: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getUserVipInfo(ZbUserVipInfoReq(app_user_id, app_id))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbUserVipInfoData>>() {
                override fun onNext(t: RespDTO<ZbUserVipInfoData>) {
                    userVipInfo.postValue(t.data)
                }
            })
    }

    /**
     * A third task-list request with the same ZbPageReq paging. It posts the bare ZbTaskListData
     * to taskListExtra.
     */
    fun loadTaskListExtra(page: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getTaskListExtra(ZbPageReq(page))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<ZbTaskListData>() {
                override fun onNext(t: ZbTaskListData) {
                    taskListExtra.postValue(t)
                }
            })
    }


    /**
     * Like the task lists, the observer type here is the data class itself, so t is posted without
     * unwrapping.
     */
    fun loadAdTaskList(page: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getAdTaskList(ZbPageReq(page))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<ZbAdUserTaskListData>() {
                override fun onNext(t: ZbAdUserTaskListData) {
                    adTaskList.postValue(t)
                }
            })
    }

    /**
     * Same request shape as loadAdTaskList, but through getAdTaskListSecond and into
     * adTaskListSecond.
     */
    fun loadAdTaskListSecond(page: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getAdTaskListSecond(ZbPageReq(page))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<ZbAdUserTaskListData>() {
                override fun onNext(t: ZbAdUserTaskListData) {
                    adTaskListSecond.postValue(t)
                }
            })
    }

    /**
     * The third ad task list, through getAdTaskListThird and into adTaskListThird.
     */
    fun loadAdTaskListThird(page: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getAdTaskListThird(ZbPageReq(page))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<ZbAdUserTaskListData>() {
                override fun onNext(t: ZbAdUserTaskListData) {
                    adTaskListThird.postValue(t)
                }
            })
    }

    fun loadUser() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getUser()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbUserData>>() {
                override fun onNext(t: RespDTO<ZbUserData>) {
                    // Posts RespDTO.data directly, because ZbUserData has no busData wrapper in
                    // this response.
                    user.postValue(t.data)
                }
            })
    }

    /**
     * This function shares the name login with the event property, which Kotlin allows. The
     * getter's JvmName keeps getLogin() free for the explicit accessor.
     */
    fun login(
        user_id: Int,
        name: String?,
        app_id: Int,
        head_img: String?,
        android_id: String,
        oaid: String,
        utd_id: String,
        sign: String,
        openid: String?
    ) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.login(
            LoginZbReq(
                user_id,
                name,
                app_id,
                head_img,
                android_id,
                oaid,
                utd_id,
                sign,
                openid,
                DataManager.getInstance().postDeviceInfo
            )
        )
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<LoginZbData>>() {
                override fun onNext(t: RespDTO<LoginZbData>) {
                    login.postValue(t.data)
                }
            })
    }

    /**
     * Sends only the head_img string in ZbUserHeadImageReq. It does not take the File that
     * uploadHeadImage sends.
     */
    fun updateHeadImage(head_img: String) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.updateHeadImage(
            ZbUserHeadImageReq(head_img)
        )
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<Any>>() {
                override fun onNext(t: RespDTO<Any>) {
                    // The posted value is the response's untyped data, which is why
                    // headImageResult is SingleLiveEvent<Any>.
                    headImageResult.postValue(t.data)
                }
            })
    }

    fun loadAnswerChallengeComplete() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.getAnswerChallengeComplete()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerChallengeCompleteData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerChallengeCompleteData>>) {
                    answerChallengeComplete.postValue(t.data.busData)
                }
            })
    }


    /**
     * amount stays a String all the way into ZbOrderReq, so no number parsing or rounding happens
     * here. type and pay_type follow it in that order.
     */
    fun createOrder(amount: String, type: Int, pay_type: Int) {
        val mCommonWorkModel =
            mModel as CommonWorkModel?

        mCommonWorkModel?.createOrder(ZbOrderReq(amount, type, pay_type))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbOrderData>>() {
                override fun onNext(t: RespDTO<ZbOrderData>) {
                    order.postValue(t.data)
                }
            })
    }

    /**
     * Takes no arguments. The result is unwrapped through BusDataDTO before it is posted.
     */
    fun loadAnswerChallengeDetail() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?
        mCommonWorkModel?.getAnswerChallengeDetail()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerChallengeDetailData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerChallengeDetailData>>) {
                    answerChallengeDetail.postValue(t.data.busData)
                }
            })
    }

    /**
     * Like loadAnswerChallengeDetail, this posts BusDataDTO.busData, here into answerDetail.
     */
    fun loadAnswerDetail() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?
        mCommonWorkModel?.getAnswerDetail()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerDetailData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerDetailData>>) {
                    answerDetail.postValue(t.data.busData)
                }
            })
    }

    /**
     * Unwraps busData into answerUserInfo, which screens can also read through
     * getAnswerUserInfo().
     */
    fun loadAnswerUserInfo() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?
        mCommonWorkModel?.getAnswerUserInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerUserInfoData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerUserInfoData>>) {
                    answerUserInfo.postValue(t.data.busData)
                }
            })
    }

    /**
     * Posts RespDTO.data as it is into balanceRecharge, with no busData layer.
     */
    fun loadBalanceRecharge() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?
        mCommonWorkModel?.getBalanceRechargeInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZbBalanceRechargeInfoData>>() {
                override fun onNext(t: RespDTO<ZbBalanceRechargeInfoData>) {
                    balanceRecharge.postValue(t.data)
                }
            })

    }

    /**
     * Posts the ZqhzDownloadData from RespDTO.data into download.
     */
    fun loadDownload() {
        val mCommonWorkModel =
            mModel as CommonWorkModel?
        mCommonWorkModel?.getDownloadInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<ZqhzDownloadData>>() {
                override fun onNext(t: RespDTO<ZqhzDownloadData>) {
                    download.postValue(t.data)
                }
            })
    }


    fun loadSignInfo() {
        val mCommonWorkModel =
            mModel
        // Like loadUserCenterConfig, this calls getSignInfo on mModel directly, so only a null
        // model stops the request.
        mCommonWorkModel?.getSignInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
                override fun onNext(t: RespDTO<SignInfoData>) {
                    // Posts busData, which matches the event's SignInfoData.BusData type.
                    signInfo.postValue(t.data.busData)
                }
            })
    }


}
