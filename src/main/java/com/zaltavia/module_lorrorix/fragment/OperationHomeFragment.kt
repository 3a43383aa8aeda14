/*
 * Drives a cash-reward home screen: it loads a cash index through HomeViewModel, renders it, and
 * opens the dialog that matches its status. Many dialog actions end in ensureZbLogin. That method
 * secures a task-SDK token, then requests a task detail whose status picks the next dialog, SDK
 * screen or recommended-task request. Rewarded videos share one pattern: reward callbacks set a
 * local flag that the close callback checks, and a failed ad goes straight to the follow-up
 * request. The task list is filled by a chain of sources, each starting the next. Flags like
 * isLoaded, dialogPending and isFirstLoad carry state across callbacks and EventBus codes.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.yj.zbsdk.data.CheckAppData
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.report.ReportManager
import app.ui.callback.BooleanResultCallback
import app.sdk.task.ui.util.AppLaunchUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.reward.FloatingWindow4
import app.core.ad.reward.FloatingWindow4.AdLoadListener
import app.core.ad.reward.FloatingWindow4.RewardVideoListener
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus
import android.Manifest
import android.annotation.SuppressLint
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.calendar.NotificationUtils
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.util.ArrayList
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerMtzd
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.dto.MrzdListReq
import com.zaltavia.frame.api.dto.MrzdTokenData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.module_lorrorix.fragment.AdLoadCallback
import app.core.base.common.thread.ThreadUtils
import app.api.AppApi
import ad.duoyou.CpaTaskManager
import ad.duoyou.DuoyouAdManager
import lib.app.task.manager.DuoyouAppKeys
import app.task.api.ZbSdk
import app.runtime.AppConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import i.common.ad.reward.RewardVideoLoader
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_lorrorix.view.ZfbFloatWnd
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.fragment_operation_home.*
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.frame.base.common.util.runOnUiThread
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import com.zaltavia.view.dialog.OperationDoubleCardResultDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.manager.ActivityManager
import ad.duoyou.ZbConfigManager
import app.task.api.DataManager
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwHasTaskDoData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwGetTaskReq
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.view.danmu.DanmuView
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.UpdateDialog
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.module_lorrorix.adapter.SearchTask3Adapter
import app.core.module.dialog.RewardDialog
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import kotlin.jvm.JvmStatic

/**
 * Home fragment built on BaseMvvmRefreshFragment. Its layout is fragment_operation_home, its list
 * adapter comes from onBindAdapter, and its HomeViewModel comes from HomeModelFactory. The header
 * views are inflated in initData, so the lateinit header fields are only usable after initData has
 * run. That includes every click handler and render step that touches them.
 */
