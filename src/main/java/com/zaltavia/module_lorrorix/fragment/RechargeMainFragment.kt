/*
 * Drives a recharge page with three jobs: it shows the battery state through an SVGA animation and
 * a battery broadcast receiver, it offers reward icons that play a rewarded video after a server
 * check, and it chains operation dialogs from server responses. Control starts in initData,
 * initListener and initViewObservable. View model events deliver skin index, cash index and task
 * detail data. handlePreTasks and handleIndexStatus then pick a dialog or an ad flow. The dialog
 * callbacks call back into the view model, often through ensureLoginThen, and the result comes
 * back as another event. Pre-task ads are tried on the csj and gdt loaders in turn. Each loader
 * falls back once to the other with attempt 2, and when both fail the pre-task is completed
 * without reward and the data reloaded. Fields such as isFirstLoad, awaitingDoubleCard,
 * isAwardVisible, amount, cashIndexData and skinIndexData carry state between these callbacks, so
 * the order in which events arrive decides which dialog appears.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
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
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import kotlin.jvm.JvmStatic
import android.app.Activity
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.app.common.dialog.CoinDialog as RewardDialogHelper
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.api.bean.GromoreAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.util.AdLogUtils
import com.bytedance.sdk.openadsdk.TTAdManager
import com.google.gson.JsonObject
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import app.task.api.ZbSdk
import app.runtime.AppConfig
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import android.annotation.SuppressLint
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import io.reactivex.functions.Consumer
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.view.dialog.OperationNewerResultDialog
import java.util.Calendar
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import app.util.BatteryUtil
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_recharge_main.*
import java.math.BigDecimal
import java.util.ArrayList
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): RechargeMainFragment {
            return RechargeMainFragment()
        }
        /**
         * Lives in the companion, so every instance shares it. getAwardLimit and getPageSize both
         * read it, and setAwardLimit and setDefaultPageSize both write it, so "award limit" and
         * "page size" are one value, 30 until set. It is separate from the other companion
         * pageSize below and from the instance field pageSize, which is 10.
         */
        private var pageSize2 = 30

        /**
         * Returns pageSize2 through getPageSize, not the private awardLimit field further down.
         * For example, after setAwardLimit(50) this returns 50, and after setPageSize(50) it still
         * returns the old value.
         */
        fun getAwardLimit(): Int {
            return getPageSize()
        }

        /**
         * Writes the shared pageSize2 that getPageSize and getAwardLimit return, so the new size
         * applies to every instance at once.
         */
        fun setDefaultPageSize(size:Int) {
            pageSize2 =size
        }

        /**
         * Writes pageSize2 through setDefaultPageSize, so the next getAwardLimit or getPageSize
         * call returns limit.
         */
        fun setAwardLimit(limit: Int) {
            setDefaultPageSize(limit)
        }

        @JvmStatic
        fun runRequestGromoreAward(fragment: RechargeMainFragment) {
            fragment.requestGromoreAward()
        }

        @JvmStatic
        fun runRequestGromoreAwardWithVideo(fragment: RechargeMainFragment) {
            fragment.requestGromoreAwardWithVideo()
        }

        @JvmStatic
        fun getPageSize(): Int = pageSize2

        /**
         * Stores no position, despite the name. It runs ensureLoginThen, which may first log in to
         * the task SDK and then asks the view model for the task detail of the given step. The
         * answer returns through taskDetailEvent.
         */
        @JvmStatic
        fun applyPosition(fragment: RechargeMainFragment, position: Int) {
            fragment.ensureLoginThen(position)
        }

        /**
         * Starts the download-type feed ad flow for one pre-task entry. type is the attempt
         * number: 1 lets a failure fall back to showGdtAd, and 2 completes the pre-task without
         * reward.
         */
        @JvmStatic
        fun applyWait(fragment: RechargeMainFragment, type: Int, b: YwCashSkinIndexData.Wait_get) {
            fragment.showCsjFeedAd(type, b)
        }

        /**
         * Starts the app-promotion native ad flow with the same attempt rule as applyWait. 1 falls
         * back to showCsjFeedAd, and 2 completes the pre-task.
         */
        @JvmStatic
        fun applyWaitState(fragment: RechargeMainFragment, type: Int, b: YwCashSkinIndexData.Wait_get) {
            fragment.showGdtAd(type, b)
        }

        /**
         * Returns firstLoad, which starts true and is not reassigned in this class. It does not
         * return isFirstLoad, which handlePreTasks and the event handlers keep toggling.
         */
        @JvmStatic
        fun isActive(fragment: RechargeMainFragment) = fragment.firstLoad


        /**
         * Sends the same signed recommendation request as requestRecommendList. The response goes
         * to TaskDataCallback instead of TaskListObserver, with type passed through.
         */
        @JvmStatic
        fun handleType(fragment: RechargeMainFragment, type: Int) {
            fragment.refreshDyRecommend(type)
        }

        /**
         * Returns awaitingDoubleCard. It is true after event 17003 until handlePreTasks consumes
         * it after a completed pre-task, or until the end of any handleIndexStatus run.
         */
        @JvmStatic
        fun isLoaded(fragment: RechargeMainFragment) = fragment.awaitingDoubleCard

        /**
         * Number of skin index responses handled so far. 0 means none yet, and that is the only
         * case in which cashSkinIndexEvent copies task_auto_get into isFirst.
         */
        @JvmStatic
        fun getCount(fragment: RechargeMainFragment) = fragment.count

        /**
         * Returns cachedFlag, which starts false.
         */
        @JvmStatic
        fun isReady(fragment: RechargeMainFragment) = fragment.cachedFlag

        /**
         * Null until the first cashIndexEvent. Statuses 7, 8 and 102 and the third tomorrow-cash
         * option read double_card_amount from it with !!, so it must be set before those paths
         * run.
         */
        @JvmStatic
        fun getCashIndexData(fragment: RechargeMainFragment) = fragment.cashIndexData

        /**
         * Returns the fragment's current view model. requestGromoreAward's reward dialog uses it
         * to refresh user info.
         */
        @JvmStatic
        fun getViewModel(fragment: RechargeMainFragment) = fragment.viewModel

        /**
         * Null until the first cashSkinIndexEvent or setSkinIndexData call. altCashRewardEvent
         * dereferences it with !!.
         */
        @JvmStatic
        fun getSkinIndexData(fragment: RechargeMainFragment) = fragment.skinIndexData

        /**
         * Returns the instance-level dyTaskAdapter, which starts with an empty list. It does not
         * return the nullable taskAdapter field.
         */
        @JvmStatic
        fun getTaskAdapter(fragment: RechargeMainFragment) = fragment.dyTaskAdapter

        /**
         * Returns amount, the text that the task dialogs show as the reward and that
         * TaskListObserver parses as a decimal for types 1 and 3, for example "2" or "1.50". It
         * starts empty, and an empty value makes that parse throw NumberFormatException.
         */
        @JvmStatic
        fun getKeyword(fragment: RechargeMainFragment) = fragment.amount

        /**
         * Fetches one page of 10 recommended tasks. TaskListObserver then shows either a resume
         * dialog for tasks already in progress or a randomly chosen offer.
         */
        @JvmStatic
        fun requestRecommendList(fragment: RechargeMainFragment, type: Int) {
            fragment.fetchDyRecommend(type)
        }

        /**
         * Returns hasMore, which starts true and becomes false when the withdraw pre-task video
         * closes after a reward or fails to load.
         */
        @JvmStatic
        fun isVisible(fragment: RechargeMainFragment) = fragment.hasMore

        /**
         * Returns dataLoaded, not the private isShown field. dataLoaded becomes true when
         * iv_acquire reloads the index or the withdraw pre-task video ends.
         */
        @JvmStatic
        fun isShown(fragment: RechargeMainFragment) = fragment.dataLoaded

        /**
         * Returns labels, which is the same array object as permissions and titles. Writing an
         * element through the returned array changes the permissions that the task detail flow
         * requests.
         */
        @JvmStatic
        fun getTitles(fragment: RechargeMainFragment) = fragment.labels
        /**
         * A second shared page size that setPageSize writes. getPageSize reads pageSize2, so
         * setPageSize does not change what getPageSize or getAwardLimit return.
         */
        private var pageSize = 30

        fun setPageSize(size: Int) {
            pageSize = size
        }
        /**
         * Later calls through viewModel use the new object. The observers attached in
         * initViewObservable stay on the LiveData of whichever object was current when they were
         * registered.
         */
        @JvmStatic
        fun setViewModel(fragment: RechargeMainFragment, viewModel: HomeViewModel) {
            fragment.viewModel = viewModel
        }

        /**
         * Sets the data that altCashRewardEvent later passes to handlePreTasks. Setting null makes
         * that observer's !! throw on the next acquire.
         */
        @JvmStatic
        fun setSkinIndexData(fragment: RechargeMainFragment, data: YwCashSkinIndexData?) {
            fragment.skinIndexData = data
        }

        /**
         * Writing count also drives the first-response rule in cashSkinIndexEvent. Setting it to 0
         * makes the next response copy task_auto_get into isFirst again.
         */
        @JvmStatic
        fun setSelectedIndex(fragment: RechargeMainFragment, i: Int) {
            // The selected index is stored in count, not in a field named for it.
            fragment.count = i
        }
        /**
         * Held in the companion, so one value is shared by every instance of this fragment.
         */
        private var awardLimit = 0
        /**
         * Lives in the companion object, so the value is shared by every instance of this fragment
         * in the process and survives recreation.
         */
        var currentPosition = 0

        /**
         * Held in the companion, so the value is shared by every instance.
         */
        var currentTab = 0
    }

    private var countdownSeconds = 0

    private var countdownTotal = 0

    private var selectedPosition = 0

    private var lastPosition = 0

    private var isFirstLoad = false

    /**
     * Created in initData and used to decode the charging animation that fills the svg view.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * Latest cash index payload. cashIndexEvent stores it before deciding on dialogs, and
     * handleIndexStatus and the withdraw observer read it later instead of their own arguments.
     */
    private var cashIndexData: YwCashIndexData? = null

    private var cashSkinIndexData: YwCashSkinIndexData? = null

    var isTypeChanged = false

    private var isVideoPlaying = false

    var isLeftPage = false

    private var isFirstEnter = false

    private var isRequesting = false

    private var signDay = 0

    private var signCount = 0

    var taskCount = 0

    private var finishedTaskCount = 0

    var isRedPacketRequested = false
    var videoCount = 0

    var rewardCount = 0

    private var maxVideoCount = 0
    var clickCount = 0

    private var lotteryCount = 0

    private var redRainType = 0

    private var redRainCount = 0

    private var skinId = 0

    private var waitSeconds = 0

    private var remainSeconds = 0

    private var floatingWindow: FloatingWindow1? = null

    private var adPosition = 0

    private var rewardTipView: View? = null

    private var isAdTimerRunning = false

    private var guideView: View? = null

    private var countdownDisposable: Disposable? = null

    private var adContainer: ViewGroup? = null

    private var isGuideShowing = false

    var translateAnimation: TranslateAnimation? = null

    var isFirstShow = true

    private var currentPage = 1

    private var canLoadMore = true

    private var isFirstResume = true

    private var searchWord = ""

    /**
     * Starts with an empty list. getTaskAdapter exposes this instance.
     */
    private var dyTaskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    private var pageSize = 10

    var pageNo = 1

    /**
     * startPulseAnimation passes its own literal 800 to setDuration, so changing this value does
     * not change the pulse.
     */
    var animDuration = 800L

    private var fastAwardSkinAdapter = OperationFastAwardSkinAdapter(ArrayList())

    private var canClickCash = true

    private var canClickSkin = true

    private var canClickTask = true

    private var canClickSign = true

    var retryCount = 3

    private var maxRetryCount = 10

    var refreshInterval = 5

    var scrollInterval = 5

    val welfareAdTypeList = ArrayList<WelfareAdTypeData>()

    /**
     * Created on first access through the receiver property, which is the register call in
     * initData. requireActivity throws if the fragment is not attached then. The receiver keeps
     * the activity as its Context for both register and unregister.
     */
    val mBatterInfoReceiver by lazy {
        BatteryReceiver(requireActivity())
    }

    /**
     * Requested before the reminder notification in the reward and result dialogs. The
     * notification is posted only when the request reports every permission as granted.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    /**
     * Storage and phone-state permissions. labels and titles point to this same array, and the
     * task detail flow requests it through titles before opening a task.
     */
    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * 使用csj广告 or gdt广告
     */
    private fun loadCsjAd(csjgdt: Int, mWait_get: YwCashSkinIndexData.Wait_get) {
        // Reads the ad layout config cached under ad_express_dialog_new. When nothing is cached,
        // the whole method is skipped: no ad, no fallback and no pre-task completion follows.
        val sCacheStrList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var csjCodeId = ""
        if (!sCacheStrList.isNullOrEmpty()) {
            // The parsed object is used without a null check, so the cached text must parse into a
            // BusData.
            val csjDate = JsonUtils.fromJson(sCacheStrList, AdConfig2Data.BusData::class.java)
            var styles : java.util.ArrayList<AdConfig2Data.Ads>? = null
            val styleList = csjDate.styles
            if(styleList!=null){
                // There is no break, so if several styles carry style_id "40" the last one wins.
                // ads!! throws if that style has no ads list.
                for (index in styleList.indices) {
                    if (styleList[index].style_id == "40") {
                        styles = styleList[index].ads!!
                    }
                }
            }
            if(styles != null){
                // Picks the code for ad_id "1", and again the last match wins. With no match
                // csjCodeId stays empty and is still passed to setCodeId.
                for (index in styles.indices) {
                    if (styles[index].ad_id == "1") {
                        csjCodeId = styles[index].code!!
                    }
                }
                //初始化穿山甲Native实例
                val mTTAdNative = AdManagerHolder.get()?.createAdNative(requireContext())
                // Asks for up to three feed ads with a 640 by 320 image size. Either onError or
                // onFeedAdLoad answers this request.
                mTTAdNative?.loadFeedAd(AdSlot.Builder()
                    .setCodeId(csjCodeId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(), object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString()+"")
                        // msg!! throws NullPointerException if the SDK reports an error without a
                        // message.
                        Log.e("onADLoadErrorcsj--->", msg!!)
                        // csjgdt is the attempt number. 1 means csj was tried first, so gdt gets a
                        // turn with attempt 2. 2 means both have failed, and the pre-task is
                        // completed without reward.
                        if (csjgdt == 1) {
                            loadGdtAd(2, mWait_get)
                        } else {
                            // The false second argument marks this as a completion without reward,
                            // unlike the withdraw dialog's acquire, which sends true. id.toInt()
                            // throws NumberFormatException for a non-numeric id.
                            var paramMap2 =
                                YwPreTaskReq(mWait_get.id.toInt(), false)
                            var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                            val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                requestParams)
                            // Every request in this class is signed the same way: the MD5 of the
                            // JSON body with the body's length appended as decimal text. For
                            // example, a two-character body {} is hashed as {}2.
                            val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                            RetrofitManager.getInstance()
                                .getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(requestUrl, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        // Setting isFirstLoad lets the next handlePreTasks run act
                                        // on the next pending pre-task. The reload goes through
                                        // mViewModel rather than viewModel.
                                        isFirstLoad = true
                                        mViewModel.refreshData()
                                    }
                                })
                        }
                    }

                    // Looks for the first ad whose interaction type is not 4. ttFeedAd keeps
                    // pointing at the last ad examined even when none qualifies, but isCsj gates
                    // its use.
                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        var ttFeedAd : TTFeedAd? =null
                        var isCsj = false
                        val ttIterator = ads.iterator()
                        while(ttIterator.hasNext()) {
                            ttFeedAd = ttIterator.next()
                            if (ttFeedAd!!.interactionType != 4) {
                                isCsj = true
                                break
                            }
                        }
                        if (isCsj) {
                            // The loading dialog opened by handlePreTasks is cancelled only here,
                            // once an ad is about to be shown, or when the flow ends.
                            LoadingDialog.cancel()
                            val shownDialog = OperationCsjDdzDialog.dialog
                            // The dialog is held in a static field, so an earlier copy still on
                            // screen is dismissed before the new one replaces it.
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationCsjDdzDialog.dialog?.dismiss()
                            }
                            OperationCsjDdzDialog.show(requireContext(),mWait_get,ttFeedAd!!)
                            // Flips the order for the next action 2 pre-task. After a csj ad has
                            // been shown, handlePreTasks tries gdt first next time.
                            setAutoPlay(false)
                        } else if (csjgdt == 1) {
                            loadGdtAd(2,mWait_get)
                        } else {
                            LoadingDialog.cancel()
                            // Reuses this listener's own onError. It is reached only when csjgdt
                            // is not 1, so it completes the pre-task without reward and reloads.
                            onError(0, "no suitable ad")
                        }

                    }
                })
            }else{
                // With no ads for style 40 nothing is loaded, but the same attempt rule applies:
                // attempt 1 tries gdt, attempt 2 completes the pre-task.
                if (csjgdt == 1) {
                    loadGdtAd(2,mWait_get)
                } else {
                    var paramMap2 =
                        YwPreTaskReq(mWait_get.id.toInt(), false)
                    var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                        requestParams)
                    val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                    RetrofitManager.getInstance()
                        .getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(requestUrl, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.refreshData()
                            }
                        })
                }
            }

        }
    }

    /**
     * 使用csj广告 or gdt广告
     */
    private fun loadGdtAd(csjgdt: Int, mWait_get: YwCashSkinIndexData.Wait_get) {
        // Mirror of loadCsjAd for gdt. It uses the same cached config and style 40 lookup, but
        // takes the code of ad_id "2" and prefers ads that are not app promotions. Its fallback
        // calls loadCsjAd with attempt 2.
        val sCacheStrList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var gdtCodeId = ""
        if (!sCacheStrList.isNullOrEmpty()) {
            val gdtDate = JsonUtils.fromJson(sCacheStrList, AdConfig2Data.BusData::class.java)
            var styles : java.util.ArrayList<AdConfig2Data.Ads>?  = null
            val styleList = gdtDate.styles
            if(styleList!=null){
                // No break here either, so the last style with id "40" supplies the ads list.
                for (index in styleList.indices) {
                    if (styleList[index].style_id == "40") {
                        styles = styleList[index].ads!!
                    }
                }
            }
            if(styles != null){
                for (index in styles.indices) {
                    // The last ad entry with id "2" supplies the code. If there is none, the empty
                    // string is passed to NativeUnifiedAD.
                    if (styles[index].ad_id == "2") {
                        gdtCodeId = styles[index].code!!
                    }
                }

                // The listener is passed at construction, so it is in place before loadData starts
                // the request below.
                val gdtLoader = NativeUnifiedAD(requireContext(), gdtCodeId,
                    object : NativeADUnifiedListener {
                    // Picks the first ad that is not an app ad. gdtBean still points at the last
                    // ad examined when none qualifies, and isGdt gates its use.
                    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                        var gdtBean : NativeUnifiedADData? = null
                        var isGdt = false

                        val gdtIterator = ads.iterator()
                        while(gdtIterator.hasNext()) {
                            val nextBean = gdtIterator.next()
                            gdtBean = nextBean
                            Log.e("XXXXXXXXXXgdt",nextBean.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt",nextBean.title)
                            if (!nextBean.isAppAd) {
                                isGdt = true
                                break
                            }
                        }
                        if (isGdt ) {
                            LoadingDialog.cancel()
                            val shownDialog = OperationGdtDdzDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(requireContext(),mWait_get,gdtBean!!)
                            // After a gdt ad has been shown, the next action 2 pre-task starts
                            // with csj.
                            setAutoPlay(true)

                        } else if (csjgdt == 1) {
                            loadCsjAd(2,mWait_get)
                        } else {
                            LoadingDialog.cancel()
                            // Calls this listener's onNoAD directly, so the no-suitable-ad case
                            // runs the same completion as a load failure on attempt 2.
                            onNoAD(AdError(0, "no suitable ad"))
                        }

                    }

                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " +
                                "${adError.getErrorCode()}, error msg: ${adError.getErrorMsg()}")
                        // Same attempt rule as loadCsjAd: attempt 1 hands over to csj, attempt 2
                        // completes the pre-task with false and reloads.
                        if (csjgdt == 1) {
                            loadCsjAd(2,mWait_get)
                        } else {
                            var paramMap2 =
                                YwPreTaskReq(mWait_get.id.toInt(), false)
                            var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                            val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                requestParams)
                            val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                            RetrofitManager.getInstance()
                                .getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(requestUrl, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        isFirstLoad = true
                                        mViewModel.refreshData()
                                    }
                                })
                        }
                    }

                })
                // Requests up to 10 ads. The results arrive in onADLoaded or onNoAD above.
                gdtLoader.loadData(10)
            }else{
                // Without ads for style 40, attempt 1 goes to loadCsjAd and attempt 2 completes
                // the pre-task, as in the load-failure path.
                if (csjgdt == 1) {
                    loadCsjAd(2,mWait_get)
                } else {
                    var paramMap2 =
                        YwPreTaskReq(mWait_get.id.toInt(), false)
                    var requestParams = RetrofitManager.getInstance().getParams(paramMap2)
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                        requestParams)
                    val requestUrl = MD5Coder.encode(requestParams + requestParams.length)
                    RetrofitManager.getInstance()
                        .getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(requestUrl, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.refreshData()
                            }
                        })
                }
            }

        }
    }

    /**
     * Builds a signed request for recommended tasks and sends the response to TaskListObserver.
     * The map holds the values that generateSignature signs with the app secret: device_ids is a
     * JSON object with key "1" for the device id and "7" for the oaid, device_type is "2", and
     * then come the media id and user id. The same values are passed to getDyRecommendList below,
     * so a change to one set needs the same change in the other.
     */
    private fun fetchDyRecommend(type: Int) {
        val device_type = "2"
        val map: MutableMap<String, String> = HashMap()
        val jsonObject = JSONObject()
        jsonObject.put("1", DeviceIdUtils.getDeviceId())
        jsonObject.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = jsonObject.toString()
        map["device_type"] = device_type
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.INSTANCE.getUseID().toString()
        val sign2: String = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        // Requests page 1 with 10 items. The page and size arguments are not part of the signed
        // map.
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(), device_type,
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.INSTANCE.getUseID().toString(),
                1,
                10,
                sign2
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskListObserver(this, type))

    }

    /**
     * Same signed request as fetchDyRecommend. Only the subscriber differs: TaskDataCallback
     * receives the response, with the same type.
     */
    private fun refreshDyRecommend(type: Int) {
        val device_type = "2"
        val map: MutableMap<String, String> = HashMap()
        val jsonObject = JSONObject()
        jsonObject.put("1", DeviceIdUtils.getDeviceId())
        jsonObject.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = jsonObject.toString()
        map["device_type"] = device_type
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.INSTANCE.getUseID().toString()
        val sign2: String = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                jsonObject.toString(), device_type,
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.INSTANCE.getUseID().toString(),
                1,
                10,
                sign2
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataCallback(this, type))

    }

    /**
     * Starts false. The companion's isReady returns it.
     */
    private var cachedFlag = false

    private var count = 0

    private var skinIndexData: YwCashSkinIndexData? = null

    /**
     * Read through the companion's isShown. Set to true before the reloads triggered by iv_acquire
     * and by the withdraw pre-task video.
     */
    private var dataLoaded = false

    /**
     * Set by event 17003. handlePreTasks consumes it after a completed pre-task without a cash
     * bonus, and handleIndexStatus clears it at the end of every run.
     */
    private var awaitingDoubleCard = false

    private var cashBonusPending = 0

    private var skinPosition = 0

    private var taskPosition = 0

    private var withdrawAmount = 0

    private var watchedCount = 0

    private var watchLimit = 0

    private var rewardCoin = 0

    var floatAnimation: TranslateAnimation? = null

    /**
     * Starts true. The companion's isActive returns it.
     */
    private var firstLoad = true

    private var hasMore = true

    private var taskAdapter: YwDyTaskAdapter? = null

    private var skinAdapter: OperationFastAwardSkinAdapter? = null

    private var skinListLoaded = false

    private var taskListLoaded = false

    private var adLoading = false

    private var rewardPending = false

    var selectedIndex = 0

    private var pageOffset = 0
    var pageIndex = 0

    /**
     * Same array object as permissions, exposed through getTitles.
     */
    private val labels: Array<String> = permissions

    /**
     * Checks the GroMore reward config; when a reward is available, plays a rewarded video
     * and claims the reward once the video is closed after being rewarded.
     */
    private fun requestGromoreAward() {
        // The config request has no payload, so getParams(null) produces the body. The signature
        // is the MD5 of that body with its length appended.
        var params = RetrofitManager.getInstance().getParams(null)
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getGromoreAwardConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<GromoreAwardConfigData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<GromoreAwardConfigData>>) {
                    // Status 0 means a video can be played now. Status 1 shows a
                    // sold-out-for-today toast. Status 2 shows a wait toast with count_down, for
                    // example "请30秒后再来" for 30. Any other status does nothing.
                    when (dto.data.busData.status) {
                        0 -> {
                            // Set only by onReward and read in onAdClose, so the claim is sent
                            // only if a reward was reported before the video was closed.
                            var autoCkip = false
                            // Shown before the ad starts. onAdShow, onAdComplete, onAdClose and
                            // onError each cancel it.
                            LoadingDialog.show(requireContext())
                            AdManager.showAd(requireContext(), AdConfigProvider.getAdId(), object : AdManager.AdListener {
                                override fun onAdSkip() {}
                                override fun onAdClose(ecpm: String) {
                                    LoadingDialog.cancel()
                                    if (autoCkip) {
                                        var price =
                                            ecpm.toDouble().toInt() + TokenManager.useID + ConfigManager
                                                .appId.toInt() + 100
                                        // st hashes the integer ecpm, user id, app id and user id
                                        // again, joined as text. With the numbers above the input
                                        // is "12500035000".
                                        var st = MD5Coder.encode(
                                            "${ecpm.toDouble().toInt()}${TokenManager.useID}${ConfigManager.appId}${TokenManager.useID}"
                                        )
                                        var params = RetrofitManager.getInstance()
                                            .getParams(
                                                AnswerAwardByGReq(
                                                    1, 1, ecpm.toDouble().toInt(), price,
                                                    st
                                                )
                                            )
                                        var body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                        // Signed like the config request, over the new body that
                                        // carries ecpm, price and st.
                                        var sign = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(
                                            CommonService::class.java
                                        ).completeGromoreAward(sign, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<SkinAwardData>>() {
                                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                                    // Shows the coin reward. complete refreshes the
                                                    // user's balance through getUserBaseInfo, and
                                                    // showNativeExpress lets the dialog fill its own ad
                                                    // frames through setupNativeExpressAds.
                                                    RewardDialogHelper.show(
                                                        requireContext(),
                                                        dto.data.busData.coin,
                                                        false,
                                                        object : RewardDialogHelper.Callback {
                                                            override fun complete() {
                                                                getViewModel(this@RechargeMainFragment).getUserBaseInfo()
                                                            }

                                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                                setupNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                            }
                                                        })
                                                }
                                            })
                                    }
                                }

                                override fun onAdVideoBarClick() {}
                                override fun onAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onAdComplete() {
                                    LoadingDialog.cancel()
                                }

                                override fun onError() {
                                    LoadingDialog.cancel()
                                    // A load failure only toasts and cancels the loading dialog.
                                    // No claim is sent.
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }

                                // Takes the reported value as it is, so a later onReward(false)
                                // would undo an earlier true before the close.
                                override fun onReward(isReward: Boolean) {
                                    autoCkip = isReward
                                }
                            })
                        }
                        1 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        2 -> {
                            ToastUtil.showToast("请${dto.data.busData.count_down}秒后再来")
                        }
                    }
                }
            })

    }

    /**
     * Same flow as [requestGromoreAward], but also records that the recharge video was watched
     * once the reward has been claimed.
     */
    private fun requestGromoreAwardWithVideo() {
        var params = RetrofitManager.getInstance().getParams(null)
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getGromoreAwardConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<GromoreAwardConfigData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<GromoreAwardConfigData>>) {
                    when (dto.data.busData.status) {
                        0 -> {
                            var autoCkip = false
                            LoadingDialog.show(requireContext())
                            AdManager.showAd(requireContext(), AdConfigProvider.getAdId(), object : AdManager.AdListener {
                                override fun onAdSkip() {}
                                override fun onAdClose(ecpm: String) {
                                    LoadingDialog.cancel()
                                    if (autoCkip) {
                                        var price =
                                            ecpm.toDouble().toInt() + TokenManager.useID + ConfigManager
                                                .appId.toInt() + 100
                                        var st = MD5Coder.encode(
                                            "${ecpm.toDouble().toInt()}${TokenManager.useID}${ConfigManager.appId}${TokenManager.useID}"
                                        )
                                        var params = RetrofitManager.getInstance()
                                            .getParams(
                                                AnswerAwardByGReq(
                                                    1, 1, ecpm.toDouble().toInt(), price,
                                                    st
                                                )
                                            )
                                        var body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                        var sign = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(
                                            CommonService::class.java
                                        ).completeGromoreAward(sign, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<SkinAwardData>>() {
                                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                                    // The key is written only after the server accepts
                                                    // the claim, so a skipped or failed video keeps
                                                    // iv_acquire on this video flow. The daily reset in
                                                    // refreshRechargeIcons does not touch this key.
                                                    SPUtils.getInstance().put(
                                                        "key_recharge_watch_video",
                                                        true
                                                    )
                                                    RewardDialogHelper.show(
                                                        requireContext(),
                                                        dto.data.busData.coin,
                                                        false,
                                                        object : RewardDialogHelper.Callback {
                                                            override fun complete() {
                                                                getViewModel(this@RechargeMainFragment).getUserBaseInfo()
                                                            }

                                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                                setupNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                            }
                                                        })

                                                }
                                            })
                                    }
                                }

                                override fun onAdVideoBarClick() {}
                                override fun onAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onAdComplete() {
                                    LoadingDialog.cancel()
                                }

                                override fun onError() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }

                                override fun onReward(isReward: Boolean) {
                                    autoCkip = isReward
                                }
                            })
                        }
                        1 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        2 -> {
                            ToastUtil.showToast("请${dto.data.busData.count_down}秒后再来")
                        }
                    }
                }
            })

    }

    /**
     * Loads native express ads into the four frames passed in by the reward dialog. It uses the
     * activity that ActivityManager reports as current, not necessarily this fragment's activity,
     * and creates a new manager on every call.
     */
    private fun setupNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val currentActivity: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(currentActivity)
        // Both callbacks are attached before loadAds, so they are in place when loading starts.
        dialogNativeExpressManager.setAdLoadCallback(EmptyAdLoadCallback())
        dialogNativeExpressManager.setExpressAdCallback(NativeExpressAdListener())
        dialogNativeExpressManager.loadAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Marks the newer-user dialog as shown and opens the newer-user reward dialog,
     * closing one that is already showing.
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        // The shown flag is stored before the dialog opens, so it stays set even if the user
        // closes the dialog without acting.
        SPUtils.getInstance().put("key_operation_skin_newer_show", true)
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus,NewerSkinCallback(this,data))
    }

    /**
     * Bobs an icon up and down. One TranslateAnimation is created on the first call and reused for
     * every icon, so the settings below apply only once. It moves the icon from its place to 20%
     * of its own height lower and back, 1500 ms each way, without end.
     */
    private fun startBlinkAnimation(v: ImageView) {
        if (floatAnimation == null) {
            floatAnimation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f
            )
            // 动画时长 毫秒
            floatAnimation!!.duration = 1500
            // 让View保持动画结束的状态
            floatAnimation!!.fillAfter = true
            // 动画重复的次数 -1表示无限次
            floatAnimation!!.repeatCount = -1
            // 设置动画的重复模式
            floatAnimation!!.repeatMode = Animation.REVERSE      // 正反方向执行动画
            var animationListener = object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // view?. checks that the fragment still has a view before requireView, which
                    // would throw after the view is destroyed. Each of the three icons is
                    // restarted only if it is found.
                    if (view?.findViewById<ImageView>(R.id.iv_sqhb) != null) {
                        startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_sqhb))
                    }

                    if (view?.findViewById<ImageView>(R.id.iv_cdhb) != null) {
                        startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_cdhb))
                    }

                    if (view?.findViewById<ImageView>(R.id.iv_kshb) != null) {
                        startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_kshb))
                    }
                }
            }
            floatAnimation!!.setAnimationListener(animationListener)
        }
        // Runs on every call, including later ones that reuse the existing animation object.
        v.startAnimation(floatAnimation)
    }

    /**
     * Suppresses one skin index reload in onVisibilityChanged, which clears it after each check.
     */
    private var adReady: Boolean = false

    private var adSource = 0

    /**
     * Shared reward text. It is filled from today_amount, double_card_amount,
     * last_double_card_amount or a dialog result before ensureLoginThen or applyPosition runs. The
     * task dialogs and TaskListObserver then read it as the keyword. It starts empty.
     */
    private var amount: String = ""

    var selectedTab = 0

    private var pendingFlag = false

    private var cashLoaded = false

    /**
     * While true, onVisibilityChanged only counts the call and clears adReady, and skips the
     * reload.
     */
    private var dialogShown = false

    private var cashStep = 0
    var awardCount = 0

    var shownCount = 0

    private var contentView: View? = null

    private var dialogsSuppressed = false

    /**
     * Lazy, so getViewModel runs on first access and the value stays fixed after that, even if
     * setViewModel later replaces viewModel.
     */
    private val viewModelLazy = lazy { getViewModel(this@RechargeMainFragment) }

    val welfareAdTypes = arrayListOf<WelfareAdTypeData>()

    /**
     * Download-ad variant of loadCsjAd, used for action 3 pre-tasks. Unlike loadCsjAd it returns
     * early when no config is cached or no TTAdManager is available. It drops ads named like an
     * installed app and accepts only interaction type 4. Its completion path reloads through
     * viewModel.loadCashSkinIndex after setting cashLoaded.
     */
    private fun showCsjFeedAd(step: Int, wait: YwCashSkinIndexData.Wait_get) {
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // An empty cache ends the flow here, with no fallback request and no completion call.
        if (json.isNullOrEmpty()) {
            return
        }
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        val styles: ArrayList<AdConfig2Data.Style>? =
            JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            // No break, so the last style with id "40" supplies the ads list, and ads!! throws if
            // it has none.
            for (i2 in 0 until styles.size) {
                if (styles[i2].style_id == "40") {
                    ads2 = styles[i2].ads!!
                }
            }
        }
        var codeId = ""
        if (ads2 != null) {
            for (ads in ads2) {
                // The last entry with ad_id "1" supplies the code. With none, codeId stays empty
                // and is still passed to setCodeId.
                if (ads.ad_id == "1") {
                    codeId = ads.code!!
                }
            }
            var mTTAdNative: TTAdNative? = null
            val mTTAdManager: TTAdManager? = AdLogUtils.AdManagerHolder.getAdManager()
            // A missing manager ends the flow here with no fallback, unlike the no-ads branch
            // further down.
            if (mTTAdManager == null) {
                return
            }
            mTTAdNative = mTTAdManager.createAdNative(requireContext())
            mTTAdNative?.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", message!!)
                        // Attempt 1 moves on to the gdt app-ad flow. Attempt 2 completes the
                        // pre-task without reward.
                        if (step == 1) {
                            showGdtAd(2, wait)
                        } else { //领取
                            // parseInt throws NumberFormatException if wait.id is not an integer
                            // string.
                            val params = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params.plus(params.length))
                            RetrofitManager.getInstance()
                                .getmRetrofit()
                                .create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                                .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        // Records that a completion went through, just before the
                                        // skin index reload.
                                        cashLoaded = true
                                        viewModel.loadCashSkinIndex()
                                    }

                                })
                        }

                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        // Copies the list so that removing entries does not change the list the
                        // SDK passed in.
                        val results = ArrayList(ads) // 过滤后的集合

                        //过滤已安装的应用
                        val it = results.iterator()
                        while (it.hasNext()) {
                            val feedAd = it.next()
                            val name: String? = feedAd.getTitle()
                            // getAllAppName is called once per ad. An ad whose title equals the
                            // name of an installed app is removed, so a promotion for an app
                            // already on the device is never offered.
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(name)) {
                                it.remove()
                            }
                        }
                        var canLoadAd = false
                        var adToShow: TTFeedAd? = null
                        if (!results.isEmpty()) {
                            for (ad in results) {
                                // 4: download-type ad
                                if (ad.getInteractionType() == 4) {
                                    adToShow = ad
                                    canLoadAd = true
                                    break
                                }
                            }
                        }
                        if (canLoadAd) { //可以进行展示
                            LoadingDialog.cancel()
                            OperationCsjJszDialog.dialog?.run {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            OperationCsjJszDialog.show(
                                requireContext(),
                                wait,
                                adToShow!!
                            )
                            // The next action 3 pre-task starts with gdt.
                            setAutoPlay(false)
                        } else if (step == 1) {
                            showGdtAd(2, wait)
                        } else {
                            LoadingDialog.cancel()
                            // Reached only when step is not 1, so calling onError completes the
                            // pre-task without reward.
                            onError(0, "no suitable ad")
                        }
                    }
                })
        } else {
            // Without ads for style 40, attempt 1 goes to showGdtAd and attempt 2 completes the
            // pre-task, as in the error path.
            if (step == 1) {
                showGdtAd(2, wait)
            } else { //领取
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params.plus(params.length))
                RetrofitManager.getInstance()
                    .getmRetrofit()
                    .create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                    .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                    .subscribe(object :
                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            cashLoaded = true
                            viewModel.loadCashSkinIndex()
                        }
    
                    })
            }
    
        }


    }

    /**
     * App-promotion counterpart of showCsjFeedAd. It keeps only app ads whose app is not installed
     * and shows the first of them in OperationGdtJszDialog. On failure it hands attempt 1 to
     * showCsjFeedAd or completes the pre-task on attempt 2.
     */
    private fun showGdtAd(step: Int, wait: YwCashSkinIndexData.Wait_get) {
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json.isNullOrEmpty()) {
            return
        }
        var ads2: ArrayList<AdConfig2Data.Ads>? = null
        val styles: ArrayList<AdConfig2Data.Style>? =
            JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            var i2 = 0
            val size = styles.size
            // Same search as the for loops in the csj methods. There is no early exit, so the last
            // style with id "40" wins.
            while (i2 < size) {
                if (styles[i2].style_id == "40") {
                    ads2 = styles[i2].ads!!
                }
                i2++
            }
        }
        var codeId = ""
        if (ads2 != null) {
            for (ads in ads2) {
                if (ads.ad_id == "2") { //广点通
                    codeId = ads.code!!
                }
            }
            val adListener = object : NativeADUnifiedListener {
                override fun onADLoaded(nativeADDataList: MutableList<NativeUnifiedADData>) {
                    var nativeADListFilter = ArrayList(nativeADDataList) // 过滤后的集合
                    // Filtered in two passes: first app ads only, then any ad whose
                    // appMiitInfo.appName matches an installed app is dropped. For example, of
                    // three ads where one is not an app ad and one is installed, one remains.
                    nativeADListFilter = ArrayList(nativeADListFilter.filter { it.isAppAd }) // 只保留APP推广
                    nativeADListFilter = ArrayList(nativeADListFilter.filter {
                        !AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName)
                    }) // 过滤已安装的应用
                    var canLoadAd = false
                    var adToShow: NativeUnifiedADData? = null
                    if (!nativeADListFilter.isEmpty()) {
                        for (ad in nativeADListFilter) {
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)

                            // After the filtering every remaining ad is an app ad, so the first
                            // one is chosen whenever the list is not empty.
                            if (ad.isAppAd) //只展示广点通APP推广
                            {
                                adToShow = ad
                                canLoadAd = true
                                break
                            }
                        }
                    }
                    if (canLoadAd) { //可以进行展示
                        LoadingDialog.cancel()
                        OperationGdtJszDialog.dialog?.run {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        OperationGdtJszDialog.show(
                            requireContext(),
                            wait,
                            adToShow!!
                        )
                        // After a gdt ad has been shown, the next action 3 pre-task tries csj
                        // first.
                        setAutoPlay(true)
                    } else if (step == 1) {
                        showCsjFeedAd(2, wait)
                    } else {
                        LoadingDialog.cancel()
                        // Reached only when step is not 1, so onNoAD completes the pre-task
                        // without reward.
                        onNoAD(AdError(0, "no suitable ad"))
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    if (step == 1) {
                        showCsjFeedAd(2, wait)
                    } else { //领取
                        val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params.plus(params.length))
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                            .subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    cashLoaded = true
                                    viewModel.loadCashSkinIndex()
                                }

                            })
                    }

                }
            }
            // The listener built above is passed at construction, and loadData(10) then asks for
            // up to ten ads.
            val nativeADUnifiedAd = NativeUnifiedAD(requireContext(), codeId, adListener)
            nativeADUnifiedAd.loadData(10)
        } else {
            if (step == 1) {
                showCsjFeedAd(2, wait)
            } else { //领取
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(Integer.parseInt(wait.id), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params.plus(params.length))
                RetrofitManager.getInstance()
                    .getmRetrofit()
                    .create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                    .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>())
                    .subscribe(object :
                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            cashLoaded = true
                            viewModel.loadCashSkinIndex()
                        }

                    })
            }

        }

    }

    /**
     * Makes sure the task SDK has a token before asking the view model for task detail. If the
     * stored token or the device imei is empty, several steps run first: the oaid is saved as the
     * SDK token, the user profile is sent as JSON, and the returned token is stored. Only then
     * does loadTaskDetail(step) run. Otherwise it runs at once. Callers that need amount set it
     * before calling, since only step is passed.
     */
    private fun ensureLoginThen(step: Int) {
        if (TokenManager.getZBToken()
                .equals("") || AppConfig.getInstance().imei.equals("")
        ) { //未登录
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.getUseID())
            jsonObject.addProperty("name", TokenManager.getNickname())
            jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.getOpenid())
            // The lambda runs when the SDK answers, so loadTaskDetail may run after this method
            // has returned. step is captured at call time.
            ZbSdk.getInstance()
                .loadUserInfoWithCallback(jsonObject.toString()) { result ->
                    TokenManager.saveZBToken(result)
                    viewModel.loadTaskDetail(step)
                }
        } else { //已经登陆了
            viewModel.loadTaskDetail(step)
        }
    }
    private var autoPlay = true

    private var isLoad = false

    private var hasNewVersion = false

    /**
     * Decides what a skin index response shows. With all pre-tasks complete, the branches are: a
     * cash bonus without tomorrow cash opens the newer dialog; a cash bonus with tomorrow cash
     * goes to DialogChecker; no cash bonus while awaitingDoubleCard goes to the task flow;
     * otherwise DialogChecker. With pre-tasks pending, the first pending entry picks a dialog or
     * ad flow, but only while isFirstLoad is true.
     */
    private fun handlePreTasks(resp: YwCashSkinIndexData) {
        if (resp.pre_tasks.complete) {
            if (resp.cash_bonus) {
                if (!resp.has_tomorrow_cash) {
                    showNewerDialog(resp)
                } else {
                    DialogChecker.check()
                }
            } else {
                // Consumes the 17003 request. A double_card_amount of exactly "0" goes to step 0,
                // and anything else, even "0.00", goes to step 3. In both cases the amount is
                // stored as the keyword first.
                if (awaitingDoubleCard) {
                    amount = resp.double_card_amount
                    if (resp.double_card_amount == "0") {
                        ensureLoginThen(0)
                    } else {
                        ensureLoginThen(3)
                    }
                    awaitingDoubleCard = false
                } else {
                    DialogChecker.check()
                }
            }
        } else {
            // The svg view is made visible whenever pre-tasks remain, before the isFirstLoad
            // check, so it appears even when no dialog follows.
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            // Only the first pending pre-task decides which dialog or ad flow is shown
            if (isFirstLoad && resp.pre_tasks.wait_get.isNotEmpty()) {
                when (resp.pre_tasks.wait_get[0].action) {
                    1 -> {
                        if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(
                            requireContext(),
                            resp.pre_tasks.wait_get[0]
                        )
                    }
                    2 -> {
                        LoadingDialog.cancel()
                        // Cancelling first keeps at most one loading dialog open. The ad flow
                        // cancels it once it shows an ad or ends.
                        LoadingDialog.show(requireContext())
                        // autoPlay starts true, so the first action 2 pre-task tries csj first.
                        // Each ad that is shown flips it, so the other loader leads next time.
                        if (autoPlay) loadCsjAd(1, resp.pre_tasks.wait_get[0]) else loadGdtAd(
                            1,
                            resp.pre_tasks.wait_get[0]
                        )
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        // Same alternation as action 2, but through the download-ad and app-ad
                        // variants.
                        if (autoPlay) showCsjFeedAd(1, resp.pre_tasks.wait_get[0]) else showGdtAd(
                            1,
                            resp.pre_tasks.wait_get[0]
                        )
                    }
                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        OperationSkinHomeWithdrawDialog.show(
                            requireContext(), resp.pre_tasks.wait_get[0].has,
                            resp.pre_tasks.wait_get[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun acquire() { // 领取奖励
                                    // true marks the reward as taken, unlike the completions
                                    // without reward in the ad flows, which send false.
                                    val req = RetrofitManager.getInstance()
                                        .getParams(YwPreTaskReq(resp.pre_tasks.wait_get[0].id.toInt(), true))
                                    val body =
                                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),
                                            req)
                                    val sign = MD5Coder.encode(req + req.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                // The amount comes from the completion response.
                                                // PreWithdrawAwardCallback handles the award
                                                // dialog's click.
                                                OperationPreWithdrawTaskAwardDialog.show(
                                                    requireContext(),
                                                    dto.data.busData.amount,
                                                    PreWithdrawAwardCallback()
                                                )
                                            }
                                        })
                                }

                                override fun playVideo() { // 播放广告
                                    // Set by onReward whatever value it reports, so any reward
                                    // callback lets the close path create the scan order.
                                    var isCompleteReward = false
                                    LoadingDialog.show(requireContext())
                                    AdManager.showRewardVideo(
                                        requireContext(),
                                        AdConfigProvider.getAdId(),
                                        object : AdManager.AdListener {
                                            override fun onAdVideoBarClick() {
                                            }

                                            override fun onAdClose(ecpm: String) {
                                                LoadingDialog.cancel()
                                                if (isCompleteReward) {
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    // Sets hasMore false, dataLoaded and isFirstLoad
                                                    // true, then creates scan order 2. onError below
                                                    // does the same, so a video that fails to load still
                                                    // reaches createScanOrder.
                                                    hasMore = false
                                                    dataLoaded = true
                                                    isFirstLoad = true
                                                    viewModel.createScanOrder(2)
                                                } else {
                                                    // Closing early only toasts. The withdraw dialog is
                                                    // left open for another try.
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onAdShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onReward(isReward: Boolean) {
                                                LoadingDialog.cancel()
                                                isCompleteReward = true
                                            }

                                            override fun onError() {
                                                LoadingDialog.cancel()
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                hasMore = false
                                                dataLoaded = true
                                                isFirstLoad = true
                                                viewModel.createScanOrder(2)
                                            }

                                            override fun onAdSkip() {
                                            }

                                            override fun onAdComplete() {
                                                LoadingDialog.cancel()
                                            }
                                        })
                                }
                            }
                        )
                    }
                    else -> {
                    }
                }
            }
        }
        // isLoad starts false and is not assigned anywhere in this class, so every call ends with
        // isFirstLoad false. Callers that want a pre-task dialog on the next response set
        // isFirstLoad to true again first, as iv_acquire and the ad completions do.
        isFirstLoad = isLoad
    }
    var bannerIndex = 0

    private var progressCount = 0
    var stepCount = 0

    /**
     * This field stays null until something assigns it, so readers must handle null.
     */
    private var cachedViews: HashMap<View, String>? = null

    /**
     * This only forwards to handleIndexStatus. The status dispatch is all there.
     */
    private fun handleIndexData(data: YwCashIndexData) {
        handleIndexStatus(data)
    }

    // Shows the dialog or starts the step that matches the cash index status.
    private fun handleIndexStatus(data: YwCashIndexData) {
        // Status is compared against each YwStatusEnum entry's status value in order. The first
        // match wins, and an unknown status shows no dialog.
        val status = data.status
        if (status == YwStatusEnum.STATUS0.status) {
            // awaitingDoubleCard and the two pending flags are checked separately. When more than
            // one is set, ensureLoginThen(0) runs once for each.
            if (awaitingDoubleCard) ensureLoginThen(0)
            // Either flag is enough. When both are set, this condition still calls
            // ensureLoginThen(0) only once, so the status 0 branch makes at most two calls in
            // total.
            if (OperationSignPackageFragment.isSignEnabled() ||
                OperationSignPackage2Fragment.isSignAvailable()
            ) {
                ensureLoginThen(0)
            }
        } else if (status == YwStatusEnum.STATUS1.status) {
            // Each dialog class keeps one static dialog reference. A copy that is still showing is
            // dismissed first, so a second copy never stacks on top of it.
            OperationNewerDialog.dialog?.let { dialog ->
                if (dialog.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
            }
            // The acquire click goes to RechargeAcquireClick, which gets this fragment and the
            // current data.
            OperationNewerDialog.show(
                requireContext(),
                data.max_cash_bonus,
                RechargeAcquireClick(this, data)
            )
        } else if (status == YwStatusEnum.STATUS2.status) {
            OperationCashPackageNewDialog.dialog?.let {
                if (it.isShowing) OperationCashPackageNewDialog.dialog?.dismiss()
            }
            OperationCashPackageNewDialog.show(
                requireContext(),
                data.today_amount,
                object : OperationCashPackageNewDialog.OnClick {
                    // The title is set before position 1 is applied, so the new page opens with
                    // today's amount.
                    override fun acquire() {
                        amount = data.today_amount
                        applyPosition(this@RechargeMainFragment, 1)
                    }
                })
        } else if (status == YwStatusEnum.STATUS3.status) {
            // The amount is stored before ensureLoginThen, because that call receives only the
            // step number.
            amount = data.today_amount
            ensureLoginThen(1)
        } else if (status == YwStatusEnum.STATUS4.status) {
            OperationCompleteTaskDialog.dialog?.let {
                if (it.isShowing) OperationCompleteTaskDialog.dialog?.dismiss()
            }
            // Only today_amount is passed in. The keep action is handled by CashPackageKeepClick.
            OperationCompleteTaskDialog.show(
                requireContext(),
                data.today_amount,
                CashPackageKeepClick()
            )
        } else if (status == YwStatusEnum.STATUS6.status) {
            // When bigger_type is 0, status 6 shows nothing.
            if (data.bigger_type != 0) {
                OperationTomorrowCashDialog.dialog?.let {
                    if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                }
                // is_first_bigger and tomorrow_amount are passed in for display. big() reacts
                // according to bigger_type.
                OperationTomorrowCashDialog.show(
                    requireContext(),
                    data.is_first_bigger,
                    data.tomorrow_amount,
                    object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            // Only types 1, 2 and 3 react to the tap. Any other value leaves the
                            // dialog open and does nothing.
                            when (data.bigger_type) {
                                1 -> {
                                    // Only the reward callbacks set this flag, and every close
                                    // callback reads it. The claim goes through only if a reward
                                    // callback fired before the ad was closed.
                                    var clicked = false
                                    // When no ad is required, the else branch below goes straight
                                    // to page 1 and the big video.
                                    if (data.first_bigger_need_ad) {
                                        // This loading dialog stays up until a show, complete,
                                        // close or fail callback cancels it. For Baidu, only
                                        // onBaiduShow, onBaiduAdClose and onFail cancel it.
                                        LoadingDialog.show(requireContext())
                                        // The loader is built with the activity and gets both
                                        // listeners before load() is called at the end.
                                        val loader = AdLoader(requireActivity())
                                        loader.setAdLoadListener(AdLoadCallback())
                                        loader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                            override fun onCsjReward() {
                                                LoadingDialog.cancel()
                                                clicked = true
                                            }

                                            override fun onKsReward() {
                                                clicked = true
                                            }

                                            override fun onGdtReward() {
                                                clicked = true
                                            }

                                            override fun onBaiduReward() {
                                                clicked = true
                                            }

                                            override fun onCsjVideoClick() {}

                                            override fun onCsjVideoComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onCsjShow() {
                                                LoadingDialog.cancel()
                                            }

                                            // This is the same close handling as the Baidu,
                                            // Kuaishou, Sigmob and GDT handlers. If it changes
                                            // here, change those too.
                                            override fun onCsjAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    // Records that a big video result is awaited.
                                                    // isAwaitingResult() returns this value.
                                                    setAwaitingResult(true)
                                                    pageIndex = 1
                                                    // setLoadingDone and setPageIndex run before
                                                    // loadBigVideo, so that state is already in place
                                                    // when the load starts.
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onBaiduVideoClick() {}

                                            override fun onBaiduVideoComplete() {}

                                            override fun onBaiduAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setAwaitingResult(true)
                                                    pageIndex = 1
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onKsVideoClick() {}

                                            override fun onKsShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onKsAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setAwaitingResult(true)
                                                    pageIndex = 1
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onKsVideoComplete() {}

                                            override fun onSigmobShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onSigmobClick() {}

                                            override fun onSigmobComplete() {}

                                            override fun onSigmobClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setAwaitingResult(true)
                                                    pageIndex = 1
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onSigmobReward(info: WindRewardInfo?) {
                                                // Unlike the other networks, Sigmob reports whether
                                                // a reward was earned, so this can leave the flag
                                                // false.
                                                clicked = info?.isReward!!
                                            }

                                            override fun onGdtVideoClick() {}

                                            override fun onGdtVideoComplete() {}

                                            override fun onGdtShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onGdtAdClose() {
                                                LoadingDialog.cancel()
                                                if (clicked) {
                                                    OperationTomorrowCashDialog.dialog?.let {
                                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setAwaitingResult(true)
                                                    pageIndex = 1
                                                    viewModel.loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onBaiduShow() {
                                                LoadingDialog.cancel()
                                            }

                                            // When the ad fails to load, the flow still moves to
                                            // page 1 and loads the big video. It skips
                                            // setLoadingDone(true), which every close-with-reward
                                            // path calls first.
                                            override fun onFail() {
                                                LoadingDialog.cancel()
                                                OperationTomorrowCashDialog.dialog?.let {
                                                    if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                pageIndex = 1
                                                viewModel.loadBigVideo()
                                            }
                                        })
                                        // load() runs only after both listeners are attached.
                                        loader.load()
                                    } else {
                                        OperationTomorrowCashDialog.dialog?.let {
                                            if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        pageIndex = 1
                                        // Without a required ad, the dialog closes and the big
                                        // video loads at once, and the awaiting flag is not set.
                                        viewModel.loadBigVideo()
                                    }
                                }

                                // Type 2 leaves the dialog open and only asks the view model for
                                // double card 0.
                                2 -> viewModel.loadDoubleCard(0)
                                3 -> {
                                    OperationTomorrowCashDialog.dialog?.let {
                                        if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    // The title comes from the stored cash index data, so that
                                    // data must be present with a double_card_amount before option
                                    // 3 is tapped.
                                    amount = getCashIndexData(this@RechargeMainFragment)?.double_card_amount!!.toString()
                                    applyPosition(this@RechargeMainFragment, 4)
                                }
                            }
                        }
                    })
            }
        } else if (status == YwStatusEnum.STATUS7.status) {
            // This reads the stored cashIndexData, not the data argument. The stored value must be
            // non-null with a double_card_amount, or the !! throws.
            amount = cashIndexData?.double_card_amount!!.toString()
            ensureLoginThen(3)
        } else if (status == YwStatusEnum.STATUS8.status) {
            // This has the same requirement as status 7: cashIndexData and its double_card_amount
            // must already be set.
            amount = cashIndexData?.double_card_amount!!.toString()
            ensureLoginThen(3)
        } else if (status == YwStatusEnum.STATUS10.status) {
            OperationDoubleCardAwardDialog.dialog?.let {
                if (it.isShowing) OperationDoubleCardAwardDialog.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog.show(
                requireContext(),
                data.double_card_amount_total,
                false,
                object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        // The withdrawal uses the card id from this index result, not from the
                        // stored cashIndexData.
                        viewModel.loadWithdrawDoubleCard(data.double_card_id)
                    }
                })
        } else if (status == YwStatusEnum.STATUS101.status) {
            OperationReallyAwardDialog.dialog?.let {
                if (it.isShowing) OperationReallyAwardDialog.dialog?.dismiss()
            }
            OperationReallyAwardDialog.show(
                requireContext(),
                data.today_amount,
                object : OperationReallyAwardDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            // The reminder notification is posted only when every permission is
                            // granted. loadCashReward runs either way, so refusing still claims
                            // the reward.
                            RxPermissions(requireActivity()).request(*calendarPermissions)
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(boolean: Boolean) {
                                        if (boolean) {
                                            // The old notification is cleared first, so repeated
                                            // claims leave only one reminder.
                                            NotificationUtils.clear(context, AppInfoUtils.getAppName())
                                            NotificationUtils.show(
                                                context,
                                                AppInfoUtils.getAppName(),
                                                "您有" + ReplaceLetterUtils.replaceText("xj_x") +
                                                        ReplaceLetterUtils.replaceText("xj_j") +
                                                        ReplaceLetterUtils.replaceText("hb_h") +
                                                        ReplaceLetterUtils.replaceText("hb_b") + "未" +
                                                        ReplaceLetterUtils.replaceText("tx_t") +
                                                        ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" +
                                                        ReplaceLetterUtils.replaceText("tx_t") +
                                                        ReplaceLetterUtils.replaceText("tx_x") + "！",
                                                0L,
                                                0
                                            )
                                        }
                                        viewModel.loadCashReward()
                                    }
                                })
                        } else {
                            viewModel.loadCashReward()
                        }
                    }
                })
        } else if (status == YwStatusEnum.STATUS102.status) {
            // Status 102 also reads double_card_amount from the stored cashIndexData, not from
            // data.
            amount = cashIndexData?.double_card_amount!!.toString()
            ensureLoginThen(4)
        } else if (status == YwStatusEnum.STATUS103.status) {
            OperationTaskAcquireAwardDialog.dialog?.let {
                if (it.isShowing) OperationTaskAcquireAwardDialog.dialog?.dismiss()
            }
            // The literal 2 is passed through unchanged as the dialog's first argument, followed
            // by task_amount and tomorrow_amount.
            OperationTaskAcquireAwardDialog.show(
                requireContext(),
                2,
                data.task_amount,
                data.tomorrow_amount,
                TaskAwardAcquireListener()
            )
        }
        // These resets run after every branch, including a status that matches no branch. So a
        // pending sign-package request or a waiting double-card step only carries over to the next
        // index result.
        awaitingDoubleCard = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }

    var loadCount = 0

    var showCount = 0

    var closeCount = 0

    var taskIndex = 0

    var finishCount = 0

    var skipCount = 0

    var pageCount = 0

    var animating = false

    var offsetY = 0

    var currentStep = 0

    /**
     * Shows the cash result dialog. Any instance already showing is dismissed first, so only one
     * result dialog is open at a time. Every path through acquire() posts event 17001: on
     * declining the reminder, and after the permission result, whether it was granted or not.
     */
    internal fun showCashResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(this.requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            // The subscription's return value is deliberately not kept, so this warning is
            // suppressed.
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermission = RxPermissions(this@RechargeMainFragment.requireActivity())
                    // The spread operator passes calendarPermissions as separate varargs.
                    rxPermission.request(*this@RechargeMainFragment.calendarPermissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                // The notification is cleared before it is shown again, so
                                // repeated acceptances replace it rather than stacking copies.
                                NotificationUtils.clear(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.show(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
                            }
                            // Posted after the notification step, so onEvent calls
                            // loadCashSkinIndex once the permission answer is in, whatever it was.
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
     * Same flow as showCashResultDialog, but DialogChecker state is reset first, before any open
     * dialog is dismissed.
     */
    internal fun showSkinResultDialog(data: YwCashSkinIndexData) {
        // DialogChecker.reset runs before any other step here, so it happens even if no result
        // dialog was showing.
        resetWelfare()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(this.requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermission = RxPermissions(this@RechargeMainFragment.requireActivity())
                    rxPermission.request(*this@RechargeMainFragment.calendarPermissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                NotificationUtils.clear(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.show(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
                            }
                            EventBus.getDefault().post(EventMessage<Any>(17001))
                        }
                    })
                } else {
                    // Declining the reminder posts the same event at once, without asking for
                    // calendar permissions.
                    EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            }
        })
    }

    // Items already used today stay hidden; on a new day all flags are cleared and every item is shown.
    private fun refreshRechargeIcons() {
        // The skin config request is made on every call, whichever date branch follows.
        requestSkinHomeConfig()
        // Both sides are "year.month.day" strings with no zero padding, so the stored value must
        // be written in the same format as formatDate(0) to match. Nothing here stores
        // key_recharge_date, so the reset branch runs on each call until today's date is saved
        // under that key.
        if (formatDate(0).toString() == SPUtils.getInstance().get("key_recharge_date", "") as String?) {
            // Each stored flag controls one icon and its label: pm→hd1, ly→hd2, mkf→hd3, wx→hd4,
            // gps→hd5, clq→hd6. True hides both views, false shows both.
            if (SPUtils.getInstance().get("key_recharge_pm", false)) {
                // requireView() throws if the fragment has no view, so this method must only run
                // between view creation and view destruction.
                val ivHd1 = requireView().findViewById<ImageView>(R.id.iv_hd1)
                ivHd1.setVisibility(View.GONE)
                val tvHd1 = requireView().findViewById<TextView>(R.id.tv_hd1)
                tvHd1.visibility = View.GONE
            } else {
                val ivHd1 = requireView().findViewById<ImageView>(R.id.iv_hd1)
                ivHd1.setVisibility(View.VISIBLE)
                val tvHd1 = requireView().findViewById<TextView>(R.id.tv_hd1)
                tvHd1.visibility = View.VISIBLE
            }
            // Same pattern as the pm flag above, for ly and the second icon and label.
            if (SPUtils.getInstance().get("key_recharge_ly", false)) {
                val ivHd2 = requireView().findViewById<ImageView>(R.id.iv_hd2)
                ivHd2.setVisibility(View.GONE)
                val tvHd2 = requireView().findViewById<TextView>(R.id.tv_hd2)
                tvHd2.visibility = View.GONE
            } else {
                val ivHd2 = requireView().findViewById<ImageView>(R.id.iv_hd2)
                ivHd2.setVisibility(View.VISIBLE)
                val tvHd2 = requireView().findViewById<TextView>(R.id.tv_hd2)
                tvHd2.visibility = View.VISIBLE
            }
            // Same pattern for mkf and the third icon and label.
            if (SPUtils.getInstance().get("key_recharge_mkf", false)) {
                val ivHd3 = requireView().findViewById<ImageView>(R.id.iv_hd3)
                ivHd3.setVisibility(View.GONE)
                val tvHd3 = requireView().findViewById<TextView>(R.id.tv_hd3)
                tvHd3.visibility = View.GONE
            } else {
                val ivHd3 = requireView().findViewById<ImageView>(R.id.iv_hd3)
                ivHd3.setVisibility(View.VISIBLE)
                val tvHd3 = requireView().findViewById<TextView>(R.id.tv_hd3)
                tvHd3.visibility = View.VISIBLE
            }
            // Same pattern for wx and the fourth icon and label.
            if (SPUtils.getInstance().get("key_recharge_wx", false)) {
                val ivHd4 = requireView().findViewById<ImageView>(R.id.iv_hd4)
                ivHd4.setVisibility(View.GONE)
                val tvHd4 = requireView().findViewById<TextView>(R.id.tv_hd4)
                tvHd4.visibility = View.GONE
            } else {
                val ivHd4 = requireView().findViewById<ImageView>(R.id.iv_hd4)
                ivHd4.setVisibility(View.VISIBLE)
                val tvHd4 = requireView().findViewById<TextView>(R.id.tv_hd4)
                tvHd4.visibility = View.VISIBLE
            }
            // Same pattern for gps and the fifth icon and label.
            if (SPUtils.getInstance().get("key_recharge_gps", false)) {
                val ivHd5 = requireView().findViewById<ImageView>(R.id.iv_hd5)
                ivHd5.setVisibility(View.GONE)
                val tvHd5 = requireView().findViewById<TextView>(R.id.tv_hd5)
                tvHd5.visibility = View.GONE
            } else {
                val ivHd5 = requireView().findViewById<ImageView>(R.id.iv_hd5)
                ivHd5.setVisibility(View.VISIBLE)
                val tvHd5 = requireView().findViewById<TextView>(R.id.tv_hd5)
                tvHd5.visibility = View.VISIBLE
            }
            // Same pattern for clq and the sixth icon and label.
            if (SPUtils.getInstance().get("key_recharge_clq", false)) {
                val ivHd6 = requireView().findViewById<ImageView>(R.id.iv_hd6)
                ivHd6.setVisibility(View.GONE)
                val tvHd6 = requireView().findViewById<TextView>(R.id.tv_hd6)
                tvHd6.visibility = View.GONE
            } else {
                val ivHd6 = requireView().findViewById<ImageView>(R.id.iv_hd6)
                ivHd6.setVisibility(View.VISIBLE)
                val tvHd6 = requireView().findViewById<TextView>(R.id.tv_hd6)
                tvHd6.visibility = View.VISIBLE
            }
        } else {
            // The flags are cleared before the views are shown, so a later same-day check starts
            // from "nothing used yet".
            SPUtils.getInstance().put("key_recharge_pm", false)
            SPUtils.getInstance().put("key_recharge_ly", false)
            SPUtils.getInstance().put("key_recharge_mkf", false)
            SPUtils.getInstance().put("key_recharge_wx", false)
            SPUtils.getInstance().put("key_recharge_gps", false)
            SPUtils.getInstance().put("key_recharge_clq", false)

            var ivHd1 = requireView().findViewById<ImageView>(R.id.iv_hd1)
            ivHd1.setVisibility(View.VISIBLE)
            var tvHd1 = requireView().findViewById<TextView>(R.id.tv_hd1)
            tvHd1.visibility = View.VISIBLE
            var ivHd2 = requireView().findViewById<ImageView>(R.id.iv_hd2)
            ivHd2.setVisibility(View.VISIBLE)
            var tvHd2 = requireView().findViewById<TextView>(R.id.tv_hd2)
            tvHd2.visibility = View.VISIBLE
            var ivHd3 = requireView().findViewById<ImageView>(R.id.iv_hd3)
            ivHd3.setVisibility(View.VISIBLE)
            var tvHd3 = requireView().findViewById<TextView>(R.id.tv_hd3)
            tvHd3.visibility = View.VISIBLE
            var ivHd4 = requireView().findViewById<ImageView>(R.id.iv_hd4)
            ivHd4.setVisibility(View.VISIBLE)
            var tvHd4 = requireView().findViewById<TextView>(R.id.tv_hd4)
            tvHd4.visibility = View.VISIBLE
            var ivHd5 = requireView().findViewById<ImageView>(R.id.iv_hd5)
            ivHd5.setVisibility(View.VISIBLE)
            var tvHd5 = requireView().findViewById<TextView>(R.id.tv_hd5)
            tvHd5.visibility = View.VISIBLE
            var ivHd6 = requireView().findViewById<ImageView>(R.id.iv_hd6)
            ivHd6.setVisibility(View.VISIBLE)
            var tvHd6 = requireView().findViewById<TextView>(R.id.tv_hd6)
            tvHd6.visibility = View.VISIBLE
        }

    }

    private fun startPulseAnimation(iv: ImageView) {
        // Scales from 100% down to 80% around the view's centre (pivots at 0.5 of its own size).
        // With REVERSE each cycle shrinks for 800 ms and grows back for 800 ms, 1600 ms in all.
        val scaleAnimation = ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.setDuration(800)
        scaleAnimation.setFillAfter(true)
        // INFINITE never ends on its own, so the caller must clear the view's animation to stop
        // it. fillAfter keeps the last frame applied while it is stopped.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        iv.startAnimation(scaleAnimation)
    }

    /**
     * Forwards to DialogChecker.reset. showSkinResultDialog calls it before opening the result
     * dialog.
     */
    internal fun resetWelfare() {
        DialogChecker.reset()
    }

    // Formats today plus the given number of days as "year.month.day".
    private fun formatDate(add: Int): String {
        val calendar = Calendar.getInstance();
        // Negative values count back, and the add rolls over month and year boundaries. For
        // example, -1 on the first of a month gives the last day of the previous month.
        calendar.add(Calendar.DATE, add);
        // Calendar.MONTH is zero-based, hence the +1. Day and month are not zero-padded, so the
        // third of the ninth month formats as "year.9.3".
        return calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(
                Calendar.MONTH
        ) + 1).toString() + "." + calendar.get(Calendar.DATE).toString()
    }

    private var visibleCount = 0

    var isSkinReady: Boolean = false

    private var fastAwardAdapter: OperationFastAwardSkinAdapter? = null

    private var fastAwardLoaded = false

    private var fastAwardIndex = 0

    /**
     * Fetches the skin home config for backend id "88" and keeps its rule_step both in currentStep
     * and in SPUtils under skin_current_step. Only onNext is overridden, so a failed request
     * leaves both values as they were. refreshRechargeIcons calls it on every run.
     */
    fun requestSkinHomeConfig() {
        // 获取皮肤首页随机配置
        val skinHomeConfigParams = ZbIdReq("88") // 后端id
        val skinHomeConfigJson = RetrofitManager.getInstance().getParams(skinHomeConfigParams)
        val skinHomeConfigBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), skinHomeConfigJson)
        // 生成签名（JSON body 追加长度）
        val bodyLen = skinHomeConfigJson.length
        // For example, with a body length of 20 the MD5 input is the body followed by "20".
        val sign = MD5Coder.encode(skinHomeConfigJson + bodyLen)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getSkinHomeConfig(sign, skinHomeConfigBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    currentStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", currentStep)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge_main
    }

    /**
     * Hides the publish float window while the page is hidden. onVisibilityChanged shows it again.
     */
    override fun onInvisible() {
        super.onInvisible()
        PublishTask3FloatWnd.setVisible(View.GONE)
    }

    /**
     * Sets up the page once its view exists. The SVGA file is decoded asynchronously, so its
     * callback checks again that the view is still there. Then the pulse on iv_acquire starts, the
     * battery receiver is registered, today's icons are refreshed, and loadPageData runs, whose
     * results arrive through the observers.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        // 设置状态栏为透明
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // 提现按钮文字
        val withdraw = requireView().findViewById<TextView>(R.id.tv_withdraw)
        // The label is built from two ReplaceLetterUtils pieces rather than a literal.
        withdraw.text = ReplaceLetterUtils.replaceText("tx_t")+ ReplaceLetterUtils.replaceText("tx_x")
        svgaParser = SVGAParser(requireContext())
        //动效
        svgaParser?.decodeFromURL(URL("http://cdn.example/files/platform/wai.svga"), object : SVGAParser.ParseCompletion {
            // When charging, frame 0 plays. Otherwise a still frame stands for the level: 85 shows
            // 0.5, 45 shows 0.2, 15 shows 0.01, and 100 shows 100 / 100 = 1.0.
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (view?.findViewById<SVGAImageView>(R.id.svg)!=null) {
                    if (BatteryUtil.isCharging()) {
                        requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "充电中 ${BatteryUtil.getBatteryLevel()}%"
                        requireView().findViewById<SVGAImageView>(R.id.svg).videoItem = videoItem
                        requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true) // 播放第0帧
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "${BatteryUtil.getBatteryLevel()}%"
                        requireView().findViewById<SVGAImageView>(R.id.svg).videoItem = videoItem
                        if (BatteryUtil.getBatteryLevel() >= 100)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(BatteryUtil.getBatteryLevel().toDouble() / 100, false)
                        else if (BatteryUtil.getBatteryLevel() >= 80)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.5, false)
                        else if (BatteryUtil.getBatteryLevel() >= 60)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.4, false)
                        else if (BatteryUtil.getBatteryLevel() >= 50)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.3, false)
                        else if (BatteryUtil.getBatteryLevel() >= 40)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.2, false)
                        else if (BatteryUtil.getBatteryLevel() >= 30)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.1, false)
                        else if (BatteryUtil.getBatteryLevel() >= 20)
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.05, false)
                        else
                            requireView().findViewById<SVGAImageView>(R.id.svg).stepToPercentage(0.01, false)

                    }
                }
            }

            // A parse failure is ignored. The svg view then has no video item.
            override fun onError() {

            }
        })

        startPulseAnimation(requireView().findViewById<ImageView>(R.id.iv_acquire))

        receiver.register()
        // Also requests the skin home config, then applies today's icon flags.
        refreshRechargeIcons()
        viewModel.loadPageData()
    }

    /**
     * The withdraw, exchange and skin-joke listeners are shared singletons that hold no state. The
     * six optimize tiles and the three bottom icons use their own listener objects.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawClickListener.instance) // 提现
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener(ExchangeCoinClickListener.instance) // 兑换

        requireView().findViewById<ImageView>(R.id.iv_acquire).setOnClickListener {
            // Before the video has been watched once, a tap runs the reward video flow. After
            // that, a tap calls loadCashSkinIndex with dataLoaded and isFirstLoad set, so the next
            // handlePreTasks run can show a pre-task dialog.
            val watchVideo: Boolean = SPUtils.getInstance().get("key_recharge_watch_video", false)
            if (watchVideo) {
                dataLoaded = true
                isFirstLoad = true
                viewModel.loadCashSkinIndex()
            } else {
                runRequestGromoreAwardWithVideo(this)
            }
        }
        // The three red packet icons share one reward flow. They differ only in the bob animation
        // started on them.
        requireView().findViewById<ImageView>(R.id.iv_sqhb).setOnClickListener { runRequestGromoreAward(this)}
        requireView().findViewById<ImageView>(R.id.iv_cdhb).setOnClickListener { runRequestGromoreAward(this)}
        requireView().findViewById<ImageView>(R.id.iv_kshb).setOnClickListener { runRequestGromoreAward(this)}
        requireView().findViewById<FrameLayout>(R.id.fl_pm).setOnClickListener(RechargeOptimizeType1ClickListener.instance)
        requireView().findViewById<FrameLayout>(R.id.fl_ly).setOnClickListener(RechargeOptimizeType2ClickListener.instance)
        requireView().findViewById<FrameLayout>(R.id.fl_mkf).setOnClickListener(RechargeOptimizeType3ClickListener.instance)
        requireView().findViewById<FrameLayout>(R.id.fl_wx).setOnClickListener(OptimizeActivityClickListener4)
        requireView().findViewById<FrameLayout>(R.id.fl_gps).setOnClickListener(OptimizeActivityClickListener5)
        requireView().findViewById<FrameLayout>(R.id.fl_clq).setOnClickListener(OptimizeActivityClickListener6)
        requireView().findViewById<ImageView>(R.id.iv_yd).setOnClickListener(EarnHealthClickListener)
        requireView().findViewById<ImageView>(R.id.iv_csj).setOnClickListener(DebrisClickListener)
        requireView().findViewById<ImageView>(R.id.iv_dk).setOnClickListener(CardClickListener)
        requireView().findViewById<ImageView>(R.id.iv_xh).setOnClickListener(SkinJokeClickListener.instance)
    }

    /**
     * isVisibleToUser is not read. The float window is shown, the icons refreshed and the bob
     * animations started on every call, whatever the new visibility.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean?) {
        super.onVisibilityChanged(isVisibleToUser)
        PublishTask3FloatWnd.setVisible(View.VISIBLE)
        refreshRechargeIcons()
        if (view?.findViewById<ImageView>(R.id.iv_sqhb) !=null)
            startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_sqhb))
        if (view?.findViewById<ImageView>(R.id.iv_cdhb) !=null)
            startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_cdhb))
        if (view?.findViewById<ImageView>(R.id.iv_kshb) !=null)
            startBlinkAnimation(requireView().findViewById<ImageView>(R.id.iv_kshb))

        // 首次显示之后，没有任何运营弹框显示时才刷新皮肤首页数据
        if (visibleCount != 0) {
            // While dialogShown is true, the call is counted and adReady cleared, but nothing is
            // reloaded.
            if (dialogShown) {
                adReady = false
                ++visibleCount
                return
            }
            // The reload runs only if none of the listed dialogs is showing and adReady is false.
            // Dialogs left out of the list, such as OperationDoubleCardAwardDialog1,
            // OperationDoubleCardAwardDialog3 or YwCplTaskTipsDialog, do not block it.
            if ((OperationInvitationDialog.dialog  ?. isShowing != true)
                && (OperationGetTaskDialog.dialog  ?. isShowing != true)
                && (OperationNewerDialog.dialog  ?. isShowing != true)
                && (OperationCashPackageNewDialog.dialog  ?. isShowing != true)
                && (OperationGetTaskIngDialog.dialog  ?. isShowing != true)
                && (OperationGetTaskIngDialog1.dialog  ?. isShowing != true)
                && (OperationCompleteTaskDialog.dialog  ?. isShowing != true)
                && (OperationTomorrowCashDialog.dialog  ?. isShowing != true)
                && (OperationTaskAcquireAwardDialog.dialog  ?. isShowing != true)
                && (OperationReallyAwardDialog.dialog  ?. isShowing != true)
                && (OperationDoubleCardDialog.dialog  ?. isShowing != true)
                && (OperationDoubleCardResultSkinDialog.dialog  ?. isShowing != true)
                && (OperationDoubleCardAwardDialog.dialog  ?. isShowing != true)
                && (OperationTomorrowSignDialog.dialog  ?. isShowing != true)
                && (OperationNewerResultDialog.dialog  ?. isShowing != true)
                && (OperationSkinHomeWithdrawDialog.dialog  ?. isShowing != true)
                && (OperationSkinHomeRealnameDialog.dialog  ?. isShowing != true)
                && (OperationSkinReallyAwardDialog.dialog  ?. isShowing != true)
                && (OperationOpenPermissionDialog.dialog  ?. isShowing != true)
                && (OperationOpenPermission2Dialog.dialog  ?. isShowing != true)
                && (OperationCsjDdzDialog.dialog  ?. isShowing != true)
                && (OperationCsjJszDialog.dialog  ?. isShowing != true)
                && (OperationGdtDdzDialog.dialog  ?. isShowing != true)
                && (OperationGdtJszDialog.dialog  ?. isShowing != true)
                && (OperationPreTaskAcquireAwardDialog.dialog  ?. isShowing != true)
                && (OperationPreWithdrawTaskAwardDialog.dialog  ?. isShowing != true)
                && !adReady
            ) {
                viewModel.loadCashSkinIndex()
            }
            // Cleared after each check, so adReady blocks at most one reload.
            adReady = false
        }
        // Counted on every call. The first call only counts, so the first display does not trigger
        // this reload.
        ++visibleCount
    }

    private var isAwaitingResult = false

    fun setAwaitingResult(isAwaiting: Boolean) {
        this.isAwaitingResult = isAwaiting
    }

    /**
     * The receiver registered in initData is removed here, in the fragment's onDestroy rather than
     * when the view goes away. That is why onReceive checks for a missing view.
     */
    override fun onDestroy() {
        super.onDestroy()
        PublishTask3FloatWnd.destroy()
        receiver.unregister()
    }


    private var isDisplayed = false

    /**
     * Runs on the main thread for each EventMessage delivered to it. Code 17001 calls
     * loadCashSkinIndex. 17003 first sets awaitingDoubleCard so the next handlePreTasks run goes
     * to the double card task. 17007 copies isDisplayed into isFirstLoad before reloading. Other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventMessage<Any>) {
        if (messageEvent.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }

        if (messageEvent.code == 17003) {
            awaitingDoubleCard = true
            viewModel?.loadCashSkinIndex()
        }

        if (messageEvent.code == 17007) {
            // isDisplayed starts false and is not assigned in this class, so this reload leaves
            // isFirstLoad false and handlePreTasks opens no pre-task dialog for it.
            isFirstLoad = isDisplayed
            viewModel?.loadCashSkinIndex()
        }
    }

    private var pendingCount2 = 0

    fun setPendingCount2(pendingCount: Int) {
        this.pendingCount2 = pendingCount
    }

    private var hasSkinChange = false

    fun setHasSkinChange(hasSkinChange: Boolean) {
        this.hasSkinChange = hasSkinChange
    }

    /**
     * handlePreTasks reads this to choose which loader an action 2 or 3 pre-task tries first. The
     * ad flows set it each time they show an ad.
     */
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    private var isReady = false

    private var position = 0

    private var index = 0

    private var selectType = 0

    private var state = 0

    private var times = 0

    private var total = 0

    private var step = 0

    private var page = 0

    private var offset = 0

    private var isFirst = false

    private var disposable: Disposable? = null

    private var isShown = false

    private var lastTime = 0L

    private var isAwardVisible = false

    private var progress = 0

    private var level = 0

    private var currentIndex = 0

    private val adTypeList = ArrayList<WelfareAdTypeData>()

    private val titles: Array<String> = permissions

    /**
     * Every observer is tied to this fragment's lifecycle. Most reward observers end by calling
     * viewModel.cashSkinIndex to reload the index, so one dialog's result often leads to the next
     * response and the next dialog.
     */
    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {

        // Balance is shown with two decimals through ArithUtils.formatTwo.
        viewModel.userInfoEvent.observe( this, Observer { data ->
            tv_amount.text = ArithUtils.formatTwo(data.balance)
            // coin_balance must parse as an integer, or toInt throws. From 10000 up it is shown in
            // whole ten-thousands with truncation, e.g. 25800 becomes "2W+" and 9999 is shown as
            // is.
            tv_coin.text = if(data.coin_balance.toInt() >= 10000){
                "${data.coin_balance.toInt() / 10000}W+"
            }else{
                data.coin_balance
            }
        })

        // A newer version_number opens the update dialog and skips the skin index request.
        // Otherwise the skin index is requested here.
        viewModel.updateVersionEvent.observe( this, Observer{ data ->
            if (data.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                viewModel.loadUserBaseInfo()
                // apk_url is appended to a fixed download base. update_type is passed to the
                // dialog unchanged.
                UpdateDialog.show(ActivityManager.getInstance().currentActivity(), "发现新版本", data.version, data.version_number, data.content, "https://downloads.example/${data.apk_url}", data.update_type)
            } else{
                hasNewVersion = false
                viewModel.cashSkinIndex()
            }
        })

        // Each response also reloads user info, so balance and coins are refreshed along with the
        // index.
        viewModel.cashSkinIndexEvent.observe( this, Observer{ resp ->
            viewModel?.loadUserBaseInfo()
            val data = resp.data.busData
            // Kept for altCashRewardEvent, which reads it with !! and so needs at least one skin
            // index response first.
            skinIndexData = data
            // isReady follows the latest response. isFirst copies it only on the first response,
            // or when a dialog callback copies isReady.
            isReady = data.task_auto_get
            // isFirst takes task_auto_get only from the first response. Later responses leave it
            // alone unless a dialog callback sets it.
            if (count == 0) {
                isFirst = data.task_auto_get
            }
           // count++ runs on every response. The comparison with "0" that follows is an exact
           // string match, so "0.00" counts as a pending double card.
           count++
                if (data.double_card_get.amount != "0") {
                    // An unset "is_skin" flag counts as true, so the data is rendered directly and
                    // no result dialog appears.
                    if (SPUtils.getInstance().get("is_skin", true)) {
                        handlePreTasks(data)
                    } else {
                        // Each dialog is held in a static field, so an open one is dismissed
                        // before showing a new one. This keeps two of the same kind from stacking.
                        if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        // The third argument is true here and false in doubleCardEvent.
                        OperationDoubleCardResultSkinDialog.show(requireContext(), data.double_card_get.amount,  true,object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                amount = data.double_card_get.amount
                                // Set before the refresh so the next response keeps this value,
                                // because count is already past 0.
                                isFirst = isReady
                                viewModel.cashSkinIndex()//礼包打开提示金币成功之后再请求刷新接口
                            }
                        })
                    }
                } else {
                    handlePreTasks(data)
                }
        })

        // Shows the withdraw award. On acquire it runs handlePreTasks again with the last skin
        // index data.
        viewModel.altCashRewardEvent.observe( this, Observer{ next ->
            val data = next.data.busData
            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                override fun acquire() {
                    // Throws if no skin index response has arrived yet.
                    handlePreTasks(skinIndexData!!)
                }
            })
        })

        // Stores every response first, so statuses 7, 8 and 102 and the withdraw observer read the
        // latest data even while dialogs are silenced.
        viewModel.cashIndexEvent.observe( this, Observer{ resp ->
            val data = resp.data.busData
            cashIndexData = data
            // The first response after isAwardVisible becomes false only stores the data. Dialogs
            // appear from the second response on, since the flag is set true at the end.
            if (isAwardVisible) {
                // Throws if pre_tasks or complete is null.
                if(cashIndexData?.pre_tasks?.complete!!){
                    // With a cash bonus, the status decides the dialog. Without one, only a
                    // last_double_card_amount other than "0" shows a dialog.
                    if(data.cash_bonus){
                        data.run {
                            handleIndexData(this)
                        }
                    } else {
                        // Also an exact compare against "0", as above.
                        if (data.last_double_card_amount != "0") {//领取大额奖励弹窗
                            if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                                OperationDoubleCardAwardDialog.dialog?.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(requireContext(), data.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                override fun acquire() {
                                    isFirst = isReady
                                    viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
                                }
                            })
                        }
                    }
                }

            }
            // Reset to false by doubleCardEvent and bigSignVideoEvent, which silences the next
            // response.
            isAwardVisible = true
        })

        // Shows tomorrow_amount from the big video result and replaces any copy still showing.
        viewModel.bigVideoResultEvent.observe( this, Observer{ resp ->
            val data = resp.data.busData
            if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog3.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog3.show(requireContext(), data.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                override fun acquire() {
                }
            })
        })

        viewModel.taskDetailEvent.observe( this, Observer{ resp ->
            val data = resp.data
            // Status -1, and status 2 with task_id "0", run the same Boolean callback flow. Status
            // 1 shows the in-progress dialog, and status 2 with a task shows the get-task dialog
            // with an exchange option.
            when (data.status) {
                -1 -> {
                    // titles is the storage and phone-state permission array. The task SDK is
                    // opened only when the request reports them all granted.
                    RxPermissions(this).request(*titles).subscribe(object : io.reactivex.functions.Consumer<Boolean>{
                        override fun accept(granted: Boolean?) {
                            // Throws if the callback delivers null. When the value is false, only
                            // a toast is shown.
                            if (granted!!) {
                                if (data.type == 1) {
                                    viewModel.openZbTask(data.type)
                                } else {
                                    viewModel.openZbTask(data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                            }
                        }
                    })
                }
                1 -> {
                    // By type, the amount shown is: 0 and 4 show amount and pass "0" to the SDK; 1
                    // shows keyword and passes keyword; 3 shows keyword plus amount and passes
                    // keyword.
                    when (data.type) {
                        0 ->{
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            // data.amount is turned into text with a string template. The type 1
                            // and 3 branches use the keyword instead.
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, "${data.amount}", data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    // The dialog closes only when both the usage-stats and the
                                    // floating permission are held. The task screen is opened
                                    // either way.
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    // kind 1 opens the ASO task details and kind 2 the CPA ones.
                                    // Any other kind opens nothing.
                                    when (data.kind) {
                                        1 -> {
                                            // Types 0 and 4 pass "0" as the last argument, while
                                            // types 1 and 3 pass the keyword.
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                    }
                                }
                            })
                        }
                        1 ->{
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, amount, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                        }
                                    }
                                }
                            })
                        }
                        3 ->{
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            // Added with BigDecimal to avoid binary rounding, e.g. keyword "1.5"
                            // and amount 0.3 give "1.8". A null keyword becomes the text "null",
                            // and a non-numeric one makes BigDecimal throw NumberFormatException.
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal("${amount}").add(BigDecimal("${data.amount}")).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                        }
                                    }
                                }
                            })
                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, "${data.amount}", data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                override fun acquire() {
                                    if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                        if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    when (data.kind) {
                                        1 -> {
                                            ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                        2 -> {
                                            ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
                2 -> {
                    // task_id "0" takes the same path as status -1, and no get-task dialog is
                    // shown.
                    if (data.task_id != "0") {
                        // Same per-type amounts as the in-progress dialog above, but both amount
                        // arguments get the same value.
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, "${data.amount}", "${data.amount}", data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }
                                    }

                                    // exchange closes the dialog and hands the task type to
                                    // exchangePosition. The type must not be null here, because of
                                    // the !!.
                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        // Throws if type is null.
                                        ensureLoginThen(data.type!!)
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, amount, amount, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        ensureLoginThen(data.type!!)
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Same keyword plus amount sum as type 3 above, used for both
                                // amount arguments.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal("${amount}").add(BigDecimal("${data.amount}")).toString(), BigDecimal("${amount}").add(BigDecimal("${data.amount}")).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        ensureLoginThen(data.type!!)
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, "${data.amount}", "${data.amount}", data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext = requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext = requireContext())) {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }

                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        ensureLoginThen(data.type!!)
                                    }
                                })
                            }
                        }
                    } else {
                        RxPermissions(this).request(*titles).subscribe(object : io.reactivex.functions.Consumer<Boolean> {
                            override fun accept(granted: Boolean?) {
                                if (granted!!) {
                                    if (data.type == 1) {
                                        viewModel.openZbTask(data.type)
                                    } else {
                                        viewModel.openZbTask(data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        })
                    }
                }
            }
        })

        // Reloads the skin index after a cash reward. The payload is not read.
        viewModel.cashRewardEvent.observe(this, Observer { next ->
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
        })

        viewModel.doubleCardEvent.observe(this, Observer { next ->
            if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                OperationDoubleCardDialog.dialog?.dismiss()
            }
            val data = next.data.busData
            // Makes the next cashIndexEvent silent, so no award dialog overlaps the one shown
            // here.
            isAwardVisible = false
            // The refresh is requested before either branch, so it runs whether the result opens a
            // screen or a dialog.
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
            // Type 2 opens the keep screen with a Wait built from this result. Any other type
            // shows the result dialog instead.
            if (data.type == 2) {
                // The Wait object is built from type, amount and id. Its other fields are left
                // empty or zero.
                RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(data.type,data.amount,"",data.id,0,"","",))
            } else {
                if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(requireContext(), data.amount,false,object : OperationDoubleCardResultSkinDialog.OnClick {
                    override fun acquire() {
                        amount = data.amount
                        // Switches to position 3 only after the user accepts the result dialog.
                        ensureLoginThen(3)
                    }
                })
            }
        })

        viewModel.bigSignVideoEvent.observe(this, Observer {
            var data = it.data.busData
            // Silences the next cashIndexEvent in the same way as doubleCardEvent.
            isAwardVisible = false
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
            if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(), data.amount,  object : OperationDoubleCardAwardDialog1.OnClick {
                override fun acquire() {
                }
            })
        })

        viewModel.enterAsoEvent.observe(this, Observer { })

        // Reloads only while isShown is true and clears it afterwards, so each time isShown is set
        // it allows at most one reload.
        viewModel.scanOrderEvent.observe(this, Observer { it ->
            if (isShown) {
                viewModel.cashSkinIndex()
            }
            isShown = false
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer {
            // The body runs only when DoubleClick.isFastClick() returns true. Otherwise the event
            // is dropped.
            if (DoubleClick.isFastClick()) {
                // A non-empty progress opens the keep screen with double_card_id, which may be
                // null there. An empty one requests the video by id.
                if (!it.data.busData.progress.isEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                } else {
                    // Throws if cashIndexData or double_card_id is null, so a cashIndexEvent must
                    // have arrived first.
                    viewModel.bigVideoById(cashIndexData?.double_card_id!!.toInt())
                }
            }
        })

        viewModel.bigVideoEvent.observe(this, Observer {
            var data = it.data.busData
            // The result is unused. Only the skin index is reloaded.
            viewModel.cashSkinIndex()//领取奖励之后再请求刷新接口
        })
    }

    private var hasShown = false

    var isLoaded = false

    private var awaitingResult = false

    var totalCount = 0

    override fun getVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {

        // The !! throws if the factory returns null.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    /** Listens for power and battery changes and updates the charging indicator and animation. */
    inner class BatteryReceiver(
        val context: Context
    ) : BroadcastReceiver() {
        fun register() {
            val filter = IntentFilter().also {
                it.addAction(Intent.ACTION_POWER_CONNECTED)
                it.addAction(Intent.ACTION_POWER_DISCONNECTED)
                it.addAction(Intent.ACTION_BATTERY_CHANGED)
            }
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state to
            // onReceive at once, filling the indicator without waiting for a change.
            context.registerReceiver(this, filter)
        }

        fun unregister() {
            // Throws if this receiver is not registered, so calls must pair one to one with
            // register.
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver stays registered until onDestroy, after the view may be gone, so
            // broadcasts that arrive without a view are dropped here.
            if (view == null) return
            // Each action matches exactly one of the three when blocks, so at most one branch runs
            // per broadcast.
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.VISIBLE
                    // Uses BatteryUtil.getLevel, while initData uses getBatteryLevel. Both fill
                    // the same text view.
                    requireView().findViewById<TextView>(R.id.tv_isCharging).text = "充电中 ${BatteryUtil.getLevel()}%"
                    // Restarts from frame 0 and plays, so the animation loops while power is
                    // connected.
                    requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                }
            }
            when (intent.action) {
                Intent.ACTION_POWER_DISCONNECTED -> {
                    requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tv_isCharging).text = "${BatteryUtil.getLevel()}%"
                    val svga = requireView().findViewById<SVGAImageView>(R.id.svg)
                    // Maps level to a still frame with the thresholds below, e.g. 100 -> 1.0, 85
                    // -> 0.5, 55 -> 0.3, 25 -> 0.05, 10 -> 0.01.
                    if (BatteryUtil.getLevel() >= 100) {

                        // A level of 100 gives 100 / 100 = 1.0, the last frame.
                        svga.stepToPercentage((BatteryUtil.getLevel().toDouble() / 100), false)

                    } else if (BatteryUtil.getLevel() >= 80) {
                        svga.stepToPercentage(0.5, false)
                    } else if (BatteryUtil.getLevel() >= 60) {
                        svga.stepToPercentage(0.4, false)
                    } else if (BatteryUtil.getLevel() >= 50) {
                        svga.stepToPercentage(0.3, false)
                    } else if (BatteryUtil.getLevel() >= 40) {
                        svga.stepToPercentage(0.2, false)
                    } else if (BatteryUtil.getLevel() >= 30) {
                        svga.stepToPercentage(0.1, false)
                    } else if (BatteryUtil.getLevel() >= 20) {
                        svga.stepToPercentage(0.05, false)
                    } else {
                        svga.stepToPercentage(0.01, false)
                    }
                }
            }
            // Battery changes only update the text and the frame. The charging icon is left as the
            // last connect or disconnect set it.
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    // Reads charging state from BatteryUtil rather than the intent; the charging
                    // icon's visibility changes only on connect or disconnect.
                    if (BatteryUtil.isCharging()) {
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "充电中 ${BatteryUtil.getLevel()}%"
                        requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "${BatteryUtil.getLevel()}%"
                        val svga = requireView().findViewById<SVGAImageView>(R.id.svg)
                        if (BatteryUtil.getLevel() >= 100) {
                            // Same level-to-frame thresholds as the disconnect branch above, so a
                            // level of 65 shows 0.4 in both.
                            svga.stepToPercentage((BatteryUtil.getLevel().toDouble() / 100), false)
                        } else if (BatteryUtil.getLevel() >= 80) {
                            svga.stepToPercentage(0.5, false)
                        } else if (BatteryUtil.getLevel() >= 60) {
                            svga.stepToPercentage(0.4, false)
                        } else if (BatteryUtil.getLevel() >= 50) {
                            svga.stepToPercentage(0.3, false)
                        } else if (BatteryUtil.getLevel() >= 40) {
                            svga.stepToPercentage(0.2, false)
                        } else if (BatteryUtil.getLevel() >= 30) {
                            svga.stepToPercentage(0.1, false)
                        } else if (BatteryUtil.getLevel() >= 20) {
                            svga.stepToPercentage(0.05, false)
                        } else {
                            svga.stepToPercentage(0.01, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards to the lazy mBatterInfoReceiver, so register and unregister act on the same object.
     */
    private val receiver: BatteryReceiver
        get() = mBatterInfoReceiver

    fun setAdSource(value: Int) {
        adSource = value
    }

    fun isAwaitingResult() = isAwaitingResult


    /**
     * Opens the withdraw screen through RouteNavigator. One shared instance serves every view it
     * is attached to.
     */
    class WithdrawClickListener private constructor() : View.OnClickListener {

        companion object {
            /**
             * One shared, stateless listener, and the private constructor keeps every view on this
             * instance.
             */
            val instance = WithdrawClickListener()
        }

        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * Opens the skin joke screen through RouteNavigator. It is stateless like
     * WithdrawClickListener.
     */
    class SkinJokeClickListener private constructor() : View.OnClickListener {

        companion object {
            /**
             * One shared, stateless listener, and the private constructor keeps every view on this
             * instance.
             */
            val instance = SkinJokeClickListener()
        }

        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleCoreJOKE/SkinJokeActivity")
        }
    }

    /**
     * Picks a task from the response and shows either the resume dialog or the offer dialog. type
     * decides how the reward strings are built.
     */
    class TaskListObserver(val fragment: RechargeMainFragment, val type: Int) : BaseObserver<DyTaskData>() {

        /**
         * Handles the recommended task list. Tasks with attending == 1 take priority and open the
         * resume dialog with all of them. Otherwise one task is drawn at random and shown in the
         * offer dialog, with reward strings computed by type.
         */
        override fun onNext(dyTaskData: DyTaskData) {
            if (dyTaskData.data.isNotEmpty()){
                //检查正在充值的任务
                val resumeList = dyTaskData.data.filter { it.attending == 1 }
                if (resumeList.isNotEmpty()){
                    //去恢复
                    OperationGetTaskIngDialog1.dialog?.let {
                        if (it.isShowing) {
                            OperationGetTaskIngDialog1.dialog?.dismiss()
                        }
                    }
                    OperationGetTaskIngDialog1.show(fragment.requireContext(), TaskIngDialogCallback(this, resumeList))
                }else {
                    //正常流程
                    val index = (0 until dyTaskData.data.size).random()
                    val bus = dyTaskData.data[index]

                    OperationGetTaskDialog.dialog?.let {
                        if (it.isShowing) {
                            OperationGetTaskDialog.dialog?.dismiss()
                        }
                    }
                    var amount = ""
                    var price = ""
                    var difference = ""
                    var tag = ""
                    var extra = ""

                    // The strings must parse as decimals or toBigDecimal throws NumberFormatException.
                    // Types not listed here, such as 2, leave all five strings empty.
                    when (type) {
                        0 -> {
                            amount = bus.first_trial.member_income_desc
                            price = bus.first_trial.member_income_desc
                            // amount equals price here, so difference is always zero, e.g. "3.50"
                            // minus "3.50" gives "0.00".
                            difference = amount.toBigDecimal().subtract(price.toBigDecimal()).toString()
                        }
                        1 -> {
                            amount = RechargeMainFragment.getKeyword(fragment)
                            price = bus.first_trial.member_income_desc
                            // The keyword minus the price, e.g. keyword "10" and price "3.5" give
                            // difference "6.5".
                            difference = amount.toBigDecimal().subtract(price.toBigDecimal()).toString()
                            tag = "今日${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}"
                            extra = "新用户补贴"
                        }
                        3 -> {
                            // The keyword is added on top of the price, e.g. "2" plus "3.5" gives
                            // amount "5.5", and difference is the keyword itself, "2".
                            amount = (RechargeMainFragment.getKeyword(fragment).toBigDecimal()
                                .add(bus.first_trial.member_income_desc.toBigDecimal())).toString()
                            price = bus.first_trial.member_income_desc
                            difference =RechargeMainFragment.getKeyword(fragment)
                            tag = "${ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}"
                            extra =
                                "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")}"
                        }
                        4 -> {
                            amount = bus.first_trial.member_income_desc
                            price = bus.first_trial.member_income_desc
                            difference = amount.toBigDecimal().subtract(price.toBigDecimal()).toString()
                        }

                    }

                    // The literal 3 and true are passed through unchanged. amount fills both
                    // amount arguments, and all five strings go on to TaskDialogCallback.
                    OperationGetTaskDialog.show(
                        fragment.requireContext(),
                        type,
                        3,
                        bus.product_icon,
                        bus.title,
                        amount.toString(),
                        amount.toString(),
                        true,
                        TaskDialogCallback(this, bus, amount, price, difference, tag, extra)
                    )
                }
            } else {
                // Same message as onError, so an empty list and a failed request look alike to the
                // user.
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }

        /**
         * super.onError runs first, then the same toast as for an empty list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        /**
         * Click handler for the offer dialog opened by TaskListObserver. amount through extra go to the
         * tips dialog unchanged.
         */
        class TaskDialogCallback(
            val observer: TaskListObserver,
            val bus: DyTaskData.BusData,
            private val amount: String,
            private val price: String,
            private val difference: String,
            private val tag: String,
            private val extra: String
        ) : OperationGetTaskDialog.OnClick {

            /**
             * Types 0 and 4 close the offer and go straight to the ad detail page. Other types
             * open the tips dialog with the computed strings, and its onclick closes the offer and
             * opens the ad detail.
             */
            override fun acquire() {
                //弹窗
                if (observer.type == 0 || observer.type == 4) {
                    OperationGetTaskDialog.dialog?.let {
                        if (it.isShowing) {
                            OperationGetTaskDialog.dialog?.dismiss()
                        }
                    }

                    // requireContext throws IllegalStateException if the fragment is detached when the
                    // user taps.
                    DyAdApi.getDyAdApi().jumpAdDetail(
                            observer.fragment.requireContext(),
                            TokenManager.getUseID().toString(), bus.advert_id
                    )

                } else {
                    YwCplTaskTipsDialog.dialog?.let {
                        if (it.isShowing) {
                            YwCplTaskTipsDialog.dialog?.dismiss()
                        }
                    }
                    YwCplTaskTipsDialog.show(
                            observer.fragment.requireContext(),
                            amount,
                            price,
                            difference,
                            tag,
                            extra,
                            TipsDialogCallback(this)
                    )

                }
            }

            /**
             * Closes the offer and asks for a new list of the same type. That list is handled by a
             * new TaskListObserver.
             */
            override fun exchange() { //换一换

                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                }
                // Requests a recommended list of the same type, unlike RetryTaskDialogCallback, which
                // restarts through handleType.
                RechargeMainFragment.requestRecommendList(observer.fragment, observer.type)

            }



            /**
             * Tips dialog callback that reaches the fragment and the chosen task through its
             * parent TaskDialogCallback.
             */
            class TipsDialogCallback(private val parent: TaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {

                override fun onclick() {
                    // The offer dialog stays open under the tips dialog, so it is closed here before leaving
                    // for the ad detail page.
                    OperationGetTaskDialog.dialog?.let {
                        if (it.isShowing) {
                            OperationGetTaskDialog.dialog?.dismiss()
                        }
                    }
                    //跳转广告详情
                    DyAdApi.getDyAdApi().jumpAdDetail(parent.observer.fragment.requireContext(),
                        TokenManager.getUseID().toString(), parent.bus.advert_id)
                }

                /**
                 * No banner is placed, so the frame is left as passed in.
                 */
                override fun getBanner(frameLayout: FrameLayout) {

                }
            }
        }
    }
}
