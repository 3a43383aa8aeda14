/*
 * Runs a home screen whose reward flow is driven by two server answers, the cash index and the
 * skin index, which observeViewModel hands to handleCashData and handleSkinData. Each handler
 * turns a status or pre-task action into one dialog, one ad load or a doLogin call that ends in
 * loadTaskDetail on the view model. Where a reward video gates an award, a local flag is set in a
 * reward callback and read in the matching close callback before the next request runs. Every
 * direct server call builds its JSON with RetrofitManager.getParams, signs it with the MD5 of that
 * JSON followed by its length, and subscribes through the RxAdapter scheduler and exception
 * transformers. The fields cashRewarded, autoShow and canShow carry state between these callbacks.
 * EventBus codes, visible resumes and clicks on the SVGA views and the seven rule-menu images all
 * lead back into loadCashSkinIndex or loadSkinConfig.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask5FloatWnd
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.common.manager.ActivityManager
import java.util.ArrayList
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import app.task.api.ZbSdk
import app.runtime.AppConfig as ConfigManager
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import android.annotation.SuppressLint
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import app.core.ad.loader.AdLoader as FloatingWindow
import com.zaltavia.utils.calendar.NotificationUtils
import kotlin.jvm.JvmStatic
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import io.reactivex.functions.Consumer
import app.api.AppApi
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import ad.duoyou.VoiceRewardManager
import ad.duoyou.ContactServiceManager
import kotlin.jvm.internal.Ref
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import kotlinx.android.synthetic.main.fragment_operation_home_skin5.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.view.Gravity
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.UpdateDialog
import java.math.BigDecimal
import java.util.HashMap
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.module_lorrorix.fragment.MokuSampleTaskCallback
import com.fendasz.moku.planet.source.bean.TaskListResultBean
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.Utils
import app.core.ad.reward.FloatingWindow4

/**
 * initData sets up the floating window, the two SVGA animations and the first home load.
 * observeViewModel wires the two index streams. onVisibleResume reloads the skin config on every
 * visible resume and, from the second one on, also reloads the skin index.
 */