class OperationHomeFragment: BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Acquire handler for the double-card award dialog opened on STATUS10. The index data is
     * captured when the listener is built. The route argument is therefore the double_card_id of
     * that index, even if a newer index has loaded while the dialog was open.
     */
    internal class DoubleCardAwardListener(private val mData: YwCashIndexData) :
        OperationDoubleCardAwardDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigate(
                "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                mData.double_card_id
            )
        }
    }

    /**
     * Acquire handler for the award dialog that follows a video enlarge result. It only posts
     * EventMessage 17001, and onEvent turns that code into a cash index reload, so the screen
     * shows the new figures once the award is taken.
     */
    internal class DoubleCardAwardListener3 :
        OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Acquire handler for the newcomer dialog shown on STATUS1. It plays a rewarded video through
     * FloatingWindow4. When the video closes after a reward callback, or fails to play, it
     * dismisses the newcomer dialog, reloads the generic bus data and opens the newcomer result
     * dialog for the index captured at construction.
     */
    private inner class NewerRewardClaimListener(private val mData: YwCashIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            // A Ref.BooleanRef box lets the anonymous listener callbacks below share one mutable
            // reward flag. It starts false. A close that arrives without any reward callback
            // therefore shows the toast and leaves the newcomer dialog open for another try.
            val rewarded = Ref.BooleanRef()
            rewarded.element = false
            // The loading dialog covers the wait for the ad. The show callbacks, and some reward
            // and complete callbacks, cancel it. Every close callback cancels it again, so it also
            // goes away when a network reports no show.
            LoadingDialog.show(requireContext())
            FloatingWindow4(requireActivity()).apply {
                aDListener = object : AdLoadListener {
                    // Reports each ad request with the id the window passes in and the fixed value
                    // 1. The !! throws a NullPointerException if that id is null.
                    override fun onLoad(ad_id: String?) {
                        ReportManager.reportAdRequest(ad_id!!, 1)
                    }
                }
                rewardVideoListener = object : RewardVideoListener {
                    // Dismisses the loading dialog as soon as the Ks video is on screen.
                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    // The reward is judged on close, not on the reward callback. The claim goes
                    // ahead only if onKsReward has set the flag earlier; otherwise the user is
                    // told to watch the whole video and nothing is requested.
                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            // The newcomer dialog is dismissed only while it is still showing, so
                            // a dialog already closed elsewhere is left alone.
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            // Reloads the generic bus data through the companion helper. It then
                            // opens the result dialog with the minimum and balance bonus from the
                            // captured index, so the result uses the figures from when the user
                            // tapped.
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsVideoComplete() {

                    }

                    override fun onKsVideoClick() {

                    }

                    // Marks the Ks reward as earned; the close callback reads the flag afterwards.
                    override fun onKsReward() {
                        rewarded.element = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    // The Csj close follows the same claim-on-close rule, keyed on the flag that
                    // onCsjReward sets.
                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoClick() {

                    }

                    // Besides setting the flag, this callback also clears the loading dialog. The
                    // Ks, Baidu and Gdt reward callbacks do not.
                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        rewarded.element = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onBaiduVideoComplete() {

                    }

                    override fun onBaiduVideoClick() {

                    }

                    // The Baidu close applies the claim-on-close rule with the flag from
                    // onBaiduReward. Without a reward callback, only the toast appears.
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        rewarded.element = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onGdtVideoClick() {

                    }

                    // The Gdt close applies the same rule with the flag from onGdtReward.
                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        rewarded.element = true
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobComplete() {

                    }

                    override fun onSigmobClick() {

                    }

                    // The Sigmob close applies the same rule. Here the flag holds whatever
                    // onSigmobReward last reported, so it can be false even after a reward
                    // callback has fired.
                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (rewarded.element) {
                            OperationNewerDialog.dialog?.run {
                                if (this.isShowing) {
                                    this.dismiss()
                                }
                            }
                            invokeRefreshViewModel(this@OperationHomeFragment)
                            dispatchResultDialog(
                                this@OperationHomeFragment,
                                mData
                            )
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    // Copies WindRewardInfo.isReward into the flag, so a report of false clears an
                    // earlier true. A null info makes the safe-call expression null, and the !!
                    // then throws.
                    override fun onSigmobReward(p0: WindRewardInfo?) {
                        rewarded.element = p0?.isReward!!
                    }

                    // A failed load does not block the claim. The newcomer dialog is dismissed and
                    // the same refresh and result dialog follow as after a rewarded close, with no
                    // check of the flag.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        OperationNewerDialog.dialog?.run {
                            if (this.isShowing) {
                                this.dismiss()
                            }
                        }
                        invokeRefreshViewModel(this@OperationHomeFragment)
                        dispatchResultDialog(
                            this@OperationHomeFragment,
                            mData
                        )
                    }
                }
                // Loading starts only after both listeners are assigned, so the callbacks from
                // this load reach them.
                load()
            }
        }
    }

    /**
     * Acquire handler for the all-tasks-complete dialog (STATUS4). It opens the cash package keep
     * screen without any route argument.
     */
    internal class CompleteTaskCashKeepListener : OperationCompleteTaskDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigate(
                "/moduleCoreLorrorix/OperationCashPackageKeepActivity"
            )
        }
    }

    /**
     * Observer for a recommended-task page requested through loadNextPage. From the tasks not yet
     * joined it picks one at random and shows it in a get-task dialog whose award figures depend
     * on type. An empty page, a page with no unjoined task, and an error all end in the same "none
     * available" toast.
     */
    inner class GroupTaskObserver(private val type: Int) :
        BaseObserver<DyTaskData>() {
        override fun onNext(dyTaskData: DyTaskData) {
            if (dyTaskData.data.isNotEmpty()) {
                // Candidates are gathered first so that the random pick below can only land on a
                // task whose attending is 0.
                val list = ArrayList<DyTaskData.BusData>()
                for (task in dyTaskData.data) {
                    if (task.attending == 0) {
                        list.add(task)
                    }
                }
                if (list.isNotEmpty()) {
                    // pick one of the tasks the user has not joined yet
                    val data = list[(list.indices).random(Random.Default)]
                    // Any get-task dialog still on screen is closed before the new one opens, so
                    // two never stack.
                    OperationGetTaskDialog.dialog?.run {
                        if (this.isShowing) {
                            this.dismiss()
                        }
                    }
                    // These start empty. For a type outside 0, 1, 3 and 4 no branch below runs and
                    // they stay empty.
                    var price1 = ""
                    var price2 = ""
                    var singleAmount = ""
                    var tag = ""
                    var title = ""
                    when (type) {
                        // Type 0 uses member_income_desc for both prices, so singleAmount is that
                        // value minus itself. For "1.5" this gives "0.0", because the BigDecimal
                        // scale carries over. A member_income_desc that is not a decimal string
                        // throws NumberFormatException.
                        0 -> {
                            price1 = data.first_trial.member_income_desc
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }


                        // Type 1 takes price1 from the fragment's amount, which STATUS2 and
                        // STATUS3 set before ensureZbLogin(1). singleAmount is amount minus the
                        // task income: "2.00" minus "0.50" gives "1.50". An empty amount, its
                        // starting value, throws NumberFormatException here.
                        1 -> {
                            price1 = amount
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            tag =
                                "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            title = "新用户补贴"
                        }

                        // Type 3 adds amount and the task income, so "1.2" plus "0.3" gives "1.5",
                        // and keeps amount itself as singleAmount. Both strings must parse as
                        // decimals.
                        3 -> {
                            price1 = BigDecimal(amount).add(
                                BigDecimal(
                                    data.first_trial.member_income_desc
                                )
                            ).toString()
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                amount
                            tag =
                                "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText(
                                    "jl_j"
                                )}${ReplaceLetterUtils.replaceText("jl_l")}"
                            title =
                                "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        }

                        // Type 4 computes exactly as type 0 and sets no tag or title.
                        4 -> {
                            price1 = data.first_trial.member_income_desc
                            price2 = data.first_trial.member_income_desc
                            singleAmount =
                                BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                    }
                    // The dialog receives price1 for both award arguments, a fixed participant
                    // count of 3, the picked task's icon and title, and animation turned on.
                    OperationGetTaskDialog.show(
                        requireContext(),
                        type,
                        participants = 3,
                        icon = data.product_icon,
                        title = data.title,
                        unitAward = price1,
                        taskAward = price1,
                        anim = true,
                        object : OperationGetTaskDialog.OnClick {
                            override fun position() {

                            }

                            // Types 0 and 4 post the event that moves the user to the task list.
                            // Types 1 and 3 open the task detail screen for the picked task's id.
                            // Any other type does nothing on tap.
                            override fun getTask() {
                                when (type) {
                                    0,
                                    4 -> {
                                        EventBus.getDefault()
                                            .post(EventMessage<Any>(Constant.EVENT_TYPE_OPERATION_YW_TO_TASK_LIST))
                                    }

                                    1 -> {
                                        RouteNavigator.navigate(
                                            "/moduleCoreLorrorix/OperationTaskDetailsActivity",
                                            data.id
                                        )
                                    }

                                    3 -> {
                                        RouteNavigator.navigate(
                                            "/moduleCoreLorrorix/OperationTaskDetailsActivity",
                                            data.id
                                        )
                                    }
                                }
                            }
                        })
                } else {
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                }
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }

        /**
         * The base observer handles the error first. The user then sees the same toast as for an
         * empty page, so failures and empty results look alike.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }
    }

    /**
     * Click handler for the risk-app row. It launches the app named by the check result's
     * package_name.
     */
    internal class OpenAppClickListener(private val mData: CheckAppData) : View.OnClickListener {
        override fun onClick(view: View?) {
            AppLaunchUtils.openApp(mData.package_name)
        }
    }

    /**
     * Function object run 500 ms after a tomorrow-sign row posts 17004. It then posts 17005, so
     * listeners get the two codes in that order with a gap between them.
     */
    internal class OperationEventAction : () -> Unit {
        override fun invoke() {
            EventBus.getDefault().post(EventMessage<Any>(17005))
        }
    }

    /**
     * Shared load listener for the AdLoader flows. It reports each request id with the fixed value
     * 1 and throws through !! if the id is null.
     */
    internal class AdLoadReportListener : AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    /**
     * Click handler for the floating tomorrow amount. It only shows a toast; no request or
     * navigation follows.
     */
    internal class TomorrowRewardClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ToastUtil.showToast(
                "明日领取直接${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText("rz_z")}${ReplaceLetterUtils.replaceText(
                    "wx_w"
                )}${ReplaceLetterUtils.replaceText("wx_x")}"
            )
        }
    }

    /**
     * Boolean callback that discards the result it is given.
     */
    internal class IgnoredResultCallback : BooleanResultCallback {
        override fun onResult(result: Boolean) {
        }
    }


    /**
     * Bound to ll1. It records the tracking event h0023 and then opens the incoming detail screen.
     * IncomingDetailNavListener on ll2 does the same.
     */
    inner class IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            SensorsTrack.getInstance().h0023()
            RouteNavigator.navigate("/moduleCoreLorrorix/OperationIncomingActivity")
        }
    }

    /**
     * Posts 17004 on click. The tomorrow-sign row posts the same code before its delayed 17005.
     */
    internal class OperationEventClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            EventBus.getDefault().post(EventMessage<Any>(17004))
        }
    }
    /** Reloads the cash index once the doubled sign award is taken. */
    internal class BigSignAwardListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Static state shared by every instance of the fragment and reachable from other classes.
     * Values outlive fragment recreation and change only where they are assigned, so data from an
     * earlier screen can still be present when a new instance starts.
     */
    companion object {
        var pendingCashData: YwCashIndexData? = null
        var isFirstShow = false
        var cashStatus = 1
        var cashText = ""

        /**
         * Creates the fragment with no arguments. All setup happens in initData and in the
         * observers.
         */
        @JvmStatic
        fun newInstance(): OperationHomeFragment {
            return OperationHomeFragment()
        }
        /**
         * Index read by getCashIndexData and by handleCashStatus for status 6 (bigger_type 3), 7,
         * 8 and 102. Within this class only setCashIndexData assigns it. Those branches throw a
         * NullPointerException through !! while it is null.
         */
        var cachedIndexData: YwCashIndexData? = null
        @JvmField
        var dialogShowing = false
        @JvmField
        var cachedText = ""
        @JvmField
        var cachedCount = 1
        private var showDialogFlag = true
        /**
         * Page argument that load-more passes to loadAsoTaskList while hasShowRewardDialog is
         * false. getCachedCount and setCachedCount read and write this field.
         */
        var defaultTab = 0
        var currentTag = ""

        /**
         * The accessors below pair by backing field rather than by name. getTitle and
         * setCachedText use currentTag. getCachedCount and setCachedCount use defaultTab.
         * isFlagSet and setEnabled use showDialogFlag. getCashIndexData and setCashIndexData use
         * cachedIndexData.
         */
        fun getCashIndexData(): YwCashIndexData? = this.cachedIndexData
        
        fun getTitle(): String = this.currentTag
        
        fun getCachedCount(): Int = this.defaultTab
        
        fun isFlagSet(): Boolean = this.showDialogFlag
        
        fun setCashIndexData(data: YwCashIndexData?) {
            cachedIndexData = data
        }
        
        fun setEnabled(enabled: Boolean) {
            showDialogFlag = enabled
        }
        
        fun setCachedText(text: String) {
            currentTag = text
        }
        
        fun setCachedCount(count: Int) {
            defaultTab = count
        }

        /**
         * Latest index delivered by the cashIndexEvent observer. Click handlers and the ASO
         * observer read today_can_get_card, double_card_need_ad and has_double_card_wait_bind from
         * it through !!. A tap or page result that arrives before the first index therefore throws
         * a NullPointerException.
         */
        @JvmField
        var cashIndexData: YwCashIndexData? = null

        /**
         * Switch between two behaviours. True sends load-more to loadTasks, blocks the onResume
         * reload and lets the index observer start the third-party video. False sends load-more to
         * the ASO pages and lets the video reward show the reward dialog and restart an empty task
         * list.
         */
        var hasShowRewardDialog = false

        @JvmStatic
        private var dataRequested = false
            set
        @JvmField
        var isEnabled = false

        @JvmField
        var isDialogShowing: Boolean = false

        /** The ad callbacks' way back to the fragment: reload the cash index. */
        fun invokeRefreshViewModel(fragment: OperationHomeFragment) = fragment.refreshViewModel()

        /** The ad callbacks' way back to the fragment: show the newer result dialog for [data]. */
        fun dispatchResultDialog(fragment: OperationHomeFragment, data: YwCashIndexData) = fragment.showResultDialog(data)

    }

    /**
     * Adapter for Duoyou task rows, exposed to the page observers as mTaskAdapter. The index
     * observer empties it with setList(null) whenever it hides the task area.
     */
    private var taskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    /**
     * Parser that decodes operation_home.svga once in initData for the centre animation.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * Raised just before a reward-driven request whose result opens its own dialog.
     * onVisibleChanged skips its cash index reload while the flag is set and then clears it, so
     * only the next visibility change is affected.
     */
    private var dialogPending = false

    private var currentPosition = 0

    private var dialogShown = false

    /**
     * True while the newcomer guide is on screen, and onVisibleChanged does not reload the index
     * during that time. The guide's onRemoved clears it before resuming the status flow.
     */
    private var checkedIn = false

    private var pageIndex = 1

    /**
     * Requests the sign-in path for the next STATUS0 index. Event 17003, the centre button and
     * sign rows with status 1 set it before reloading. handleCashStatus clears it after any
     * status, and pull-to-refresh and the video reward clear it too. onResume reloads the index
     * only while it is set.
     */
    private var isLoaded = false

    private var firstLoad = true

    /**
     * Task-wall helper assigned in loadTasks and exposed through getApiDataHelper. It stays null
     * until loadTasks reaches its permission-granted branch.
     */
    @JvmField
    var apiDataHelper: ApiDataHelper? = null

    /**
     * Amount string handed from the dialog or row the user acted on to the task flows.
     * GroupTaskObserver and the task detail observer parse it with BigDecimal for types 1 and 3,
     * so by then it must hold a decimal string. It starts empty.
     */
    var amount = ""

    private var waitCache: YwCashIndexData.Wait? = null

    lateinit var headerView: View

    lateinit var ll_cash: LinearLayout

    lateinit var ll_rewards: LinearLayout

    lateinit var ll_wait: LinearLayout

    lateinit var ll_task: LinearLayout

    lateinit var ll_sign: LinearLayout

    lateinit var ll_package: LinearLayout

    lateinit var hsv_rewards: HorizontalScrollView

    lateinit var ll_rewards_list: LinearLayout

    lateinit var ll_video: LinearLayout

    lateinit var iv_guide: ImageView

    lateinit var ll_tips: LinearLayout

    lateinit var tv_cash: TextView

    lateinit var tv_balance: TextView

    lateinit var tv_tips: TextView

    lateinit var tv_time: TextView

    /**
     * Calendar read and write permissions, requested before a reminder or notification is posted.
     * getLabels returns this same array.
     */
    val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    )

    /**
     * Requested before every recommended-task request made from the task detail observer. A denial
     * shows a toast instead of loading.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    )

    private var rewardList = ArrayList<YwCashIndexData.Rewards>()

    /**
     * Next page number for ApiDataHelper.getTaskList. It starts at 1, grows by one after each
     * successful page, and is reset to 1 when a task apply status arrives. getPageIndex returns
     * it.
     */
    var count = 1

    // 首次进入时展示新手引导，引导结束后再处理数据
    private fun showNewcomerGuide(data: YwCashIndexData) {
        // The preference is written before the guide is shown, so the guide appears once for as
        // long as preferences persist. Every later call goes straight to handleCashStatus with the
        // same data.
        val showGuide = SPUtils.getInstance().get("key_yw_guide_show", false)
        if (showGuide) {
            handleCashStatus(data)
        } else {
            // Blocks the onVisibleChanged reload while the guide covers the screen.
            checkedIn = true
            SPUtils.getInstance().put("key_yw_guide_show", true)
            // Builds two guide pages. The first highlights the centre animation as a circle and
            // the package block as a rounded rectangle. The second is a plain layout, and both
            // close on fl_know. onRemoved clears checkedIn and only then runs handleCashStatus, so
            // the status dialog never opens underneath the guide.
            NewbieGuide.with(requireActivity())
                .setLabel("operation_home")
                .addGuidePage(GuidePage.newInstance().addHighLight(view?.findViewById<SVGAImageView>(R.id.svg), HighLight.Shape.CIRCLE, 100, 0, null)
                    .addHighLight(ll_package, HighLight.Shape.ROUND_RECTANGLE, 15, 0, null)
                    .setLayoutRes(R.layout.view_operation_home, R.id.fl_know)
                    .setOnLayoutInflatedListener { _, _ -> })
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.view_operation_home1, R.id.fl_know)
                    .setOnLayoutInflatedListener { _, _ -> })
                .setShowCounts(1)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onRemoved(controller: Controller?) {
                        checkedIn = false
                        handleCashStatus(data)
                    }

                    override fun onShowed(controller: Controller?) {}
                })
                .show()
        }
    }

    /**
     * Shows the newcomer result dialog with the minimum and balance cash bonus. Acquiring always
     * ends in EventMessage 17001, which reloads the cash index. When the user asks for a reminder,
     * the calendar permission request runs first and the reload waits for its answer.
     */
    private fun showResultDialog(data: YwCashIndexData) {
        // An older result dialog is closed first so only one is on screen.
        if (OperationNewerResultDialog.dialog?.isShowing == true)
            OperationNewerResultDialog.dialog?.dismiss()
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    // The consumer receives true only when both calendar permissions are granted.
                    // A denial still posts 17001 below, just without adding a reminder.
                    RxPermissions(requireActivity()).request(*calendarPermissions).subscribe(Consumer<Boolean> { granted ->
                        if (granted) {
                            // The old reminder titled with the app name is removed before the new
                            // one is added, so repeated acquires leave a single entry. The two
                            // trailing arguments are passed as 0L and 0.
                            NotificationUtils.removeReminder(context, AppInfoUtils.getAppName())
                            NotificationUtils.addReminder(
                                context, AppInfoUtils.getAppName(),
                                "您有" + ReplaceLetterUtils.replaceText("xj_x") +
                                        ReplaceLetterUtils.replaceText("xj_j") +
                                        ReplaceLetterUtils.replaceText("hb_h") +
                                        ReplaceLetterUtils.replaceText("hb_b") +
                                        "未" + ReplaceLetterUtils.replaceText("tx_t") +
                                        ReplaceLetterUtils.replaceText("tx_x") +
                                        "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                0L,
                                0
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

    // 关闭明天领取弹窗
    private fun showTomorrowCashDialog() {
        if (OperationTomorrowCashDialog.dialog?.isShowing == true)
            OperationTomorrowCashDialog.dialog?.dismiss()
        // Bus id 4 is the same one used for STATUS102 and for the tomorrow-cash bigger_type 3
        // branch. The detail request goes out once the task SDK login is in place.
        ensureZbLogin(4)
    }

    // 激励视频：完整看完后才可领取
    private fun loadRewardAd() {
        // Set by the reward callbacks and read by each close callback. It is local, so every call
        // to loadRewardAd starts with a fresh false flag.
        var isCanReward = false
        LoadingDialog.show(requireContext())
        // Request reporting goes through AdLoadReportListener. The video starts with
        // loadRewardVideo once the listener is attached.
        AdLoader(requireActivity()).apply {
            setAdLoadListener(AdLoadReportListener())
            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    isCanReward = true
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                // After a rewarded close, the tomorrow cash dialog is closed and dialogPending is
                // raised so the next visibility change does not reload over the result.
                // loadBigVideo then asks for the enlarge, and bigByVideoEvent turns the answer
                // into an award dialog.
                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onCsjVideoClick() {

                }

                // The Ks close follows the same rule, keyed on onKsReward.
                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsVideoComplete() {

                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsReward() {
                    isCanReward = true
                }

                override fun onKsVideoClick() {

                }

                override fun onBaiduReward() {
                    isCanReward = true
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                // The Baidu close follows the same rule, keyed on onBaiduReward.
                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduVideoClick() {

                }

                override fun onBaiduVideoComplete() {

                }

                override fun onGdtReward() {
                    isCanReward = true
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoComplete() {

                }

                override fun onGdtVideoClick() {

                }

                // The Gdt close follows the same rule, keyed on onGdtReward.
                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending = true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobClick() {

                }

                override fun onSigmobComplete() {

                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isCanReward) {
                        OperationTomorrowCashDialog.dialog?.apply {
                            if (isShowing)
                                dismiss()
                        }
                        dialogPending= true
                        pageIndex = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // The Sigmob report overwrites the flag, and a null info throws through !!.
                    isCanReward = info?.isReward!!
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                // A failed ad still requests the enlarge, but without raising dialogPending, so
                // the next visibility change may reload the index as well.
                override fun onFail() {
                    LoadingDialog.cancel()
                    OperationTomorrowCashDialog.dialog?.apply {
                        if (isShowing)
                            dismiss()
                    }
                    pageIndex = 1
                    mViewModel.loadBigVideo()
                }
            })
        }.loadRewardVideo()
    }

    /**
     * Instance field with the same name as the companion's currentTag. Inside instance members the
     * bare name resolves to this field, while getTitle and setCachedText use the companion one.
     */
    private var currentTag = ""

    /**
     * While true, onVisibleChanged skips its reload.
     */
    private var dialogSuppressed = false

    private var isRequesting = false

    lateinit var layout: LinearLayout

    lateinit var scrollView: HorizontalScrollView

    lateinit var textView: TextView

    private var page = 1

    /**
     * Controls whether a cashIndexEvent render runs showNewcomerGuide and the handleCashStatus
     * call it leads to. The render resets it to true afterwards. The double-card and sign-video
     * results set it false just before their reload, so that render leaves their result dialog
     * alone. It also gates the third-party video in myRegisterRxBus.
     */
    private var isFirstLoad = true

    /**
     * Reward records handed to the danmu view. Once filled, later renders keep the danmu running
     * instead of re-initialising it.
     */
    private var rewards: ArrayList<YwCashIndexData.Rewards>? = null

    /**
     * Tomorrow-sign dialog for amount. Its big action plays a rewarded video through AdLoader.
     * After a rewarded close or a failed load, it closes the dialog and calls loadBigSignVideo.
     * bigSignVideoEvent then shows the doubled sign award.
     */
    private fun showSignDialog(amount: String) {
        if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // Fresh reward flag for this tap. The Sigmob callback overwrites it, and the other
                // reward callbacks set it to true.
                var isCanReward = false
                LoadingDialog.show(requireContext())

                AdLoader(requireActivity()).apply {
                    setAdLoadListener(AdLoadCallback())
                    setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isCanReward = true  //完整看完视频

                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduReward() {
                            isCanReward = true  //完整看完视频
                        }

                        override fun onBaiduVideoComplete() {

                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onKsReward() {
                            isCanReward = true
                        }

                        override fun onKsVideoComplete() {}

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtReward() {
                            isCanReward = true
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                            isCanReward = windRewardInfo?.isReward()!!
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // Every close callback in this listener follows the same rule: the sign
                        // dialog closes and loadBigSignVideo runs only if a reward callback has
                        // set the flag.
                        override fun onKsAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onGdtAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onCsjAdClose() {  // 关闭回调
                            LoadingDialog.cancel()
                            if (isCanReward) { //完整看完视频
                                if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                                viewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // A failed ad still closes the sign dialog and asks for the sign enlarge,
                        // with no check of the flag.
                        override fun onFail() {
                            if (OperationTomorrowSignDialog.getDialog() != null && OperationTomorrowSignDialog.getDialog()!!.isShowing) OperationTomorrowSignDialog.getDialog()?.dismiss()
                            viewModel.loadBigSignVideo()
                        }

                        override fun onSigmobComplete() {

                        }

                        override fun onBaiduVideoClick() {

                        }

                        override fun onKsVideoClick() {

                        }

                        override fun onGdtVideoComplete() {

                        }

                        override fun onGdtVideoClick() {

                        }

                        override fun onCsjVideoClick() {

                        }

                        override fun onSigmobClick() {

                        }
                    })


                }.load()


            }
        })
    }

    /**
     * Reloads the generic bus data. The newcomer flow calls it through invokeRefreshViewModel, and
     * tomorrow-cash rows with status 2 call it from their dialog.
     */
    private fun refreshViewModel() {
        viewModel.loadGenericBus()
    }

    private fun loadTaskList() {
        // Second stage of the list chain, after the last ASO page. It fetches CPA tasks and, on
        // success or failure, moves on to loadMtzdOrders. Both callbacks switch to the UI thread
        // before touching views or the adapter.
        CpaTaskManager.fetchTaskList(object : CpaTaskManager.TaskListListener {
            override fun onSuccess(tasks: ArrayList<AylListData.BusData>) {
                ThreadUtils.runOnUiThread {
                    // The list is made visible when the fetch returned any task, even if the
                    // filter below removes them all. The cast throws if the view has already gone.
                    if (tasks.isNotEmpty()) {
                        (findCachedView<RecyclerView>(R.id.recycler) as RecyclerView).visibility = View.VISIBLE
                    }
                    // Task types 17, 9 and 11 are left out of the list
                    val filtered = ArrayList<AylListData.BusData>()
                    // Filtering builds a new list, so the fetched list itself is left unchanged.
                    for (task in tasks) {
                        if (task.taskType != 17 && task.taskType != 9 && task.taskType != 11) {
                            filtered.add(task)
                        }
                    }
                    // The filtered tasks reach the adapter before the order stage starts.
                    setDataList(filtered, true)
                    loadMtzdOrders()
                }
            }

            override fun fail() {
                ThreadUtils.runOnUiThread {
                    loadMtzdOrders()
                }
            }
        })
    }

    /**
     * Requests recommended tasks from the Duoyou list endpoint with the fixed arguments 1 and 10.
     * The result goes to TaskDataObserver together with type. The task detail observer calls it
     * for status -1, and for status 2 when the task id is "0".
     */
    private fun loadRecommendPage(type: Int) {
        val params = JSONObject()
        // device_ids is a JSON object with the device id under key "1" and the OAID under key "7",
        // for example {"1":"abc","7":"xyz"}.
        params.put("1", DeviceIdUtils.getDeviceId())
        params.put("7", DeviceIdUtils.getOaid())
        val deviceTypeJson = params.toString()

        // The same four values sent as request parameters are signed with the app secret. Changing
        // one of them in only one place would make the signature and the request disagree.
        val sortedParams = HashMap<String, String>()
        sortedParams["device_ids"] = deviceTypeJson
        sortedParams["device_type"] = "2"
        val mediaId = DuoyouAdManager.getDuoyouAppId()
        sortedParams["media_id"] = mediaId
        val userId = TokenManager.getUseID().toString()
        sortedParams["user_id"] = userId
        val sign = MD5Coder.generateSignature(sortedParams, DuoyouAdManager.getDuoyouAppSecret())

        // The schedulers transformer and the exception transformer are applied before
        // subscription, so the observer receives results and errors in one pass.
        val api = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        api.getDyRecommendList(deviceTypeJson, "2", mediaId, userId, 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, type))
    }

    /**
     * Makes the same signed request as loadRecommendPage, but the result goes to
     * GroupTaskObserver, which picks one unjoined task. Callers reach it through
     * invokeLoadNextPage.
     */
    private fun loadNextPage(type: Int) {
        val params = JSONObject()
        params.put("1", DeviceIdUtils.getDeviceId())
        params.put("7", DeviceIdUtils.getOaid())
        val deviceTypeJson = params.toString()

        val sortedParams = HashMap<String, String>()
        sortedParams["device_ids"] = deviceTypeJson
        sortedParams["device_type"] = "2"
        val mediaId = DuoyouAdManager.getDuoyouAppId()
        sortedParams["media_id"] = mediaId
        val userId = TokenManager.getUseID().toString()
        sortedParams["user_id"] = userId
        val sign = MD5Coder.generateSignature(sortedParams, DuoyouAdManager.getDuoyouAppSecret())

        val api = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        api.getDyRecommendList(deviceTypeJson, "2", mediaId, userId, 1, 10, sign)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(GroupTaskObserver(type))
    }

    private fun loadMtzdOrders() {
        // Third stage of the list chain. It obtains a token, stores it, and then fetches the order
        // list. Success or error at either step ends in loadTasks, the final stage.
        val api = RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)

        // 1. Get Token
        val params1 = RetrofitManagerMtzd.getInstance().getParams(null)
        // The body and the signature are both derived from the same params string, so they must be
        // built from one value.
        val body1 = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params1)
        // The signature is the MD5 of the JSON parameters followed by their length as text. For
        // params "{}" the hashed input is "{}2".
        val sign1 = MD5Coder.encode(params1 + params1.length)

        val keys = DuoyouAppKeys
        val mediaId = keys.duoyouAppId
        val securityKey = keys.duoyouAppSecret
        val userId = TokenManager.getUseID().toString()
        val userInfo = TokenManager.getMtzd_param()

        // The token request carries the media id, the secret, the fixed 0, the user id, the stored
        // user info, the signature and the JSON body.
        api.getMrzdToken(mediaId, securityKey, 0, userId, userInfo, sign1, body1)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<MrzdTokenData>() {
                override fun onNext(resultBean: MrzdTokenData) {
                    // The token is saved before the list request. That request is built only after
                    // the token call succeeds.
                    TokenManager.setMtzd_token(resultBean.getResult())

                    // 2. Get List
                    val params2 = RetrofitManagerMtzd.getInstance().getParams(MrzdListReq(3, 100, 0))
                    // MrzdListReq(3, 100, 0) is signed with the same MD5 of the body plus its
                    // length.
                    val body2 = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params2)
                    val sign2 = MD5Coder.encode(params2 + params2.length)

                    val api2 = RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)
                    api2.getMrzdOrderList(sign2, body2)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<MrzdListData>() {
                            override fun onNext(listResult: MrzdListData) {
                                val list = listResult.getResult().getOrderList()
                                // An apply order, when present, is marked in progress with
                                // setIng(true) and inserted at index 0 so it heads the orders.
                                if (listResult.getResult().getApplyOrder() != null) {
                                    listResult.getResult().getApplyOrder().setIng(true)
                                    list.add(0, listResult.getResult().getApplyOrder())
                                }
                                // The orders go to the adapter before the task wall stage starts.
                                setDataList(list, true)
                                loadTasks()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                loadTasks()
                            }
                        })
                }

                // A token failure skips the order list and goes straight to the task wall.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadTasks()
                }
            })
    }

    /**
     * Gate in front of every task detail request. Status and row handlers pass bus ids 0, 1, 3 and
     * 4, and the exchange buttons pass the task's own type. The answer arrives through
     * taskDetailEvent.
     */
    private fun ensureZbLogin(busId: Int) {
        // With both a Zb token and an IMEI stored, the detail is requested at once. Otherwise the
        // SDK login below runs first.
        if (TokenManager.getZBToken() != "" && AppConfig.getInstance().getImei() != "") {
            viewModel.loadTaskDetail(busId)
        } else {
            // The OAID is saved as the SDK token before login. The user's id, nickname, avatar,
            // OAID and openid then go to the SDK as one JSON string.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val sdkParams = JsonObject()
            sdkParams.addProperty("userid", TokenManager.getUseID())
            sdkParams.addProperty("name", TokenManager.getNickname())
            sdkParams.addProperty("head_img", TokenManager.getHeadimgurl())
            sdkParams.addProperty("oaid", DeviceIdUtils.getOaid())
            sdkParams.addProperty("openid", TokenManager.getOpenid())

            ZbSdk.getInstance().loadUserInfoWithCallback(sdkParams.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(result: String?) {
                    // The returned token is stored and only then is the detail requested, so the
                    // next call can take the fast path.
                    TokenManager.saveZBToken(result)
                    viewModel.loadTaskDetail(busId)
                }
            })
        }
    }

    /**
     * First step of the user chain started by event 6010. loadUserBaseInfo answers through
     * userInfoEvent, which calls submitTask. vipInfoEvent then asks for the task apply status, and
     * taskApplyStatusEvent loads the first ASO page.
     */
    private fun showVideoAd() {
        viewModel.loadUserBaseInfo()
    }

    /**
     * Requests VIP info for the given user id and app id. vipInfoEvent stores the VIP flag and
     * continues the chain.
     */
    private fun submitTask(app_user_id: String, app_id: Int) {
        viewModel.loadVipInfo(app_user_id, app_id)
    }

    @Throws(UnsupportedEncodingException::class)
    private fun urlEncode(str: String): String {
        // Form-encodes with UTF-8, so spaces become '+' and reserved characters are
        // percent-escaped: "a b&c" becomes "a+b%26c".
        return URLEncoder.encode(str, "UTF-8")
    }

    lateinit var viewHead: View

    // Shows the dialog or starts the flow that matches the cash status of indexData.
    private fun handleCashStatus(indexData: YwCashIndexData) {
        // A status without a branch here only reaches the flag reset at the end.
        when (indexData.status) {
            YwStatusEnum.STATUS0.status -> {
                // The two checks below are independent. When isLoaded and a sign fragment flag are
                // both set, ensureZbLogin(0) runs twice and two detail requests go out.
                if(isLoaded){
                    //签到
                    ensureZbLogin(0)
                }
                if(OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()){
                    //签到
                    ensureZbLogin(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {//新手
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                // Newcomer dialog showing max_cash_bonus. Its acquire runs the rewarded-video
                // claim in NewerRewardClaimListener with this index.
                OperationNewerDialog.show(requireContext(), indexData.max_cash_bonus, NewerRewardClaimListener(indexData))
            }
            YwStatusEnum.STATUS2.status -> {//今日现金到账
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                // amount is copied when the user acquires, not when the dialog opens, so it holds
                // this index's today_amount when the type 1 detail arrives.
                OperationCashPackageNewDialog.show(requireContext(), indexData.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        amount = indexData.today_amount
                        ensureZbLogin(1)
                    }
                })
            }
            YwStatusEnum.STATUS3.status -> {//今日任务打包
                // Does what STATUS2's acquire does, without showing a dialog first.
                amount = indexData.today_amount
                ensureZbLogin(1)
            }
            YwStatusEnum.STATUS4.status -> {//完成全部任务，保底领取现金弹框
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                // Shows today_amount; acquire opens the cash package keep screen.
                OperationCompleteTaskDialog.show(requireContext(), indexData.today_amount, CompleteTaskCashKeepListener())
            }
            YwStatusEnum.STATUS6.status -> {//明天现金到账
                if (indexData.bigger_type != 0) {//显示弹框
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    // A bigger_type of 0 shows nothing. Otherwise the dialog's big action branches
                    // on bigger_type: 1 enlarges by video, 2 offers the double card, and 3 goes to
                    // the bus 4 task with the double card amount.
                    OperationTomorrowCashDialog.show(requireContext(), indexData.is_first_bigger(), indexData.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            when(indexData.bigger_type){
                                1->{
                                    // When no ad is needed, the enlarge is requested at once
                                    // further down, without raising dialogPending.
                                    if(indexData.first_bigger_need_ad){
                                        var isRewardSuccess = false
                                        LoadingDialog.show(requireContext())
                                        // Uses a RewardVideoLoader with an empty load listener, so
                                        // this flow reports no ad request, unlike the AdLoader
                                        // flows.
                                        RewardVideoLoader(requireActivity()).run {
                                            this.setOnLoadListener { }
                                            this.setAdListener(object : RewardVideoLoader.AdNetWorkListener {
                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoClick() {

                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                // A rewarded Csj close closes the tomorrow cash
                                                // dialog, raises dialogPending and requests the
                                                // enlarge. An unrewarded close only toasts.
                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        dialogPending = true
                                                        pageIndex = 1
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // Clears the loading dialog and marks the reward.
                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    isRewardSuccess = true
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtVideoClick() {

                                                }

                                                override fun onGdtVideoComplete() {

                                                }

                                                // The Gdt close follows the same claim-on-close
                                                // rule.
                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        dialogPending = true
                                                        pageIndex = 1
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    isRewardSuccess = true
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsVideoComplete() {

                                                }

                                                override fun onKsVideoClick() {

                                                }

                                                // The Ks close follows the same claim-on-close rule.
                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        dialogPending = true
                                                        pageIndex = 1
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsReward() {
                                                    isRewardSuccess = true
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                // The Baidu close follows the same claim-on-close
                                                // rule.
                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        dialogPending = true
                                                        pageIndex = 1
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduReward() {
                                                    isRewardSuccess = true
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onBaiduVideoComplete() {

                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobComplete() {

                                                }

                                                override fun onSigmobClick() {

                                                }

                                                // The Sigmob close follows the same rule with the
                                                // flag from the last WindRewardInfo report.
                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if(isRewardSuccess){
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        dialogPending = true
                                                        pageIndex = 1
                                                        getViewModel().loadBigVideo()
                                                    }else{
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // A null info throws through !!; otherwise the
                                                // reported value replaces the flag.
                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    isRewardSuccess = info?.isReward!!
                                                }

                                                // Failure requests the enlarge without dialogPending
                                                // and without checking the flag.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    pageIndex = 1
                                                    getViewModel().loadBigVideo()
                                                }
                                            })
                                            // The ad starts loading once its listener is set.
                                            this.loadAd()
                                        }
                                    }else{//不用广告直接领取
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        pageIndex = 1
                                        getViewModel().loadBigVideo()
                                    }
                                }
                                2->{
                                    // Bigger type 2 closes the tomorrow dialog and opens the
                                    // double card dialog with the fixed amount string "5.0". It
                                    // also passes double_card_need_ad, which decides below whether
                                    // a video must be played.
                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    //明天再多领取一份 双卡提现
                                    OperationDoubleCardDialog.show(requireContext(), "5.0",indexData.double_card_need_ad, object : OperationDoubleCardDialog.OnClick {
                                        override fun acquire() {
                                            if(indexData.double_card_need_ad){
                                                var isRewardSuccess = false
                                                LoadingDialog.show(requireContext())
                                                RewardVideoLoader(requireActivity()).run {
                                                    this.setOnLoadListener { }
                                                    this.setAdListener(object : RewardVideoLoader.AdNetWorkListener {
                                                        override fun onCsjShow() {
                                                            LoadingDialog.cancel()
                                                            // Here dialogPending is raised as soon as the ad
                                                            // shows, so a close without reward also suppresses
                                                            // the next reload.
                                                            dialogPending = true
                                                        }

                                                        override fun onCsjVideoClick() {

                                                        }

                                                        override fun onCsjVideoComplete() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onCsjAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                dialogPending = true
                                                                // loadDoubleCard(0) answers through doubleCardEvent.
                                                                // That observer closes the double card dialog if it
                                                                // is still up and reloads the index.
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onCsjReward() {
                                                            LoadingDialog.cancel()
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onGdtShow() {
                                                            LoadingDialog.cancel()
                                                            dialogPending = true
                                                        }

                                                        override fun onGdtVideoClick() {

                                                        }

                                                        override fun onGdtVideoComplete() {

                                                        }

                                                        // The Gdt close requests the card only after
                                                        // onGdtReward has fired.
                                                        override fun onGdtAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                dialogPending = true
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onGdtReward() {
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onKsShow() {
                                                            LoadingDialog.cancel()
                                                            dialogPending = true
                                                        }

                                                        override fun onKsVideoComplete() {

                                                        }

                                                        override fun onKsVideoClick() {

                                                        }

                                                        // The Ks close requests the card only after
                                                        // onKsReward has fired.
                                                        override fun onKsAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                dialogPending = true
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onKsReward() {
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onBaiduShow() {
                                                            LoadingDialog.cancel()
                                                            dialogPending = true
                                                        }

                                                        // The Baidu close requests the card only after
                                                        // onBaiduReward has fired.
                                                        override fun onBaiduAdClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                dialogPending = true
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onBaiduReward() {
                                                            isRewardSuccess = true
                                                        }

                                                        override fun onBaiduVideoClick() {
                                                        }

                                                        override fun onBaiduVideoComplete() {

                                                        }

                                                        override fun onSigmobShow() {
                                                            LoadingDialog.cancel()
                                                            dialogPending = true
                                                        }

                                                        override fun onSigmobComplete() {

                                                        }

                                                        override fun onSigmobClick() {

                                                        }

                                                        // The Sigmob close requests the card only if the
                                                        // last Sigmob report said rewarded.
                                                        override fun onSigmobClose() {
                                                            LoadingDialog.cancel()
                                                            if(isRewardSuccess){
                                                                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                    OperationDoubleCardDialog.dialog?.dismiss()
                                                                }
                                                                dialogPending = true
                                                                getViewModel().loadDoubleCard(0)
                                                            }else{
                                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                                            }
                                                        }

                                                        override fun onSigmobReward(info: WindRewardInfo?) {
                                                            isRewardSuccess = info?.isReward!!
                                                        }

                                                        // Failure skips the reward check and still requests
                                                        // the card.
                                                        override fun onFail() {
                                                            LoadingDialog.cancel()
                                                            if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                                                                OperationDoubleCardDialog.dialog?.dismiss()
                                                            }
                                                            getViewModel().loadDoubleCard(0)
                                                        }
                                                    })
                                                    this.loadAd()
                                                }
                                            }else{//不用广告直接领取
                                                // Without an ad the request goes out directly. The
                                                // dialog stays open until doubleCardEvent closes it.
                                                getViewModel().loadDoubleCard(0)
                                            }
                                        }
                                    })
                                }
                                3->{
                                    // Bigger type 3 closes the tomorrow dialog and takes amount
                                    // from cachedIndexData rather than from the index just
                                    // received. It throws if that index or its double_card_amount
                                    // is null, then requests the bus 4 task.
                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                    }
                                    //明天再多领取一份 提现卡
                                    amount = getCashIndexData()?.double_card_amount!!.toString()
                                    ensureZbLogin(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {//双卡任务完成
                // STATUS7 and STATUS8 both take the double card amount from cachedIndexData and
                // request bus 3. Both throw while cachedIndexData is null.
                amount = cachedIndexData?.double_card_amount!!.toString()
                ensureZbLogin(3)
            }
            YwStatusEnum.STATUS8.status -> {//提现卡完成
                amount = cachedIndexData?.double_card_amount!!.toString()
                ensureZbLogin(3)
            }
            YwStatusEnum.STATUS10.status -> {//双卡任务完成，发送双卡打包成功额通知
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                // Passes double_card_amount_total and false as the third argument. Acquire opens
                // the double package keep screen for this index's card id.
                OperationDoubleCardAwardDialog.show(requireContext(), indexData.double_card_amount_total,false,DoubleCardAwardListener(indexData))
            }
            YwStatusEnum.STATUS101.status -> {//到提现阈值，打包待提现
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                // Shows today_amount. Acquire always ends in loadCashReward, and cashRewardEvent
                // reloads the index when the reward comes back.
                OperationReallyAwardDialog.show(requireContext(), indexData.today_amount,object : OperationReallyAwardDialog.OnClick{
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            var rxPermissions: RxPermissions = RxPermissions(requireActivity())
                            // getLabels returns the calendar permissions. The notification is
                            // replaced only when both are granted, and loadCashReward runs either
                            // way.
                            rxPermissions.request(*getLabels())
                                .subscribe(object :Consumer<Boolean>{
                                    override fun accept(t: Boolean) {
                                        //权限申请成功和失败回调处理
                                        if (t) {
                                            // Cancelling first keeps a single notification under
                                            // the app name.
                                            NotificationUtils.cancelNotification(context, AppInfoUtils.getAppName())
                                            NotificationUtils.showNotification(context, AppInfoUtils.getAppName(),"您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
                                        }
                                        //拿走红包接口
                                        getViewModel().loadCashReward()
                                    }
                                })
                        } else {
                            getViewModel().loadCashReward()
                        }
                    }
                })
            }
            YwStatusEnum.STATUS102.status -> {//任务打包
                // Takes the same bus 4 path as showTomorrowCashDialog, with amount from
                // cachedIndexData. It throws while that index is null.
                amount = cachedIndexData?.double_card_amount!!.toString()
                ensureZbLogin(4)
            }
            YwStatusEnum.STATUS103.status -> {//签到打包
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                // Award dialog with the fixed first argument 2, the task amount and tomorrow's
                // amount. AcquireAwardListener handles the acquire.
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, indexData.task_amount, indexData.tomorrow_amount,AcquireAwardListener())
            }
        }
        // The flags are cleared after every status, not just STATUS0. A later STATUS0 call
        // triggers sign-in only if one of them has been set again in the meantime.
        isLoaded = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }

    lateinit var tv_uninstall: TextView

    lateinit var ll_search: LinearLayout

    lateinit var ll_game: LinearLayout

    lateinit var ll_invitation: LinearLayout

    lateinit var ll_more_task: LinearLayout

    lateinit var view_head: View

    lateinit var ll_task_rank: LinearLayout

    lateinit var tv_task_tips: TextView

    lateinit var iv_order: ImageView

    lateinit var scrollTabs: HorizontalScrollView

    lateinit var ll_wait_get: LinearLayout

    lateinit var ll_check_app: LinearLayout

    lateinit var tv_hb1: TextView

    lateinit var tv_hb2: TextView

    @JvmField
    var areaViewForDialog: View? = null

    @JvmField
    var tabLayoutForDialog: TabLayout? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home
    }

    override fun onRelease() {
        // Removes the floating window that onVisibleChanged adds.
        super.onRelease()
        ZfbFloatWnd.destroy()
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Makes the status bar transparent, then attaches the fragment's adapter to the list with
        // a vertical layout manager.
        StatusBarUtils.transparencyBar(requireActivity(), false)
        recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@OperationHomeFragment.adapter
        }
        // The load-more source depends on hasShowRewardDialog. When true it uses the task wall via
        // loadTasks; otherwise it loads the next ASO page using defaultTab.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (hasShowRewardDialog) {
                loadTasks()
            } else {
                mViewModel.loadAsoTaskList(defaultTab)
            }
        }
        // No empty view is used, so the list area stays blank while the chained sources are still
        // loading.
        adapter.isUseEmpty = false
        // Installs a no-op task-open listener on the SDK.
        ZbSdk.getInstance().taskOpenListener = { _, _ -> }
        // The header is inflated against the list without attaching it, so it gets the list's
        // layout params. The lookups below bind the lateinit header fields once. The header must
        // exist before initListener, restartTasks or the index render use them.
        view_head = layoutInflater.inflate(R.layout.head_operation_home, recycler as ViewGroup, false)
        ll_search = view_head.findViewById(R.id.ll_search)
        ll_game = view_head.findViewById(R.id.ll_game)
        ll_invitation = view_head.findViewById(R.id.ll_invitation)
        ll_package = view_head.findViewById(R.id.ll_package)
        ll_task_rank = view_head.findViewById(R.id.ll_task_rank)
        ll_more_task = view_head.findViewById(R.id.ll_more_task)
        scrollTabs = view_head.findViewById(R.id.scroll_wait_get)
        ll_wait_get = view_head.findViewById(R.id.ll_wait_get)
        ll_task = view_head.findViewById(R.id.ll_task)
        iv_order = view_head.findViewById(R.id.iv_order)
        tv_uninstall = view_head.findViewById(R.id.tv_uninstall)
        ll_check_app = view_head.findViewById(R.id.ll_check_app)
        tv_task_tips = view_head.findViewById(R.id.tv_task_tips)
        tv_hb1 = view_head.findViewById(R.id.tv_hb1)
        tv_hb2 = view_head.findViewById(R.id.tv_hb2)
        // Header labels are assembled from ReplaceLetterUtils fragments rather than written as a
        // single literal.
        tv_hb1.setText("签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))
        tv_hb2.setText(
            "做" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + " 领" +
                    ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + " 得双份" +
                    ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
        )
        // The header is added to the adapter once, so its views persist across every list refresh.
        adapter.addHeaderView(view_head)
        // The SVGA file is decoded asynchronously. On completion the animation is set and stepped
        // to frame 0 with playback on. A decode error is ignored and the view stays empty.
        svgaParser = SVGAParser(requireContext())
        svgaParser?.decodeFromAssets("operation_home.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // the view may already be gone when decoding finishes
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }
            override fun onError() {}
        })
        // Tapping the animation resets isFirstLoad, so the render of the reloaded index runs the
        // guide or the status dialog.
        svg.setOnClickListener {
            isFirstLoad = true
            mViewModel.loadCashIndex()
        }

        // Starts the view model's initial load once the list and header are ready.
        mViewModel.loadData()
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        // ll1 and ll2 use two listener classes that record the same tracking event and open the
        // same screen.
        ll1.setOnClickListener(
            IncomingDetailClickListener()
        )
        ll2.setOnClickListener(IncomingDetailNavListener(
        )
        )
        // ll_search opens the withdrawal screen through CoinEventClickListener.
        ll_search.setOnClickListener(CoinEventClickListener())
        ll_invitation.setOnClickListener(InvitationNavClickListener())
        ll_game.setOnClickListener {
            // When today_can_get_card is true, the index reload decides what to show; otherwise
            // event 13003 is posted. Throws while cashIndexData is null.
            when (cashIndexData?.today_can_get_card!!) {
                true -> {
                    mViewModel.loadCashIndex()
                }

                false -> {
                    EventBus.getDefault().post(EventMessage<Any>(13003))
                }
            }
        }
        ll_task_rank.setOnClickListener(TaskOpenClickListener())
        ll_more_task.setOnClickListener {
            // Uses the same test as ll_game, but false opens the more-task screen instead of
            // posting an event.
            when (cashIndexData?.today_can_get_card!!) {
                true -> {
                    mViewModel.loadCashIndex()
                }

                false -> {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMoreTaskActivity")
                }
            }
        }
        // Order icon opens a fresh AuditStatusNewDialog on each tap.
        iv_order.setOnClickListener {
            val earlyDialog = AuditStatusNewDialog()
            earlyDialog.show(requireActivity())
        }
        // Pull-to-refresh clears isLoaded first, so a STATUS0 answer to this reload does not take
        // the isLoaded sign-in path.
        refresh.setOnRefreshListener {
            isLoaded = false
            mViewModel.loadCashIndex()
        }
    }


    override fun onResume() {
        super.onResume()
        // This reload needs hasShowRewardDialog false, a non-empty login token and isLoaded set.
        // onVisibleChanged applies its own separate rules, so both can reload on the same return.
        if (!hasShowRewardDialog && !TokenManager.getToken().isNullOrEmpty()) {

            if (isLoaded) {
                mViewModel.loadCashIndex()
            }
        }
    }




    private fun restartTasks() {
        // Only an empty list triggers a restart. The header blocks are hidden and the task wall
        // loads from the current value of count.
        if (listSize == 0) {
            ll_package.visibility = View.GONE
            scrollTabs.visibility = View.GONE
            ll_wait_get.visibility = View.GONE
            ll_task.visibility = View.GONE
            iv_order.visibility = View.GONE
            loadTasks()
        }
    }

    /**
     * Opens the withdrawal screen; bound to ll_search.
     */
    inner class CoinEventClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleMainLorrorix/MainWithdrawalActivity")
        }
    }


    inner class IncomingDetailNavListener : View.OnClickListener {
        override fun onClick(view: View) {
            SensorsTrack.getInstance().h0023()
            RouteNavigator.navigate("/moduleCoreLorrorix/OperationIncomingActivity")
        }
    }


    /**
     * Opens the get-money screen; bound to ll_task_rank.
     */
    inner class TaskOpenClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleCoreLorrorix/OperationGetMoneyActivity")
        }
    }

    /**
     * Handles only ll_get_money; any other id is ignored.
     */
    private inner class OtherClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ll_get_money ->
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMoreTaskActivity")
            }
        }
    }

    /**
     * Opens the invitation screen with the string argument "0"; bound to ll_invitation.
     */
    inner class InvitationNavClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            RouteNavigator.navigate("/moduleCoreLorrorix/OperationInvitationActivity", "0")
        }
    }

    /**
     * Makes the same choice as ll_game's handler, using !! directly on cashIndexData.
     */
    private val doubleCardClickListener = View.OnClickListener {
        when (cashIndexData!!.today_can_get_card) {
            true -> {
                mViewModel.loadCashIndex()
            }

            false -> {
                EventBus.getDefault().post(EventMessage<Any>(13003))
            }
        }
    }

    override fun myRegisterRxBus() {
        // A second observer of the index, on cashIndexLiveData. It runs handleCashStatus on every
        // emission, whatever isFirstLoad holds, and may start a third-party video first.
        mViewModel.cashIndexLiveData.observe(this) { data: YwCashIndexData ->
            data.let {
                // The video starts only while hasShowRewardDialog and isFirstLoad are both true.
                // Its last argument is double_token of cashIndexData, the event-side index. When
                // that index is null, toString passes the text "null".
                if (hasShowRewardDialog && isFirstLoad) {
                    SdkManager.getInstance()
                        .startVideoAD(
                            BrowseonThirdAdAction(),
                            0,
                            requireActivity().javaClass.simpleName,
                            SdkManager.CASHFLOW_BROSS,
                            cashIndexData?.double_token.toString()
                        )
                }
            }
            handleCashStatus(data)
        }
        // Requests the withdrawal configuration once the observer is registered.
        mViewModel.getWithdrawalConfigure()

    }

    @Suppress("DEPRECATION")
    private inner class BrowseonThirdAdAction : AbstractAdAction() {
        override fun onADReward(isReward: Boolean, transId: String, isSpecial: Boolean) {

            if (!hasShowRewardDialog) {
                RewardDialog(
                    requireActivity(),
                    LoadAdParam(SdkManager.FOR_SCREEN_HOME_GALA_FEED_DIALOG).apply {
                        adView = FrameLayout(requireActivity())
                    }
                ).show()

                restartTasks()
                isLoaded = false
            }
            mViewModel.loadCashIndex()
        }
    }



    /**
     * Counts visibility changes. The first change, with the count still 0, only adds the floating
     * window.
     */
    private var resumeCount = 0

    lateinit var redPacketText1: TextView

    lateinit var redPacketText2: TextView



    override fun onVisibleChanged(isViewDestroyed: Boolean?) {
        super.onVisibleChanged(isViewDestroyed)
        // The floating window is added on every call, before any other check.
        ZfbFloatWnd.addToWindow(this.requireContext())

        if (resumeCount != 0) {
            Log.e("XXXXXXXXXX1", (OperationGetTaskDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX2", (OperationNewerDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX3", (OperationCashPackageNewDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX4", (OperationGetTaskIngDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX5", (OperationCompleteTaskDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX6", (OperationTomorrowCashDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX7", (OperationTaskAcquireAwardDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX8", (OperationReallyAwardDialog.dialog?.isShowing == true).toString())
            // Reload only when no operation dialog is on screen
            if (!dialogSuppressed && OperationInvitationDialog.dialog?.isShowing != true && OperationGetTaskDialog.dialog?.isShowing != true && OperationNewerDialog.dialog?.isShowing != true &&
                OperationCashPackageNewDialog.dialog?.isShowing != true && OperationGetTaskIngDialog.dialog?.isShowing != true && OperationGetTaskIngDialog1.dialog?.isShowing != true &&
                OperationCompleteTaskDialog.dialog?.isShowing != true && OperationTomorrowCashDialog.dialog?.isShowing != true && OperationTaskAcquireAwardDialog.dialog?.isShowing != true &&
                OperationReallyAwardDialog.dialog?.isShowing != true && OperationDoubleCardDialog.dialog?.isShowing != true && OperationDoubleCardResultDialog.dialog?.isShowing != true &&
                OperationDoubleCardAwardDialog.dialog?.isShowing != true && OperationTomorrowSignDialog.dialog?.isShowing != true && OperationNewerResultDialog.dialog?.isShowing != true &&
                !dialogPending && !checkedIn
            ) {
                viewModel.loadCashIndex()
            }
            // dialogPending is cleared after the check on every call past the first, so it blocks
            // at most one reload.
            dialogPending = false
        }
        resumeCount++

    }

    fun getApiDataHelper(): ApiDataHelper? {
        return apiDataHelper
    }

    /**
     * Returns count, the task wall page counter. The error callback in loadTasks uses it to detect
     * the first page.
     */
    fun getPageIndex(): Int {

        return this.count
    }


    @SuppressLint("CheckResult")
    fun loadTasks() {
        // Final stage of the list chain, and the load-more source once hasShowRewardDialog is set.
        // It asks ApiDataHelper for page count with the fixed argument 200 and appends the
        // filtered rows. Missing device ids or a missing phone-state permission end paging without
        // any request.
        dataRequested = true
        // Paging ends only when both the OAID and the device id are empty; either one alone is
        // enough to go on.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            dataHelper.endPaging()
            if (baseAdapter.data.size != 0) {
                recycler.visibility = View.VISIBLE
            }
        } else {
            // The permission is checked but not requested here. Without it paging ends and
            // existing rows stay visible.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                dataHelper.endPaging()
                if (baseAdapter.data.size != 0) {
                    recycler.visibility = View.VISIBLE
                }
            } else {
                try {
                    // The helper comes from the application context, so it does not depend on this
                    // fragment's view.
                    apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
                    apiDataHelper?.getTaskList(
                        Utils.getAppContext(),
                        count,
                        200,
                        object : ApiDataCallBack<ClientSampleTaskDataList> {
                            override fun success(code: Int, result: ClientSampleTaskDataList) {

                                // hasNextPage is true while page is below totalPage: page 2 of 3
                                // gives true, page 3 of 3 gives false.
                                val hasNextPage: Boolean = result.page < result.totalPage
                                // The counter moves on before filtering, so a page whose rows are
                                // all filtered out still counts as consumed.
                                count++
                                // CPL, easy and type 1 tasks are left out
                                if (result.list.filter { !it.cpl && !it.easy && it.taskType != 1 }.isNotEmpty()) {

                                    recycler.visibility = View.VISIBLE
                                    addData(result.list.filter { !it.cpl && !it.easy && it.taskType != 1 }, hasNextPage)

                                } else {
                                    // A page with nothing left after filtering ends paging, even
                                    // if hasNextPage was true.
                                    dataHelper.endPaging()
                                    if (baseAdapter.data.size != 0) {
                                        recycler.visibility = View.VISIBLE
                                    }
                                }
                            }


                            override fun error(code: Int, message: String?) {
                                dataHelper.endPaging()
                                // On an error only the first page adjusts list visibility; later
                                // pages just stop paging.
                                if (getPageIndex() == 1) {
                                    if (baseAdapter.data.size != 0) {
                                        recycler.visibility = View.VISIBLE
                                    }
                                }
                            }
                        })

                } catch (e: Exception) {
                    // An exception from getInstance or getTaskList is handled by ending paging on
                    // the UI thread.
                    runOnUiThread {
                        dataHelper.endPaging()
                        if (baseAdapter.data.size != 0) {
                            recycler.visibility = View.VISIBLE
                        }
                    }

                }
            }
        }
    }

    fun getLabels(): Array<String> {
        // Used for the STATUS101 reminder request.
        return calendarPermissions
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Several dialogs in this class post 17001 after an award or result; it reloads the index.
        if (event.getCode() == 17001) {
            viewModel?.loadCashIndex()
        }
        if (event.getCode() == 17003) {
            // 17003 sets isLoaded before reloading, so a STATUS0 answer takes the sign-in path.
            isLoaded = true
            viewModel?.loadCashIndex()
        }

        if (event.getCode() == 6010){
                // 6010 starts the user chain that ends in the first ASO page.
                showVideoAd()
        }


    }

    lateinit var linearLayout: LinearLayout

    lateinit var imageIcon: ImageView

    lateinit var cashTaskContainer: LinearLayout

    lateinit var doubleCardContainer: LinearLayout

    lateinit var bottomContainer: LinearLayout


    /* ===================== 状态 ===================== */
    private var wait: YwCashIndexData.Wait? = null

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        /** 用户信息 */
        viewModel.userInfoEvent.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(busData: UserBaseInfoRsp.BusData) {
                // The user id and the configured app id start the VIP lookup.
                submitTask(busData.id.toString(), ZbConfigManager.appId())
            }
        })

        /** VIP 信息 */
        viewModel.vipInfoEvent.observe(this, object : Observer<ZbUserVipInfoData> {
            override fun onChanged(busData: ZbUserVipInfoData) {
                // The VIP flag is stored in preferences before the apply status request with
                // argument 1.
                SPUtils.getInstance().put("key_zb_is_vip", busData.is_user_vip)
                viewModel.loadTaskApplyStatus(1)
            }
        })

        /** 任务申请状态 */
        viewModel.taskApplyStatusEvent.observe(this, object : Observer<ZbTaskApplyStatusData> {
            override fun onChanged(busData: ZbTaskApplyStatusData) {
                // A new apply status resets the ASO paging. cachedText takes the task id and the
                // view model's applyState becomes 1. count and cachedCount both return to 1, and
                // the first page is loaded.
                cachedText = busData.task_id
                viewModel.applyState = 1
                count = 1
                cachedCount = 1
                isEnabled = false
                viewModel.loadAsoTaskList(cachedCount)
            }
        })

        /** ASO 任务列表 */
        viewModel.asoTaskInfoEvent.observe(this, object : Observer<ZbASOTaskInfoData> {
            override fun onChanged(busData: ZbASOTaskInfoData) {
                val data = busData.data
                // cachedCount takes totalPage from every page.
                cachedCount = busData.totalPage

                // Before the last page (page 1 of 3, say) rows are added and nothing else happens.
                // On the last page the chain continues.
                if (busData.currentPage < busData.totalPage) {
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                    setDataList(data, true)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                    setDataList(data, true)

                    // has_double_card_wait_bind true goes straight to the task wall, skipping the
                    // CPA and order stages. It throws while cashIndexData is null.
                    if (cashIndexData?.has_double_card_wait_bind!!) {
                        loadTasks()
                    } else {
                        loadTaskList()
                    }
                }
            }
        })

        /** 风险应用检测 */
        viewModel.resultEvent.observe(this, object : Observer<Any?> {
            override fun onChanged(baseResp: Any?) {
                // The task wall loads and the risk row hides before the SDK check, which shows the
                // row again only for a failed check.
                loadTasks()
                llCheckApp.visibility = View.GONE
                ZbSdk.getInstance().checkAppPass(object : ZbSdk.CheckAppCallback {
                    override fun onCheckAppResult(busData: CheckAppData?) {
                        // The row reappears only when the check does not pass. A null result
                        // throws through !!.
                        if (!busData!!.pass) {
                            llCheckApp.visibility = View.VISIBLE
                            val span = SpannableStringBuilder(
                                "存在风险软件：${busData.name}，部分${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}被限制" +
                                        ", 请卸载后重启应用，即可正常展示${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}"
                            )
                            // The highlight starts at index 7, right after the seven-character
                            // prefix, and covers the app name. For a name of length 3 it spans 7
                            // to 10.
                            span.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FFF046")),
                                7,
                                busData.name.length + 7,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            taskTips.text = span
                            // The uninstall button gets a listener built from this check result.
                            uninstall.setOnClickListener(AppPackageClickListener(busData))
                        }
                    }
                })
            }
        })

        /** 更新版本 */
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(busData: UpdateVersionData.BusData) {
                // A newer version shows the update dialog with the refresh animation running. An
                // equal or older version stops the animation and loads the cash index, so here the
                // index load follows a passed version check.
                if (busData.version_number > AppInfoUtils.getVersionCode()) {
                    setRefreshing(true)
                    val activity = ActivityManager.getInstance().currentActivity()
                    UpdateDialog.show(
                        activity, "发现新版本", busData.version, busData.version_number,
                        busData.content, "https://files.example/" + busData.apk_url, busData.update_type
                    )
                } else {
                    setRefreshing(false)
                    viewModel.loadCashIndex()
                }
            }
        })

        /** 首页金额与待领取列表 */
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwCashIndexData>>) {
                // data and cashIndexData point at the same busData. A missing data wrapper or
                // busData throws through !!.
                val data = busData.data!!.busData
                cashIndexData = busData.data!!.busData
                requireView()!!.findViewById<TextView>(R.id.tv_today_amount).text = "+${data!!.today_profit}"
                requireView()!!.findViewById<TextView>(R.id.tv_balance).text = "+${data.balance}"

                // The centre area has three modes: claim mode with today's amount when
                // total_amount_wait_get is set, enlarge mode with tomorrow's amount when
                // can_bigger is 1, and the animation otherwise.
                if (data.total_amount_wait_get) {
                    requireView()!!.findViewById<SVGAImageView>(R.id.svg).visibility = View.GONE
                    requireView()!!.findViewById<FrameLayout>(R.id.fl_svg_replace).visibility = View.VISIBLE
                    requireView()!!.findViewById<ImageView>(R.id.iv_wechat_icon).visibility = View.VISIBLE
                    requireView()!!.findViewById<TextView>(R.id.tv_btn).text = "立即${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText("rz_z")}${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}"
                    requireView()!!.findViewById<TextView>(R.id.tv_center_price).text = data.today_amount
                    
                    // In claim mode, the tips background follows tomorrow_can_get.
                    if (data.tomorrow_can_get) {
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_tips_bg).visibility = View.VISIBLE
                    } else {
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_tips_bg).visibility = View.GONE
                    }
                    
                    requireView()!!.findViewById<FrameLayout>(R.id.fl_center_btn).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Both clickable centre states call isLoaded = true before reloading
                            // the cash index.
                            isLoaded = true
                            viewModel.loadCashIndex()
                        }
                    })
                } else {
                    // Enlarge mode hides the chat icon and the tips background and shows
                    // tomorrow_amount.
                    if (data.can_bigger == 1) {
                        requireView()!!.findViewById<SVGAImageView>(R.id.svg).visibility = View.GONE
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_svg_replace).visibility = View.VISIBLE
                        requireView()!!.findViewById<ImageView>(R.id.iv_wechat_icon).visibility = View.GONE
                        requireView()!!.findViewById<TextView>(R.id.tv_btn).text = "去变大"
                        requireView()!!.findViewById<TextView>(R.id.tv_center_price).text = data.tomorrow_amount
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_tips_bg).visibility = View.GONE
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_center_btn).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                isLoaded = true
                                viewModel.loadCashIndex()
                            }
                        })
                    } else {
                        // With neither flag set, the animation returns and the replacement area
                        // hides.
                        requireView()!!.findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_svg_replace).visibility = View.GONE
                    }
                }

                // The danmu view is initialised only the first time records arrive. Later renders
                // with records just keep it visible.
                if (data.reward_records.isNotEmpty()) {
                    requireView().findViewById<DanmuView>(R.id.danmu).visibility = View.VISIBLE
                    if (rewards.isNullOrEmpty()) {
                        rewards = data.reward_records
                        requireView().findViewById<DanmuView>(R.id.danmu).init()
                        requireView().findViewById<DanmuView>(R.id.danmu).enqueueDanMuList(rewards!!)
                    }
                } else {
                    requireView().findViewById<DanmuView>(R.id.danmu).visibility = View.GONE
                }

                // The tomorrow float compares the amount as text: "0" hides it, but "0.00" would
                // still show it. It also hides in enlarge mode.
                if (data.tomorrow_amount != "0" && data.can_bigger != 1) {
                    requireView().findViewById<FrameLayout>(R.id.fl_float).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_float_price).text = data.tomorrow_amount
                    requireView().findViewById<FrameLayout>(R.id.fl_float).setOnClickListener(TomorrowRewardClickListener())
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_float).visibility = View.GONE
                }

                // The pending strip is rebuilt from scratch on every render. The first entry uses
                // the big layouts and the rest use the small ones. Types 3 and 4 with status 999,
                // 4 or 5 get task rows with icon and title; every other entry gets the generic row
                // for its type.
                ll_wait_get.removeAllViews()
                if (data.wait_get.isNotEmpty()) {
                    for (c in 0 until data.wait_get.size) {
                        if (c == 0) {
                            // Type 3 under review (status 999) gets a grey status and no click
                            // handler.
                            if (data.wait_get[c].type == 3 && data.wait_get[c].status == 999) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollTabs, false)
                                // An empty task title falls back to an assembled label, and an
                                // empty head image falls back to the default icon.
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                ll_wait_get.addView(itemView)
                            } else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 4) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                // The click reads entry c of the data this row was built from, so
                                // it acts on that render's entry even after a newer render. It
                                // also copies the entry's amount into amount.
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                            } else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 5) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                            } else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 999) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                ll_wait_get.addView(itemView)
                            } else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 4) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                            } else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 5) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                            } else {
                                // Generic big row. Status text, colour and click action are set
                                // per type below, and tv_amount is filled for every type at the
                                // end.
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big, scrollTabs, false)
                                when (data.wait_get[c].type) {
                                    // Cash row. Status 4 shows as under review with no handler.
                                    // Otherwise a tap uses status 1 for the bus 1 task, 2 for the
                                    // cash package screen and 3 for loadCashReward; other statuses
                                    // do nothing.
                                    1 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        if(data.wait_get[c].status != 4){
                                             itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                             itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                             itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                             itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                             itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    amount = data.wait_get[c].amount
                                                    when (data.wait_get[c].status) {
                                                        1 -> ensureZbLogin(1)
                                                        2 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
                                                        3 -> viewModel.loadCashReward()
                                                    }
                                                }
                                             })
                                        }else{
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    2 -> {
                                        // Status 7 shows the come-back-tomorrow text; any other
                                        // status shows the go-enlarge text.
                                        if (data.wait_get[c].status != 7) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                amount = data.wait_get[c].amount
                                                // Tomorrow-cash tap by status. 1 opens the tomorrow
                                                // dialog with a rewarded video, 2 opens it with a
                                                // generic refresh, and 3 opens it with the bus 3
                                                // task. 4 and 5 open the double package screen, 6
                                                // leads to the double card dialog, and 7 shows a
                                                // toast.
                                                when (data.wait_get[c].status) {
                                                    1 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                loadRewardAd()
                                                            }
                                                        })
                                                    }
                                                    2 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                refreshViewModel()
                                                            }
                                                        })
                                                    }
                                                    3 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        // Status 3 replaces amount with the entry's
                                                        // double_card_amount before the dialog opens, while
                                                        // the dialog still shows the entry's amount. Bus 3
                                                        // then uses the double card figure.
                                                        amount = data.wait_get[c].double_card_amount
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                ensureZbLogin(3)
                                                            }
                                                        })
                                                    }
                                                    4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    6 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                // double_card_need_ad is read from cashIndexData at
                                                                // tap time with !!, both for the dialog and for the
                                                                // choice below.
                                                                OperationDoubleCardDialog.show(requireContext(), data.wait_get[c].amount, cashIndexData?.double_card_need_ad!!, object : OperationDoubleCardDialog.OnClick {
                                                                    override fun acquire() {
                                                                        // 需要看激励视频才能领取翻倍卡
                                                                        if (cashIndexData?.double_card_need_ad!!) {
                                                                            var isRewardClick = false
                                                                            LoadingDialog.show(requireContext())
                                                                            val adLoader = AdLoader(requireActivity())
                                                                            // Requests are reported through
                                                                            // AdLoadReportListener. The video starts with load()
                                                                            // once the reward listener is set.
                                                                            adLoader!!.adLoadListener = AdLoadReportListener()
                                                                            adLoader!!.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                                                override fun onCsjReward() {
                                                                                    LoadingDialog.cancel()
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onCsjVideoComplete() {
                                                                                    LoadingDialog.cancel()
                                                                                }

                                                                                // A rewarded close closes the double card dialog,
                                                                                // raises dialogPending and requests the card;
                                                                                // doubleCardEvent handles the answer.
                                                                                override fun onCsjAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }

                                                                                }

                                                                                // dialogPending is raised as soon as the video
                                                                                // shows.
                                                                                override fun onCsjShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onCsjVideoClick() {
                                                                                }

                                                                                override fun onGdtReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onGdtVideoComplete() {
                                                                                }

                                                                                override fun onGdtAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onGdtShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onGdtVideoClick() {
                                                                                }

                                                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                                                    // This handler dereferences info with !! before
                                                                                    // reading isReward, so a null info throws at once.
                                                                                    isRewardClick = info!!.isReward
                                                                                }

                                                                                override fun onSigmobShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onSigmobClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onSigmobClick() {
                                                                                }

                                                                                override fun onSigmobComplete() {
                                                                                }

                                                                                override fun onKsReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onKsVideoComplete() {
                                                                                }

                                                                                // The Ks close requests the card only after
                                                                                // onKsReward.
                                                                                override fun onKsAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onKsShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onKsVideoClick() {
                                                                                }

                                                                                override fun onBaiduReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                // The Baidu close requests the card only after
                                                                                // onBaiduReward.
                                                                                override fun onBaiduAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onBaiduShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onBaiduVideoComplete() {
                                                                                }

                                                                                override fun onBaiduVideoClick() {
                                                                                }

                                                                                // A failed video still requests the card, without
                                                                                // dialogPending.
                                                                                override fun onFail() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                        OperationDoubleCardDialog.dialog?.dismiss()
                                                                                    }
                                                                                    viewModel.loadDoubleCard(0)
                                                                                }

                                                                            })
                                                                            adLoader!!.load()
                                                                        } else {
                                                                            // When no ad is needed, the card is requested
                                                                            // directly.
                                                                            viewModel.loadDoubleCard(0)
                                                                        }
                                                                    }
                                                                })
                                                            }
                                                        })

                                                    }
                                                    // Status 7 only shows a toast.
                                                    7 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }

                                    3 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        // Status 999 is the only under-review case for type 3.
                                        // Every other status gets the claim styling, even one the
                                        // click below ignores.
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    amount = data.wait_get[c].amount
                                                    // Status 3 passes the whole wait entry to the middle
                                                    // package screen. Statuses 4 and 5 pass only its id
                                                    // to the double package screen, and other statuses
                                                    // do nothing.
                                                    when (data.wait_get[c].status) {
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }

                                    4 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    amount = data.wait_get[c].amount
                                                    // Status -1 requests a card with argument 2,
                                                    // answered through doubleCardEvent. Status 3 passes
                                                    // the entry to the middle package screen, and 4 and
                                                    // 5 open the withdraw package screen by id.
                                                    when (data.wait_get[c].status) {
                                                        -1 -> viewModel.loadDoubleCard(2)
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }

                                    5 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                amount = data.wait_get[c].amount
                                                // Status 0 opens the sign package screen. Status 1
                                                // sets isLoaded and reloads, so a STATUS0 answer
                                                // runs the sign-in path.
                                                when (data.wait_get[c].status) {
                                                    0 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
                                                    1 -> {
                                                        isLoaded = true
                                                        viewModel.loadCashIndex()
                                                    }
                                                }
                                            }
                                        })
                                    }

                                    6 -> {
                                        // Only statuses 0 and 1 set a status text; any other keeps
                                        // the layout's default.
                                        when (data.wait_get[c].status) {
                                            0 -> itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                            1 -> itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                amount = data.wait_get[c].amount
                                                // Status 0 posts 17004 now and 17005 after 500 ms;
                                                // status 1 shows a toast.
                                                when (data.wait_get[c].status) {
                                                    0 -> {
                                                        EventBus.getDefault().post(EventMessage<Any?>(17004))
                                                        this@OperationHomeFragment.postDelayed(500L, OperationEventAction())
                                                    }
                                                    1 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }
                                }
                                // tv_amount shows the entry's amount for every generic type,
                                // including rows with no click handler.
                                itemView.findViewById<TextView>(R.id.tv_amount).text = data.wait_get[c].amount
                                ll_wait_get.addView(itemView)
                            }
                        } else {
                             // Entries after the first use the small layouts with the same
                             // branches and actions as the first entry.
                             if (data.wait_get[c].type == 3 && data.wait_get[c].status == 999) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                ll_wait_get.addView(itemView)
                             } 
                             else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 4) {
                                  val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 5) {
                                  val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 999) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                ll_wait_get.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 4) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 5) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollTabs, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        amount = data.wait_get[c].amount
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                ll_wait_get.addView(itemView)
                             }
                             else {
                                // Small generic row; per-type handling matches the big generic
                                // row.
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_small, scrollTabs, false)
                                when (data.wait_get[c].type) {
                                    1 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        if(data.wait_get[c].status != 4){
                                             itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                             itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                             itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                             itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                             itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    amount = data.wait_get[c].amount
                                                    // Uses the same cash-row actions by status as the
                                                    // big row: the bus 1 task, the cash package screen,
                                                    // or the cash reward.
                                                    when (data.wait_get[c].status) {
                                                        1 -> ensureZbLogin(1)
                                                        2 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
                                                        3 -> viewModel.loadCashReward()
                                                    }
                                                }
                                             })
                                        }else{
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    2 -> {
                                        if (data.wait_get[c].status != 7) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                amount = data.wait_get[c].amount
                                                // Uses the same status dispatch as the big
                                                // tomorrow-cash row.
                                                when (data.wait_get[c].status) {
                                                    1 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                loadRewardAd()
                                                            }
                                                        })
                                                    }
                                                    2 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                refreshViewModel()
                                                            }
                                                        })
                                                    }
                                                    3 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        // amount switches to the entry's double card amount
                                                        // for the bus 3 task that big starts.
                                                        amount = data.wait_get[c].double_card_amount
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                ensureZbLogin(3)
                                                            }
                                                        })
                                                    }
                                                    4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    6 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                OperationDoubleCardDialog.show(requireContext(), data.wait_get[c].amount, cashIndexData?.double_card_need_ad!!, object : OperationDoubleCardDialog.OnClick {
                                                                    override fun acquire() {
                                                                        // 需要看激励视频才能领取翻倍卡
                                                                        if (cashIndexData?.double_card_need_ad!!) {
                                                                            var isRewardClick = false
                                                                            LoadingDialog.show(requireContext())
                                                                            // A fresh AdLoader is created for each tap and
                                                                            // reports through AdLoadReportListener.
                                                                            val adLoader = AdLoader(requireActivity())
                                                                            adLoader!!.adLoadListener = AdLoadReportListener()
                                                                            adLoader!!.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                                                override fun onCsjReward() {
                                                                                    LoadingDialog.cancel()
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onCsjVideoComplete() {
                                                                                    LoadingDialog.cancel()
                                                                                }

                                                                                // The reward is checked on close, and dialogPending
                                                                                // guards the reload while the card result is shown.
                                                                                override fun onCsjAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }

                                                                                }

                                                                                override fun onCsjShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onCsjVideoClick() {
                                                                                }

                                                                                override fun onGdtReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onGdtVideoComplete() {
                                                                                }

                                                                                override fun onGdtAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onGdtShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onGdtVideoClick() {
                                                                                }

                                                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                                                    isRewardClick = info!!.isReward
                                                                                }

                                                                                override fun onSigmobShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onSigmobClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onSigmobClick() {
                                                                                }

                                                                                override fun onSigmobComplete() {
                                                                                }

                                                                                override fun onKsReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onKsVideoComplete() {
                                                                                }

                                                                                override fun onKsAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onKsShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onKsVideoClick() {
                                                                                }

                                                                                override fun onBaiduReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onBaiduAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        dialogPending = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onBaiduShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    dialogPending = true
                                                                                }

                                                                                override fun onBaiduVideoComplete() {
                                                                                }

                                                                                override fun onBaiduVideoClick() {
                                                                                }

                                                                                // Failure still requests the card.
                                                                                override fun onFail() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                        OperationDoubleCardDialog.dialog?.dismiss()
                                                                                    }
                                                                                    viewModel.loadDoubleCard(0)
                                                                                }

                                                                            })
                                                                            adLoader!!.load()
                                                                        } else {
                                                                            viewModel.loadDoubleCard(0)
                                                                        }
                                                                    }
                                                                })
                                                            }
                                                        })

                                                    }
                                                    7 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }
                                    3 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    amount = data.wait_get[c].amount
                                                    when (data.wait_get[c].status) {
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    4 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    amount = data.wait_get[c].amount
                                                    // -1 requests a card with argument 2; 3, 4 and 5
                                                    // navigate as in the big row.
                                                    when (data.wait_get[c].status) {
                                                        -1 -> viewModel.loadDoubleCard(2)
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    5 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                amount = data.wait_get[c].amount
                                                // Status 1 marks isLoaded before the reload so that
                                                // the sign-in path runs.
                                                when (data.wait_get[c].status) {
                                                    0 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
                                                    1 -> {
                                                        isLoaded = true
                                                        viewModel.loadCashIndex()
                                                    }
                                                }
                                            }
                                        })
                                    }
                                    6 -> {
                                        when (data.wait_get[c].status) {
                                            0 -> itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                            1 -> itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                amount = data.wait_get[c].amount
                                                // Posts 17004 now and 17005 after 500 ms through
                                                // OperationEventAction.
                                                when (data.wait_get[c].status) {
                                                    0 -> {
                                                        EventBus.getDefault().post(EventMessage<Any?>(17004))
                                                        this@OperationHomeFragment.postDelayed(500L, OperationEventAction())
                                                    }
                                                    1 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }
                                }
                                // Every small generic row shows its amount.
                                itemView.findViewById<TextView>(R.id.tv_amount).text = data.wait_get[c].amount
                                ll_wait_get.addView(itemView)
                             }
                        }
                        
                    }
                }
                
                // A completed cash flow also loads keep-alive tasks, answered through
                // keepAliveTaskEvent.
                if (data.cash_complete) {
                    viewModel.loadKeepAliveTasks()
                }
                // show_mogu true enables refresh, shows the task area and uploads the app package
                // list. Otherwise the Duoyou rows are cleared and the area stays hidden until
                // hasTaskCanDo answers.
                if (data.show_mogu) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
                    llTask.visibility = View.VISIBLE
                    viewModel.uploadAppPackages()
                } else {
                    taskAdapter.setList(null)
                    llTask.visibility = View.GONE
                    val zbApiClient = RetrofitManagerZb.getInstance()
                    val dataManager = DataManager.getInstance()
                    val description = dataManager.buildDeviceInfo()
                    // The request body is YwGetTaskReq(0, device info). It is signed with the MD5
                    // of the body plus its length, as in loadMtzdOrders.
                    val params = zbApiClient.getParamsZb(YwGetTaskReq(0, description))
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    val key = MD5Coder.encode(params + params.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java).hasTaskCanDo(key, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<YwHasTaskDoData>>() {
                            override fun onNext(busData: RespDTO<YwHasTaskDoData>) {
                                // can true keeps the area hidden and turns pull-to-refresh off,
                                // finishing any refresh in progress. can false shows the area and
                                // uploads packages. A null data throws through !!.
                                if (busData.data!!.can) {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                                    taskAdapter.setList(null)
                                    llTask.visibility = View.GONE
                                } else {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
                                    llTask.visibility = View.VISIBLE
                                    viewModel.uploadAppPackages()
                                }
                            }
                        })
                }
                // The guide, and handleCashStatus through it, runs only while isFirstLoad is set.
                // The flag is then reset to true for the next render.
                if (isFirstLoad) {
                    showNewcomerGuide(data)
                }
                isFirstLoad = true
            }
        })

        /** 视频变大结果 */
        viewModel.bigByVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                // Any earlier award dialog is closed. The new one shows tomorrow_amount, and its
                // acquire posts 17001. Null data throws through !!.
                val data = busData.data!!.busData
                if(OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog?.isShowing!!){
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog3.show(requireContext(), data!!.tomorrow_amount, DoubleCardAwardListener3())
            }
        })

        /** 任务详情 */
        viewModel.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(busData: RespDTO<YwTaskDetailData>) {
                val data = busData.data
                // Dispatches on the task detail status. -1 requests storage permissions and loads
                // recommended tasks, and 1 shows the in-progress dialog for the type. 2 either
                // loads recommended tasks when task_id is "0" or shows the get-task dialog for the
                // type. Other statuses show nothing.
                when (data!!.status) {
                    -1 -> {
                        val instance = RxPermissions(this@OperationHomeFragment)
                        instance.request(*storagePermissions).subscribe(object : Consumer<Boolean> {
                            override fun accept(granted: Boolean) {
                                if (granted) {
                                    // Both branches call loadRecommendPage with data.type, so the
                                    // type only reaches TaskDataObserver.
                                    if (data.type == 1) {
                                        loadRecommendPage(data.type)
                                    } else {
                                        loadRecommendPage(data.type)
                                    }
                                } else {
                                    // A denial shows a toast and loads nothing.
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        })
                    }
                    // Status 1 shows the task-in-progress dialog. The amount text depends on type:
                    // 0 and 4 use amount, 1 uses amount, and 3 uses amount plus amount.
                    1 -> {
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Type 0 shows data.amount in the in-progress dialog.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        // With both usage-stats and floating permissions the
                                        // dialog closes; without them it stays open. The SDK
                                        // detail opens in both cases: kind 1 as an ASO task, kind
                                        // 2 as a CPA task. Any other kind opens nothing.
                                        if (!AppOpenUtils.hasUsageStatsPermission(requireContext()) || !AppOpenUtils.hasFloatingPermission(requireContext())) {
                                        } else {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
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
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Type 1 passes amount both as the dialog's amount text and as the
                                // last argument to the SDK.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, amount, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        // With both permissions present the dialog closes;
                                        // otherwise it stays open while the SDK detail still
                                        // opens.
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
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
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // The amount shown is amount plus data.amount, summed in BigDecimal
                                // so no binary floating-point error creeps in. For example, amount
                                // "0.5" and amount 1.2 give "1.7". If either string form is not a
                                // decimal number, a NumberFormatException is thrown.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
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
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            // Types 0 and 4 pass "0" as the last SDK argument,
                                            // while types 1 and 3 pass amount.
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                })
                            }
                        }
                    }
                    2 -> {
                        // A task_id of "0" takes the recommended-task path with the same
                        // permission request as status -1.
                        if (data.task_id == "0") {
                            val instance = RxPermissions(this@OperationHomeFragment)
                            instance.request(*storagePermissions).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        if (data.type == 1) {
                                            loadRecommendPage(data.type)
                                        } else {
                                            loadRecommendPage(data.type)
                                        }
                                    } else {
                                        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                    }
                                }
                            })
                        } else {
                            when (data.type) {
                                0 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // The type 0 get-task dialog gets data.amount for both award
                                    // arguments, plus kind and auto_auth.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                        // Exchange closes the dialog and asks ensureZbLogin for a
                                        // new detail of the same type.
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                                1 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // Type 1 shows the fragment's amount for both arguments and
                                    // passes it to the SDK.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, amount, amount, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                            }
                                        }
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // The same amount-plus-amount sum is built twice, once for each
                                    // amount parameter. Both strings must parse as decimals or
                                    // NumberFormatException is thrown. For example, "0.3" and 0.2
                                    // give "0.5".
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                // Type 3 passes amount as a string to both SDK
                                                // openers.
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount.toString())
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount.toString())
                                            }
                                        }
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // Type 4 mirrors type 0: data.amount in the dialog and "0" to
                                    // the SDK.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        })

        /** 今日现金奖励 */
        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                // Once the cash reward is taken, the index reloads; the response body is not read.
                viewModel.loadCashIndex()
            }
        })

        /** 翻倍卡 */
        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                // Closes the double card dialog if it is still up. It then reloads the index with
                // isFirstLoad false, so that render skips the guide and the status flow behind it.
                if(OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!){
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val data = busData.data!!.busData
                isFirstLoad = false
                viewModel.loadCashIndex()
                // A result of type 2 opens the middle package screen with a Wait built from the
                // result's type, amount and id, the other fields blank or 0. Any other type shows
                // the result dialog, whose acquire sets amount and requests the bus 3 task.
                if (data!!.type == 2) {
                    RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(data.type, data.amount, "", data.id, 0, "", ""))
                } else {
                    if(OperationDoubleCardResultDialog.dialog != null && OperationDoubleCardResultDialog.dialog?.isShowing!!){
                        OperationDoubleCardResultDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultDialog.show(requireContext(), data.amount, object : OperationDoubleCardResultDialog.OnClick {
                        override fun acquire() {
                            amount = data.amount
                            ensureZbLogin(3)
                        }
                    })
                }
            }
        })

        /** 签到视频变大结果 */
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                // The sign enlarge result follows the double-card pattern: isFirstLoad false, a
                // reload, then the award dialog with the amount. A null busData throws through !!.
                val data = busData.data!!.busData
                isFirstLoad = false
                viewModel.loadCashIndex()
                if(OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog?.isShowing!!){
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(requireContext(), data!!.amount, BigSignAwardListener())
            }
        })

        // The ASO entry and keep-alive results go to their own observer objects.
        viewModel.enterAsoEvent.observe(this, DoubleCountObserver<Any>())
        viewModel.keepAliveTaskEvent.observe(this, EmptyTaskListObserver)
    }

    lateinit var ll_container: LinearLayout

    /** The Duoyou task adapter, as the task-page observers name it. */
    internal val mTaskAdapter: YwDyTaskAdapter get() = taskAdapter

    /**
     * Internal bridge so observers outside this class can start the next-page request.
     */
    internal fun invokeLoadNextPage(type: Int) = loadNextPage(type)

    /**
     * Internal bridge for the recommended-page request.
     */
    internal fun invokeLoadRecommendPage(type: Int) = loadRecommendPage(type)

    /** Rows in the task list. */
    private val listSize: Int get() = adapter.data.size

    /**
     * The adapter typed as BaseQuickAdapter<*, *>, so data.size works whatever the row type.
     */
    private val baseAdapter: BaseQuickAdapter<*, *> get() = adapter

    /** Appends a page of task-wall rows; hasMore false ends paging. */
    private fun addData(list: List<*>, hasMore: Boolean) = setDataList(list, hasMore)

    /** The task list's paging: endPaging() ends it (no further page) and stops the refresh indicator. */
    private val dataHelper = object {
        fun endPaging() {
            adapter.loadMoreModule.loadMoreEnd()
            refresh.finishRefresh()
        }
    }

    /** Shows or stops the pull-to-refresh indicator. */
    private fun setRefreshing(refreshing: Boolean) {
        // autoRefreshAnimationOnly plays the header animation without calling the refresh
        // listener, so showing it does not trigger a reload.
        if (refreshing) refresh.autoRefreshAnimationOnly() else refresh.finishRefresh()
    }

    // Views looked up by id, kept until the fragment's view is destroyed
    private var cacheMap: HashMap<Int, View?>? = null

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T? {
        if (cacheMap == null) cacheMap = HashMap()
        var cached = cacheMap!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            cacheMap!![id] = cached
        }
        return cached as T?
    }

    /**
     * The refresh layout is required; the !! throws if this is called while the fragment has no
     * view.
     */
    override fun getRefreshLayout() = findCachedView<SmartRefreshLayout>(R.id.refresh)!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing on view destruction keeps a recreated view from being served the old views.
        cacheMap?.clear()
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // Built from the activity's application; throws through !! if getInstance returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onBindAdapter(): BaseQuickAdapter<*, *> {

        // Adapter handed to the base class, starting with an empty list.
        return SearchTask3Adapter(mutableListOf())
    }

}
