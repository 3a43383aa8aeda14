/*
 * Runs a home screen fragment that turns server answers about cash and skin progress into a chain
 * of reward dialogs, rewarded videos, native feed ads and third-party task offers. HomeViewModel
 * events observed in initViewObservable feed handleIndexData and handleCashIndex. Those pick a
 * dialog from the pending pre-task action or the status code. When a task must be fetched they go
 * through prepareZbSdkAndRun, which hands the step to loadTaskDetail or to DialogChecker. Every
 * signed request sends the JSON from RetrofitManager.getParams as its body, with the MD5 of that
 * JSON plus its length as the sign. Fields such as doubleCardAmount, canRefresh, autoPlay2,
 * gdtAdShown and cashIndexData carry state from one index answer to the next, and many dialog
 * callbacks end by reloading the skin index.
 */
package com.zaltavia.module_lorrorix.fragment

import kotlin.jvm.internal.Ref
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ad.reward.FloatingWindow4
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.duoyou.task.openapi.DyAdApi
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import java.math.BigDecimal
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
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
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
import ad.duoyou.DuoyouAdManager
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.common.manager.ActivityManager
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
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
import app.task.api.ZbSdk
import app.runtime.AppConfig
import android.annotation.SuppressLint
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import app.api.AppApi
import com.zaltavia.frame.common.event.EventMessage
import io.reactivex.functions.Consumer
import android.Manifest
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask1FloatWnd
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwKeepAliveTaskData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.UpdateDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.router.RouteNavigator
import kotlinx.android.synthetic.main.fragment_operation_home_skin2.*
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.CPATaskBean
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.Utils

