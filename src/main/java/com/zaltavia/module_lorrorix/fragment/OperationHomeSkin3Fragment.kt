/*
 * Runs a reward home page. Responses from HomeViewModel LiveData and direct Retrofit calls decide
 * which of many dialogs to show, and dialog buttons start reward videos or further requests. The
 * central loop is loadCashSkinIndex: its cashSkinIndexEvent result reaches applySkinData, which
 * either prompts the next pre-task or goes through showStep, loadTaskDetail and the
 * taskDetailEvent observer to a concrete task or to the recommended list that TaskListSubscriber
 * handles. Many flows end by calling loadCashSkinIndex again, directly, through EventBus code
 * 17001 or from onVisible, so the page re-reads server state after each step. Private fields carry
 * state between these asynchronous steps: amount must be set before showStep for task types 1 and
 * 3, canShow and gdtAdLoaded gate automatic pre-task prompts, enabled alternates which ad loader
 * runs first, and cashed and cashPending mark a video that has just ended.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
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
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.loader.AdLoader
import java.math.BigDecimal
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import ad.duoyou.DuoyouAdManager
import shared.base.module.helper.CloseConfirmHelper
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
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
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.util.AdLogUtils
import com.base.ad.helper.AdManager
import ad.duoyou.AdConfig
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
import app.runtime.AppConfig
import android.annotation.SuppressLint
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import app.core.ad.loader.AdLoader as FloatingWindow
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.frame.common.event.EventMessage
import app.api.AppApi
import kotlin.jvm.internal.Ref
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import ad.duoyou.VoiceRewardManager
import ad.duoyou.ContactServiceManager
import java.util.ArrayList
import android.widget.ImageView
import android.widget.LinearLayout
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
import android.app.Activity
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.router.RouteNavigator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.UpdateDialog
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.entity.TaskList
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.Utils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

/**
 * One fragment instance holds all the flow state in plain fields. Network, ad and dialog callbacks
 * run later and in any order, so a callback may see amount, canShow, cashed or balanceResponse
 * already changed by another flow. Read a field inside the callback that needs it rather than
 * assuming the value it had when the request started.
 */