class OperationHomeSkin5Fragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * 点击事件
     */
    internal inner class UserInfoClickListener : PublishTask5FloatWnd.ClickListener {
        /**
         * The click fetches the user's base info; every later step, including the login into the
         * task service, runs in UserInfoSubscriber after that response arrives.
         */
        override fun click() {
            // Passing null yields the bare common parameters, so this request body carries no
            // extra business fields.
            val json = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            // The sign is the MD5 of the JSON text followed by its decimal length; for a JSON
            // string of 57 characters it is MD5(json + "57"). The same scheme signs every request
            // in this class.
            RetrofitManager.getInstance().commonService
                .getUserBaseInfo(MD5Coder.encode(json + json.length), body)
                .compose<RespDTO<UserBaseInfoRsp>>(RxAdapter.schedulersTransformer())
                .compose<RespDTO<UserBaseInfoRsp>>(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber())

        }

        /**
         * Decides between the real-name prompt and the publish login, using only the fields read
         * from the base-info response.
         */
        internal inner class UserInfoSubscriber : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                val busData = respDTO.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headimgurl = busData.headimgurl
                // Only auth equal to 1 continues to the login; any other value opens the real-name
                // tips dialog, whose jump opens the real-name screen.
                if (busData.auth == 1) {
                    // This class only reads the flag. While it is false the notice dialog comes
                    // first and the login starts from its complete callback; once it is true the
                    // login starts at once.
                    val isLook = SPUtils.getInstance().get("is_look_publish_note", false)
                    if (!isLook) {
                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                            override fun complete() {
                                // An empty union_id means WeChat login through ShareHelper has to
                                // run before loadLoginZb; a non-empty one calls loadLoginZb
                                // directly.
                                if (busData.union_id.isEmpty()) {
                                    ShareHelper.login(requireActivity(), SHARE_MEDIA.WEIXIN, object : ShareHelper.OtherLoginListener{
                                        override fun loginSuccess(openId: String?, unionId: String?, name: String?, iconUrl: String?, accessToken: String?, refreshToken: String?) {
                                            // The login callback's own arguments are ignored;
                                            // loadLoginZb receives the id, nickname, headimgurl
                                            // and openid from the base-info response, with id
                                            // converted by toInt, plus device ids and a login sign
                                            // built from the same id and the app credentials.
                                            mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                                        }

                                        override fun loginFail() {
                                            // Failure and cancel show the same toast and do not
                                            // retry; the user has to tap the floating window
                                            // again.
                                            ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                        }

                                        override fun loginCancel(media: SHARE_MEDIA?) {
                                            ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                        }

                                    })
                                } else {
                                    mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                                }
                            }

                        })
                    } else {
                        // Same two branches as inside the notice dialog callback, taken when the
                        // notice has already been seen.
                        if (busData.union_id.isEmpty()) {
                            ShareHelper.login(requireActivity(), SHARE_MEDIA.WEIXIN, object : ShareHelper.OtherLoginListener{
                                override fun loginSuccess(openId: String?, unionId: String?, name: String?, iconUrl: String?, accessToken: String?, refreshToken: String?) {
                                    mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                                }

                                override fun loginFail() {
                                    ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                }

                                override fun loginCancel(media: SHARE_MEDIA?) {
                                    ToastUtil.showToast("发布任务链接失败，请返回小月亮重新点击")
                                }

                            })
                        } else {
                            mViewModel.loadLoginZb(id.toInt(), nickname, ZbConfigManager.appId, headimgurl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.appId, ZbConfigManager.appKey), openid)
                        }
                    }
                } else {
                    // The dialog is given RealNameJumpClick, so its jump opens the real-name
                    // route.
                    RealNameTipsDialog.show(requireContext(), RealNameJumpClick())
                }
            }
        }
    }

    internal class RealNameJumpClick : RealNameTipsDialog.OnClick {
        override fun jump() {
            // Opens the route by path; no data is passed.
            RouteNavigator.open("/moduleMine/RealNameActivity")
        }
    }

    /**
     * 领取奖励
     */
    internal class AcquireAwardClick : OperationTaskAcquireAwardDialog.OnClick {
        /**
         * Code 17001 is handled by onEvent in this class, which reloads the skin index; the dialog
         * click therefore leads to a fresh handleSkinData pass.
         */
        override fun acquire() {
            val eventMessage = EventMessage<Any>(17001)
            EventBus.getDefault().post(eventMessage)
        }
    }

    /**
     * 随机打开一个菜谱详情
     */
    internal class RandomMenuSubscriber : BaseObserver<RespDTO<CategoryData>>() {
        /**
         * Opens one recipe detail picked from the returned list.
         */
        override fun onNext(categoryDataRespDTO: RespDTO<CategoryData>) {
            val categoryDataList = categoryDataRespDTO.data.busData
            // This picks one element at random. An empty list opens nothing.
            val busData = categoryDataList.shuffled().firstOrNull() ?: return
            // Only five fields are copied into the new BusData that goes to the detail screen; any
            // other field of the picked entry is left out.
            val buildBusData = CategoryData.BusData(
                imageUrl = busData.imageUrl, likeCount = busData.likeCount, title = busData.title,
                contentFoodClassify = busData.contentFoodClassify, recipeStep = busData.recipeStep
            )
            RouteNavigator.openWithData("/moduleCaipu/MenuDetailsActivity", buildBusData)
        }
    }

    /**
     * 领奖提示
     */
    internal class SkinAwardToastSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
        /**
         * Only can values 1 and 2 produce a toast. Value 0 and any other value do nothing here,
         * whereas SkinAwardSubscriber starts a reward video on 0.
         */
        override fun onNext(secretInstructionsRewardsRespDTO: RespDTO<SkinCanAwardData>) {
            val skinCanAwardData = secretInstructionsRewardsRespDTO.data.busData
            when (skinCanAwardData.can) {
                1 ->
                {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> //今日已领完
                {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    private class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(adId: String?) {
            // The non-null assertion throws if the loader reports a null ad id.
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * 领奖
     */
    internal inner class SkinAwardSubscriber(private val slot: String, private val count: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        /**
         * slot and count are the values of the can-award request and are passed unchanged to
         * requestSkinAward once a video has finished.
         */
        override fun onNext(secretInstructionsRewardsRespDTO: RespDTO<SkinCanAwardData>) {
            val skinCanAwardData = secretInstructionsRewardsRespDTO.data.busData
            when (skinCanAwardData.can) {
                // Value 0 means the award may be taken after a reward video; 1 and 2 only show the
                // same toasts as SkinAwardToastSubscriber.
                0 -> //激励视频
                {

                    // Captured by the play callback: onReward sets it, and each success callback
                    // passes it to requestSkinAward, which only calls the server when it is true.
                    var rewarded = false

                    // The loading dialog stays until one of the show callbacks or fail cancels it.
                    LoadingDialog.show(requireContext())

                    // A new loader is created for each award attempt, so the callbacks below
                    // belong to this attempt only.
                    val adLoader = AdLoader(requireActivity())
                    adLoader.setLoadListener(AdLoadListener())
                    adLoader.setPlayCallback(object : AdLoader.PlayCallback {

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        // Every network handles the reward in its success callback.
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onRsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onReward() {
                            rewarded = true
                        }

                        override fun onCsjSuccess() {
                            // Each network's success reports a different network code with a count
                            // of 1 before asking for the award.
                            ReportManager.reportAdComplete("1", 1)
                            // If onReward never fired, requestSkinAward shows the failure toast
                            // instead of calling the server.
                            requestSkinAward(rewarded, slot, count)
                        }

                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2", 1)
                            requestSkinAward(rewarded, slot, count)
                        }

                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3", 1)
                            requestSkinAward(rewarded, slot, count)
                        }

                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4", 1)
                            requestSkinAward(rewarded, slot, count)
                        }

                        // On failure no award is requested and the user is asked to try later.
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                    })
                    adLoader.load()
                }
                1 ->
                {
                    ToastUtil.showToast("请稍后再来")
                }
                2 -> //今日已领完
                {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }


    /**
     * 双倍卡弹窗的领取点击，不做处理
     */
    class DoubleCardEmptyClick : OperationDoubleCardAwardDialog1.OnClick {
        /**
         * Left empty on purpose per the class comment: the award dialog's click needs no follow-up
         * here.
         */
        override fun acquire() {

        }
    }

    /**
     * 可领双倍时发送事件，否则提示还有未领取的奖励
     */
    object AsoEnterObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
        /**
         * A true get_double_count10 posts event 6014; otherwise the user is told a reward is still
         * waiting, with the message built from replaced text pieces.
         */
        override fun onChanged(respDTO: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            if (respDTO.data.busData.get_double_count10) {
                val eventMessage = EventMessage<Any>(6014)
                EventBus.getDefault().post(eventMessage)
            } else {
                ToastUtil.showToast("您还有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未领取")
            }
        }

    }

    companion object {
        /**
         * Companion fields live once per process, so every instance of this fragment reads and
         * writes the same values.
         */
        var defaultCount = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin5Fragment {
            return OperationHomeSkin5Fragment()
        }
        /**
         * getCardIndex returns this value; it is 30 until something assigns it.
         */
        var limit: Int = 30

        fun getCardIndex(): Int {
            return limit
        }



        /**
         * applyStep writes waitSeconds and currentWaitSeconds reads it back; both go through the
         * shared companion field.
         */
        fun applyStep(step: Int) {
            waitSeconds = step
        }
        var waitSeconds: Int = 0

        fun currentWaitSeconds(): Int {
            return waitSeconds
        }

        /** The newer award after its video: the skin's newer result. */
        fun onSkinNewerLoaded(fragment: OperationHomeSkin5Fragment, data: YwCashSkinIndexData) {
            // Delegates to the private showSkinResultDialog, which lets NewerDialogClickListener
            // reach it from outside the instance.
            fragment.showSkinResultDialog(data)
        }

        @JvmStatic
        fun getInstance(): OperationHomeSkin5Fragment {
            return OperationHomeSkin5Fragment()
        }
    }

    private var clickCount = 0

    private var bonusCount = 0

    /**
     * Set to false by the withdraw-video paths in handleSkinData; the shown code does not read it.
     */
    var autoRefresh = true

    private var adRequestCount = 0

    private var adIndex = 0

    /**
     * Set after a pre-task is reported complete because no suitable ad was found; the index
     * refresh that follows then reflects the completed task.
     */
    private var preTaskCompleted = false

    private var svgaParser: SVGAParser? = null //SVGA解析器

    private var svgaParser2: SVGAParser? = null //SVGA解析器

    private var cashIndexData: YwCashIndexData? = null

    private var requestDisposable: Disposable? = null

    var skinIndexData: YwCashSkinIndexData? = null

    var loadingFlag = false

    private var isTaskLoading = false

    private var hasShownAward = false

    private var isPaused = false

    private var hasLoadedTask = false

    private var entity1Count = 0

    private var entity2Count = 0

    private var entity3Count = 0

    private var signCount = 0

    private var isRewardShowing = false

    private var rewardCount = 0

    private var awardType = 0

    private var withdrawCount = 0

    private var autoGetCount = 0

    private var videoShowCount = 0

    private var csjShowCount = 0

    private var gdtShowCount = 0

    private var boxCount = 0

    var autoReward = 0

    private var shareCount = 0

    private var indexCursor = 0

    private var floatingWindow: FloatingWindow1? = null

    private var inviteCount = 0

    private var contentView: View? = null

    var isReset = false

    private var adView: View? = null

    private var adContainer: ViewGroup? = null

    var indexByMoney = false

    /**
     * Reset to 1 right before each loadBigVideo call in the tomorrow-cash video paths.
     */
    var page = 1

    /**
     * Read by handleSkinData to decide whether pending pre-tasks open their dialog or ad
     * automatically; clicks on svg or svg1 and the withdraw-video paths set it to true.
     */
    var autoShow = true

    /**
     * Starts true; the shown code neither changes nor reads it.
     */
    var awaitingReward = true

    /**
     * Holds the amount tied to the next doLogin call: today_amount for the cash-package paths and
     * double_card_amount for the double-card paths.
     */
    private var cardAmount: String = ""

    /**
     * Filled by requestDyRecommendList, which replaces the list, and requestDyRecommendListAgain,
     * which appends to it.
     */
    var taskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    private var pageSize = 10

    var pendingCount = 1

    private var delayMillis = 800L

    var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())

    var showTaskEnabled = true

    var autoCashFlag = true

    var autoShowAward = true

    var firstResume = true

    var cashIndex = 3

    private var maxItems = 10

    private var rewardLimit = 5

    private var videoLimit = 5

    /**
     * getAdTypes returns this same list object, so callers that change it change the fragment's
     * list.
     */
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    /**
     * Requested together before a reminder or notification is written; the grant callback only
     * acts when every permission in the array is granted.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    /**
     * Used through permissions by handleJump for all three task channels of jump id 54.
     */
    private val phonePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    private fun loadCsjFeedAd(itemType: Int, data: YwCashSkinIndexData.Wait_get) {
        // The ad configuration is read from SharedPreferences as JSON; when it is missing or empty
        // the loading dialog is just closed and nothing else happens.
        val adJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adJson.isNullOrEmpty()) {
            // Each style whose id is "40" overwrites ads_item, so with several such styles the
            // last one wins; the non-null assertion throws if that style has no ads.
            var ads_item: ArrayList<AdConfig2Data.Ads>? = null;
            var busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
            var styles = busData.getStyles()
            styles?.let {
                for (i in 0 until it.size) {
                    if(it.get(i).getStyle_id() == "40"){
                        ads_item = it.get(i).getAds()!!
                    }
                }
            }

            // codeId stays empty if no ad has ad_id "1"; with several matches the last one is
            // used.
            var codeId=""
            ads_item?.let {
                for(adItem in it){
                    if(adItem.getAd_id() == "1"){
                        codeId = adItem.getCode()!!;
                    }
                }

                // The elvis branch runs when the manager is null or createAdNative returns null,
                // closing the loading dialog without a fallback to the other network or a pre-task
                // report.
                val mTTAdManager: TTAdManager? = AdManagerHolder.get()
                mTTAdManager?.let{

                    var myAdList = it.createAdNative(requireContext());

                    // Asks for up to 3 feed ads with an accepted image size of 640 by 320.
                    myAdList?.loadFeedAd(
                        AdSlot.Builder()
                            .setCodeId(codeId)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3)
                            .build(),
                        object : TTAdNative.FeedAdListener {
                            override fun onFeedAdLoad(
                                ads: List<TTFeedAd>
                            ) {
                                // Drops every ad whose title is contained in what
                                // AppInfoUtils.getAllAppName returns; the app list is fetched
                                // again for each ad.
                                val filteredAds = ArrayList<TTFeedAd>()
                                for(element in ads){
                                    if(!AppInfoUtils.getAllAppName(requireContext()).contains(element.title))
                                        filteredAds.add(element)
                                }

                                if(!filteredAds.isNullOrEmpty()){
                                    var isJszShow = false

                                    var textJszJump2: TTFeedAd? = null
                                    // Takes the first remaining ad whose interactionType is 4;
                                    // others are ignored even if present.
                                    for (ad in filteredAds) {
                                        if (ad.interactionType == 4) {
                                            isJszShow = true
                                            textJszJump2 = ad
                                            break
                                        }
                                    }

                                    // A matching ad closes the loading dialog and replaces any
                                    // showing Jsz dialog with a new one for this pre-task.
                                    if (isJszShow) {
                                        LoadingDialog.cancel()
                                        val shownDialog = OperationCsjJszDialog.dialog
                                        if (shownDialog != null && shownDialog.isShowing) {
                                            OperationCsjJszDialog.dialog?.dismiss()
                                        }
                                        OperationCsjJszDialog.show(requireContext(),
                                            data,
                                            textJszJump2!!)
                                        // canShow false makes the next automatic pre-task start
                                        // with loadGdtNativeAd; loadGdtNativeAd sets it back to
                                        // true after showing its dialog, so the two networks take
                                        // turns.
                                        setEnabled(false)
                                    } else {
                                        // itemType 1 marks the first try and falls over to the
                                        // other network with itemType 2; itemType 2 ends the
                                        // chain. For example handleSkinData calls this with 1, no
                                        // ad fits, loadGdtNativeAd(2) finds none and calls
                                        // loadCsjFeedAd(2), which reports the pre-task through
                                        // onError.
                                        if (itemType == 1) loadGdtNativeAd(2, data) else { LoadingDialog.cancel(); onError(0, "no suitable ad") }
                                    }
                                }else{
                                    if (itemType == 1) loadGdtNativeAd(2, data) else { LoadingDialog.cancel(); onError(0, "no suitable ad") }
                                }
                            }

                            // Reached from the SDK or from the fallbacks above; the message is
                            // logged with a non-null assertion.
                            override fun onError(op: Int, message: String?) {
                                Log.e("onADLoadErrorcsj--->", op.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)
                                // A first try hands over to the other network; a second try
                                // reports the pre-task as complete so the flow does not stop on a
                                // missing ad.
                                if (itemType == 1) {
                                    loadGdtNativeAd(2, data)
                                } else {
                                    // Sends the pre-task id with false, while the acquire path in
                                    // handleSkinData sends true for the same request type.
                                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                    val sign: String = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                // The refresh brings a new skin index, so
                                                // handleSkinData runs again with the updated
                                                // pre-task list.
                                                preTaskCompleted = true
                                                viewModel.refreshIndexData()
                                            }
                                        })
                                }
                            }

                        })


                } ?: LoadingDialog.cancel()
            }
            // ads_item is null only when no style "40" exists; then the ad load is skipped and the
            // same fallback as in onError runs.
            if (ads_item == null) {
                if (itemType == 1) {
                    loadGdtNativeAd(2, data)
                } else {
                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign: String = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                preTaskCompleted = true
                                viewModel.refreshIndexData()
                            }
                        })
                }
            }
        } else {
            // Without any ad configuration the loading dialog is closed and the pre-task stays as
            // it was.
            LoadingDialog.cancel()
        }
    }

    /**
     * Mirrors loadCsjFeedAd for the other network: same configuration style "40", ad id "2", the
     * same itemType rule for falling over, and the same pre-task report when nothing can be shown.
     */
    private fun loadGdtNativeAd(itemType: Int, data: YwCashSkinIndexData.Wait_get) {
        var adJson= SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adJson.isNullOrEmpty()) {
            var ads_item: ArrayList<AdConfig2Data.Ads>? = null;
            var busData = JsonUtils.fromJson(adJson, AdConfig2Data.BusData::class.java)
            var styles = busData.getStyles()
            styles?.let {
                for (i in 0 until it.size) {
                    if(it.get(i).getStyle_id() == "40"){
                        ads_item = it.get(i).getAds()!!
                    }
                }
            }
            var codeId = ""
            ads_item?.let {
                for(adItem in it){
                    // codeId stays empty if no entry has ad_id "2"; the last match wins.
                    if(adItem.getAd_id() == "2"){
                        codeId = adItem.getCode()!!;
                    }
                }
                val unifiedAD = NativeUnifiedAD(requireContext(),
                    codeId,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(
                            list: List<NativeUnifiedADData>
                        ) {
                            // Keeps only ads for which isAppAd() is true, then drops those whose
                            // app name is contained in the installed-app list.
                            var appAds = ArrayList<NativeUnifiedADData>()
                            for(ad in list){
                                if(ad.isAppAd()){
                                    appAds.add(ad)
                                }
                            }

                            var uninstalledAds = ArrayList<NativeUnifiedADData>()
                            for(ad in appAds){
                                if(!AppInfoUtils.getAllAppName(requireContext()).contains(ad.appMiitInfo.appName))
                                    uninstalledAds.add(ad)
                            }
                            if(!uninstalledAds.isNullOrEmpty()){
                                var isAppAdFound = false
                                var adData: NativeUnifiedADData? = null
                                // Every entry here already passed the isAppAd filter, so this loop
                                // takes the first one and logs its flag and title.
                                for (ad in uninstalledAds) {
                                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", ad.title)
                                    if (ad.isAppAd) {
                                        adData = ad
                                        isAppAdFound = true
                                        break
                                    }
                                }

                                // Closes the loading dialog and replaces any showing Gdt Jsz
                                // dialog with one for this pre-task and ad.
                                if (isAppAdFound) {
                                    LoadingDialog.cancel()
                                    val shownDialog = OperationGdtJszDialog.dialog
                                    if (shownDialog != null && shownDialog.isShowing) {
                                        OperationGdtJszDialog.dialog?.dismiss()
                                    }
                                    OperationGdtJszDialog.show(requireContext(), data, adData!!)
                                    // canShow true makes the next automatic pre-task start with
                                    // loadCsjFeedAd again.
                                    setEnabled(true)
                                } else {
                                    // No suitable ad falls over to loadCsjFeedAd with itemType 2,
                                    // whatever this call's itemType was.
                                    loadCsjFeedAd(2, data)
                                }
                            }else{
                                loadCsjFeedAd(2, data)
                            }
                        }

                        // Unlike an empty result, a no-ad error only falls over when itemType is
                        // 1; with 2 the pre-task is reported complete and the index reloaded.
                        override fun onNoAD(adError: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg
                            )
                            if (itemType == 1) {
                                loadCsjFeedAd(2, data)
                            } else {
                                val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                val sign: String = MD5Coder.encode(content + content.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            preTaskCompleted = true
                                            viewModel.refreshIndexData()
                                        }
                                    })
                            }
                        }
                    })
                unifiedAD.loadData(10) // 一次拉取的广告数量
            }

            // Runs only when no style "40" exists; the NativeUnifiedAD is then never created.
            if (ads_item == null) {
                if (itemType == 1) {
                    loadCsjFeedAd(2, data)
                } else {
                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign: String = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                preTaskCompleted = true
                                viewModel.refreshIndexData()
                            }
                        })
                }
            }
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Asks for the first page of 10 recommended tasks and replaces the adapter list; an empty or
     * null result leaves the current list on screen.
     */
    private fun requestDyRecommendList(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        // The device ids go out as a JSON object under keys "1" and "7", and the same text is both
        // signed in the map and sent as a parameter.
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.useID.toString()
        // Unlike the MD5-of-body sign used elsewhere, this signature is computed over the
        // parameter map with the task provider's app secret.
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.useID.toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    val list = t.data
                    if (list.isNullOrEmpty()) return
                    taskAdapter.setList(list)
                }
            })
    }

    /**
     * Same request as requestDyRecommendList, also for page 1, but the result is appended with
     * addData.
     */
    private fun requestDyRecommendListAgain(type: Int) {
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.useID.toString()
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.useID.toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    val list = t.data
                    if (list.isNullOrEmpty()) return
                    taskAdapter.addData(list)
                }
            })
    }

    private var adLoadCount: Int = 0

    private var adLoading: Boolean = false

    private var awaitingAward: Boolean = false

    private var cashRewarded: Boolean = false

    private var gdtAdLoaded: Boolean = false

    private var dialogShown: Boolean = false

    private var dataVersion: Int = 0

    private var retryCount: Int = 0

    private var bonusCount2 = 0

    private var labelId = 0

    private var adType = 0

    private var csjAdCount: Int = 0

    private var indexLoaded: Boolean = false

    private var taskRunning: Boolean = false

    private var dailyLimit = 0

    private var gdtAdCount: Int = 0

    private var taskIndex: Int = 0

    private lateinit var labels: Array<String>


    //----------------------------------穿山甲或广点通轮流加载Start---------------

    private fun loadExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout,
    ) {
        // The host activity comes from ActivityManager's current activity, not from this fragment.
        val activity: Activity =
            ActivityManager.getInstance().currentActivity()
        // The callbacks are attached before loadAd, so the manager can report from its first load.
        DialogNativeExpressManager(activity).apply {
            setAdLoadCallback(AdLoadCallback())
            setNativeExpressAdCallback(NativeExpressAdCallback())
        }.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }



    /**
     * Resets the video flag to false before showing the dialog, so the first acquire click in
     * NewerDialogClickListener goes through the reward video.
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", false)

        // Any dialog already showing is dismissed first, so only one newer dialog is on screen.
        val shownDialog = OperationNewerDialog.dialog
        if (shownDialog != null && shownDialog.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        // The dialog shows max_cash_bonus, and its click handler keeps both this fragment and the
        // skin data for the result dialog.
        OperationNewerDialog.show(
            requireContext(),
            data.max_cash_bonus,
            NewerDialogClickListener(this, data)
        )
    }

    private var tomorrowRewarded = false

    private var contentParent: ViewGroup? = null

    private var viewInitialized = false

    /**
     * Chooses which network handleSkinData tries first for pre-task actions 2 and 3; true starts
     * with the Csj feed ad, false with the Gdt native ad.
     */
    private var canShow = true

    private var selectedType = 1

    private var showCount = 0

    private var adLoaded = false

    private var adCount = 0

    /**
     * Both arrays are empty and nothing in this class fills them.
     */
    val skinNames: Array<String> = arrayOf()

    private val skinTexts: Array<String> = arrayOf()

    /**
     * Turns a completed reward video into an award: first a token request, then the award request
     * carrying a value derived from that token.
     */
    private fun requestSkinAward(
        isReward: Boolean,
        str: String,
        i: Int
    ) {

        // isReward comes from the video's reward callback; without it no request is sent and only
        // the failure toast is shown.
        if (isReward) {
            val string: String = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
            var v = MD5Coder.encode((string + string.length))
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(v, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(response: RespDTO<SkinTokenData>) {
                        // The token is hashed twice. If getSHA256StrJava returns a 64-character
                        // hex string, characters 10 to 39 (30 of them) are hashed again and
                        // characters 10 to 49 (40 of them) of that second hash are sent; a result
                        // shorter than 40 or 50 characters would make substring throw.
                        var stringData: String = MD5Coder.getSHA256StrJava(response.data.busData.token)
                        //第二次加密
                        val encData2 = MD5Coder.getSHA256StrJava(
                            stringData.substring(
                                10,
                                40
                            )
                        )
                        val finalData = encData2.substring(10, 50)
                        // The award request carries the slot string, the count and the derived
                        // 40-character value.
                        val string: String = RetrofitManager.getInstance().getParams(
                            SkinCanAwardReq(
                                str,
                                i,
                                finalData
                            )
                        )
                        val requestBody =
                            RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                string
                            )
                        var v = MD5Coder.encode((string + string.length))
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(v, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // Status -3 reloads the config after a toast, -2 and 0 show
                                    // the coin dialog and reload when it completes, -1 reloads
                                    // after a toast; any other status does nothing.
                                    val coinStatus = t.data.busData.coin_status
                                    if (coinStatus ==-3) {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        loadSkinConfig()
                                    } else if (coinStatus== -2||coinStatus==0){
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinConfig()
                                                    }
                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        // The coin dialog supplies its own containers, and
                                                        // the ad manager fills them.
                                                        loadExpressAd(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }

                                                })
                                    } else if (coinStatus == -1) {
                                        ToastUtil.showToast("未配置")
                                        loadSkinConfig()
                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    /**
     * Goes to loadTaskDetail with the given step value either at once or after logging in to the
     * task service.
     */
    private fun doLogin(data: Int) {
        // Both the saved task-service token and the IMEI from ConfigManager must be non-empty to
        // skip the login; an empty value in either forces it.
        if (TokenManager.getZBToken() != "" && ConfigManager.getInstance().getImei() != "") {
            mViewModel.loadTaskDetail(data)
        } else {
            // The OAID is saved as the SDK token before the user-info call, then the user JSON is
            // built from TokenManager.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }
            // The callback's info is stored as the new task-service token before loadTaskDetail
            // runs, so the next doLogin takes the short path.
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) { info ->
                TokenManager.saveZBToken(info)
                mViewModel.loadTaskDetail(data)
            }
        }
    }

    /**
     * Works on the skin index in a fixed priority: unfinished pre-tasks first, then the cash
     * bonus, then a pending cash reward, otherwise the view model's next dialog.
     */
    private fun handleSkinData(data: YwCashSkinIndexData) {
        if (!data.pre_tasks.complete) {
            // The svg view is shown only while pre-tasks remain; this method never hides it again.
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            // With autoShow false the pending pre-task is left waiting until a click on svg or
            // svg1 sets autoShow and reloads the index.
            if (autoShow) {
                // An empty wait_get list skips the action; only the first entry is acted on, and
                // actions other than 1 to 4 do nothing.
                data.pre_tasks.wait_get.takeIf { it.isNotEmpty() }?.let {
                    when (data.pre_tasks.wait_get[0].action) {
                        1 -> {
                            if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                                OperationOpenPermissionDialog.dialog?.dismiss()
                            }
                            OperationOpenPermissionDialog.show(requireContext(), data.pre_tasks.wait_get[0])
                        }
                        2 -> {
                            // Cancelling before showing keeps a single loading dialog even when a
                            // previous one is still open.
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            // Actions 2 and 3 are handled identically; canShow only chooses the
                            // network tried first, and both start with itemType 1 so one fallback
                            // is allowed.
                            if (canShow) {
                                loadCsjFeedAd(1, data.pre_tasks.wait_get[0])
                            } else {
                                loadGdtNativeAd(1, data.pre_tasks.wait_get[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (canShow) {
                                loadCsjFeedAd(1, data.pre_tasks.wait_get[0])
                            } else {
                                loadGdtNativeAd(1, data.pre_tasks.wait_get[0])
                            }
                        }
                        4 -> {
                            LoadingDialog.cancel()
                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                            }
                            // The dialog shows the has and need values of the first pending
                            // pre-task.
                            OperationSkinHomeWithdrawDialog.show(
                                requireContext(),
                                data.pre_tasks.wait_get[0].has,
                                data.pre_tasks.wait_get[0].need,
                                object : OperationSkinHomeWithdrawDialog.OnClick {
                                    override fun playVideo() {
                                        // Any onReward call sets this, whatever its isReward
                                        // argument; onAdClose checks it to decide between granting
                                        // and the watch-to-the-end toast.
                                        var ref = false
                                        LoadingDialog.show(requireContext())
                                        AdManager.loadRewardVideo(
                                            requireContext(),
                                            AdConfig.getRewardVideoId(),
                                            object : AdManager.AdListener {
                                                override fun onAdComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onAdShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                // A load error grants the same outcome as a rewarded
                                                // close: the dialog goes away and loadDoubleCard(2)
                                                // runs.
                                                override fun onError() {
                                                    LoadingDialog.cancel()
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    autoRefresh = false
                                                    tomorrowRewarded = true
                                                    // autoShow true lets the handleSkinData pass
                                                    // triggered by this flow open the next pre-task
                                                    // automatically.
                                                    autoShow = true
                                                    mViewModel.loadDoubleCard(2)
                                                }

                                                override fun onAdVideoBarClick() {
                                                }

                                                override fun onReward(isReward: Boolean) {
                                                    LoadingDialog.cancel()
                                                    ref = true
                                                }

                                                override fun onAdClose(ecpm: String) {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                        }
                                                        autoRefresh = false
                                                        tomorrowRewarded = true
                                                        autoShow = true
                                                        mViewModel.loadDoubleCard(2)
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onAdSkip() {
                                                }

                                            }
                                        )
                                    }

                                    override fun acquire() {
                                        // Marks the first pending pre-task complete with true; the
                                        // reply's amount is shown in the pre-withdraw award
                                        // dialog.
                                        val string: String = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.pre_tasks.wait_get[0].id.toInt(), true))
                                        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                                        val v = MD5Coder.encode(string + string.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(v, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    OperationPreWithdrawTaskAwardDialog.show(requireContext(), t.data.busData.amount, PreWithdrawAwardRefreshListener())
                                                }
                                            })


                                    }
                                })

                        }
                    }
                }
            }
        } else if (data.cash_bonus) {
            // A cash bonus with no tomorrow cash opens the newer dialog; with tomorrow cash the
            // view model picks the next dialog.
            if (!data.has_tomorrow_cash) {
                showNewerDialog(data)
            } else {
                mViewModel.checkNextDialog()
            }
        } else if (cashRewarded) {
            // This branch runs only after a click on svg or svg1 or event 17003 set cashRewarded.
            cardAmount = data.double_card_amount
            // The comparison is on text, so "0" logs in with step 0 while any other text, such as
            // "0.00", takes step 3.
            if (data.double_card_amount == "0") {
                doLogin(0)
            } else {
                doLogin(3)
            }
            // Cleared so that the next skin index, from a resume or an event, does not repeat the
            // login.
            cashRewarded = false
        } else {
            mViewModel.checkNextDialog()
        }
        // Nothing in this class sets gdtAdLoaded, so after each pass autoShow is false until the
        // next click or withdraw-video path sets it again.
        autoShow = gdtAdLoaded
    }

    private var containerView: ViewGroup? = null

    // 为 true 时在 STATUS0 下强制执行第 0 步
    private var forceShowStep = false

    private var videoRewarded = false

    private var taskProgress = 0

    /**
     * Stores the response first so later callbacks such as the double-card paths can read it, then
     * shows the one step that matches the status.
     */
    private fun handleCashData(it: YwCashIndexData) {
         cashIndexData = it
         when (it.status) {
                    YwStatusEnum.STATUS0.status -> {

                        // forceShowStep and the two sign flags are checked separately, so when
                        // both are true doLogin(0) runs twice.
                        if (forceShowStep) {
                            doLogin(0)
                        }
                        // One sign flag is read through a function and the other as a property;
                        // both are cleared at the end of this method.
                        if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignEnabled) {
                            doLogin(0)
                        }
                    }
                    YwStatusEnum.STATUS1.status -> {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            // The newer dialog receives the cash index through
                            // NewerDialogClickHandler, unlike showNewerDialog, which passes the
                            // skin index.
                            OperationNewerDialog.show(requireContext(), it.max_cash_bonus, NewerDialogClickHandler(this, it))

                    }
                    YwStatusEnum.STATUS2.status -> {
                        if (OperationCashPackageNewDialog.dialog?.isShowing == true) OperationCashPackageNewDialog.dialog?.dismiss()
                        OperationCashPackageNewDialog.show(requireContext(),it.today_amount,object : OperationCashPackageNewDialog.OnClick {
                            override fun acquire() {
                                // The amount is stored before doLogin(1), so the task step can use
                                // the amount the dialog showed.
                                cardAmount = it.today_amount
                                doLogin(1)
                            }
                        })

                    }
                    YwStatusEnum.STATUS3.status -> {
                        cardAmount = it.today_amount
                        doLogin(1)
                    }
                    YwStatusEnum.STATUS4.status -> {
                        if (OperationCompleteTaskDialog.dialog?.isShowing == true) OperationCompleteTaskDialog.dialog?.dismiss()
                        OperationCompleteTaskDialog.show(requireContext(),it.today_amount,   CashKeepPageClickHandler())

                    }

                    YwStatusEnum.STATUS6.status -> {
                        // A bigger_type of 0 shows nothing for this status.
                        if (it.bigger_type != 0) {
                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) OperationTomorrowCashDialog.dialog?.dismiss()
                            OperationTomorrowCashDialog.show(requireContext(),it.is_first_bigger,it.tomorrow_amount,object :
                                OperationTomorrowCashDialog.OnClick {
                                override fun big() {
                                    when(it.bigger_type) {
                                        1 -> {
                                            // Without first_bigger_need_ad the dialog is dismissed
                                            // and loadBigVideo runs without any video.
                                            if (it.first_bigger_need_ad) {
                                                // 激励视频是否已发放奖励
                                                var rewardComplete = false
                                                LoadingDialog.show(requireContext())
                                                // FloatingWindow is the import alias of AdLoader, so
                                                // this is the same loader as in loadRewardVideo,
                                                // started with a pre-load listener.
                                                val floatingWindow = FloatingWindow(requireActivity())
                                                floatingWindow.setPreLoadListener(AdPreloadListener())
                                                floatingWindow.setRewardVideoListener(object :
                                                    FloatingWindow.RewardVideoListener {

                                                    // Every close callback follows one rule: with
                                                    // rewardComplete set, the dialog is dismissed,
                                                    // videoRewarded is set, page is reset to 1 and
                                                    // loadBigVideo runs; without it only a toast
                                                    // appears.
                                                    override fun onBaiduAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            viewModel.loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onBaiduReward() {
                                                        rewardComplete = true
                                                    }

                                                    override fun onBaiduShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            viewModel.loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onCsjReward() {
                                                        LoadingDialog.cancel()
                                                        rewardComplete = true
                                                    }

                                                    override fun onCsjShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjVideoComplete() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    // A failed load still continues with loadBigVideo,
                                                    // only without setting videoRewarded.
                                                    override fun onFail() {
                                                        LoadingDialog.cancel()
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        page = 1
                                                        viewModel.loadBigVideo()
                                                    }

                                                    override fun onGdtAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            viewModel.loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onGdtReward() {
                                                        rewardComplete = true
                                                    }

                                                    override fun onGdtShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onKsAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            viewModel.loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onKsReward() {
                                                        rewardComplete = true
                                                    }

                                                    override fun onKsShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onSigmobClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            videoRewarded = true
                                                            page = 1
                                                            viewModel.loadBigVideo()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onSigmobReward(info: WindRewardInfo?) {
                                                        // The reward flag takes the Sigmob info's isReward
                                                        // value; the non-null assertion throws if the
                                                        // callback passes null.
                                                        rewardComplete = info?.isReward!!
                                                    }

                                                    override fun onSigmobShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onBaiduVideoClick() {
                                                    }

                                                    override fun onBaiduVideoComplete() {
                                                    }

                                                    override fun onCsjVideoClick() {
                                                    }

                                                    override fun onGdtVideoClick() {
                                                    }

                                                    override fun onGdtVideoComplete() {
                                                    }

                                                    override fun onKsVideoClick() {
                                                    }

                                                    override fun onKsVideoComplete() {
                                                    }

                                                    override fun onSigmobClick() {
                                                    }

                                                    override fun onSigmobComplete() {
                                                    }

                                                })
                                                floatingWindow.loadRewardVideo()
                                            } else {
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                page = 1
                                                viewModel.loadBigVideo()
                                            }
                                        }
                                        2 -> {
                                            // Type 2 only asks for the double card with 0; the
                                            // tomorrow-cash dialog stays open here.
                                            viewModel.loadDoubleCard(0)
                                        }
                                        3 -> {
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) OperationTomorrowCashDialog.dialog?.dismiss()
                                            // cashIndexData was set from this response at the
                                            // start of handleCashData, so the assertion holds on
                                            // this path.
                                            cardAmount = cashIndexData?.double_card_amount!!.toString()
                                            doLogin(4)
                                        }
                                    }
                                }

                            })
                        }

                    }
                    YwStatusEnum.STATUS7.status -> {
                        // Statuses 7 and 8 take the same path: the double-card amount is stored
                        // and doLogin runs with step 3.
                        cardAmount = cashIndexData?.double_card_amount!!.toString()
                        doLogin(3)
                    }
                    YwStatusEnum.STATUS8.status -> {
                        cardAmount = cashIndexData?.double_card_amount!!.toString()
                        doLogin(3)
                    }
                    YwStatusEnum.STATUS10.status -> {

                        if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                            OperationDoubleCardAwardDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardAwardDialog.show(requireContext(), it.double_card_amount_total,false, object : OperationDoubleCardAwardDialog.OnClick {
                            override fun acquire() {
                                // The withdrawal uses double_card_id from the response captured
                                // when the dialog was shown.
                                viewModel.loadWithdrawDoubleCard(it.double_card_id)
                            }
                        })

                    }
                    YwStatusEnum.STATUS101.status -> {
                        if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                            OperationReallyAwardDialog.dialog?.dismiss()
                        }
                        OperationReallyAwardDialog.show(requireContext(), it.today_amount, object :
                            OperationReallyAwardDialog.OnClick {
                            @SuppressLint("CheckResult")
                            override fun acquire(isRemind: Boolean) {
                                // With the reminder chosen, calendar permissions are requested;
                                // loadCashReward runs after the answer whether or not they were
                                // granted.
                                if (isRemind) {
                                    RxPermissions(requireActivity())
                                        .request(*calendarPermissions)
                                        .subscribe {
                                            // Inside subscribe, it is the permission result, not
                                            // the cash index of the outer branch.
                                            if (it) {
                                                // Existing notifications for the app name are
                                                // cleared before the new one is created, so only one
                                                // reminder remains.
                                                NotificationUtils.clearAllNotification(context, AppInfoUtils.getAppName())
                                                NotificationUtils.createNormalNotification(context,
                                                    AppInfoUtils.getAppName(), "您有"+ ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")+"未"+ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+"，逾期将消失，去"+ReplaceLetterUtils.replaceText("tx_t")+ReplaceLetterUtils.replaceText("tx_x")+"！", 0, 0)
                                            }
                                            viewModel.loadCashReward()
                                        }
                                } else {
                                    viewModel.loadCashReward()
                                }
                            }
                        })
                    }
                    YwStatusEnum.STATUS102.status -> {
                        cardAmount = cashIndexData?.double_card_amount!!.toString()
                        // Step 4 is used for this status and for type 3 of the tomorrow-cash
                        // dialog.
                        doLogin(4)
                    }
                    YwStatusEnum.STATUS103.status -> {
                        if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                            OperationTaskAcquireAwardDialog.dialog?.dismiss()
                        }
                        // The dialog gets type 2 together with task and tomorrow amounts; its
                        // click posts 17001, which reloads the skin index.
                        OperationTaskAcquireAwardDialog.show(requireContext(), 2, it.task_amount, it.tomorrow_amount, AcquireAwardClick())
                    }

                }
        // Runs after every status, including ones with no branch above, so each flag affects at
        // most one response.
        forceShowStep = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.isSignEnabled = false
    }

    private var currentIndex = 0

    private var firstLoad = true

    private var skinLoaded = false

    /**
     * Asks for page 1 of type 2 recipes; RandomMenuSubscriber opens one of them at random.
     */
    private fun fetchCategoryList() {
        val requestJson = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val requestBody = RequestBody.create(mediaType, requestJson)!!
        val sign = MD5Coder.encode(requestJson + requestJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
            .getSkinCaipuList(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomMenuSubscriber())
    }

    /**
     * Shows the minimum and remaining cash bonus. Acquiring posts 17001 in every case, after the
     * permission answer when a reminder was chosen.
     */
    internal fun showNewerResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(dialogRemind: Boolean) {
                    if (dialogRemind) {
                        RxPermissions(requireActivity())
                            .request(*calendarPermissions)
                            .subscribe(object :
                                Consumer<Boolean?> {
                                @Throws(Exception::class)
                                override fun accept(granted: Boolean?) {
                                    // The assertion throws if the permission stream delivers null;
                                    // a denial only skips the reminder.
                                    if (granted!!) {
                                        // The old reminder is cancelled before the new one is
                                        // added, so repeated acquires leave one reminder.
                                        NotificationUtils.cancelReminder(context, AppInfoUtils.getAppName())
                                        NotificationUtils.addReminder(
                                            context, AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "！",
                                            0,
                                            0
                                        )
                                    }
                                    EventBus.getDefault().post(EventMessage<Any>(17001))
                                }
                            })
                    } else {
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                }
            }
        )
    }

    /**
     * Checks whether the award may be taken; SkinAwardSubscriber then starts the reward video on 0
     * and passes type and dynamicId on to the award request.
     */
    private fun requestSkinAward2(type: String, dynamicId: Int) {
        val requestReq = SkinCanAwardReq(type, dynamicId)
        val requestJson = RetrofitManager.getInstance().getParams(requestReq)
        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val requestBody = RequestBody.create(mediaType, requestJson)!!
        val sign = MD5Coder.encode(requestJson + requestJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardSubscriber(type, dynamicId))
    }

    /**
     * Requests the newer result from the view model, then shows the same result dialog as
     * showNewerResultDialog using the skin index amounts.
     */
    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        viewModel.loadNewerResult()

        if (OperationNewerResultDialog.getDialog()?.isShowing == true) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(dialogRemind: Boolean) {
                    if (dialogRemind) {
                        RxPermissions(requireActivity())
                            .request(*calendarPermissions)
                            .subscribe(object :
                                Consumer<Boolean?> {
                                @Throws(Exception::class)
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        NotificationUtils.cancelReminder(context, AppInfoUtils.getAppName())
                                        NotificationUtils.addReminder(
                                            context, AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                                "tx_x"
                                            ) + "！",
                                            0,
                                            0
                                        )
                                    }
                                    EventBus.getDefault().post(EventMessage<Any>(17001))
                                }
                            })
                    } else {
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                }
            })
    }

    /**
     * Dismisses the tomorrow-cash dialog if showing, then goes on with doLogin(4).
     */
    private fun dismissTomorrowDialog() {
        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
            OperationTomorrowCashDialog.getDialog()?.dismiss()
        }

        doLogin(4)
    }

    /**
     * 加载并展示激励视频广告
     */
    private fun loadRewardVideo() {
        // Set by any network's reward callback and read by the close callbacks; the outcome is the
        // same as the video branch of status 6 in handleCashData.
        var flag: Boolean = false;
        LoadingDialog.show(requireContext())
        val adLoader = AdLoader(requireActivity())
        // This loader also gets a load-show listener before the reward callbacks are attached.
        adLoader.setAdLoadShowListener(AdLoadShowListener())
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduReward() {
                flag = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    page = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduVideoClick() {
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()

                flag = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    page = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onGdtReward() {
                flag = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    page = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoClick() {
            }

            override fun onGdtVideoComplete() {
            }

            override fun onKsReward() {
                flag = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    page = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsVideoClick() {
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // The elvis throws when the info is null, so the flag only ever takes the info's
                // isReward value.
                flag = windRewardInfo?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()

                if (flag) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    videoRewarded = true

                    page = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobComplete() {
            }

            // A failed load dismisses the dialog and still calls loadBigVideo, only without
            // setting videoRewarded.
            override fun onFail() {
                LoadingDialog.cancel()

                if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                    OperationTomorrowCashDialog.getDialog()?.dismiss()
                }
                page = 1
                mViewModel.loadBigVideo()
            }
        })
        adLoader.load()
    }

    private var currentJump: Int = 0

    private var pageIndex: Int = 0

    private var cashBonusCount: Int = 0

    private var cashRewardIndex: Int = 0

    private var headerShown: Boolean = false

    private var awaitingRefresh: Boolean = false

    private var taskChannel: Int = 0

    private val tabNames: Array<String> = arrayOf()

    private val permissions: Array<String> = phonePermissions

    private fun showSignDialog(amount: String) {
        // Any sign dialog already showing is dismissed before the new one, so its click handler is
        // the one below.
        if (OperationTomorrowSignDialog.dialog != null) {
            if (OperationTomorrowSignDialog.dialog!!.isShowing) {
                OperationTomorrowSignDialog.dialog?.dismiss()
            }
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // The holder is shared by all network callbacks of this one attempt and starts
                // false for each click.
                val isShow = Ref.BooleanRef()
                isShow.element = false
                // The loading dialog stays up until a show, reward, complete, close or fail
                // callback cancels it.
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                adLoader.setLoadListener(FeedAdLoadListener())
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        isShow.element = true
                    }

                    // A rewarded close dismisses the dialog and asks for the sign reward; an
                    // unrewarded close only shows the toast.
                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            viewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoClick() {

                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtReward() {
                        isShow.element = true
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            viewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtVideoClick() {

                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduReward() {
                        isShow.element = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            viewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduVideoClick() {

                    }

                    override fun onBaiduVideoComplete() {

                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobReward(windAdInfo: WindRewardInfo?) {
                        // The assertion throws if the Sigmob callback passes null info.
                        isShow.element = windAdInfo?.isReward!!
                    }

                    override fun onSigmobClick() {

                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            viewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobComplete() {

                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsReward() {
                        isShow.element = true
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isShow.element) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            viewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsVideoClick() {

                    }

                    override fun onKsVideoComplete() {

                    }

                    // A failed load still dismisses the dialog and requests the sign reward.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        viewModel.receiveSignReward()
                    }
                })
                adLoader.load()
            }
        })
    }

    internal fun refreshHomeSkin() {
        HomeSkinHelper.refresh()
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun setAdIndex(index: Int) {
        adIndex = index
    }

    fun isHeaderShown(): Boolean {
        return headerShown
    }

    fun setAwardType(type: Int) {
        awardType = type
    }

    // The type and value arguments are not used by the request.
    fun requestVirtualTask(type: String, value: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // A non-empty package_name opens the task dialog with that task; otherwise a
                    // toast built from replaced text pieces is shown.
                    if (dto.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), dto.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r")
                                + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    fun setAutoGetCount(count: Int) {
        autoGetCount = count
    }

    fun setCashBonusCount(count: Int) {
        cashBonusCount = count
    }

    fun setDataVersion(version: Int) {
        dataVersion = version
    }

    fun setBonusCount2(count: Int) {
        bonusCount2 = count
    }

    fun setDailyLimit(limit: Int) {
        dailyLimit = limit
    }

    fun isCanShow(): Boolean {
        return canShow
    }

    fun setTaskProgress(progress: Int) {
        taskProgress = progress
    }

    fun getAdTypes(): ArrayList<WelfareAdTypeData> {
        return welfareAdTypes
    }

    fun setCsjAdCount(count: Int) {
        csjAdCount = count
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun setMaxItems(maxItems: Int) {
        this.maxItems = maxItems
    }

    fun getCashRewardIndex(): Int {
        return cashRewardIndex
    }

    fun setAwaitingRefresh(refresh: Boolean) {
        awaitingRefresh = refresh
    }

    fun getIndexCursor(): Int {
        return indexCursor
    }

    fun setTaskChannel(taskChannel: Int) {
        this.taskChannel = taskChannel
    }

    fun getCurrentJump(): Int {
        return currentJump
    }

    fun getBonusCount(): Int {
        return bonusCount
    }

    // Routes a jump id to its task; ids without a task here go to the common jump handling.
    fun handleJump(jumpId: Int) {
        // Jump id 39 asks whether an award may be taken and may start a video, while 59 calls the
        // two-argument requestSkinAward, which only shows toasts; 47 opens a random recipe.
        when (jumpId) {
            39 -> requestSkinAward2("ad", 10)
            47 -> fetchCategoryList()
            // The task channel selects which CPA task provider is opened.
            54 -> when (taskChannel) {
                // A denied permission ends the flow silently; a task channel outside 0 to 2 does
                // nothing.
                0 -> RxPermissions(requireActivity()).request(*permissions).subscribe {
                    if (it) {
                        requestVirtualTask("reward", 54)
                    }
                }
                1 -> RxPermissions(requireActivity()).request(*permissions).subscribe {
                    if (it) {
                        // The options carry the user id, the provider credentials, OAID and device
                        // id, and the cut-in type 2; loadTaskList runs right after startSdk.
                        val options = MokuOptions()
                        options.putString("userId", TokenManager.useID.toString())
                        // ConfigManager in this file is the alias of AppConfig, so the other
                        // ConfigManager is written with its full package name.
                        options.putString("appId", com.zaltavia.frame.api.config.ConfigManager.mogu_appid)
                        options.putString("appSecret", com.zaltavia.frame.api.config.ConfigManager.mogu_key)
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.deviceId)
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(requireContext(), options)
                        loadTaskList()
                    }
                }
                2 -> RxPermissions(requireActivity()).request(*permissions).subscribe {
                    if (it) {
                        reportDeviceInfo()
                    }
                }
            }
            // The voice reward asks for a token through onRequestToken and reports coins through
            // onReward.
            58 -> VoiceRewardManager.start(0, object : VoiceRewardManager.Listener {
                override fun onRequestToken() {
                    val content = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(WelfareTokenObserver())
                }

                override fun onReward(coin: Int) {
                    // The coin dialog's complete does nothing here, unlike the award path in
                    // requestSkinAward, which reloads the skin config.
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(),
                        object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                loadExpressAd(fl_layout,
                                    fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                }
            })
            // With a String and an Int this resolves to the public two-argument requestSkinAward,
            // not the private one that sends the award.
            59 -> requestSkinAward("ad", 8)
            else -> ContactServiceManager.jump(jumpId)
        }
    }

    fun getClickCount(): Int {
        return clickCount
    }

    fun getAdIndex(): Int {
        return adIndex
    }

    fun getAwardType(): Int {
        return awardType
    }

    fun getAutoGetCount(): Int {
        return autoGetCount
    }

    fun getCashBonusCount(): Int {
        return cashBonusCount
    }

    fun getDataVersion(): Int {
        return dataVersion
    }

    fun getBonusCount2(): Int {
        return bonusCount2
    }

    fun getDailyLimit(): Int {
        return dailyLimit
    }

    fun getTaskProgress(): Int {
        return taskProgress
    }

    fun getCsjAdCount(): Int {
        return csjAdCount
    }

    fun getTabNames(): Array<String> {
        return tabNames
    }

    fun getMaxItems(): Int {
        return maxItems
    }

    fun isAwaitingRefresh(): Boolean {
        return awaitingRefresh
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin5
    }

    fun getTaskChannel(): Int {
        return taskChannel
    }

    override fun onInvisible() {
        super.onInvisible()
        // The publish floating window is hidden whenever the fragment becomes invisible, and
        // onVisibleResume shows it again.
        PublishTask5FloatWnd.setVisible(View.GONE)
    }

    private var game_2: SVGAParser? = null

    private var game_1: SVGAParser? = null

    var skinPending = false

    private var gdtLoaded = false

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // The floating window is added only when is_skin is true and the publish navigation
        // setting equals 1.
        val navPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isTiming: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (isTiming && navPublish == 1) {
            PublishTask5FloatWnd.addToWindow(requireContext(), UserInfoClickListener())
        }

        // Each SVGA file gets its own parser; decoding finishes asynchronously, so the null checks
        // guard against the view being gone by then.
        game_1 = SVGAParser(requireContext())
        game_1?.let {
            it.decodeFromAssets(
                "operation_home5.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg != null) {
                            svg.setVideoItem(videoItem)
                            // Moves to frame 0 with true, starting the animation from the first
                            // frame.
                            svg.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {

                    }
                })
        }

        // A click on svg or svg1 sets cashRewarded and autoShow before reloading, so the next
        // handleSkinData pass both opens pending pre-tasks and performs the cash-reward login.
        svg.setOnClickListener {
            cashRewarded = true
            autoShow = true
            viewModel.loadCashSkinIndex()
        }

        game_2 = SVGAParser(requireContext())
        game_2?.let {
            it.decodeFromAssets(
                "operation_home5_1.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg1 != null) {
                            svg1.setVideoItem(videoItem)
                            svg1.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {

                    }
                })
        }

        svg1.setOnClickListener {
            cashRewarded = true
            autoShow = true
            viewModel.loadCashSkinIndex()
        }

        // The initial data load goes through the view model; the skin config is loaded by
        // onVisibleResume.
        viewModel.loadHomeData()


    }

    /** The view model's answers reach their handlers: the cash index to handleCashData, the skin index to handleSkinData. */
    override fun observeViewModel() {
        // The fragment itself is the lifecycle owner, so these observers stay registered until the
        // fragment is destroyed, not just its view.
        viewModel.cashIndexEvent.observe(this, Observer { handleCashData(it.data.busData) })
        viewModel.cashSkinIndexEvent.observe(this, Observer { handleSkinData(it.data.busData) })
    }

    override fun onVisibleResume(isViewDestroyed: Boolean?) {
        super.onVisibleResume(isViewDestroyed)
        // The skin config is reloaded on every visible resume, including the first.
        loadSkinConfig()
        // 0 is View.VISIBLE, so the floating window comes back whenever the fragment is visible
        // again.
        PublishTask5FloatWnd.setVisible(0)
        // 非首次显示且没有弹窗在显示时刷新数据
        if (adCount != 0) {
            // The skin index is reloaded only if no ad is loading and none of the listed dialogs
            // is showing, so a resume does not stack a new step on top of an open one.
            if (!adLoading && OperationInvitationDialog.getDialog()?.isShowing != true && OperationGetTaskDialog.getDialog()?.isShowing != true && OperationNewerDialog.getDialog()?.isShowing != true && OperationCashPackageNewDialog.getDialog()?.isShowing != true && OperationGetTaskIngDialog.getDialog()?.isShowing != true && OperationGetTaskIngDialog1.getDialog()?.isShowing != true && OperationCompleteTaskDialog.getDialog()?.isShowing != true && OperationTomorrowCashDialog.getDialog()?.isShowing != true && OperationTaskAcquireAwardDialog.getDialog()?.isShowing != true && OperationReallyAwardDialog.getDialog()?.isShowing != true && OperationDoubleCardDialog.getDialog()?.isShowing != true && OperationDoubleCardResultSkinDialog.getDialog()?.isShowing != true && OperationDoubleCardAwardDialog.getDialog()?.isShowing != true && OperationTomorrowSignDialog.getDialog()?.isShowing != true && OperationNewerResultDialog.getDialog()?.isShowing != true && OperationSkinHomeWithdrawDialog.getDialog()?.isShowing != true && OperationSkinHomeRealnameDialog.getDialog()?.isShowing != true && OperationSkinReallyAwardDialog.getDialog()?.isShowing != true && OperationOpenPermissionDialog.getDialog()?.isShowing != true && OperationOpenPermission2Dialog.getDialog()?.isShowing != true && OperationCsjDdzDialog.getDialog()?.isShowing != true && OperationCsjJszDialog.getDialog()?.isShowing != true && OperationGdtDdzDialog.getDialog()?.isShowing != true && OperationGdtJszDialog.getDialog()?.isShowing != true && OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing != true && OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing != true) {
                if (!awaitingAward) {
                    viewModel.loadCashSkinIndex()
                }
            }
            // Cleared even when a dialog blocked the reload, so it holds back at most one resume.
            awaitingAward = false
        }

        // 增加计数
        adCount++
    }

    /**
     * 请求皮肤领取
     */
    fun requestSkinAward(type: String, num: Int) {
        // Checks only whether an award may be taken; SkinAwardToastSubscriber shows a toast for
        // values 1 and 2 and never starts a video.
        val paramsT = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, num))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsT)
        var dataEncode = MD5Coder.encode(paramsT + paramsT.length)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java).skinCanGetAward(dataEncode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardToastSubscriber())

    }

    override fun onDestroy() {
        super.onDestroy()
        // The floating window is torn down together with the fragment.
        PublishTask5FloatWnd.destroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any?>) {
        // 17001 reloads the skin index as it is, 17003 first sets cashRewarded, 17007 first sets
        // autoShow from gdtLoaded, and 3008 reloads the skin config.
        if (message.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 17003) {
            cashRewarded = true
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 17007) {
            autoShow = gdtLoaded
            viewModel?.loadCashSkinIndex()
        }

        if (message.code == 3008) {
            loadSkinConfig()
        }
    }

    fun loadSkinConfig() {
        // The config id "91" is fixed; the response gives rule_step, task_step and the rule menu.
        var params = RetrofitManager.getInstance().getParams(ZbIdReq("91"))
        var requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        var dataEncode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).getSkinHomeConfig(dataEncode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(respDTO: RespDTO<SkinConfigData>) {
                    val busData = respDTO.data.busData
                    currentJump = respDTO.data.busData.rule_step
                    // rule_step is kept in currentJump and in SharedPreferences under
                    // skin_current_step.
                    SPUtils.getInstance().put("skin_current_step", currentJump)
                    taskProgress = respDTO.data.busData.task_step
                    // Entries 5 to 11 of rule_menu go to iv5 to iv11, so the menu must have at
                    // least 12 entries or the index access throws.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[5].img,
                        iv5
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[6].img,
                        iv6
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[7].img,
                        iv7
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[8].img,
                        iv8
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[9].img,
                        iv9
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[10].img,
                        iv10
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + busData.rule_menu[11].img,
                        iv11
                    )

                    // Each click reads jump_id from the busData of the latest response, and each
                    // reload replaces the listeners.
                    iv5.setOnClickListener {
                        handleJump(busData.rule_menu[5].jump_id)
                    }
                    iv6.setOnClickListener {
                        handleJump(busData.rule_menu[6].jump_id)
                    }
                    iv7.setOnClickListener {
                        handleJump(busData.rule_menu[7].jump_id)
                    }
                    iv8.setOnClickListener {
                        handleJump(busData.rule_menu[8].jump_id)
                    }
                    iv9.setOnClickListener {
                        handleJump(busData.rule_menu[9].jump_id)
                    }
                    iv10.setOnClickListener {
                        handleJump(busData.rule_menu[10].jump_id)
                    }
                    iv11.setOnClickListener {
                        handleJump(busData.rule_menu[11].jump_id)
                    }

                }

            })
    }

    private var isReward = false

    fun setScrollOffset(offset: Int) {
        // The value is stored in retryCount, which getRetryCount returns.
        retryCount = offset
    }

    private var hasTasks: Boolean = false

    private var viewCache: HashMap<Int, View?>? = null



    fun setLoadingMore(loadingMore: Boolean) {
        // The value is stored in headerShown, which isHeaderShown returns.
        headerShown = loadingMore
    }

    fun setEnabled(enabled: Boolean) {
        // Called by the two ad loaders after they show a dialog; handleSkinData reads canShow to
        // pick the network tried first.
        canShow = enabled
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    fun setPageSize(pageSize: Int) {
        // The value is stored in indexCursor, which getIndexCursor returns.
        indexCursor = pageSize
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The assertion throws if the factory's create returns null.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    fun setTabIndex(index: Int) {
        // The value is stored in cashRewardIndex, which getCashRewardIndex returns.
        cashRewardIndex = index
    }

    fun setSelectedPosition(position: Int) {
        // The value is stored in autoGetCount, the same field setAutoGetCount writes.
        autoGetCount = position
    }

    fun reportDeviceInfo() {
        // Builds the same user JSON as doLogin, reading TokenManager through properties, and
        // passes an empty callback, so the returned info is not saved.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.useID)
        userInfo.addProperty("name", TokenManager.nickname)
        userInfo.addProperty("head_img", TokenManager.headimgurl)
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.openid)
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString()) { }
    }

    fun setRetryCount(count: Int) {
        // The value is stored in awardType, the same field setAwardType writes.
        awardType = count
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // The list is requested when at least one of OAID or device id is non-empty; with both
        // empty nothing happens.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // Requests page 1 with 100 entries per page; the callback opens one of the cpa tasks.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100,
                MokuTaskCallback(Ref.ObjectRef()))
        }
    }

    fun hasTasks(): Boolean {
        return hasTasks
    }

    override fun initListener() {

    }

    /**
     * The cached views belong to the destroyed view hierarchy, so the cache is cleared along with
     * it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }



    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Creates the map on first use, then returns the cached view for the id or looks it up in the
     * current view and caches it.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        // A null entry is looked up again on each call, so an id not found earlier is tried again
        // later.
        if (cachedView == null) {
            // Returns null while the fragment has no view, and caches nothing in that case.
            val view = view ?: return null
            cachedView = view.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Holds the fragment and skin index for the newer dialog's acquire click.
     */
    class NewerDialogClickListener(
        val fragment: OperationHomeSkin5Fragment,
        val skinData: YwCashSkinIndexData
    ) : OperationNewerDialog.OnClick {
        override fun acquire() {
            // The flag is true only after a rewarded video; showNewerDialog resets it to false, so
            // the first click after the dialog opens always goes to the video.
            if (SPUtils.getInstance().get("key_operation_skin_newer_video", false)) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                // Dismisses the newer dialog, then shows the skin result dialog through the
                // companion helper.
                OperationHomeSkin5Fragment.onSkinNewerLoaded(fragment,skinData)
            } else {
                // the reward video has to be watched once before the award can be taken
                val rewarded = Ref.BooleanRef()
                rewarded.element = false

                LoadingDialog.show(fragment.requireContext())

                // The reward callback gets this listener and the shared flag, so it can act on the
                // outcome once the video ends.
                FloatingWindow4(fragment.requireActivity()).apply {
                    setAdLoadListener(RewardAdLoadListener())
                    setRewardVideoListener(RewardAdCallback(this@NewerDialogClickListener, rewarded))
                }.show()

            }
        }
    }
}
