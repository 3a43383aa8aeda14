/*
 * Drives a home screen that fills four image buttons and a sign-in block from server config, turns
 * taps into award, sign-in, ad and task-SDK flows, and walks a floating-window tap through
 * identity checks to a login whose token opens a publish page. Every Retrofit request here follows
 * one pattern: params serialized by RetrofitManager.getParams, sent as a JSON body, signed with
 * the MD5 of the params string followed by its length, and passed through the two RxAdapter
 * transformers. loadSkinConfig is the hub: it runs on each visibility change, after award results
 * and on event 3008, and it sets ruleStep and taskStep, which handleJump reads for jump id 54.
 * Award and sign claims first fetch a server token, then send a value derived from it.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import app.task.api.ZbSdk
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.json.JsonUtils
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import kotlin.jvm.internal.Ref
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.api.AppApi
import ad.duoyou.ContactServiceManager as AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.opensource.svgaplayer.SVGAParser
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.floatView.PublishTask2FloatWnd
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData

/**
 * The host screen for all flows below. Shared state is small: ruleStep and taskStep from the
 * latest config response, plus the flags that onEvent toggles. Most other fields only hold their
 * initial values within this class.
 */
class OperationHomeSkin11_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Receives the result of ZbSdk.loadUserInfoWithCallback, which reportUserInfo starts. It is a
     * singleton object, so it holds no per-call state and reads everything it needs from
     * ConfigManager and TokenManager.
     */
    private object TokenCallback : ZbSdk.StringResultCallback {
        override fun onStringResult(token: String?) {
            Log.e("cj", "token received, length " + token!!.length)
            // The token is stored before either navigation branch runs, so both branches start
            // with it already saved.
            TokenManager.saveZBToken(token)
            // Navigation item 85 present: close the activity and notify, otherwise open the search page
            var isJumpActivity = false
            // The loop does not stop at the first match, so one matching item or several give the
            // same result. An empty or unmatched navigation list leaves the flag false and leads
            // to the search page.
            JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java).forEach {
                if (it.master_id == 85) {
                    isJumpActivity = true
                }
            }
            if (isJumpActivity) {
                // All activities are asked to finish before event 6014 is posted, so the event
                // goes out after that call returns.
                ActivityManager.getInstance().finishAllActivity()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }
    }

    /**
     * An inner class, so every nested callback inside it can call the fragment's getViewModel,
     * requireActivity and requireContext. UserInfoClickListener creates a new instance for each
     * tap, so no state carries over between taps.
     */
    inner class UserInfoFlow {

        /**
         * Handles the user base info response and picks the next step from three checks, in this
         * order: real-name auth, whether the publish note was seen, and whether a union_id is
         * already bound.
         */
        inner class UserInfoSubscriber : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

            /**
             * Decision tree: auth other than 1 shows the real-name dialog and stops there. With
             * auth equal to 1, the stored flag is_look_publish_note decides whether the notice
             * dialog comes first. After that, an empty union_id starts SHARE_MEDIA.WEIXIN
             * authorization and a bind request, and a non-empty one goes straight to loadLoginZb.
             */
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                val busData = t.data.busData
                if (busData.auth == 1) {
                    if (SPUtils.getInstance().get("is_look_publish_note", false)) {
                        if (busData.union_id.isEmpty()) {
                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(busData.id, busData.nickname))
                        } else {
                            // busData.id is narrowed with toInt, both for the user id argument and
                            // for the loginSign input, so the signature covers the same Int value
                            // that is sent. ZbConfigManager.count() is read twice, once as an
                            // argument and once for the signature.
                            getViewModel().loadLoginZb(busData.id.toInt(), busData.nickname, ZbConfigManager.count(), busData.headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(busData.id.toInt(), ZbConfigManager.count(), ZbConfigManager.key()), busData.openid)
                        }
                    } else {
                        // The dialog's callback receives busData.id as taskId and the nickname as
                        // extra. These are the names the later loadLoginZb calls read.
                        PublishNoticeDialog.show(requireContext(), PublishNoticeCompleteCallback(busData, busData.id, busData.nickname, busData.headimgurl, busData.openid))
                    }
                } else {
                    RealNameTipsDialog.show(requireContext(), RealNameJumpListener())
                }
            }

            /**
             * Runs once the publish notice dialog completes. It repeats the union_id check from
             * onNext, using the copies of the user fields it was built with.
             */
            private inner class PublishNoticeCompleteCallback(
                    private val busData: UserBaseInfoRsp.BusData,
                    private val taskId: Long,
                    private val extra: String,
                    private val avatarUrl: String,
                    private val openId: String): PublishNoticeDialog.CompleteListener{

                /**
                 * Handles the WEIXIN authorization started from complete(). It builds the same
                 * bind request as WechatAuthListener but hands the result to
                 * BindWechatRetrySubscriber, which reads taskId and extra from the enclosing
                 * callback.
                 */
                private inner class NestedWechatAuthListener : UMAuthListener {
                    /**
                     * Cancel, error and start are empty. A cancelled or failed authorization
                     * therefore ends the flow without any request or message.
                     */
                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                    }

                    override fun onComplete(
                        p0: SHARE_MEDIA?,
                        p1: Int,
                        data: MutableMap<String, String>
                    ) {
                        // Maps the authorization result map into the bind request. A gender value
                        // equal to the literal "男" becomes 1, and every other value, including a
                        // missing key, becomes 2. Missing keys pass through as null.
                        val reqDTO = BindWechatCodeReq(
                            data.get("openid"), data.get("name"), data.get("profile_image_url"),
                            if (data.get("gender") == "男") 1 else 2, data.get("unionid")
                        )
                        val paramsString = RetrofitManager.getInstance().getParams(reqDTO)
                        val mediaType = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsString)
                        // The bind request is signed the same way as every request in this class:
                        // the MD5 of the params string with its length appended.
                        val sign = MD5Coder.encode(paramsString + paramsString.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(sign, mediaType)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(BindWechatRetrySubscriber(data.get("profile_image_url"), data.get("openid")))
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                    }
                    override fun onStart(p0: SHARE_MEDIA?) {

                    }
                }

                /**
                 * Handles the bind response for the notice-dialog path. Null avatar or openid
                 * values become empty strings before loadLoginZb.
                 */
                private inner class BindWechatRetrySubscriber(
                    private val avatarUrl: String?,
                    private val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // When reload is set, the stored token is overwritten, LucencyActivity is
                        // opened, and then the host activity finishes. No login call is made on
                        // this branch.
                        if (t.data.busData.reload){
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            requireActivity().finish()
                        }else{
                            // The user base info is reloaded before the login call. Both are view
                            // model calls, so their results arrive asynchronously and in no fixed
                            // order.
                            getViewModel().loadUserBaseInfo()
                            getViewModel().loadLoginZb(taskId.toInt(), extra, ZbConfigManager.count(), avatarUrl?:"", YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(taskId.toInt(), ZbConfigManager.count(), ZbConfigManager.key()), openId?:"")
                        }

                    }

                }

                /**
                 * Called when the notice dialog completes. An empty union_id means the account is
                 * not yet bound, so authorization runs first; otherwise login proceeds with the
                 * stored avatar and openid.
                 */
                override fun complete() {
                    if (busData.union_id.isEmpty()) {
                        ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, NestedWechatAuthListener())
                    } else {
                        getViewModel().loadLoginZb(taskId.toInt(), extra, ZbConfigManager.count(), avatarUrl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(taskId.toInt(), ZbConfigManager.count(), ZbConfigManager.key()), openId)
                    }
                }
            }

            /**
             * Used when auth is not 1. The only action is opening RealNameActivity; the login flow
             * is not resumed from here.
             */
            private inner class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }

            /**
             * Handles the WEIXIN authorization started directly from onNext, when the publish note
             * was already seen. Unlike the nested variant it carries only taskId and extra.
             */
            private inner class WechatAuthListener(
                private val taskId: Long,
                private val extra: String) : UMAuthListener {

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                /**
                 * Builds and signs the bind request exactly as NestedWechatAuthListener.onComplete
                 * does, then subscribes BindWechatSubscriber with the avatar URL and openid from
                 * the map.
                 */
                override fun onComplete(
                    p0: SHARE_MEDIA?,
                    p1: Int,
                    data: MutableMap<String, String>
                ) {

                    val reqDTO = BindWechatCodeReq(
                        data.get("openid"), data.get("name"), data.get("profile_image_url"),
                        if (data.get("gender") == "男") 1 else 2, data.get("unionid")
                    )
                    val paramsString = RetrofitManager.getInstance().getParams(reqDTO)
                    val mediaType = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsString)
                    val sign = MD5Coder.encode(paramsString + paramsString.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, mediaType)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(BindWechatSubscriber(data.get("profile_image_url"), data.get("openid")))

                }

                /**
                 * Errors are ignored, like cancel and start, so a failed authorization leaves the
                 * user on the current screen with no feedback from this listener.
                 */
                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }

                override fun onStart(p0: SHARE_MEDIA?) {

                }

                /**
                 * Mirrors BindWechatRetrySubscriber: a reload result resets the token and leaves
                 * the screen, and any other result reloads user info and logs in.
                 */
                private inner class BindWechatSubscriber(
                    private val avatarUrl: String?,
                    private val openId: String?
                ) :
                    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        if (t.data.busData.reload){
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            requireActivity().finish()
                        }else{
                            getViewModel().loadUserBaseInfo()
                            // taskId and extra come from the WechatAuthListener constructor, which
                            // received busData.id and the nickname in onNext.
                            getViewModel().loadLoginZb(taskId.toInt(), extra, ZbConfigManager.count(), avatarUrl?:"", YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(taskId.toInt(), ZbConfigManager.count(), ZbConfigManager.key()), openId?:"")
                        }
                    }

                }
            }

        }
    }

    /**
     * The callback for ApiDataHelper.getTaskList. The ObjectRef lets the caller share a mutable
     * holder, which this callback fills with the filtered task list.
     */
    private class SampleTaskCallback(private val cpaTasks: Ref.ObjectRef<List<ClientSampleTaskData>?>): ApiDataCallBack<ClientSampleTaskDataList>{
        override fun success(requestId: Int, cpTasks: ClientSampleTaskDataList) {
            // Three paths end in the same no-task toast: an empty response list, a list with no
            // "cpa" entries, and the error callback.
            if (cpTasks.list.isNotEmpty()) {
                val cpTasksData =
                    cpTasks.list.filter { it.classify == "cpa" }
                cpaTasks.element = cpTasksData
                cpaTasks.element?.let {
                    if (it.isNotEmpty()) {
                        // Picks one index uniformly from the filtered list. With three cpa tasks,
                        // indices is 0..2 and one of 0, 1 or 2 is chosen on each call, so repeated
                        // taps can open different tasks.
                        val i = it.indices.random()
                        // The cpl flag picks the detail screen. CPL tasks open by taskDataId
                        // alone; others also pass taskType. Both open on the activity that
                        // ActivityManager reports as current.
                        if (it[i].cpl) {
                            MokuHelper.startMokuCPLDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                it[i].taskDataId.toInt(),
                                null
                            )
                        } else {
                            MokuHelper.startMokuDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                it[i].taskType.toInt(),
                                it[i].taskDataId.toInt()
                            )
                        }
                    } else {
                        ToastUtil.showToast(
                            "暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                                "rw_w"
                            )}"
                        )
                    }
                }
            } else {
                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
            }
        }

        /**
         * Any SDK error shows the same toast as an empty list, so the user cannot tell a failure
         * from having no tasks.
         */
        override fun error(requestId: Int, msg: String?) {
            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
        }

    }

    private var pageIndex = 0

    private var pageCount = 0

    private var isLoading = false

    private var svgaParser: SVGAParser? = null

    private var cashIndexData: YwCashIndexData? = null

    private var cashSkinIndexData: YwCashSkinIndexData? = null

    private var hasLoaded = false

    private var hasPermission = false

    /**
     * Set to true only by event 17003 in onEvent.
     */
    private var isSignable = false

    /**
     * Copied into isRewardEnabled when event 17007 arrives; nothing in this class sets it to true.
     */
    private var isRewardOpen = false

    private var isDialogShown = false

    var coinBalance: Int = 0

    var greetCount: Int = 0

    var rewardCount: Int = 0

    var totalCoins: Int = 0

    var isNavigationVisible: Boolean = false

    var pendingCount: Int = 0

    var taskCount: Int = 0

    var readyState: Int = 0

    private var sceneCount: Int = 0

    var coinsAwarded: Int = 0

    private var timerCount: Int = 0

    var awardTimes: Int = 0

    var signTimes: Int = 0

    private var offsetY: Int = 0

    var skinPos: Int = 0

    private var floatingWindow: FloatingWindow1? = null

    var showCount: Int = 0

    private var headerView: View? = null

    var isTaskRunning: Boolean = false

    private var bottomView: View? = null

    private var subscription: Disposable? = null

    private var adContainer: ViewGroup? = null

    var isAdLoaded: Boolean = false

    /**
     * Set from rule_step on every config response and also saved to SPUtils under
     * skin_current_step.
     */
    var ruleStep: Int = 0

    /**
     * Set from task_step on every config response. handleJump reads it for jump id 54: 0, 1 and 2
     * each start a different flow, and any other value does nothing.
     */
    var taskStep: Int = 0

    var isRefreshEnabled: Boolean = true

    private var currentPage: Int = 1

    private var isFirstLoad: Boolean = true

    private var isRewardEnabled: Boolean = true

    private var currentTitle: String = ""

    private var taskAdapter = YwDyTaskAdapter(java.util.ArrayList())

    private var pageSize: Int = 10

    private var pageNum: Int = 1

    private var delayMs: Long = 800

    private var fastAwardAdapter = OperationFastAwardSkinAdapter(java.util.ArrayList())

    private var isLoadingTask: Boolean = true

    private var isSkinEnabled: Boolean = true

    private var isMokuEnabled: Boolean = true

    private var isAdEnabled: Boolean = true

    var rewardStep: Int = 3

    var adShowLimit: Int = 10

    var adCloseDelay: Int = 5

    var adCount: Int = 5

    val welfareAdTypes: ArrayList<WelfareAdTypeData?> = java.util.ArrayList()

    /**
     * Each call builds a new DialogNativeExpressManager on the current activity, attaches a load
     * listener and an ad callback, and loads into the two layout and container pairs. Every
     * AccountDialog3_2 showNativeExpress hook in this class calls it.
     */
    private fun showAdExpress(
        fl_layout: FrameLayout, fl_container: FrameLayout,
        fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
    ) {
        val manager = DialogNativeExpressManager(
            ActivityManager.getInstance().currentActivity()
        )
        manager.setAdLoadListener(NativeExpressLoadListener())
        manager.setAdCallback(NativeExpressAdCallback())
        manager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    val calendarPermissions = arrayOf(
        "android.permission.READ_CALENDAR",
        "android.permission.WRITE_CALENDAR"
    )

    /**
     * Requested before each of the three taskStep branches of jump id 54. A branch runs only when
     * the request reports true.
     */
    private val storagePermissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_PHONE_STATE"
    )


    /**
     * A two-step claim. With isReward false it only shows a failure toast. Otherwise it fetches a
     * server token, derives a claim value from it and sends that value with type and count to
     * skinGetAward. Outside callers reach it through requestAwardStatic.
     */
    private fun requestAward(isReward: Boolean, type: String, count: Int) {
        if (isReward) {
            // The token request sends getParams(null), so its body carries only what getParams
            // adds on its own.
            val tempParam = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                tempParam
            )
            val mac = MD5Coder.encode(tempParam + tempParam.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(mac, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(skinTokenDataRespDTO: RespDTO<SkinTokenData>) {
                        // The award token is cut from a double SHA-256 of the server token
                        var tem = MD5Coder.getSHA256StrJava(skinTokenDataRespDTO.data.busData.token)
                        // substring(10, 40) keeps 30 characters, indexes 10 through 39. After the
                        // second hash, substring(10, 50) keeps 40, so the claim value is 40
                        // characters long. Each hash output must have at least 40 and 50
                        // characters respectively for these calls to succeed.
                        tem = tem.substring(10, 40)
                        tem = MD5Coder.getSHA256StrJava(tem)
                        tem = tem.substring(10, 50)
                        val tempParam = RetrofitManager.getInstance().getParams(
                            SkinCanAwardReq(
                                type,
                                count,
                                tem
                            )
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            tempParam
                        )
                        val mac = MD5Coder.encode(tempParam + tempParam.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(mac, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(
                                    booleanRespDTO: RespDTO<SkinAwardData>
                                ) {
                                    // coin_status 0 or -2 shows the coin dialog, and the config
                                    // reloads only when that dialog completes. -1 and -3 show a
                                    // toast and reload at once. Any other status does nothing, so
                                    // the screen keeps its current state.
                                    when (booleanRespDTO.data.busData.coin_status) {
                                        0, -2 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                booleanRespDTO.data.busData.coin,
                                                object :
                                                    AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        showAdExpress(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                })
                                        }

                                        -1 -> {
                                            com.zaltavia.utils.ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }

                                        -3 -> {
                                            com.zaltavia.utils.ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }

                                        else -> {}
                                    }
                                }
                            })
                    }
                })
        } else {
            com.zaltavia.utils.ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * Same two-step shape as requestAward: fetch a token, derive a 40-character value, then claim
     * through skinSignGet. The context argument is used for the result dialog, not the fragment's
     * own.
     */
    private fun requestSign(context: Context) {
        val tempParam = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            tempParam
        )
        val mac = MD5Coder.encode(tempParam + tempParam.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getToken(mac, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(skinTokenDataRespDTO: RespDTO<SkinTokenData>) {
                    // The sign token is cut from a double SHA-256 of the server token
                    var tem = MD5Coder.getSHA256StrJava(skinTokenDataRespDTO.data.busData.token)
                    tem = tem.substring(10, 40)
                    tem = MD5Coder.getSHA256StrJava(tem)
                    tem = tem.substring(10, 50)
                    // Sends the same "2" id that loadSkinConfig passes to skinSignCanGet, together
                    // with the derived value.
                    val tempParam =
                        RetrofitManager.getInstance().getParams(ZbIdReq("2", tem))
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        tempParam
                    )
                    val mac = MD5Coder.encode(tempParam + tempParam.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .skinSignGet(mac, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(
                                skinSignDataRespDTO: RespDTO<SkinSignData>
                            ) {
                                // Every handled status ends by posting event 3008, which onEvent
                                // turns into a loadSkinConfig call. For 0 and -2 this happens only
                                // when the dialog completes.
                                when (skinSignDataRespDTO.data.busData.coin_status) {
                                    0, -2 -> {
                                        AccountDialog3_2.show(
                                            context,
                                            1,
                                            skinSignDataRespDTO.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    EventBus.getDefault()
                                                        .post(EventMessage<Any?>(3008))
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout, fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
                                                ) {
                                                    showAdExpress(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }
                                            })
                                    }

                                    -1 -> {
                                        com.zaltavia.utils.ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any?>(3008))
                                    }

                                    -3 -> {
                                        com.zaltavia.utils.ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault().post(EventMessage<Any?>(3008))
                                    }

                                    else -> {}
                                }
                            }
                        })
                }
            })
    }

    /**
     * Requests the list with type 2 and page_size 1 and hands the response to
     * CategoryRecipeObserver. Jump id 47 triggers it.
     */
    private fun loadCategories() {
        val request = CategoryReq(type = 2, page_size = 1)
        val tempParam = RetrofitManager.getInstance().getParams(request)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            tempParam
        )
        val mac = MD5Coder.encode(tempParam + tempParam.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(AppApi::class.java)
            .getSkinCaipuList(mac, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(
                RxAdapter.exceptionTransformer()
            )
            .subscribe(CategoryRecipeObserver())
    }


    /**
     * A one-step claim check. Unlike requestAward it sends no derived token. SkinAwardObserver
     * receives this fragment with type and count so it can act on the result. Jump id 39 calls it
     * with ("ad", 10).
     */
    private fun requestSkinAward(type: String, count: Int) {
        val request = SkinCanAwardReq(type, count)
        val tempParam = RetrofitManager.getInstance().getParams(request)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            tempParam
        )
        val mac = MD5Coder.encode(tempParam + tempParam.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(mac, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardObserver(this, type, count))
    }


    /**
     * The OAID is saved to ZbSdk before the user JSON is sent. The JSON combines the TokenManager
     * user fields with the OAID, and TokenCallback handles the returned token.
     */
    fun reportUserInfo() {
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = com.google.gson.JsonObject()
        userInfo.addProperty("userid", TokenManager.getUseID())
        userInfo.addProperty("name", TokenManager.getNickname())
        userInfo.addProperty("head_img", TokenManager.getHeadimgurl())
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString(), TokenCallback)
    }

    /**
     * Returns early only when both the OAID and the device id are empty; either one alone is
     * enough to continue. A fresh holder is created each call, so results from earlier calls are
     * not reused.
     */
    fun loadTaskList() {
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) return
        val taskListRef = Ref.ObjectRef<List<ClientSampleTaskData>?>()
        taskListRef.element = null
        // The application context is used, not the fragment's, and 1 and 100 are passed as shown.
        // SampleTaskCallback opens a task detail or shows a toast.
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(Utils.getAppContext(), 1, 100, SampleTaskCallback(taskListRef))
    }

    /**
     * The server picks the task: type and count are not put into the request, which sends
     * getParams(null).
     */
    fun requestVirtualTask(type: String, count: Int) {
        val tempParam = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            tempParam
        )
        val mac = MD5Coder.encode(tempParam + tempParam.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getVirtualTask(mac, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(
                    skinCpaTaskDataRespDTO: RespDTO<SkinCpaTaskData>
                ) {
                    // A non-empty package_name means a task was returned and SkinCpaDialog1 shows
                    // it. An empty name shows the no-task toast.
                    if (skinCpaTaskDataRespDTO.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(
                            requireContext(),
                            skinCpaTaskDataRespDTO.data.busData.task
                        )
                    } else {
                        com.zaltavia.utils.ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    /**
     * Routes a menu jump_id. 39 and 59 are claim checks, 54 branches on taskStep, 47 loads
     * categories, and 58 plays a reward ad. Every other id, including unknown ones, goes to
     * AnswerAwardRequester.jump.
     */
    fun handleJump(jump_id: Int) {
        when (jump_id) {
            39 -> requestSkinAward("ad", 10)
            59 -> requestAdAward("ad", 8)
            54 -> when (taskStep) {
                0 -> {
                    // RxPermissions emits true only when every requested permission is granted. A
                    // denial skips the action with no message.
                    RxPermissions(requireActivity()).request(
                        *storagePermissions
                    ).subscribe { aBoolean ->
                        if (aBoolean) {
                            requestVirtualTask("reward", 54)
                        }
                    }
                }

                1 -> RxPermissions(requireActivity()).request(
                    *storagePermissions
                ).subscribe { aBoolean ->
                    if (aBoolean) {
                        // Options are filled from TokenManager, ConfigManager and the device ids.
                        // The SDK is started before loadTaskList, so the task list request runs
                        // after startSdk returns.
                        val options = com.fendasz.moku.planet.entity.MokuOptions()
                        options.putString("userId", TokenManager.getUseID().toString())
                        options.putString("appId", ConfigManager.getMogu_appid())
                        options.putString("appSecret", ConfigManager.getMogu_key())
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.getDeviceId())
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(
                            requireContext(),
                            options
                        )
                        loadTaskList()
                    }
                }

                2 -> RxPermissions(requireActivity()).request(
                    *storagePermissions
                ).subscribe { aBoolean ->
                    if (aBoolean) {
                        reportUserInfo()
                    }
                }
            }

            47 -> loadCategories()
            // The reward ad is loaded with 0 as its first argument. Verification starts a token
            // request handled by WelfareTokenObserver, and onCoinsEarned shows the coin dialog
            // separately.
            58 -> VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val tempParam =
                        RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(
                        MediaType.get(
                            RetrofitManager.JsonMediaType
                        ), tempParam
                    )
                    val mac = MD5Coder.encode(tempParam + tempParam.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .getToken(mac, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(
                            RxAdapter.exceptionTransformer()
                        )
                        .subscribe(WelfareTokenObserver())
                }

                override fun onCoinsEarned(coin: Int) {
                    AccountDialog3_2.show(
                        requireContext(),
                        1,
                        coin.toString(),
                        object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                showAdExpress(
                                    fl_layout,
                                    fl_container,
                                    fl_layout_csj,
                                    fl_container_csj
                                )
                            }

                            // The coin dialog here does nothing on complete, so, unlike the claim
                            // flows, closing it does not reload the config.
                            override fun complete() {}
                        })
                }
            })

            else -> {
                AnswerAwardRequester.jump(jump_id)
            }
        }
    }

    /**
     * The layout supplies iv1 to iv4, ll1_unsign, fl1_sign and tv_sign, which loadSkinConfig looks
     * up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin11_2
    }

    /**
     * Paired with onVisibilityChanged: the floating window is hidden on pause and shown again on
     * each visibility change.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        PublishTask2FloatWnd.setVisible(View.GONE)
    }

    /**
     * The floating window is added only when is_skin is true and
     * key_config_navigation_mine_publish equals 1. Its tap handler starts the user-info flow.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        val configInt = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        if (SPUtils.getInstance().get("is_skin", false)) {
            if (configInt != null && configInt == 1) {
                PublishTask2FloatWnd.addToWindow(
                    requireContext(),
                    UserInfoClickListener(this)
                )
            }
        }
    }

    /**
     * Each visibility change reloads the whole config, so the menu images, click targets and sign
     * state are fetched again.
     */
    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super<BaseMvvmFragment>.onVisibilityChanged(isViewDestroyed)
        loadSkinConfig()
        PublishTask2FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * Same request as requestSkinAward, but the response goes to SkinAwardToastObserver. Jump id
     * 59 calls it with ("ad", 8).
     */
    fun requestAdAward(type: String, count: Int) {
        val request = SkinCanAwardReq(type, count)
        val tempParam = RetrofitManager.getInstance().getParams(request)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            tempParam
        )
        val mac = MD5Coder.encode(tempParam + tempParam.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(mac, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardToastObserver())
    }

    /**
     * Fires two independent requests, home config and sign state, whose responses can arrive in
     * either order. Each one updates only its own views.
     */
    fun loadSkinConfig() {
        val request = ZbIdReq("139")
        val tempParam = RetrofitManager.getInstance().getParams(request)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            tempParam
        )
        val mac = MD5Coder.encode(tempParam + tempParam.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getSkinHomeConfig(mac, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(
                    skinConfigDataRespDTO: RespDTO<SkinConfigData>
                ) {
                    val busData = skinConfigDataRespDTO.data.busData
                    // ruleStep and taskStep are updated before the view check, so handleJump sees
                    // the new taskStep even when the view is gone.
                    ruleStep = skinConfigDataRespDTO.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = skinConfigDataRespDTO.data.busData.task_step
                    if (!this@OperationHomeSkin11_2Fragment.isAdded || this@OperationHomeSkin11_2Fragment.view == null) return
                    // Menu entries 4 to 7 fill the four image slots
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + busData.rule_menu[4].img,
                        requireView().findViewById<ImageView>(R.id.iv1)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + busData.rule_menu[5].img,
                        requireView().findViewById<ImageView>(R.id.iv2)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + busData.rule_menu[6].img,
                        requireView().findViewById<ImageView>(R.id.iv3)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://cdn.example/" + busData.rule_menu[7].img,
                        requireView().findViewById<ImageView>(R.id.iv4)
                    )
                    // Each listener captures this response's busData, so a tap uses the jump_id
                    // from the same response that set its image. A later config load replaces the
                    // listeners.
                    requireView().findViewById<ImageView>(R.id.iv1)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                handleJump(busData.rule_menu[4].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv2)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                handleJump(busData.rule_menu[5].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv3)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                handleJump(busData.rule_menu[6].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv4)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                handleJump(busData.rule_menu[7].jump_id)
                            }
                        })
                }
            })
        val request2 = ZbIdReq("2")
        val tempParam2 = RetrofitManager.getInstance().getParams(request2)
        val body2 = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            tempParam2
        )
        val mac2 = MD5Coder.encode(tempParam2 + tempParam2.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinSignCanGet(mac2, body2)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {
                override fun onNext(
                    skinSignDataRespDTO: RespDTO<SkinSignData>
                ) {
                    // can equal to 1 shows the unsigned layout and makes tv_sign start
                    // requestSign. Any other value shows the signed layout and swaps in
                    // SignedInClickListener. Since requestSign ends by posting event 3008, the
                    // block refreshes after a sign attempt.
                    if (skinSignDataRespDTO.data.busData.can == 1) {
                        requireView().findViewById<LinearLayout>(R.id.ll1_unsign).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl1_sign).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_sign).text = "立即签到"
                        requireView().findViewById<TextView>(R.id.tv_sign)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    requestSign(requireContext())
                                }
                            })
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll1_unsign).visibility =
                            View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl1_sign).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_sign).text = "已签到"
                        requireView().findViewById<TextView>(R.id.tv_sign)
                            .setOnClickListener(SignedInClickListener)
                    }
                }
            })
    }

    /**
     * The floating window is destroyed with the fragment, not with its view; onDestroyView does
     * nothing extra.
     */
    override fun onDestroy() {
        super.onDestroy()
        PublishTask2FloatWnd.destroy()
    }

    /**
     * Runs on the main thread. Each message carries one code, so at most one of the four branches
     * applies. Codes 17001, 17003 and 17007 reload the cash skin index, and 3008 reloads the
     * config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        if (eventMessage.getCode() == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (eventMessage.getCode() == 17003) {
            // The flag is set before the reload is requested.
            isSignable = true
            viewModel?.loadCashSkinIndex()
        }
        if (eventMessage.getCode() == 17007) {
            isRewardEnabled = isRewardOpen
            viewModel?.loadCashSkinIndex()
        }
        if (eventMessage.getCode() == 3008) {
            loadSkinConfig()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeEvents() {
        viewModel?.loginEvent?.observe(
            this,
            TokenSaveObserver()
        )
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initListener() {

    }

    /**
     * A null factory instance becomes an immediate NullPointerException instead of being passed to
     * ViewModelProvider.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)
            ?: throw NullPointerException()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): OperationHomeSkin11_2Fragment {
            return OperationHomeSkin11_2Fragment()
        }

        var refreshInterval = 30

        /**
         * Gives code outside the class access to the private requestAward with the same arguments.
         */
        fun requestAwardStatic(fragment: OperationHomeSkin11_2Fragment, isReward: Boolean, type: String, count: Int) {
            fragment.requestAward(isReward, type, count)
        }
    }

    /**
     * Click handler that fetches the user's base info and passes the result to UserInfoSubscriber.
     */
    class UserInfoClickListener(val fragment: OperationHomeSkin11_2Fragment) : PublishTask2FloatWnd.ClickListener {
        /**
         * Uses RetrofitManager.commonService directly rather than creating the service from
         * getmRetrofit as the other requests do. Each tap builds a new UserInfoFlow, so each
         * response is handled by a fresh subscriber.
         */
        override fun click() {
            //请求接口获取用户基本信息
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The header is the MD5 of the params string with its length appended, so "{}" is hashed
            // as "{}2".
            val header = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance()
                .commonService.getUserBaseInfo(header, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(fragment.UserInfoFlow().UserInfoSubscriber())
        }
    }

    /**
     * Stores the login result and then opens the publish page. It keeps no fields, so any instance
     * behaves the same.
     */
    class TokenSaveObserver : Observer<LoginZbData> {
        companion object {
            /**
             * A single stateless instance is shared, so every registration reuses the same observer.
             */
            val instance = TokenSaveObserver()
        }
        override fun onChanged(it: LoginZbData) {
            // The token and user id are both stored before navigation starts.
            TokenManager.saveZBToken(it.token)
            TokenManager.saveZBUserID(it.info.id)

            // Navigation runs only after both values are stored, so the publish page opens with
            // the token and user id in place.
            RouteNavigator.navigateWithUrl(
                "/moduleInvitation/ZbPublishActivity",
                "http://tasks.example/publish?a=1"
            )
        }
    }
}
