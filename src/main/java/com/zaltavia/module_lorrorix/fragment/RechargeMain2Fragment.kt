/*
 * Runs a charging-reward home screen: it shows battery state with an SVGA animation, asks the
 * server for auto-increment coins every few seconds while the device charges, and lets the user
 * claim the accumulated pool. Server index responses for cash, skin and recharge state are routed
 * into chains of dialogs, rewarded videos, interstitials and feed ads, with a step argument that
 * lets each feed-ad loader fall back once to the other SDK. The charging flag, written by
 * PowerReceiver and the SVGA callback, and the companion flags isAcquired, isLimitReached and
 * tickCount together gate the one-second polling timer. initData registers the receiver and starts
 * the timer, and onDestroy unregisters and disposes them. EventBus codes arriving in onEvent
 * trigger reloads of the cash index through the view model.
 */
package com.zaltavia.module_lorrorix.fragment

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.base.ad.helper.AdHelper
import app.core.ad.loader.AdLoader
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.duoyou.task.openapi.DyAdApi
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.tbruyelle.rxpermissions2.RxPermissions
import ad.duoyou.DuoyouAdManager
import com.zaltavia.config.ad.GromoreAdIds
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.GromoreAwardConfigData
import com.zaltavia.frame.api.bean.JbqpData
import com.zaltavia.frame.api.bean.Recharge2AutoIncrementData
import com.zaltavia.frame.api.bean.Recharge2GetAutoIncrementData
import com.zaltavia.frame.api.bean.Recharge2IndexData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.GromoreAwardBiggerReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.http.ApiObserver
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.app.common.dialog.CoinDialog as CoinAwardHelper
import com.zaltavia.module_ad.gromore.GromoreBanner
import com.zaltavia.module_ad.gromore.GromoreInterstitial
import com.zaltavia.module_ad.gromore.GromoreRewardVideo
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.reward.MultiRewardVideo
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.module_lorrorix.widget.Recharge2AcquireCoinsDialog
import com.zaltavia.module_lorrorix.widget.Recharge2FiveWithdrawDialog
import com.zaltavia.module_lorrorix.widget.Recharge2NewerDialog
import com.zaltavia.module_lorrorix.widget.Recharge2SignDialog
import com.zaltavia.module_lorrorix.widget.Recharge2TipsDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.calendar.CalendarReminderUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.zaltavia.view.dialog.UpdateDialog
import app.util.BatteryUtil
import app.task.api.ZbSdk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_recharge_main2.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.net.URL
import java.util.HashMap
import java.util.concurrent.TimeUnit

