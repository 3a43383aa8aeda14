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
import n.a.a.c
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
import lib.app.util.helper.CoinTaskHelper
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

class OperationHomeSkin5Fragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * 点击事件
     */
    internal inner class UserInfoClickListener : PublishTask5FloatWnd.ClickListener {
        override fun click() {
            val json = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            // The same json string is both the request body and the signature input, so they must
            // stay identical. The signature is MD5 of the json followed by its length in decimal:
            // a 12-character json is hashed as json + "12".
            RetrofitManager.getInstance().commonService
                .getUserBaseInfo(MD5Coder.encode(json + json.length), body)
                .compose<RespDTO<UserBaseInfoRsp>>(RxAdapter.schedulersTransformer())
                .compose<RespDTO<UserBaseInfoRsp>>(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber())

        }

        internal inner class UserInfoSubscriber : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
                val busData = respDTO.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headimgurl = busData.headimgurl
                // Only auth == 1 continues to login. Any other value shows the real-name tips
                // dialog, whose jump opens RealNameActivity.
                if (busData.auth == 1) {
                    // The notice dialog appears while "is_look_publish_note" is false, which is
                    // also the default when it is unset. This code only reads the flag and never
                    // sets it.
                    val isLook = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                    if (!isLook) {
                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                            override fun complete() {
                                // An empty union_id forces a WeChat login first. The values
                                // returned by loginSuccess are ignored, and loadLoginZb still uses
                                // the fields from busData. Failure and cancel both stop with the
                                // same toast.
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

                        })
                    } else {
                        // This repeats the branch inside the notice dialog's complete(), without
                        // the dialog. Keep both in step.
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
                    RealNameTipsDialog.show(requireContext(), RealNameJumpClick())
                }
            }
        }
    }

    internal class RealNameJumpClick : RealNameTipsDialog.OnClick {
        override fun jump() {
            RouteNavigator.open("/moduleMine/RealNameActivity")
        }
    }

    /**
     * 领取奖励
     */
    internal class AcquireAwardClick : OperationTaskAcquireAwardDialog.OnClick {
        override fun acquire() {
            val eventMessage = EventMessage<Any>(17001)
            c.f().q(eventMessage)
        }
    }

    /**
     * 随机打开一个菜谱详情
     */
    internal class RandomMenuSubscriber : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(categoryDataRespDTO: RespDTO<CategoryData>) {
            val categoryDataList = categoryDataRespDTO.data.busData
            // This picks one element at random. An empty list makes [0] throw
            // IndexOutOfBoundsException.
            val busData = categoryDataList.shuffled().take(1)[0]
            // Only these five fields are copied. Every other property takes its constructor
            // default.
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
        override fun onNext(secretInstructionsRewardsRespDTO: RespDTO<SkinCanAwardData>) {
            val skinCanAwardData = secretInstructionsRewardsRespDTO.data.busData
            // Only 1 and 2 show a toast. Any other value, including 0, does nothing here.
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
            // This throws NullPointerException if the loader reports a null adId.
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * 领奖
     */
    internal inner class SkinAwardSubscriber(private val slot: String, private val count: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(secretInstructionsRewardsRespDTO: RespDTO<SkinCanAwardData>) {
            val skinCanAwardData = secretInstructionsRewardsRespDTO.data.busData
            // 0 plays a rewarded video, 1 asks the user to come back later, and 2 means today's
            // quota is used up. Other values do nothing.
            when (skinCanAwardData.can) {
                0 -> //激励视频
                {

                    // Only onReward sets this flag. handleRewardResult receives the Boolean by
                    // value, so it sees the flag as it was when that callback fired.
                    var rewarded = false

                    // The loading dialog is closed by any of the four show callbacks or by fail.
                    // The success callbacks never close it.
                    LoadingDialog.show(requireContext())

                    val adLoader = AdLoader(requireActivity())
                    adLoader.setLoadListener(AdLoadListener())
                    adLoader.setPlayCallback(object : AdLoader.PlayCallback {

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        // Sigmob and Rs handle the reward when the ad is shown. Csj and Gdt handle
                        // it in their success callbacks.
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                            requestSkinAward(rewarded, slot, count)
                        }

                        override fun onRsShow() {
                            LoadingDialog.cancel()
                            requestSkinAward(rewarded, slot, count)
                        }

                        override fun onReward() {
                            rewarded = true
                        }

                        override fun onCsjSuccess() {
                            // The first argument tells the networks apart: "1" Csj, "2" Gdt, "3"
                            // Sigmob, "4" Rs.
                            ReportManager.reportAdComplete("1", 1)
                            requestSkinAward(rewarded, slot, count)
                        }

                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2", 1)
                            requestSkinAward(rewarded, slot, count)
                        }

                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3", 1)
                        }

                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4", 1)
                        }

                        // On failure no reward result is handled. The user only sees the toast.
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                    })
                    // The listener and callbacks are set before load so that no event is missed.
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
        override fun acquire() {

        }
    }

    /**
     * 可领双倍时发送事件，否则提示还有未领取的奖励
     */
    object AsoEnterObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
        override fun onChanged(respDTO: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            // When get_double_count10 is true, event 6014 is posted. Otherwise only the toast is
            // shown.
            if (respDTO.data.busData.get_double_count10) {
                val eventMessage = EventMessage<Any>(6014)
                c.f().q(eventMessage)
            } else {
                // The message is assembled from four replaceText lookups between fixed text.
                ToastUtil.showToast("您还有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未领取")
            }
        }

    }

    companion object {
        var defaultCount = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin5Fragment {
            return OperationHomeSkin5Fragment()
        }
        var limit: Int = 30

        fun getCardIndex(): Int {
            return limit
        }



        fun applyStep(step: Int) {
            waitSeconds = step
        }
        /**
         * This value lives in the companion object, so every instance of this fragment shares it.
         */
        var waitSeconds: Int = 0
        var index = 0

        fun currentWaitSeconds(): Int {
            return waitSeconds
        }

        @JvmStatic
        fun getInstance(): OperationHomeSkin5Fragment {
            return OperationHomeSkin5Fragment()
        }
    }

    private var clickCount = 0

    private var bonusCount = 0

    var autoRefresh = true

    private var adRequestCount = 0

    var adIndex = 0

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

    var awardType = 0

    private var withdrawCount = 0

    var autoGetCount = 0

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

    var page = 1

    var autoShow = true

    var awaitingReward = true

    private var cardAmount: String = ""

    var taskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    var pageSize = 10

    var pendingCount = 1

    private var delayMillis = 800L

    var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())

    var showTaskEnabled = true

    var autoCashFlag = true

    var autoShowAward = true

    var firstResume = true

    var cashIndex = 3

    var maxItems = 10

    private var rewardLimit = 5

    private var videoLimit = 5

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    private val phonePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    private fun loadCsjFeedAd(itemType: Int, data: YwCashSkinIndexData.Wait_get) {
        val adJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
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

            var codeId=""
            ads_item?.let {
                for(adItem in it){
                    if(adItem.getAd_id() == "1"){
                        codeId = adItem.getCode()!!;
                    }
                }

                val mTTAdManager: TTAdManager? = AdManagerHolder.get()
                mTTAdManager?.let{

                    var myAdList = it.createAdNative(requireContext());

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
                                val filteredAds = ArrayList<TTFeedAd>()
                                for(element in ads){
                                    if(!AppInfoUtils.getAllAppName(requireContext()).contains(element.title))
                                        filteredAds.add(element)
                                }

                                if(!filteredAds.isNullOrEmpty()){
                                    var isJszShow = false

                                    var textJszJump2: TTFeedAd? = null
                                    for (ad in filteredAds) {
                                        if (ad.interactionType == 4) {
                                            isJszShow = true
                                            textJszJump2 = ad
                                            break
                                        }
                                    }

                                    if (isJszShow) {
                                        LoadingDialog.cancel()
                                        val shownDialog = OperationCsjJszDialog.dialog
                                        if (shownDialog != null && shownDialog.isShowing) {
                                            OperationCsjJszDialog.dialog?.dismiss()
                                        }
                                        OperationCsjJszDialog.show(requireContext(),
                                            data,
                                            textJszJump2!!)
                                        setEnabled(false)
                                    } else {
                                        loadGdtNativeAd(2, data)
                                    }
                                }else{
                                    loadGdtNativeAd(2, data)
                                }
                            }

                            override fun onError(op: Int, message: String?) {
                                Log.e("onADLoadErrorcsj--->", op.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)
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

                        })


                }
            }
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
        }
    }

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
                                for (ad in uninstalledAds) {
                                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", ad.title)
                                    if (ad.isAppAd) {
                                        adData = ad
                                        isAppAdFound = true
                                        break
                                    }
                                }

                                if (isAppAdFound) {
                                    LoadingDialog.cancel()
                                    val shownDialog = OperationGdtJszDialog.dialog
                                    if (shownDialog != null && shownDialog.isShowing) {
                                        OperationGdtJszDialog.dialog?.dismiss()
                                    }
                                    OperationGdtJszDialog.show(requireContext(), data, adData!!)
                                    setEnabled(true)
                                } else {
                                    loadCsjFeedAd(2, data)
                                }
                            }else{
                                loadCsjFeedAd(2, data)
                            }
                        }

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
        }
    }

    private fun requestDyRecommendList(type: Int) {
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
                    taskAdapter.setList(list)
                }
            })
    }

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
        val activity: Activity =
            ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(activity).apply {
            setAdLoadCallback(AdLoadCallback())
            setNativeExpressAdCallback(NativeExpressAdCallback())
        }.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }



    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)

        val shownDialog = OperationNewerDialog.dialog
        if (shownDialog != null && shownDialog.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(
            requireContext(),
            data.max_cash_bonus,
            NewerDialogClickListener(this, data)
        )
    }

    private var tomorrowRewarded = false

    private var contentParent: ViewGroup? = null

    private var viewInitialized = false

    private var canShow = true

    private var selectedType = 1

    private var showCount = 0

    private var adLoaded = false

    private var adCount = 0

    val skinNames: Array<String>

    private val skinTexts: Array<String>

    private fun requestSkinAward(
        isReward: Boolean,
        str: String,
        i: Int
    ) {

        if (isReward) {
            val string: String = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
            var v = MD5Coder.encode((string + string.length))
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getToken(v, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(response: RespDTO<SkinTokenData>) {
                        var stringData: String = MD5Coder.getSHA256StrJava(response.data.busData.token)
                        //第二次加密
                        val encData2 = MD5Coder.getSHA256StrJava(
                            stringData.substring(
                                10,
                                40
                            )
                        )
                        val finalData = encData2.substring(10, 50)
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
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .skinGetAward(v, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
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

    private fun doLogin(data: Int) {
        if (TokenManager.getZBToken() != "" && ConfigManager.getInstance().getImei() != "") {
            mViewModel.loadTaskDetail(data)
        } else {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) { info ->
                TokenManager.saveZBToken(info)
                mViewModel.loadTaskDetail(data)
            }
        }
    }

    private fun handleSkinData(data: YwCashSkinIndexData) {
        if (!data.pre_tasks.complete) {
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            if (autoShow) {
                data.pre_tasks.wait_get.takeIf { it.isNotEmpty() }?.let {
                    when (data.pre_tasks.wait_get[0].action) {
                        1 -> {
                            if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                                OperationOpenPermissionDialog.dialog?.dismiss()
                            }
                            OperationOpenPermissionDialog.show(requireContext(), data.pre_tasks.wait_get[0])
                        }
                        2 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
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
                            OperationSkinHomeWithdrawDialog.show(
                                requireContext(),
                                data.pre_tasks.wait_get[0].has,
                                data.pre_tasks.wait_get[0].need,
                                object : OperationSkinHomeWithdrawDialog.OnClick {
                                    override fun playVideo() {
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

                                                override fun onError() {
                                                    LoadingDialog.cancel()
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    autoRefresh = false
                                                    tomorrowRewarded = true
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
                                        val string: String = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.pre_tasks.wait_get[0].id.toInt(), true))
                                        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                                        val v = MD5Coder.encode(string + string.length)
                                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getCompletePreTask(v, requestBody)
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
            if (!data.has_tomorrow_cash) {
                showNewerDialog(data)
            } else {
                mViewModel.checkNextDialog()
            }
        } else if (cashRewarded) {
            cardAmount = data.double_card_amount
            if (data.double_card_amount == "0") {
                doLogin(0)
            } else {
                doLogin(3)
            }
            cashRewarded = false
        } else {
            mViewModel.checkNextDialog()
        }
        autoShow = gdtAdLoaded
    }

    private var containerView: ViewGroup? = null

    // 为 true 时在 STATUS0 下强制执行第 0 步
    private var forceShowStep = false

    private var videoRewarded = false

    private var taskProgress = 0

    /**
     * Dispatches on the server status in the cash index data. Each status either shows its dialog
     * or goes straight to a numbered step through ensureLoginAndRun. Statuses with no branch here
     * only reach the flag reset at the end.
     */
    private fun handleCashData(it: YwCashIndexData) {
         when (it.status) {
                    YwStatusEnum.STATUS0.status -> {

                        // This check and the sign-package check below are independent. When both
                        // hold, step 0 is requested twice in the same pass.
                        if (forceShowStep) {
                            doLogin(0)
                        }
                        if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignEnabled) {
                            doLogin(0)
                        }
                    }
                    YwStatusEnum.STATUS1.status -> {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            OperationNewerDialog.show(requireContext(), it.max_cash_bonus, NewerDialogClickHandler(this, it))

                    }
                    YwStatusEnum.STATUS2.status -> {
                        // Any dialog of this type that is still showing is dismissed first, so a
                        // repeated status does not stack a second copy. The same pattern is used
                        // before every show below.
                        if (OperationCashPackageNewDialog.dialog?.isShowing == true) OperationCashPackageNewDialog.dialog?.dismiss()
                        OperationCashPackageNewDialog.show(requireContext(),it.today_amount,object : OperationCashPackageNewDialog.OnClick {
                            override fun acquire() {
                                // For STATUS2, cardAmount is only assigned once the user taps
                                // acquire. Until then it keeps its previous value.
                                cardAmount = it.today_amount
                                doLogin(1)
                            }
                        })

                    }
                    YwStatusEnum.STATUS3.status -> {
                        // STATUS3 skips the dialog and goes straight to step 1 with today's
                        // amount.
                        cardAmount = it.today_amount
                        doLogin(1)
                    }
                    YwStatusEnum.STATUS4.status -> {
                        if (OperationCompleteTaskDialog.dialog?.isShowing == true) OperationCompleteTaskDialog.dialog?.dismiss()
                        OperationCompleteTaskDialog.show(requireContext(),it.today_amount,   CashKeepPageClickHandler())

                    }

                    YwStatusEnum.STATUS6.status -> {
                        // With bigger_type 0, nothing is shown for STATUS6. Types other than 1, 2
                        // and 3 show the dialog, but tapping it does nothing.
                        if (it.bigger_type != 0) {
                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) OperationTomorrowCashDialog.dialog?.dismiss()
                            OperationTomorrowCashDialog.show(requireContext(),it.is_first_bigger,it.tomorrow_amount,object :
                                OperationTomorrowCashDialog.OnClick {
                                override fun big() {
                                    when(it.bigger_type) {
                                        1 -> {
                                            if (it.first_bigger_need_ad) {
                                                // 激励视频是否已发放奖励
                                                var rewardComplete = false
                                                // Stays up until a show, reward, close or fail
                                                // callback cancels it. Every ad network's show
                                                // callback cancels it, so it never covers the video.
                                                LoadingDialog.show(requireContext())
                                                val floatingWindow = FloatingWindow(requireActivity())
                                                floatingWindow.setPreLoadListener(AdPreloadListener())
                                                floatingWindow.setRewardVideoListener(object :
                                                    FloatingWindow.RewardVideoListener {

                                                    // All the close callbacks follow the same rule. If
                                                    // rewardComplete is set, they dismiss the dialog,
                                                    // mark the video as rewarded and load with page 1.
                                                    // Otherwise they only show the toast.
                                                    override fun onBaiduAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (rewardComplete) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            // videoRewarded and page are assigned before
                                                            // loadBigVideo is called. They already hold these
                                                            // values when the request is made.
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

                                                    // The CSJ reward callback also cancels the loading
                                                    // dialog. The other networks' reward callbacks leave
                                                    // it alone.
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

                                                    // When the ad fails to load, the flow still goes on
                                                    // to loadBigVideo with page 1. videoRewarded is not
                                                    // set here, so it keeps its earlier value.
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
                                                        // Unlike the other networks, Sigmob's reward can
                                                        // also be false. The flag follows info.isReward
                                                        // instead of being set to true unconditionally.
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
                                        // Type 2 leaves the tomorrow-cash dialog open. Only types
                                        // 1 and 3 dismiss it.
                                        2 -> {
                                            viewModel.loadDoubleCard(0)
                                        }
                                        3 -> {
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) OperationTomorrowCashDialog.dialog?.dismiss()
                                            // Reads the stored cashIndexData field, not the data
                                            // passed in, so the field must already be set when
                                            // this runs.
                                            cardAmount = cashIndexData?.double_card_amount!!.toString()
                                            doLogin(4)
                                        }
                                    }
                                }

                            })
                        }

                    }
                    YwStatusEnum.STATUS7.status -> {
                        // STATUS7 and STATUS8 take the same path: step 3 with the double-card
                        // amount as cardAmount.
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
                                // The withdrawal uses the double_card_id from the data that opened
                                // this dialog.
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
                                if (isRemind) {
                                    // The notification is posted only when every requested
                                    // permission is granted. loadCashReward runs in both cases, so
                                    // refusing the permissions never blocks the reward.
                                    RxPermissions(requireActivity())
                                        .request(*calendarPermissions)
                                        .subscribe {
                                            if (it) {
                                                // The app's existing notifications are cleared
                                                // first, so repeated taps leave a single reminder.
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
                        // Same step as bigger_type 3 in STATUS6, but it is reached without showing
                        // a dialog.
                        cardAmount = cashIndexData?.double_card_amount!!.toString()
                        doLogin(4)
                    }
                    YwStatusEnum.STATUS103.status -> {
                        if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                            OperationTaskAcquireAwardDialog.dialog?.dismiss()
                        }
                        OperationTaskAcquireAwardDialog.show(requireContext(), 2, it.task_amount, it.tomorrow_amount, AcquireAwardClick())
                    }

                }
        // These three flags are cleared after every dispatch, whichever branch ran. A forced or
        // requested step 0 therefore fires for one delivery of data only, and must be re-armed
        // before the next one.
        forceShowStep = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.isSignEnabled = false
    }

    private var currentIndex = 0

    private var firstLoad = true

    private var skinLoaded = false

    private fun fetchCategoryList() {
        val requestJson = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val requestBody = RequestBody.create(mediaType, requestJson)!!
        val sign = MD5Coder.encode(requestJson + requestJson.length)
        RetrofitManager.getInstance().getmRetrofit().g(AppApi::class.java)
            .getSkinCaipuList(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomMenuSubscriber())
    }

    private fun showNewerResultDialog(data: YwCashIndexData) {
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
                        i.n0.a.c(requireActivity())
                            .q(*permissions)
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
                                    n.a.a.c.f().q(EventMessage<Any>(17001))
                                }
                            })
                    } else {
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            }
        )
    }

    private fun requestSkinAward2(type: String, dynamicId: Int) {
        val requestReq = SkinCanAwardReq(type, dynamicId)
        val requestJson = RetrofitManager.getInstance().getParams(requestReq)
        val mediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val requestBody = RequestBody.create(mediaType, requestJson)!!
        val sign = MD5Coder.encode(requestJson + requestJson.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardSubscriber(type, dynamicId))
    }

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
                        i.n0.a.c(requireActivity())
                            .q(*permissions)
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
                                    n.a.a.c.f().q(EventMessage<Any>(17001))
                                }
                            })
                    } else {
                        n.a.a.c.f().q(EventMessage<Any>(17001))
                    }
                }
            })
    }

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
        var flag: Boolean = false;
        LoadingDialog.show(requireContext())
        val adLoader = AdLoader(requireActivity())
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

    private val tabNames: Array<String>

    private val permissions: Array<String>

    private fun showSignDialog(amount: String) {
        // Any sign dialog still on screen is dismissed first, so only the one opened below is
        // showing.
        if (OperationTomorrowSignDialog.dialog != null) {
            if (OperationTomorrowSignDialog.dialog!!.isShowing) {
                OperationTomorrowSignDialog.dialog?.dismiss()
            }
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // One flag is shared by every callback of this single ad load. A reward callback
                // from any ad network sets it, and the matching close callback reads it to decide
                // whether the reward is granted.
                val isShow = Ref.BooleanRef()
                isShow.element = false
                // The loading dialog stays up until a show, reward, complete or close callback
                // cancels it.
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

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        // The reward is requested only on close and only if a reward callback
                        // fired first. Otherwise the user gets a toast and the sign dialog is left
                        // open so the video can be tried again.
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
                        // The flag takes the reward info's own isReward value, so a false result
                        // here clears an earlier true.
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

                    // If the ad fails, the sign reward is still requested, without the
                    // watched-video check the close callbacks apply.
                    override fun onFail() {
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

    private fun refreshHomeSkin() {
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
        // The sign is the MD5 of the request body followed by its own length. For a body of "{}"
        // (length 2), the string hashed is "{}2".
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // An empty package name means no task was returned, so a toast is shown
                    // instead of the task dialog.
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

    /**
     * Callers receive this fragment's own list instance, so any change they make to it is seen
     * here too.
     */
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
        when (jumpId) {
            39 -> requestSkinAward2("ad", 10)
            47 -> fetchCategoryList()
            // The task channel selects which CPA task provider is opened.
            54 -> when (taskChannel) {
                0 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        requestVirtualTask("reward", 54)
                    }
                }
                1 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        val options = MokuOptions()
                        // The user id is sent as its string form, and the app id and secret come
                        // from ConfigManager.
                        options.putString("userId", TokenManager.useID.toString())
                        options.putString("appId", com.zaltavia.frame.api.config.ConfigManager.mogu_appid)
                        options.putString("appSecret", com.zaltavia.frame.api.config.ConfigManager.mogu_key)
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.deviceId)
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(requireContext(), options)
                        // The task list is loaded right after the SDK is started, within the same
                        // callback.
                        loadTaskList()
                    }
                }
                2 -> i.n0.a.c(requireActivity()).q(*permissions).subscribe {
                    if (it) {
                        reportDeviceInfo()
                    }
                }
            }
            58 -> CoinTaskHelper.start(0, object : CoinTaskHelper.Listener {
                override fun onRequestToken() {
                    // The token request is signed the same way as the virtual task request: the
                    // MD5 of the body followed by its length.
                    val content = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(TokenObserver())
                }

                // The earned coin count is passed to the account dialog as a string.
                override fun onReward(coin: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(),
                        object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                // The dialog's four ad containers are handed on unchanged,
                                // together with this fragment.
                                loadExpressAd(fl_layout,
                                    fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                }
            })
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
        // The floating publish-task window is hidden whenever this fragment stops being visible,
        // after the base class has run.
        PublishTask5FloatWnd.setVisible(View.GONE)
    }

    private var game_2: SVGAParser? = null

    private var game_1: SVGAParser? = null

    var skinPending = false

    private var gdtLoaded = false

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        val navPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isTiming: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (isTiming && navPublish == 1) {
            PublishTask5FloatWnd.addToWindow(requireContext(), UserInfoClickListener())
        }

        game_1 = SVGAParser(requireContext())
        game_1?.let {
            it.decodeFromAssets(
                "operation_home5.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg != null) {
                            svg.setVideoItem(videoItem)
                            svg.stepToFrame(0, true)
                        }
                    }

                    override fun onError() {

                    }
                })
        }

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

        viewModel.loadHomeData()


    }

    override fun onVisibleResume(isViewDestroyed: Boolean?) {
        super.onVisibleResume(isViewDestroyed)
        loadSkinConfig()
        PublishTask5FloatWnd.setVisible(0)
        // 非首次显示且没有弹窗在显示时刷新数据
        if (adCount != 0) {
            if (!adLoading && OperationInvitationDialog.getDialog()?.isShowing != true && OperationGetTaskDialog.getDialog()?.isShowing != true && OperationNewerDialog.getDialog()?.isShowing != true && OperationCashPackageNewDialog.getDialog()?.isShowing != true && OperationGetTaskIngDialog.getDialog()?.isShowing != true && OperationGetTaskIngDialog1.getDialog()?.isShowing != true && OperationCompleteTaskDialog.getDialog()?.isShowing != true && OperationTomorrowCashDialog.getDialog()?.isShowing != true && OperationTaskAcquireAwardDialog.getDialog()?.isShowing != true && OperationReallyAwardDialog.getDialog()?.isShowing != true && OperationDoubleCardDialog.getDialog()?.isShowing != true && OperationDoubleCardResultSkinDialog.getDialog()?.isShowing != true && OperationDoubleCardAwardDialog.getDialog()?.isShowing != true && OperationTomorrowSignDialog.getDialog()?.isShowing != true && OperationNewerResultDialog.getDialog()?.isShowing != true && OperationSkinHomeWithdrawDialog.getDialog()?.isShowing != true && OperationSkinHomeRealnameDialog.getDialog()?.isShowing != true && OperationSkinReallyAwardDialog.getDialog()?.isShowing != true && OperationOpenPermissionDialog.getDialog()?.isShowing != true && OperationOpenPermission2Dialog.getDialog()?.isShowing != true && OperationCsjDdzDialog.getDialog()?.isShowing != true && OperationCsjJszDialog.getDialog()?.isShowing != true && OperationGdtDdzDialog.getDialog()?.isShowing != true && OperationGdtJszDialog.getDialog()?.isShowing != true && OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing != true && OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing != true) {
                if (!awaitingAward) {
                    viewModel.loadCashSkinIndex()
                }
            }
            awaitingAward = false
        }

        // 增加计数
        adCount++
    }

    /**
     * 请求皮肤领取
     */
    fun requestSkinAward(type: String, num: Int) {
        val paramsT = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, num))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsT)
        var dataEncode = MD5Coder.encode(paramsT + paramsT.length)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .g(CommonService::class.java).skinCanGetAward(dataEncode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardToastSubscriber())

    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        getText = true
        getData = true
        EasyFloat.hide(Constant.CASH_FLOAT)


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any?>) {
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
        var params = RetrofitManager.getInstance().getParams(ZbIdReq("91"))
        var requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        var dataEncode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .g(CommonService::class.java).getSkinHomeConfig(dataEncode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(respDTO: RespDTO<SkinConfigData>) {
                    val busData = respDTO.data.busData
                    currentJump = respDTO.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", currentJump)
                    taskProgress = respDTO.data.busData.task_step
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

    private var step = 0

    private var jumpType = ""

    private var isAutoShow = false

    lateinit var fragmentView: View

    private var isShowing = false

    private var isFirst = true

    private lateinit var searchKeyword1: String

    private val desc = arrayOf(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)

    val desc1 = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    private lateinit var scanOrderViewModel: ScanOrderViewModel

    var withdrawData: YwWithdrawDoubleCardIndexData? = null

    var flag = true

    private var isVisible = false

    private var isDialog = false

    private var isAutoRefresh = false

    // set while an update dialog for a newer version is shown
    private var hasNewVersion = false

    private var isNewerRewarded = false

    // when set, the next scan order result reloads the skin index
    private var refreshOnScanOrder = false


    private val dialogs: MutableList<AppCompatDialog> by lazy { java.util.ArrayList<AppCompatDialog>() }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.app_operation_fragment_home_skin5
    }


    override fun initView(savedInstanceState: Bundle?) {
        transparentStatusBar()
        val _statusBarView = getViewById<View>(R.id.status_bar)
        val layoutParams = _statusBarView.layoutParams as AutoLinearLayout.LayoutParams
        layoutParams.height = ScreenUtils.getStatusBarHeight(requireActivity())
        _statusBarView.layoutParams = layoutParams
        _statusBarView.setBackgroundResource(R.color.color_transparent)
        transparentStatusBar()
        // The stored "usage" flag is refreshed here and in onStop.
        if (AppOpenUtils.hasUsageStatsPermission(context!!)) {
            SPUtils.getInstance().put("usage", true)
        } else {
            SPUtils.getInstance().put("usage", false)
        }
        val upDialog = SPUtils.getInstance().get("that_day_req_task_dialog",false)
        if (upDialog!=null){
            if (upDialog as Boolean){
            val desc = arrayOf(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)
            if (!EasyPermissions.hasPermissions(context!!, *desc)) {
                EasyPermissions.requestPermissions(this, "为了更好的为您提供金币查询服务，需要您同意手机权限", 1, *desc)
            } else {
                if (AppOpenUtils.hasUsageStatsPermission(context!!) && AppOpenUtils.hasFloatingPermission(
                        context!!
                    ) ){
                    // "that_day" defaults to true and is set false after the tool dialog is shown.
                    // It is reset to true whenever either permission is missing, so the dialog
                    // returns once both are granted again.
                    val that_day = SPUtils.getInstance().get("that_day",true)
                    if (that_day!=null){
                        if (that_day as Boolean){
                            OperationToolTaskDialog.show(context!!) {  }
                            SPUtils.getInstance().put("that_day",false)
                        }
                    }
                }else {
                    SPUtils.getInstance().put("that_day",true)
                }

            }
            }
        }


        var localName = POFlyhop.getBuydata(Constant.SPS_USER_MAIL, "")
        if (localName == "fffffffffff") {
        } else {
            if (localName != null && localName.length > 6)
                localName = localName.substring(0, 6) + "****"
        }
        localName = POFlyhop.getBuydata(Constant.SPS_USER_MAIL, "666")
        setOnClick(getViewById(R.id.iv_skin1), getViewById(R.id.iv_coin), getViewById(R.id.iv_card), getViewById(R.id.iv_more), getViewById(R.id.iv_fcmessage),getViewById(R.id.fl_tv))
        (getViewById(R.id.iv_skin) as AutoRelativeLayout).post {
            val layoutParams =
                (getViewById(R.id.iv_skin) as AutoRelativeLayout).layoutParams as AutoLinearLayout.LayoutParams
            layoutParams.height = height
            layoutParams.width = width
            (getViewById(R.id.iv_skin) as AutoRelativeLayout).layoutParams = layoutParams
        }

        (getViewById(R.id.iv_skin_pic) as ImageView).post {
            // Params and Params1 are the same object from iv_skin_pic, so the hand view shares its
            // size and margins.
            val Params =
                (getViewById(R.id.iv_skin_pic) as ImageView).layoutParams as AutoRelativeLayout.LayoutParams

            Params.height = th
            Params.width = tw
            (getViewById(R.id.iv_skin_pic_hand) as ImageView).layoutParams = Params
            val Params1 =
                (getViewById(R.id.iv_skin_pic) as ImageView).layoutParams as AutoRelativeLayout.LayoutParams
            Params1.height = th
            Params1.width = tw
            // Centers roughly by fractions of the free space. For example, a width of 1080 with tw
            // 600 gives a start margin of 208. A height of 1920 with th 1000 gives a top margin of
            // 766.
            Params1.setMarginStart(((width - tw) / 2.3).toInt())
            Params1.setMargins(0, ((height - th) / 1.2).toInt(), 0, 0)
            (getViewById(R.id.iv_skin_pic) as ImageView).layoutParams = Params1
        }

    }

    var th = 0

    var tw = 0

    var height = 0

    var width = 0

    override fun onStart() {
        super.onStart()
        isAutoRefresh = true
        setLightMode(requireActivity(),  Color.WHITE)
        val versionNum = SPUtils.getInstance().get(Constant.got_version_num,0)?:0

        // Resumes the update flow only when the stored version is newer than the installed one,
        // the dialog flag is set, and OperationLaunchNewActivity is on top.
        if (versionNum as Int>AppInfoUtils.getVersionCode()){
            if (isDialog && ActivityUtils.getTopActivity() is OperationLaunchNewActivity){
                `continue`(activity!!)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is a one-shot flag, cleared after use. The pre-task check reads the cached
        // cashIndexData, which must already be set. The load above reports through
        // cashSkinIndexEvent.
        if (getData("that_day_double_dialog",false)){
            viewModel!!.loadCashSkinIndex()
            val pre_tasks = cashIndexData!!.pre_tasks
            if (!pre_tasks.complete) {
                showGetFingerWidget()
            }
            setData("that_day_double_dialog",false)
        }
        if (activity!!.window.decorView.height !== th) {
            val skin_enabled = SPUtils.getInstance().get("skin_enabled",false)
            if (skin_enabled as Boolean){
                changeSkin(true)
            }else{
                changeSkin(false)
            }

        }

    }

    fun changeSkin(isLocal:Boolean) {
        if (!isLocal) {
            Log.e("remote", "" + false)
        } else {
            Log.e("remote", "" + true)
        }
    }

    var isDismiss = false

    var isStart = false

    private fun showFloatingWindow(type: Int) {
        // Does nothing off the home page, while a floating UI is already shown, or when is_gongx
        // is set without usage-stats permission.
        if (Utils.is_home) {
            if (Utils.xfUiUtils != null && Utils.xfUiUtils.isShow || Utils.is_gongx && !AppOpenUtils.hasUsageStatsPermission(
                    mActivity
                )
            ) {
                return
            }
            // Dismisses any current popup first, so only one is shown.
            PopUpWindowUtils.getInstance().dismiss()
            PopUpWindowUtils.getInstance().show(
                mActivity,
                mActivity.getWindow().getDecorView().getRootView(),
                Gravity.CENTER,
                0,
                0, 0, requireActivity()
            )
        }
    }

    fun dismissFloatingWindow(type: Int) {
        PopUpWindowUtils.getInstance().dismiss()
    }

    lateinit var handlersg: Handler

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (getViewById(R.id.iv_skin_pic_hand) as ImageView).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Removes itself first, so the sizing and floating-window checks run only after
                // the first layout pass.
                override fun onGlobalLayout() {
                    (getViewById(R.id.iv_skin_pic_hand) as ImageView).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    height = activity!!.window.decorView.height / 1
                    width = activity!!.window.decorView.width / 1


                    val localData = POFlyhop.getBuydata("localData_TASK", "")
                    Handler().postDelayed({
                        // Makes the customer button square using its current height.
                        val layoutParams = fl_customer.layoutParams as AutoRelativeLayout.LayoutParams
                        layoutParams.width =layoutParams.height
                        fl_customer.layoutParams = layoutParams
                    }, 100)
                    Handler().postDelayed({
                        if (window_data!=null){
                            isDismiss = false
                            if (window_data!!.is_open){
                                fl_customer.visibility= View.VISIBLE
                            }else{
                                fl_customer.visibility= View.GONE
                            }
                            val topActivity = ActivityUtils.getTopActivity()
                            Log.e("ccction",topActivity.toString())
                            if (topActivity is HomeActivity){
                                // The floating window shows only when the top activity is
                                // HomeActivity, this fragment is found there, is_home is 1 and the
                                // picture is not .svga. Every other case dismisses it.
                                if (topActivity.findFragment(OperationHomeSkin5Fragment::class.java) is OperationHomeSkin5Fragment && window_data!!.is_home==1 && !window_data!!.pic_url.endsWith(".svga")){
                                    if (window_data!!.is_click==1){
                                        showFloatingWindow(4)
                                    }else{
                                        showFloatingWindow(2)
                                    }
                                }else{
                                    dismissFloatingWindow(4)
                                    dismissFloatingWindow(2)
                                }
                            }else{
                                dismissFloatingWindow(4)
                                dismissFloatingWindow(2)
                            }
                            Log.e("windowss",window_data.toString()+"")
                        }
                    }, 2000)
                }
            })


    }

    var window_data: TsgjFloatData.BusData? = null

    private fun getVersion() {
    }

    var text_version = ""

    private fun addRootView(fragmentView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val rl_main = fragmentView.findViewById<ViewGroup>(R.id.rl_main)
            val check_version = rl_main.findViewById<LinearLayout>(R.id.linear_skin_pic)

            var rl = rl_main.findViewById<AutoRelativeLayout>(R.id.rl)
            rl.post {
                val Params = rl.layoutParams as AutoLinearLayout.LayoutParams
                Params.height = fl_tv_lay.height
                rl.layoutParams = Params
            }
            // Long.MAX_VALUE makes this tick every second until cancel() is called. Until then,
            // each tick reapplies the layout and posts a new click binding.
            object : CountDownTimer(Long.MAX_VALUE, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isFinish) {

                    }else{
                        fl_tv.visibility = View.VISIBLE
                        try {
                            text_version = SPUtils.getInstance().get(Constant.got_version, "新版本").toString()
                            fl_tv_lay.post {
                                val Params = fl_tv_lay.layoutParams as AutoRelativeLayout.LayoutParams
                                Params.height = (rl.height / 1.5).toInt()
                                fl_tv_lay.layoutParams = Params
                            }
                        } catch (e: Exception) {
                        }
                        var layoutParams = AutoRelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        val text_version1 = SPUtils.getInstance().get(Constant.got_version, "更新了一处bug").toString()

                        Handler().postDelayed({
                            tv_param_off.setOnClickListener {
                                lsat_top =1
                                val sp = requireActivity().getSharedPreferences(
                                    Constant.config, Context.MODE_PRIVATE
                                )
                                tv_param_off.visibility=View.GONE
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以上
                                    // Slides the banner right by its own width.
                                    window_version.animate().translationX(window_version.width.toFloat())
                                        .setDuration(500).start()
                                } else { // 5.0以下
                                    val animation =
                                        TranslateAnimation(0f, -window_version.width.toFloat(), 0f, 0f)
                                    animation.duration = 500
                                    window_version.animation = animation
                                    animation.start()
                                }
                                // Matches the 500 ms slide-out above, so the view is hidden only
                                // after the animation ends.
                                Handler().postDelayed({
                                    isFinish = true
                                    lsat_top =3

                                    fl_tv.visibility = View.GONE
                                }, 500)
                                // this refers to the enclosing CountDownTimer, so clicking stops
                                // the per-second ticks.
                                this?.cancel();
                                val desc = arrayOf(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)
                                if (!EasyPermissions.hasPermissions(context!!, *desc)) {
                                    EasyPermissions.requestPermissions(this, "为了更好的为您提供金币查询服务，需要您同意手机权限", 1, *desc)
                                } else {
                                    if (AppOpenUtils.hasUsageStatsPermission(context!!) && AppOpenUtils.hasFloatingPermission(
                                            context!!
                                        ) ){
                                        val that_day = SPUtils.getInstance().get("that_day",true)
                                        if (that_day!=null){
                                            if (that_day as Boolean){
                                                OperationToolTaskDialog.show(context!!) {  }
                                                SPUtils.getInstance().put("that_day",false)
                                            }
                                        }
                                    }else {
                                        SPUtils.getInstance().put("that_day",true)
                                    }
                                }
                            }
                        }, 3000)

                    }
                }

                override fun onFinish() {

                }
            }.start()

        }
    }

    //设置按钮响应事件
    override fun onClick(v: View?) {

        when (v!!.id) {

            R.id.iv_more -> {

                val intent = Intent()
                // Only acts when nextOpenApp is set. The image URL is passed only when nextPciture
                // is also set.
                if (nextOpenApp && nextPciture) {
                    swichNext(House.getPackageName(), House.imgUrl)
                } else if (nextOpenApp && !nextPciture) {
                    swichNext(House.getPackageName(), "")

                }

            }
            R.id.fl_tv -> {
                // The click guard covers only the hide. Navigation to the update screen runs on
                // every click.
                if (DoubleClick.get().click())
                fl_tv.visibility=View.GONE
                RouteNavigator.navigate("/moduleAuth/AppUpVersionActivity",)
            }
            R.id.iv_fcmessage -> {
                isAutoShow = true
            }
            R.id.iv_card -> {

            }
            // Persisting skin_enabled makes onResume reapply the skin.
            R.id.iv_skin1 -> {
                changeSkin(true)
                SPUtils.getInstance().put("skin_enabled",true)

            }
            R.id.iv_coin -> {
                ValuEvent.postcoin = 4
            }

        }

    }

    var disadvantege_type = 1

    private fun upTextView() {
    }


    var util_idx = 1

    override fun openState(isOpen: Boolean) {
        if (this::fragmentView.isInitialized) {


            if (isOpen) {
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).visibility = View.VISIBLE
                (fragmentView.findViewById(R.id.iv_countdown) as ImageView).visibility = View.GONE
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).startCount(SPUtils.getInstance().get("home_time2").toString().toInt())
            } else {
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).visibility = View.GONE
                (fragmentView.findViewById(R.id.iv_countdown) as ImageView).visibility = View.VISIBLE
                (fragmentView.findViewById(R.id.iv_countdown1) as TextView).cancelCount()
            }
        }
    }


    override fun refreshDatas() {

    }

    override fun onStop() {
        super.onStop()
        isStart = false

        if (AppOpenUtils.hasUsageStatsPermission(requireContext())) {

            SPUtils.getInstance().put("usage", true)
        } else {
            SPUtils.getInstance().put("usage", false)
        }
        setLightMode(requireActivity(),  Color.WHITE)
        handlersg.removeCallbacksAndMessages(null)
    }

    /**
     * Clears the flag before dismissing, so a second call does nothing.
     */
    fun dismissDialog() {
        if (isDialog) {
            isDialog = false
            for (dialog in dialogs) {
                dialog.dismiss()
            }
        }
    }

    /**
     * mWeakSB must be bound before this call, because Context.unbindService throws
     * IllegalArgumentException for a connection that is not registered.
     */
    fun `continue`(activity: Activity) {
        requireActivity().unbindService(mWeakSB!!)
        var intentService = Intent(mActivity, UpdateService::class.java)
        requireActivity().startService(intentService)
        activity.bindService(
            intentService, mWeakSB!!,
            BIND_AUTO_CREATE
        )
        isDown = true


        val versionNum = SPUtils.getInstance().get(Constant.got_version_num,0)?:0

        if (versionNum as Int>AppInfoUtils.getVersionCode()){
        if (activity.supportFragmentManager.isStateSaved) {
        } else {
        }
        // Flips rather than sets, so two calls with a newer version restore the original value.
        isDialog = !isDialog
        }
    }

    var isFinish = false

    var mWeakSB: ServiceConnection? = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            if (activity != null) {
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    private var getText = true

    private var getData = true

    var cc: ValueAnimator? = null

    var isDown = false

    private var rec_data: WithdrawSkinDetailStatusData.BusData? = null

    override fun onEvent(eventType: Int, data: Any?) {

    }

    override fun onReceiverEvent(event: ValuEvent, data: Bundle?) {
        when {
            event.eventType == ValuEvent.eventMainTabSelect -> {
                if (data != null) {
                    val isSelect = data.getBoolean("isSelect", false)
                    if (isSelect) {
                        // A tab select reloads only while auto-refresh is on. A pending update
                        // binding is resumed once, and the cash index is loaded only on the first
                        // select.
                        if ((isAutoRefresh)) {
                            viewModel.loadCashSkinIndex()

                            if (isDown){
                                `continue`(activity!!)
                                isDown=false
                            }

                            if (isFirst) {

                                isFirst = false
                                viewModel.loadCashIndex()
                            }
                        }
                        // Resumes the animation only if it was stopped earlier, then clears the
                        // flag.
                        if (stopAnim) {
                            mLottieAnimationView!!.playAnimation()
                            stopAnim = false
                        }


                    } else {
                    }
                }
            }
        }
    }

    private val STORGE_INSTALL_APK = 100


    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.loginEvent?.observe(this, Observer { })
        viewModel.updateVersionEvent.observe(this, Observer<UpdateVersionData.BusData> {
            // The skin index is reloaded only when no newer version exists. While the update
            // dialog is up, nothing reloads it here.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                //区分是否有新版本
                hasNewVersion = true
                val activity = ActivityManager.getInstance().currentActivity()

                UpdateDialog.show(
                    activity, "发现新版本", it.version, it.version_number, it.content,
                    "http://files.example/" + it.apk_url, it.update_type
                )
            } else {
                hasNewVersion = false
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.cashSkinIndexEvent.observe(this, Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            val data = it.data.busData
            skinIndexData = data

            isNewerRewarded = data.task_auto_get
            // isAutoShow follows task_auto_get only on the first skin response after autoGetCount
            // is 0. Later responses just bump the counter, until setCashIndexData or
            // setAutoGetCount resets it.
            if (autoGetCount == 0) {
                isAutoShow = data.task_auto_get
            }
            autoGetCount++
            if (data.double_card_get.amount != "0") {
                val isSkin = SPUtils.getInstance().get("is_skin",true)
                if (isSkin as Boolean){
                    forwardSkinData(data)
                }else{
                    if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        requireContext(),
                        data.double_card_get.amount,
                        true,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                setCardAmount(data.double_card_get.amount)
                                isAutoShow = gdtAdLoaded
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            } else {
                forwardSkinData(data)
            }


        })
        viewModel.cashRewardEventDummy.observe(this, Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            val data = it.data.busData
            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                override fun acquire() {
                    restoreState(skinIndexData!!)
                }
            })
        })
        viewModel.cashIndexEvent.observe(this, Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            val data = it.data.busData
            cashIndexData = data

            // These dialogs run only while isFirst is still set. onReceiverEvent clears isFirst
            // before its own loadCashIndex call, so that response skips them.
            if (isFirst) {
                if (cashIndexData?.pre_tasks?.complete!!) {
                    if (data.cash_bonus) {
                        setCashIndexData(data)
                    } else if (data.last_double_card_amount != "0") {
                        if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                            OperationDoubleCardAwardDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardAwardDialog.show(
                            requireContext(),
                            data.last_double_card_amount,
                            true,
                            object : OperationDoubleCardAwardDialog.OnClick {
                                override fun acquire() {
                                    isAutoShow = gdtAdLoaded
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }

            }
            // Any cash index response re-enables tab-select refresh. The double-card and
            // sign-video results turn it off again.
            isAutoRefresh = true


        })

        viewModel.bigVideoResultEvent.observe(this, Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            val data = it.data.busData
            if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog3.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog3.show(
                requireContext(),
                data.tomorrow_amount,
                object : OperationDoubleCardAwardDialog3.ClickCallback {
                    override fun startShare() {
                    }

                    override fun shareFriend() {

                    }

                })
        })
        viewModel.taskDetailEvent.observe(this, Observer<RespDTO<YwTaskDetailData>> {
            val data = it.data
            when (data.status) {
                -1 -> {
                    // Status -1, and status 2 with task id "0", both ask for the phone permissions
                    // in desc first. The task starts only if the user grants them, otherwise a
                    // toast is shown.
                    RxPermissions(this@OperationHomeSkin5Fragment)
                        .request(*desc)
                        .subscribe(Consumer {
                            if (it) {
                                if (data.type == 1) {
                                    requestDyRecommendList(data.type)
                                } else {
                                    requestDyRecommendList(data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                            }
                        })
                }
                2 -> {
                    if (data.task_id == "0") {
                        RxPermissions(this@OperationHomeSkin5Fragment)
                            .request(*desc)
                            .subscribe(Consumer {
                                if (it) {
                                    if (data.type == 1) {
                                        requestDyRecommendList(data.type)
                                    } else {
                                        requestDyRecommendList(data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                                }
                            })
                    } else {
                        // Per type, only type 3 shows the summed amount, and only types 3 and 1
                        // pass the getter amount to the SDK. Types 0 and 4 show data.amount and
                        // pass "0".
                        when (data.type) {
                            3 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Dialog amount for type 3 is the getter amount plus data.amount,
                                // summed exactly. For example, "0.30" + "0.2" gives "0.50". Both
                                // must parse as decimals, because BigDecimal throws on an empty
                                // string.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        // The dialog is dismissed only when both usage-stats and
                                        // floating permissions are granted. The SDK task page
                                        // opens in either case.
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount.toString())
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount.toString())
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        doLogin(data.type)
                                    }
                                })
                            }
                            0 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }

                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        doLogin(data.type)
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, amount, amount, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }

                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        doLogin(data.type)
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }

                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        doLogin(data.type)
                                    }
                                })
                            }
                        }
                    }
                }
                1 -> {
                    when (data.type) {
                        3 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }
                                }
                            })
                        }
                        0 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                }
                            })
                        }
                        1 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, amount, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(
                                            requireContext()
                                        ) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }
                                }
                            })
                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                            requireContext()
                                        )
                                    ) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }

                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }

                                }
                            })
                        }
                    }
                }
            }
        })
        viewModel.altCashRewardEvent.observe(this, Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            viewModel.loadCashSkinIndex()
        })
        viewModel.doubleCardEvent.observe(this, Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                OperationDoubleCardDialog.dialog?.dismiss()
            }
            val data = it.data.busData

            isAutoRefresh = false
            viewModel.loadCashSkinIndex()
            if (data.type == 2) {
                RouteNavigator.navigate(
                    "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(
                        data.type, data.amount, "", data.id, 0, "", ""
                    )
                )
            } else {
                if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(requireContext(), data.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                    override fun acquire() {
                        setCardAmount(data.amount)
                        doLogin(3)
                    }
                })
            }


        })
        viewModel.bigSignVideoEvent.observe(this, Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            val data = it.data.busData
            isAutoRefresh = false
            viewModel.loadCashSkinIndex()
            if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(), data.amount, object : OperationDoubleCardAwardDialog1.ClickCallback {
                override fun startShare() {

                }
                override fun shareFriend() {

                }

            })
        })
        viewModel.enterAsoEvent.observe(this, Observer { })

        viewModel.scanOrderEvent.observe(this, Observer<RespDTO<BusDataDTO<Any>>> {
            // This is a one-shot flag. It is cleared after every scan order result, whether or not
            // a reload was triggered.
            if (refreshOnScanOrder) {
                viewModel.loadCashSkinIndex()
            }
            refreshOnScanOrder = false

        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            if (DoubleClick.isFastClick()) {

                val busData = it.data.busData
                // A non-empty progress list opens the keep page. An empty one loads the video by
                // double_card_id, which must then parse as an Int.
                if (busData.progress.isNotEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity",cashIndexData?.double_card_id)
                } else {
                    viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                }
            }
        })
        viewModel.bigVideoEvent.observe(this, Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            val data = it.data.busData
            viewModel.loadCashSkinIndex()
        })

    }

    /**
     * Returns 2 when an ad is loaded, otherwise 1.
     */
    fun getGdtAdLoadedCount(): Int {
        var count = 1
        if (isGdtAdLoaded) {
            ++count
        }
        return count
    }

    fun isGdtAdLoaded(): Boolean {
        return this.gdtAdLoaded
    }

    fun setGdtAdStatus(gdtAdStatus: Boolean) {
        this.gdtAdLoaded = gdtAdStatus
    }

    fun setAwardCardNumber(awardCardNumber: Int) {
        this.step = awardCardNumber
    }

    fun getAwardCardNumber(): Int {
        return step
    }

    fun setcashBonusCount(i: Int) {
        this.cashBonusCount = i
    }

    fun setPageIndex(i: Int) {
        this.pageIndex = i
    }

    fun setScrollOffset(offset: Int) {
        retryCount = offset
    }

    fun getScrollOffset(): Int {
        return this.scrollOffset
    }

    fun setScrollState(i: Int) {
        this.lastPosition = i
    }

    fun getScrollState(): Int {
        return this.lastPosition
    }

    fun setClickCount(i: Int) {
        this.clickCount = i
    }

    fun setCashRewardIndex(i: Int) {
        this.cashRewardIndex = i
    }

    @SuppressLint("SetTextI18n")
    fun showCashTask() {
        var bool = false
        // Remaining is total minus today_amount, divided by 100 with the same ceiling rounding as
        // in showCSjTask.
        fl_tv_hongbao_yu.text = "¥" + BigDecimal(cashIndexData!!.nao_task.total - cashIndexData!!.nao_task.today_amount).divide(
            BigDecimal(100), 2
        ) as String
        val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 0f
        fl_tv_hongbao_bt.setLayoutParams(layoutParams)

    }

    @SuppressLint("SetTextI18n")
    fun showCSjTask() {

        // Stops auto-flipping and advances exactly one child by hand.
        fl_tv_tau.stopFlipping()
        fl_tv_tau.setFlipInterval(0)
        fl_tv_tau.showNext()

        // divide(divisor, 2) keeps the dividend's scale and rounds with mode 2, which is ceiling.
        // For a whole-number product such as 4 × 165 = 660, the quotient is 7, not 6.60.
        fl_tv_hongbao_yu1.text = "倍翻￥" + BigDecimal(
            setStep1()
        ).multiply(BigDecimal(cashIndexData!!.doubleCard_task.cash_bonus_amount)).divide(
            BigDecimal(100), 2
        ) as String

        val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 0f
        fl_tv_hongbao_bt.setLayoutParams(layoutParams)
    }

    @SuppressLint("SetTextI18n")
    fun showHBSlipping(status: Int?) {

        val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.weight = 0f
        fl_tv_hongbao_bt.setLayoutParams(layoutParams)
        // The checks are ordered: cash bonus, last double card, then the current double card (only
        // for status 0), then the next red bag period. Amounts are compared as exact strings.
        if (cashIndexData!!.cash_bonus) {

            fl_tv_hongbao_yu1.text = "点击领取奖励"
        } else if (cashIndexData!!.last_double_card_amount != "0") {

            fl_tv_hongbao_yu.text =
                "￥" + h_title_span_amount_size.int2YUAndFormat2Str(cashIndexData!!.last_double_card_amount, 2)
            layoutParams.weight = 0f
        } else if (cashIndexData!!.double_card_amount != "0" && status == 0) {

            val layoutParams = fl_tv_hongbao_bt.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.weight = 0f
            fl_tv_hongbao_bt.setLayoutParams(layoutParams)
            if (cashIndexData?.can_intercept == 1) {

                fl_tv_hongbao_yu.text = "￥" + BigDecimal(cashIndexData!!.double_card_amount).divide(
                    BigDecimal(100), 2
                ) as String + "！"

                fl_tv_hongbao_yu1.text = "立即领取" + BigDecimal(cashIndexData!!.double_card_max_amount).divide(
                    BigDecimal(100), 2
                ) as String
                // The four-step dialog is skipped while the result dialog is open, or when
                // isAutoShow is already set.
                if(!OperationDoubleCardResultDialog1.isShowingDialog()){
                    if (!isAutoShow) {

                        showFourDialog()
                    }
                }

            } else {

                // The effect and scale-in run only on the transition from hidden, so repeated
                // calls do not restart the animation.
                if (rl_top_effect.visibility == View.GONE) {
                    rl_top_effect.visibility = View.VISIBLE
                    // The range is inclusive, so one of four pages (0 to 3) is picked.
                    val i: Int = (0..3).random()
                    mLoopViewPager.setCurrentItem(i)
                    fl_tv_hongbao_light.apply {
                        val valueAnimator = ObjectAnimator.ofFloat(
                            this@OperationHomeSkin5Fragment.fl_tv_hongbao_light,
                            AnimateProperty.SCALE_X,
                            0f,
                            1f
                        ).setDuration(200L)
                        valueAnimator.start()
                    }
                }

            }
        } else if (cashIndexData!!.next_redbag_period > 0) {

            fl_tv_hongbao_yu.text = "¥" + BigDecimal(cashIndexData!!.next_redbag_amount).divide(
                BigDecimal(100), 2
            ) as String

            rl_top_effect.visibility = View.GONE

            fl_tv_hongbao_light.apply {
                val valueAnimator = ObjectAnimator.ofFloat(this@OperationHomeSkin5Fragment.fl_tv_hongbao_light, AnimateProperty.SCALE_X, 1f, 0f)
                    .setDuration(200L)
                valueAnimator.start()
            }
        } else {

            rl_top_effect.visibility = View.GONE
            fl_tv_hongbao_light.apply {
                val valueAnimator = ObjectAnimator.ofFloat(this@OperationHomeSkin5Fragment.fl_tv_hongbao_light, AnimateProperty.SCALE_X, 1f, 0f)
                    .setDuration(200L)
                valueAnimator.start()
            }

        }
    }

    private fun forwardSkinData(data: YwCashSkinIndexData) {
        logTagAction("forwardSkinData rb1_awarded${data.rb1_awarded}")
        logTagAction("forwardSkinData introSkinPagerAdapter$introSkinPagerAdapter")
        // When rb1 is not yet awarded, restoreState waits for the withdraw dialog's callback.
        // Otherwise it runs at once.
        if (!data.rb1_awarded) {
            clickData=data
            // Records how many cash rewards the withdraw dialog was opened with.
            setCashRewardIndex(data.cash_rewards.size)
            OperationSkinHomeWithdrawDialog.show(
                context!!, data.cash_rewards, hashMapOf<Int, String>().mapIndexed { index, it ->
                    it.value
                }.toTypedArray()
            ) {
                restoreState(data)
            }
        } else {
            restoreState(data)
        }
    }

        /**
         * Holds the skin data whose withdraw dialog was last opened.
         */
        var clickData:YwCashSkinIndexData?=null

    private fun restoreState(data: YwCashSkinIndexData) {
        // Runs on every call, before any of the early returns below.
        doLogin(getCardIndex() + 1)
        if (data.start_tasks.isNotEmpty()) {
            ZbSdk.getInstance().category = "callback"
            ZbSdk.getInstance().carrier = "callback"
            ZbSdk.getInstance().channel = "2"
            val androidId = DeviceUtils.getAndroidId()
            // The callback key is the Android ID and the stored API key joined by "&".
            ZbSdk.getInstance().setZbSdkCallBack("$androidId&${POFlyhop.getBuydata(Constant.SPS_API_KEY, Constant.API_KEY_DEFAULT)}") { hashMap ->
                val kind = hashMap!!["kind"] as String
                      if (kind=="CPA"){
                          val click = hashMap["click"] as String
                      }else{
                          val click = hashMap["click"] as String
                          val keyword = hashMap["keyword"] as String
                      }
            }
            data.start_tasks.forEachIndexed { _, yw ->

                if (yw.kind == "ASO") {
                    // Only the listed ASO task ids are bound to fl_xx. Other ASO tasks are
                    // skipped.
                    when(yw.id){
                        "df0384173239400eb7fcc985eb50de11","225f371285c94693b8a63df8749d26fc","ca1f0cf3e5d746f897f5160862550ad5","7e455fb1c676479b9263709e2dbf48a9"->
                            fl_xx.apply {
                                yw.let {
                                    var yw_task:YwSkinStartAsoTaskListData.Task?=null
                                    var down_load_stage:Int?=null
                                    if (it is YwSkinStartAsoTaskListData.Task) {
                                        yw_task=it
                                        down_load_stage = Utils.get_tast_cash(down_load_stage,0,0)?:down_load_stage
                                        logTagAction("{$cpa_start_id}progress$down_load_stage")
                                    }
                                    background=yw_task?.let { it1 -> Utils.get_xx_background(it1.id,down_load_stage) }
                                    fl_cj_zbkj_left.sett_r_b("")
                                    val screen_scal = Utils.get_xx_item_tv_cash(it)
                                    fl_cj_zbkj_bt?.findViewById<TextView>(R.id.status)?.setTypeface(
                                        Typeface.createFromAsset(mActivity.getAssets(), "fonts/h_medium.ttf"))
                                    fl_cj_zbkj_bt?.findViewById<TextView>(R.id.status)?.setText(Utils.get_xx_item_tv_cash_desc(
                                        down_load_stage,it,
                                        rec_data,
                                        "领"),128)
                                    setOnClickListener { v ->
                                        when(view?.id){
                                            R.id.fl_jl->{
                                                if (!System.currentTimeMillis().day()){
                                                    Utils.clickable(true,mSuspendMargin,mSuspendMargin_){

                                                        alphaAnim(viewHolder?.rv_suspend_start_lay)

                                                    }
                                                }else{



                                                }
                                            }
                                        }
                                    }
                                }

                            }
                    }

                }else{
                    // Only the listed ids are bound to fl_dc. Its texts come from ext_2, ext_1 and
                    // title.
                    when(yw.id){
                        "8d0b2a0298ae4b1b86e1762ac4ce0d2b","7886f4c405a14fc78cdd94ba20fa7ad6","69e7e101b142454b9709825c94cc8669","ca4732cd545045049e7108e2adeaf40b","83e3c66b363c40909a169fd4821e04cf","bbb76d5333ed441b8e06e11f3cab6380","e112a660a3fd4a32b45ab7ab3560efa7"->
                    fl_dc.apply {
                        yw.let {
                            var yw_task:YwSkinStartAsoTaskListData.Task?=null
                            var down_load_stage:Int?=null
                            if (it is YwSkinStartAsoTaskListData.Task) {
                                yw_task=it
                                logTagAction("{$cpa_start_id}progress$down_load_stage")
                            }
                            background=yw_task?.let { it1 -> Utils.get_xx_background(it1.id,down_load_stage) }
                            fl_k.sett_r_b(yw.ext_2)
                            fl_k?.findViewById<TextView>(R.id.status)?.setTypeface(
                                Typeface.createFromAsset(mActivity.getAssets(), "fonts/h_medium.ttf"))
                            fl_k?.findViewById<TextView>(R.id.status)?.setText("启动",128)
                            fl_l.text =yw.ext_1
                            fl_r.text =yw.title
                            setOnClickListener { v ->
                                when(view?.id){
                                    R.id.fl_jl->{
                                        if (!System.currentTimeMillis().day()){
                                            Utils.clickable(true,mSuspendMargin,mSuspendMargin_){

                                                alphaAnim(viewHolder?.rv_suspend_start_lay)

                                            }
                                        }else{



                                        }
                                    }
                                }
                            }
                        }

                    }

                    }

                }

            }
        }


        // The checks are ordered. A cash bonus wins first, then an unfinished first welfare task
        // while an ad is loaded, then an auto-get with a non-zero amount. Each one clears
        // isAutoShow and stops. Amounts are compared as exact strings, so "0.00" does not count as
        // zero.
        if (data.cash_bonus) {
            isAutoShow = false
            return
        }
        if (data.welfare_tasks.isNotEmpty() && !data.welfare_tasks[0].task_completed) {
            if (isGdtAdLoaded()) {
                isAutoShow = false
                return
            }
        }

        if (data.task_auto_get && data.today_task_amount != "0") {
            isAutoShow = false
            return
        }

        // Any count except 4 opens the lead screen. kSkinContinue runs before the count is read,
        // so the values below see its effect. need_answer <= 0 holds when the count is a multiple
        // of skinSpaceCount.
        if (Sp.introSkinPagerAdapter != 4) {
            var need_answer = 0
            var wait_rewards = 0
            Sp.kSkinContinue()
            wait_rewards = Sp.introSkinPagerAdapter + 1
            need_answer =
                Sp.introSkinPagerAdapter % ActivityConfig.skinSpaceCount
            logTagAction("showLeadGold2:$wait_rewards")
            LeadGoldActivity.open(
                context!!,
                need_answer <= 0
            )
            Sp.isLeadGoldIsOpen = true
            isAutoShow = true
            return

        }
        return
    }

    var dd: Dialog2? = null

    fun showDoubleRedBag(data: YwCashSkinIndexData) {
        if (data.welfare_tasks.isNotEmpty() && !data.welfare_tasks[0].task_completed) {
            if (isGdtAdLoaded()) {
                isAutoShow = false
                return
            }
        }

        if (data.task_auto_get && data.today_task_amount != "0") {
            isAutoShow = false
            return
        }

            // True on the last slot of each skinSpaceCount-sized cycle. With a space count of 5,
            // that is counts 4, 9 and 14, and every other count falls through to
            // OperationSkinRedBagDialog1.
            if (Sp.introSkinPagerAdapter % ActivityConfig.skinSpaceCount == ActivityConfig.skinSpaceCount - 1) {
                val dialog = OperationSkinRedBagDialog.show(
                    context!!,
                    data.double_card_get.amount,
                    data.double_card_get.progress,
                    SpanUtils.conventSkinYuansClearZeroStr(data.double_card_max_amount)
                ) {
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                        YwCashIndexData.Wait(
                            0,
                            "最高" + SpanUtils.conventSkinYuansClearZeroStr(data.double_card_max_amount) + "元",
                            "",
                            "",
                            0,
                            "",
                            ""
                        )
                    )
                }
                dd = SpanUtils.showConfirm2(
                    context!!,
                    data.double_card_get.amount,
                    data.double_card_get.progress,
                    MainThreadRequester(Lifecycle.INITIALIZED)
                )
                isAutoShow = true
                return
            }

            OperationSkinRedBagDialog1.show(
                context!!,
                data.double_card_get.amount,
                data.double_card_get.progress,
                SpanUtils.conventSkinYuansClearZeroStr(data.double_card_max_amount)
            ) {
                setCardAmount(data.double_card_get.amount)

                doLogin(3)
            }

    }



    private fun setCashIndexData(busData: YwCashIndexData) {
        autoGetCount = busData.today_tasks.size
        skinIndexData?.let {
            if (it.today_start) {
                if (autoGetCount > 0) {
                    if (busData.today_start) {
                        autoGetCount += busData.today_tasks_todo.size
                    }
                }
            }
        }
        isAutoShow = busData.task_auto_get
        // Only an empty task list reaches here. setStep(1) makes setStep1 return 5.
        if (autoGetCount == 0) {
            setStep(autoGetCount + 1)
            showGdtAdLeadDialog()
        }
    }

    fun showGdtAdLeadDialog() {
        if (Sp.showCashIndex) {
            isAutoShow = true
            if (cashIndexData != null) {
                if (skinIndexData!!.today_start
                    || (skinIndexData!!.welfare_tasks.isNotEmpty() && !skinIndexData!!.welfare_tasks[0].task_completed)
                ) {
                }
                return
            }
            if (cashIndexData != null) {
                val tasksTodo = cashIndexData!!.today_tasks_todo
                var i = 0
                while (true) {
                    if (i >= tasksTodo.size) {
                        break
                    } else if (tasksTodo[i].id == 1280) {
                        if (tasksTodo[i].status !== TaskStatus.TaskStatusCompleted) {
                            isAutoShow = true
                            if (skinIndexData!!.today_start
                                || (skinIndexData!!.welfare_tasks.isNotEmpty() && !skinIndexData!!.welfare_tasks[0].task_completed)
                            ) {
                            } else {
                            }
                        }
                    } else {
                        i++
                    }
                }
            }
        }
    }

    /**
     * str is an amount with decimals. It is scaled by 100 and truncated to an Int, and the top
     * label shows three times that. For example, "1.00" gives 100 and 300, and "1.005" also gives
     * 100. A non-numeric str throws NumberFormatException.
     */
    private fun setCardAmount(str: CharSequence) {
        fl_tv_hongbaoText.text = str
        // toInt drops any fraction left after the multiply, and BigDecimal rejects strings that
        // are not decimal numbers.
        val valueInt = BigDecimal(str.toString()).multiply(BigDecimal(100)).toInt()

        fl_tv_jinbiText.text = Integer.toString(valueInt)
        fl_tv_jinbiText_top.text = Integer.toString(valueInt * 3)
        isAutoShow = true
    }

    fun onSkinIndexLoaded(busData: YwCashSkinIndexData) {
        if (busData.task_auto_get && busData.today_task_amount != "0") {
            SpanUtils.conventSkinYuansClearZeroStr(busData.today_task_amount)
        }
        // cashIndexData stays null until cashIndexEvent delivers again. Callers that use
        // cashIndexData!! in between throw.
        cashIndexData = null
        viewModel.loadCashIndex()
    }

    fun onIndexDataLoaded(busData: YwCashIndexData) {
        // A cash bonus only requests today's reward and ends here, so the double-card and red-bag
        // paths below are skipped.
        if (busData.cash_bonus) {
            viewModel.todayCashReward(busData.todayCashRewardType).also {
            }
            return
        }
        // The award dialog does not return, so the pre-task handling below still runs in the same
        // call.
        if (busData.last_double_card_amount != "0") {
            OperationDoubleCardAwardDialog.show(
                context!!, busData.last_double_card_amount,
                false
            ) {
                viewModel.loadCashSkinIndex()
            }
        }
        if (busData!!.pre_tasks.complete) {
            isAutoShow = true
            // This is a one-shot skip. The flag is consumed, and the red-bag dialog and withdraw
            // fetch are skipped once.
            if (Sp.clearShowSkinRedBagDialog) {
                Sp.clearShowSkinRedBagDialog = false
                return
            }
            if (!busData.pre_tasks.cash_yyz) {
                showSkinRedBagDialog(busData)
            } else {
                viewModel.getWithdrawSkin()
            }
        }
    }

    private fun showSkinRedBagDialog(busData: YwCashIndexData) {
        Sp.showSkinRedBagDialog = false
        setAutoShow(true)
        // Always uses "1.00", so setCardAmount shows 100 and 300.
        OperationSkinRedBagDialog.show(
            context!!,
            "1.00",
            busData.pre_tasks!!.top_progress,
            SpanUtils.conventSkinYuansClearZeroStr(busData.pre_tasks!!.top_max_amount)
        ) {
            setCardAmount("1.00")
            doLogin(3)
        }
    }

    /**
     * Returns 0 up to and including skinSpaceCount, otherwise the integer quotient. With a space
     * count of 5, a count of 5 gives 0 (not 5 / 5 = 1), 12 gives 2 and 15 gives 3.
     */
    fun getLimit(): Int {
        return if (Sp.introSkinPagerAdapter <= ActivityConfig.skinSpaceCount) {
            0
        } else Sp.introSkinPagerAdapter / ActivityConfig.skinSpaceCount
    }

    fun setCashSkinIndexData(yw_cash_skin_index_data: YwCashSkinIndexData?) {
        skinIndexData = yw_cash_skin_index_data
    }

    fun setRecommendStart(z: Boolean) {
        this.isRecommendStart = z
    }

    fun setAutoRefresh(z: Boolean) {
        this.isAutoRefresh = z
    }

    fun setNewerRewarded(z: Boolean) {
        this.isNewerRewarded = z
    }

    fun setStep(i: Int) {
        this.step = i
    }

    fun getAutoShow(): Boolean {
        return this.isAutoShow
    }

    fun setAutoShow(z: Boolean) {
        this.isAutoShow = z
    }

    fun setTomorrowRewarded(z: Boolean) {
        this.isTomorrowRewarded = z
    }

    private fun setTextTime2(): Boolean {
        var textView: TextView? = null
        var bool = true
        // The notice dialog shows at most once. The persisted flag is set before showing.
        if (!Sp.getBoolean(
                SP_RECEIVE_RED_AFTER_NEW_EVEN,
                false
            ) && (cashIndexData!!.time_task!!.type != 1 || cashIndexData!!.time_task!!.status == RecommendTaskStatus.RecommendTaskCanStartTiming)
        ) {
            Sp.putBoolean(SP_RECEIVE_RED_AFTER_NEW_EVEN, true)
            showChangeNoticeDialog()
        }
        // Returns false only when this branch is taken and the bonus is exactly "1x". Every other
        // path returns true.
        if (cashIndexData!!.time_task!!.type != 1 || cashIndexData!!.time_task!!.status == RecommendTaskStatus.RecommendTaskCanStartTiming) {
            var bool2: Boolean
            if (cashIndexData!!.time_task!!.bonus == "1x") {
                textView = tv_hongbaoText0
                bool2 = true
            } else {
                bool2 = false
            }
            if (bool2) {
                bool = false
            }
            return bool
        }
        // Reached only for a type 1 timing task that cannot start yet. The second text then takes
        // the full weight.
        fl_tv_hongbaoText01!!.visibility = View.GONE
        val layoutParams1 = fl_tv_hongbaoText10!!.layoutParams as LinearLayout.LayoutParams
        layoutParams1.weight = 1f
        fl_tv_hongbaoText10!!.layoutParams = layoutParams1
        return true
    }

    fun showChangeNoticeDialog() {
        if (activity == null) return
        change_refresh!!.show()
    }

    /**
     * Maps the step to a multiplier: 0 gives 0, steps 1 to 4 count down from 5 to 2, and any other
     * value gives 1. For example, step 2 gives 4, and setCashIndexData's setStep(1) gives 5.
     */
    fun setStep1() =
        when (step) {
            0 -> 0
            1 -> 5
            2 -> 4
            3 -> 3
            4 -> 2
            else -> 1
        }



    var change_refresh: Dialog3? = null

    fun setWaitSeconds(i: Int) {
        // Above 30 seconds, the top effect is hidden and the light collapses before counting. Zero
        // or negative skips the countdown and updates the banner at once.
        if (i > 0) {
            if (i > 30) {
                rl_top_effect.visibility = View.GONE
                fl_tv_hongbao_light.apply {
                    val valueAnimator = ObjectAnimator.ofFloat(this@OperationHomeSkin5Fragment.fl_tv_hongbao_light, AnimateProperty.SCALE_X, 1f, 0f)
                        .setDuration(500L)
                    valueAnimator.start()
                }
            }

            fl_tv_cday.apply {
                isDay = true
            }.start(i.toLong(), {
            }, {
                fl_tv_cday.isDay = false
                // When the countdown ends, the banner depends on pre-task completion. The extra
                // flip needs rd_dialog false and API 21 or higher.
                if (cashIndexData!!.pre_tasks.complete) {
                    showCashTask()
                } else {
                    showHBSlipping(0)

                    if (!cashIndexData!!.rd_dialog &&  Build.VERSION.SDK_INT>=21) {
                        showCSjTask()
                    }
                }

            })
        } else {
                showHBSlipping(0)
        }
    }

    var lsgyy = ""

    var cpa_json_2 =HashMap<String, YwSkinStartAsoTaskListData.Task>()

    var cpa_json =ArrayList<YwSkinStartAsoTaskListData.Task>()

    var cpa_start = ""

    var cpa_start_1 = ""

    var cpa_start_id: String?=null

    var cpa_start_ =-1

    var aso = java.util.ArrayList<String>()

    /**
     * The branches are checked in order. With both cpa_start fields set, the cash comes from
     * cpa_start_ and the cpa_start_id entry. With lsgyy and cpa_start set, the result is empty.
     * Otherwise, any cpa_start_ other than -1 uses stage 0. -1 means no start index, and the
     * result is then empty.
     */
    private val amount: String get() {
        if (cpa_start != ""&&cpa_start_1 != "" ) {
            return  Utils.get_tast_cash(cpa_start_,cpa_json_2[cpa_start_id]?.cash_amount, cpa_json_2[cpa_start_id]?.down_load_stage)
        }else if(lsgyy != "" &&cpa_start != ""){
            return ""
        } else  if (cpa_start_!=-1){
            return  Utils.get_tast_cash(0,cpa_json_2[cpa_start_id]?.cash_amount, cpa_json_2[cpa_start_id]?.down_load_stage)
        }


        return ""

    }

    private var hasTasks: Boolean = false

    private var viewCache: HashMap<Int, View?>? = null



    fun setLoadingMore(loadingMore: Boolean) {
        headerShown = loadingMore
    }

    fun setEnabled(enabled: Boolean) {
        canShow = enabled
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    fun setPageSize(pageSize: Int) {
        indexCursor = pageSize
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    fun setTabIndex(index: Int) {
        cashRewardIndex = index
    }

    fun setSelectedPosition(position: Int) {
        autoGetCount = position
    }

    fun reportDeviceInfo() {
        // The OAID is saved as the token and also sent as "oaid" in the user info.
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
        awardType = count
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // Either the OAID or the device id is enough to request the list; only when both are empty
        // is nothing requested.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // Filled in by the task list callback
            var taskData: List<TaskListResultBean.DataBean>? = null
            // Requests page 1 with 100 entries per page; the list is only seen inside the
            // callback.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100,
                object : MokuSampleTaskCallback {
                    override fun onSuccess(
                        taskResultBeanDataBeans: List<TaskListResultBean.DataBean>,
                        totalCount: Int
                    ) {
                        taskData = taskResultBeanDataBeans
                    }

                    // A failure leaves taskData null.
                    override fun onFailure(errorCode: String, message: String) {

                    }

                })
        }
    }

    fun hasTasks(): Boolean {
        return hasTasks
    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache holds views from this view hierarchy; clearing it here stops them being
        // returned after the view is recreated.
        clearViewCache()
    }



    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null from findViewById is stored too, but the null check above treats it as a miss, so
        // an absent id is looked up again on every call.
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // Before the view is created or after it is destroyed there is nothing to search, so
            // this returns null and caches nothing.
            val view = view ?: return null
            cachedView = view.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    class NewerDialogClickListener(
        val fragment: OperationHomeSkin5Fragment,
        val skinData: YwCashSkinIndexData
    ) : OperationNewerDialog.OnClick {
        override fun acquire() {
            // Reads the flag that RewardAdCallback stores after a rewarded close; it defaults to
            // false.
            if (SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationHomeSkin5Fragment.onSkinNewerLoaded(fragment,skinData)
            } else {
                // the reward video has to be watched once before the award can be taken
                val rewarded = Ref.BooleanRef()
                rewarded.element = false

                // Shown before the ad is requested; RewardAdCallback closes it on show, fail or close.
                LoadingDialog.show(fragment.requireContext())

                FloatingWindow4(fragment.requireActivity()).apply {
                    setAdLoadListener(RewardAdLoadListener())
                    setRewardVideoListener(RewardAdCallback(this@NewerDialogClickListener, rewarded))
                }.show()

            }
        }
    }
}