class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Receives the recommended-task page requested by loadDyRecommendList. type is the task type
     * that showStep started with, and it chooses how the prices are built. As an inner class it
     * reads the fragment's amount field when the response arrives, not when the request was sent,
     * so amount has to be set before the chain begins.
     */
    inner class TaskListSubscriber(private val type: Int) : BaseObserver<DyTaskData>() {
        override fun onNext(t: DyTaskData) {

            // An empty list and a failed request (see onError) give the same no-task toast, so the
            // user cannot tell them apart, and neither case opens a dialog.
            if (t.data.isEmpty()) {
                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
            } else {
                // Tasks already in progress are listed instead of offering a new one
                val data = t.data.filter { it.attending == 1 }
                // When at least one task is in progress, only those tasks are listed and the
                // get-task dialog is not offered at all. A user therefore gets no new random task
                // while an earlier one is unfinished.
                if (data.isNotEmpty()) {
                    // An open copy of the in-progress dialog is closed before a new one opens, so
                    // repeated responses replace the dialog instead of stacking copies. The same
                    // dismiss-then-show pattern guards every dialog in this class.
                    if (OperationGetTaskIngDialog1.getDialog()?.isShowing == true) {
                        OperationGetTaskIngDialog1.getDialog()?.dismiss()
                    }
                    OperationGetTaskIngDialog1.show(requireContext(), object :
                        OperationGetTaskIngDialog1.OnClick {
                        // loadData receives the dialog's RecyclerView. The shared adapter2 is
                        // attached to it and is handed only the in-progress tasks through setList.
                        override fun loadData(recyclerView: RecyclerView) {
                            recyclerView.adapter = adapter2
                            adapter2.setList(data)
                        }

                        // refresh asks for the list again through reloadDyRecommendList with the
                        // same type. That method updates adapter2 in place and opens no new
                        // dialog.
                        override fun refresh() {
                            reloadDyRecommendList(type)
                        }
                    })
                } else {
                    // One task is drawn uniformly at random; with 4 tasks the index is 0, 1, 2 or
                    // 3. The empty case was handled above, so the range here always holds at least
                    // one value.
                    val randomIndex = (0 until t.data.size).random()
                    val busData = t.data[randomIndex]

                    if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                        OperationGetTaskDialog.getDialog()?.dismiss()
                    }
                    // The five strings start empty and the when below fills them. Only types 1 and
                    // 3 set postTitle and postContext, and only those types open the tips dialog
                    // that reads them.
                    var oldPrice = ""
                    var newPrice = ""
                    var subPrice = ""
                    var postTitle = ""
                    var postContext = ""

                    // Prices come from strings. BigDecimal throws NumberFormatException if
                    // member_income_desc or amount is not numeric. Types not listed leave all
                    // five strings empty.
                    when (type) {
                        // For type 0, old and new price are the same string, so subPrice is a zero
                        // difference. BigDecimal keeps the scale, so "1.50" minus "1.50" gives
                        // "0.00".
                        0 -> {
                            oldPrice = busData.first_trial.member_income_desc
                            newPrice = busData.first_trial.member_income_desc
                            subPrice =
                                (BigDecimal(oldPrice) - BigDecimal(newPrice)).toString()

                        }
                        // Type 4 builds the same prices as type 0. The two types also share the
                        // direct-jump branch in acquire below, so their empty postTitle and
                        // postContext are never shown.
                        4 -> {
                            oldPrice = busData.first_trial.member_income_desc
                            newPrice = busData.first_trial.member_income_desc
                            subPrice =
                                (BigDecimal(oldPrice) - BigDecimal(newPrice)).toString()

                        }
                        1 -> {
                            // With amount "5" and income "1.5", subPrice is "3.5".
                            oldPrice = amount
                            newPrice = busData.first_trial.member_income_desc
                            subPrice =
                                (BigDecimal(oldPrice) - BigDecimal(newPrice)).toString()
                            // The title and context strings come from ReplaceLetterUtils keys and
                            // literal text. They reach the user only through YwCplTaskTipsDialog
                            // in acquire.
                            postTitle =
                                "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                            postContext = "新用户补贴"

                        }
                        3 -> {
                            // With amount "2" and income "1.5", oldPrice is "3.5" and subPrice is
                            // "2".
                            oldPrice =
                                (BigDecimal(amount) + BigDecimal(busData.first_trial.member_income_desc)).toString()
                            newPrice = busData.first_trial.member_income_desc
                            subPrice = "$amount"

                            postTitle =
                                (ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
                            postContext = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")

                        }
                    }

                    // The dialog receives the type, the fixed value 3, the product icon, the
                    // title, and oldPrice in both price slots. For type 3 it therefore shows the
                    // stored amount plus the task income, while newPrice and subPrice reach only
                    // the tips dialog.
                    OperationGetTaskDialog.show(
                        requireContext(),
                        type,
                        3,
                        busData.product_icon,
                        busData.title,
                        oldPrice.toString(),
                        oldPrice.toString(),
                        true,
                        object :
                            OperationGetTaskDialog.OnClick {
                            // acquire splits by type. Types 0 and 4 close the dialog and open the
                            // task detail straight away through DyAdApi with the user id and
                            // advert_id. Other types open the tips dialog on top, and its
                            // BannerTipsCallback makes the same jump and closes this dialog.
                            override fun acquire() {
                                if (type == 0 || type == 4) {
                                    if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                        OperationGetTaskDialog.getDialog()?.dismiss()
                                    }
                                    DyAdApi.getDyAdApi().jumpAdDetail(
                                        requireContext(),
                                        TokenManager.useID.toString(),
                                        busData.advert_id
                                    )
                                } else {
                                    if (YwCplTaskTipsDialog.getDialog()?.isShowing == true) {
                                        YwCplTaskTipsDialog.getDialog()?.dismiss()
                                    }
                                    YwCplTaskTipsDialog.show(
                                        requireContext(), oldPrice, newPrice, subPrice, postTitle,
                                        postContext, BannerTipsCallback(busData)
                                    )
                                }
                            }

                            // exchange does not pick another task from this list. It sends a fresh
                            // loadDyRecommendList for the same type, so the next task is drawn at
                            // random from a new response by a new TaskListSubscriber.
                            override fun exchange() {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                loadDyRecommendList(type)
                            }
                        })


                }
            }

        }

        /**
         * Runs super.onError first so BaseObserver's own handling is kept, then shows the same
         * toast as an empty list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }

    }

    /**
     * Click handler for YwCplTaskTipsDialog, used for task types other than 0 and 4. It holds the
     * chosen task so that the tips dialog's button opens that task's detail page.
     */
    inner class BannerTipsCallback(private val busData: DyTaskData.BusData) :
        YwCplTaskTipsDialog.MoguTipsDialog {
        /**
         * Closes the get-task dialog that is still open under the tips dialog, then opens the task
         * detail. The tips dialog is not dismissed here.
         */
        override fun onclick() {
            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                OperationGetTaskDialog.getDialog()?.dismiss()
            }

            DyAdApi.getDyAdApi()
                .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
        }

        /**
         * Leaves the banner frame empty, so the tips dialog shows no ad in it.
         */
        override fun getBanner(flBanner: FrameLayout) {}
    }

    /**
     * Button handler of the newcomer dialog opened by forwardCashIndex. cashData is the cash index
     * response whose min and balance bonus values fill the result dialog after the video.
     */
    inner class NewerRewardCallback(private val cashData: YwCashIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            // isReward is local to one acquire call. Each click therefore starts unrewarded, and a
            // reward from an earlier video cannot unlock a later close.
            var isReward = false

            // The loading dialog stays up until a show, reward, completion, close or failure
            // callback below cancels it. A close without a reward leaves the newcomer dialog open
            // so the user can try again.
            LoadingDialog.show(requireContext())
            AdLoader(requireActivity()).apply {
                setAdLoadListener(object : AdLoader.AdLoadListener {
                    // Reports each ad request with its advert id and the value 1. A null advertId
                    // throws at the !!.
                    override fun onLoad(advertId: String?) {
                        ReportManager.reportAdRequest(advertId!!, 1)
                    }
                })
                setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        isReward = true
                    }

                    // Every network's close handler keeps the same rule: dismiss the dialog, then
                    // call dispatchTasks and showNewerResultDialog, but only if a reward callback fired
                    // first. Otherwise it shows a toast and the dialog stays open.
                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            showNewerResultDialog(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoClick() {

                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsReward() {
                        isReward = true
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            showNewerResultDialog(cashData)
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

                    // The reward flag comes from info. A null info throws NullPointerException at
                    // the !!, and a false flag sends the close handler to the toast branch.
                    override fun onSigmobReward(info: WindRewardInfo?) {
                        isReward = info?.isReward!!

                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            showNewerResultDialog(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onSigmobClick() {

                    }

                    override fun onSigmobComplete() {

                    }

                    // A load failure runs the reward path without any video: the newcomer dialog
                    // closes, dispatchTasks runs and the result dialog appears with cashData.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        if (OperationNewerDialog.getDialog()?.isShowing == true) {
                            OperationNewerDialog.getDialog()?.dismiss()
                        }
                        dispatchTasks()
                        showNewerResultDialog(cashData)
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtVideoClick() {

                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onGdtReward() {
                        isReward = true
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            showNewerResultDialog(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduReward() {
                        isReward = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isReward) {
                            if (OperationNewerDialog.getDialog()?.isShowing == true) {
                                OperationNewerDialog.getDialog()?.dismiss()
                            }
                            dispatchTasks()
                            showNewerResultDialog(cashData)
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduVideoClick() {

                    }

                    override fun onBaiduVideoComplete() {

                    }
                })
                // Nothing is requested until this call, so both listeners must be attached before
                // it.
                loadRewardVideo()
            }

        }
    }

    /**
     * Companion members are static. They are shared by every instance of this fragment and keep
     * their values when an instance is destroyed and recreated.
     */
    companion object {
        /**
         * Both count() and getCount() read countdownSeconds, and both setLevel and setCount write
         * it, so the two setters overwrite each other's value.
         */
        var countdownSeconds: Int = 30

        fun count() = countdownSeconds

        @JvmStatic fun newInstance(): OperationHomeSkin3Fragment {
            val fragment = OperationHomeSkin3Fragment()
            return fragment
        }

        fun setLevel(level: Int) {
            countdownSeconds = level
        }

        @JvmField
        var count = 0
        var currentTab: Int = 0
        fun getCount(): Int {
            return countdownSeconds
        }

        fun setCount(count: Int) {
            countdownSeconds = count
        }
        var awardDuration = 0
    }

    private var firstIndex: Int = 0

    private var index: Int = 0

    private var isShowAward: Boolean = true

    private var countTime: Int = 0

    private var memCount: Int = 0

    private var isPause: Boolean = false

    private var svgaParser: SVGAParser? = null

    private var indexData: YwCashIndexData? = null

    /**
     * Last skin index body. setSkinIndexData stores it in the cashSkinIndexEvent observer, and the
     * really-award dialog reads it back to re-run applySkinData without a new request.
     */
    private var skinIndexData: YwCashSkinIndexData? = null

    private var initWithdrawDialog1 = false

    private var anim = 1

    private var isLoadedTimeSkin: Boolean = true

    private var isShowWithdraw1: Boolean = false

    private var isThirdAdClick: Boolean = false
    /**
     * Gates the dialogs of the cashIndexEvent observer. doubleCardEvent and bigSignVideoEvent
     * clear it through setAwaitingResult, and each cash index response sets it back to true.
     */
    var isFirstLoad: Boolean = true

    private var isReqError = false

    private var isChange = false

    private var cashAmount = ""

    //精品推荐
    private var adapter2 = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    private var pageSize = 10

    private var page = 1

    private var isNeedFirstPrize: Boolean = false

    private var thirdTaskCount: Int = 0

    private var reqWithdrawCount: Int = 0

    private var mGoldAmount: Int = 0

    private var animDuration = 800L

    private var clickCSJCount: Int = 0

    private var floatingWindow: FloatingWindow1? = null

    private var headerView: View? = null

    private var isCanDrawCount = false

    private var startAnimator: Disposable? = null

    private var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())

    private var isFirstInterstitial = true

    private var isFirstExpress = true

    private var isFirstReward = true

    private var isFirstFeed = true

    private var csjClickLimit = 3

    private var rewardVideoLimit = 10

    private var feedAdInterval = 5

    private var expressAdInterval = 5

    private var nowBoxCoin = 0

    private var nextBoxCoin = 0

    private var finalBoxCoin = 0

    private var clickCount = 0

    private var totalCoin = 0

    private var signDays = 0

    private var withdrawCount = 0

    var videoCount = 0

    var taskCount = 0

    private var feedCount = 0

    private var expressCount = 0

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    private var expressView: View? = null

    private var adContainer: ViewGroup? = null

    private var isPreTaskCompleted = false

    /**
     * Requested through RxPermissions before a reminder is added in the result dialogs or shown in
     * the STATUS101 dialog. It is public so the nested consumer can read it through
     * this@OperationHomeSkin3Fragment.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    /**
     * Requested before the taskDetailEvent observer falls back to the recommended list. It is also
     * requested, through the public permissions alias, before each task-wall branch of jump id 54.
     */
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * Reports the pending pre-task as done with the flag false, the path taken when no ad could be
     * shown. A successful answer sets canShow and reloads the skin index, so the next pre-task
     * prompt can open at once.
     */
    private fun completePreTaskWithoutAd(wait_get: YwCashSkinIndexData.Wait_get) {
        // Cancels the loading dialog that applySkinData opened before the ad attempt.
        LoadingDialog.cancel()
        // MD5Coder.encode signs the params followed by their length. A 12-character params string
        // is signed as those 12 characters followed by "12".
        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getCompletePreTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                // Only onNext is overridden, so a failed request neither sets canShow nor reloads
                // the skin index here.
                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    canShow = true
                    viewModel.loadCashSkinIndex()
                }
            })
    }

    /**
     * Loads a CSJ download feed ad for the dialog. Without an ad config on the first attempt
     * (count == 1) it falls back to GDT; otherwise the pre-task is completed right away.
     */
    private fun loadCsjFeedAd(count: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        // csjAdId is read from the cached dialog ad config stored in SPUtils under
        // ad_express_dialog_new.
        var csjAdId = ""
        val adConfigJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no cached config, the method returns at once: no ad is requested, there is no
        // fallback to the other loader, and no completion request is sent.
        if (adConfigJson != null && adConfigJson.isNotEmpty()) {
            val adConfig = JsonUtils.fromJson(adConfigJson, AdConfig2Data.BusData::class.java)
            var styleList = adConfig.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (null != styleList) {
                // Neither loop breaks on a match. If several styles carry style_id "40", the last
                // one's ads are used, and if several ads carry ad_id "1", the last code wins. A
                // matching style with null ads throws at the !!.
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        ads = styleList[i].ads!!
                    }
                }
            }
            if (null != ads) {
                for (j in ads.indices) {
                    if (ads[j].ad_id == "1") {
                        csjAdId = ads[j].code!!
                    }
                }
            } else {
                // count is 1 on the first attempt from applySkinData and 2 on the fallback. The
                // two loaders therefore call each other at most once before completing the
                // pre-task without an ad.
                if (count == 1) {
                    loadGdtNativeAd(2, wait_get)
                } else {
                    // On the second attempt the pre-task is completed with the flag false and no
                    // ad, the same request that completePreTaskWithoutAd sends.
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canShow = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
                return
            }
        } else {
            return
        }
        // AdManagerHolder may hand back no manager. In that case adNative stays null, no feed
        // request is made and neither callback below runs.
        val adManager = AdLogUtils.AdManagerHolder.get()
        var adNative: TTAdNative? = null //存储请求广告的实例数据
        if (adManager != null) {
            adNative = adManager.createAdNative(requireContext())
        }
        if (adNative != null) {
            adNative.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(csjAdId) //广告位id
                    .setImageAcceptedSize(640, 320) //期望图片的宽高，单位px。代表feed广告大图的尺寸。
                    .setAdCount(3) //请求广告数量为1到3条
                    .build(),
                object : TTAdNative.FeedAdListener {
                    // A load error follows the same count rule as a missing config: fall back to
                    // loadGdtNativeAd on the first attempt, otherwise complete the pre-task
                    // without an ad.
                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString()) //错误码
                        Log.e("onADLoadErrorcsj--->", message ?: "") //错误信息
                        if (count == 1) {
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
                                        canShow = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        //广告加载成功的回调
                        val filterList = ArrayList<TTFeedAd>()
                        // Drops each ad whose title is contained in what
                        // AppInfoUtils.getAllAppName returns. The name list is fetched again for
                        // every ad in the loop.
                        for (ad in ads) {
                            val appName = AppInfoUtils.getAllAppName(requireContext())
                            if (!appName.contains(ad.title)) {
                                filterList.add(ad)
                            }
                        }
                        if (filterList.isNotEmpty()) {
                            //下载是4  url是2
                            var result = false
                            var csjAd: TTFeedAd? = null
                            // Takes the first remaining ad whose interaction type is
                            // TTAdConstant.INTERACTION_TYPE_DOWNLOAD. Only such an ad is shown in
                            // OperationCsjJszDialog, and a list without one counts as a failure
                            // below.
                            for (ad in filterList) {
                                if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                    csjAd = ad
                                    result = true
                                    break
                                } else {
                                    result = false
                                }
                            }
                            // After this loader shows an ad, enabled becomes false, so the next ad
                            // pre-task in applySkinData tries loadGdtNativeAd first.
                            // loadGdtNativeAd sets it back to true, so the two loaders alternate
                            // between prompts.
                            if (result) {
                                LoadingDialog.cancel()
                                if (OperationCsjJszDialog.dialog?.isShowing == true)
                                    OperationCsjJszDialog.dialog?.dismiss()
                                OperationCsjJszDialog.show(requireContext(), wait_get, csjAd!!)
                                enabled = false
                            } else if (count == 1) {
                                loadGdtNativeAd(2, wait_get)
                            } else {
                                completePreTaskWithoutAd(wait_get)
                            }
                        } else if (count == 1) {
                            loadGdtNativeAd(2, wait_get)
                        } else {
                            completePreTaskWithoutAd(wait_get)
                        }
                    }
                })
        }
    }

    /**
     * Loads a GDT native app ad for the dialog. Without an ad config on the first attempt
     * (count == 1) it falls back to CSJ; otherwise the pre-task is completed right away.
     */
    private fun loadGdtNativeAd(count: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        // gdtAdId comes from the same cached config and style "40" as in loadCsjFeedAd, but from
        // the ads entry with ad_id "2". Here too the last match wins.
        var gdtAdId = ""
        val adConfigJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfigJson != null && adConfigJson.isNotEmpty()) {
            val adConfig = JsonUtils.fromJson(adConfigJson, AdConfig2Data.BusData::class.java)
            var styleList = adConfig.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (null != styleList) {
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        ads = styleList[i].ads!!
                    }
                }
            }
            if (null != ads) {
                for (j in ads.indices) {
                    if (ads[j].ad_id == "2") {
                        gdtAdId = ads[j].code!!
                    }
                }
            } else {
                // The same count rule as in loadCsjFeedAd, mirrored: the first attempt falls back
                // to loadCsjFeedAd with count 2, and the second completes the pre-task with the
                // flag false.
                if (count == 1) {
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
                                canShow = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
                return
            }

        } else {
            return
        }
        // The native ad request is bound to gdtAdId, and loadData(10) at the end asks for up to 10
        // ads. Results arrive in onADLoaded or onNoAD.
        val nativeAd = NativeUnifiedAD(requireContext(), gdtAdId,
            object : NativeADUnifiedListener {

                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    // Two filters run in order. Only app ads are kept, then those whose
                    // appMiitInfo.appName is contained in what AppInfoUtils.getAllAppName returns
                    // are dropped.
                    val list = ArrayList<NativeUnifiedADData>()
                    for (ad in adList) {
                        if (ad.isAppAd) {
                            list.add(ad)
                        }
                    }
                    val filterList = ArrayList<NativeUnifiedADData>()
                    for (ad in list) {
                        val appName = AppInfoUtils.getAllAppName(requireContext())
                        if (!appName.contains(ad.appMiitInfo.appName)) {
                            filterList.add(ad)
                        }
                    }
                    if (filterList.isNotEmpty()) {
                        var result = false
                        var gdtAd: NativeUnifiedADData? = null
                        // Every entry of filterList already passed the isAppAd check, so the loop
                        // picks the first one.
                        for (ad in filterList) {
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)
                            if (ad.isAppAd) {
                                gdtAd = ad
                                result = true
                                break
                            } else {
                                result = false
                            }
                        }
                        if (result) {
                            LoadingDialog.cancel()
                            if (OperationGdtJszDialog.dialog?.isShowing == true)
                                OperationGdtJszDialog.dialog?.dismiss()
                            OperationGdtJszDialog.show(requireContext(), wait_get, gdtAd!!)
                            // After this loader shows an ad, enabled becomes true, so the next ad
                            // pre-task tries loadCsjFeedAd first.
                            enabled = true
                        } else if (count == 1) {
                            loadCsjFeedAd(2, wait_get)
                        } else {
                            completePreTaskWithoutAd(wait_get)
                        }
                    } else if (count == 1) {
                        loadCsjFeedAd(2, wait_get)
                    } else {
                        completePreTaskWithoutAd(wait_get)
                    }
                }

                // No ad follows the count rule: loadCsjFeedAd on the first attempt, completion
                // with the flag false on the second.
                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                    )
                    if (count == 1) {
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
                                    canShow = true
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }

            })
        nativeAd.loadData(10)
    }

    /**
     * 获取第三方推荐任务列表
     */
    private fun loadDyRecommendList(type: Int) {
        // map is used only to build the signature. MD5Coder.generateSignature signs device_ids,
        // device_type, media_id and user_id with the app secret from DuoyouAdManager, and the same
        // values are then sent as separate request arguments.
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.useID.toString()
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        // Each call asks for page 1 with 10 items, and each response goes to a new
        // TaskListSubscriber carrying the same type.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.useID.toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(TaskListSubscriber(type))
    }

    /**
     * 重新获取第三方推荐任务列表
     */
    private fun reloadDyRecommendList(type: Int) {
        // Sends the same signed request as loadDyRecommendList, but the answer only updates
        // adapter2 inside the open in-progress dialog and opens nothing.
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
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<DyTaskData>() {
                    override fun onNext(t: DyTaskData) {
                        // Type 1 replaces the rows with the new page. Any other type appends the
                        // page after the rows already shown, so repeated refreshes for those types
                        // keep adding rows.
                        if (type == 1) adapter2.setList(t.data) else adapter2.addData(t.data)
                    }
                })
    }

    /**
     * 加载弹窗模板广告
     */
    private fun loadExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout,
                              fl_container_csj: FrameLayout) {
        // The express ad manager is built on the activity that ActivityManager reports as current,
        // not on this fragment's activity reference. Both close listeners do nothing.
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setOnCsjCloseListener(object : DialogNativeExpressManager.OnCsjCloseListener { override fun onClose() {} })
        manager.setOnGdtCloseListener(object : DialogNativeExpressManager.OnGdtCloseListener { override fun onClose() {} })
        manager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private var level = 0

    private var retryIndex = 0

    private var adRetryCount = 0

    private var adStyleId = 0

    private var adCount = 0

    private var adCount2 = 0

    private var taskIndex = 0

    var pageIndex = 0

    private var scrollOffset = 0

    private var rewardIndex = 0

    private var adShown = false

    private var adShown2 = false

    /**
     * Holds the skin index's task_auto_get flag, written through setShown, and a tap on the svg
     * view sets it to true. applySkinData and the dialog buttons copy it into canShow.
     */
    private var gdtAdLoaded = false

    private var csjAdLoaded = false

    var isRefreshing = false

    var isLoaded = false

    private var hasShownNewer = false

    /**
     * Gates the automatic pre-task prompts in applySkinData. Explicit reloads set it to true first
     * (svg tap, completed pre-task, withdraw video), and applySkinData resets it to gdtAdLoaded
     * after every run.
     */
    private var canShow = true

    private var isFirstResume = true

    private var floatingOffset = 0

    private var floatView: View? = null

    /**
     * Runs from applySkinData when the pre-tasks are complete, the cash bonus is on and
     * has_tomorrow_cash is false. It records key_operation_skin_newer_video as true in SPUtils
     * before showing the dialog with max_cash_bonus. Both Click callbacks are empty, so this
     * dialog starts no request.
     */
    private fun showNewerDialog(ywCashSkinIndexData: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        if (OperationNewerDialog.dialog?.isShowing == true)
            OperationNewerDialog.dialog?.dismiss()
        OperationNewerDialog.show(requireContext(), ywCashSkinIndexData.max_cash_bonus, object : OperationNewerDialog.Click {
            override fun loadNormalFeedAd() {
            }

            override fun takeReward() {
            }
        })
    }

    private var cashIndexData: YwCashIndexData? = null

    /**
     * Set to true after the withdraw pre-task video ends. applySkinData reads it once to route to
     * showStep, then clears it, and the scanOrderEvent observer also clears it.
     */
    private var cashed = false

    private var nextCanShow = false

    private var position = 0

    private var contentView: View? = null

    private var loaded = false

    /**
     * When true, applySkinData tries loadCsjFeedAd first for ad pre-tasks; when false, it tries
     * loadGdtNativeAd first. The two loaders flip it after showing an ad, and setEnabled lets
     * callers set it directly.
     */
    private var enabled = true

    private var startPage = 1

    private var withdrawPending = true

    private var cash = ""

    private var count = 0

    private var state = 0

    val permissions: Array<String> = storagePermissions

    /**
     * Claims a skin award in two chained requests: a fresh token first, then skinGetAward with a
     * key derived from that token. isReward false sends nothing and only shows the claim-failed
     * toast.
     */
    fun getSkinAward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(dto: RespDTO<SkinTokenData>) {
                        // the award key is derived from the server token by two SHA-256 rounds
                        val tokenHash = MD5Coder.getSHA256StrJava(dto.data.busData.token).substring(10, 40)
                        // tokenHash is characters 10 to 39 (30 characters) of the first digest,
                        // and awardKey is characters 10 to 49 (40 characters) of the digest of
                        // tokenHash. The key is sent in SkinCanAwardReq together with id and type.
                        val awardKey = MD5Coder.getSHA256StrJava(tokenHash).substring(10, 50)
                        val awardParams = RetrofitManager.getInstance().getParams(SkinCanAwardReq(id, type, awardKey))
                        val awardBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), awardParams)
                        val awardSign = MD5Coder.encode(awardParams + awardParams.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(awardSign, awardBody)
                            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(award: RespDTO<SkinAwardData>) {
                                    // coin_status -3 and -1 show a toast and reload the skin
                                    // config. -2 and 0 show the coin dialog and reload the config
                                    // when it completes. Any other status does nothing.
                                    when (award.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinConfig()
                                        }
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinConfig()
                                        }
                                        -2, 0 -> {
                                            AccountDialog3_2.show(requireContext(), 1, award.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    loadSkinConfig()
                                                }

                                                // The coin dialog asks for an express ad in its four
                                                // frames, and loadExpressAd fills them.
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    loadExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }
                                            })
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    // logs in to the task SDK first when no token is present yet
    private fun showStep(type: Int) {
        // An empty task SDK token or an empty imei in AppConfig both send the flow through login.
        // The OAID is saved as the SDK token and the user's id, name, avatar, OAID and openid are
        // sent as JSON.
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val reqParam = JsonObject()
            reqParam.addProperty("userid", TokenManager.useID)
            reqParam.addProperty("name", TokenManager.nickname)
            reqParam.addProperty("head_img", TokenManager.headimgurl)
            reqParam.addProperty("oaid", DeviceIdUtils.getOaid())
            reqParam.addProperty("openid", TokenManager.openid)
            // loadTaskDetail runs only after the login callback has saved the returned token. Its
            // answer, like the one in the else branch, arrives in the taskDetailEvent observer.
            ZbSdk.getInstance().loadUserInfoWithCallback(reqParam.toString()) {
                TokenManager.saveZBToken(it)
                getHomeViewModel(this).loadTaskDetail(type)
            }
        } else {
            mViewModel.loadTaskDetail(type)
        }
    }

    /**
     * Chooses the next step from one skin index response; forwardSkinData and showSkinData both
     * lead here. It either offers the newcomer bonus, refreshes, starts a task type through
     * showStep, or prompts the first pending pre-task.
     */
    private fun applySkinData(b: YwCashSkinIndexData) {
        // pre_tasks.complete separates the two halves. When complete, the cash_bonus flag chooses
        // between the newcomer offer and the double-card task path. Otherwise the svg view is
        // shown and, if allowed, the first pending pre-task is prompted.
        if (b.pre_tasks.complete) {
            if (b.cash_bonus) {
                // A true has_tomorrow_cash skips the newcomer dialog and calls refreshData
                // instead.
                if (!b.has_tomorrow_cash) {
                    showNewerDialog(b)
                } else {
                    mViewModel.refreshData()
                }
            } else {
                // cashed is true only after the withdraw-video flow below. Then double_card_amount
                // "0" starts task type 0, and any other value, such as "1.2", stores "1.2" in
                // amount and starts type 3. amount is stored first because the type 3 flows add it
                // to the task income.
                if (cashed) {
                    amount = b.double_card_amount
                    if (b.double_card_amount == "0") {
                        showStep(0)
                    } else {
                        showStep(3)
                    }
                    // Clearing cashed makes this branch run once per withdraw video. Later
                    // responses with the same data call refreshData.
                    cashed = false
                } else {
                    mViewModel.refreshData()
                }
            }
        } else {
            // requireView throws when the fragment has no view, so a skin index response must not
            // reach this branch after onDestroyView.
            var svg = requireView().findViewById<SVGAImageView>(R.id.svg)
            svg.visibility = View.VISIBLE
            // With canShow false no prompt opens. The last line of this method resets canShow to
            // gdtAdLoaded, so the next response prompts again only if task_auto_get is true or a
            // caller sets canShow beforehand.
            if (canShow) {
                // Only the first pending pre-task is handled. Its action chooses the prompt, and
                // actions other than 1 to 4 show nothing.
                if (b.pre_tasks.wait_get.isNotEmpty()) {
                    when (b.pre_tasks.wait_get[0].action) {
                        1 -> {
                            if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                                OperationOpenPermissionDialog.dialog?.dismiss()
                            }

                            OperationOpenPermissionDialog.show(requireContext(), b.pre_tasks.wait_get[0])
                        }
                        // Actions 2 and 3 both show an app ad dialog. Any earlier loading dialog
                        // is cancelled and a new one shown while the loaders run, and enabled
                        // picks which loader runs first with count 1.
                        2 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (enabled) {
                                loadCsjFeedAd(1, b.pre_tasks.wait_get[0])
                            } else {
                                loadGdtNativeAd(1, b.pre_tasks.wait_get[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (enabled) {
                                loadCsjFeedAd(1, b.pre_tasks.wait_get[0])
                            } else {
                                loadGdtNativeAd(1, b.pre_tasks.wait_get[0])
                            }
                        }
                        // Action 4 shows the withdraw pre-task with its has and need values. Its
                        // buttons either play a reward video or claim the pre-task.
                        4 -> {
                            LoadingDialog.cancel()

                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                            }

                            OperationSkinHomeWithdrawDialog.show(requireContext(), b.pre_tasks.wait_get[0].has, b.pre_tasks.wait_get[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun playVideo() {
                                    // present is local to one playVideo click. Only onReward sets
                                    // it, and onAdClose continues only when it is set.
                                    var present = false
                                    LoadingDialog.show(requireContext())
                                    AdManager.loadRewardVideo(requireContext(), AdConfig.AdConfigProvider.rewardVideoId(), object : AdManager.AdListener {
                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            present = true
                                        }

                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (present) {
                                                // A rewarded close closes the dialog, marks the
                                                // fragment cashed, sets canShow and requests
                                                // loadDoubleCard(2). doubleCardEvent answers and
                                                // reloads the skin index, and applySkinData then
                                                // takes the cashed branch above.
                                                OperationSkinHomeWithdrawDialog.dialog?.isShowing?.let {
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing!!) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                }

                                                withdrawPending = false
                                                setCashed(this@OperationHomeSkin3Fragment, true)
                                                setCanShow(this@OperationHomeSkin3Fragment, true)
                                                getHomeViewModel(this@OperationHomeSkin3Fragment).loadDoubleCard(2)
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

                                        // An ad error runs the same steps as a rewarded close,
                                        // without any video.
                                        override fun onError() {
                                            LoadingDialog.cancel()

                                            OperationSkinHomeWithdrawDialog.dialog?.isShowing?.let {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing!!) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                            }
                                            withdrawPending = false
                                            setCashed(this@OperationHomeSkin3Fragment, true)
                                            setCanShow(this@OperationHomeSkin3Fragment, true)
                                            getHomeViewModel(this@OperationHomeSkin3Fragment).loadDoubleCard(2)
                                        }

                                        override fun onAdSkip() {
                                        }

                                        override fun onAdVideoBarClick() {
                                        }

                                    })
                                }

                                // Claiming sends the pre-task completion with the flag true, where
                                // the no-ad path sends false. The award dialog's refresh reloads
                                // the skin config, not the skin index.
                                override fun acquire() {
                                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.pre_tasks.wait_get[0].id.toInt(), true))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    val sign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                        .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                OperationPreWithdrawTaskAwardDialog.show(requireContext(), dto.data.busData.amount, object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                    override fun refresh() = loadSkinConfig()
                                                })
                                            }
                                        })
                                }
                            })
                        }
                    }
                }
            }
        }
        // Runs after every branch above, even when nothing was shown, so each skin index response
        // leaves canShow equal to task_auto_get unless the caller changes it again.
        canShow = gdtAdLoaded

    }

    private var showedAd = false

    private var step1Ad = false

    private var showedPrize = false

    /**
     * Last cash index body, stored by the cashIndexEvent observer through setCashIndexData and
     * read through getCashIndexData. STATUS7, STATUS8, STATUS102 and bigger_type 3 take
     * double_card_amount from it, not from the response being handled.
     */
    private var balanceResponse: YwCashIndexData? = null

    private var showedStep = false

    private var loadedStep = false

    private var loadedStep1 = false

    private var showedStep0 = false

    private var doubleTicket = 0

    private var countAd = 0

    private var doubleId = 0

    private var bavLayout: ViewGroup? = null

    private var isRefresh2 = false

    /**
     * Amount text read by the task flows for types 1 and 3, in TaskListSubscriber and the
     * taskDetailEvent observer. Those flows read it only when their responses arrive, so every
     * writer sets it before the showStep call that leads there.
     */
    private var amount = ""

    private var showedGive = false

    private var step = 0

    override fun getLayoutId(): Int = R.layout.fragment_operation_home_skin3

    /**
     * Maps the status of a cash index response to a dialog or a showStep call; refreshCashIndex is
     * its caller. A status without a case only runs the resets at the end.
     */
    private fun handleCashStatus(b: YwCashIndexData) {
        when (b.status) {
            YwStatusEnum.STATUS0.status -> {
                // Each true condition calls showStep(0) on its own: showedGive, and then either
                // sign page's enabled flag.
                if (showedGive) {
                    showStep(0)
                }
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()) {
                    showStep(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(requireContext(), b.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                        // acquire compares level with the TimeCountClickListener constants. Levels
                        // 1, 3 and 4 store today_amount and start task type 1, and only level 1
                        // also sets showedStep. Levels 2 and 5 request a double card with 1 or 2.
                        // Any other level does nothing, and showedGive is cleared in every case.
                        when (level) {
                            TimeCountClickListener.LEVER_1 -> {
                                amount = b.today_amount
                                showStep(1)
                                showedStep = true
                            }
                            TimeCountClickListener.LEVER_2 -> {
                                viewModel.loadDoubleCard(1)
                            }
                            TimeCountClickListener.LEVER_3 -> {
                                amount = b.today_amount
                                showStep(1)
                            }
                            TimeCountClickListener.LEVER_4 -> {
                                amount = b.today_amount
                                showStep(1)
                            }
                            TimeCountClickListener.LEVER_5 -> {
                                viewModel.loadDoubleCard(2)
                            }

                        }
                        showedGive = false
                    }
                })
            }
            YwStatusEnum.STATUS2.status -> {
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(requireContext(), b.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        // amount is set before showStep(1) so the forward step sees this
                        // response's today_amount.
                        amount = b.today_amount
                        showStep(1)
                    }
                })
            }
            YwStatusEnum.STATUS3.status -> {
                // STATUS3 shows no dialog. It stores today_amount and goes straight to task type
                // 1.
                amount = b.today_amount
                showStep(1)
            }
            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(requireContext(), b.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    override fun acquire() {
                    }
                })
            }
            YwStatusEnum.STATUS6.status -> {
                // bigger_type 0 shows nothing. Otherwise the tomorrow dialog's big button branches
                // on bigger_type 1, 2 or 3, and any other value does nothing.
                if (b.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(requireContext(), b.is_first_bigger, b.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            when (b.bigger_type) {
                                1 -> {
                                    // When first_bigger_need_ad is set, a reward video comes
                                    // first. Without it, the dialog closes and the same
                                    // showStep(1) and loadBigVideo pair runs at once.
                                    if (b.first_bigger_need_ad) {
                                        var res = false
                                        LoadingDialog.show(requireContext())
                                        // FloatingWindow here is the import alias of AdLoader, not
                                        // FloatingWindow1. The .show() call after apply starts the
                                        // video once both listeners are attached.
                                        FloatingWindow(requireActivity()).apply {
                                            setAdLoadListener(object : FloatingWindow.AdLoadListener {
                                                override fun onAdLoaded(adType: Int) {
                                                }
                                                override fun onAdLoadFailed(adType: Int) {
                                                }
                                            })
                                            setRewardVideoListener(object : FloatingWindow.RewardVideoListener {
                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    res = true
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoClick() {
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    // A rewarded close sets step1Ad, then runs
                                                    // showStep(1) and loadBigVideo. A close without a
                                                    // reward keeps the dialog open and shows the
                                                    // watch-the-whole-video toast.
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtReward() {
                                                    res = true
                                                }

                                                override fun onGdtVideoComplete() {
                                                }

                                                override fun onGdtVideoClick() {
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsReward() {
                                                    res = true
                                                }

                                                override fun onKsVideoComplete() {
                                                }

                                                override fun onKsVideoClick() {
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduReward() {
                                                    res = true
                                                }

                                                override fun onBaiduVideoComplete() {
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // A null info throws NullPointerException through
                                                    // the elvis throw. A false flag makes the close take
                                                    // the toast branch.
                                                    res = info?.isReward ?: throw NullPointerException()
                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobComplete() {
                                                }

                                                override fun onSigmobClick() {
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (res) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        step1Ad = true
                                                        showStep(1)
                                                        viewModel.loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // A load failure closes the dialog and runs
                                                // showStep(1) and loadBigVideo without setting
                                                // step1Ad.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    showStep(1)
                                                    viewModel.loadBigVideo()
                                                }
                                            })
                                        }.show()
                                    } else {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        showStep(1)
                                        viewModel.loadBigVideo()
                                    }
                                }
                                2 -> {
                                    // bigger_type 2 requests a double card with 0, and the
                                    // doubleCardEvent observer handles the answer.
                                    viewModel.loadDoubleCard(0)
                                }
                                3 -> {
                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    // bigger_type 3 reads double_card_amount from balanceResponse
                                    // rather than from this response, and a null balanceResponse
                                    // throws at the !!. The amount then goes to task type 4.
                                    amount = balanceResponse?.double_card_amount!!.toString()
                                    showStep(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // STATUS7 and STATUS8 both store the double-card amount from balanceResponse and
                // start task type 3, whose flows add it to the task income.
                amount = balanceResponse?.double_card_amount!!.toString()
                showStep(3)
            }
            YwStatusEnum.STATUS8.status -> {
                amount = balanceResponse?.double_card_amount!!.toString()
                showStep(3)
            }
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                // The award dialog shows double_card_amount_total. Its button asks for the
                // withdraw double-card index of double_card_id, which the
                // withdrawDoubleCardIndexEvent observer handles.
                OperationDoubleCardAwardDialog.show(requireContext(), b.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        viewModel.loadWithdrawDoubleCard(b.double_card_id)
                    }
                })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), b.today_amount, object : OperationReallyAwardDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        // With the remind box checked, calendar permissions are requested. When
                        // they are granted, any earlier notification for the app name is cancelled
                        // and a new one is shown. In every case loadCashReward follows, and
                        // cashRewardEvent reloads the skin index.
                        if (isRemind) {
                            var permissions = RxPermissions(requireActivity())
                            permissions.request(*this@OperationHomeSkin3Fragment.calendarPermissions)
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(b: Boolean?) {
                                        if (b!!) {
                                            NotificationUtils.cancel(context, AppInfoUtils.getAppName())
                                            NotificationUtils.show(context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                        }
                                        viewModel.loadCashReward()
                                    }
                                })
                        } else {
                            viewModel.loadCashReward()
                        }
                    }
                })
            }
            YwStatusEnum.STATUS102.status -> {
                amount = balanceResponse?.double_card_amount!!.toString()
                showStep(4)
            }
            // STATUS103 shows task_amount and tomorrow_amount, with the fixed first argument 2.
            // Its button does nothing.
            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, b.task_amount, b.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {
                    }

                })
            }
        }
        // These resets run synchronously after any status, before any dialog callback fires. The
        // flag set by the sign page therefore only affects the one STATUS0 response
        // that follows them.
        showedGive = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }

    /**
     * Set when a reward video in loadRewardAd closes with a reward. The next onVisible skips its
     * skin index reload while the flag is true, then clears it.
     */
    private var cashPending = false

    private var awardPending = false

    private var autoRefresh2 = false

    /**
     * Runs for jump id 47. It asks AppApi for page 1 of the type 2 category list, and
     * CategoryDataObserver receives the answer.
     */
    private fun requestCategory() {
        val category = CategoryReq(type = 2, page = 1)
        val params =
            RetrofitManager.getInstance().getParams(category)
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(AppApi::class.java)
            .getSkinCaipuList(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategoryDataObserver())
    }

    /**
     * handleCashStatus is reached only through this method.
     */
    private fun refreshCashIndex(indexData: YwCashIndexData) {
        handleCashStatus(indexData)
    }

    /**
     * Result dialog after the newcomer video, showing min_cash_bonus and balance_cash_bonus. Its
     * button can add a calendar reminder and then posts EventMessage 17001, which onEvent turns
     * into a skin index reload.
     */
    private fun showNewerResultDialog(indexData: YwCashIndexData) {
        OperationNewerResultDialog.dialog?.let { if (it.isShowing) OperationNewerResultDialog.dialog?.dismiss() }
        OperationNewerResultDialog.show(
            requireContext(),
            indexData.min_cash_bonus,
            indexData.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(remind: Boolean) {
                    if (remind){
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*calendarPermissions)
                            .subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean) {
                            if (granted) {
                                NotificationUtils.clearReminder(context, AppInfoUtils.getAppName())
                                NotificationUtils.addReminder(
                                    context,
                                    AppInfoUtils.getAppName(),
                                    "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                        "xj_j"
                                    ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                        "hb_b"
                                    ) + "未" + ReplaceLetterUtils.replaceText(
                                        "tx_t"
                                    ) + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                        "tx_t"
                                    ) + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                    0L,
                                    0
                                )
                            }
                            // In the remind branch the event is posted after the permission
                            // answer, whether or not it was granted, so the reload waits for the
                            // user's choice.
                            EventBus.getDefault().post(EventMessage<Any>(17001))
                        }
                    })
                    }else{
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                }
            })
    }

    /**
     * Jump ids 39 and 59 arrive here with adBehavior 10 and 8. The check goes to skinCanGetAward,
     * and AwardVideoSubscriber receives this fragment, the code and adBehavior.
     */
    private fun requestSkinAward2(code: String, adBehavior: Int) {
        val skinBody = SkinCanAwardReq(code, adBehavior)
        val params =
            RetrofitManager.getInstance().getParams(skinBody)
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardVideoSubscriber(this@OperationHomeSkin3Fragment, code, adBehavior))
    }

    /**
     * Uses the same dialog and reminder flow as showNewerResultDialog, but takes its values from a
     * skin index response and runs dispatchTasks itself before the dialog opens.
     */
    private fun showSkinCashResult(skinIndexData: YwCashSkinIndexData) {
        dispatchTasks()
        OperationNewerResultDialog.dialog?.let { if (it.isShowing) OperationNewerResultDialog.dialog?.dismiss() }
        OperationNewerResultDialog.show(
            requireContext(),
            skinIndexData.min_cash_bonus,
            skinIndexData.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(remind: Boolean) {
                    if (remind){
                        val rxPermissions = RxPermissions(requireActivity())
                        rxPermissions.request(*calendarPermissions)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        NotificationUtils.clearReminder(context, AppInfoUtils.getAppName())
                                        NotificationUtils.addReminder(
                                            context,
                                            AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                            0L,
                                            0
                                        )
                                    }
                                    EventBus.getDefault().post(EventMessage<Any>(17001))
                                }
                            })
                    }else{
                        EventBus.getDefault().post(EventMessage<Any>(17001))
                    }
                }
            })
    }

    /**
     * Closes any tomorrow dialog and starts task type 4 with whatever amount is already stored.
     */
    private fun showTomorrowCash() {
        OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
        showStep(4)
    }

    /**
     * Plays a reward video for the tomorrow offer. A rewarded close sets cashPending and step,
     * then calls loadBigVideo; bigVideoEvent answers and reloads the skin index.
     */
    private fun loadRewardAd() {
        // Ref.BooleanRef holds the reward flag that the listener object shares. A new one is made
        // on each call, so each video starts unrewarded.
        val isSuccess = Ref.BooleanRef()
        isSuccess.element = false
        LoadingDialog.show(requireContext())
        val ad = AdLoader(requireActivity())
        ad.setOnLoadListener(AdLoadListener())
        ad.setRewardVideoListener(object :
            AdLoader.RewardVideoListener {
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    // cashPending makes the next onVisible skip its skin index reload, leaving
                    // that reload to the bigVideoEvent answer.
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduReward() {
                isSuccess.element = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                isSuccess.element = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // A load failure still calls loadBigVideo but leaves cashPending unset, so the next
            // onVisible may reload as usual.
            override fun onFail() {
                LoadingDialog.cancel()
                OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                step = 1
                mViewModel.loadBigVideo()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtReward() {
                isSuccess.element = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsReward() {
                isSuccess.element = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isSuccess.element) {
                    OperationTomorrowCashDialog.dialog?.let { if (it.isShowing) OperationTomorrowCashDialog.dialog?.dismiss() }
                    cashPending = true
                    step = 1
                    mViewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                isSuccess.element = windRewardInfo?.isReward()!!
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

        // ad.load() runs after both listeners are attached, so no early callback is missed.
        ad.load()
    }

    var taskType: Int = 0

    var taskWallType: Int = 0

    var videoTotal: Int = 0

    var gameCount: Int = 0

    var gameTotal: Int = 0

    var taskTotal: Int = 0

    var readCount: Int = 0

    var readTotal: Int = 0

    var shareCount: Int = 0

    var shareTotal: Int = 0

    var inviteCount: Int = 0

    var inviteTotal: Int = 0

    var signCount: Int = 0

    var signTotal: Int = 0

    var rewardCount: Int = 0

    val welfareAdTypeList = ArrayList<WelfareAdTypeData>()

    lateinit var labels: Array<String>
        private set

    /** 签到弹窗 */
    private fun showSignDialog(cash: String) {
        // The sign dialog shows cash. Its big button plays a reward video, and after a rewarded
        // close or a load failure the dialog closes and loadBigSignVideo runs, answered in
        // bigSignVideoEvent.
        if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
        OperationTomorrowSignDialog.show(requireContext(), cash, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // rewardVideo is new on each click. Only the five reward callbacks set it, and a
                // close without it keeps the dialog open with the watch-the-whole-video toast.
                var rewardVideo = false
                LoadingDialog.show(requireContext())
                AdLoader(requireActivity()).apply {
                    setLoadListener(SkinAdLoadListener())
                    setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobClick() {

                        }

                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobComplete() {

                        }

                        override fun onSigmobReward(info: WindRewardInfo?) {
                            rewardVideo = info?.isReward()!!
                        }

                        override fun onKsVideoComplete() {

                        }

                        override fun onCsjVideoClick() {

                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtReward() {
                            rewardVideo = true
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            rewardVideo = true
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduVideoComplete() {

                        }

                        override fun onGdtVideoClick() {

                        }

                        override fun onBaiduVideoClick() {

                        }

                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onBaiduReward() {
                            rewardVideo = true
                        }

                        override fun onKsVideoClick() {

                        }

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onKsReward() {
                            rewardVideo = true
                        }

                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onFail() {
                            LoadingDialog.cancel()
                            if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                OperationTomorrowSignDialog.getDialog()?.dismiss()
                            }
                            getHomeViewModel().loadBigSignVideo()
                        }

                        override fun onGdtVideoComplete() {

                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (rewardVideo) {
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing()) {
                                    OperationTomorrowSignDialog.getDialog()?.dismiss()
                                }
                                getHomeViewModel().loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                    })
                    load()
                }
            }

        })
    }

    /**
     * Runs after the newcomer reward and before the skin result dialog. It delegates to
     * DialogChecker.check.
     */
    private fun dispatchTasks() {
        DialogChecker.check()
    }

    /**
     * Jump id 54 with taskWallType 0 calls this after storage permission is granted. It fetches
     * one task and shows it in SkinCpaDialog1 when package_name is non-empty; otherwise it toasts
     * that no tasks remain.
     */
    fun requestVirtualTask(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val mD5Params = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(mD5Params, requestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    if (t.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    /** 按跳转 id 分发 */
    fun handleJump(jump_id: Int) {
        // Ids without a case here fall through to ContactServiceManager.
        when (jump_id) {
            39 -> requestSkinAward2("ad", 10)
            47 -> requestCategory()
            // Jump id 54 depends on taskWallType from the last skin config: 0 for the virtual
            // task, 1 for the Moku task list, 2 for the task SDK login. Each branch requests the
            // permissions array first, and a denial, or any other taskWallType, does nothing.
            54 -> when (taskWallType) {
                0 -> RxPermissions(requireActivity()).request(*permissions).subscribe {
                    if (it) {
                        requestVirtualTask("reward", 54)
                    }
                }
                1 -> RxPermissions(requireActivity()).request(*permissions).subscribe {
                    if (it) {
                        // The Moku SDK starts with the user id, the app id and key from
                        // ConfigManager, the OAID, the device id and cutInType 2, and the task
                        // list is requested right after.
                        val options = MokuOptions()
                        options.putString("userId", TokenManager.getUseID().toString())
                        options.putString("appId", ConfigManager.getMogu_appid())
                        options.putString("appSecret", ConfigManager.getMogu_key())
                        options.putString("oaid", DeviceIdUtils.getOaid())
                        options.putString("imei", DeviceUtils.getDeviceId())
                        options.putInteger("cutInType", 2)
                        MokuHelper.startSdk(requireContext(), options)
                        loadTaskList()
                    }
                }
                2 -> RxPermissions(requireActivity()).request(*permissions).subscribe {
                    if (it) {
                        uploadUserInfo()
                    }
                }
            }
            // Jump id 58 starts VoiceRewardManager with 0. When an award arrives, onAward shows
            // its coin count in the coin dialog.
            58 -> VoiceRewardManager.start(0, object : VoiceRewardManager.RewardListener {
                // Called by VoiceRewardManager when it needs a token. The response is handed to
                // WelfareTokenObserver.
                override fun onRequestAward() {
                    val content = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val mD5Params = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(mD5Params, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(WelfareTokenObserver())
                }

                override fun onAward(coin: Int) {
                    // The coin dialog's complete callback does nothing here. In getSkinAward the
                    // same dialog reloads the skin config on completion.
                    AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            loadExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {}
                    })
                }
            })
            59 -> requestSkinAward2("ad", 8)
            else -> ContactServiceManager.jump(jump_id)
        }
    }

    /**
     * Returns the same layout id as getLayoutId.
     */
    override fun onBindLayout(): Int {
        return R.layout.fragment_operation_home_skin3
    }

    override fun initView() {
        super.initView()
        PublishTask3FloatWnd.setVisible(8)
    }

    private var resumeCount = 0

    var tabIndex = 0



    override fun initData() {
        // Sets the four labels, the floating publish window and the svg animation, then starts the
        // version check. The version check's observer issues the skin index load that opens the
        // page's first prompt.
        StatusBarUtils.transparencyBar(requireActivity(), true)

        (findCachedViewById(R.id.tv_jb1) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        (findCachedViewById(R.id.tv_jb2) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        (findCachedViewById(R.id.tv_jb3) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        (findCachedViewById(R.id.tv_jb4) as TextView).text = "赚"+ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")
        // The floating window is added only when is_skin is true and
        // key_config_navigation_mine_publish is 1. Its clicks run UserInfoClickListener.
        val style = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        if(isSkin&&style==1){
            PublishTask3FloatWnd.addToWindow(requireContext(),
                UserInfoClickListener(this@OperationHomeSkin3Fragment)
            )
        }

        svgaParser = SVGAParser(requireContext())
        // Parsing finishes asynchronously, so the callback checks that the svg view still exists
        // before setting the video item and stepping to frame 0 with play on. Parse errors are
        // ignored.
        svgaParser?.decodeFromAssets("operation_home2.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findCachedViewById(R.id.svg) != null) {
                    (findCachedViewById(R.id.svg) as SVGAImageView)
                        .setVideoItem(videoItem)
                    (findCachedViewById(R.id.svg) as SVGAImageView)
                        .stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })
        (findCachedViewById(R.id.svg) as SVGAImageView).setOnClickListener {
            // A tap sets gdtAdLoaded and canShow before reloading, so applySkinData prompts the
            // pending pre-task even when task_auto_get was false.
            gdtAdLoaded = true
            canShow = true
            viewModel.loadCashSkinIndex()
        }
        // The update check comes first. Its observer loads the skin index only when no newer
        // version is offered.
        viewModel.loadUpdateVersion()

    }

    /**
     * Every visibility reloads the skin config. The skin index reloads only from the second
     * visibility on, because on the first one initData's version check already leads to a load.
     */
    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        loadSkinConfig()
        PublishTask3FloatWnd.setVisible(0)
        if (resumeCount != 0) {
            if (!adShown) {

                // The skin index reloads only when none of these dialogs is open and cashPending
                // is false, so a reload cannot open a prompt over a dialog the user is still
                // handling. A new dialog in these flows needs a line here as well.
                if(OperationInvitationDialog.getDialog()?.isShowing != true
                    &&  OperationGetTaskDialog.getDialog()?.isShowing != true
                    &&  OperationNewerDialog.getDialog()?.isShowing != true
                    &&  OperationCashPackageNewDialog.getDialog()?.isShowing != true
                    &&  OperationGetTaskIngDialog.getDialog()?.isShowing != true
                    &&  OperationGetTaskIngDialog1.getDialog()?.isShowing != true
                    &&  OperationCompleteTaskDialog.getDialog()?.isShowing != true
                    &&  OperationTomorrowCashDialog.getDialog()?.isShowing != true
                    &&  OperationTaskAcquireAwardDialog.getDialog()?.isShowing != true
                    &&  OperationReallyAwardDialog.getDialog()?.isShowing != true
                    &&  OperationDoubleCardDialog.getDialog()?.isShowing != true
                    &&  OperationDoubleCardResultSkinDialog.getDialog()?.isShowing != true
                    &&  OperationDoubleCardAwardDialog.getDialog()?.isShowing != true
                    &&  OperationTomorrowSignDialog.getDialog()?.isShowing != true
                    &&  OperationNewerResultDialog.getDialog()?.isShowing != true
                    &&  OperationSkinHomeWithdrawDialog.getDialog()?.isShowing != true
                    &&  OperationSkinHomeRealnameDialog.getDialog()?.isShowing != true
                    &&  OperationSkinReallyAwardDialog.getDialog()?.isShowing != true
                    &&  OperationOpenPermissionDialog.getDialog()?.isShowing != true
                    &&  OperationOpenPermission2Dialog.getDialog()?.isShowing != true
                    &&  OperationCsjDdzDialog.getDialog()?.isShowing != true
                    &&  OperationCsjJszDialog.getDialog()?.isShowing != true
                    &&  OperationGdtDdzDialog.getDialog()?.isShowing != true
                    &&  OperationGdtJszDialog.getDialog()?.isShowing != true
                    &&  OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing != true
                    &&  OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing != true
                    &&!cashPending){
                viewModel.loadCashSkinIndex()

                }
            }
            // cashPending is cleared whether or not the reload ran, so it suppresses at most one
            // reload.
            cashPending = false
        }
        resumeCount++
    }

    /**
     * Sends type and id as a SkinCanAwardReq to skinCanGetAward and passes the answer to
     * AwardStatusSubscriber. requestSkinAward2 uses the same endpoint with AwardVideoSubscriber.
     */
    fun requestSkinAward(type: String, id: Int) {
        val p = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        val s = MD5Coder.encode(p + p.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java).skinCanGetAward(
                s,
                body
            )
            .compose(RxAdapter.schedulersTransformer()) // 线程调度
            .compose(RxAdapter.exceptionTransformer()) // 网络错误的异常转换
            .subscribe(AwardStatusSubscriber())
    }


    /**
     * The floating window added in initData is destroyed here, in onDestroy, not in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        PublishTask3FloatWnd.destroy()
    }

    /**
     * Runs on the main thread, and each code is checked on its own. 17001 reloads the skin index;
     * 17003 sets awardPending, then reloads; 17007 resets canShow to gdtAdLoaded, then reloads;
     * 3008 reloads the skin config. Other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        if (eventMessage.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (eventMessage.code == 17003) {
            awardPending = true
            viewModel?.loadCashSkinIndex()
        }

        if (eventMessage.code == 17007) {
            canShow = gdtAdLoaded
            viewModel?.loadCashSkinIndex()
        }

        if(eventMessage.code== 3008){
            loadSkinConfig()
        }

    }

    var autoRefresh = false

    fun setAwardReady(isReady: Boolean) {
        autoRefresh = isReady
    }


    /**
     * Fetches the skin home config for id "89" and binds menu entries 4 to 10 to the page. It runs
     * on every onVisible, after award dialogs and on event 3008.
     */
    fun loadSkinConfig() {
        val p = RetrofitManager.getInstance().getParams(ZbIdReq("89"))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        val s = MD5Coder.encode(p + p.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java).getSkinHomeConfig(
                s,
                body
            )
            .compose(RxAdapter.schedulersTransformer()) // 线程调度
            .compose(RxAdapter.exceptionTransformer()) // 网络错误的异常转换
            .subscribe(object :
                BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(dto: RespDTO<SkinConfigData>) {
                    val data = dto.data.busData
                    // rule_step is stored in tabIndex and saved in SPUtils under
                    // skin_current_step. task_step becomes taskWallType, which decides jump id 54
                    // in handleJump.
                    tabIndex = dto.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step",tabIndex)
                    taskWallType = dto.data.busData.task_step

                    when (tabIndex) {
                        0 -> {
                        }
                        1 -> {
                        }
                        2 -> {
                        }
                        3 -> {
                        }
                    }
                    when (tabIndex) {
                        0 -> {
                        }
                        1 -> {
                        }
                        2 -> {
                        }
                        3 -> {
                        }
                    }
                    when (tabIndex) {
                        0 -> {
                        }
                        1 -> {
                        }
                        2 -> {
                        }
                        3 -> {
                        }
                    }


                    // rule_menu must hold at least 11 entries, because indexes 4 to 10 are read
                    // and get(10) throws on a shorter list. Each image address is a fixed base
                    // address followed by the entry's img.
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(4).img,
                        findCachedViewById(R.id.iv4) as ImageView)
                    (findCachedViewById(R.id.tv4) as TextView).text = data.rule_menu.get(4).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(5).img,
                        findCachedViewById(R.id.iv5) as ImageView)
                    (findCachedViewById(R.id.tv5) as TextView).text = data.rule_menu.get(5).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(6).img,
                        findCachedViewById(R.id.iv6) as ImageView)
                    (findCachedViewById(R.id.tv6) as TextView).text = data.rule_menu.get(6).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(7).img,
                        findCachedViewById(R.id.iv7) as ImageView)
                    (findCachedViewById(R.id.tv7) as TextView).text = data.rule_menu.get(7).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(8).img,
                        findCachedViewById(R.id.iv8) as ImageView)
                    (findCachedViewById(R.id.tv8) as TextView).text = data.rule_menu.get(8).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(9).img,
                        findCachedViewById(R.id.iv9) as ImageView)
                    (findCachedViewById(R.id.tv9) as TextView).text = data.rule_menu.get(9).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),
                        "http://images.example/" + data.rule_menu.get(10).img,
                        findCachedViewById(R.id.iv10) as ImageView)
                    (findCachedViewById(R.id.tv10) as TextView).text = data.rule_menu.get(10).name
                    (findCachedViewById(R.id.ll4) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            // Each listener reads the data of this response, so a newer config
                            // response replaces the labels and the click targets together. Entries
                            // 4 to 7 react on the whole row, entries 8 to 10 only on their go
                            // buttons.
                            override fun onClick(v: View?) {
                                handleJump(data.rule_menu.get(4).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.ll5) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(data.rule_menu.get(5).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.ll6) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(data.rule_menu.get(6).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.ll7) as LinearLayout)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(data.rule_menu.get(7).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.tv_go8) as TextView)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(data.rule_menu.get(8).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.tv_go9) as TextView)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(data.rule_menu.get(9).jump_id)
                            }
                        })
                    (findCachedViewById(R.id.tv_go10) as TextView)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(data.rule_menu.get(10).jump_id)
                            }
                        })
                }


            })
    }

    var pageNumber:Int = 0

    fun setStepIndex(stepIndex : Int) {
        pageNumber = stepIndex
    }

    private var offset = 0

    private var status = 0

    private var total = 0

    private var times = 0

    private var current = 0

    private var progress = 0

    private var disposable: Disposable? = null

    private var container: ViewGroup? = null

    private var lastTime = 0L

    private var isStarted = false

    private var isRunning = false

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel?.loginEvent?.observe(this, Observer { })
        viewModel!!.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(busData: UpdateVersionData.BusData?) {
                // A newer version_number sets isShowAward and opens the update dialog on the
                // current activity without loading the skin index. Otherwise isShowAward is
                // cleared and the skin index loads.
                if (busData!!.version_number > AppInfoUtils.getVersionCode()) {
                    setAwarding(this@OperationHomeSkin3Fragment, true)
                    val activity: Activity = ActivityManager.getInstance().currentActivity()
                    UpdateDialog.show(activity, "发现新版本", busData.version, busData.version_number, busData.content, "https://files.example/" + busData.apk_url, busData.update_type)
                } else {
                    setAwarding(this@OperationHomeSkin3Fragment, false)
                    getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                }
            }
        })
        //皮肤版列表
        viewModel!!.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {

            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwCashSkinIndexData>>?) {
                // Stores the response and copies task_auto_get into gdtAdLoaded. With rewardIndex
                // at its initial 0, it also copies task_auto_get into canShow and sets index to 1.
                val busData = respDTO!!.data.busData
                setSkinIndexData(this@OperationHomeSkin3Fragment, busData)
                setShown(this@OperationHomeSkin3Fragment, busData.task_auto_get)
                if (getRewardCount(this@OperationHomeSkin3Fragment) == 0) {
                    setCanShow(this@OperationHomeSkin3Fragment, busData.task_auto_get)
                }
                setIndex(this@OperationHomeSkin3Fragment, getRewardCount(this@OperationHomeSkin3Fragment) + 1)
                //判断是否有双倍卡
                if (busData.double_card_get.amount != "0") {
                    if (SPUtils.getInstance().get("is_skin", true)) {
                        forwardSkinData(this@OperationHomeSkin3Fragment, busData);
                    } else {
                        if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(requireContext(), busData.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                applyDoubleCardAmount(this@OperationHomeSkin3Fragment, busData.double_card_get.amount)
                                setCanShow(this@OperationHomeSkin3Fragment, getGdtAdLoaded(this@OperationHomeSkin3Fragment))
                                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                            }
                        })
                    }
                }else{
                    forwardSkinData(this@OperationHomeSkin3Fragment, busData);
                }
            }
        })

        viewModel!!.altCashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {
                val busData = respDTO!!.data.busData
                if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                }
                // The button re-applies the stored skin index without a new request. With nothing
                // stored it throws NullPointerException.
                OperationSkinReallyAwardDialog.show(requireContext(), busData.amount, object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        val data = getCashSkinIndexData(this@OperationHomeSkin3Fragment)
                                ?: throw NullPointerException()
                        showSkinData(this@OperationHomeSkin3Fragment, data)
                    }
                })
            }
        })

        viewModel!!.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwCashIndexData>>?) {
                val busData = respDTO!!.data.busData
                setCashIndexData(this@OperationHomeSkin3Fragment, busData)
                // The dialogs here run only while isFirstLoad is true and pre_tasks is complete. A
                // null pre_tasks makes the elvis throw.
                if (getFirstLoad(this@OperationHomeSkin3Fragment)) {
                    if (getCashIndexData(this@OperationHomeSkin3Fragment)?.pre_tasks?.complete
                                    ?: throw NullPointerException()) {
                        // cash_bonus opens the newcomer offer through forwardCashIndex. Otherwise
                        // a non-zero last_double_card_amount shows the award dialog, whose button
                        // resets canShow to gdtAdLoaded and reloads the skin index.
                        if (busData.cash_bonus) {
                            forwardCashIndex(this@OperationHomeSkin3Fragment, busData)
                        } else {
                            if (busData.last_double_card_amount != "0") {
                                if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                                OperationDoubleCardAwardDialog.show(requireContext(), busData.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        setCanShow(this@OperationHomeSkin3Fragment, getGdtAdLoaded(this@OperationHomeSkin3Fragment))
                                        getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                                    }
                                })
                            }
                        }
                    }

                }

                // isFirstLoad is set back to true after every cash index response, so a clear from
                // doubleCardEvent or bigSignVideoEvent skips the dialogs of only the next
                // response.
                setAwaitingResult(this@OperationHomeSkin3Fragment, true)
            }
        })
        //大包开奖
        viewModel!!.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                val busData = respDTO!!.data.busData
                if (OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                // Shows tomorrow_amount. The dialog's button does nothing.
                OperationDoubleCardAwardDialog3.show(requireContext(), busData.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })
        viewModel!!.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(respDTO: RespDTO<YwTaskDetailData>?) {
                val data = respDTO!!.data
                // Status 2 and -1 with task_id "0" both fall back to storage permissions plus
                // loadDyRecommendList. Status 2 with a real task opens the get-task dialog, and
                // status 1 opens the in-progress dialog. Any other status does nothing.
                when (data.status) {
                    2 -> when (data.task_id) {
                        "0" -> RxPermissions(this@OperationHomeSkin3Fragment).request(*storagePermissions).subscribe { b: Boolean? ->
                            if (b!!) {
                                // Both arms call loadDyRecommendList with data.type, so the
                                // recommended list uses the same price rules as this task type.
                                when (data.type) {
                                    1 -> loadDyRecommendList(data.type)
                                    else -> loadDyRecommendList(data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                            }
                        }
                        else -> when (data.type) {
                            0 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Type 0 shows data.amount and passes "0" to the task SDK. acquire
                                // closes the dialog only when usage-stats and floating-window
                                // permissions are both held. kind 1 calls openAsoTaskDetails, kind
                                // 2 calls openCpaTaskDetails, and any other kind opens nothing.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }

                                    // exchange closes the dialog and calls showStep with the same
                                    // type, so a fresh detail request answers through this
                                    // observer again.
                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        showStep(data.type)
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Type 1 shows the stored amount instead of data.amount and passes
                                // it to the SDK, so callers set amount before showStep(1).
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, amount, amount, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        showStep(data.type)
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Type 3 shows the stored amount plus data.amount; with amount "2"
                                // and data.amount 1.5 the dialog shows "3.5". Only the stored
                                // amount is passed to the SDK, and an empty amount makes
                                // BigDecimal throw.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        showStep(data.type)
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Type 4 works like type 0 and passes "0" to the SDK. Types not
                                // listed open no dialog.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        showStep(data.type)
                                    }
                                })
                            }
                        }
                    }
                    // Status 1 opens the in-progress dialog, with the same amount per type:
                    // data.amount for 0 and 4, the stored amount for 1, and their sum for 3.
                    1 ->
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, amount, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                        }
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                })
                            }
                        }
                    -1 -> RxPermissions(this@OperationHomeSkin3Fragment).request(*storagePermissions).subscribe { b: Boolean? ->
                        if (b!!) {
                            when (data.type) {
                                1 -> loadDyRecommendList(data.type)
                                else -> loadDyRecommendList(data.type)
                            }
                        } else {
                            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                        }
                    }
                }
            }
        })
        viewModel!!.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {

                // Answers loadCashReward from the STATUS101 dialog and only reloads the skin
                // index.
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
            }
        })
        //翻多倍
        viewModel!!.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            // Clears isFirstLoad and requests a new skin index before branching, so that request
            // is already out while the result dialog shows.
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwGetDoubleCardData>>?) {
                if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog!!.isShowing) {
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val busData = respDTO!!.data.busData
                setAwaitingResult(this@OperationHomeSkin3Fragment, false)
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                // Type 2 opens the keep activity with a Wait built from type, amount and id. Other
                // types show the result dialog, whose button stores the amount and then starts
                // task type 3, in that order.
                if (busData.type == 2) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(busData.type, busData.amount, "", busData.id, 0, "", ""))
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(requireContext(), busData.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            applyDoubleCardAmount(this@OperationHomeSkin3Fragment, busData.amount)
                            showStep(3)
                        }
                    })
                }
            }
        })
        //签到加倍
        viewModel!!.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {

            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigSignByVideoData>>?) {
                // Answers loadBigSignVideo from the sign dialog. It clears isFirstLoad, reloads
                // the skin index and shows the amount in an award dialog whose button does
                // nothing.
                val busData = respDTO!!.data.busData
                setAwaitingResult(this@OperationHomeSkin3Fragment, false)
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(requireContext(), busData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })
        viewModel!!.enterAsoEvent.observe(this, Observer { })
        viewModel!!.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {

            override fun onChanged(respDTO: RespDTO<BusDataDTO<Any>>?) {
                // Reloads the skin index only when adShown is true, and clears cashed in every
                // case, which drops a cashed flag left by the withdraw video.
                if (getAdShown(this@OperationHomeSkin3Fragment)) {
                    getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                }
                setCashed(this@OperationHomeSkin3Fragment, false)
            }
        })
        //双倍大包
        viewModel!!.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>?) {
                // Handled only when DoubleClick.isFastClick returns true. A non-empty progress
                // opens the keep activity with double_card_id. An empty one asks for the big video
                // by that id parsed as an Int, which throws on a null or non-numeric id.
                if (DoubleClick.isFastClick()) {
                    if (!respDTO!!.data.busData.progress.isEmpty()) {
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", getCashIndexData(this@OperationHomeSkin3Fragment)?.double_card_id)
                    } else {
                        getHomeViewModel(this@OperationHomeSkin3Fragment).loadBigVideoById(Integer.parseInt(getCashIndexData(this@OperationHomeSkin3Fragment)?.double_card_id
                                ?: throw NullPointerException()))
                    }
                }
            }
        })
        viewModel!!.bigVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                val betData = respDTO!!.data.busData
                // Answers loadBigVideo and only reloads the skin index.
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
            }
        })
    }

    private var adapter: OperationFastAwardSkinAdapter? = null

    private var pageCount = 0

    private var bonusCoins = 0

    private var dialogShown = false

    private var pageOffset = 0

    override fun initListener() {

    }

    fun setSelectedTab(index: Int) {
        // These setters store their argument in a field with another name: setSelectedTab writes
        // floatingOffset, setPageNum pageCount, setPageSize adCount, setHeaderHeight bonusCoins,
        // setScrollOffset pageOffset, setSkinVisible dialogShown and setItemHeight adCount2.
        floatingOffset = index
    }

    /**
     * 设置页面索引
     */
    fun setPageNum(pageIndex: Int) {
        this.pageCount = pageIndex
    }

    /**
     * 设置页面最大值
     */
    fun setPageSize(pageSize: Int) {
        this.adCount = pageSize
    }

    fun isAutoRefresh(): Boolean {
        return autoRefresh
    }

    fun setHeaderHeight(height: Int) {
        bonusCoins = height
    }

    fun setEnabled(enabled: Boolean) {
        // Writes the same enabled flag that the two ad loaders flip, so it decides which loader
        // applySkinData tries first for the next ad pre-task.
        this.enabled = enabled
    }

    fun setScrollOffset(offset: Int) {
        pageOffset = offset
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory receives the activity's Application. A null result from
        // HomeModelFactory.create throws at the !!.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setSkinVisible(visible: Boolean) {
        this.dialogShown = visible
    }

    fun setItemHeight(height: Int) {
        adCount2 = height
    }

    /**
     * 保存 oaid 并上传用户信息
     */
    fun uploadUserInfo() {
        // Runs for jump id 54 with taskWallType 2. It saves the OAID as the task SDK token and
        // sends the profile JSON, but TokenLoginCallback ignores the outcome, so no task request
        // follows as it does in showStep.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.getUseID())
        userInfo.addProperty("name", TokenManager.getNickname())
        userInfo.addProperty("head_img", TokenManager.getHeadimgurl())
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString(), TokenLoginCallback)
    }

    /**
     * 任务列表
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // The task list is requested when at least one of the OAID and the device id is non-empty.
        // With both empty nothing happens.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // This asks for page 1 with up to 100 items, and the result arrives later through the
            // callback, which opens one of the cpa tasks.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, MokuTaskCallback(Ref.ObjectRef()))
        }
    }

    /**
     * Looks the id up in the current view on each call, so it returns null while the fragment has
     * no view. Callers cast the result with as, which throws on that null.
     */
    private fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * The default argument makes getHomeViewModel() return this fragment's own view model. Nested
     * classes call it inside fragment.run to reach their fragment's.
     */
    private fun getHomeViewModel(fragment: OperationHomeSkin3Fragment = this): HomeViewModel = fragment.viewModel

    private fun getCashSkinIndexData(fragment: OperationHomeSkin3Fragment): YwCashSkinIndexData? = fragment.skinIndexData

    private fun setSkinIndexData(fragment: OperationHomeSkin3Fragment, data: YwCashSkinIndexData) {
        fragment.skinIndexData = data
    }

    /** Whether the pre-task prompts open by themselves (the skin index's task_auto_get). */
    private fun setShown(fragment: OperationHomeSkin3Fragment, value: Boolean) {
        // The flag written here is gdtAdLoaded. applySkinData and the dialog buttons later copy it
        // into canShow.
        fragment.gdtAdLoaded = value
    }

    private fun getGdtAdLoaded(fragment: OperationHomeSkin3Fragment): Boolean = fragment.gdtAdLoaded

    private fun getRewardCount(fragment: OperationHomeSkin3Fragment): Int = fragment.rewardIndex

    private fun setIndex(fragment: OperationHomeSkin3Fragment, value: Int) {
        fragment.index = value
    }

    private fun setCanShow(fragment: OperationHomeSkin3Fragment, value: Boolean) {
        fragment.canShow = value
    }

    private fun setCashed(fragment: OperationHomeSkin3Fragment, value: Boolean) {
        fragment.cashed = value
    }

    private fun getAdShown(fragment: OperationHomeSkin3Fragment): Boolean = fragment.adShown

    /**
     * forwardSkinData and showSkinData make the same call; both run applySkinData on the given
     * fragment.
     */
    private fun forwardSkinData(fragment: OperationHomeSkin3Fragment, data: YwCashSkinIndexData) = fragment.applySkinData(data)

    private fun showSkinData(fragment: OperationHomeSkin3Fragment, data: YwCashSkinIndexData) = fragment.applySkinData(data)

    private fun applyDoubleCardAmount(fragment: OperationHomeSkin3Fragment, value: String) {
        fragment.amount = value
    }

    /**
     * Reads balanceResponse, not the cashIndexData field.
     */
    private fun getCashIndexData(fragment: OperationHomeSkin3Fragment): YwCashIndexData? = fragment.balanceResponse

    private fun setCashIndexData(fragment: OperationHomeSkin3Fragment, data: YwCashIndexData) {
        fragment.balanceResponse = data
    }

    private fun getFirstLoad(fragment: OperationHomeSkin3Fragment): Boolean = fragment.isFirstLoad

    /**
     * Writes isFirstLoad, the flag that gates the dialogs of the cashIndexEvent observer.
     */
    private fun setAwaitingResult(fragment: OperationHomeSkin3Fragment, value: Boolean) {
        fragment.isFirstLoad = value
    }

    private fun setAwarding(fragment: OperationHomeSkin3Fragment, value: Boolean) {
        fragment.isShowAward = value
    }

    /** Offers the newcomer cash bonus of the cash index; its button plays the reward video. */
    private fun forwardCashIndex(fragment: OperationHomeSkin3Fragment, data: YwCashIndexData) {
        if (OperationNewerDialog.getDialog()?.isShowing == true) {
            OperationNewerDialog.getDialog()?.dismiss()
        }
        // NewerRewardCallback is built with this cash data, so the result dialog after the video
        // shows its min_cash_bonus and balance_cash_bonus.
        OperationNewerDialog.show(fragment.requireContext(), data.max_cash_bonus, fragment.NewerRewardCallback(data))
    }

    /**
     * Ignores both outcomes, so uploadUserInfo ends once the profile is sent.
     */
    private object TokenLoginCallback : ZbSdk.UserInfoCallback {
        override fun onSuccess() {
        }

        override fun onFail(errCode: Int, errMsg: String?) {
        }
    }


    /**
     * Nested rather than inner, so it keeps the fragment in a field. A click on the floating
     * window fetches the user's base info and passes it to UserInfoSubscriber.
     */
    class UserInfoClickListener(val fragment: OperationHomeSkin3Fragment) : PublishTask3FloatWnd.ClickListener {

        override fun click() {

            val json: String? = RetrofitManager.getInstance().getParams(null)

            val body =
                RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    json
                )

            // request sign: MD5 of the params followed by their length
            val sign = MD5Coder.encode(json + json!!.length)

            // Uses RetrofitManager's commonService, where the fragment's own requests create
            // CommonService from getmRetrofit.
            RetrofitManager.getInstance().commonService
                .getUserBaseInfo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber(this))
        }

        /**
         * Routes on auth: 1 continues toward the task SDK login, and any other value shows the
         * real-name tips dialog.
         */
        class UserInfoSubscriber(val clickListener: UserInfoClickListener) :
            BaseObserver<RespDTO<UserBaseInfoRsp>>() {

            override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {

                clickListener.fragment.run {

                    val userInfoRsp: UserBaseInfoRsp.BusData = dto.data.busData
                    val userId = userInfoRsp.id
                    val nickname = userInfoRsp.nickname
                    val openId = userInfoRsp.openid
                    val avatarUrl = userInfoRsp.headimgurl

                    when (userInfoRsp.auth) {
                        1 -> {
                            // When is_look_publish_note is false, PublishNoticeDialog shows first,
                            // and its complete callback runs the same union_id check.
                            val isLook = SPUtils.getInstance().get("is_look_publish_note", false)
                            if (isLook) {
                                // no union id yet: go through WeChat first
                                if (userInfoRsp.union_id.isEmpty()) {

                                    ShareHelper.share(
                                        requireActivity(),
                                        SHARE_MEDIA.WEIXIN,
                                        WechatAuthListener(this@UserInfoSubscriber, userId, nickname)
                                    )
                                } else {

                                    // With a union id the login goes straight to loadLoginZb with
                                    // the profile, device ids and MD5Coder.loginSign over the user
                                    // id, version code and channel from ZbConfigManager.
                                    getHomeViewModel().loadLoginZb(
                                        userId.toInt(),
                                        nickname,
                                        ZbConfigManager.getVersionCode(),
                                        avatarUrl,
                                        YjDeviceUtils.getAndroidId(context),
                                        DeviceIdUtils.getOaid(),
                                        UTDevice.getUtdid(context),
                                        MD5Coder.loginSign(
                                            userId.toInt(),
                                            ZbConfigManager.getVersionCode(),
                                            ZbConfigManager.getChannel()
                                        ),
                                        openId
                                    )
                                }
                            } else {
                                PublishNoticeDialog.show(
                                    requireContext(),
                                    PublishNoticeCompleteListener(
                                        this@UserInfoSubscriber,
                                        userInfoRsp,
                                        userId,
                                        nickname,
                                        avatarUrl,
                                        openId
                                    )
                                )
                            }

                        }
                        else -> {
                            RealNameTipsDialog.show(requireContext(), RealNameTipsJumpListener())
                        }
                    }
                }
            }

            /**
             * Both call sites pass the nickname as the third argument, stored here as openId.
             * onComplete forwards it in the slot where the other loadLoginZb calls put the
             * nickname.
             */
            class WechatAuthListener(
                private val subscriber: UserInfoSubscriber,
                private val userId: Long,
                private val openId: String?
            ) : UMAuthListener {
                override fun onComplete(
                    share_media: SHARE_MEDIA?,
                    action: Int,
                    data: Map<String, String>
                ) {
                    // Reads the authorization result map; a missing key gives null.
                    // profile_image_url and openid fall back to empty strings in the login call.
                    val openid = data["openid"]
                    val name = data["name"]
                    val profile_image_url = data["profile_image_url"]
                    val gender = data["gender"]
                    // 1 for male, 2 for anything else
                    val sex = if (gender == "男") 1 else 2
                    val unionid = data["unionid"]
                    val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, profile_image_url, sex, unionid))
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<BindWechatCodeData>>>())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // reload true clears the stored token, opens LucencyActivity and
                                // finishes the current activity. Otherwise the user info reloads
                                // and the task SDK login runs with the code and key from
                                // CloseConfirmListener instead of ZbConfigManager's values.
                                if (t.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                    subscriber.clickListener.fragment.requireActivity().finish()
                                } else {
                                    subscriber.clickListener.fragment.viewModel.loadUserBaseInfo()
                                    subscriber.clickListener.fragment.viewModel.loadLoginZb(
                                        userId.toInt(), openId, CloseConfirmHelper.CloseConfirmListener.code,
                                        profile_image_url ?: "",
                                        YjDeviceUtils.getAndroidId(subscriber.clickListener.fragment.context),
                                        DeviceIdUtils.getOaid(),
                                        UTDevice.getUtdid(subscriber.clickListener.fragment.context),
                                        MD5Coder.loginSign(
                                            userId.toInt(),
                                            CloseConfirmHelper.CloseConfirmListener.code,
                                            CloseConfirmHelper.CloseConfirmListener.key
                                        ), openid ?: ""
                                    )
                                }
                            }
                        })
                }

                /**
                 * Cancel, error and start are ignored, so a failed authorization leaves the page
                 * unchanged and shows no message.
                 */
                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }

                override fun onStart(p0: SHARE_MEDIA?) {

                }
            }

            /**
             * Runs after the notice dialog completes. It repeats the union_id branch of
             * UserInfoSubscriber with the values captured from the same response.
             */
            class PublishNoticeCompleteListener(private val subscriber: UserInfoSubscriber, private val busData: UserBaseInfoRsp.BusData, private val id: Long, private val nickname: String, private val headimgurl: String, private val openid: String) : PublishNoticeDialog.CompleteListener {

                override fun complete() {

                    subscriber.clickListener.fragment.run {

                        if (busData.union_id.isEmpty()) {

                            // Passes this listener's id and nickname to WechatAuthListener, as the
                            // direct path does.
                            ShareHelper.share(requireActivity(), SHARE_MEDIA.WEIXIN, UserInfoSubscriber.WechatAuthListener(subscriber, this@PublishNoticeCompleteListener.id, nickname))
                        } else {

                            getHomeViewModel().loadLoginZb(
                                id.toInt()!!,
                                nickname!!,
                                ZbConfigManager.getVersionCode(),
                                headimgurl!!,
                                YjDeviceUtils.getAndroidId(context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(context),
                                MD5Coder.loginSign(
                                    id.toInt(),
                                    ZbConfigManager.getVersionCode(),
                                    ZbConfigManager.getChannel()
                                ),
                                openid!!
                            )
                        }
                    }
                }
            }
        }
    }
}