class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Turns one recommended-task answer into a single dialog. Tasks with attending == 1 take
     * priority: all of them go into the in-progress dialog and nothing else is offered. Otherwise
     * one task is picked at random and offered, and type decides how the amount strings for the
     * tips dialog are built. An empty list and a request error both end in the same "no task"
     * toast.
     */
    inner class TaskDataObserver(private val type: Int) : BaseObserver<DyTaskData>() {
        override fun onNext(data: DyTaskData) {
            if (data.data.isNotEmpty()) {
                // Only the attending tasks reach the in-progress list. For example, if 2 of 5
                // tasks have attending == 1, the dialog lists those 2 and the other 3 are ignored.
                val attendingList = data.data.filter { 1 == it.attending }
                if (attendingList.isNotEmpty()) {
                    //进行中
                    if (OperationGetTaskIngDialog1.dialog?.isShowing == true) {
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    }
                    OperationGetTaskIngDialog1.show(requireContext(), object : OperationGetTaskIngDialog1.OnClick {
                        override fun loadData(recyclerView: RecyclerView) {
                            // The shared taskAdapter is bound to the dialog's list. Later loads
                            // that call setList or addData on it change what this open dialog
                            // shows.
                            recyclerView.adapter = taskAdapter
                            taskAdapter.setList(attendingList)
                        }

                        override fun refresh() {
                            // Refresh uses the retry loader, which only refills taskAdapter. It
                            // does not run this observer again, so refreshing cannot stack a
                            // second in-progress dialog on top of the open one.
                            callLoadRecommendListRetry(type)
                        }
                    })
                    return
                }


                //随机显示一个
                val i = (data.data.indices).random()
                val busData = data.data[i]
                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }

                // gzj, lz, sy, kyTip and kyLabel feed the tips dialog, and gzj also fills both
                // amount slots of the offer dialog. Types other than 0, 1, 3 and 4 leave all five
                // empty.
                var gzj = ""
                var lz = ""
                var sy = ""
                var kyTip = ""
                var kyLabel = ""
                when (type) {
                    // For types 0 and 4, gzj and lz hold the same income string, so sy is always
                    // zero at that string's scale. For example, "1.50" minus "1.50" gives "0.00".
                    0, 4 -> {
                        gzj = busData.first_trial.member_income_desc
                        lz = busData.first_trial.member_income_desc
                        sy = BigDecimal(gzj).subtract(BigDecimal(lz)).toString()

                    }
                    // For type 1, keyword (the double-card amount) minus the task income gives sy.
                    // For example, "3" minus "1.5" gives "1.5". keyword must parse as a decimal,
                    // or BigDecimal throws NumberFormatException.
                    1 -> {
                        //补贴任务
                        gzj = keyword
                        lz = busData.first_trial.member_income_desc
                        sy = BigDecimal(gzj).subtract(BigDecimal(lz)).toString()
                        kyTip = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        kyLabel = "新用户补贴"
                    }
                    // For type 3, the kept amount is added to the task income. For example,
                    // keyword "3" and income "1.5" give gzj "4.5", lz "1.5" and sy "3". Both
                    // strings must parse as decimals.
                    3 -> {
                        gzj = BigDecimal(keyword).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                        lz = busData.first_trial.member_income_desc
                        sy = keyword
                        kyTip = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        kyLabel = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"

                    }

                }
                // The same gzj string fills both amount arguments. The tips dialog, not this one,
                // shows the split into lz and sy.
                OperationGetTaskDialog.show(
                    requireContext(),
                    type,
                    3,
                    busData.product_icon,
                    busData.title,
                    gzj,
                    gzj,
                    true,
                    object : OperationGetTaskDialog.OnClick {
                        // "Exchange" closes the offer and fetches a fresh list of the same type.
                        // Its answer runs a new TaskDataObserver, so another random task is
                        // offered.
                        override fun exchange() {
                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                OperationGetTaskDialog.dialog?.dismiss()
                            }
                            callLoadRecommendList(type)
                        }

                        override fun acquire() {
                            // Types 0 and 4 jump straight to the task page. Other types first show
                            // the tips dialog, and the offer dialog stays open under it until the
                            // tips button is pressed.
                            if (type == 0 || type == 4) {
                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // The user id is passed as a string together with the chosen
                                // task's advert_id.
                                DyAdApi.getDyAdApi().jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                            } else {
                                if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                                    YwCplTaskTipsDialog.dialog?.dismiss()
                                }
                                YwCplTaskTipsDialog.show(
                                    requireContext(),
                                    gzj,
                                    lz,
                                    sy,
                                    kyTip,
                                    kyLabel,
                                    object : YwCplTaskTipsDialog.MoguTipsDialog {
                                        override fun onclick() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            DyAdApi.getDyAdApi().jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                                        }

                                        override fun getBanner(fl_banner: FrameLayout) {
                                        }
                                    })
                            }
                        }
                    })

            } else {
                // An answer with no tasks ends here with a toast and no dialog.
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }

        }

        override fun onError(e: Throwable) {
            // super.onError runs first so the base observer's own error handling still happens
            // before the toast.
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Button handler for the newcomer cash dialog. It plays a rewarded video through
     * FloatingWindow4 and moves on only when a reward callback set hasRewarded before the close
     * callback, or when loading fails. Moving on means closing the dialog, reloading the cash
     * index and showing the newcomer result dialog.
     */
    inner class NewerRewardDialogCallback(private val cashIndexData: YwCashIndexData) : OperationNewerDialog.OnClick {
        override fun acquire() {
            // The flag is local to each acquire call, so every tap starts unrewarded. All listener
            // callbacks below capture and share it.
            var hasRewarded = false
            //打开激励视频
            LoadingDialog.show(requireContext())
            FloatingWindow4(requireActivity()).apply {
                setAdLoadListener(object : FloatingWindow4.AdLoadListener {
                    override fun onLoad(ad_id: String?) {
                        // ad_id is forced non-null, so a load report with a null id throws here.
                        ReportManager.reportAdRequest(ad_id!!, 1)
                    }
                })
                setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
                    // Every network's close callback follows the same rule. If a reward was
                    // granted, the newcomer dialog closes, the cash index reloads and the result
                    // dialog opens. If not, a toast asks the user to watch to the end and the
                    // dialog stays open for another try.
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        hasRewarded = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        hasRewarded = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    // A failed load takes the success path without checking the reward flag, so
                    // the user is never stuck behind a video that cannot load.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        if (OperationNewerDialog.dialog?.isShowing == true) {
                            OperationNewerDialog.dialog?.dismiss()
                        }
                        refreshFragment()
                        callL2(cashIndexData)
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        hasRewarded = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsReward() {
                        hasRewarded = true
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (hasRewarded) {
                            if (OperationNewerDialog.dialog?.isShowing == true) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            refreshFragment()
                            callL2(cashIndexData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobReward(info: WindRewardInfo?) {
                        // The flag takes the callback's isReward value, so a false value clears an
                        // earlier true. A null info throws through the forced unwrap.
                        hasRewarded = info?.isReward!!
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobClick() {
                    }

                    override fun onCsjVideoClick() {
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }

                    override fun onBaiduVideoClick() {
                    }

                    override fun onBaiduVideoComplete() {
                    }

                })
                load()
            }
        }
    }

    /**
     * Tips-dialog handler built outside the fragment's scope. It receives the fragment and the
     * task explicitly, then closes the offer dialog and opens the task page for the task's
     * advert_id, the same as the inline tips handler in TaskDataObserver.
     */
    class MoguTipsAdCallback(private val fragment: OperationHomeSkin2Fragment, private val busData: DyTaskData.BusData) : YwCplTaskTipsDialog.MoguTipsDialog {
        override fun onclick() {
            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
            DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(), TokenManager.useID.toString(), busData.advert_id)
        }

        override fun getBanner(fl_banner: FrameLayout) {
        }
    }

    /**
     * Counts onPageShown calls. While it is zero, the first showing skips the index reload,
     * because initData already starts the first load.
     */
    var resumeCount = 0

    /**
     * Counts skin index answers handled. Only while it is zero does an answer copy task_auto_get
     * into isFirstLoad. showRewardAd sets it to 1, so later answers leave isFirstLoad alone.
     */
    private var pageIndex = 0

    private var isFirstVisible = true

    private var selectedPosition = 0

    private var currentIndex = 0

    private var isFirstLoad = false
    var svgaParser: SVGAParser? = null

    /**
     * Last cash index answer. Statuses 7, 8 and 102, and bigger_type 3 of status 6, read
     * double_card_amount from here with a forced unwrap, so cashIndexEvent must have stored an
     * answer first.
     */
    private var cashIndexData: YwCashIndexData? = null

    /**
     * Last skin index answer. altCashRewardEvent passes it back into handleIndexData with a forced
     * unwrap after the award dialog is confirmed.
     */
    private var cashSkinIndexData: YwCashSkinIndexData? = null

    /**
     * Set by event 17003 before a skin index reload. handleIndexData and handleCashIndex each read
     * it once and reset it to false, so one event triggers at most one task step per handler.
     */
    private var gdtAdShown = false

    /**
     * Page number written by setPage before the big-video request.
     */
    private var page = 1
    /**
     * Chooses which network the pre-task actions 2 and 3 try first. True (the default) starts with
     * the Csj feed loaders, false starts with the Gdt loaders. The other network is tried once as
     * the second attempt.
     */
    var canLoadMore = true

    /**
     * Copied into autoPlay2 after every handleIndexData call and on event 17007. It becomes true
     * after the pre-task video or through setRewardGranted, which lets the next index answer open
     * the pre-task dialog again.
     */
    private var canRefresh = false

    private var isLoading = false

    private var isFirstResume = true

    private var isRefreshing = false

    private var isPaused = false

    /**
     * Amount read by the amount and keyword getters for task offers. Status answers and
     * double-card dialogs overwrite it. Code that feeds it to BigDecimal needs a decimal string
     * here.
     */
    private var doubleCardAmount = ""

    /**
     * Shared task list. Loaders replace its items for type 1 and append for other types, and the
     * in-progress dialog binds it to its RecyclerView.
     */
    private var taskAdapter = YwDyTaskAdapter(arrayListOf<DyTaskData.BusData>())

    private var pageLimit = 10

    private var requestCount = 1

    private var isTaskLoading = false

    private var pageIndex2 = 0

    private var taskCount = 0

    private var rewardCount = 0

    private var delayMillis: Long = 800

    private var scrollDistance = 0

    private var floatingWindow: FloatingWindow1? = null

    private var headerView: View? = null

    private var autoScroll2 = false

    private var disposable: Disposable? = null

    private var adapter = OperationFastAwardSkinAdapter(arrayListOf())

    private var csjLoaded = true

    private var gdtLoaded = true

    /**
     * Mirrors task_auto_get from the latest skin index answer. Double-card dialog buttons copy it
     * into isFirstLoad before reloading.
     */
    private var canShowDialog = true

    private var canShowFloating = true

    var maxRetry = 3

    var maxItems = 10

    var cooldownCount = 5

    private var pendingCount = 5
    var csjRetryCount = 0

    private var gdtRetryCount = 0
    var awardType: Int = 0

    var awardCount = 0

    private var signDays = 0

    private var watchCount = 0

    private var videoCount = 0

    private var shareCount = 0

    private var clickCount = 0

    private var showCount = 0

    private var closeCount = 0

    val welfareAdTypes = arrayListOf<WelfareAdTypeData>()

    private var footerView: View? = null

    private var adContainer: ViewGroup? = null

    var adShown = false

    /**
     * Requested together before a reminder notification is posted. The RxPermissions request
     * yields true only when both permissions are granted.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * Tries a Csj feed ad for a pre-task of action 2. type 1 means the first attempt from
     * handleIndexData, and a miss falls through to loadGdtAd with type 2. type 2 means this is
     * already the second attempt, and a miss completes the pre-task without an ad. Example trace:
     * Csj(1) errors, then Gdt(2) gets no ad, then the pre-task is completed and the skin index
     * reloads.
     */
    private fun loadCsjAd(type: Int, bean: YwCashSkinIndexData.Wait_get) {
        var code_id = ""
        // The ad config is a JSON string kept in SPUtils under "ad_express_dialog_new". A missing
        // or empty value skips the ad entirely and goes to the fallback branches at the end.
        val strData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if(!strData.isNullOrEmpty()){
            val list = JsonUtils.fromJson(strData, AdConfig2Data.BusData::class.java).styles
            var ad_list: ArrayList<AdConfig2Data.Ads>? = null

            if (list != null) {
                // The loop does not break, so if style "40" appears more than once the last match
                // wins. The forced unwrap throws if that style's ads list is null.
                for (i in list.indices) {
                    if (list[i].style_id == "40") {
                        ad_list = list[i].ads!!
                    }
                }
            }

            if(ad_list != null){
                for (i in ad_list.indices){
                    // Again the last entry with ad_id "1" wins. Its code is forced non-null and
                    // becomes the ad slot id.
                    if (ad_list[i].ad_id == "1"){
                        code_id = ad_list[i].code!!
                    }
                }
                // When either the manager holder or the native ad object is null, nothing further
                // runs in this method: no fallback network and no pre-task completion.
                val ttAdManager = TTAdManagerHolder.get()
                if (ttAdManager != null) {
                    val mTTAdNative = ttAdManager.createAdNative(requireContext())
                    if (mTTAdNative != null) {
                        // The slot asks for images sized 640x320 and up to 3 ads in one response.
                        val adSlot = AdSlot.Builder()
                            .setCodeId(code_id)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3) // 请求广告数量为1到3条
                            .build()

                        mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                            override fun onError(errorCode: Int, errorMsg: String?) {
                                //记录失败信息
                                Log.e("onADLoadErrorcsj--->", errorCode.toString())//错误码
                                // errorMsg is forced non-null, so an error callback without a
                                // message throws here instead of reaching the fallback.
                                Log.e("onADLoadErrorcsj--->", errorMsg!!)//错误信息

                                //代表首页流程
                                if (type == 1) {
                                    //请求gdt广告
                                    loadGdtAd(2, bean)
                                } else {
                                    //代表二次调完成
                                    var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                                    // The body is created before params is reassigned, so the body
                                    // carries the plain JSON. params then becomes the sign: the
                                    // JSON with its own length appended, hashed with MD5. For
                                    // example, an 8-character JSON is hashed as that JSON followed
                                    // by "8".
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    params += params.length
                                    params = MD5Coder.encode(params)

                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(params, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    // isFirstLoad is raised before the reload, so the
                                                    // next skin index answer is handled as a fresh first
                                                    // load.
                                                    isFirstLoad = true
                                                    viewModel.loadCashSkinIndex()
                                                }
                                            })
                                }
                            }

                            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {

                                // An empty ad list returns without any fallback. The loading
                                // dialog and the pre-task are left as they are.
                                if (ads.isEmpty()) {
                                    return
                                }

                                // 取第一条非下载类广告
                                var ad: TTFeedAd? = null
                                var isNoEmpty = false
                                // Picks the first ad whose interactionType is not 4. loadCsjFeedAd
                                // picks the opposite kind.
                                for (mAd in ads) {
                                    if (mAd.interactionType != 4) {
                                        ad = mAd
                                        isNoEmpty = true
                                        break
                                    }
                                }

                                if(isNoEmpty){
                                    LoadingDialog.cancel()
                                    // The static dialog is closed before the new ad is bound.
                                    // enabled then records that the Csj dialog, not the Gdt one,
                                    // is showing (false here, true on the Gdt path).
                                    if (OperationCsjDdzDialog.dialog != null && OperationCsjDdzDialog.dialog!!.isShowing) {
                                        OperationCsjDdzDialog.dialog?.dismiss()
                                    }
                                    OperationCsjDdzDialog.show(requireContext(), bean, ad!!)

                                    enabled = false
                                }else{
                                    // When every ad has interactionType 4, the Gdt loader gets
                                    // type 2 whatever this call's type was. So a chain that
                                    // started at Gdt(1) can reach Gdt a second time before it
                                    // finishes.
                                    loadGdtAd(2, bean)
                                }


                            }
                        })

                    }
                }

            }else{
                //代表首页流程
                if(type == 1) {
                    //请求gdt广告
                    loadGdtAd(2, bean)
                }else{
                    //代表二次调完成
                    var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    params += params.length
                    params = MD5Coder.encode(params)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(params, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    isFirstLoad = true
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                }
            }
        } else if (type == 1) {
            // With no stored ad config, a first attempt goes straight to Gdt. A second attempt
            // completes the pre-task through the shared helper.
            loadGdtAd(2, bean)
        } else {
            completePreTaskWithoutAd(bean)
        }
    }

    /**
     * Gdt counterpart of loadCsjAd, using the config entry with ad_id "2" under style "40". type
     * keeps the same meaning: a miss on type 1 falls to loadCsjAd(2, bean), and a miss on type 2
     * completes the pre-task without an ad.
     */
    private fun loadGdtAd(type: Int, bean: YwCashSkinIndexData.Wait_get) {
        var code_id = ""
        val strData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if(!strData.isNullOrEmpty()){
            val list = JsonUtils.fromJson(strData, AdConfig2Data.BusData::class.java).styles
            var ad_list: ArrayList<AdConfig2Data.Ads>? = null

            if (list != null) {
                for (i in list.indices) {
                    if (list[i].style_id == "40"){
                        ad_list = list[i].ads!!
                    }
                }
            }

            if(ad_list != null){
                for (i in ad_list.indices){
                    if (ad_list[i].ad_id == "2"){
                        code_id = ad_list[i].code!!
                    }
                }

                // The unified native ad is built with the config code. Results arrive in
                // onADLoaded or onNoAD once loadData runs below.
                val nativeAd = NativeUnifiedAD(requireContext(), code_id, object : NativeADUnifiedListener {
                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        // On a first attempt, a no-ad result hands over to the Csj loader. On a
                        // second attempt it posts the pre-task completion and reloads the index.
                        if (type == 1) {
                            //如果是从首页流程里走进来的
                            loadCsjAd(2,bean)
                        } else {
                            //代表二次调完成
                            var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            params += params.length
                            params = MD5Coder.encode(params)

                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(params, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        isFirstLoad = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        // 取第一条非应用类广告
                        var adData: NativeUnifiedADData? = null
                        var isNoEmpty = false
                        // Takes the first ad whose isAppAd is false and logs each ad it checks
                        // along the way. For example, if the first two ads are app ads and the
                        // third is not, the third is shown.
                        for (mAd in list) {
                            Log.e("XXXXXXXXXXgdt", mAd.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", mAd.title)
                            if (!mAd.isAppAd) {
                                isNoEmpty = true
                                adData = mAd
                                break
                            }
                        }
                        if(isNoEmpty){
                            LoadingDialog.cancel()
                            if (OperationGdtDdzDialog.dialog != null && OperationGdtDdzDialog.dialog!!.isShowing) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(requireContext(), bean, adData!!)
                            // enabled is set true to mark the Gdt dialog as the one on screen, the
                            // reverse of the Csj branch.
                            enabled = true
                        }else if (type == 1) {
                            loadCsjAd(2,bean)
                        }else{
                            completePreTaskWithoutAd(bean)
                        }
                    }
                })
                // The argument is the number of ads requested in one load, here up to 10.
                nativeAd.loadData(10)

            }else{
                if (type == 1) {
                    //如果是从首页流程里走进来的
                    loadCsjAd(2,bean)
                } else {
                    //代表二次调完成
                    var params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(),false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    params += params.length
                    params = MD5Coder.encode(params)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(params, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {

                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        } else if (type == 1) {
            loadCsjAd(2, bean)
        } else {
            completePreTaskWithoutAd(bean)
        }
    }

    /**
     * Fetches page 1 (10 items) of recommended tasks and puts them in taskAdapter: type 1 replaces
     * the list, other types append. It then feeds the answer straight into a new TaskDataObserver
     * so a dialog opens. A failed request is handled by this anonymous BaseObserver, so
     * TaskDataObserver's own onError toast does not run for it.
     */
    private fun loadRecommendList(type: Int) {
        val map = HashMap<String, String>()
        // The device id and OAID go into one JSON object. Its string is signed as device_ids and
        // also sent as the first request argument.
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.getUseID().toString()
        // The sign covers device_ids, device_type, media_id and user_id, computed with the app
        // secret. The same four values are sent in the request, so they must stay in step with the
        // map.
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.getUseID().toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    val busData = t.data
                    if (type == 1) {
                        taskAdapter.setList(busData)
                    } else {
                        taskAdapter.addData(busData)
                    }
                    TaskDataObserver(type).onNext(t)
                }
            })
    }

    /**
     * Same signed request as loadRecommendList, but it only refreshes taskAdapter and opens no
     * dialog. The in-progress dialog's refresh button relies on that.
     */
    private fun loadRecommendListRetry(type: Int) {
        val map = HashMap<String, String>()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.getUseID().toString(), 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                override fun onNext(t: DyTaskData) {
                    val busData = t.data
                    if (type == 1) {
                        taskAdapter.setList(busData)
                    } else {
                        taskAdapter.addData(busData)
                    }
                }
            })
    }

    companion object {
        /**
         * Process-wide poll interval, read by getPollInterval and changed only through
         * setPollInterval or updatePollInterval. The separate interval and pollInterval fields are
         * not linked to it.
         */
        private var currentPollInterval = 30

        /**
         * 获取轮询间隔
         */
        fun getPollInterval(): Int = currentPollInterval

        @JvmStatic
        fun newInstance(): OperationHomeSkin2Fragment {
            return OperationHomeSkin2Fragment()
        }

        /**
         * 设置轮询间隔
         */
        fun setPollInterval(i: Int) {
            currentPollInterval = i
        }
        var interval = 30

        /**
         * Returns the companion's defaultPageSize property, which starts at 30 and can be
         * reassigned.
         */
        fun defaultPageSize(): Int = defaultPageSize

        fun updatePollInterval(interval: Int) {
            setPollInterval(interval)
        }

        /**
         * Swaps the fragment's view model from outside. Observers registered in initViewObservable
         * stay on the old instance.
         */
        fun setHomeViewModel(obj: OperationHomeSkin2Fragment, value: HomeViewModel) {
            obj.mViewModel = value
        }

        /**
         * Accepts any BaseMvvmFragment over HomeViewModel. Callbacks here use it with this
         * fragment to reach the loader calls from inside anonymous objects.
         */
        fun getHomeViewModel(fragment: BaseMvvmFragment<*, HomeViewModel>): HomeViewModel = fragment.viewModel

        /** After the skin award video: claims the award when the video was watched through. */
        fun handleRewardVideo(fragment: OperationHomeSkin2Fragment, rewarded: Boolean, id: String, count: Int) =
            fragment.claimSkinAward(rewarded, id, count)
        var currentIndex: Int = 0

        @JvmField
        var pollInterval = 0
        private var initialCount = 30
        var defaultPageSize = 30
    }

    private var skinIndexData: YwCashSkinIndexData? = null

    private var isRequesting = false

    private var isTaskStarted = false

    private var isAdShowing = false

    private var isRewarded = false

    private var lastIndex = 0

    private var taskId = 0

    private var taskType = 0

    private var watchedCount = 0

    private var maxCount = 0

    private var progress = 0

    private var totalProgress = 0

    private var remainingTime = 0

    private var isClickable = true

    private var isCsjLoaded = false

    private var isGdtLoaded = false

    private var adType = 0

    private var retryCount = 0

    private val adTypeList: ArrayList<WelfareAdTypeData> = arrayListOf()

    private val tabTitles: Array<String> = arrayOf()

    /**
     * Fills the four ad containers of a reward dialog with an express ad. The manager gets the
     * activity currently on top from ActivityManager, not this fragment's own activity. A Csj
     * success, a Gdt success and a failure all end by closing the Csj JSZ dialog if it is showing.
     */
    private fun setupAdLayouts(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val mActivity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(mActivity)
        dialogNativeExpressManager.setLoadListener(NativeExpressLoadListener())
        dialogNativeExpressManager.setExpressCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            // A Csj success reuses the Gdt success handler, so both networks end the same way.
            override fun onCsjSuccess(ad: TTNativeExpressAd?) = onGdtSuccess()

            override fun onGdtSuccess() {
                if (OperationCsjJszDialog.getDialog() != null) {
                    if (OperationCsjJszDialog.getDialog()!!.isShowing) {
                        OperationCsjJszDialog.getDialog()!!.dismiss()
                    }
                }
            }

            override fun fail() {
                if (OperationCsjJszDialog.getDialog() != null) {
                    if (OperationCsjJszDialog.getDialog()!!.isShowing) {
                        OperationCsjJszDialog.getDialog()!!.dismiss()
                    }
                }
            }

        })
        dialogNativeExpressManager.loadExpressAd(fl_layout, fl_container,fl_layout_csj,fl_container_csj)
    }

    private fun showNewerDialog(dataBean: YwCashSkinIndexData) {
        // The flag is stored before the dialog opens, so it is already recorded even if the dialog
        // is closed without a click.
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.getDialog() != null) {
            if (OperationNewerDialog.getDialog()!!.isShowing) {
                OperationNewerDialog.getDialog()!!.dismiss()
            }
        }
        OperationNewerDialog.show(requireContext(), dataBean.max_cash_bonus, object : OperationNewerDialog.OnDiaLogClickListener {
            override fun onClick(fromDialog: Boolean) {
            }
        })
    }

    /**
     * Tries a Csj feed ad for a pre-task of action 3, with state playing the same role as type in
     * loadCsjAd. Ads whose title equals the name of an installed app are dropped, and the first
     * remaining ad with interactionType 4 is shown in the JSZ dialog. If none qualifies, the Gdt
     * native loader runs as the second attempt.
     */
    private fun loadCsjFeedAd(state: Int, wait_get: YwCashSkinIndexData.Wait_get) {

        var csjAdPostId = ""
        val newAdConfigNew: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!newAdConfigNew.isNullOrEmpty()) {
            val parseObject = JsonUtils.fromJson(newAdConfigNew, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (parseObject.styles != null) {
                for (i in 0 until parseObject.styles!!.size) {
                    if (parseObject.styles!![i].style_id == "40"){
                        ads = parseObject.styles!![i].ads!!
                    }
                }
            }
            if (ads != null) {
                ads.forEach {
                    if (it.ad_id == "1") {
                        csjAdPostId = it.code!!
                    }
                }
                // The native ad comes from AdManagerHolder here, not TTAdManagerHolder. If the
                // manager is null the safe call skips the load and no fallback runs.
                val mTTAdNative = AdManagerHolder.getAdManager()?.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(csjAdPostId) //广告位id
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            // message is forced non-null, so an error without a message throws
                            // before the fallback runs.
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if (state == 1) {
                                loadGdtNativeAd(2, wait_get)
                            } else {
                                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                // The sign is the MD5 of the JSON with its length appended, the
                                // same scheme as every other signed request here.
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            isFirstLoad = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }

                        override fun onFeedAdLoad(adList: List<TTFeedAd>) {


                            val filterAdList = ArrayList<TTFeedAd>()

                            // Keeps only ads whose title is not an exact entry in the
                            // installed-app name list. For example, 3 ads with one title matching
                            // an installed app leave 2 candidates.
                            for (ad in adList) {
                                if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.title)) {
                                    filterAdList.add(ad)
                                }
                            }

                            if (filterAdList.isNotEmpty()) {
                                var result: TTFeedAd? = null
                                var isInTen = false
                                for (ad in filterAdList) {
                                    if (ad.interactionType == 4) {
                                        isInTen = true
                                        result = ad
                                        break
                                    }
                                }
                                if (isInTen) {
                                    LoadingDialog.cancel()
                                    if (OperationCsjJszDialog.getDialog() != null) {
                                        if (OperationCsjJszDialog.getDialog()!!.isShowing) {
                                            OperationCsjJszDialog.getDialog()!!.dismiss()
                                        }
                                    }
                                    OperationCsjJszDialog.show(requireContext(), wait_get, result!!)
                                    // Marks the Csj dialog as the one on screen.
                                    enabled = false

                                } else {
                                    // When filtered candidates exist but none has interactionType
                                    // 4, the Gdt loader runs with state 2 regardless of the
                                    // current state.
                                    loadGdtNativeAd(2, wait_get)
                                }
                            } else {
                                loadGdtNativeAd(2, wait_get)
                            }
                        }

                    })
            } else {
                if (state == 1) {
                    loadGdtNativeAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        } else if (state == 1) {
            loadGdtNativeAd(2, wait_get)
        } else {
            completePreTaskWithoutAd(wait_get)
        }
    }

    /**
     * Gdt counterpart of loadCsjFeedAd for pre-task action 3. It keeps only app ads whose store
     * app name is not installed, then shows the first in the JSZ dialog. With state 1 a miss falls
     * to loadCsjFeedAd(2, wait_get); with state 2 the pre-task is completed without an ad.
     */
    private fun loadGdtNativeAd(state: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        var gdtAdPostId = ""

        val newAdConfigNew: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!newAdConfigNew.isNullOrEmpty()) {
            val parseObject = JsonUtils.fromJson(newAdConfigNew, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (parseObject.styles != null) {
                for (i in 0 until parseObject.styles!!.size) {
                    if (parseObject.styles!![i].style_id == "40"){
                        ads = parseObject.styles!![i].ads!!
                    }
                }
            }
            if (ads != null) {
                ads.forEach {
                    if (it.ad_id == "2") {
                        gdtAdPostId = it.code!!
                    }
                }
                //loadData的参数表示拉取广告的条数
                val unifiedAD = NativeUnifiedAD(
                    requireContext(),
                    gdtAdPostId,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(adList: List<NativeUnifiedADData>) {
                            val filterGdtList = ArrayList<NativeUnifiedADData>()
                            // The first filter keeps only app ads, and the second drops apps
                            // already installed. For example, 10 ads with 4 app ads, one of them
                            // installed, leave 3 candidates, and the first of those is shown.
                            for (ad in adList) {
                                if (ad.isAppAd) {
                                    filterGdtList.add(ad)
                                }
                            }
                            val filterAdList = ArrayList<NativeUnifiedADData>()
                            for (ad in filterGdtList) {
                                if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.appMiitInfo.appName)) {
                                    filterAdList.add(ad)
                                }
                            }
                            if (filterAdList.isNotEmpty()) {
                                var result: NativeUnifiedADData? = null
                                var isInTen = false
                                for (ad in filterAdList) {
                                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", ad.title)
                                    // Every candidate passed the isAppAd filter, so this loop
                                    // takes the first entry whenever the list is non-empty.
                                    if (ad.isAppAd) {
                                        isInTen = true
                                        result = ad
                                        break
                                    }
                                }
                                if (isInTen) {
                                    LoadingDialog.cancel()
                                    if (OperationGdtJszDialog.getDialog() != null) {
                                        if (OperationGdtJszDialog.getDialog()!!.isShowing) {
                                            OperationGdtJszDialog.getDialog()!!.dismiss()
                                        }
                                    }
                                    OperationGdtJszDialog.show(requireContext(), wait_get, result!!)
                                    // Marks the Gdt dialog as the one on screen.
                                    enabled = true
                                } else if (state == 1) {
                                    loadCsjFeedAd(2, wait_get)
                                } else {
                                    completePreTaskWithoutAd(wait_get)
                                }
                            } else if (state == 1) {
                                loadCsjFeedAd(2, wait_get)
                            } else {
                                completePreTaskWithoutAd(wait_get)
                            }
                        }

                        override fun onNoAD(error: AdError) {
                            Log.e("XXXXXXXXXX",
                                "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                            )
                            // A first attempt moves to the Csj feed loader. A second attempt posts
                            // the completion with flag false and reloads the skin index.
                            if (state == 1) {
                                loadCsjFeedAd(2, wait_get)
                            } else {
                                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            isFirstLoad = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }

                    })
                // Requests up to 10 ads; the callbacks above decide the outcome.
                unifiedAD.loadData(10)
            } else {
                if (state == 1) {
                    loadCsjFeedAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                isFirstLoad = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        } else if (state == 1) {
            loadCsjFeedAd(2, wait_get)
        } else {
            completePreTaskWithoutAd(wait_get)
        }
    }

    /** Completes the pre-task without an ad and reloads the skin index. */
    private fun completePreTaskWithoutAd(bean: YwCashSkinIndexData.Wait_get) {
        // Closes the loading dialog that handleIndexData opened before the ad attempt, since no ad
        // dialog will replace it.
        LoadingDialog.cancel()
        // The task id is sent with false. The withdraw dialog's acquire sends the same request
        // with true.
        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(bean.id.toInt(), false))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    // isFirstLoad is raised before the reload so the next skin index answer is
                    // treated as a first load.
                    isFirstLoad = true
                    viewModel.loadCashSkinIndex()
                }
            })
    }

    /**
     * Cleared after the pre-task video, together with adShown and canRefresh being set.
     */
    private var autoPlay = true

    /**
     * Gate for automatically opening the pre-task dialog in handleIndexData. It starts true and is
     * reset from canRefresh at the end of every call.
     */
    private var autoPlay2 = true
    /**
     * Set through setSkinStep. It selects which task source jump id 54 opens (0, 1 or 2).
     */
    var lastAction: Int = 0
    var adState = 0

    private var lastStatus: Int = 0
    var lastSkinId: Int = 0

    /**
     * Claims a skin award after its video. overTimer false only shows a failure toast. When true,
     * a fresh token is fetched, turned into a sign, and sent with id and i to skinGetAward, whose
     * coin_status decides the follow-up.
     */
    private fun claimSkinAward(overTimer: Boolean, id: String, i: Int) {
        if (overTimer) {
            // The token request carries no payload, and its sign still follows the
            // JSON-plus-length MD5 scheme.
            val mapOf = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                mapOf
            );

            val encode = MD5Coder.encode(mapOf + mapOf.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(encode, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The award sign is derived from the token by hashing it twice
                        val token = t.data.busData.token
                        // The sign comes from two SHA-256 rounds. Characters 10 to 39 of the first
                        // digest (30 characters) are hashed again, and characters 10 to 49 of the
                        // second digest (40 characters) are kept. Each digest string must be at
                        // least 50 characters long, or substring throws.
                        val sha256StrJava = MD5Coder.getSHA256StrJava(token)
                        val tmp = sha256StrJava.substring(10, 40)
                        val sha256StrJava1 = MD5Coder.getSHA256StrJava(tmp)
                        val sign = sha256StrJava1.substring(10, 50)

                        val mapOf = RetrofitManager.getInstance()
                            .getParams(SkinCanAwardReq(id, i, sign))
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            mapOf
                        );

                        val encode = MD5Coder.encode(mapOf + mapOf.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(encode, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // -1 and -3 show a toast and reload the skin config. -2 and 0
                                    // show the coin dialog, whose completion reloads the config.
                                    // Any other status changes nothing on screen.
                                    when (t.data.busData.coin_status) {
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        -2, 0 -> {
                                            // The dialog shows the awarded coin amount, and
                                            // setupAdLayouts fills its four ad containers.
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
                                                        setupAdLayouts(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                }
                                            )
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
           // A video that was not watched through ends here with a toast, and no request is made.
           ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * Runs task step type only once the task SDK has a token. If the stored token or the IMEI is
     * empty, the user profile JSON is sent to ZbSdk, the returned token is saved, and then
     * loadTaskDetail(type) runs. Otherwise the step goes directly to DialogChecker.handleStep.
     */
    private fun prepareZbSdkAndRun(type: Int) {
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            // The OAID is saved as the SDK token before the profile request is made.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.getUseID())
            jsonObject.addProperty("name", TokenManager.getNickname())
            jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.getOpenid())
            ZbSdk.getInstance()
                .loadUserInfoWithCallback(
                    jsonObject.toString(),
                    object : ZbSdk.StringResultCallback {
                        override fun onStringResult(t: String?) {
                            // The returned token is saved before loadTaskDetail runs. A null
                            // result is passed on to saveZBToken unchanged.
                            TokenManager.saveZBToken(t)
                            getHomeViewModel(this@OperationHomeSkin2Fragment).loadTaskDetail(type)
                        }
                    })
        } else {
            DialogChecker.handleStep(type)
        }
    }

    /**
     * Picks the next UI step from a skin index answer. When the pre-tasks are complete, it chooses
     * between the newcomer dialog, a task step triggered by event 17003, or
     * DialogChecker.showNext. When they are not complete, it shows the animation and, if autoPlay2
     * allows it, opens the dialog for the first waiting pre-task according to its action. The last
     * step copies canRefresh into autoPlay2.
     */
    private fun handleIndexData(data: YwCashSkinIndexData) {

        if (data.pre_tasks.complete) {
            if (data.cash_bonus) {
                // A cash bonus without a tomorrow-cash entry opens the newcomer dialog. Otherwise
                // DialogChecker decides what comes next.
                if (!data.has_tomorrow_cash) {
                    showNewerDialog(data)
                } else {
                    DialogChecker.showNext()
                }
            } else {
                // A pending event 17003 picks the task step from the double-card amount: "0" runs
                // step 0, anything else runs step 3. The flag is then cleared so the step runs
                // once.
                if (gdtAdShown) {
                    doubleCardAmount = data!!.double_card_amount
                    if (data!!.double_card_amount == "0") {
                        prepareZbSdkAndRun(0)
                    } else {
                        prepareZbSdkAndRun(3)
                    }
                    gdtAdShown = false
                } else {
                    DialogChecker.showNext()
                }

            }
        } else {
            // The animation is shown and the replacement frame hidden, so the user sees the
            // pre-task entry point again.
            val svg: SVGAImageView = requireView().findViewById(R.id.svg)
            svg.visibility = View.VISIBLE
            val fl_svg_replace: FrameLayout = requireView().findViewById(R.id.fl_svg_replace)
            fl_svg_replace.visibility = View.GONE

            if (autoPlay2) {
                // Only the first waiting pre-task is acted on, and an empty wait_get list opens
                // nothing.
                if (data.pre_tasks.wait_get.isNotEmpty()) {
                    when (data.pre_tasks.wait_get[0].action) {
                        1 -> {
                            // Action 1 opens the permission dialog for that pre-task.
                            if (OperationOpenPermissionDialog.dialog != null && OperationOpenPermissionDialog.dialog!!.isShowing) {
                                OperationOpenPermissionDialog.dialog?.dismiss()
                            }
                            OperationOpenPermissionDialog.show(
                                requireContext(),
                                data.pre_tasks.wait_get[0]
                            )
                        }

                        2 -> {
                            // Any loading dialog already open is closed before a new one is shown,
                            // so only one is on screen while the ad loads. The ad loaders close it
                            // when they finish.
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            // canLoadMore decides the first network. The chosen loader starts with
                            // type 1 so a miss falls through to the other network.
                            if (canLoadMore) {
                                loadCsjAd(
                                    1,
                                    data.pre_tasks.wait_get[0],
                                )
                            } else {
                                loadGdtAd(
                                    1,
                                    data.pre_tasks.wait_get[0],
                                )
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (canLoadMore) {
                                loadCsjFeedAd(
                                    1,
                                    data.pre_tasks.wait_get[0]
                                )
                            } else {
                                loadGdtNativeAd(
                                    1,
                                    data.pre_tasks.wait_get[0]
                                )
                            }
                        }

                        // Action 4 shows progress as has and need. The user either completes the
                        // task directly or watches a video.
                        4 -> {
                            LoadingDialog.cancel()
                            if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                            }
                            OperationSkinHomeWithdrawDialog.show(
                                requireContext(),
                                data.pre_tasks.wait_get[0].has,
                                data.pre_tasks.wait_get[0].need,
                                object : OperationSkinHomeWithdrawDialog.OnClick {
                                    override fun acquire() {
                                        // The pre-task completion is sent with true, unlike the
                                        // false sent from the no-ad paths.
                                        val mapOf =
                                            RetrofitManager.getInstance().getParams(
                                                YwPreTaskReq(
                                                    data.pre_tasks.wait_get!![0].id.toInt(),
                                                    true
                                                )
                                            )
                                        val body = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            mapOf
                                        );

                                        val encode = MD5Coder.encode(mapOf + mapOf.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(
                                            CommonService::class.java
                                        ).getCompletePreTask(encode, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }

                                                    // The award dialog's refresh handler does nothing,
                                                    // so this path triggers no index reload by itself.
                                                    OperationPreWithdrawTaskAwardDialog.show(
                                                        requireContext(),
                                                        t.data.busData.amount,
                                                        PreWithdrawRefreshClick()
                                                    )
                                                }
                                            })
                                    }

                                    override fun playVideo() {
                                        LoadingDialog.show(requireContext())
                                        // Set only by onReward. onAdClose reads it to decide
                                        // between granting and asking the user to watch to the
                                        // end.
                                        var isReward = false
                                        AdManager.instance
                                            .showRewardVideo(
                                                requireContext(),
                                                AdConfig.AdConfigProvider.getRewardVideoId(),
                                                object : AdManager.AdListener {
                                                    override fun onAdShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onAdClose(ecpm: String) {
                                                        LoadingDialog.cancel()
                                                        if (isReward) {
                                                            if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                            }
                                                            // isSkinEnabled lets scanOrderEvent reload the skin
                                                            // index once the scan order answers. canRefresh true
                                                            // makes the next handleIndexData keep autoPlay2 on,
                                                            // so the following pre-task opens on its own.
                                                            isSkinEnabled = true
                                                            autoPlay = false
                                                            adShown = true
                                                            canRefresh = true
                                                            // createScanOrder(2) answers through scanOrderEvent,
                                                            // which reloads the index because isSkinEnabled is
                                                            // now true.
                                                            getHomeViewModel(this@OperationHomeSkin2Fragment).createScanOrder(
                                                                2
                                                            )
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onAdSkip() {

                                                    }

                                                    override fun onAdVideoBarClick() {

                                                    }

                                                    override fun onReward(b: Boolean) {
                                                        LoadingDialog.cancel()
                                                        isReward = true

                                                    }

                                                    // A video error follows the rewarded path in full,
                                                    // so the pre-task never blocks on an ad failure.
                                                    override fun onError() {
                                                        LoadingDialog.cancel()
                                                        isSkinEnabled = true
                                                        if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                        }
                                                        autoPlay = false
                                                        adShown = true
                                                        canRefresh = true
                                                        getHomeViewModel(this@OperationHomeSkin2Fragment).createScanOrder(
                                                            2
                                                        )
                                                    }

                                                    override fun onAdComplete() {
                                                        LoadingDialog.cancel()
                                                    }
                                                })
                                    }
                                })
                        }
                    }
                }

            }
        }
        // For example, with canRefresh false the first call opens the pre-task dialog and then
        // turns autoPlay2 off, so later index answers stay quiet until a reward sets canRefresh
        // true.
        autoPlay2 = canRefresh

    }

    /**
     * Handler for the pre-withdraw award dialog. Its refresh does nothing, so closing that dialog
     * starts no reload.
     */
    class PreWithdrawRefreshClick : OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {

        }

    }

    private var isLoaded = false

    private var currentTab = 0

    private var adCount = 0

    private var isAdLoaded = false

    private var rewardType = 0

    // Shows the dialog or runs the step that matches the cash index status.
    private fun handleCashIndex(bean: YwCashIndexData) {
        when (bean.status) {

            YwStatusEnum.STATUS0.status -> {

                // The two checks are independent, so when the 17003 flag and a sign-page flag are
                // both set, step 0 runs twice.
                if (gdtAdShown) {

                    prepareZbSdkAndRun(0)
                }

                // The sign-page fragments raise these flags, and they are cleared at the end of
                // this method whatever the status.
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()) {

                    prepareZbSdkAndRun(0)
                }

            }

            YwStatusEnum.STATUS1.status -> {

                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                // The newcomer dialog's button requests the big video directly, with no rewarded
                // ad in front.
                OperationNewerDialog.show(requireContext(), bean.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                        getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                    }
                })
            }

            YwStatusEnum.STATUS2.status -> {

                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(requireContext(), bean.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {

                        // today_amount is stored as the amount before step 1 runs, so the task
                        // offer shows it.
                        setDoubleCardAmount(this@OperationHomeSkin2Fragment, bean.today_amount)
                        showRewardStep(this@OperationHomeSkin2Fragment, 1)
                    }
                })
            }

            YwStatusEnum.STATUS3.status -> {

                // Status 3 skips its dialog and runs step 1 with today_amount as the kept amount.
                doubleCardAmount = bean.today_amount

                prepareZbSdkAndRun(1)
            }

            YwStatusEnum.STATUS4.status -> {

                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                // The completed-task dialog's button has no action.
                OperationCompleteTaskDialog.show(requireContext(), bean.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    override fun acquire() {
                    }
                })
            }

            YwStatusEnum.STATUS6.status -> {

                // bigger_type 0 opens nothing. Types 1 to 3 open the tomorrow-cash dialog, whose
                // button branches on the same value.
                if (bean.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(requireContext(), bean.is_first_bigger, bean.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            when (bean.bigger_type) {

                                1 -> {

                                    // When an ad is required, a rewarded video must be granted
                                    // first. Without one, the big video is requested at once after
                                    // page is set to 1.
                                    if (bean.first_bigger_need_ad) { //需要看广告
                                        // Local to each button tap and shared by all the loader's
                                        // callbacks below.
                                        var rewarded = false
                                        LoadingDialog.show(requireContext())
                                        val newTaskAdLoader = AdLoader(requireActivity())
                                        newTaskAdLoader.setLoadListener { }
                                        newTaskAdLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                            override fun onBaiduAdClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    // A granted reward sets canRefresh through
                                                    // setRewardGranted and page to 1 before the
                                                    // big-video request.
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onBaiduReward() {
                                                rewarded = true
                                            }

                                            override fun onBaiduShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onCsjAdClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onCsjReward() {
                                                LoadingDialog.cancel()
                                                rewarded = true
                                            }

                                            override fun onCsjShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onCsjVideoComplete() {
                                                LoadingDialog.cancel()
                                            }

                                            // A failed load still requests the big video but
                                            // leaves canRefresh unchanged, unlike the rewarded
                                            // close paths.
                                            override fun onFail() {
                                                LoadingDialog.cancel()
                                                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                setPage(this@OperationHomeSkin2Fragment, 1)
                                                getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                            }

                                            override fun onGdtAdClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onGdtReward() {
                                                rewarded = true
                                            }

                                            override fun onGdtShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onKsAdClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onKsReward() {
                                                rewarded = true
                                            }

                                            override fun onKsShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onSigmobClose() {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setRewardGranted(this@OperationHomeSkin2Fragment, true)
                                                    setPage(this@OperationHomeSkin2Fragment, 1)
                                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                                } else {
                                                    ToastUtil.showToast("完整看完视频后即可领取！")
                                                }
                                            }

                                            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                // The flag takes isReward from the callback. A null
                                                // info throws.
                                                rewarded = windRewardInfo?.isReward!!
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
                                        newTaskAdLoader.load()
                                    } else {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        setPage(this@OperationHomeSkin2Fragment, 1)
                                        getHomeViewModel(this@OperationHomeSkin2Fragment).loadBigVideo()
                                    }
                                }

                                2 -> {

                                    // bigger_type 2 goes straight to the double-card load with
                                    // argument 0.
                                    getHomeViewModel(this@OperationHomeSkin2Fragment).loadDoubleCard(0)
                                }

                                3 -> {

                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    // The amount comes from the stored cash index, not from bean,
                                    // and the forced unwrap needs cashIndexData to be set.
                                    setDoubleCardAmount(this@OperationHomeSkin2Fragment, getCashIndexData(this@OperationHomeSkin2Fragment)?.double_card_amount!!.toString())
                                    showRewardStep(this@OperationHomeSkin2Fragment, 4)
                                }
                            }
                        }
                    })
                }
            }

            YwStatusEnum.STATUS7.status -> {

                // Statuses 7, 8 and 102 read double_card_amount from the stored cashIndexData, not
                // from bean, so cashIndexEvent must have stored it first or the unwrap throws.
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()

                prepareZbSdkAndRun(3)
            }

            YwStatusEnum.STATUS8.status -> {

                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()

                prepareZbSdkAndRun(3)
            }

            YwStatusEnum.STATUS10.status -> {

                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                // false is passed as the third argument, while the cash index observer passes true
                // for the last double-card amount.
                OperationDoubleCardAwardDialog.show(requireContext(), bean.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {

                        getHomeViewModel(this@OperationHomeSkin2Fragment).loadWithdrawDoubleCard(bean.double_card_id)
                    }
                })
            }

            YwStatusEnum.STATUS101.status -> {

                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), bean.today_amount, object : OperationReallyAwardDialog.OnClick {

                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {

                        if (isRemind) {

                            // loadCashReward runs after the permission answer whether it was
                            // granted or not. Only the notification depends on the grant.
                            RxPermissions(requireActivity()).request(*calendarPermissions).subscribe {

                                if (it) {
                                    NotificationUtils.createChannel(context, AppInfoUtils.getAppName())

                                    // The trailing 0L and 0 are passed through to
                                    // NotificationUtils unchanged.
                                    NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                }

                                getHomeViewModel(this@OperationHomeSkin2Fragment).loadCashReward()
                            }
                        } else {

                            getHomeViewModel(this@OperationHomeSkin2Fragment).loadCashReward()
                        }
                    }
                })
            }

            YwStatusEnum.STATUS102.status -> {

                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()

                // Status 102 runs step 4, the same step showTomorrowCashDialog uses.
                prepareZbSdkAndRun(4)
            }

            YwStatusEnum.STATUS103.status -> {

                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, bean.task_amount, bean.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {
                    }
                })
            }

        }

        // These resets run after every status, including ones that match no branch.
        gdtAdShown = false
        OperationSignPackageFragment.setSignEnabled(false)

        OperationSignPackage2Fragment.setSignEnabled(false)

    }

    private var hasNewVersion = false
    var adLoaded = false

    private var feedShown = false

    private var awarded = false

    /**
     * Shows the newcomer result with the minimum and remaining bonus from a cash index answer. Its
     * button optionally posts a reminder notification, then always posts event 17001, which
     * onEvent handles by reloading the skin index.
     */
    private fun showNewerDialog(cashIndex: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            cashIndex.min_cash_bonus,
            cashIndex.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    if (isRemind) {
                        RxPermissions(requireActivity())
                            .request(*calendarPermissions).subscribe(Consumer { aBoolean ->
                                if (aBoolean) {
                                    // The old reminder is cleared before a new one is posted, so
                                    // only one stays in the shade.
                                    NotificationUtils.clearNotification(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(
                                        context,
                                        AppInfoUtils.getAppName(),
                                        "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                            "xj_j"
                                        ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                            "hb_b"
                                        ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "！", 0, 0
                                    )
                                }
                                // Posted whether or not the permissions were granted, so the index
                                // reloads either way.
                                EventBus.getDefault().post(EventMessage<Any>(17001))
                            })
                    } else {
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                }
            })
    }

    /**
     * Same result dialog as the cash-index overload, fed from a skin index answer.
     * DialogChecker.checkAll runs first, through refreshHomeState.
     */
    private fun showSkinResultDialog(taskResultData: YwCashSkinIndexData) {
        refreshHomeState()
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(
            requireContext(),
            taskResultData.min_cash_bonus,
            taskResultData.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    if (isRemind) {
                        RxPermissions(requireActivity())
                            .request(*calendarPermissions).subscribe(Consumer { aBoolean ->
                                if (aBoolean) {
                                    NotificationUtils.clearNotification(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(
                                        context,
                                        AppInfoUtils.getAppName(),
                                        "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                            "xj_j"
                                        ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                            "hb_b"
                                        ) + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                                            "tx_x"
                                        ) + "！", 0, 0
                                    )
                                }
                                EventBus.getDefault().post(EventMessage<Any>(17001))
                            })
                    } else {
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                }
            })
    }

    /**
     * Asks the server whether a skin award can be claimed for videoScene and awardRate. The answer
     * goes to VideoAwardSubscriber together with the same two values.
     */
    private fun requestSkinAward(videoScene: String, awardRate: Int) {
        val req = SkinCanAwardReq(videoScene, awardRate)
        val params = RetrofitManager.getInstance().getParams(req)
        val rb = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        
        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
            .skinCanGetAward(sign, rb)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(VideoAwardSubscriber(this@OperationHomeSkin2Fragment, videoScene, awardRate))
    }

    /**
     * Requests page 1 of the type-2 skin list from AppApi, signed like the other requests, and
     * hands the answer to RecipeObserver.
     */
    private fun requestCategory() {
        val req = CategoryReq(
            type = 2,
            page = 1
        )
        val params = RetrofitManager.getInstance().getParams(req)
        val rb = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        
        RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)
            .getSkinCaipuList(sign,rb)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeObserver())
    }

    /**
     * Plays a rewarded video for the tomorrow-cash dialog. A granted reward, or a failed load,
     * closes that dialog, sets pageIndex to 1 and requests the big video. Only the rewarded paths
     * also set adShown.
     */
    private fun showRewardAd() {
        var isReward = false
        LoadingDialog.show(requireContext())
        val ad = AdLoader(requireActivity())

        ad.setLoadListener(AdLoadCallback())

        ad.setRewardListener(object :
            AdLoader.RewardVideoListener {
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                    OperationTomorrowCashDialog.dialog?.dismiss()
                }
                // pageIndex 1 stops the next skin index answer from overwriting isFirstLoad.
                pageIndex = 1
                mViewModel.loadBigVideo()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {

            }


            override fun onGdtReward() {
                isReward = true
            }

            override fun onGdtVideoClick() {

            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()

            }

            override fun onCsjReward() {
                // The Csj reward callback also closes the loading dialog, unlike most other
                // networks' reward callbacks.
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onCsjVideoClick() {

            }

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduVideoClick() {

            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {

            }

            override fun onKsVideoClick() {

            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // The flag takes isReward from the callback. A null info throws.
                isReward = info?.isReward!!
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()

                if (isReward) {
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShown = true
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobComplete() {
            }
        })
        // This loader is started with show(), while the other reward flows call load().
        ad.show()
    }

    /**
     * Closes the tomorrow-cash dialog if it is open, then runs task step 4.
     */
    private fun showTomorrowCashDialog() {
        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        prepareZbSdkAndRun(4)
    }

    private val types = arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.ACCESS_NETWORK_STATE)

    val titles = arrayOf(Manifest.permission.READ_PHONE_STATE)

    var listPosition = 0

    var autoGetTimes = 0

    var rowHeight: Int = 0

    var columnCount: Int = 0

    var cashCount: Int = 0

    var dyAdCount: Int = 0

    var lastCount: Int = 0

    var dayCount: Int = 0

    var gdtAdPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin2
    }


    private fun refreshHomeState() {
        DialogChecker.checkAll()
    }

    var autoScroll: Boolean = false


    /**
     * Shows the tomorrow-sign dialog for amount. Its button plays a rewarded video, and a granted
     * reward or a failed load closes the dialog and requests the big sign video. The answer
     * arrives in bigSignVideoEvent, which reloads the index and shows the award dialog.
     */
    private fun showSignDialog(amount: String) {
        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // Local to each tap and shared by all the callbacks below.
                var isPlay = false
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                adLoader.setAdLoadListener(SkinAdLoadCallback())
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduReward() {
                        isPlay = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduVideoComplete() {
                    }

                    override fun onBaiduVideoClick() {
                    }


                    override fun onCsjReward() {
                        isPlay = true
                        LoadingDialog.cancel()
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoClick() {
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtReward() {
                        isPlay = true
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtVideoClick() {
                    }

                    override fun onGdtVideoComplete() {
                    }


                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsVideoComplete() {
                    }

                    override fun onKsReward() {
                        isPlay = true
                    }


                    override fun onSigmobReward(info: WindRewardInfo?) {
                        // The flag takes isReward from the callback. A null info throws.
                        isPlay = info?.isReward!!
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isPlay) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobClick() {
                    }


                    // A failed load still requests the big sign video, so the user is not blocked.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        mViewModel.loadBigSignVideo()
                    }

                })
                adLoader.load()
            }
        })
    }

    /**
     * Runs the action for a rule-menu jump id wired up in loadSkinConfig. Ids 47, 39, 59, 54 and
     * 58 are handled here, and every other id goes to ContactServiceManager.jump.
     */
    fun handleJump(jump_id: Int){
        when (jump_id) {
            47 -> {
                requestCategory()
            }
            39 -> {
                requestSkinAward("ad",10)
            }
            59 -> {
                // Calls the public String overload of claimSkinAward, which asks skinCanGetAward
                // with scene "ad" and 8.
                claimSkinAward("ad",8)
            }
            // lastAction picks which task source is opened for jump 54
            54 -> when (lastAction) {
                0 -> {
                    // The request covers every permission in types and yields true only when all
                    // of them are granted.
                    val rxPermissions = RxPermissions(requireActivity())
                    rxPermissions.request(*types).subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean?) {
                            // granted is forced non-null. A denial does nothing.
                            if (granted!!) {
                                this@OperationHomeSkin2Fragment.requestVirtualTask("reward",54)
                            }
                        }
                    })
                }
                1 -> {
                    val rxPermissions = RxPermissions(requireActivity())
                    rxPermissions.request(*types).subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean?) {
                            if (granted!!) {
                                // The SDK options carry the user id, app id and key from
                                // ConfigManager, the OAID, the device id and cutInType 2. The task
                                // list is fetched right after the SDK starts.
                                val mokuOptions = MokuOptions()
                                mokuOptions.putString("userId", TokenManager.getUseID().toString())
                                mokuOptions.putString("appId", ConfigManager.getMogu_appid())
                                mokuOptions.putString("appSecret", ConfigManager.getMogu_key())
                                mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                mokuOptions.putInteger("cutInType", 2)
                                MokuHelper.startSdk(requireContext(), mokuOptions)
                                this@OperationHomeSkin2Fragment.loadTaskList()
                            }
                        }
                    })
                }
                2 -> {
                    val rxPermissions = RxPermissions(requireActivity())
                    rxPermissions.request(*types).subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean?) {
                            if (granted!!) {
                                this@OperationHomeSkin2Fragment.uploadUserInfo()
                            }
                        }
                    })
                }
            }
            // The voice reward flow reports coins through onCoinsEarned, shown in the coin dialog.
            // onRewardVerified fetches a token and hands it to WelfareAdAwardRequester.
            58 -> VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onCoinsEarned(coins: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coins.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            this@OperationHomeSkin2Fragment.setupAdLayouts(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                        }

                        // Closing this coin dialog triggers no reload, unlike the skin award
                        // dialog.
                        override fun complete() {
                        }
                    })
                }

                override fun onRewardVerified() {
                    val request = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), request)
                    val sign = MD5Coder.encode(request + request.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getToken(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(WelfareAdAwardRequester())
                }
            })
            else -> ContactServiceManager.jump(jump_id)
        }
    }

    /**
     * Fetches one CPA task from getVirtualTask, with a body built from getParams(null). The task
     * dialog opens only when the task has a package name; otherwise a toast says there are no
     * tasks left.
     */
    fun requestVirtualTask(type: String, jump_id: Int) {
        val request = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), request)
        val sign = MD5Coder.encode(request + request.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(respDTO: RespDTO<SkinCpaTaskData>) {

                    if (respDTO.data.busData.task.package_name.isNotEmpty()){
                        SkinCpaDialog1.show(requireContext(),respDTO.data.busData.task)
                    }else{
                        ToastUtil.showToast("没有"+ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"了！")
                    }
                }

            })
    }

    /**
     * Clears the visibility flag, which suppresses the dialogs in cashIndexEvent, and hides the
     * floating publish window.
     */
    override fun onInvisible() {
        super.onInvisible()
        isVisibleFlag = false
        PublishTask1FloatWnd.setVisible(View.GONE)
    }

    private var refreshing = false

    override fun initData() {
        // false is passed through to StatusBarUtils.transparencyBar unchanged.
        StatusBarUtils.transparencyBar(requireActivity(), false)

        requireView().findViewById<TextView>(R.id.tv_hb).text =
            "${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText(
                "rz_z"
            )}${"后再拆明日"}${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText(
                "xj_j"
            )}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText(
                "hb_b"
            )}"

        requireView().findViewById<TextView>(R.id.tv_rz).text =
            "${"明日"}${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText(
                "rz_z"
            )}"

        // The floating publish window is added only when the skin flag is true and the stored
        // navigation value equals 1. A stored value of 0 (the default) leaves it out.
        val is_float: Int? =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)

        var is_skin = SPUtils.getInstance().get("is_skin", false)
        if (is_skin && is_float != null && is_float == 1) {
            PublishTask1FloatWnd.addToWindow(
                requireContext(),
                PublishTaskClickListener(this)
            )
        }

        svgaParser = SVGAParser(requireContext())
        // The animation is decoded asynchronously. onComplete looks the view up again through the
        // nullable view, because the fragment's view may be gone by then.
        svgaParser?.decodeFromAssets("operation_home.svga", object :
            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val svg = view?.findViewById<SVGAImageView>(R.id.svg)
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    // Binds the decoded animation and steps to frame 0 with the play flag set to
                    // true.
                    svg.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        // Tapping the animation marks a first load and a running load, then reloads the skin
        // index.
        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isFirstLoad = true
                isLoading = true
                mViewModel.loadCashSkinIndex()
            }
        })

        // loadInitData starts the first data load, which is why onPageShown skips its reload while
        // resumeCount is still zero.
        mViewModel.loadInitData()
    }

    /**
     * Marks the page visible, reloads the skin config and shows the floating window. From the
     * second showing on, the skin index reloads only when no ad has loaded, no feed is flagged,
     * and none of the listed static dialogs is on screen. For example, on return from a task page
     * with the withdraw dialog still open, no reload happens and the dialog keeps its state.
     */
    override fun onPageShown(isViewDestroyed: Boolean?) {
        super.onPageShown(isViewDestroyed)
        isVisibleFlag = true
        loadSkinConfig()
        PublishTask1FloatWnd.setVisible(View.VISIBLE)
        if (resumeCount != 0) {
            if (!adLoaded && OperationInvitationDialog.dialog?.isShowing != true && OperationGetTaskDialog.dialog?.isShowing != true && OperationNewerDialog.dialog?.isShowing != true && OperationCashPackageNewDialog.dialog?.isShowing != true
            && OperationGetTaskIngDialog.dialog?.isShowing != true && OperationGetTaskIngDialog1.dialog?.isShowing != true
            && OperationCompleteTaskDialog.dialog?.isShowing != true && OperationTomorrowCashDialog.dialog?.isShowing != true
            && OperationTaskAcquireAwardDialog.dialog?.isShowing != true && OperationReallyAwardDialog.dialog?.isShowing != true
            && OperationDoubleCardDialog.dialog?.isShowing != true && OperationDoubleCardResultSkinDialog.dialog?.isShowing != true
            && OperationDoubleCardAwardDialog.dialog?.isShowing != true && OperationTomorrowSignDialog.dialog?.isShowing != true
            && OperationNewerResultDialog.dialog?.isShowing != true && OperationSkinHomeWithdrawDialog.dialog?.isShowing != true
            && OperationSkinHomeRealnameDialog.dialog?.isShowing != true && OperationSkinReallyAwardDialog.dialog?.isShowing != true
            && OperationOpenPermissionDialog.dialog?.isShowing != true && OperationOpenPermission2Dialog.dialog?.isShowing != true
            && OperationCsjDdzDialog.dialog?.isShowing != true && OperationCsjJszDialog.dialog?.isShowing != true
            && OperationGdtDdzDialog.dialog?.isShowing != true && OperationGdtJszDialog.dialog?.isShowing != true
            && OperationPreTaskAcquireAwardDialog.dialog?.isShowing != true && OperationPreWithdrawTaskAwardDialog.dialog?.isShowing != true
            && !feedShown) {
                // 没有弹窗显示时才刷新首页数据
                mViewModel.loadCashSkinIndex()
            }
            // feedShown is reset after each check, so it suppresses only one reload.
            feedShown = false
        }
        // Counted after the check, so the first call sees 0 and skips the reload.
        resumeCount += 1
    }

    /**
     * Asks skinCanGetAward whether an award can be claimed for scene type with value x.
     * CanAwardSubscriber handles the answer.
     */
    public fun claimSkinAward(type: String, x: Int) {
        val req = SkinCanAwardReq(type, x)
        val s =
            RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            s
        )
        val postBeanId: String = MD5Coder.encode(s + s.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(
            CommonService::class.java
        ).skinCanGetAward(postBeanId, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(
                RxAdapter.exceptionTransformer()
            ).subscribe(CanAwardSubscriber()
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The floating publish window lives outside the fragment's view, so it is torn down when
        // the fragment is destroyed.
        PublishTask1FloatWnd.destroy()
    }

    /**
     * Runs on the main thread. 17001 reloads the skin index. 17003 first raises gdtAdShown so the
     * next index answer runs a task step. 17007 first resets autoPlay2 from canRefresh. 3008
     * reloads the skin config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        if (msg.code == 17001) {
            mViewModel?.loadCashSkinIndex()
        }
        if (msg.code == 17003) {
            gdtAdShown = true
            mViewModel?.loadCashSkinIndex()
        }
        if (msg.code == 17007) {
            autoPlay2 = canRefresh
            mViewModel?.loadCashSkinIndex()
        }
        //皮肤start
        if (msg.code == 3008) {
            loadSkinConfig()
        }
        //皮肤end
    }

    /**
     * Fetches the skin home config for id "87". It stores the rule step (also under
     * "skin_current_step") and the task step, then fills the six menu slots iv3..iv8 and tv3..tv8
     * from rule_menu entries 3 to 8. Each slot gets a click handler for its jump_id. rule_menu
     * must hold at least 9 entries, or get(8) throws IndexOutOfBoundsException.
     */
    public fun loadSkinConfig() {
        val req = ZbIdReq("87")
        val s =
            RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            s
        )
        val postBeanId: String = MD5Coder.encode(s + s.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java).getSkinHomeConfig(
                postBeanId,
                body
            )
            .compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        )
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val busData = t.data.busData

                    setY(t.data.busData.rule_step)
                    // getY returns the rule step stored just above, so the preference always
                    // matches the latest answer.
                    SPUtils.getInstance().put("skin_current_step", getY())
                    setZ(t.data.busData.task_step)

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(3).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv3
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv3).text =
                        busData.rule_menu.get(3).name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(4).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv4
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv4).text =
                        busData.rule_menu.get(4).name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(5).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv5
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv5).text =
                        busData.rule_menu.get(5).name

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(6).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv6
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv6).text =
                        busData.rule_menu.get(6).name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(7).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv7
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv7).text =
                        busData.rule_menu.get(7).name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu.get(8).img,
                        requireView().findViewById<ImageView>(
                            R.id.iv8
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv8).text =
                        busData.rule_menu.get(8).name

                    // Each handler keeps this answer's busData, so a slot keeps its jump id until
                    // the next config answer replaces the listener.
                    requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener {
                        handleJump(busData.rule_menu[3].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener {
                        handleJump(busData.rule_menu[4].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener {
                        handleJump(busData.rule_menu[5].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv6).setOnClickListener {
                        handleJump(busData.rule_menu[6].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv7).setOnClickListener {
                        handleJump(busData.rule_menu[7].jump_id)
                    }
                    requireView().findViewById<ImageView>(R.id.iv8).setOnClickListener {
                        handleJump(busData.rule_menu[8].jump_id)
                    }
                }
            })
    }

    fun setSkinReady(b: Boolean) {
        // Writes the refreshing flag.
        refreshing = b
    }

    fun setSkinStep(i: Int) {
        // Sets lastAction, which picks the task source for jump id 54.
        lastAction = i
    }

    /**
     * True between onPageShown and onInvisible. cashIndexEvent opens its bonus and double-card
     * dialogs only while it is set.
     */
    private var isVisibleFlag: Boolean = false

    private var isSkinDialogShown: Boolean=false

    private var canRequest = true

    /**
     * Set by the pre-task video paths. While it is true, each scanOrderEvent answer reloads the
     * skin index.
     */
    private var isSkinEnabled = false

    private var isPageLoading = false

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel?.loginEvent?.observe(this, ZbLoginObserver.instance)

        viewModel.updateVersionEvent.observe(this, Observer { busData ->
            if (busData.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                UpdateDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    "发现新版本",
                    busData.version,
                    busData.version_number,
                    busData.content,
                    "https://upload.example/" + busData.apk_url,
                    busData.update_type
                )
            } else {
                hasNewVersion = false
                viewModel.loadCashSkinIndex()
            }
        })

        viewModel.cashSkinIndexEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            cashSkinIndexData = responseDTO.data.busData
            // The latest task_auto_get is kept in canShowDialog for double-card dialog buttons.
            // Only the first answer (pageIndex 0) copies it into isFirstLoad.
            canShowDialog = busData.task_auto_get
            if (pageIndex == 0) {
                isFirstLoad = busData.task_auto_get
            }
            pageIndex++
            if (busData.double_card_get.amount != "0") {
                val isNativeShown = SPUtils.getInstance().get("is_skin", true)
                if (isNativeShown) {
                    handleIndexData(busData)
                } else {
                    if (OperationDoubleCardResultSkinDialog.getDialog()?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.getDialog()?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        requireContext(),
                        busData.double_card_get.amount,
                        true,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                doubleCardAmount = busData.double_card_get.amount
                                // Confirming the result keeps the amount, restores isFirstLoad
                                // from canShowDialog and reloads the index.
                                isFirstLoad = canShowDialog
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            } else {
                handleIndexData(busData)
            }
        })

        viewModel.altCashRewardEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.getDialog()?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(
                requireContext(),
                busData.amount,
                object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // The stored skin index is handled again once the award dialog is
                        // confirmed. It must already be set, or the unwrap throws.
                        handleIndexData(cashSkinIndexData!!)
                    }
                })
        })

        viewModel.cashIndexEvent.observe(this, Observer { responseDTO ->

            val busData = responseDTO.data.busData
            cashIndexData = responseDTO.data.busData
            if (busData.cash_bonus) {
                // There are three display states. An amount waiting to be claimed shows the claim
                // button with today_amount. can_bigger == 1 shows the "去变大" button with
                // tomorrow_amount. Anything else, including no cash bonus, shows the animation
                // again.
                if (busData.total_amount_wait_get) {
                    svg.visibility = View.GONE
                    fl_svg_replace.visibility = View.VISIBLE
                    iv_wechat_icon.visibility = View.VISIBLE
                    tv_btn.text = "立即${replaceText("rz_r")}${replaceText("rz_z")}${replaceText("wx_w")}${replaceText("wx_x")}"
                    tv_center_price.text = busData.today_amount

                    if (busData.tomorrow_can_get) {
                        // The tips badge follows tomorrow_can_get, shown only when true.
                        fl_tips_bg.visibility = View.VISIBLE
                    } else {
                        fl_tips_bg.visibility = View.GONE
                    }

                    fl_center_btn.setOnClickListener {
                        isPageLoading = true
                        viewModel.loadAltCashReward()
                    }
                } else {
                    if (busData.can_bigger == 1) {
                        svg.visibility = View.GONE
                        fl_svg_replace.visibility = View.VISIBLE
                        iv_wechat_icon.visibility = View.GONE
                        tv_btn.text = "去变大"
                        tv_center_price.text = busData.tomorrow_amount

                        fl_tips_bg.visibility = View.GONE

                        fl_center_btn.setOnClickListener {
                            isPageLoading = true
                            viewModel.loadAltCashReward()
                        }
                    } else {
                        svg.visibility = View.VISIBLE
                        fl_svg_replace.visibility = View.GONE
                    }
                }
            } else {
                svg.visibility = View.VISIBLE
                fl_svg_replace.visibility = View.GONE
            }

            // The floating price shows tomorrow_amount when it is not "0" and the grow button is
            // not shown. For example, "0.3" with can_bigger 0 shows it, and with can_bigger 1
            // hides it.
            if (busData.tomorrow_amount != "0" && busData.can_bigger != 1) {
                fl_float.visibility = View.VISIBLE
                tv_float_price.text = busData.tomorrow_amount
                fl_float.setOnClickListener(ToastClickListener.getInstance())
            } else {
                fl_float.visibility = View.GONE
            }

            if (isVisibleFlag) {
                val isPreTaskDone = cashIndexData?.pre_tasks?.complete
                // pre_tasks.complete is forced non-null, so an answer without pre_tasks throws
                // while the page is visible.
                if (isPreTaskDone!!) {
                    if (busData.cash_bonus) {
                        showCashBonusDialog(busData)
                    } else {
                        // When there is no cash bonus, a last double-card amount other than "0"
                        // opens its award dialog. Its button reloads the skin index.
                        if (busData.last_double_card_amount != "0") {
                            if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) {
                                OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                busData.last_double_card_amount,
                                true,
                                object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        isFirstLoad = canShowDialog
                                        viewModel.loadCashSkinIndex()

                                    }
                                })
                        }
                    }
                }

            }

            // Raised after every cash index answer. The double-card and sign-video observers lower
            // it before their reloads.
            canRequest = true
        })

        viewModel.bigVideoResultEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData

            if (OperationDoubleCardAwardDialog3.getDialog()?.isShowing == true) {
                OperationDoubleCardAwardDialog3.getDialog()?.dismiss()
            }
            OperationDoubleCardAwardDialog3.show(
                requireContext(),
                busData.tomorrow_amount,
                DoubleCardAwardClick()
            )
        })

        // Turns a task detail answer into a task dialog. Status -1, or status 2 with task_id "0",
        // asks for the phone-state permission and then loads recommended tasks. Status 2 with a
        // real task opens the offer dialog. Status 1 opens the in-progress dialog. In both dialogs
        // kind 1 opens an ASO task and kind 2 a CPA task in ZbSdk.
        viewModel.taskDetailEvent.observe(this, Observer { responseDTO ->

            val busData = responseDTO.data
            when (responseDTO.data.status) {
                -1 -> {
                    var rxPermissions = RxPermissions(this@OperationHomeSkin2Fragment)
                    rxPermissions
                        .request(*titles)
                        .subscribe(object : Consumer<Boolean?> {
                            @Throws(Exception::class)
                            override fun accept(aBoolean: Boolean?) {
                                if (aBoolean!!) {
                                    // Both branches make the same call, so type only affects how
                                    // loadRecommendList fills the adapter.
                                    if (busData.type == 1) {
                                        callLoadRecommendList(busData.type)
                                    } else {
                                        callLoadRecommendList(busData.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${replaceText("rw_r")}${replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        })
                }
                2 -> {
                    if (busData.task_id == "0") {
                        var rxPermissions = RxPermissions(this@OperationHomeSkin2Fragment)
                        rxPermissions
                            .request(*titles)
                            .subscribe(object : Consumer<Boolean?> {
                                @Throws(Exception::class)
                                override fun accept(aBoolean: Boolean?) {
                                    if (aBoolean!!) {
                                        if (busData.type == 1) {
                                            callLoadRecommendList(busData.type)
                                        } else {
                                            callLoadRecommendList(busData.type)
                                        }
                                    } else {
                                        ToastUtil.showToast("暂无${replaceText("rw_r")}${replaceText("rw_w")}，请稍后再试")
                                    }
                                }
                            })
                    } else {
                        // The shown amount depends on type. Type 1 shows the kept double-card
                        // amount, type 3 shows that amount plus the task amount, and types 0 and 4
                        // show the task amount alone.
                        when (busData.type) {
                            1 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    amount,
                                    amount,
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog closes only when both usage-stats and
                                            // floating-window permissions are granted. The task
                                            // page opens either way.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            amount
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                            3 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                // For example, a kept amount "2" and a task amount "0.5" show
                                // "2.5" in both slots. Both values must parse as decimals.
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    BigDecimal(amount.toString()).add(BigDecimal(busData.amount.toString())).toString(),
                                    BigDecimal(amount.toString()).add(BigDecimal(busData.amount.toString())).toString(),
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            amount.toString()
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount.toString()
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                            0 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    busData.amount.toString(),
                                    busData.amount.toString(),
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            "0"
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    busData.amount.toString(),
                                    busData.amount.toString(),
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            "0"
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                        }
                    }
                }
                // Status 1 reopens a task already in progress. Amounts follow the same per-type
                // rules as the offer dialog, and there is no exchange button.
                1 -> {
                    when (busData.type) {
                        1 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                amount,
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
                                                    amount
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                        3 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                BigDecimal(amount.toString()).add(BigDecimal(busData.amount.toString())).toString(),
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
                                                    amount
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                        0 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                busData.amount.toString(),
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
                                                    "0"
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                busData.amount.toString(),
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
                                                    "0"
                                                )
                                            }
                                        }
                                    }
                                })

                        }
                    }
                }
            }
        })

        viewModel.cashRewardEvent.observe(this, Observer { responseDTO ->
            viewModel.loadCashSkinIndex()
        })

        viewModel.doubleCardEvent.observe(this, Observer { responseDTO ->
            if (OperationDoubleCardDialog.getDialog()?.isShowing == true) {
                OperationDoubleCardDialog.getDialog()?.dismiss()
            }
            val busData = responseDTO.data.busData

            // canRequest is lowered before the reload. The cash index observer raises it again
            // when its answer arrives.
            canRequest = false
            viewModel.loadCashSkinIndex()

            // A type-2 double card opens the keep-alive page with a Wait built from the card's
            // type, amount and id. Other types show the result dialog, whose button keeps the
            // amount and runs task step 3.
            if (busData.type == 2) {
                RouteNavigator.navigate(
                    "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                    YwCashIndexData.Wait(busData.type, busData.amount, "", busData.id, 0, "", "")
                )
            } else {
                if (OperationDoubleCardResultSkinDialog.getDialog()?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.getDialog()?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(
                    requireContext(),
                    busData.amount,
                    false,
                    object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            doubleCardAmount = busData.amount
                            changeTask(3)
                        }
                    })
            }

        })

        viewModel.bigSignVideoEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            canRequest = false
            viewModel.loadCashSkinIndex()

            if (OperationDoubleCardAwardDialog1.getDialog()?.isShowing == true) {
                OperationDoubleCardAwardDialog1.getDialog()?.dismiss()
            }
            // The award dialog's button does nothing, because the skin index reload has already
            // been started above.
            OperationDoubleCardAwardDialog1.show(
                requireContext(),
                busData.amount,
                DoubleCardAwardClickListener()
            )
        })

        // Keep-alive task answers go to an observer that takes no action.
        viewModel.keepAliveTaskEvent.observe(this, DoubleCountObserver.instance)

        viewModel.scanOrderEvent.observe(this, Observer { responseDTO ->

            if (isSkinEnabled) {
                viewModel.loadCashSkinIndex()
            }
            // The dialog-shown flag is cleared on every scan order answer, whether or not a reload
            // ran.
            isSkinDialogShown = false
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer { responseDTO ->
            if (DoubleClick.isFastClick()) {
                val busData = responseDTO.data.busData

                // With progress present, the double-card keep page opens for the stored card id.
                // Otherwise the big video is requested for that id, which is forced non-null and
                // parsed as an Int.
                if (!busData.progress.isEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                } else {
                    viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                }
            }
        })

        viewModel.bigVideoEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            // A big-video answer only triggers a skin index reload.
            viewModel.loadCashSkinIndex()
        })
    }

    private class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {
        }
    }

    private class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
        }
    }

    /**
     * Observer for login events that takes no action. One lazy instance is shared by every
     * registration.
     */
    class ZbLoginObserver : Observer<Any?> {
        override fun onChanged(data: Any?) {
        }

        companion object {
            val instance: ZbLoginObserver by lazy {
                ZbLoginObserver()
            }
        }
    }

    class ToastClickListener : View.OnClickListener {

        companion object {
            /**
             * The property getter is renamed for the JVM because its default name, getInstance,
             * would clash with the explicit getInstance() below.
             */
            @get:JvmName("lazyInstance")
            private val instance: ToastClickListener by lazy {
                ToastClickListener()
            }

            fun getInstance(): ToastClickListener {
                return instance
            }
        }

        override fun onClick(view: View) {
            // Tapping the floating price only shows a toast, with no request.
            ToastUtil.showToast("即将领取下一张次日${replaceText("rw_r")}${replaceText("rw_w")}")
        }
    }

    /**
     * Keep-alive task observer with no action, shared through one lazy instance.
     */
    class DoubleCountObserver : Observer<RespDTO<ArrayList<YwKeepAliveTaskData>>> {
        override fun onChanged(t: RespDTO<ArrayList<YwKeepAliveTaskData>>?) {

        }

        companion object {
            val instance: DoubleCountObserver by lazy {
                DoubleCountObserver()
            }
        }
    }

    var isActive: Boolean = false

    var listOffset: Int = 0

    var skinIndex: Int = 0

    var layoutMode: Int = 0

    /**
     * Records which feed-ad dialog opened last: false after a Csj dialog, true after a Gdt one.
     */
    var enabled: Boolean = true

    private val items: Array<String> = emptyArray()

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The factory is forced non-null, so a null from HomeModelFactory throws when the view
        // model is created.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    /**
     * Sends the user profile to ZbSdk with the OAID saved as the token, the same as
     * prepareZbSdkAndRun. The returned token is discarded and no task step follows.
     */
    fun uploadUserInfo() {
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val extra = JsonObject()
        extra.addProperty("userid", TokenManager.getUseID())
        extra.addProperty("name", TokenManager.getNickname())
        extra.addProperty("head_img", TokenManager.getHeadimgurl())
        extra.addProperty("oaid", DeviceIdUtils.getOaid())
        extra.addProperty("openid", TokenManager.getOpenid())


        ZbSdk.getInstance().loadUserInfoWithCallback(extra.toString()) { }
    }

    /**
     * 刷新
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // Returns early only when both the OAID and the device id are empty. One of them is enough
        // to ask for tasks.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) return
        // Asks for page 1 with up to 100 tasks, and the answer goes to MokuTaskCallback.
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, MokuTaskCallback(Ref.ObjectRef()))

    }

    override fun initListener() {

    }

    /** Moku's task list answer, handed on as the list of tasks ([oSuccess]) or the failure ([oError]). */
    open class CpaTaskCallback : ApiDataCallBack<ClientSampleTaskDataList> {
        /**
         * A null payload reaches oSuccess as null rather than an empty list.
         */
        override fun success(code: Int, data: ClientSampleTaskDataList?) = oSuccess(data?.list)

        /**
         * The error code is dropped, and only the message is wrapped in a Throwable.
         */
        override fun error(code: Int, message: String?) = oError(Throwable(message))

        open fun oSuccess(data: MutableList<CPATaskBean>?) {}

        open fun oError(throwable: Throwable?) {}
    }


    /**
     * Reads the stored cash index so anonymous callbacks can reach it through the fragment
     * reference.
     */
    private fun getCashIndexData(fragment: OperationHomeSkin2Fragment): YwCashIndexData? = fragment.cashIndexData

    private fun setPage(fragment: OperationHomeSkin2Fragment, value: Int) {
        // Writes the page field before a big-video request.
        fragment.page = value
    }

    /** A watched video lets the next index answer open the pre-task dialog again. */
    private fun setRewardGranted(fragment: OperationHomeSkin2Fragment, value: Boolean) {
        fragment.canRefresh = value
    }

    private fun setDoubleCardAmount(fragment: OperationHomeSkin2Fragment, value: String) {
        fragment.doubleCardAmount = value
    }

    /**
     * Runs task step step on fragment through prepareZbSdkAndRun.
     */
    private fun showRewardStep(fragment: OperationHomeSkin2Fragment, step: Int) = fragment.prepareZbSdkAndRun(step)

    /** A new task of [type] in place of the offered one. */
    private fun changeTask(type: Int) = prepareZbSdkAndRun(type)

    /**
     * Fetches recommended tasks and opens the matching dialog.
     */
    private fun callLoadRecommendList(type: Int) = loadRecommendList(type)

    /**
     * Refills the task list without opening a dialog.
     */
    private fun callLoadRecommendListRetry(type: Int) = loadRecommendListRetry(type)

    /** Reloads the cash index after the newcomer video. */
    private fun refreshFragment() = viewModel.loadCashIndex()

    /** Shows the newcomer result for [data] after its video. */
    private fun callL2(data: YwCashIndexData) = showNewerDialog(data)

    /** Offers the newcomer cash bonus; its button plays the reward video. */
    private fun showCashBonusDialog(data: YwCashIndexData) {
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, NewerRewardDialogCallback(data))
    }

    /** The amount kept for the double-card and task-offer dialogs. */
    private val amount: String
        get() = doubleCardAmount

    /**
     * Reads the same kept amount as amount. TaskDataObserver parses it with BigDecimal for types 1
     * and 3.
     */
    private val keyword: String
        get() = doubleCardAmount

    /** The skin config's rule step (also kept under "skin_current_step") and task step. */
    private var ruleStep = 0
    /**
     * Task step from the latest skin config answer, written by setZ.
     */
    private var taskStep = 0

    private fun setY(step: Int) {
        // Stores the rule step. loadSkinConfig reads it back through getY to save it under
        // "skin_current_step".
        ruleStep = step
    }

    private fun getY(): Int = ruleStep

    private fun setZ(step: Int) {
        // Stores the task step from the skin config answer.
        taskStep = step
    }


}