class RechargeMain2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Stateless singleton listener: every view it is set on shares this one instance, and each
     * click routes to the income detail page with the extra value 1.
     */
    object IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithExtra("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    /**
     * Singleton listener with no state; each click opens the withdraw page through the router,
     * like the fl_withdraw handler in initListener.
     */
    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * Singleton listener that opens the joke skin page with the extra value 1 on each click.
     */
    object SkinJokeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithExtra("/moduleCoreJOKE/SkinJokeActivity", 1)
        }
    }

    /**
     * Singleton listener that opens the debris game page on each click, passing no extras.
     */
    object DebrisClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/gameDebris/Debris2Activity")
        }
    }

    /**
     * All four callbacks have empty bodies, so adding this listener to an animator has no effect
     * on how the animation runs.
     */
    class ShakeAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {

        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {

        }
    }

    /**
     * Ties the banner container's visibility to the load result: success shows it and error hides
     * it, so a failed banner leaves no empty gap in the layout.
     */
    class BannerAdListener(private var ll_banner: LinearLayout) : AdHelper.AdListener {
        override fun onSuccess(mTTFeedAd: TTFeedAd?) {
            ll_banner.visibility = View.VISIBLE
        }

        override fun onError() {
            ll_banner.visibility = View.GONE
        }
    }

    /**
     * Click handler for the skin newer dialog. When the persisted flag
     * "key_operation_skin_newer_video" is already true, acquire skips the video and goes straight
     * to the result dialog. Otherwise it loads a rewarded video through AdLoader and shows the
     * result when a close callback finds that a reward callback fired first. A failed load also
     * leads to the result dialog, but without setting the flag, so the next acquire tries the
     * video again.
     */
    class SkinNewerClick(private val fragment: RechargeMain2Fragment, val data: YwCashSkinIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            if (SPUtils.getInstance().get("key_operation_skin_newer_video", false)) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                fragment.showSkinNewerResultDialog(data)
            } else {
                // Declared inside acquire, so each click starts with false; every SDK's reward
                // callback sets it and every close callback reads it to decide between granting
                // the result and showing a toast.
                var isReward = false
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                // Reports every ad request position with the value 1; the !! throws
                // NullPointerException if the loader ever passes a null position.
                adLoader.setOnLoadListener { pos ->
                    ReportManager.reportAdRequest(pos!!, 1)
                }
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {

                        // A failed load dismisses the newer dialog and still shows the result, but
                        // leaves the persisted flag false, so the next acquire attempts the video
                        // again.
                        override fun onFail() {
                            LoadingDialog.cancel()
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }

                            fragment.showSkinNewerResultDialog(data)
                        }

                        override fun onCsjVideoClick() {
                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtVideoClick() {
                        }

                        override fun onGdtVideoComplete() {
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        // Close handling is the same for each SDK below: a reward seen earlier
                        // dismisses the newer dialog, persists the flag so later clicks skip the
                        // video, and shows the result; without a reward a toast asks the user to
                        // watch the whole video and the dialog stays open.
                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResultDialog(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isReward = true
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResultDialog(data)

                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // Unlike the CSJ reward callback, this one does not cancel the loading
                        // dialog; it only records the reward for the close handler.
                        override fun onGdtReward() {
                            isReward = true

                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResultDialog(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onBaiduReward() {
                            isReward = true
                        }

                        override fun onBaiduVideoClick() {
                        }

                        override fun onBaiduVideoComplete() {
                        }

                        override fun onSigmobClick() {
                        }

                        override fun onSigmobComplete() {
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResultDialog(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // Takes the reward state from the SDK's info object; a null info throws
                        // NullPointerException rather than leaving isReward false.
                        override fun onSigmobReward(info: WindRewardInfo?) {
                            isReward = info?.isReward ?: throw  NullPointerException()
                        }

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onKsVideoClick() {

                        }

                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (isReward) {
                                if (OperationNewerDialog.dialog?.isShowing == true) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.showSkinNewerResultDialog(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onKsVideoComplete() {
                        }

                        override fun onKsReward() {
                            isReward = true
                        }
                    })
                // All listeners are attached before load() starts the request, so each callback of
                // this load reaches the handlers above.
                adLoader.load()
            }
        }
    }

    /**
     * Holds the task type that its two nested listener classes read, and gives them access to the
     * fragment's getDyTaskList, getDyTaskListMore and the shared dyTaskAdapter through the
     * inner-class chain.
     */
    inner class AttendingTaskObserver(private val taskType: Int) {

        /**
         * Carries one task's data plus the title, content and three button labels that are passed
         * unchanged to YwCplTaskTipsDialog.
         */
        inner class TaskDialogClickListener(
            private val busData: DyTaskData.BusData,
            private val title: String,
            private val content: String,
            private val leftButton: String,
            private val rightButton: String,
            private val bottomButton: String,
        ) : OperationGetTaskDialog.OnClick {
            override fun acquire() {
                // Task types 0 and 4 open the ad detail directly, others show the tips dialog first
                if (taskType == 0 || taskType == 4) {
                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                    // Opens the task's ad detail page with the current user id as a string and the
                    // task's advert_id.
                    DyAdApi.getDyAdApi().jumpAdDetail(
                        requireContext(),
                        TokenManager.useID.toString(),
                        busData.advert_id
                    )
                } else {
                    // Any tips dialog already on screen is dismissed first so a second one does
                    // not stack; the get-task dialog stays open until the user confirms in the
                    // tips dialog.
                    if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                        YwCplTaskTipsDialog.dialog?.dismiss()
                    }
                    YwCplTaskTipsDialog.show(
                        requireContext(),
                        title,
                        content,
                        leftButton,
                        rightButton,
                        bottomButton,
                        object : YwCplTaskTipsDialog.MoguTipsDialog {
                            // Confirming the tips dialog closes the get-task dialog and opens the
                            // same ad detail page as the direct path for task types 0 and 4.
                            override fun onclick() {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                DyAdApi.getDyAdApi().jumpAdDetail(
                                    requireContext(),
                                    TokenManager.useID.toString(),
                                    busData.advert_id
                                )
                            }

                            override fun getBanner(fl_banner: FrameLayout) {

                            }
                        })
                }

            }

            /**
             * Swaps the offered task: closes the dialog and requests a fresh recommended list for
             * the same task type.
             */
            override fun exchange() {
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                getDyTaskList(taskType)
            }
        }

        /**
         * refresh requests the list again through getDyTaskListMore for the same type; loadData
         * binds the fragment's shared dyTaskAdapter to the given RecyclerView and replaces the
         * adapter's items with list, which may be null.
         */
        inner class TaskIngClickListener(private val list: List<DyTaskData.BusData>?) :
            OperationGetTaskIngDialog1.OnClick {
            override fun refresh() {
                getDyTaskListMore(taskType)
            }

            override fun loadData(recyclerView: RecyclerView) {
                recyclerView.adapter = dyTaskAdapter
                dyTaskAdapter.setList(list)
            }
        }
    }

    /**
     * Number of onFragmentVisible calls so far; the first visit skips loadCashIndex because the
     * update-check observer calls it when no newer version exists.
     */
    private var visitCount = 0

    private var resumeCount = 0

    /**
     * Written by the update observer in initViewObservable: true when the server reports a version
     * number above the installed one.
     */
    private var hasNewVersion = false

    private var svgaParser: SVGAParser? = null

    /**
     * Read with !! in handleCashIndex for double_card_amount, so those status branches throw
     * NullPointerException while it is still null.
     */
    private var cashIndexData: YwCashIndexData? = null

    private var cashSkinIndexData: YwCashSkinIndexData? = null

    /**
     * Set true when a rewarded video for the tomorrow-cash bigger reward closes with a reward;
     * reset to false on every visit after the first.
     */
    private var isBiggerRewarded = false

    private var isNewerShown = false

    /**
     * Set by event 17003 and consumed by the next handleCashIndex or handleCashSkinIndex pass,
     * which clears it, so one event triggers one card-award check.
     */
    private var needsCardAward = false

    /**
     * The value refreshEnabled falls back to at the end of each handleCashSkinIndex call and on
     * event 17007.
     */
    private var defaultEnabled = false

    /**
     * Set true when the pre-task rewarded video closes with a reward or fails to load, together
     * with refreshEnabled and isFirstVideo.
     */
    private var isPreTaskVideoDone = false

    var baiduRate = 0

    var gdtShowCount = 0

    var csjShowCount = 0

    var gromoreShowCount = 0

    var sigmobShowCount = 0

    var dialogOpen = false

    var baiduShowCount = 0

    var tabIndex = 0

    var ksShowCount = 0

    private var adType = 0

    var videoShowCount = 0

    private var adIndex = 0

    var taskShowCount = 0

    var adTag = 0

    private var floatingWindow: FloatingWindow1? = null

    var tabTag = 0

    private var floatView: View? = null

    var adVisible = false

    /**
     * At most one countdown runs through this field: getRecharge2Index cancels a running timer
     * before replacing it, and onDestroy cancels it.
     */
    private var bubbleTimer: BubbleCountDownTimer? = null

    private var countDownDisposable: Disposable? = null

    private var expressView: View? = null

    private var expressContainer: ViewGroup? = null

    var skinVisible = false

    /**
     * True while the device charges; written by the SVGA decode callback and PowerReceiver, and
     * read by the polling timer's filter so seconds count only while charging.
     */
    var charging = false

    /**
     * The one-second polling subscription from initData; disposed before it is recreated and again
     * in onDestroy, so repeated initData calls do not leave two timers running.
     */
    private var timerDisposable: Disposable? = null

    /**
     * One animation instance, created lazily by startShakeAnimation and started on up to three
     * views at once.
     */
    var shakeAnimation: TranslateAnimation? = null

    /**
     * rule_step from the skin home config response, also persisted under "skin_current_step".
     */
    var ruleStep = 0

    var stepCounter = 0

    // true: load the CSJ ad first, false: load the GDT ad first
    var useNewAdFlow = true

    /**
     * Set to 1 before every getTomorrowBigger call in the tomorrow-cash flow.
     */
    private var tomorrowCashType = 1

    /**
     * Cleared once the pre-task video closes with a reward or fails to load.
     */
    private var isFirstVideo = true

    /**
     * Gates whether handleCashSkinIndex shows a dialog or ad for the first pending pre-task. It is
     * set true after a pre-task completes and reset to defaultEnabled at the end of each
     * handleCashSkinIndex call, so a true value lasts for one pass.
     */
    private var refreshEnabled = true

    /**
     * Set right before each enterZbTask call from double_card_amount or today_amount; internal, so
     * other code in the module can read it.
     */
    internal var amountText = ""

    /**
     * Shared list adapter; TaskIngClickListener binds it to the task dialog's RecyclerView and
     * replaces its items.
     */
    private var dyTaskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    private var pageSize = 10

    private var pageNum = 1

    private var clickInterval = 800L

    private var fastAwardSkinAdapter = OperationFastAwardSkinAdapter(ArrayList())

    private var showBanner = true

    private var showNewer = true

    private var showPopup = true

    private var showTimer = true

    var csjRate = 3

    var gdtRate = 10

    var ksRate = 5

    var sigmobRate = 5

    val welfareAdTypeList = ArrayList<WelfareAdTypeData>()

    // seconds between two auto increment requests
    var autoIncrementInterval = 3

    /**
     * Lazy, so requireActivity is not called before the fragment is attached; the first access is
     * the register call in initData, and the receiver registers on the activity's context.
     */
    private val powerReceiver by lazy { PowerReceiver(requireActivity()) }

    /**
     * Requested through RxPermissions before the reminder flows delete and re-add the app's
     * calendar event.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * Companion fields are shared by all instances and outlive any one fragment, which is why
     * initData resets isAcquired, isLimitReached and tickCount.
     */
    companion object {
        var defaultInterval = 30
        // Set true once a claim succeeds; the timer filter then stops counting until initData
        // resets it.
        var isAcquired = false
        // Mirrors status 1 of the auto-increment response; while true the timer filter blocks
        // every tick.
        var isLimitReached = false
        // Counts only the seconds that pass the timer filter; a new request is sent whenever it is
        // a multiple of autoIncrementInterval.
        var tickCount = 0

        @JvmStatic
        fun newInstance(): RechargeMain2Fragment {
            return RechargeMain2Fragment()
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.fragment_recharge_main2
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Sets up the screen in order: labels, SVGA battery animation, banner, power receiver, skin
     * config, reset of the companion flags, a first auto-increment request, the polling timer, the
     * floating icon animation and the update check.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // Labels are built by concatenating ReplaceLetterUtils fragments, looked up by key, with
        // literal text.
        tv_tx1.setText(ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))
        tv_tx2.setText("充电自动赚" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + " 秒" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))
        tv_tx3.setText("100%可" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))
        tv_jb.setText(ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b"))
        tv_hb.setText("领取" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))

        svgaParser = SVGAParser(requireContext())

        // Decoding runs asynchronously, so the callback checks the synthetic svg view for null in
        // case the view is gone when decoding finishes.
        svgaParser?.decodeFromURL(URL("http://cdn.example/files/1211/176306493b4d4cbfd398b0bf.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg != null) {
                    // Charging shows the icon and loops the animation from frame 0; not charging
                    // shows a still frame chosen by battery bucket and sets charging to false.
                    if (BatteryUtil.isCharging()) {
                        iv_isCharging.setVisibility(View.VISIBLE)
                        tv_isCharging.setText(BatteryUtil.getBatteryLevel().toString() + "%")
                        svg.setVideoItem(videoItem)
                        svg.stepToFrame(0, true)
                        charging = true
                    } else {
                        charging = false
                        iv_isCharging.setVisibility(View.GONE)
                        tv_isCharging.setText(BatteryUtil.getBatteryLevel().toString() + "%")
                        svg.setVideoItem(videoItem)
                        // Buckets round the level down to a fixed fraction: 73 gives 0.6, 55 gives
                        // 0.5, 15 gives 0.1, and 100 or more uses level/100, so 100 gives 1.0.
                        if (BatteryUtil.getBatteryLevel() >= 100) {
                            svg.stepToPercentage(BatteryUtil.getBatteryLevel().toDouble() / 100, false)
                        } else if (BatteryUtil.getBatteryLevel() >= 80) {
                            svg.stepToPercentage(0.8, false)
                        } else if (BatteryUtil.getBatteryLevel() >= 60) {
                            svg.stepToPercentage(0.6, false)
                        } else if (BatteryUtil.getBatteryLevel() >= 50) {
                            svg.stepToPercentage(0.5, false)
                        } else if (BatteryUtil.getBatteryLevel() >= 40) {
                            svg.stepToPercentage(0.4, false)
                        } else if (BatteryUtil.getBatteryLevel() >= 30) {
                            svg.stepToPercentage(0.3, false)
                        } else if (BatteryUtil.getBatteryLevel() >= 20) {
                            svg.stepToPercentage(0.2, false)
                        } else {
                            svg.stepToPercentage(0.1, false)
                        }
                    }
                }
            }

            // A decode failure does nothing: the svg view gets no video item and charging keeps
            // its previous value.
            override fun onError() {}
        })
        showBanner(requireContext(), fl_banner)

        powerReceiver.register()

        loadSkinConfig()
        // Resets the shared companion flags so a new fragment instance starts polling, even if an
        // earlier instance had claimed or reached the limit.
        isAcquired = false
        isLimitReached = false
        tickCount = 0

        // Every request here is signed the same way: the params JSON is the body and the sign is
        // the MD5 of params followed by its length, so a 42-character params string is hashed as
        // params + "42".
        var params = RetrofitManager.getInstance().getParams(null)
        var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var mdSign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).autoInCrement(mdSign, questionBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2AutoIncrementData>>>() {
                    override fun onNext(dia: RespDTO<BusDataDTO<Recharge2AutoIncrementData>>) {
                        var incData = dia.data.busData
                        // The server's interval replaces the divisor the timer uses; with interval
                        // 3 a request goes out on every third counted second.
                        autoIncrementInterval = incData.interval
                        tv_coins.setText("+" + incData.coin)
                        tv_coins.setVisibility(View.VISIBLE)
                        tv_sum_coins.setText(incData.coin_pool_balance)

                        // The "+coin" label is visible for one second after each response.
                        postDelayed(1000L) { tv_coins.setVisibility(View.GONE) }

                        // Status 1 blocks the timer through isLimitReached, 0 and 2 allow it, and
                        // any other status leaves the flag unchanged.
                        when (incData.status) {
                            0 -> isLimitReached = false
                            1 -> isLimitReached = true
                            2 -> isLimitReached = false
                        }

                        // The claim handler is replaced on every response so it captures the
                        // latest incData. Charging with a non-"0" pool claims; charging with "0"
                        // does nothing; not charging with "0" shows the tips dialog; not charging
                        // with a non-"0" pool also claims.
                        fl_acquire_coins.setOnClickListener {
                            if (BatteryUtil.isCharging()) {
                                if (incData.coin_pool_balance != "0") {
                                    var params = RetrofitManager.getInstance().getParams(null)
                                    var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    var mdSign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getComputeAutoIncrement(mdSign, questionBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>>() {
                                                override fun onNext(dia: RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>) {
                                                    var resData = dia.data.busData
                                                    // A successful claim sets isAcquired, which makes
                                                    // the timer filter drop every tick until initData
                                                    // resets it.
                                                    isAcquired = true
                                                    Recharge2AcquireCoinsDialog.show(requireContext(), resData.coin)
                                                }
                                            })
                                }
                            } else if (incData.coin_pool_balance == "0") {
                                Recharge2TipsDialog.show(requireContext())
                            } else {
                                var params = RetrofitManager.getInstance().getParams(null)
                                var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                var mdSign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getComputeAutoIncrement(mdSign, questionBody)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>>() {
                                            override fun onNext(dia: RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>) {
                                                var resData = dia.data.busData
                                                isAcquired = true
                                                Recharge2AcquireCoinsDialog.show(requireContext(), resData.coin)
                                            }
                                        })
                            }
                        }
                    }
                })

        // Disposes a previous subscription first so a repeated initData does not leave two timers
        // polling.
        if (timerDisposable != null && !timerDisposable!!.isDisposed()) {
            timerDisposable!!.dispose()
        }
        // ticks every second while charging and requests new coins every autoIncrementInterval ticks
        timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !isLimitReached && charging && !isAcquired }
                .doOnNext {
                    // Only filtered seconds increment the count. With interval 3, requests go out
                    // at ticks 3, 6 and 9; if a response changes it to 5 at tick 6, the next
                    // request is at tick 10. An interval of 0 makes % throw ArithmeticException
                    // inside doOnNext, which ends the stream.
                    tickCount = tickCount + 1
                    if (tickCount % autoIncrementInterval == 0) {
                        var params = RetrofitManager.getInstance().getParams(null)
                        var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        var mdSign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).autoInCrement(mdSign, questionBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2AutoIncrementData>>>() {
                                    // Handles each polled response exactly like the first request
                                    // in initData: new interval, one-second "+coin" label, pool
                                    // balance, limit status and a fresh claim handler.
                                    override fun onNext(dia: RespDTO<BusDataDTO<Recharge2AutoIncrementData>>) {
                                        var incData = dia.data.busData
                                        autoIncrementInterval = incData.interval
                                        tv_coins.setText("+" + incData.coin)
                                        tv_coins.setVisibility(View.VISIBLE)
                                        tv_sum_coins.setText(incData.coin_pool_balance)

                                        postDelayed(1000L) { tv_coins.setVisibility(View.GONE) }

                                        when (incData.status) {
                                            0 -> isLimitReached = false
                                            1 -> isLimitReached = true
                                            2 -> isLimitReached = false
                                        }

                                        fl_acquire_coins.setOnClickListener {
                                            if (BatteryUtil.isCharging()) {
                                                if (incData.coin_pool_balance != "0") {
                                                    var params = RetrofitManager.getInstance().getParams(null)
                                                    var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                    var mdSign = MD5Coder.encode(params + params.length)
                                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getComputeAutoIncrement(mdSign, questionBody)
                                                            .compose(RxAdapter.schedulersTransformer())
                                                            .compose(RxAdapter.exceptionTransformer())
                                                            .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>>() {
                                                                override fun onNext(dia: RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>) {
                                                                    var resData = dia.data.busData
                                                                    isAcquired = true
                                                                    Recharge2AcquireCoinsDialog.show(requireContext(), resData.coin)
                                                                }
                                                            })
                                                }
                                            } else if (incData.coin_pool_balance == "0") {
                                                Recharge2TipsDialog.show(requireContext())
                                            } else {
                                                var params = RetrofitManager.getInstance().getParams(null)
                                                var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                var mdSign = MD5Coder.encode(params + params.length)
                                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getComputeAutoIncrement(mdSign, questionBody)
                                                        .compose(RxAdapter.schedulersTransformer())
                                                        .compose(RxAdapter.exceptionTransformer())
                                                        .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>>() {
                                                            override fun onNext(dia: RespDTO<BusDataDTO<Recharge2GetAutoIncrementData>>) {
                                                                var resData = dia.data.busData
                                                                isAcquired = true
                                                                Recharge2AcquireCoinsDialog.show(requireContext(), resData.coin)
                                                            }
                                                        })
                                            }
                                        }
                                    }
                                })
                    }
                }
                .doOnComplete { }
                .doOnError { }
                .subscribe()

        // Starts the endless floating animation on the iv_mdz icon; the update-check result is
        // handled by the observer in initViewObservable.
        startFloatAnimation(iv_mdz)
        viewModel.checkUpdate()
    }

    /**
     * Plays two 10-second infinite keyframe animations together. X runs 0, -(W-100)/2, -(W-100)
     * and back, Y runs 0, -200, 0, 200, 0 px, so the icon drifts left and back while bobbing. With
     * a 1080 px screen, X keyframes are 0, -490, -980, -490, 0. The attached listener's callbacks
     * are empty.
     */
    private fun startFloatAnimation(imageView: ImageView) {
        val translationX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, -((ScreenUtils.getScreenWidth() - 100) / 2).toFloat(), -(ScreenUtils.getScreenWidth() - 100).toFloat(), -((ScreenUtils.getScreenWidth() - 100) / 2).toFloat(), 0f)
        translationX.setDuration(10000)
        translationX.setRepeatCount(-1)
        val translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0.0f, -200.0f, 0.0f, 200.0f, 0.0f)
        translationY.setDuration(10000)
        translationY.setRepeatCount(-1)
        val set = AnimatorSet()
        set.playTogether(translationX, translationY)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        set.start()
    }

    /**
     * Click wiring for the screen's entries; several listeners have empty bodies and react to
     * nothing.
     */
    override fun initListener() {
        fl_withdraw.setOnClickListener { RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity") }
        fl_exchange.setOnClickListener { }
        fl_xsjl.setOnClickListener { playBubbleInterstitial() }
        // An open sign dialog is dismissed and shown again, so a click always ends with one fresh
        // sign dialog shown with the argument true.
        iv_qdtx.setOnClickListener {
            if (Recharge2SignDialog.dialog?.isShowing == true) {
                Recharge2SignDialog.dialog?.dismiss()
                Recharge2SignDialog.show(requireContext(), true)
            } else {
                Recharge2SignDialog.show(requireContext(), true)
            }
        }
        iv_sqhb.setOnClickListener { playGromoreRewardVideo() }
        // Fetches the recharge index on each click: if the new-user reward is already complete it
        // opens the withdraw page, otherwise it shows the newer dialog with the reward amount.
        iv_mdz.setOnClickListener {
            var params = RetrofitManager.getInstance().getParams(null)
            var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            var mdSign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getRecharge2Index(mdSign, questionBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2IndexData>>>() {
                        override fun onNext(dia: RespDTO<BusDataDTO<Recharge2IndexData>>) {
                            if (dia.data.busData.completeNewUserReward) {
                                RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
                            } else {
                                Recharge2NewerDialog.show(requireContext(), dia.data.busData.newUserRewardAmount)
                            }
                        }
                    })
        }
        iv_joke.setOnClickListener { }
        iv_csj.setOnClickListener { }
        iv_ccc.setOnClickListener { }
        ll_withdraw.setOnClickListener { Recharge2FiveWithdrawDialog.show(requireContext()) }
    }

    /**
     * Runs on each visible transition: reloads skin config, refreshes the recharge index without
     * startup dialogs, restarts the shake animations, and from the second visit on reloads the
     * cash index and resets isBiggerRewarded.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)

        loadSkinConfig()
        getRecharge2Index(false)
        if (iv_sqhb != null) {
            startShakeAnimation(iv_sqhb)
        }

        if (iv_xsjl != null) {
            startShakeAnimation(fl_xsjl)
        }

        if (iv_qdtx != null) {
            startShakeAnimation(iv_qdtx)
        }

        if (visitCount != 0) {
            viewModel.loadCashIndex()
            isBiggerRewarded = false
        }

        visitCount++
    }

    /**
     * Builds one shared animation on first use: the view moves down by 20% of its own height over
     * 1.5 s and back, repeating forever. With infinite repeats the end callback runs when the
     * animation is stopped, for example cleared from a view, and then restarts it on all three
     * entries.
     */
    private fun startShakeAnimation(view: View) {
        if (shakeAnimation == null) {
            shakeAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f)
            shakeAnimation?.setDuration(1500)
            shakeAnimation?.setFillAfter(true)
            shakeAnimation?.setRepeatCount(-1)
            shakeAnimation?.setRepeatMode(Animation.REVERSE)
            shakeAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    if (iv_sqhb != null) {
                        startShakeAnimation(iv_sqhb)
                    }
                    if (iv_xsjl != null) {
                        startShakeAnimation(fl_xsjl)
                    }
                    if (iv_qdtx != null) {
                        startShakeAnimation(iv_qdtx)
                    }
                }
            })
        }
        view.startAnimation(shakeAnimation)
    }

    /**
     * Binds view-model events to the UI. User info shows balance to two decimals plus "元", and
     * coin counts of 10000 or more become whole ten-thousands with "W+": 23456 shows "2W+" and
     * 9999 shows "9999". toInt on the coin string throws NumberFormatException if the value is not
     * an integer.
     */
    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel.getUserInfoEvent().observe(this, Observer<UserBaseInfoRsp.BusData> { busData ->
            tv_amount.setText(ArithUtils.formatTwo(busData.balance) + "元")
            val coinNum = if (busData.coin_balance.toInt() >= 10000) {
                (busData.coin_balance.toInt() / 10000).toString() + "W+"
            } else {
                busData.coin_balance
            }
            tv_coin.setText(coinNum)
        })
        // A newer server version shows the update dialog on the current activity and reloads user
        // info; otherwise the cash index loads and the recharge index runs with startup dialogs,
        // so that dialog chain runs only when no update is offered.
        viewModel.getUpdateEvent().observe(this, Observer<UpdateVersionData.BusData> { busData ->
            if (busData.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                viewModel.loadUserInfo()
                val activity: Activity = ActivityManager.getInstance().currentActivity()
                UpdateDialog.show(activity, "发现新版本", busData.version,
                        busData.version_number, busData.content, "https://cdn.example/" + busData.apk_url, busData.update_type)
            } else {
                hasNewVersion = false
                viewModel.loadCashIndex()
                getRecharge2Index(true)
            }
        })
        // A skin index event only reloads user info here; the event payload itself is not read.
        viewModel.getCashSkinIndexEvent().observe(this, Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            viewModel?.loadUserInfo()
        })
    }

    /**
     * Routes the skin index. With pre-tasks complete: a cash bonus with no tomorrow cash shows the
     * newer dialog; no cash bonus with a pending card award enters task 0 when double_card_amount
     * is "0" and task 3 otherwise; anything else requests tomorrow cash. With pre-tasks
     * incomplete, the first pending task is acted on when refreshEnabled is true.
     */
    private fun handleCashSkinIndex(b: YwCashSkinIndexData) {
        if (b.pre_tasks.complete) {
            if (b.cash_bonus) {
                if (!b.has_tomorrow_cash) {
                    showNewerDialog(b)
                } else {
                    viewModel.getTomorrowCash()
                }
            } else if (needsCardAward) {
                amountText = b.double_card_amount
                if (b.double_card_amount == "0") {
                    enterZbTask(0)
                } else {
                    enterZbTask(3)
                }
                needsCardAward = false
            } else {
                viewModel.getTomorrowCash()
            }
        } else {
            svg.setVisibility(View.VISIBLE)
            // Only the first pending task is handled per pass, and only while refreshEnabled is
            // true.
            if (refreshEnabled && !b.pre_tasks.wait_get.isEmpty()) {
                when (b.pre_tasks.wait_get[0].action) {
                    1 -> {
                        if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(requireContext(), b.pre_tasks.wait_get[0])
                    }
                    // Action 2 loads a non-download feed ad and action 3 a download ad.
                    // useNewAdFlow picks the SDK tried first; a successful show flips it, so the
                    // next pending task starts with the other SDK. The loading dialog is cancelled
                    // before it is shown again so two are not stacked.
                    2 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (useNewAdFlow) {
                            loadCsjFeedAd(1, b.pre_tasks.wait_get[0])
                        } else {
                            loadGdtFeedAd(1, b.pre_tasks.wait_get[0])
                        }
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (useNewAdFlow) {
                            loadCsjAppAd(1, b.pre_tasks.wait_get[0])
                        } else {
                            loadGdtAppAd(1, b.pre_tasks.wait_get[0])
                        }
                    }
                    // Action 4 shows withdraw progress with the has and need counts. acquire
                    // completes the pre-task with true and shows the returned amount; playVideo
                    // runs a Gromore rewarded video.
                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        OperationSkinHomeWithdrawDialog.show(requireContext(), b.pre_tasks.wait_get[0].has, b.pre_tasks.wait_get[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                            override fun acquire() {
                                // The request carries the first pending task's id converted to
                                // Int; a non-numeric id throws NumberFormatException.
                                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.pre_tasks.wait_get[0].id.toInt(), true))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val mdSign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                OperationPreWithdrawTaskAwardDialog.show(requireContext(), respDTO.data.busData.amount, object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                    override fun refresh() {}
                                                })
                                            }
                                        })
                            }

                            // Closing with a reward, or a load error, both mark the pre-task done
                            // and call completeSkinPreTask(2); an error counts as done, so a
                            // failed ad load does not block progress, while closing without a
                            // reward only shows a toast.
                            override fun playVideo() {
                                var isReward = false
                                LoadingDialog.show(requireContext())
                                GromoreRewardVideo.show(requireContext(), GromoreAdIds.rewardVideoId(), object : GromoreRewardVideo.RewardListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        if (isReward) {
                                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            isFirstVideo = false
                                            isPreTaskVideoDone = true
                                            refreshEnabled = true
                                            viewModel.completeSkinPreTask(2)
                                        } else {
                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                        }
                                    }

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
                                        isFirstVideo = false
                                        isPreTaskVideoDone = true
                                        refreshEnabled = true
                                        viewModel.completeSkinPreTask(2)
                                    }

                                    override fun onReward(reward: Boolean) {
                                        LoadingDialog.cancel()
                                        isReward = reward
                                    }

                                    override fun onAdSkip() {}

                                    override fun onAdVideoBarClick() {}
                                })
                            }
                        })
                    }
                }
            }
        }
        // Runs after every branch, so a true refreshEnabled set earlier is consumed by this pass
        // and the next pass uses defaultEnabled unless something sets it again.
        refreshEnabled = defaultEnabled
    }

    /**
     * Requests the newer result from the view model, then shows the result dialog with the minimum
     * and balance cash bonus. With remind on, it asks for calendar permissions and, if granted,
     * replaces the app's calendar event; event 17001 is posted whether or not permission was
     * granted, and onEvent answers it by reloading the cash index.
     */
    private fun showSkinNewerResultDialog(b: YwCashSkinIndexData) {
        requestNewerResult()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), b.min_cash_bonus, b.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(remind: Boolean) {
                if (remind) {
                    val rxPermissions = RxPermissions(this@RechargeMain2Fragment.requireActivity())
                    rxPermissions.request(*calendarPermissions).subscribe { granted ->
                        if (granted) {
                            CalendarReminderUtils.deleteCalendarEvent(this@RechargeMain2Fragment.getContext(), AppInfoUtils.getAppName())
                            CalendarReminderUtils.addCalendarEvent(this@RechargeMain2Fragment.getContext(), AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0L, 0)
                        }
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                } else {
                    EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            }
        })
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * The !! throws NullPointerException if the factory returns null.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    private fun loadSkinConfig() {
        getSkinHomeConfig()
    }

    /**
     * Requests the skin home config with the request id "88", keeps rule_step in ruleStep and
     * persists it under "skin_current_step" for other screens.
     */
    fun getSkinHomeConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("88"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val mdSign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getSkinHomeConfig(mdSign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ApiObserver<RespDTO<SkinConfigData>>() {
                    override fun onNext(respDTO: RespDTO<SkinConfigData>) {
                        ruleStep = respDTO.data.busData.rule_step
                        SPUtils.getInstance().put("skin_current_step", ruleStep)
                    }
                })
    }

    private fun requestNewerResult() {
        viewModel.loadNewerResult()
    }

    private fun onCashIndex(data: YwCashIndexData) {
        handleCashIndex(data)
    }

    /**
     * Same result-dialog flow as showSkinNewerResultDialog, driven by the cash index instead of
     * the skin index, and without requesting the newer result first.
     */
    private fun showNewerResultDialog(b: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), b.min_cash_bonus, b.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(remind: Boolean) {
                if (remind) {
                    val rxPermissions = RxPermissions(this@RechargeMain2Fragment.requireActivity())
                    rxPermissions.request(*calendarPermissions).subscribe { granted ->
                        if (granted) {
                            CalendarReminderUtils.deleteCalendarEvent(this@RechargeMain2Fragment.getContext(), AppInfoUtils.getAppName())
                            CalendarReminderUtils.addCalendarEvent(this@RechargeMain2Fragment.getContext(), AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0L, 0)
                        }
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                } else {
                    EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            }
        })
    }

    /**
     * Maps the cash index status to one action. STATUS0 enters task 0 once for each true
     * condition, so a pending card award together with an enabled sign flag makes two calls.
     * STATUS2 and STATUS3 enter task 1 with today's amount, STATUS7 and STATUS8 task 3, and
     * STATUS102 task 4, using double_card_amount. Other statuses show their matching dialog;
     * unlisted statuses show nothing.
     */
    private fun handleCashIndex(b: YwCashIndexData) {
        val status = b.status
        if (status == YwStatusEnum.STATUS0.status) {
            if (needsCardAward) {
                enterZbTask(0)
            }
            if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()) {
                enterZbTask(0)
            }
        } else if (status == YwStatusEnum.STATUS1.status) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            // acquire in the newer dialog goes straight to the result dialog; the two video
            // callbacks have empty bodies.
            OperationNewerDialog.show(requireContext(), b.max_cash_bonus, object : OperationNewerDialog.OnClick {
                override fun acquire() {
                    showNewerResultDialog(b)
                }

                override fun playVideoGDT() {}

                override fun playVideoCsj() {}
            })
        } else if (status == YwStatusEnum.STATUS2.status) {
            if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                OperationCashPackageNewDialog.dialog?.dismiss()
            }
            // Task 1 starts only when the user accepts the package dialog, with today's amount
            // recorded first.
            OperationCashPackageNewDialog.show(requireContext(), b.today_amount, object : OperationCashPackageNewDialog.OnClick {
                override fun acquire() {
                    amountText = b.today_amount
                    enterZbTask(1)
                }
            })
        } else if (status == YwStatusEnum.STATUS3.status) {
            amountText = b.today_amount
            enterZbTask(1)
        } else if (status == YwStatusEnum.STATUS4.status) {
            if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                OperationCompleteTaskDialog.dialog?.dismiss()
            }
            OperationCompleteTaskDialog.show(requireContext(), b.today_amount, object : OperationCompleteTaskDialog.OnClick {
                override fun acquire() {}
            })
        } else if (status == YwStatusEnum.STATUS6.status) {
            // bigger_type 0 shows no dialog. In the dialog, type 1 grants the bigger tomorrow
            // cash, after a rewarded video when first_bigger_need_ad is set; type 2 calls
            // getBiggerCash(0); type 3 closes the dialog and enters task 4.
            if (b.bigger_type != 0) {
                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                    OperationTomorrowCashDialog.dialog?.dismiss()
                }
                OperationTomorrowCashDialog.show(requireContext(), b.is_first_bigger, b.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                    override fun big() {
                        when (b.bigger_type) {
                            1 -> {
                                if (b.first_bigger_need_ad) {
                                    // Reset per click; set by each SDK's reward callback and read
                                    // by its close callback.
                                    var isReward = false
                                    LoadingDialog.show(requireContext())
                                    val rewardVideo = MultiRewardVideo(requireActivity())
                                    rewardVideo.setOnLoadListener(object : MultiRewardVideo.OnLoadListener {
                                        override fun onLoad() {}
                                    })
                                    rewardVideo.setRewardListener(object : MultiRewardVideo.RewardListener {
                                        override fun onBaiduAdClose() {
                                            LoadingDialog.cancel()
                                            if (isReward) {
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                isBiggerRewarded = true
                                                tomorrowCashType = 1
                                                viewModel.getTomorrowBigger()
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onBaiduReward() {
                                            isReward = true
                                        }

                                        override fun onBaiduShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onCsjAdClose() {
                                            LoadingDialog.cancel()
                                            if (isReward) {
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                isBiggerRewarded = true
                                                tomorrowCashType = 1
                                                viewModel.getTomorrowBigger()
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onCsjReward() {
                                            LoadingDialog.cancel()
                                            isReward = true
                                        }

                                        override fun onCsjShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onCsjVideoComplete() {
                                            LoadingDialog.cancel()
                                        }

                                        // A failed video load still requests the bigger reward,
                                        // but isBiggerRewarded stays false.
                                        override fun onFail() {
                                            LoadingDialog.cancel()
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                            }
                                            tomorrowCashType = 1
                                            viewModel.getTomorrowBigger()
                                        }

                                        override fun onGdtAdClose() {
                                            LoadingDialog.cancel()
                                            if (isReward) {
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                isBiggerRewarded = true
                                                tomorrowCashType = 1
                                                viewModel.getTomorrowBigger()
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onGdtReward() {
                                            isReward = true
                                        }

                                        override fun onGdtShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onKsAdClose() {
                                            LoadingDialog.cancel()
                                            if (isReward) {
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                isBiggerRewarded = true
                                                tomorrowCashType = 1
                                                viewModel.getTomorrowBigger()
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onKsReward() {
                                            isReward = true
                                        }

                                        override fun onKsShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onSigmobClose() {
                                            LoadingDialog.cancel()
                                            if (isReward) {
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                isBiggerRewarded = true
                                                tomorrowCashType = 1
                                                viewModel.getTomorrowBigger()
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onSigmobReward(p0: WindRewardInfo?) {
                                            // A null reward info throws NullPointerException
                                            // through the !!.
                                            isReward = p0?.isReward!!
                                        }

                                        override fun onSigmobShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onBaiduVideoClick() {}

                                        override fun onBaiduVideoComplete() {}

                                        override fun onCsjVideoClick() {}

                                        override fun onGdtVideoClick() {}

                                        override fun onGdtVideoComplete() {}

                                        override fun onKsVideoClick() {}

                                        override fun onKsVideoComplete() {}

                                        override fun onSigmobClick() {}

                                        override fun onSigmobComplete() {}
                                    })
                                    rewardVideo.load()
                                } else {
                                    // When no ad is required the bigger reward is requested
                                    // directly after closing the dialog.
                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    tomorrowCashType = 1
                                    viewModel.getTomorrowBigger()
                                }
                            }
                            2 -> {
                                viewModel.getBiggerCash(0)
                            }
                            3 -> {
                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                }
                                // Throws NullPointerException while cashIndexData is null.
                                amountText = cashIndexData?.double_card_amount!!.toString()
                                enterZbTask(4)
                            }
                        }
                    }
                })
            }
        } else if (status == YwStatusEnum.STATUS7.status) {
            amountText = cashIndexData?.double_card_amount!!.toString()
            enterZbTask(3)
        } else if (status == YwStatusEnum.STATUS8.status) {
            amountText = cashIndexData?.double_card_amount!!.toString()
            enterZbTask(3)
        } else if (status == YwStatusEnum.STATUS10.status) {
            if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog.dialog?.dismiss()
            }
            // Shows the total double-card amount; acquire spends the card identified by
            // double_card_id.
            OperationDoubleCardAwardDialog.show(requireContext(), b.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                override fun acquire() {
                    viewModel.useDoubleCard(b.double_card_id)
                }
            })
        } else if (status == YwStatusEnum.STATUS101.status) {
            if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                OperationReallyAwardDialog.dialog?.dismiss()
            }
            // acquireReallyAward runs after the permission answer whether or not it was granted;
            // the calendar event is only replaced when it was.
            OperationReallyAwardDialog.show(requireContext(), b.today_amount, object : OperationReallyAwardDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(remind: Boolean) {
                    if (remind) {
                        val rxPermissions = RxPermissions(this@RechargeMain2Fragment.requireActivity())
                        rxPermissions.request(*calendarPermissions).subscribe { granted ->
                            if (granted) {
                                CalendarReminderUtils.deleteCalendarEvent(this@RechargeMain2Fragment.getContext(), AppInfoUtils.getAppName())
                                CalendarReminderUtils.addCalendarEvent(this@RechargeMain2Fragment.getContext(), AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0L, 0)
                            }
                            viewModel.acquireReallyAward()
                        }
                    } else {
                        viewModel.acquireReallyAward()
                    }
                }
            })
        } else if (status == YwStatusEnum.STATUS102.status) {
            amountText = cashIndexData?.double_card_amount!!.toString()
            enterZbTask(4)
        } else if (status == YwStatusEnum.STATUS103.status) {
            if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                OperationTaskAcquireAwardDialog.dialog?.dismiss()
            }
            // Shows the task and tomorrow amounts with the first argument 2; acquire has an empty
            // body.
            OperationTaskAcquireAwardDialog.show(requireContext(), 2, b.task_amount, b.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                override fun acquire() {}
            })
        }
        // Runs after every status, matched or not, so a card-award trigger and both sign flags
        // count once.
        needsCardAward = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }

    /**
     * Loads a non-download CSJ feed ad for a pre-task. The ad config comes from the JSON stored
     * under "ad_express_dialog_new"; an empty value returns without loading or falling back. step
     * 1 marks a first attempt whose failure falls back to GDT with step 2, and a step 2 failure
     * completes the pre-task with false and reloads the cash index.
     */
    private fun loadCsjFeedAd(step: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        val adExpressConfigData: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adExpressConfigData == null || adExpressConfigData.length == 0) return

        var list: ArrayList<AdConfig2Data.Ads>? = null
        // Takes the ads of the style with style_id "40"; when several styles match, the last one
        // wins.
        val styles: ArrayList<AdConfig2Data.Style>? = GsonUtil.GsonToBean(adExpressConfigData, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        var codeId = ""
        if (list != null) {
            for (ads in list) {
                // The CSJ slot code comes from the entry with ad_id "1"; if none matches, codeId
                // stays empty and is still used for the request.
                if (ads.ad_id == "1") {
                    codeId = ads.code!!
                }
            }
            val manager: TTAdManager? = TTAdManagerHolder.get()
            if (manager != null) {
                val adNative: TTAdNative? = manager.createAdNative(requireContext())
                if (adNative != null) {
                    // Requests up to three ads with a 640x320 image size.
                    adNative.loadFeedAd(
                            AdSlot.Builder()
                                    .setCodeId(codeId)
                                    .setImageAcceptedSize(640, 320)
                                    .setAdCount(3)
                                    .build(),
                            object : TTAdNative.FeedAdListener {
                                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                                    if (!ads.isEmpty()) {
                                        var containsCsj = false
                                        var tmpTTFeedAd: TTFeedAd? = null
                                        // interaction type 4 is a download ad
                                        for (ad in ads) {
                                            if (ad.interactionType != 4) {
                                                containsCsj = true
                                                tmpTTFeedAd = ad
                                                break
                                            }
                                        }
                                        // A usable ad is shown in the CSJ dialog and useNewAdFlow
                                        // becomes false, so the next pre-task tries GDT first.
                                        // With no usable ad the fallback goes to GDT at step 2
                                        // even when this call was itself step 2, and GDT's own
                                        // step-2 failure then ends the chain.
                                        if (containsCsj) {
                                            LoadingDialog.cancel()
                                            if (OperationCsjDdzDialog.dialog?.isShowing == true) {
                                                OperationCsjDdzDialog.dialog?.dismiss()
                                            }
                                            OperationCsjDdzDialog.show(requireContext(), waitGet, tmpTTFeedAd!!)
                                            useNewAdFlow = false
                                        } else {
                                            loadGdtFeedAd(2, waitGet)
                                        }
                                    } else {
                                        loadGdtFeedAd(2, waitGet)
                                    }
                                }

                                override fun onError(code: Int, message: String?) {
                                    Log.e("onADLoadErrorcsj--->", code.toString())
                                    // The !! throws NullPointerException if the SDK reports a null
                                    // message.
                                    Log.e("onADLoadErrorcsj--->", message!!)
                                    if (step == 1) {
                                        loadGdtFeedAd(2, waitGet)
                                    } else {
                                        // Reports the pre-task as finished with false, then sets
                                        // refreshEnabled and reloads the cash index.
                                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                        val mdSign = MD5Coder.encode(params + params.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                        refreshEnabled = true
                                                        viewModel.loadCashIndex()
                                                    }
                                                })
                                    }
                                }
                            }
                    )
                }
            }
        } else if (step == 1) {
            loadGdtFeedAd(2, waitGet)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val mdSign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            refreshEnabled = true
                            viewModel.loadCashIndex()
                        }
                    })
        }
    }

    /**
     * GDT counterpart of loadCsjFeedAd: the slot code comes from ad_id "2", ten ads are requested,
     * and the first non-app ad is shown. A success sets useNewAdFlow to true so the next pre-task
     * tries CSJ first; failures fall back to CSJ at step 1 and complete the pre-task at step 2.
     */
    private fun loadGdtFeedAd(step: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        val adExpressConfigData: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adExpressConfigData == null || adExpressConfigData.length == 0) return

        var list: ArrayList<AdConfig2Data.Ads>? = null
        val styles: ArrayList<AdConfig2Data.Style>? = GsonUtil.GsonToBean(adExpressConfigData, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        var codeId = ""
        if (list != null) {
            for (ads in list) {
                if (ads.ad_id == "2") {
                    codeId = ads.code!!
                }
            }
            NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                override fun onADLoaded(data: MutableList<NativeUnifiedADData>) {
                    var ad: NativeUnifiedADData? = null
                    var containsGdt = false
                    for (tmp in data) {
                        Log.e("XXXXXXXXXXgdt", tmp.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", tmp.title)
                        // Non-app ads match the non-download CSJ ads in loadCsjFeedAd, so both
                        // SDKs serve the same action 2.
                        if (!tmp.isAppAd) {
                            containsGdt = true
                            ad = tmp
                            break
                        }
                    }
                    if (containsGdt) {
                        LoadingDialog.cancel()
                        if (OperationGdtDdzDialog.dialog?.isShowing == true) {
                            OperationGdtDdzDialog.dialog?.dismiss()
                        }
                        OperationGdtDdzDialog.show(requireContext(), waitGet, ad!!)
                        useNewAdFlow = true
                    } else if (step == 1) {
                        loadCsjFeedAd(2, waitGet)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val mdSign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        refreshEnabled = true
                                        viewModel.loadCashIndex()
                                    }
                                })
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    if (step == 1) {
                        loadCsjFeedAd(2, waitGet)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val mdSign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        refreshEnabled = true
                                        viewModel.loadCashIndex()
                                    }
                                })
                    }
                }
            }).loadData(10)
        } else if (step == 1) {
            loadCsjFeedAd(2, waitGet)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val mdSign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            refreshEnabled = true
                            viewModel.loadCashIndex()
                        }
                    })
        }
    }

    /**
     * Loads a CSJ download ad for action 3. Ads whose title matches an installed app name are
     * dropped, then the first ad with interaction type 4 is shown and useNewAdFlow becomes false.
     * Every other outcome falls back to loadGdtAppAd at step 2, except an SDK error at step 2,
     * which completes the pre-task with false.
     */
    private fun loadCsjAppAd(step: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        val adExpressConfigData: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adExpressConfigData == null || adExpressConfigData.length == 0) return

        var list: ArrayList<AdConfig2Data.Ads>? = null
        val styles: ArrayList<AdConfig2Data.Style>? = GsonUtil.GsonToBean(adExpressConfigData, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        var codeId = ""
        if (list != null) {
            for (ads in list) {
                if (ads.ad_id == "1") {
                    codeId = ads.code!!
                }
            }
            val manager: TTAdManager? = TTAdManagerHolder.get()
            if (manager != null) {
                val adNative: TTAdNative? = manager.createAdNative(requireContext())
                if (adNative != null) {
                    adNative.loadFeedAd(AdSlot.Builder()
                            .setCodeId(codeId)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3)
                            .build(), object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                            // skip apps that are already installed
                            val csjAdDataList = ads.filter { !AppInfoUtils.getAllAppName(requireContext()).contains(it.title) }
                            if (csjAdDataList.isNotEmpty()) {
                                var containsCsj = false
                                var tmpTTFeedAd: TTFeedAd? = null
                                for (ad in csjAdDataList) {
                                    if (ad.interactionType == 4) {
                                        containsCsj = true
                                        tmpTTFeedAd = ad
                                        break
                                    }
                                }
                                if (containsCsj) {
                                    LoadingDialog.cancel()
                                    if (OperationCsjJszDialog.dialog?.isShowing == true) {
                                        OperationCsjJszDialog.dialog?.dismiss()
                                    }
                                    OperationCsjJszDialog.show(requireContext(), waitGet, tmpTTFeedAd!!)
                                    useNewAdFlow = false
                                } else {
                                    loadGdtAppAd(2, waitGet)
                                }
                            } else {
                                loadGdtAppAd(2, waitGet)
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if (step == 1) {
                                loadGdtAppAd(2, waitGet)
                            } else {
                                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val mdSign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                refreshEnabled = true
                                                viewModel.loadCashIndex()
                                            }
                                        })
                            }
                        }
                    })
                }
            }
        } else if (step == 1) {
            loadGdtAppAd(2, waitGet)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val mdSign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            refreshEnabled = true
                            viewModel.loadCashIndex()
                        }
                    })
        }
    }

    /**
     * GDT counterpart of loadCsjAppAd: keeps app ads whose registered app name is not installed
     * and shows the first one, setting useNewAdFlow to true. An empty result falls back to
     * loadCsjAppAd at step 2 whatever the current step; a load error at step 2 completes the
     * pre-task with false.
     */
    private fun loadGdtAppAd(step: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        val adExpressConfigData: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adExpressConfigData == null || adExpressConfigData.length == 0) return

        var list: ArrayList<AdConfig2Data.Ads>? = null
        val styles: ArrayList<AdConfig2Data.Style>? = GsonUtil.GsonToBean(adExpressConfigData, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        var codeId = ""
        if (list != null) {
            for (ads in list) {
                if (ads.ad_id == "2") {
                    codeId = ads.code!!
                }
            }
            NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                override fun onADLoaded(data: MutableList<NativeUnifiedADData>) {
                    val gdtAdDataList = data.filter { it.isAppAd }
                    // skip apps that are already installed
                    val appGdtAdDataList = gdtAdDataList.filter { !AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName) }
                    if (appGdtAdDataList.isNotEmpty()) {
                        var ad: NativeUnifiedADData? = null
                        var containsGdt = false
                        // Every item left after the filters is an app ad, so the first one is
                        // chosen.
                        for (tmp in appGdtAdDataList) {
                            Log.e("XXXXXXXXXXgdt", tmp.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", tmp.title)
                            if (tmp.isAppAd) {
                                containsGdt = true
                                ad = tmp
                                break
                            }
                        }
                        if (containsGdt) {
                            LoadingDialog.cancel()
                            if (OperationGdtJszDialog.dialog?.isShowing == true) {
                                OperationGdtJszDialog.dialog?.dismiss()
                            }
                            OperationGdtJszDialog.show(requireContext(), waitGet, ad!!)
                            useNewAdFlow = true
                        } else {
                            loadCsjAppAd(2, waitGet)
                        }
                    } else {
                        loadCsjAppAd(2, waitGet)
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    if (step == 1) {
                        loadCsjAppAd(2, waitGet)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val mdSign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        refreshEnabled = true
                                        viewModel.loadCashIndex()
                                    }
                                })
                    }
                }
            }).loadData(10)
        } else if (step == 1) {
            loadCsjAppAd(2, waitGet)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val mdSign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(mdSign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : ApiObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            refreshEnabled = true
                            viewModel.loadCashIndex()
                        }
                    })
        }
    }

    /**
     * Opens a task of the given type. With a stored task token and a non-empty IMEI it opens at
     * once; otherwise it hands the OAID to the SDK, sends the user's id, name, avatar, OAID and
     * openid, saves the returned token, and then opens the task from the callback.
     */
    private fun enterZbTask(type: Int) {
        if (TokenManager.getZBToken() != "" && app.runtime.AppConfig.getInstance().getImei() != "") {
            viewModel.openZbTask(type)
            return
        }
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObj = JsonObject()
        jsonObj.addProperty("userid", TokenManager.getUseID())
        jsonObj.addProperty("name", TokenManager.getNickname())
        jsonObj.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObj.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObj.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObj.toString(), object : ZbSdk.StringResultCallback {
            override fun onStringResult(token: String?) {
                TokenManager.saveZBToken(token)
                viewModel.openZbTask(type)
            }
        })
    }

    /**
     * Persists the newer-video flag before showing the dialog, so a later SkinNewerClick.acquire
     * skips the video and shows the result directly.
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, object : OperationNewerDialog.OnClick {
            override fun acquire() {
                showSkinNewerResultDialog(data)
            }

            override fun playVideoGDT() {}

            override fun playVideoCsj() {}
        })
    }

    /**
     * Loads native express ads into the GDT and CSJ containers of a coin dialog, using the
     * activity on top; both close listeners have empty bodies.
     */
    private fun loadDialogNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setOnGdtCloseListener(object : DialogNativeExpressManager.OnGdtCloseListener {
            override fun onClose() {}
        })
        manager.setOnCsjCloseListener(object : DialogNativeExpressManager.OnCsjCloseListener {
            override fun onClose() {}
        })
        manager.load(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    /**
     * Sizes the banner to screen width minus 34 dp and passes that width in dp with height 0. On a
     * 1080 px screen at density 3, 34 dp is 102 px, giving 978 px, which is 326 dp. Closing the
     * banner removes the container's children.
     */
    fun showBanner(context: Context, flBanner: LinearLayout) {
        val processedWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val viewGroupParams = flBanner.getLayoutParams()
        viewGroupParams.width = processedWidth
        flBanner.setLayoutParams(viewGroupParams)
        GromoreBanner.show(context, flBanner, DensityUtils.px2dp(processedWidth.toFloat()), 0f, object : GromoreBanner.BannerListener {
            override fun onClose() {
                flBanner.removeAllViews()
            }
        })
    }

    /**
     * Releases what initData started: the power receiver, the bubble countdown and the polling
     * timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        powerReceiver.unregister()
        bubbleTimer?.cancel()

        if (timerDisposable != null && !timerDisposable!!.isDisposed()) {
            timerDisposable!!.dispose()
        }
    }

    /**
     * Handles EventBus codes: 17001 reloads the cash index; 17003 marks a pending card award
     * before reloading; 17007 resets refreshEnabled to defaultEnabled before reloading; 17026
     * reloads user info and shows the pool balance carried as a String, and when not charging with
     * a "0" pool replaces the claim click with the tips dialog. A non-String payload on 17026
     * throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 17001) {
            viewModel?.loadCashIndex()
        }
        if (event.code == 17003) {
            needsCardAward = true
            viewModel?.loadCashIndex()
        }
        if (event.code == 17007) {
            refreshEnabled = defaultEnabled
            viewModel?.loadCashIndex()
        }
        if (event.code == 17026) {
            viewModel?.loadUserInfo()
            val coinPoolBalance = event.data as String
            tv_sum_coins.setText(event.data as String)
            if (!BatteryUtil.isCharging()) {
                if (event.data as String == "0") {
                    fl_acquire_coins.setOnClickListener { Recharge2TipsDialog.show(requireContext()) }
                }
            }
        }
    }

    /**
     * Plays a Gromore rewarded video and claims coins only if a reward was reported before close.
     * ecpm is truncated to an integer; with ecpm "12.7", user id 1000 and app id "5", check is
     * 12+1000+5+100=1117 and sig is "12100051000", whose MD5 goes into the request. A non-numeric
     * ecpm throws NumberFormatException.
     */
    fun playGromoreRewardVideo() {
        var isReward = false
        LoadingDialog.show(requireContext())
        GromoreRewardVideo.show(requireContext(), GromoreAdIds.rewardVideoId(), object : GromoreRewardVideo.RewardListener {
            override fun onAdClose(ecpm: String) {
                LoadingDialog.cancel()
                if (isReward) {
                    val check = ecpm.toDouble().toInt() + TokenManager.getUseID() + ConfigManager.getAppId().toInt() + 100
                    val sig = ecpm.toDouble().toInt().toString() + TokenManager.getUseID() + ConfigManager.getAppId() + TokenManager.getUseID()
                    val enc = MD5Coder.encode(sig)
                    val params = RetrofitManager.getInstance().getParams(GromoreAwardBiggerReq(1, 1, ecpm.toDouble().toInt(), check, enc, 1))
                    val reqBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).completeGromoreAward(sign, reqBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : ApiObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(data: RespDTO<SkinAwardData>) {
                                    // The coin dialog reloads user info on completion and fills
                                    // its ad containers through loadDialogNativeExpress.
                                    CoinAwardHelper.show(requireContext(), data.data.busData.coin, false, object : CoinAwardHelper.Callback {
                                        override fun complete() {
                                            viewModel.loadUserInfo()
                                        }

                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadDialogNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                    })
                                }
                            })
                }
            }

            override fun onAdComplete() {
                LoadingDialog.cancel()
            }

            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onError() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onReward(reward: Boolean) {
                isReward = reward
            }

            override fun onAdSkip() {}

            override fun onAdVideoBarClick() {}
        })
    }

    /**
     * Asks the server whether the Gromore award is available: status 0 plays a rewarded video and
     * claims with the same check and MD5 as playGromoreRewardVideo, then persists
     * "key_recharge_watch_video"; status 1 shows a sold-out toast; status 2 shows a wait toast
     * with count_down seconds.
     */
    private fun getGromoreAwardConfig() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val mdSign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getGromoreAwardConfig(mdSign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<GromoreAwardConfigData>>>() {
                    override fun onNext(dto: RespDTO<BusDataDTO<GromoreAwardConfigData>>) {
                        val busData = dto.data.busData
                        when (busData.status) {
                            0 -> {
                                var isReward = false
                                LoadingDialog.show(requireContext())
                                GromoreRewardVideo.show(requireContext(), GromoreAdIds.rewardVideoId(), object : GromoreRewardVideo.RewardListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        if (isReward) {
                                            val check = ecpm.toDouble().toInt() + TokenManager.getUseID() + ConfigManager.getAppId().toInt() + 100
                                            val sig = ecpm.toDouble().toInt().toString() + TokenManager.getUseID() + ConfigManager.getAppId() + TokenManager.getUseID()
                                            val enc = MD5Coder.encode(sig)
                                            val awardParams = RetrofitManager.getInstance().getParams(AnswerAwardByGReq(1, 1, ecpm.toDouble().toInt(), check, enc))
                                            val awardBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), awardParams)
                                            val sign = MD5Coder.encode(awardParams + awardParams.length)
                                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).completeGromoreAward(sign, awardBody)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object : ApiObserver<RespDTO<SkinAwardData>>() {
                                                        override fun onNext(data: RespDTO<SkinAwardData>) {
                                                            SPUtils.getInstance().put("key_recharge_watch_video", true)
                                                            CoinAwardHelper.show(requireContext(), data.data.busData.coin, false, object : CoinAwardHelper.Callback {
                                                                override fun complete() {
                                                                    viewModel.loadUserInfo()
                                                                }

                                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                                    loadDialogNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                                }
                                                            })
                                                        }
                                                    })
                                        }
                                    }

                                    override fun onAdComplete() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onError() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }

                                    override fun onReward(reward: Boolean) {
                                        isReward = reward
                                    }

                                    override fun onAdSkip() {}

                                    override fun onAdVideoBarClick() {}
                                })
                            }
                            1 -> ToastUtil.showToast("今日已抢完，请明日再来")
                            2 -> ToastUtil.showToast("请" + busData.count_down + "秒后再来")
                        }
                    }
                })
    }

    /**
     * Shows an interstitial and requests the bubble award when it closes. Status 0 means the award
     * is not ready and a toast shows next_time seconds; otherwise the coin dialog appears, and on
     * completion the recharge index is refreshed without dialogs, which restarts the bubble
     * countdown, and user info reloads. A failed load shows a toast and requests nothing.
     */
    fun playBubbleInterstitial() {
        LoadingDialog.show(requireContext())
        GromoreInterstitial().show(requireContext(), GromoreAdIds.interstitialId(), object : GromoreInterstitial.InterstitialListener {
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("请稍后再试")
            }

            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onCloseAd() {
                LoadingDialog.cancel()

                var params = RetrofitManager.getInstance().getParams(null)
                var questionBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                var mdSign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getRecharge2BubbleAward(mdSign, questionBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : ApiObserver<RespDTO<BusDataDTO<JbqpData>>>() {
                            override fun onNext(dia: RespDTO<BusDataDTO<JbqpData>>) {
                                var awardData = dia.data.busData
                                if (awardData.status == 0) {
                                    ToastUtil.showToast("请等" + awardData.next_time + "秒后再来")
                                } else {
                                    CoinAwardHelper.show(requireContext(), dia.data.busData.coin, false, object : CoinAwardHelper.Callback {
                                        override fun complete() {
                                            getRecharge2Index(false)
                                            viewModel.loadUserInfo()
                                        }

                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadDialogNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                    })
                                }
                            }
                        })
            }
        })
    }

    /**
     * Refreshes the recharge index. The sign, newer-reward and withdraw entries are hidden once
     * complete, the bubble countdown is restarted, and with showDialog set it shows the first
     * applicable item: newer dialog, today's sign dialog, five-withdraw dialog, or else an
     * interstitial with empty callbacks.
     */
    fun getRecharge2Index(showDialog: Boolean) {
        var params = RetrofitManager.getInstance().getParams(null)
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var mdSign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getRecharge2Index(mdSign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : ApiObserver<RespDTO<BusDataDTO<Recharge2IndexData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<Recharge2IndexData>>) {
                        var indexData = respDTO.data.busData
                        if (indexData.signInComplete) {
                            iv_qdtx.setVisibility(View.GONE)
                        } else {
                            iv_qdtx.setVisibility(View.VISIBLE)
                        }
                        if (indexData.completeNewUserReward) {
                            iv_mdz.setVisibility(View.GONE)
                        } else {
                            iv_mdz.setVisibility(View.VISIBLE)
                        }

                        if (indexData.withdrawalComplete) {
                            ll_withdraw.setVisibility(View.GONE)
                        } else {
                            ll_withdraw.setVisibility(View.VISIBLE)
                        }

                        // A countdown of 0 makes the bubble clickable with its default label.
                        if (indexData.bubbleCountDown == 0) {
                            fl_xsjl.setClickable(true)
                            tv_xsjl.setText("限时奖励")
                        } else if (bubbleTimer == null) {
                            // The seconds are multiplied in Int before the Long conversion, so 45
                            // gives 45000 ms, and values above 2147483 seconds overflow.
                            bubbleTimer = BubbleCountDownTimer(indexData.bubbleCountDown * 1000 + 0L, 1000L, fl_xsjl, tv_xsjl)
                            bubbleTimer?.start()
                        } else {
                            bubbleTimer?.cancel()
                            bubbleTimer = BubbleCountDownTimer(indexData.bubbleCountDown * 1000 + 0L, 1000L, fl_xsjl, tv_xsjl)
                            bubbleTimer?.start()
                        }
                        if (showDialog) {
                            if (!indexData.completeNewUserReward) {
                                Recharge2NewerDialog.show(requireContext(), indexData.newUserRewardAmount)
                            } else if (indexData.sigInTodayCan) {
                                Recharge2SignDialog.show(requireContext(), true)
                            } else if (!indexData.withdrawalComplete) {
                                Recharge2FiveWithdrawDialog.show(requireContext())
                            } else {
                                GromoreInterstitial().show(requireContext(), GromoreAdIds.interstitialId(), object : GromoreInterstitial.InterstitialListener {
                                    override fun onAdShow() {}

                                    override fun onCloseAd() {}

                                    override fun onFail() {}
                                })
                            }
                        }
                    }
                })
    }

    /**
     * Requests the recommended task list, page 1 of 10. device_ids is a JSON object under keys "1"
     * and "7" holding the device id and OAID, and the signature is computed over the four map
     * entries with the app secret. Results go to an observer built with this fragment and the task
     * type.
     */
    private fun getDyTaskList(type: Int) {
        val map = HashMap<String, String>()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map.put("device_ids", json.toString())
        map.put("device_type", "2")
        map.put("media_id", DuoyouAdManager.getDuoyouAppId())
        map.put("user_id", TokenManager.getUseID().toString())
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.getUseID().toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(com.zaltavia.module_lorrorix.fragment.AttendingTaskObserver(this, type))
    }

    /**
     * Sends the same request with the same parameters as getDyTaskList, but the response goes to a
     * different observer.
     */
    fun getDyTaskListMore(type: Int) {
        val map = HashMap<String, String>()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map.put("device_ids", json.toString())
        map.put("device_type", "2")
        map.put("media_id", DuoyouAdManager.getDuoyouAppId())
        map.put("user_id", TokenManager.getUseID().toString())
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.getUseID().toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(IdleTaskObserver(this, type))
    }

    /**
     * During the countdown the bubble entry is not clickable and shows whole seconds left, found
     * by integer division: 2999 ms shows "2s". onFinish makes it clickable again and restores the
     * label.
     */
    class BubbleCountDownTimer(millisInFuture: Long, countDownInterval: Long, var mFlXsjl: FrameLayout, var mTvXsjl: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            mFlXsjl.setClickable(false)
            mTvXsjl.setText((millisUntilFinished / 1000).toString() + "s")
        }

        override fun onFinish() {
            mFlXsjl.setClickable(true)
            mTvXsjl.setText("限时奖励")
        }
    }

    /**
     * Registers for power connected, power disconnected and battery changed on the given context.
     * Battery changed is a sticky broadcast, so onReceive runs once right after registration with
     * the current state.
     */
    inner class PowerReceiver(val context: Context) : BroadcastReceiver() {

        fun register() {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_POWER_CONNECTED)
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            filter.addAction(Intent.ACTION_BATTERY_CHANGED)
            context.registerReceiver(this, filter)
        }

        fun unregister() {
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, p1: Intent) {
            val action = p1.getAction()
            // Once the fragment's view is gone, only the charging flag is updated and no views are
            // touched; battery changes are ignored.
            if (view == null) {
                if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) charging = true
                if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) charging = false
                return
            }
            // Plugging in shows the charging icon and level and loops the animation from frame 0.
            if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                iv_isCharging.setVisibility(View.VISIBLE)
                tv_isCharging.setText(BatteryUtil.getBatteryLevel().toString() + "%")
                svg.stepToFrame(0, true)
                charging = true
            }
            // Unplugging stops counting and freezes the animation at the level bucket: 55 gives
            // 0.5 and 19 gives 0.1.
            if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                charging = false
                iv_isCharging.setVisibility(View.GONE)
                tv_isCharging.setText(BatteryUtil.getBatteryLevel().toString() + "%")
                if (BatteryUtil.getBatteryLevel() >= 100) {
                    svg.stepToPercentage(BatteryUtil.getBatteryLevel().toDouble() / 100, false)
                } else if (BatteryUtil.getBatteryLevel() >= 80) {
                    svg.stepToPercentage(0.8, false)
                } else if (BatteryUtil.getBatteryLevel() >= 60) {
                    svg.stepToPercentage(0.6, false)
                } else if (BatteryUtil.getBatteryLevel() >= 50) {
                    svg.stepToPercentage(0.5, false)
                } else if (BatteryUtil.getBatteryLevel() >= 40) {
                    svg.stepToPercentage(0.4, false)
                } else if (BatteryUtil.getBatteryLevel() >= 30) {
                    svg.stepToPercentage(0.3, false)
                } else if (BatteryUtil.getBatteryLevel() >= 20) {
                    svg.stepToPercentage(0.2, false)
                } else {
                    svg.stepToPercentage(0.1, false)
                }
            }
            // Battery changes update the level text and frame but leave the charging flag as it
            // is; that flag changes only on connect or disconnect.
            if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                if (BatteryUtil.isCharging()) {
                    tv_isCharging.setText(BatteryUtil.getBatteryLevel().toString() + "%")
                    svg.stepToFrame(0, true)
                } else {
                    tv_isCharging.setText(BatteryUtil.getBatteryLevel().toString() + "%")
                    if (BatteryUtil.getBatteryLevel() >= 100) {
                        svg.stepToPercentage(BatteryUtil.getBatteryLevel().toDouble() / 100, false)
                    } else if (BatteryUtil.getBatteryLevel() >= 80) {
                        svg.stepToPercentage(0.8, false)
                    } else if (BatteryUtil.getBatteryLevel() >= 60) {
                        svg.stepToPercentage(0.6, false)
                    } else if (BatteryUtil.getBatteryLevel() >= 50) {
                        svg.stepToPercentage(0.5, false)
                    } else if (BatteryUtil.getBatteryLevel() >= 40) {
                        svg.stepToPercentage(0.4, false)
                    } else if (BatteryUtil.getBatteryLevel() >= 30) {
                        svg.stepToPercentage(0.3, false)
                    } else if (BatteryUtil.getBatteryLevel() >= 20) {
                        svg.stepToPercentage(0.2, false)
                    } else {
                        svg.stepToPercentage(0.1, false)
                    }
                }
            }
        }
    }
}
