/*
 * Wires the dialogs of a WiFi home page built on Cash4MainFragment to its Duoyou task flow and
 * treasure boxes. A task request ends in TaskDataSubscriber or UnattendedTaskSubscriber, which
 * pick one task at random, work out three amount strings and two labels from the subscriber's
 * type, and show OperationGetTaskDialog with a click listener. On that dialog, acquire either
 * jumps straight to the advert detail through DyAdApi or first shows YwCplTaskTipsDialog, whose
 * click makes the same jump. Exchange closes the dialog and hands the type back to the fragment's
 * applyType. OperationGetTaskDialog, YwCplTaskTipsDialog and OperationGetTaskIngDialog1 are read
 * through static accessors, so each flow closes any open copy before showing its own.
 */
package com.zaltavia.module_lorrorix.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.duoyou.task.openapi.DyAdApi
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import app.report.ReportManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.base.ad.helper.AdManager
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.frame.common.observer.BaseObserver
import java.math.BigDecimal
import androidx.fragment.app.Fragment
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import org.greenrobot.eventbus.EventBus
import android.util.Log
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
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
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.Wifi1InfoAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.disposables.Disposable
import com.base.ad.helper.AdHelper
import app.core.ad.util.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import ad.duoyou.DuoyouAdManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.api.bean.GromoreAwardConfigData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.frame.common.manager.ActivityManager
import app.core.module.dialog.RewardDialog
import app.common.config.ad.code.AdCodes
import kotlin.jvm.JvmStatic
import com.google.gson.JsonObject
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.base.data.config.AdConfigProvider
import app.task.api.ZbSdk
import app.runtime.AppConfig
import android.annotation.SuppressLint
import com.zaltavia.utils.calendar.NotificationUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import android.graphics.Color
import android.widget.TextView
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.module_lorrorix.R
import com.zaltavia.view.dialog.OperationNewerResultDialog
import io.reactivex.functions.Consumer
import java.util.Calendar
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.module_lorrorix.widget.Wifi1NewerAcquireResultDialog
import com.zaltavia.module_lorrorix.widget.Wifi1NewerDialog
import com.zaltavia.module_lorrorix.widget.Wifi1PrivacyDialog
import com.zaltavia.module_lorrorix.widget.Wifi1WithdrawMdzDialog
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import com.app.common.dialog.CoinDialog
import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import android.telephony.TelephonyManager
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.utils.NetUtils.NetType
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import kotlinx.android.synthetic.main.fragment_wifi1_main.*
import android.net.wifi.WifiInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.UpdateDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory

/**
 * The members of the Cash4MainFragment-based version of this page (its view bindings, treasure-box
 * and play-way listeners, and the Duoyou task subscribers with their dialog listeners) that only
 * that version's overrides create. The page in the build is the BaseMvvmFragment version in
 * Wifi1MainFragment.kt; this file stays out of the build (excluded-sources.txt).
 */
class Wifi1MainFragment : Cash4MainFragment() {

    /**
     * Inflated on first access from the fragment's layoutInflater. LazyThreadSafetyMode.NONE does
     * no locking, so the first access must come from a single thread, here the main thread.
     */
    private val mNetErrorBinding: ItemNetErrorBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemNetErrorBinding.inflate(layoutInflater)
    }

    /**
     * Every access after the first returns the same binding, so the clickable flags that the
     * treasure-box listeners set on fl10 and fl11 stay on one set of views.
     */
    private val mWifi1MainBinding: LorrorixFragmentMainWifi1Binding by lazy(LazyThreadSafetyMode.NONE) {
        LorrorixFragmentMainWifi1Binding.inflate(layoutInflater)
    }

    /**
     * Handles the two buttons of the first treasure-box dialog. Each button locks the tab frames
     * and opens a box dialog with its own layout, and the box's listener later unlocks them.
     */
    private class TreasureBox1GetListener(
        private val fragment: Wifi1MainFragment,
        private val data: YwCashSkinIndexData
    ) : OperationGetTask1Dialog.OnClick {
        /**
         * open1 lets the box dialog choose the page. The string its callback returns goes through
         * checkSkinType, so "2" opens the second page and any other string opens the first.
         */
        override fun open1() {
            // The two tab frames stay unclickable until treasureBox1OpenListener.onClick runs,
            // which is the only place that re-enables them.
            fragment.mWifi1MainBinding.fl11.isClickable = false
            fragment.mWifi1MainBinding.fl10.isClickable = false
            // The lambda builds a new treasureBox1OpenListener for each callback and calls
            // onClick(null) on it directly. onClick never reads its view argument, so the null
            // does no harm.
            OperationTreasureBox1Dialog.show(
                fragment.requireContext(),
                "",
                R.layout.wifi1_treasure_box_layout1,
                ""
            ) { type: String -> treasureBox1OpenListener(fragment, type).onClick(null) }
        }

        /**
         * Unlike open1, open2 hands over a listener whose type is fixed as "2", so the box always
         * leads to wifi1_treasure_page_layout2.
         */
        override fun open2() {
            fragment.mWifi1MainBinding.fl11.isClickable = false
            fragment.mWifi1MainBinding.fl10.isClickable = false
            OperationTreasureBox1Dialog.show(
                fragment.requireContext(),
                "",
                R.layout.wifi1_treasure_box_layout2,
                "",
                treasureBox1OpenListener(fragment, "2")
            )
        }

    }

    /**
     * Re-enables the two frames, then opens the page dialog for its type. It holds the fragment
     * directly for as long as the dialog keeps the listener.
     */
    private class treasureBox1OpenListener(val fragment: Wifi1MainFragment, val type: String) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.mWifi1MainBinding.fl11.isClickable = true
            fragment.mWifi1MainBinding.fl10.isClickable = true
            OperationTreasurePage1Dialog.show(fragment.requireContext(), "", checkSkinType(type))
        }

         /**
          * Any type other than "2" gets the first page layout.
          */
         fun checkSkinType(type: String): Int {
            return when (type) {
                "1" -> R.layout.wifi1_treasure_page_layout
                "2" -> R.layout.wifi1_treasure_page_layout2
                else -> R.layout.wifi1_treasure_page_layout
            }
        }

    }

    /**
     * Writes fixed texts and an icon into both bindings. Because the bindings are lazy, the first
     * call also inflates them, and each later call writes the same values again.
     */
    fun setViewData() {
        mNetErrorBinding.tvTopTitle.text = "自动安全检测"
        mNetErrorBinding.ivTopIcon.setImageResource(R.drawable.finadyr_ic_wifi1_scan)
        mNetErrorBinding.tvMiddleTitle.text = "当前访问环境安全"
        mNetErrorBinding.tvMiddleTips.text = "请安全使用您的微信、支付宝软件，谨慎对待钓鱼内容"

        mWifi1MainBinding!!.tvTitle.text = "WIFI认证"
        mWifi1MainBinding.tvMiddleTitle.text = "WIFI认证"
    }

    /**
     * The tips-dialog callback on TaskDataSubscriber's path. It reaches the fragment and the
     * advert id through the TaskAcquireListener it wraps.
     */
    private class MoguTipsClickListener : YwCplTaskTipsDialog.MoguTipsDialog {
        private val listener: TaskAcquireListener

        constructor(listener: TaskAcquireListener) {
            this.listener = listener
        }

        /**
         * Left empty, so the tips dialog gets nothing placed in fl_banner.
         */
        override fun getBanner(fl_banner: FrameLayout) {}
        override fun onclick() {
            // Only the task offer dialog is closed here. The tips dialog that called this stays as
            // it is.
            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog
                    .getDialog()!!.isShowing
            ) {
                OperationGetTaskDialog.getDialog()!!.dismiss()
            }
            // Adding "" to useID.toString() leaves the same text, so the user id is passed as its
            // plain string form.
            DyAdApi.getDyAdApi().jumpAdDetail(
                listener.subscriber.fragment.requireContext(),
                TokenManager.useID.toString() + "",
                listener.busData.advert_id
            )
        }

    }

    /**
     * The five labels arrive in Ref.ObjectRef holders and are read through element only when
     * acquire runs. TaskDataSubscriber passes them in the order todayRmb, taskIcon, ljPenny,
     * oldText, newText, and makes fresh holders for each dialog it shows.
     */
    private class TaskAcquireListener(
        val subscriber: TaskDataSubscriber,
        val busData: DyTaskData.BusData,
        private val label1: Ref.ObjectRef<String>,
        private val label2: Ref.ObjectRef<String>,
        private val label3: Ref.ObjectRef<String>,
        private val label4: Ref.ObjectRef<String>,
        private val label5: Ref.ObjectRef<String>
    ) : OperationGetTaskDialog.OnClick {
        override fun acquire() {
            // Types 0 and 4 jump to the ad detail directly. Every other type first shows the tips
            // dialog, and its click performs the same jump.
            if (subscriber.type != 0 && subscriber.type != 4) {
                // Any tips dialog already showing is closed first so only one is on screen.
                if (YwCplTaskTipsDialog.getDialog() != null && YwCplTaskTipsDialog.getDialog()!!
                        .isShowing
                ) {
                    YwCplTaskTipsDialog.getDialog()!!.dismiss()
                }
                YwCplTaskTipsDialog.show(
                    subscriber.fragment.requireContext(),
                    label1.element,
                    label2.element,
                    label3.element,
                    label4.element,
                    label5.element,
                    MoguTipsClickListener(this)
                )
            } else {
                if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog
                        .getDialog()!!.isShowing
                ) {
                    OperationGetTaskDialog.getDialog()!!.dismiss()
                }
                // Makes the same jump as MoguTipsClickListener.onclick, but without the tips step.
                DyAdApi.getDyAdApi().jumpAdDetail(
                    subscriber.fragment.requireContext(),
                    TokenManager.useID.toString() + "",
                    busData.advert_id
                )
            }
        }

        /**
         * applyType receives the type this subscriber was built with, so the retry keeps the same
         * type.
         */
        override fun exchange() {
            if (OperationGetTaskDialog.getDialog() != null && OperationGetTaskDialog
                    .getDialog()!!.isShowing
            ) {
                OperationGetTaskDialog.getDialog()!!.dismiss()
            }
            // Closes the task dialog before applyType so the next flow starts without it.
            subscriber.fragment.applyType(subscriber.type)
        }

    }

    /**
     * Implements AskCallback without overriding anything, so every call goes to the interface's
     * own default methods.
     */
    private val askCallback: OperationPlaywayDialog.AskCallback =
        object : OperationPlaywayDialog.AskCallback {}

    /**
     * A bus_type outside 1 to 3 falls back to the first layout.
     */
    private fun checkSkinType2_3(bus_type: Int): Int {
        return when (bus_type) {
            1 -> R.layout.wifi1_play_way_layout_1
            2 -> R.layout.wifi1_play_way_layout_2
            3 -> R.layout.wifi1_play_way_layout_3
            else -> R.layout.wifi1_play_way_layout_1
        }
    }

    /**
     * Fills and refreshes the list of the in-progress dialog. The tasks are typed List<*> and go
     * to setList exactly as the dialog's caller gave them.
     */
    private class TaskListListener(
        private val subscriber: TaskDataSubscriber,
        private val tasks: List<*>
    ) : OperationGetTaskIngDialog1.OnClick {
        override fun loadData(recyclerView: RecyclerView) {
            // The adapter is attached before its list is set, and the same adapter instance is
            // shared with the fragment.
            recyclerView.adapter = subscriber.fragment.getTaskAdapter()
            subscriber.fragment.getTaskAdapter().setList(tasks)
        }

        /**
         * Re-runs the task request for the subscriber's type instead of reusing the list it was
         * given.
         */
        override fun refresh() {
            subscriber.fragment.refreshTasks(subscriber.type)
        }
    }

    /**
     * Connects the exchange dialog's button to CoinExchange3.exchange for this fragment.
     */
    class CoinExchangeListener(val fragment: Wifi1MainFragment, val score: Int) :
        CoinExchangeDialog.OnClick {
        /**
         * Passes the score captured when the exchange dialog was shown.
         */
        override fun exchange() =
            CoinExchange3.exchange(fragment, score)

    }

    /**
     * Forwards the url, platform and appId unchanged to the fragment's requestSendTaskAppId.
     */
    class TaskAppListener(val fragment: Wifi1MainFragment) : CoinExchange3.TaskAppListener {
        override fun getTaskAppId(url: String, platform: String, appId: String) {
            fragment.requestSendTaskAppId(url, platform, appId)
        }

    }

    /**
     * The click on one Duoyou task item. busData.item_type decides whether the click reports and
     * reloads the list or opens the task's detail.
     */
    class TaskJumpClickListener(fragment: Wifi1MainFragment, busData: DyTaskData.BusData) :
        View.OnClickListener {
        private val fragment: Wifi1MainFragment
        private val busData: DyTaskData.BusData

        init {
            this.fragment = fragment
            this.busData = busData
        }

        override fun onClick(v: View) {
            // A null item type or "7" opens the task detail by tag and deep link; every other type
            // reports the click and reloads the task list.
            if (busData.item_type != null && busData.item_type != "7") {
                // The platform is reported as "ios" only when busData.platform is exactly "0".
                // Every other value, null included, is reported as "Android".
                ReportManager.newBuilder(fragment.requireActivity(), "R_更多任务点击")
                    .setActionType("2")
                    .setPage("Cash4MainFragment")
                    .setModelName("doubleTake_medium")
                    .setEcpm(busData.cpm)
                    .setAdvertType(1)
                    .setTaskProperty(3)
                    .setTaskId(busData.id)
                    .setTaskId(busData.id)
                    .setTaskMode(busData.task_mode)
                    .setTrackId(busData.tag)
                    .setTaskPlatform(if (busData.platform == "0") "ios" else "Android")
                    .report()
                // The request for a new task list uses the three getDyAbout parts joined with +
                // and ends with 0.
                RequestHelper.getDYTaskList(
                    fragment,
                    UserManager.getDyAbout().one + UserManager.getDyAbout().two + UserManager.getDyAbout().three + "",
                    0
                )
            } else {
                // Opens the task detail from the task's tag and its deep link.
                RequestHelper.getTaskDetailList(
                    fragment.requireActivity(),
                    busData.tag,
                    busData.deep_link
                )
            }
        }
    }

    /**
     * Keeps the five strings as plain values instead of Ref holders. subscriber and data are
     * public so that TipsDialogCallback can read the fragment and the advert id through them.
     */
    class TaskDialogClickListener(
        val subscriber: UnattendedTaskSubscriber,
        val data: DyTaskData.BusData,
        private val todayRmb: String,
        private val taskIcon: String,
        private val ljPenny: String,
        private val oldText: String,
        private val newText: String
    ) : OperationGetTaskDialog.OnClick {

        override fun exchange() {
            if (OperationGetTaskDialog.dialog?.isShowing == true)
                OperationGetTaskDialog.dialog?.dismiss()
            // Closes the task dialog, then hands the subscriber's type back to the fragment to try
            // again.
            subscriber.fragment.applyType(subscriber.type)
        }

        override fun acquire() {
            // Types 0 and 4 open the advert right away. Other types first show the tips dialog,
            // whose onclick opens the same advert.
            if (subscriber.type == 0 || subscriber.type == 4) {
                if (OperationGetTaskDialog.dialog?.isShowing == true)
                    OperationGetTaskDialog.dialog?.dismiss()
                DyAdApi.getDyAdApi()
                    .jumpAdDetail(
                        subscriber.fragment.requireContext(),
                        TokenManager.useID.toString(),
                        data.advert_id
                    )
            } else {
                // Any tips dialog already open is closed, so only the new one is on screen.
                if (YwCplTaskTipsDialog.dialog?.isShowing == true)
                    YwCplTaskTipsDialog.dialog?.dismiss()
                // Passing this lets the tips callback reach the same task's advert_id and
                // subscriber.
                YwCplTaskTipsDialog.show(subscriber.fragment.requireContext(), todayRmb, taskIcon, ljPenny, oldText, newText, TipsDialogCallback(this))
            }
        }
    }

    /**
     * The tips callback on UnattendedTaskSubscriber's path. It reaches the task only through the
     * TaskDialogClickListener it was given.
     */
    class TipsDialogCallback(val dialogListener: TaskDialogClickListener) : YwCplTaskTipsDialog.MoguTipsDialog {
        /**
         * Left empty, so no banner is shown in the tips dialog.
         */
        override fun getBanner(fl_banner: FrameLayout) {

        }

        override fun onclick() {
            // Only the task dialog is dismissed here. The tips dialog stays as it is.
            if (OperationGetTaskDialog.dialog?.isShowing == true)
                OperationGetTaskDialog.dialog?.dismiss()
            DyAdApi.getDyAdApi()
                .jumpAdDetail(
                    dialogListener.subscriber.fragment.requireContext(),
                    TokenManager.useID.toString(),
                    dialogListener.data.advert_id
                )
        }
    }

    /**
     * Same flow as UnattendedTaskSubscriber, but it diverts to the in-progress dialog when any
     * task has attending == 1.
     */
    class TaskDataSubscriber(val fragment: Wifi1MainFragment, val type: Int) :
        BaseObserver<DyTaskData>() {
        /**
         * super.onError runs first, then the user sees the same toast as for an empty task list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        override fun onNext(t: DyTaskData) {
            // An empty list and a failed request show the same toast.
            if (t.data.isNotEmpty()) {
                // If any task is already attending, the in-progress dialog is shown and no new
                // task is offered.
                val attentions = t.data.filter { it.attending == 1 }
                if (attentions.isEmpty()) {
                    // The pick is drawn from every task, not only the attending ones. The range is
                    // non-empty because t.data was checked above.
                    val ran = (0 until t.data.size).random()
                    val d1: DyTaskData.BusData = t.data[ran]
                    // Any offer dialog still open is closed before this one is shown.
                    if (OperationGetTaskDialog.dialog?.isShowing == true)
                        OperationGetTaskDialog.dialog?.dismiss()
                    // All five strings start empty. A type outside the when keeps them that way.
                    var todayRmb = ""
                    var taskIcon = ""
                    var ljPenny = ""
                    var oldText = ""
                    var newText = ""
                    // Types other than 0, 1, 3 and 4 match no branch and reach the dialog with all
                    // five strings empty.
                    when (type) {
                        // Type 4 repeats type 0 exactly. Both leave oldText and newText empty, so
                        // only types 1 and 3 get the two labels.
                        0 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            // For type 0 both values come from the same field, so ljPenny is
                            // always zero at that field's scale: "1.50" minus "1.50" gives "0.00".
                            // member_income_desc must parse as a decimal, or BigDecimal throws
                            // NumberFormatException.
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                        1 -> {
                            todayRmb = fragment.amount
                            taskIcon = d1.first_trial.member_income_desc
                            // ljPenny is fragment.amount minus the task income: "3.00" minus
                            // "0.50" gives "2.50". fragment.amount must also be a decimal string.
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                            // oldText is built from replaceText keys and is not a literal, so its
                            // wording lives with ReplaceLetterUtils.
                            oldText = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "新用户补贴"
                        }
                        3 -> {
                            // todayRmb is fragment.amount plus the task income: "2.00" plus "0.50"
                            // gives "2.50". ljPenny then keeps amount alone, "2.00".
                            todayRmb = BigDecimal(fragment.amount).add(BigDecimal(d1.first_trial.member_income_desc)).toString()
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = fragment.amount

                            oldText = ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        }
                        4 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                    }
                    // todayRmb fills both amount slots of the dialog.
                    OperationGetTaskDialog.show(
                        fragment.requireContext(),
                        type,
                        3,
                        d1.product_icon,
                        d1.title,
                        todayRmb,
                        todayRmb,
                        true,
                        TaskAcquireListener(this, d1, Ref.ObjectRef<String>().apply { element = todayRmb }, Ref.ObjectRef<String>().apply { element = taskIcon }, Ref.ObjectRef<String>().apply { element = ljPenny }, Ref.ObjectRef<String>().apply { element = oldText }, Ref.ObjectRef<String>().apply { element = newText })
                    )

                } else {
                    // Tasks already being attended: show the in-progress dialog
                    if (OperationGetTaskIngDialog1.dialog?.isShowing == true)
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    // The in-progress dialog receives only the attending tasks.
                    OperationGetTaskIngDialog1.show(fragment.requireContext(), AttendingTaskListener(this, attentions))
                }
            } else {
                //无任务
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }
    }

    /**
     * Offers only tasks with attending == 0, so a task the user is already doing is never offered
     * again.
     */
    class UnattendedTaskSubscriber(
        val fragment: Wifi1MainFragment,
        public val type: Int
    ) :
        BaseObserver<DyTaskData>() {
        /**
         * A failed request gets the same toast as a list with no free task, so the user cannot
         * tell the two apart.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        /**
         * Three outcomes are possible. An empty list toasts. A list where every task is attending
         * toasts. Otherwise one free task is offered: for attending values 1, 0, 0 the free list
         * has two entries, so ran is 0 or 1 and picks the second or third task.
         */
        override fun onNext(t: DyTaskData) {
            if (t.data.isNotEmpty()) {
                // Only attending exactly 0 counts as free, so a task with any other value is never
                // offered here.
                val unattend = t.data.filter { it.attending == 0 }
                if (unattend.isEmpty()) {
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                } else {
                    // unattend is non-empty here, so random() has a range to draw from.
                    val ran = (0 until unattend.size).random()
                    val d1: DyTaskData.BusData = unattend[ran]
                    // The dialog is a single shared instance, so any open copy is closed before a
                    // new one is shown.
                    if (OperationGetTaskDialog.dialog?.isShowing == true)
                        OperationGetTaskDialog.dialog?.dismiss()
                    // The amounts below follow the same per-type rules as TaskDataSubscriber, so a
                    // change to one flow must be made in both.
                    var todayRmb = ""
                    var taskIcon = ""
                    var ljPenny = ""
                    var oldText = ""
                    var newText = ""
                    when (type) {

                        // todayRmb and taskIcon come from the same field, so ljPenny is zero at
                        // that field's scale.
                        0 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                        // ljPenny can go negative when the task pays more than the amount: "0.30"
                        // minus "0.50" gives "-0.20". A non-decimal amount or income string throws
                        // NumberFormatException.
                        1 -> {
                            todayRmb = fragment.amount
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                            oldText = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "新用户补贴"
                        }
                        // BigDecimal.add keeps the larger scale of its two operands, so "2" plus
                        // "0.50" gives "2.50", while ljPenny keeps amount's own text, "2".
                        3 -> {
                            todayRmb = BigDecimal(fragment.amount).add(BigDecimal(d1.first_trial.member_income_desc)).toString()
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = fragment.amount
                            oldText = ReplaceLetterUtils.replaceText("rw_r")+ReplaceLetterUtils.replaceText("rw_w")+"${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            newText = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        }
                        // Uses the same calculation as type 0, with both labels left empty.
                        4 -> {
                            todayRmb = d1.first_trial.member_income_desc
                            taskIcon = d1.first_trial.member_income_desc
                            ljPenny = BigDecimal(todayRmb).subtract(BigDecimal(taskIcon)).toString()
                        }
                    }
                    // The listener receives the computed strings directly, so the tips dialog it
                    // may open later shows the values worked out here.
                    OperationGetTaskDialog.show(
                        fragment.requireContext(),
                        type,
                        3,
                        d1.product_icon,
                        d1.title,
                        todayRmb,
                        todayRmb,
                        true,
                        TaskDialogClickListener(this, d1, todayRmb, taskIcon, ljPenny, oldText, newText)
                    )
                }
            } else {
                //无任务
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }
    }
}
