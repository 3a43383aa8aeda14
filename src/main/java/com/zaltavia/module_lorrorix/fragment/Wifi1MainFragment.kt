/*
 * Runs a Wi-Fi home screen that shows the current connection, a scan of nearby named networks with
 * a feed ad inserted, and a chain of reward-video, task and cash-bonus dialogs. Responses reach
 * observeViewModel from HomeViewModel and go to handleSkinIndex or handleCashStatus, which pick a
 * dialog or ad flow from the status or pre-task action; those flows call back into the view model
 * (loadCashSkinIndex, loadSkinIndex, checkDialogWithAction), so the next response starts the cycle
 * again. Every reward video follows one pattern: the reward callback sets a local flag, the close
 * callback reads it, and only a set flag leads to the server claim or navigation. Server calls
 * build a JSON body with RetrofitManager.getParams and sign it with the MD5 of that body followed
 * by its length. The network panel, permission panel and list are rebuilt the same way from
 * onVisibilityChanged, EventBus code 17021 and WifiStateReceiver, while SPUtils flags keep per-day
 * card states and the speed-up step.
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
 * Registered under this route path so other modules can open it through RouteNavigator by path.
 * BaseMvvmFragment supplies viewModel, which is built from getViewModelFactory and
 * getViewModelClass. This class overrides the hooks initData, initListener, observeViewModel and
 * onVisibilityChanged, and keeps many dialog and ad flags that tie those hooks together.
 */
@Route(path = "/moduleCoreFindyr/Wifi1MainFragment")
class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    override fun initView() {
        super.initView()
    }

    /**
     * Attached to fl_hdgl in initListener. It only posts code 17023 on the default EventBus, and
     * onEvent in this fragment has no branch for that code.
     */
    private class EventPostClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(EventMessage<Any>(17023))
        }

    }


    /**
     * Attached to fl_aqjc. It opens the check page only on Wi-Fi; a mobile connection or no
     * network shows a toast instead.
     */
    private class WifiCheckClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Using === on an enum constant is the same test as ==, because each enum constant
            // exists as a single instance.
            if (NetUtils.isNetWorkState() === NetUtils.NetType.WIFI) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1AqjcActivity")
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }
    }

    // Opens the network speed page only after the reward video was watched to the end
    private class WljsVideoListener(private val rewarded: Ref.BooleanRef) : AdManager.VideoListener {
        /**
         * The result depends on onReward having already stored the flag, so the ad SDK has to
         * report the reward before it closes the ad. An unrewarded close only shows a toast.
         */
        override fun onAdClose(ecpm: String) {
            LoadingDialog.cancel()
            if (rewarded.element) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
            } else {
                ToastUtil.showToast("请看完视频")
            }
        }

        /**
         * Every visible stage (show, complete, close, error) cancels the loading dialog, so
         * whichever comes first removes it.
         */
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

        /**
         * Each call overwrites the shared flag, so a later false replaces an earlier true.
         */
        override fun onReward(isReward: Boolean) {
            rewarded.element = isReward
        }

        override fun onAdSkip() {}

        override fun onAdVideoBarClick() {}
    }

    /**
     * Reacts to an enter-ASO response. When get_double_count10 is true it posts event 6014;
     * otherwise it shows a toast whose middle words are built from ReplaceLetterUtils pieces.
     */
    private class AsoDoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {
        override fun onChanged(dto: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            if (dto.data.busData.get_double_count10) {
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                ToastUtil.showToast(
                    "您还有" + ReplaceLetterUtils.replaceText("xj_x")
                            + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h")
                            + ReplaceLetterUtils.replaceText("hb_b") + "未领取"
                )
            }
        }
    }


    /**
     * Handed to DialogNativeExpressManager by showNativeExpressAd. The load report it receives is
     * ignored.
     */
    private class ExpressAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {}
    }

    /**
     * Also handed over by showNativeExpressAd. Success and failure of the express ad lead to no
     * action here.
     */
    private class ExpressAdCallbackAdapter : DialogNativeExpressManager.ExpressAdCallback {
        override fun onGdtSuccess() {}
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {}
        override fun fail() {}
    }

    /**
     * Acquire handler for the OperationNewerDialog that showNewerDialog opens. It holds the
     * fragment and the skin data so the result dialog can be shown later from a static context.
     */
    private class NewerSkinAcquireListener(
        val fragment: Wifi1MainFragment,
        val data: YwCashSkinIndexData
    ) : OperationNewerDialog.OnClick {
        override fun acquire() {
            // key_operation_skin_newer_video is written as true only after a rewarded close in
            // NewerVideoRewardListener, so a user who has already watched the video once goes
            // straight to the result.
            val video =
                SPUtils.getInstance().get("key_operation_skin_newer_video", false)
            if (video) {
                if (OperationNewerDialog.getDialog() != null && OperationNewerDialog.getDialog()!!
                        .isShowing
                ) {
                    OperationNewerDialog.getDialog()!!.dismiss()
                }
                // Goes through the companion bridge to showSkinResultDialog, which clears the
                // dialog cache before showing the result.
                handleSkinIndexDataAlt(fragment, data)
            } else {
                // A Ref.BooleanRef is used because the flag must be shared by reference:
                // NewerVideoRewardListener writes it in a reward callback and reads it in a close
                // callback. A plain Boolean passed as an argument would be a separate copy.
                val rewarded = Ref.BooleanRef()
                rewarded.element = false
                // This loading dialog stays up until one of the listener's show, close, reward or
                // fail callbacks cancels it.
                LoadingDialog.show(fragment.requireContext())
                val loader = AdLoader(fragment.requireActivity())
                // AdPreloadListener reports each ad request through ReportManager.
                loader.setAdLoadListener(AdPreloadListener())
                loader.setRewardVideoListener(NewerVideoRewardListener(this, rewarded))
                loader.load()
            }
        }

    }

    /**
     * Holds static bridges that let the nested listener classes reach the fragment's private
     * methods and fields, plus a few static counters that are shared by every instance.
     */
    companion object {
        /**
         * Reports each loaded ad id with the value 1. The ad_id!! requires a non-null id and
         * throws a NullPointerException on null.
         */
        private class AdPreloadListener : AdLoader.AdLoadListener {
            override fun onLoad(ad_id: String?) {
                ReportManager.reportAdRequest(ad_id!!, 1)
            }
        }

        /**
         * Reward-video listener for the newer-skin video. Each ad network (Csj, Gdt, Baidu, Ks,
         * Sigmob) has its own show, reward and close callbacks. A reward callback sets the shared
         * flag, and a close callback checks it. A rewarded close dismisses the newer dialog,
         * records key_operation_skin_newer_video and shows the result. An unrewarded close only
         * shows a toast.
         */
        private class NewerVideoRewardListener(
            private val owner: NewerSkinAcquireListener,
            private val rewarded: Ref.BooleanRef
        ) : AdLoader.RewardVideoListener {
            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            /**
             * For the Csj network, completion also clears the loading dialog. For the other
             * networks, completion does nothing.
             */
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                // The flag can only be true if onCsjReward ran before this close. Otherwise the
                // user sees the "watch to the end" toast and can tap acquire again.
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    // The preference is written before the result is shown, so a later acquire
                    // skips the video even if showing the result dialog fails.
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    handleSkinIndexDataAlt(owner.fragment, owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {}
            /**
             * The Csj reward callback also cancels the loading dialog, which the reward callbacks
             * of the other networks do not do.
             */
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded.element = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {}
            override fun onGdtVideoClick() {}
            /**
             * Same rule as onCsjAdClose: dismiss, record, show the result only after a reward.
             */
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    handleSkinIndexDataAlt(owner.fragment, owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            /**
             * Sets the shared flag that onGdtAdClose reads.
             */
            override fun onGdtReward() {
                rewarded.element = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {}
            override fun onBaiduVideoClick() {}
            /**
             * Same close rule for the Baidu network.
             */
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    handleSkinIndexDataAlt(owner.fragment, owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduReward() {
                rewarded.element = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {}
            override fun onKsVideoClick() {}
            /**
             * Same close rule for the Ks network.
             */
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    handleSkinIndexDataAlt(owner.fragment, owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsReward() {
                rewarded.element = true
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {}
            /**
             * Same close rule for the Sigmob network.
             */
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                            .getDialog()!!.isShowing
                    ) {
                        OperationNewerDialog.getDialog()!!.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    handleSkinIndexDataAlt(owner.fragment, owner.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobClick() {}
            /**
             * Sigmob reports the outcome inside WindRewardInfo, so the flag takes isReward rather
             * than true. A null info throws at info!!.
             */
            override fun onSigmobReward(info: WindRewardInfo?) {
                rewarded.element = info!!.isReward
            }

            /**
             * When no ad can be played, the result is shown anyway, but the video preference is
             * not written, so the next acquire tries the video again.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.getDialog() != null && OperationNewerDialog
                        .getDialog()!!.isShowing
                ) {
                    OperationNewerDialog.getDialog()!!.dismiss()
                }
                handleSkinIndexDataAlt(owner.fragment, owner.data)
            }

        }

         /**
          * Plain factory for the fragment; it takes no arguments.
          */
         @JvmStatic
         fun newInstance(): Wifi1MainFragment {
         return Wifi1MainFragment()
         }
        /**
         * Starts at 30. setMaxRetries and setState write it, and getState reads it back.
         */
        var countdown = 30
        fun getCount(): Int {
            // This returns the companion's waitSeconds, not the instance count field, which a
            // companion object cannot reach.
            return waitSeconds
        }

        /**
         * Forwards to setMaxRetries, so the value lands in countdown and comes back from getState.
         */
        fun setState(value: Int) {
            setMaxRetries(value)
        }

        /**
         * Static read access to the private skinLoading flag.
         */
        @JvmStatic
        fun isSkinLoading(fragment: Wifi1MainFragment): Boolean {
            return fragment.skinLoading
        }

        /**
         * Static bridge to the private handleSkinIndex.
         */
        @JvmStatic
        fun handleSkinIndexData(
            fragment: Wifi1MainFragment,
            cashSkinIndexInfo: YwCashSkinIndexData
        ) {
            fragment.handleSkinIndex(cashSkinIndexInfo)
        }

        /**
         * Static bridge to handleCashData, which goes on to handleCashStatus; RewardAdClick uses
         * it after its video.
         */
        @JvmStatic
        fun handleCashIndexData(fragment: Wifi1MainFragment, data: YwCashIndexData) {
            fragment.handleCashData(data)
        }

        /**
         * Static bridge to showCashResultDialog.
         */
        @JvmStatic
        fun handleCashIndexDataAlt(fragment: Wifi1MainFragment, data: YwCashIndexData) {
            fragment.showCashResultDialog(data)
        }

        /**
         * Static bridge to showSkinResultDialog; the newer-skin listeners call it from the
         * companion.
         */
        @JvmStatic
        fun handleSkinIndexDataAlt(fragment: Wifi1MainFragment, data: YwCashSkinIndexData) {
            fragment.showSkinResultDialog(data)
        }

        /**
         * Sets the double-card amount that the type 1 and type 3 task dialogs in taskDetailEvent
         * show.
         */
        @JvmStatic
        fun setDoubleCardAmount(fragment: Wifi1MainFragment, amount: String) {
            fragment.amount = amount
        }

        /**
         * Called with 1 just before cLoadBigVideo in the STATUS6 flow.
         */
        @JvmStatic
        fun setPageIndex(fragment: Wifi1MainFragment, index: Int) {
            fragment.pageIndex = index
        }

        /**
         * Lets the withdraw-video callbacks in handleSkinIndex clear autoShowAd from inside an
         * anonymous listener.
         */
        @JvmStatic
        fun setAutoShowAd(fragment: Wifi1MainFragment, enabled: Boolean) {
            fragment.autoShowAd = enabled
        }

        /**
         * Writes the shared countdown. getState returns whatever was written here last.
         */
        @JvmStatic
        fun setMaxRetries(count: Int) {
            countdown = count
        }

        /**
         * handleCashStatus reads cashIndex with !! in STATUS6 (bigger_type 3), STATUS7, STATUS8
         * and STATUS102, so this must be called before those statuses arrive, or the call throws.
         */
        @JvmStatic
        fun setCashIndexData(fragment: Wifi1MainFragment, data: YwCashIndexData) {
            fragment.cashIndex = data
        }

        /**
         * Replaces the skin data that skinCashRewardEvent later passes to handleSkinIndex with !!.
         */
        @JvmStatic
        fun setSkinIndexData(fragment: Wifi1MainFragment, data: YwCashSkinIndexData) {
            fragment.skinIndexData = data
        }

        /**
         * Lets outside code replace the fragment's view model.
         */
        @JvmStatic
        fun setViewModel(fragment: Wifi1MainFragment, viewModel: HomeViewModel) {
            fragment.viewModel = viewModel
        }
        var currentValue = 0
        /**
         * The JvmName is needed because the default getter getState() would clash with the
         * function getState() declared below, which has the same JVM signature.
         */
        @get:JvmName("stateValue") @set:JvmName("stateValue")
        var state = 0
        /**
         * Read only by getCount. It is a different field from the instance property waitSeconds of
         * the same name.
         */
        var waitSeconds: Int = 0

        /**
         * Returns countdown, not the state property, so it pairs with setState, which writes
         * countdown as well.
         */
        fun getState(): Int {
            return countdown
        }

        var sharedValue: Int = 0
    }


    /**
     * Posts 17001, which onEvent answers with loadCashSkinIndex.
     */
    internal class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))

        }
    }

    /**
     * Handler whose acquire does nothing; the dialog only closes itself.
     */
    internal class NoopAwardClickListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {

        }
    }

    /**
     * 预备提现 刷新弹窗
     */
    internal class PreWithdrawRefreshListener : OperationPreWithdrawTaskAwardDialog.OnClick {
        /**
         * Posts 17007. onEvent then copies autoLoadEnabled into enabled2 and reloads the skin
         * index.
         */
        override fun refresh() {
            EventBus.getDefault().post(EventMessage<Any>(17007))
        }
    }

    /**
     * Reports each loaded ad id; a null id throws at the !!.
     */
    internal class AdLoadCallback : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    /**
     * Acquire handler for the cash newer dialog. It plays a reward video through
     * AdLoader.loadRewardVideo and, after a rewarded close, clears the dialog cache and passes the
     * cash data on to handleCashStatus.
     */
    private class RewardAdClick(fragment: Wifi1MainFragment, data: YwCashIndexData) : OperationNewerDialog.OnClick {

        val fragment = fragment
        val data = data

        override fun acquire() {
            // Set once the ad network reports that the reward was earned
            var rewarded = false
            // Cancelled by the first show, complete, reward, close or fail callback of whichever
            // network plays the video.
            LoadingDialog.show(fragment.requireContext())
            val adLoader = AdLoader(fragment.requireActivity())
            adLoader.setAdLoadListener(AdLoadListener())
            adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onBaiduReward() {
                    rewarded = true
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduVideoClick() {
                }

                // The outcome comes from WindRewardInfo. A null info throws at !!, because
                // isReward is read through ?. before the assertion.
                override fun onSigmobReward(info: WindRewardInfo?) {
                    rewarded = info?.isReward!!
                }

                override fun onSigmobComplete() {
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobClick() {
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsReward() {
                    rewarded = true
                }

                override fun onKsVideoComplete() {
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsVideoClick() {
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtReward() {
                    rewarded = true
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoClick() {
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // Unlike the other networks, the Csj reward callback also cancels the loading
                // dialog.
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    rewarded = true
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoClick() {
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }


                // When no video is available, the user still gets the same result as after a
                // rewarded close.
                override fun onFail() {
                    LoadingDialog.cancel()
                    dismissAndRequestData()
                }
            })
            adLoader.loadRewardVideo()
        }

        /**
         * Closes the newer dialog if it is still showing, then resets DialogChecker through
         * clearSkinCache, and only after that hands the data to handleCashStatus. Because of this
         * order, any dialog the status opens starts with a fresh checker.
         */
        private fun dismissAndRequestData() {
            val newerDialog = OperationNewerDialog.dialog
            if (newerDialog != null && newerDialog.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            fragment.clearSkinCache()
            handleCashIndexData(fragment, data)
        }
    }

    /** After the storage-check video's reward is granted, opens the storage check page. */
    private class DeliverDataResetter(val ecpm: String) : BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
        /**
         * The response body is not read: any onNext, meaning any response that BaseObserver lets
         * through, opens the page. The stored ecpm is not used either.
         */
        override fun onNext(t: RespDTO<BusDataDTO<WifiVideoData>>) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1CwjcActivity")
        }
    }

    /** After the connect video's reward is granted, opens the network speed-up page. */
    private class AdsFileObserver(val ecpm: String) : BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
        /**
         * Same pattern as DeliverDataResetter, but it opens the speed-up page after the connect
         * button's claim.
         */
        override fun onNext(t: RespDTO<BusDataDTO<WifiVideoData>>) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
        }
    }

    /**
     * Claims the Wi-Fi video reward for a watched video's ecpm, signed as the speed-up button's
     * claim is, and hands the answer to [observer].
     */
    private fun postCheckReward(ecpm: String, observer: BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>) {
        // ecpm arrives as a decimal string and is cut to a whole number: "12.7" becomes 12.7 and
        // then 12. A string that is not a number throws NumberFormatException.
        val cents = ecpm.toDouble().toInt()
        // Numeric sign built from the sum. For example, with cents 12, useID 5 and appId "3": 12 +
        // 5 + 3 + 100 = 120.
        val sign = cents + TokenManager.useID + ConfigManager.appId.toInt() + 100
        // The same values joined as text and hashed. With the numbers above, the input is "12" +
        // "5" + "3" + "5" = "12535", with the user id appearing twice.
        val md5Sign = MD5Coder.encode(cents.toString() + TokenManager.useID.toString() + ConfigManager.appId + TokenManager.useID.toString())
        // Both signs travel in the AnswerAwardByGReq body next to the truncated ecpm. The first
        // two fields are fixed at 1.
        val content = RetrofitManager.getInstance().getParams(AnswerAwardByGReq(1, 1, cents, sign, md5Sign))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The header sign hashes the body followed by its length. For a body of {"a":1} (7
        // characters), the hashed text is {"a":1}7.
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getWifiVideo(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(observer)
    }

    /**
     * Sends the same claim as postCheckReward. Only the observer passed in decides which page
     * opens next.
     */
    private fun postConnectReward(ecpm: String, observer: BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>) =
        postCheckReward(ecpm, observer)

    /**
     * Acquire handler that opens the cash-package keep page.
     */
    private class CashPackageKeepClick : OperationCompleteTaskDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
        }
    }

    /**
     * Posts 17001, so the skin index reloads after the award dialog.
     */
    private class TaskAwardClick : OperationTaskAcquireAwardDialog.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Reward-video listener that opens the storage check page, but only after a rewarded close.
     * The flag is a shared Ref so that onReward and onAdClose see the same value.
     */
    private class VideoAdListener(rewarded: Ref.BooleanRef) : AdManager.AdListener {

        val rewarded = rewarded

        override fun onAdVideoBarClick() {
        }

        override fun onAdShow() {
            LoadingDialog.cancel()
        }

        override fun onAdSkip() {
        }

        /**
         * Depends on onReward having run before the close. An unrewarded close shows the "watch
         * the video" toast.
         */
        override fun onAdClose(ecpm: String) {
            LoadingDialog.cancel()
            if (rewarded.element) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1CwjcActivity")
            } else {
                ToastUtil.showToast("请看完视频")
            }
        }

        override fun onError() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        override fun onReward(isReward: Boolean) {
            rewarded.element = isReward
        }

        override fun onAdComplete() {
            LoadingDialog.cancel()
        }
    }

    /**
     * Load listener for RewardAdClick and the STATUS6 video; it reports every ad id it receives.
     */
    private class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    /**
     * Attached to fl_xhzq. Only the no-network case is blocked, so both Wi-Fi and mobile data open
     * the page.
     */
    private object XhzqClick : View.OnClickListener {
        override fun onClick(v: View) {
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
            }
        }
    }

    /**
     * Attached to fl_baobiao. Unlike XhzqClick, it needs Wi-Fi; mobile data shows the toast.
     */
    private object BaobiaoClick : View.OnClickListener {
        override fun onClick(v: View) {
            if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }
    }

    /**
     * Attached to ll_wlcs. It posts 17022, a code that onEvent here has no branch for.
     */
    private object EventPostClick : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(EventMessage<Any>(17022))
        }
    }

    /**
     * Attached to ll_sjcc. It opens the page with no network check.
     */
    private object TtccClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1TtccActivity")
        }
    }

    var page: Int = 0

    private var currentPosition = 0

    private var isLoading = false

    private var svgaParser: SVGAParser? = null

    private var cashIndexData: YwCashIndexData? = null

    private var skinIndexData: YwCashSkinIndexData? = null

    private var isAdLoading = false

    private var isSetWifi = false

    private var isPaused = false

    private var isRewardShown = false

    private var isTaskShown = false

    private var currentProgress = 0

    private var targetProgress = 0

    private var videoCount = 0

    private var videoLimit = 0

    private var isRefreshing = false

    private var gameCount = 0

    private var taskCount = 0

    private var gameLimit = 0

    private var finishedCount = 0

    private var newsCount = 0

    private var rewardCount = 0

    private var newsLimit = 0

    private var signCount = 0

    private var clickCount = 0

    private var signLimit = 0

    private var floatingWindow: FloatingWindow1? = null

    private var boxCount = 0

    private var floatView: View? = null

    private var isWindowVisible = false

    private var guideView: View? = null

    private var disposable: Disposable? = null

    private var adContainer: ViewGroup? = null

    private var isReceiverRegistered = false

    private var lastFeedAdTime = 0L

    private var adShowCount = 0

    private var adClickCount = 0

    private var isFirstLoad = true

    private var pageIndex = 1

    private var isCheckWifi = true

    private var isFirstResume = true

    /**
     * Double-card amount kept as text. handleSkinIndex, handleCashStatus, setDoubleCardAmount and
     * several dialog callbacks write it. taskDetailEvent shows it as is for type 1 tasks and adds
     * it to data.amount for type 3 tasks.
     */
    private var amount = ""

    /**
     * Filled by loadTaskData and refreshTaskData. Page 1 replaces the list; any other page appends
     * to it.
     */
    private var taskAdapter = YwDyTaskAdapter(arrayListOf<DyTaskData.BusData>())

    private var pageSize = 10

    private var taskPage = 1

    private var animDuration = 800L

    private var fastAwardSkinAdapter = OperationFastAwardSkinAdapter(arrayListOf())

    var awarded = true

    var isFastReward = true

    private var canShowReward = true

    private var canShowTask = true

    private var maxRetryCount = 3

    private var videoInterval = 10

    private var taskInterval = 5

    private var rewardInterval = 5

    val welfareAdTypeList = ArrayList<WelfareAdTypeData>()

    /**
     * Holds ScanResult rows, with feed ads inserted at position 2 by loadInfoFeedAd, which is why
     * its element type is Any.
     */
    val infoAdapter = Wifi1InfoAdapter(arrayListOf<Any>())

    /**
     * Lazy, so requireActivity() is not called while the fragment is being constructed and not yet
     * attached. It also makes register in initData and unregister in onDestroyView act on the same
     * receiver instance.
     */
    val receiver: WifiStateReceiver by lazy { WifiStateReceiver(requireActivity()) }

    /**
     * Also exposed as permissions below. The reminder flows and the task-detail flows request
     * these calendar permissions.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    private val storagePhonePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    private val locationPermissions = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

    private val wifiPermissions = arrayOf("android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE")

    /**
     * Loads a TTAdNative feed ad for the pre-task with waitGet and shows the first ad that is not
     * a download ad in OperationCsjDdzDialog. state matters only on the error paths: 1 hands over
     * to loadGdtExpressAd with state 2, and any other value completes the pre-task on the server
     * without an ad, then refreshes the data.
     */
    private fun loadCsjExpressAd(state: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance()
        var codeid = ""
        // The ad configuration is a JSON string stored in SPUtils under ad_express_dialog_new.
        var ad_config = spUtils.get<String>("ad_express_dialog_new","")
        if (ad_config.isNullOrEmpty()){

        }else{
            var id_adsCrowd: ArrayList<AdConfig2Data.Ads>? = null
            val configadgson =  JsonUtils.fromJson(ad_config, AdConfig2Data.BusData::class.java)
            var id_ads: ArrayList<AdConfig2Data.Style>? = null
            id_ads = configadgson.styles
            if (id_ads != null) {
                // The loop has no break, so the last style whose style_id is "40" wins. For styles
                // [40→A, 40→B], the ads come from B.
                for(i in 0 until id_ads.size) {
                    if (id_ads[i].style_id.equals("40")){
                        id_adsCrowd = id_ads[i].ads!!
                    }
                }
            }

            if (id_adsCrowd != null){
                // Again the last entry whose ad_id is "1" supplies the code. If no entry matches,
                // codeid keeps its initial value.
                for(j in 0 until id_adsCrowd.size) {
                    if (id_adsCrowd[j].ad_id.equals("1")){
                        codeid = (id_adsCrowd[j].code!!)
                    }
                }
                var mTTAdNative: TTAdNative?
                mTTAdNative = AdManagerHolder.getManager()?.createAdNative(requireContext())
                // Asks for up to 3 ads at an accepted image size of 640 by 320.
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder().setCodeId(codeid)
                        .setImageAcceptedSize(640, 320).setAdCount(3)
                        .build(), object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                            if (list.isNotEmpty()) {
                                var nativeAd: TTFeedAd? = null
                                var isDownloadApp = true
                                for (item in list) {
                                    // Takes the first ad whose interactionType is not
                                    // TTAdConstant.INTERACTION_TYPE_DOWNLOAD. isDownloadApp stays
                                    // true only if every returned ad is a download ad.
                                    if (item.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                        nativeAd = item
                                        isDownloadApp = false
                                        break
                                    }
                                }
                                if (!isDownloadApp) {
                                    LoadingDialog.cancel()
                                    var fastAwardOperationCsjDialog = OperationCsjDdzDialog
                                    if (fastAwardOperationCsjDialog.dialog != null && fastAwardOperationCsjDialog.dialog!!.isShowing) {
                                        fastAwardOperationCsjDialog.dialog?.dismiss()
                                    }
                                    // nativeAd is non-null here, because isDownloadApp turns false
                                    // only together with the assignment of nativeAd.
                                    fastAwardOperationCsjDialog.show(requireContext(), waitGet, nativeAd!!)
                                    // Clears enabled. In handleSkinIndex, enabled chooses the
                                    // double-card path when pre-tasks are complete and there is no
                                    // cash bonus.
                                    setEnabled(false)
                                } else {
                                    // only download ads here, try the GDT network instead
                                    loadGdtExpressAd(2, waitGet)
                                }
                            }
                        }

                        override fun onError(i: Int, s: String?) {
                            Log.e("onADLoadErrorcsj--->", i.toString())
                            // Logs the error text. A null message throws at s!!.
                            Log.e("onADLoadErrorcsj--->", s!!)
                            when (state) {
                                1 -> {
                                    loadGdtExpressAd(2, waitGet)
                                }
                                else -> {
                                    // The false flag in YwPreTaskReq marks this as a completion
                                    // without the ad. On success, onNext marks awardClaimed and
                                    // asks the view model to refresh.
                                    val content = RetrofitManager.getInstance().getParams(
                                        YwPreTaskReq(waitGet.id.toInt(), false)
                                    )
                                    val body = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        content
                                    )
                                    val sign = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                            override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                awardClaimed = true
                                                viewModel.refreshData()
                                            }
                                        })
                                }
                            }
                        }

                    })
            }else{
                // Same state rule as the error callback, used when the config has no style "40".
                when (state) {
                    1 -> {
                        loadGdtExpressAd(2, waitGet)
                    }
                    else -> {
                        val content = RetrofitManager.getInstance().getParams(
                            YwPreTaskReq(waitGet.id.toInt(), false)
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            content
                        )
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    awardClaimed = true
                                    viewModel.refreshData()
                                }
                            })
                    }
                }
            }
        }

    }

    /**
     * NativeUnifiedAD counterpart of loadCsjExpressAd. It uses the config entry with ad_id "2" and
     * shows the first ad that is not an app ad in OperationGdtDdzDialog. The state values have the
     * same meaning on the error paths, and an error with state 1 hands over to loadCsjExpressAd
     * with state 2.
     */
    private fun loadGdtExpressAd(state: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        var spUtils = SPUtils.getInstance()
        var codeid = ""
        var ad_config = spUtils.get<String>("ad_express_dialog_new","")
        if (ad_config.isNullOrEmpty()){

        }else{
            var id_adsCrowd: ArrayList<AdConfig2Data.Ads>? = null
            val configadgson =  JsonUtils.fromJson(ad_config, AdConfig2Data.BusData::class.java)
            var id_ads: ArrayList<AdConfig2Data.Style>? = null
            id_ads = configadgson.styles
            if (id_ads != null) {
                for(i in 0 until id_ads.size) {
                    if (id_ads[i].style_id.equals("40")){
                        id_adsCrowd = id_ads[i].ads!!
                    }
                }
            }
            if (id_adsCrowd != null){
                for(j in 0 until id_adsCrowd.size) {
                    // The last entry whose ad_id is "2" supplies the code, because the loop does
                    // not break.
                    if (id_adsCrowd[j].ad_id.equals("2")){
                        codeid = (id_adsCrowd[j].code!!)
                    }
                }
                NativeUnifiedAD(requireContext(), codeid,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(adList: List<NativeUnifiedADData>) {
                            var nativeData: NativeUnifiedADData? = null
                            var isDownloadApp = true

                            for (item in adList) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                // isAppAd marks an app ad. The first ad for which it is false is
                                // shown.
                                if (!item.isAppAd) {
                                    nativeData = item
                                    isDownloadApp = false
                                    break
                                }
                            }
                            if (!isDownloadApp) {
                                LoadingDialog.cancel()
                                var fastAwardOperationGdtDialog = OperationGdtDdzDialog
                                if (fastAwardOperationGdtDialog.dialog != null && fastAwardOperationGdtDialog.dialog!!.isShowing) {
                                    fastAwardOperationGdtDialog.dialog?.dismiss()
                                }
                                fastAwardOperationGdtDialog.show(requireContext(), waitGet, nativeData!!)
                                // Unlike the Csj path, a shown ad here sets enabled to true.
                                setEnabled(true)
                            } else {
                                // only app ads here, try the CSJ network instead
                                loadCsjExpressAd(2, waitGet)
                            }
                        }

                        override fun onNoAD(error: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                            )
                            when (state) {
                                1 -> {
                                    loadCsjExpressAd(2, waitGet)
                                }
                                else -> {
                                    val content = RetrofitManager.getInstance().getParams(
                                        YwPreTaskReq(waitGet.id.toInt(), false)
                                    )
                                    val body = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        content
                                    )
                                    val sign = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                            override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                awardClaimed = true
                                                viewModel.refreshData()
                                            }
                                        })
                                }
                            }
                        }
                    }).loadData(10)
            }else{
                when (state) {
                    1 -> {
                        loadCsjExpressAd(2, waitGet)
                    }
                    else -> {
                        val content = RetrofitManager.getInstance().getParams(
                            YwPreTaskReq(waitGet.id.toInt(), false)
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            content
                        )
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(){
                                override fun onNext(baseDto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    awardClaimed = true
                                    viewModel.refreshData()
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Fetches the recommended task list for the Duoyou task wall and fills taskAdapter. The
     * request always asks for page 1 with size 10; index only chooses between replacing the list
     * (1) and appending to it.
     */
    private fun loadTaskData(index: Int) {
        val map = HashMap<String, String>()
        val idsJson = JSONObject()
        // The device id and the OAID are stored under the keys the API expects; the JSON text is
        // sent as device_ids.
        idsJson.put("1", DeviceIdUtils.getDeviceId())
        idsJson.put("7", DeviceIdUtils.getOaid())

        map["device_ids"] = idsJson.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.getUseID().toString()

        // The map is only used for the signature. The same four values are passed again as
        // separate arguments below, so any change to one must also be made to the other, or the
        // signature will not match.
        val signature = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                idsJson.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>(){
                override fun onNext(data: DyTaskData) {
                    val list = data.data
                    if (list != null) {
                        if (index == 1) {
                            // An empty or null data list leaves the adapter as it is.
                            taskAdapter.setNewInstance(list)
                        } else {
                            taskAdapter.addData(list)
                        }
                    }
                }
            })
    }

    /**
     * Sends the same request as loadTaskData and handles the result the same way.
     */
    private fun refreshTaskData(index: Int) {
        val map = HashMap<String, String>()
        val idsJson = JSONObject()
        idsJson.put("1", DeviceIdUtils.getDeviceId())
        idsJson.put("7", DeviceIdUtils.getOaid())

        map["device_ids"] = idsJson.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.getUseID().toString()

        val signature = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                idsJson.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                signature
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>(){
                override fun onNext(data: DyTaskData) {
                    val list = data.data
                    if (list != null) {
                        if (index == 1) {
                            taskAdapter.setNewInstance(list)
                        } else {
                            taskAdapter.addData(list)
                        }
                    }
                }
            })
    }

    /**
     * Loads one feed ad sized to the screen width minus 34 dp and inserts it as the third row of
     * the Wi-Fi list.
     */
    private fun loadInfoFeedAd() {
        // at most one request every 3 seconds
        if (System.currentTimeMillis() - lastFeedAdTime > 3000) {
            // The timestamp is taken before the load starts, so failed loads also count toward the
            // 3-second limit.
            lastFeedAdTime = System.currentTimeMillis()
            // Width in px converted back to dp. For example, on a 1080 px screen at density 3, 34
            // dp is 102 px, so 978 px results, which is 326 dp.
            val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34.0f)
            AdHelper.loadFeedAd(requireContext(), DensityUtils.px2dp(width).toFloat(), 0.0f, object : AdHelper.FeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    // The ad is inserted at index 2 only when the list already has more than two
                    // rows. With two or fewer rows, the loaded ad is not shown.
                    if (infoAdapter.data.size > 2) {
                        infoAdapter.addData(2, ad!!)
                    }
                }

                override fun onError() {}
            })
        }
    }

    private var isRewardPending = false

    private var awardClaimed = false

    private var adEnabled = false
    var autoTaskCount = 0
    var autoGetCount = 0

    private var retryCount = 0

    /**
     * Copied into enabled2 at the end of each handleSkinIndex call and on event 17007. It takes
     * task_auto_get from the first skin response only, and is later set again from autoGetEnabled
     * by dialog acquire callbacks.
     */
    private var autoLoadEnabled = false

    private var autoShowAd = true

    private var autoRefresh = true

    private var waitSeconds = 0

    /**
     * Takes task_auto_get from every skin response, so it always reflects the latest server value.
     */
    private var autoGetEnabled = false

    /**
     * The dialog check in onVisibilityChanged runs only while this is false.
     */
    private var adLoaded = false
    var lastTaskStatus = 0

    /**
     * Read with !! by the STATUS6, STATUS7, STATUS8 and STATUS102 branches of handleCashStatus. It
     * is written only through setCashIndexData.
     */
    private var cashIndex: YwCashIndexData? = null
    var permissionCount = 0

    /**
     * Gate for cashIndexEvent. While false, an arriving event only sets it to true, and the result
     * dialogs appear from the next event on. getDoubleCardEvent and bigSignVideoEvent set it back
     * to false. The pre-task fallback in loadExpressAd sets it to true.
     */
    private var loaded = false

    private var progress = 0

    private var counter = 0

    private var stepCount = 0

    private var tickCount = 0


    /**
     * Requested by the tv_go_open_permission button before it starts a scan.
     */
    val permissions2 = arrayOf(
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_NETWORK_STATE
    )

    /**
     * Set by event 17003 so that the next STATUS0 runs task action 0. handleCashStatus clears it
     * at its end whatever the status was.
     */
    private var connectRefresh = false
    var pendingAction = 0
    var lastAction = 0
    var cashBonusFlag = 0


    /**
     * 请求金币任务完成的奖励
     */
    private fun requestGromoreAward() {
        // Sent with no request object, so the signed body contains only what getParams adds by
        // itself.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getGromoreAwardConfig(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<GromoreAwardConfigData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<GromoreAwardConfigData>>) {
                    val data = t.data.busData
                    // Status 0 plays a reward video and then claims coins. Status 1 and status 2
                    // only show toasts, the second with the server's count_down seconds. Any other
                    // status does nothing.
                    when (data.status) {
                        0 -> {

                            // Written by onReward and read by onAdClose, so a claim is sent only
                            // when the reward callback reported true.
                            var verify = false
                            LoadingDialog.show(requireContext())
                            AdManager.showRewardVideo(
                                requireContext(),
                                AdCodes.getRewardVideoCode(),
                                object : AdManager.AdListener {
                                    override fun onAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdComplete() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onReward(reward: Boolean) {
                                        verify = reward
                                    }

                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        if (verify) {
                                            // This shadows the String ecpm with its truncated Int:
                                            // "8.9" becomes 8.
                                            val ecpm = ecpm.toDouble().toInt()
                                            // For example, with ecpm 8, user id 5 and app id "3",
                                            // extra_info is 8 + 5 + 3 + 100 = 116.
                                            val extra_info = ecpm + TokenManager.getUseID() + ConfigManager.getAppId()
                                                .toInt() + 100
                                            // Hashes the text "8" + "5" + "3" + "5" for the
                                            // numbers above. The user id appears at the start of
                                            // the tail and again at the end.
                                            val sign = MD5Coder.encode(
                                                (ecpm.toString() + "" + TokenManager.getUseID()
                                                    .toString() + ConfigManager.getAppId() + TokenManager.getUseID()
                                                    .toString())
                                            )


                                            val params = RetrofitManager.getInstance().getParams(
                                                AnswerAwardByGReq(
                                                    1,
                                                    1,
                                                    ecpm,
                                                    extra_info,
                                                    sign
                                                )
                                            )
                                            val body = RequestBody.create(
                                                MediaType.get(RetrofitManager.JsonMediaType),
                                                params
                                            )
                                            // Header sign over the final body plus its length, the
                                            // same scheme as every other request here.
                                            val sign2 = MD5Coder.encode(params + params.length)
                                            RetrofitManager.getInstance()
                                                .getmRetrofit()
                                                .create(CommonService::class.java)
                                                .completeGromoreAward(sign2, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                                    override fun onNext(t: RespDTO<SkinAwardData>) {
                                                        // Shows the awarded coins. complete reloads the
                                                        // user's base info, and showNativeExpress passes the
                                                        // dialog's four ad containers to
                                                        // showNativeExpressAd.
                                                        CoinDialog.show(
                                                            requireContext(),
                                                            t.data.busData.coin,
                                                            true,
                                                            object : CoinDialog.Callback {
                                                                override fun complete() {
                                                                    viewModel.loadUserBaseInfo()
                                                                }

                                                                override fun showNativeExpress(
                                                                    fl_layout: FrameLayout,
                                                                    fl_container: FrameLayout,
                                                                    fl_layout_csj: FrameLayout,
                                                                    fl_container_csj: FrameLayout
                                                                ) {

                                                                    showNativeExpressAd(
                                                                        fl_layout,
                                                                        fl_container,
                                                                        fl_layout_csj,
                                                                        fl_container_csj
                                                                    )
                                                                }
                                                            })
                                                    }
                                                })

                                        }
                                    }

                                    override fun onAdSkip() {

                                    }

                                    override fun onAdVideoBarClick() {

                                    }

                                    override fun onError() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }

                                })

                        }
                        1 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        2 -> {
                            ToastUtil.showToast("请" + data.count_down + "秒后再来")
                        }
                    }
                }
            })
    }

    /*** 信息流广告*/
    private fun showNativeExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // Builds the manager on whatever activity ActivityManager reports as current, not
        // necessarily the fragment's own host, and fills the four containers passed in.
        val activity = ActivityManager.getInstance().currentActivity()
        var dialogNativeExpressManager = DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdLoadCallback(ExpressAdLoadListener())
        dialogNativeExpressManager.setExpressAdCallback(ExpressAdCallbackAdapter())
        dialogNativeExpressManager.showNativeExpress(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }


    /**
     * 操作拿快钱皮肤 新人蒙层弹窗
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        //拿快钱皮肤 新人福利弹窗已弹出过
        SPUtils.getInstance().put("key_operation_skin_newer_show", true)
        // An OperationNewerDialog that is already showing is closed first, so only one copy is on
        // screen.
        val _dialog = OperationNewerDialog.getDialog()
        if (_dialog != null) {
            if (_dialog.isShowing) {
                val _dialog = OperationNewerDialog.getDialog()
                _dialog?.dismiss()
            }
        }

        // Shows max_cash_bonus. Acquire goes through NewerSkinAcquireListener, which decides
        // whether a video is needed.
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, NewerSkinAcquireListener(this, data))

    }

    /**
     * 加载穿山甲信息流广告，有下载类广告时弹窗展示
     */
    private fun loadExpressAd(isGetIndex: Int, data: YwCashSkinIndexData.Wait_get) {
        // isGetIndex 1 lets a failed load hand over to loadExpressAd2 with 2. Any other value
        // completes the pre-task without an ad and refreshes the index data.
        var csj1Id = ""
        val modelStr =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        // Without a stored ad config, the pre-task is completed at once with the false flag, and
        // loaded is set so that the next cashIndexEvent can show its dialogs.
        if (modelStr.isNullOrEmpty()) {
            LoadingDialog.cancel()
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        loaded = true
                        viewModel.refreshIndexData()
                    }
                })
            return
        }
        var csjAds: ArrayList<AdConfig2Data.Ads>? = null
        val styleInfos = JsonUtils.fromJson(modelStr, AdConfig2Data.BusData::class.java).styles

        if (styleInfos != null) {
            for (i in styleInfos.indices) {
                // The last style "40" wins, because the loop does not break.
                if (styleInfos[i].style_id == "40") {
                    val csjItemData = styleInfos[i]
                    csjAds = styleInfos[i].ads!!
                }
            }
        }

        // A config without style "40" follows the same isGetIndex rule as a load error.
        if (csjAds == null) {
            if (isGetIndex == 1) {
                loadExpressAd2(2, data)
            } else {
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                val body = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    params
                )
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            loaded = true
                            viewModel.refreshIndexData()
                        }
                    })
            }
            return
        }
        csjAds.forEach {
            // The last ad with ad_id "1" supplies the code. code!! throws if that entry has no
            // code.
            if (it.ad_id == "1") csj1Id = it.code!!
        }

        val mTTAdManager: TTAdManager? = AdManagerHolder.getAdManager()
        // With no TTAdManager, the ?. skips the load and none of the callbacks below run.
        val mTTAdNative = mTTAdManager?.createAdNative(requireContext())
        val slotId = csj1Id
        val adSlot = AdSlot.Builder()
            .setCodeId(slotId)
            .setImageAcceptedSize(640, 320)
            .setAdCount(3)
            .build()

        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {

            override fun onError(code: Int, message: String?) {

                Log.e("onADLoadErrorcsj--->", code.toString())
                // A null message throws at message!!.
                Log.e("onADLoadErrorcsj--->", message!!)

                if (isGetIndex == 1) {
                    loadExpressAd2(2, data)
                } else {
                    val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(data.id.toInt(), false))
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                loaded = true
                                viewModel.refreshIndexData()
                            }
                        })
                }
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                val feedAds = ArrayList<Any>()
                ads.forEach {
                    // Reads each ad's title through TTNativeAd and drops ads whose title matches
                    // the name of an installed app.
                    val add = it as TTNativeAd
                    if (!AppInfoUtils.getAllAppName(requireContext()).contains(add.title)) {
                        feedAds.add(it)
                    }
                }
                // When every ad was filtered out, this hands over to loadExpressAd2 with 2,
                // whatever isGetIndex was.
                if (feedAds.isEmpty()) {
                    loadExpressAd2(2, data)
                    return
                }
                var hasDownloadMode = false
                var renderAdList: TTFeedAd? = null
                for (item in feedAds) {
                    val ad = item as TTFeedAd
                    // Takes the first remaining ad whose interactionType is 4.
                    if (ad.interactionType == 4) {
                        hasDownloadMode = true
                        renderAdList = ad
                        break
                    }
                }

                // Only a matching ad opens OperationCsjJszDialog, after closing any copy that is
                // already showing. Otherwise the flow moves on to loadExpressAd2 with 2.
                if (hasDownloadMode) {
                    LoadingDialog.cancel()
                    val _dialog = OperationCsjJszDialog.getDialog()
                    if (_dialog != null) {
                        if (_dialog.isShowing) {
                            val _dialog = OperationCsjJszDialog.getDialog()
                            _dialog?.dismiss()
                        }
                    }
                    OperationCsjJszDialog.show(
                        requireContext(),
                        data,
                        renderAdList!!
                    )

                    // Clears enabled, as the Csj dialog path of loadCsjExpressAd also does.
                    setEnabled(false)
                } else {
                    loadExpressAd2(2, data)
                }
            }

        })

    }

    private var skinLoading = false

    /**
     * The JvmName is needed because the default setter setEnabled(Boolean) would clash with the
     * explicit setEnabled function further down.
     */
    @set:JvmName("enabledValue")
    var enabled = false
    var lastState = 0

    private var clickCount2 = 0

    private var rootView: View? = null

    private var container: ViewGroup? = null
    var lastClickTime2 = 0L

    private var enabled2 = true
    var lastAction2 = 0

    private var retryTimes = 0

    private var retryTimes2 = 0

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    /**
     * Completes the pre-task without an ad, then sets isPaused and reloads the skin index, which
     * brings the result back through cashSkinIndexEvent.
     */
    private fun completePreTask2(b: YwCashSkinIndexData.Wait_get) {
        LoadingDialog.cancel()
        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getCompletePreTask(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                override fun onNext(respDTOBusDataDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    isPaused = true
                    viewModel.loadSkinIndex()
                }
            })
    }

    // 加载广点通原生应用广告作为前置任务，没有可用广告时改用其他方式完成
    private fun loadExpressAd2(c: Int, b: YwCashSkinIndexData.Wait_get) {
        var code = ""
        // Same config lookup as loadExpressAd, but with ad_id "2" and NativeUnifiedAD.
        val json: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        list = styles[i].ads!!
                    }
                }
            }
            // Style "40" present: load ads. Missing with c 1: go back to loadExpressAd with 2.
            // Missing with another c: complete the pre-task here.
            if (list != null) {
                for (ads in list) {
                    if (ads.ad_id == "2") {
                        code = ads.code!!
                    }
                }
                NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        // 只保留尚未安装的应用广告
                        val appAds = list.filter { it.isAppAd }.filter {
                            !AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName)
                        }
                        if (appAds.isNotEmpty()) {
                            var isAd = false
                            var nativeUnifiedADData: NativeUnifiedADData? = null
                            // Every entry in appAds already passed isAppAd, so this loop takes the
                            // first entry.
                            for (item in appAds) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                if (item.isAppAd) {
                                    nativeUnifiedADData = item
                                    isAd = true
                                    break
                                }
                            }
                            if (isAd) {
                                LoadingDialog.cancel()
                                val dialog = OperationGdtJszDialog.dialog
                                if (dialog != null && dialog.isShowing) {
                                    OperationGdtJszDialog.dialog?.dismiss()
                                }
                                // nativeUnifiedADData is non-null here, because isAd and the
                                // assignment change together.
                                OperationGdtJszDialog.show(requireContext(), b, nativeUnifiedADData!!)
                                setEnabled(true)
                                return
                            }
                            if (c == 1) loadExpressAd(2, b) else completePreTask2(b)
                            return
                        }
                        // When no app ad is left after filtering, c 1 goes back to loadExpressAd
                        // with 2, and any other c completes the pre-task through completePreTask2.
                        if (c == 1) loadExpressAd(2, b) else completePreTask2(b)
                    }

                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)
                        // On the first attempt (c == 1), a failed load hands over to
                        // loadExpressAd with attempt 2 instead of giving up.
                        if (c == 1) {
                            loadExpressAd(2, b)
                        } else {
                            // 直接完成前置任务并刷新首页数据
                            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {

                                        override fun onNext(respDTOBusDataDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            isPaused = true
                                            viewModel.loadSkinIndex()
                                        }

                                    })
                        }
                    }

                }).loadData(10)
            } else if (c == 1) {
                loadExpressAd(2, b)
            } else {
                // 直接完成前置任务并刷新首页数据
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(b.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {

                        override fun onNext(respDTOBusDataDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            isPaused = true
                            viewModel.loadSkinIndex()
                        }

                    })
            }
        } else {
            // Without a stored config, the pre-task is completed directly, whatever c is.
            completePreTask2(b)
        }
    }

    /**
     * Makes sure a ZB SDK token exists and then asks the view model for the task dialog of action
     * b. With a stored token and imei it goes straight on; otherwise it first loads the user into
     * the SDK and saves the returned token.
     */
    private fun ensureTokenThenLoad(b: Int) {
        if (TokenManager.getZBToken() != "" && AppConfig.getInstance().imei != "") {
            // token 存在直接请求任务
            viewModel.checkDialogWithAction(b)
        } else {
            // The OAID is saved as the SDK token before the user info request is sent.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            // Profile JSON for the SDK built from TokenManager values and the OAID.
            val req = JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }.toString()
            ZbSdk.getInstance().loadUserInfoWithCallback(req, object : ZbSdk.StringResultCallback {
                override fun onStringResult(token: String?) {
                    // The returned token is stored before the task check runs, so the next call
                    // takes the fast branch. A null token is stored as is.
                    TokenManager.saveZBToken(token)
                    viewModel.checkDialogWithAction(b)
                }

            })
        }
    }

    /**
     * Decides the next step from the skin index. Completed pre-tasks lead to the newer dialog, a
     * dialog check or the double-card task. Open pre-tasks show the flow for the first waiting
     * task. At the end, enabled2 takes autoLoadEnabled. For example, if the first response has
     * task_auto_get false, this first call still shows its pre-task flow, but later calls skip
     * pre-task flows until an acquire callback changes autoLoadEnabled.
     */
    private fun handleSkinIndex(b: YwCashSkinIndexData) {
        if (b.pre_tasks.complete) {
            if (b.cash_bonus) {
                // A cash bonus with no tomorrow cash opens the newer dialog. With tomorrow cash,
                // the view model's own dialog check runs instead.
                if (!b.has_tomorrow_cash) {
                    showNewerDialog(b)
                } else {
                    viewModel.checkDialog()
                }
            } else if (enabled) {
                amount = b.double_card_amount
                // A double-card amount of "0" asks for task action 0; any other amount asks for
                // action 3, which shows the amount.
                if (b.double_card_amount == "0") {
                    ensureTokenThenLoad(0)
                } else {
                    ensureTokenThenLoad(3)
                }
                // enabled is a one-shot flag. The speed-up button and some ad paths set it, and it
                // is cleared after a single use here.
                enabled = false
            } else {
                viewModel.checkDialog()
            }
        } else if (enabled2 && b.pre_tasks.wait_get.isNotEmpty()) {
            // Only the first waiting pre-task is handled. The others wait for a later response.
            val waitGet = b.pre_tasks.wait_get[0]
            when (waitGet.action) {
                1 -> {
                    // Action 1: the permission dialog for that task, after closing any copy that
                    // is already showing.
                    val dialog = OperationOpenPermissionDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        OperationOpenPermissionDialog.dialog?.dismiss()
                    }
                    OperationOpenPermissionDialog.show(
                        requireContext(),
                        b.pre_tasks.wait_get[0]
                    )
                }
                2 -> {
                    LoadingDialog.cancel()
                    // Cancel before show, so an earlier loading dialog is replaced instead of
                    // stacked.
                    LoadingDialog.show(requireContext())
                    // awarded chooses between two loader variants for the same task. It starts
                    // true, so loadCsjExpressAd and loadExpressAd are used by default.
                    if (awarded) loadCsjExpressAd(1, waitGet) else loadGdtExpressAd(1, waitGet)
                }
                3 -> {
                    LoadingDialog.cancel()
                    LoadingDialog.show(requireContext())
                    if (awarded) loadExpressAd(1, waitGet) else loadExpressAd2(1, waitGet)
                }
                4 -> {
                    LoadingDialog.cancel()
                    // Action 4: the withdraw dialog, which shows the task's has and need values.
                    val dialog = OperationSkinHomeWithdrawDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                    }
                    OperationSkinHomeWithdrawDialog.show(
                        requireContext(),
                        b.pre_tasks.wait_get[0].has,
                        b.pre_tasks.wait_get[0].need,
                        object : OperationSkinHomeWithdrawDialog.OnClick {
                            override fun acquire() {
                                // The true flag in YwPreTaskReq marks a direct completion. The
                                // pre-withdraw award dialog that follows reloads the skin index
                                // when it closes.
                                val params = RetrofitManager.getInstance().getParams(
                                    YwPreTaskReq(
                                        b.pre_tasks.wait_get[0].id.toInt(),
                                        true
                                    )
                                )
                                val body = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    params
                                )
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(respDTOBusDataDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            val withdrawDialog = OperationSkinHomeWithdrawDialog.dialog
                                            if (withdrawDialog != null && withdrawDialog.isShowing) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            OperationPreWithdrawTaskAwardDialog.show(
                                                requireContext(),
                                                respDTOBusDataDTO.data.busData.amount
                                            ) {
                                                viewModel.loadSkinIndex()
                                            }
                                        }
                                    })
                            }

                            override fun playVideo() {
                                // Any onReward callback marks the video as watched, whatever value
                                // it carries.
                                var clicked = false
                                LoadingDialog.show(requireContext())
                                AdManager.showRewardVideo(
                                    requireContext(),
                                    AdConfigProvider.getRewardVideoCode(),
                                    object : AdManager.AdListener {
                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (clicked) {
                                                val withdrawDialog = OperationSkinHomeWithdrawDialog.dialog
                                                if (withdrawDialog != null && withdrawDialog.isShowing) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                // After a watched video the dialog closes,
                                                // autoShowAd is cleared, enabled is set, and a scan
                                                // order of type 2 is created through the view model.
                                                setAutoShowAd(this@Wifi1MainFragment, false)
                                                setEnabled(true)
                                                isPaused = true
                                                viewModel.createScanOrder(2)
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

                                        // A video error takes the same steps as a watched video,
                                        // so the scan order is still created.
                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            val withdrawDialog = OperationSkinHomeWithdrawDialog.dialog
                                            if (withdrawDialog != null && withdrawDialog.isShowing) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            setAutoShowAd(this@Wifi1MainFragment, false)
                                            setEnabled(true)
                                            isPaused = true
                                            viewModel.createScanOrder(2)
                                        }

                                        override fun onReward(reward: Boolean) {
                                            LoadingDialog.cancel()
                                            clicked = true
                                        }

                                        override fun onAdSkip() {}

                                        override fun onAdVideoBarClick() {}
                                    })
                            }
                        })
                }
            }
        }
        // Runs after every branch above, including completed pre-tasks.
        enabled2 = autoLoadEnabled
    }

    private var isShowOperationDialog = true

    val permissions: Array<String> = calendarPermissions


    // Shows the dialog or starts the flow that belongs to the current cash status
    private fun handleCashStatus(it: YwCashIndexData) {
        // Each branch matches one YwStatusEnum value. After any branch, connectRefresh and both
        // sign fragments' flags are cleared.
        when (it.status) {
            YwStatusEnum.STATUS0.status -> {
                // STATUS0 asks for task action 0 when event 17003 set connectRefresh, and again
                // when either sign fragment reports that signing is enabled.
                if (connectRefresh) {
                    ensureTokenThenLoad(0)
                }
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()) {
                    ensureTokenThenLoad(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                //新人奖励
                if (OperationNewerDialog.getDialog()?.isShowing == true) {
                    OperationNewerDialog.getDialog()?.dismiss()
                }
                // Acquire on the newer dialog goes straight to task action 0.
                OperationNewerDialog.show(requireContext(), it.max_cash_bonus, object : OperationNewerDialog.OnClick {
                    override fun acquire() {
                        ensureTokenThenLoad(0)
                    }
                })
            }

            YwStatusEnum.STATUS2.status -> {
                if (OperationCashPackageNewDialog.getDialog()?.isShowing == true) {
                    OperationCashPackageNewDialog.getDialog()?.dismiss()
                }
                // Acquire stores today_amount as the double-card amount before asking for action
                // 1.
                OperationCashPackageNewDialog.show(requireContext(), it.today_amount, object : OperationCashPackageNewDialog.OnClick {
                    override fun acquire() {
                        setDoubleCardAmount(this@Wifi1MainFragment, it.today_amount)
                        ensureTokenThenLoad(1)
                    }
                })

            }
            YwStatusEnum.STATUS3.status -> {
                // STATUS3 skips the dialog and asks for action 1 with today_amount.
                amount = it.today_amount
                ensureTokenThenLoad(1)
            }
            YwStatusEnum.STATUS4.status -> {
                // The complete-task dialog's acquire does nothing.
                if (OperationCompleteTaskDialog.getDialog()?.isShowing == true) {
                    OperationCompleteTaskDialog.getDialog()?.dismiss()
                }
                //完成任务：
                OperationCompleteTaskDialog.show(requireContext(), it.today_amount, object : OperationCompleteTaskDialog.OnClick {
                    override fun acquire() {

                    }
                })
            }

            YwStatusEnum.STATUS6.status -> {
                //明日提现
                if (it.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }

                    OperationTomorrowCashDialog.show(requireContext(), it.is_first_bigger, it.tomorrow_amount, object : OperationTomorrowCashDialog.OnClick {
                        override fun big() {
                            when (it.bigger_type) {
                                1 -> {
                                    // When first_bigger_need_ad is set, the big video is loaded
                                    // only after a reward video, and a rewarded close also sets
                                    // hasAd. Without the flag, the video is skipped.
                                    if (it.first_bigger_need_ad) {
                                        var isFinish = false
                                        LoadingDialog.show(requireContext())
                                        AdLoader(requireActivity()).apply {
                                            setAdLoadListener(AdLoadListener())
                                            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    isFinish = true
                                                }

                                                override fun onCsjVideoClick() {
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        hasAd = true
                                                        // Page index 1 is set before cLoadBigVideo, in every
                                                        // path that calls it.
                                                        setPageIndex(this@Wifi1MainFragment, 1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    isFinish = true
                                                }

                                                override fun onGdtVideoClick() {
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtVideoComplete() {
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        hasAd = true
                                                        setPageIndex(this@Wifi1MainFragment, 1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduReward() {
                                                    isFinish = true
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduVideoComplete() {
                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        hasAd = true
                                                        setPageIndex(this@Wifi1MainFragment, 1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onKsReward() {
                                                    isFinish = true
                                                }

                                                override fun onKsVideoComplete() {
                                                }

                                                override fun onKsVideoClick() {
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        hasAd = true
                                                        setPageIndex(this@Wifi1MainFragment, 1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                    // A null WindRewardInfo throws at !!, because
                                                    // isReward is read through ?..
                                                    isFinish = windRewardInfo?.isReward!!
                                                }

                                                override fun onSigmobComplete() {
                                                }

                                                override fun onSigmobClick() {
                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (isFinish) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        hasAd = true
                                                        setPageIndex(this@Wifi1MainFragment, 1)
                                                        mViewModel.cLoadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // When no video is available, the big video still
                                                // loads, but hasAd is not set.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                    }
                                                    setPageIndex(this@Wifi1MainFragment, 1)
                                                    mViewModel.cLoadBigVideo()
                                                }
                                            })

                                        }.loadRewardVideo()

                                    } else {
                                        // When no ad is required, this does the same as a
                                        // completed ad except setting hasAd.
                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                        }
                                        setPageIndex(this@Wifi1MainFragment, 1)
                                        mViewModel.cLoadBigVideo()
                                    }
                                }
                                2 -> {
                                    // bigger_type 2 asks the view model for the double card with
                                    // argument 0.
                                    mViewModel.cLoadDoubleCard(0)
                                }
                                3 -> {
                                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                                    }
                                    // bigger_type 3 takes the amount from cashIndex, not from the
                                    // dialog's data, so setCashIndexData must have run before.
                                    setDoubleCardAmount(this@Wifi1MainFragment, cashIndex?.double_card_amount!!)
                                    ensureTokenThenLoad(4)
                                }
                            }
                        }
                    })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // STATUS7 and STATUS8 both read cashIndex with !! and ask for task action 3.
                amount = cashIndex?.double_card_amount!!
                ensureTokenThenLoad(3)
            }
            YwStatusEnum.STATUS8.status -> {
                amount = cashIndex?.double_card_amount!!
                ensureTokenThenLoad(3)
            }
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) {
                    OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                }
                // The double-card award dialog shows double_card_amount_total. Acquire withdraws
                // the card with double_card_id.
                OperationDoubleCardAwardDialog.show(requireContext(), it.double_card_amount_total, false, object : OperationDoubleCardAwardDialog.OnClick {
                    override fun acquire() {
                        mViewModel.cLoadWithdrawDoubleCard(it.double_card_id)
                    }
                })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.getDialog()?.isShowing == true) {
                    OperationReallyAwardDialog.getDialog()?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), it.today_amount, object : OperationReallyAwardDialog.OnClick {

                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        // Choosing the reminder asks for the calendar permissions. The cash reward
                        // is loaded whether they are granted or not.
                        if (isRemind) {
                            RxPermissions(requireActivity()).request(*permissions).subscribe {
                                if (it) {
                                    // Any reminder under the app name is removed before the new
                                    // one is added.
                                    NotificationUtils.deleteReminder(context, AppInfoUtils.getAppName())
                                    NotificationUtils.addReminder(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                }
                                mViewModel.cLoadCashReward()
                            }
                        } else {
                            mViewModel.cLoadCashReward()
                        }

                    }
                })
            }

            YwStatusEnum.STATUS102.status -> {
                // STATUS102 reads cashIndex like STATUS7 but asks for task action 4.
                amount = cashIndex?.double_card_amount!!
                ensureTokenThenLoad(4)
            }



            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.getDialog()?.dismiss()
                }
                // Shows task_amount and tomorrow_amount with the fixed type 2. Both callbacks do
                // nothing.
                OperationTaskAcquireAwardDialog.show(requireContext(), 2, it.task_amount, it.tomorrow_amount, object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {

                    }

                    override fun look() {
                    }
                })

            }
        }
        // These resets run after every status, so connectRefresh and the sign flags affect only
        // one handleCashStatus call.
        connectRefresh = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }


    /**
     * Single entry point for the cash data; it only forwards to handleCashStatus.
     */
    private fun handleCashData(it: YwCashIndexData) {
        handleCashStatus(it)

    }

    private var stage = 0

    private var hasAd = false
    var counterTwo = 0

    private var tuiGuang = false

    private var cashDialogShown = false

    private var dialogHandled = false

    var progressK = 0

    var progressN = 0

    var progressB = 0

    var skinStep = 0

    var extraStep = 0

    var counterFour = 0

    /**
     * 展示现金结果弹窗；选择提醒时先申请权限，授权后发送通知，最后发出 17001 事件。
     */
    private fun showCashResultDialog(data: YwCashIndexData) {
        // Closes a result dialog that is already showing, so a second call replaces it.
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                // Both paths post 17001 in the end, so the skin index reloads whether or not a
                // reminder was set.
                if (isRemind) {
                    // The reminder asks for the calendar permissions first.
                    RxPermissions(requireActivity()).request(*permissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            if (t) {
                                // The channel is created before the notification is posted,
                                // because Android 8.0 and later drop notifications posted to a
                                // channel that does not exist.
                                NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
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
     * 先调用 clearSkinCache()，再展示与现金入口相同的结果弹窗。
     */
    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        clearSkinCache()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        // Uses the same dialog and reminder handling as showCashResultDialog, fed from the skin
        // data.
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    RxPermissions(requireActivity()).request(*permissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            if (t) {
                                NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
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
     * 刷新数据后，若本地记录的日期是今天，按本地保存的状态刷新各卡片；
     * 否则把所有状态重置为 false 并显示未完成样式。
     */
    private fun updateSkinStatus() {
        // Both requests start here and finish on their own; the card states below come only from
        // SPUtils.
        loadWifiIndex()
        requestSkinConfig()
        // formatDate(0) gives today as year.month.day without leading zeros, and it must match the
        // stored key_recharge_date exactly. key_recharge_date is not written here.
        if(formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")){
            if (SPUtils.getInstance().get("key_wifi1_xhzq", false)){
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).text = "强"
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#0D9B1C"))
            }else{
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).text = "弱"
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#FF5501"))
            }
            if (SPUtils.getInstance().get("key_wifi1_baobiao", false)){
                requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.VISIBLE
            }else{
                requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.GONE
            }
            if (SPUtils.getInstance().get("key_wifi1_aqjc", false)){
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#0D9B1C"))
            }else{
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#FF5501"))
            }
            // The hdgl card counts as done only when all five key_recharge flags are true; a
            // single false flag keeps it in the unfinished style.
            if (SPUtils.getInstance().get("key_recharge_pm", false)
                && SPUtils.getInstance().get("key_recharge_ly", false)
                && SPUtils.getInstance().get("key_recharge_mkf", false)
                && SPUtils.getInstance().get("key_recharge_wx", false)
                && SPUtils.getInstance().get("key_recharge_gps", false)) {
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#0D9B1C"))
            }else {
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#FF5501"))
            }
        }else{
            // Every card flag is reset to false, but only in SPUtils; the date key stays as it
            // was.
            SPUtils.getInstance().put("key_wifi1_xhzq", false)
            SPUtils.getInstance().put("key_wifi1_baobiao", false)
            SPUtils.getInstance().put("key_wifi1_aqjc", false)
            SPUtils.getInstance().put("key_recharge_pm", false)
            SPUtils.getInstance().put("key_recharge_ly", false)
            SPUtils.getInstance().put("key_recharge_mkf", false)
            SPUtils.getInstance().put("key_recharge_wx", false)
            SPUtils.getInstance().put("key_recharge_gps", false)
            requireView().findViewById<TextView>(R.id.tv_xhzq_status).text = "弱"
            requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#FF5501"))
            requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#FF5501"))
            requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#FF5501"))
        }
    }

    /**
     * Only calls DialogChecker.reset(). showSkinResultDialog and RewardAdClick call it before they
     * show results.
     */
    private fun clearSkinCache() {
        DialogChecker.reset()
    }

    /**
     * Adds beforeDays days to today, so -1 gives yesterday and 1 gives tomorrow. The month is
     * Calendar.MONTH + 1 because that field counts from 0, and no part is zero-padded.
     */
    private fun formatDate(beforeDays: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, beforeDays)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val yearStr = year.toString()
        val monthStr = month.toString()
        val dayStr = day.toString()
        return "$yearStr.$monthStr.$dayStr"
    }

    /**
     * 请求 ID 为 "88" 的皮肤首页配置，保存返回的规则步骤。
     */
    fun requestSkinConfig() {
        // Asks for the skin home config with id "88". rule_step is kept in skinStep and in SPUtils
        // under skin_current_step.
        val msg = RetrofitManager.getInstance().getParams(ZbIdReq("88"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), msg)
        val sign = MD5Coder.encode(msg + msg.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    skinStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", skinStep)
                }
            })
    }

    /**
     * The layout inflated for this fragment; the synthetic view properties used in
     * onVisibilityChanged come from it.
     */
    override fun onBindLayout(): Int = R.layout.fragment_wifi1_main

    fun loadWifiIndex() {
        //领金币初始化
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWifiIndex(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {

                override fun onNext(result: RespDTO<BusDataDTO<WifiIndexData>>) {
                    val indexData = result.data.busData
                    // bubble_open off hides both entries. With it on, a withdrawal or an already
                    // shown newer wallet shows fl_tx; otherwise only ll_xrhb is visible.
                    if (indexData.bubble_open) {
                        if (indexData.hasWithdrawal) {
                            //已提现
                            requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                        } else {
                            //未提现
                            val show: Any? = SPUtils.getInstance().get("key_wifi1_newer", false)
                            // The value comes back typed as Any? and is cast to Boolean; a stored
                            // non-Boolean would throw here.
                            if (show as Boolean) {
                                //已显示过新人钱包
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                            } else {
                                //未显示过新人钱包
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.VISIBLE

                            }
                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                    }
                    // Set on every response, even when ll_xrhb is hidden, so the dialog always
                    // gets the latest indexData.
                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb).setOnClickListener {
                        Wifi1NewerDialog.show(requireContext(), indexData)
                    }

                    //提现
                    if (indexData.hasWithdrawal) {
                        // After a withdrawal, fl_tx opens the withdraw dialog, and the ecpm that
                        // the dialog returns is claimed without a further video from this method.
                        requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
                        // 显示提现弹窗
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).setOnClickListener {
                            Wifi1WithdrawMdzDialog.show(requireContext(),indexData,object :Wifi1WithdrawMdzDialog.ClickListener{
                                override fun click(ecpm: String) {
                                    // Same numeric sign as postCheckReward: truncated ecpm plus
                                    // user id plus app id plus 100.
                                    val values =
                                        (ecpm.toDouble()).toInt() + TokenManager
                                            .getUseID() + ConfigManager.getAppId()
                                            .toInt() + 100

                                    val sing =
                                        MD5Coder.encode("" + ecpm.toDouble().toInt() + TokenManager
                                            .getUseID() + ConfigManager.getAppId() + TokenManager
                                            .getUseID())

                                    val dto = AnswerAwardByGReq(
                                        1, 1, ecpm.toDouble().toInt(),
                                        values,
                                        sing
                                    )

                                    val params =
                                        RetrofitManager.getInstance().getParams(dto)
                                    val body =
                                        RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                    val sign2 = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getWifiVideo(sign2, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                            override fun onNext(
                                                videoResult: RespDTO<BusDataDTO<WifiVideoData>>
                                            ) {
                                                // Marks the speed-up step as done, so initData
                                                // afterwards shows the continue label without the
                                                // video icon.
                                                SPUtils.getInstance().put("key_wifi1_speed_up_step", true)
                                                val data = videoResult.data.busData
                                                CoinDialog.show(
                                                    requireContext(),
                                                    data.coin, true, object : CoinDialog.Callback {
                                                        override fun complete() {

                                                        }

                                                        override fun showNativeExpress(
                                                            fl_layout: FrameLayout,
                                                            fl_container: FrameLayout,
                                                            fl_layout_csj: FrameLayout,
                                                            fl_container_csj: FrameLayout
                                                        ) {
                                                            showNativeExpressAd(
                                                                fl_layout,
                                                                fl_container,
                                                                fl_layout_csj,
                                                                fl_container_csj
                                                            )
                                                        }
                                                    })
                                            }
                                        })

                                }

                            })
                        }
                    } else {
                        // Before a withdrawal, fl_tx plays a reward video first, and a rewarded
                        // close sends the same claim and shows Wifi1NewerAcquireResultDialog.
                        requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.VISIBLE
                        // 观看视频提现
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).setOnClickListener {

                            // Written by onReward and read by onAdClose. Only a true value leads
                            // to the claim.
                            var goodSeen = false

                            LoadingDialog.show(requireContext())
                            AdManager.showAd(
                                requireContext(),
                                AdCodes.getRewardVideoId(), object : AdManager.AdListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        if (goodSeen) {
                                            // 接口调用 提交任务
                                            val values =
                                                (ecpm.toDouble()).toInt() + TokenManager
                                                    .getUseID() + ConfigManager.getAppId()
                                                    .toInt() + 100

                                            val sing =
                                                MD5Coder.encode("" + ecpm.toDouble().toInt() + TokenManager
                                                    .getUseID() + ConfigManager.getAppId() + TokenManager
                                                    .getUseID())

                                            val dto = AnswerAwardByGReq(
                                                1, 1, ecpm.toDouble().toInt(),
                                                values,
                                                sing
                                            )

                                            val params =
                                                RetrofitManager.getInstance().getParams(dto)
                                            val body =
                                                RequestBody.create(
                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                    params
                                                )
                                            val sign2 = MD5Coder.encode(params + params.length)

                                            RetrofitManager.getInstance().getmRetrofit()
                                                .create(CommonService::class.java)
                                                .getWifiVideo(sign2, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object :
                                                    BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                                    override fun onNext(
                                                        videoResult: RespDTO<BusDataDTO<WifiVideoData>>
                                                    ) {
                                                        val data = videoResult.data.busData
                                                        Wifi1NewerAcquireResultDialog.show(
                                                            requireContext(), data
                                                        )
                                                    }
                                                })
                                        } else {
                                            ToastUtil.showToast("请看完视频")
                                        }
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    override fun onAdComplete() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdSkip() {

                                    }

                                    override fun onAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onReward(isReward: Boolean) {
                                        goodSeen = isReward
                                    }

                                    override fun onError() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }
                                })
                        }
                    }
                }
            })
    }


    /**
     * Hides the floating task window while the fragment is hidden. onVisibilityChanged shows it
     * again.
     */
    override fun onInvisible() {
        super.onInvisible()
        PublishTask3FloatWnd.setVisible(View.GONE)
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        // key_wifi1_wljs is cleared each time the data is set up, so the connect button rather
        // than the speed-up button shows at first.
        SPUtils.getInstance().put("key_wifi1_wljs",false)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = infoAdapter
        updateSkinStatus()
        val step = SPUtils.getInstance().get("key_wifi1_speed_up_step", false)
        if (step) {
            requireView().findViewById<ImageView>(R.id.iv_video1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_speed_up).text = "继续领" + ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
        } else {
            requireView().findViewById<ImageView>(R.id.iv_video1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_speed_up).text = "Wifi加速" + ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
        }

        // Unregistered in onDestroyView.
        this.receiver.register()
        // privacy_wifi_yes is read as a Long. The default 0L means no agreement yet and shows the
        // privacy dialog, whose agree starts the update check.
        val privacy = SPUtils.getInstance()["privacy_wifi_yes", 0L]
        if (privacy != null && privacy == 0L) {
            Wifi1PrivacyDialog.show(requireContext(), object : Wifi1PrivacyDialog.clickListener {
                override fun agree() {
                    viewModel.loadUpdateVersion()

                }

            })
        } else {
            viewModel.loadUpdateVersion()
        }
    }

    private var currentStep: Int = 0

    private var currentCount: Int = 0

    /**
     * Wires every button on the screen. Most of the reward buttons share one pattern: play a
     * video, then claim with its ecpm, then open a page or show coins.
     */
    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener(EventPostClick)
        requireView().findViewById<LinearLayout>(R.id.ll_sjcc).setOnClickListener(TtccClick)
        requireView().findViewById<LinearLayout>(R.id.ll_cwjc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The storage check button needs some network, either Wi-Fi or mobile, before it
                // plays the video.
                if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                    ToastUtil.showToast("请打开网络连接")
                } else {
                    var videoResponse = false
                    LoadingDialog.show(requireContext())
                    AdManager.loadVideoAd(requireContext(), AdConfigProvider.getVideoAdId(), object : AdManager.AdListener {
                        override fun onReward(isReward: Boolean) {
                            videoResponse = isReward
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onError() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdSkip() {}
                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            if (videoResponse) {
                                // After a rewarded close, the claim goes out first, and
                                // DeliverDataResetter opens the storage check page only when the
                                // server answers.
                                postCheckReward(ecpm, DeliverDataResetter(ecpm))
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onAdVideoBarClick() {}
                    })
                }
            }


        })
        requireView().findViewById<FrameLayout>(R.id.fl_xhzq).setOnClickListener(XhzqClick)
        requireView().findViewById<FrameLayout>(R.id.fl_baobiao).setOnClickListener(BaobiaoClick)
        requireView().findViewById<FrameLayout>(R.id.fl_aqjc).setOnClickListener(WifiCheckClickListener())
        requireView().findViewById<FrameLayout>(R.id.fl_hdgl).setOnClickListener(EventPostClickListener())
        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Asks WifiUtils to turn Wi-Fi on; the receiver then reacts to the state change.
                WifiUtils.openWifi(requireContext())
            }

        })
        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The connect button has no network check. Its onAdClose neither cancels the
                // loading dialog nor shows a toast for an unrewarded close.
                var videoResponse = false
                LoadingDialog.show(requireContext())
                AdManager.loadVideoAd(requireContext(), AdConfigProvider.getVideoAdId(), object : AdManager.AdListener {
                    override fun onReward(isReward: Boolean) {
                        videoResponse = isReward
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdSkip() {}
                    override fun onAdClose(ecpm: String) {
                        if (videoResponse) {
                            // After the claim succeeds, AdsFileObserver opens the speed-up page.
                            postConnectReward(ecpm, AdsFileObserver(ecpm))
                        }
                    }

                    override fun onAdVideoBarClick() {}
                })

            }

        })
        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Once the speed-up step is stored, the button sets enabled so that
                // handleSkinIndex takes the double-card path, and reloads the skin index with no
                // video.
                var flag = SPUtils.getInstance().get("key_wifi1_speed_up_step", false)
                if (flag) {
                    isLoading = true
                    enabled = true
                    viewModel.loadCashSkinIndex()
                } else {
                    var videoResponse = false
                    LoadingDialog.show(requireContext())
                    AdManager.loadVideoAd(requireContext(), AdConfigProvider.getVideoAdId(), object : AdManager.AdListener {
                        override fun onReward(isReward: Boolean) {
                            videoResponse = isReward
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onError() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdSkip() {}
                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            //发放视频奖励
                            if (videoResponse) {
                                // Same signing as postCheckReward. For example, with ecpm "20.5",
                                // user id 7 and app id "2": cents 20, sign 20 + 7 + 2 + 100 = 129,
                                // and md5 input "20" + "7" + "2" + "7".
                                var cents = ecpm.toDouble().toInt()
                                var sign = cents + TokenManager.useID + ConfigManager.appId.toInt() + 100
                                val sig = cents.toString() + TokenManager.useID.toString() + ConfigManager.appId + TokenManager.useID.toString()
                                val md5Sign = MD5Coder.encode(sig)
                                val content = RetrofitManager.getInstance().getParams(AnswerAwardByGReq(1, 1, cents, sign, md5Sign))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                val md5Ciphertext = MD5Coder.encode(content + content.length)
                                RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .getWifiVideo(md5Ciphertext, body)
                                    .compose(RxAdapter.schedulersTransformer()) // 线程调度
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<WifiVideoData>>) {
                                            // Written before the coin dialog, so the step counts
                                            // as done even if the dialog is closed in an unusual
                                            // way.
                                            SPUtils.getInstance().put("key_wifi1_speed_up_step", true)
                                            val busData = t.data.busData

                                            CoinDialog.show(requireContext(), busData.coin, true, object : CoinDialog.Callback {
                                                override fun complete() {
                                                    requireView().findViewById<ImageView>(R.id.iv_video1).setVisibility(View.GONE)
                                                    requireView().findViewById<TextView>(R.id.tv_speed_up).setText("继续领" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))
                                                    // Replaces this button's listener so that further
                                                    // taps skip the video and go straight to the skin
                                                    // index.
                                                    requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).setOnClickListener(object : View.OnClickListener {
                                                        override fun onClick(v: View?) {
                                                            isLoading = true
                                                            enabled = true
                                                            viewModel.loadCashSkinIndex()
                                                        }
                                                    })
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpressAd(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj, fl_container_csj
                                                    )
                                                }
                                            })
                                        }
                                    })
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onAdVideoBarClick() {}
                    })
                }
            }

        })
        requireView().findViewById<TextView>(R.id.tv_go_open_permission).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With Wi-Fi on, the Wi-Fi and network permissions are requested first; with Wi-Fi
                // off, the button only asks to turn Wi-Fi on.
                var wifiOpen = WifiUtils.isWifiOpen()
                if (wifiOpen) {
                    var rxPermissions = RxPermissions(requireActivity())
                    rxPermissions.request(*permissions2)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(aBoolean: Boolean) {
                                if (aBoolean) {
                                    requireView().findViewById<LinearLayout>(R.id.ll_permission).setVisibility(View.GONE)
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setVisibility(View.VISIBLE)
                                    // Starts a scan; the callback keeps only results with a
                                    // non-empty SSID.
                                    com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(ScanResultsListener { list ->
                                        var services = java.util.ArrayList<ScanResult>()
                                        list
                                            .filterNot { TextUtils.isEmpty(it.SSID) }
                                            .forEach { services.add(it) }
                                        var connectManager = Utils.getAppContext().applicationContext
                                            .getSystemService(Context.WIFI_SERVICE)
                                            as WifiManager
                                        var wifiInfo = connectManager.connectionInfo
                                        // Move the currently connected network to the top of the list
                                        for (it in services) {
                                            if (it.SSID == wifiInfo.ssid.replace("\"", "")) {
                                                services.remove(it)
                                                services.add(0, it)
                                                break
                                            }
                                        }
                                        // An empty scan keeps whatever list the adapter already
                                        // shows.
                                        if (services.isNotEmpty()) {
                                            requireView().findViewById<ViewGroup>(R.id.recycler).setFocusable(false)
                                            requireView().findViewById<ViewGroup>(R.id.recycler).setFocusableInTouchMode(false)
                                            infoAdapter.setList(services)
                                            loadInfoFeedAd()
                                        }

                                    }).start()
                                }
                            }
                        })

                } else {
                    WifiUtils.openWifi(requireContext())
                }
            }

        })
    }

    private var count = 0

    private var status = 0

    /**
     * Runs each time the fragment becomes visible. It refreshes the float window, the cards, the
     * status bar, the network panel and the scan. From the second call on, it runs
     * DialogChecker.check() when no known dialog is showing.
     */
    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onVisibilityChanged(isViewDestroyed)
        PublishTask3FloatWnd.setVisible(View.VISIBLE)
        updateSkinStatus()
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // NO_NET shows the unconnected panel. WIFI shows the SSID, and MOBILE shows the carrier
        // name. For both of those, key_wifi1_wljs decides between the connect button and the
        // speed-up button.
        when (NetUtils.isNetWorkState()) {
            NetType.NO_NET -> {
                ll_un_connect.visibility = View.VISIBLE
                ll_connect.visibility = View.GONE
                fl_un_connect_btn.visibility = View.VISIBLE
                fl_connect_btn.visibility = View.GONE
                fl_speed_up_btn.visibility = View.GONE
            }
            NetType.WIFI -> {
                ll_un_connect.visibility = View.GONE
                ll_connect.visibility = View.VISIBLE
                iv_wifi_ylj.visibility = View.VISIBLE
                fl_un_connect_btn.visibility = View.GONE
                if (SPUtils.getInstance().get("key_wifi1_wljs", false)) {
                    fl_connect_btn.visibility = View.GONE
                    fl_speed_up_btn.visibility = View.VISIBLE
                } else {
                    fl_connect_btn.visibility = View.VISIBLE
                    fl_speed_up_btn.visibility = View.GONE
                }
                val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                tv_wifi_name.text = wifiInfo.ssid.replace("\"", "")
            }
            NetType.MOBILE -> {
                ll_un_connect.visibility = View.GONE
                ll_connect.visibility = View.VISIBLE
                iv_wifi_ylj.visibility = View.GONE
                fl_un_connect_btn.visibility = View.GONE
                if (SPUtils.getInstance().get("key_wifi1_wljs", false)) {
                    fl_connect_btn.visibility = View.GONE
                    fl_speed_up_btn.visibility = View.VISIBLE
                } else {
                    fl_connect_btn.visibility = View.VISIBLE
                    fl_speed_up_btn.visibility = View.GONE
                }
                val manager = Utils.getAppContext().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tv_wifi_name.text = manager.networkOperatorName
            }
            else -> {
            }
        }
        if (WifiUtils.isWifiOpen()) {
            //已授权
            if (RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ll_permission.visibility = View.GONE
                recycler.visibility = View.VISIBLE
                com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                    .scanWifi(object : ScanResultsListener {
                        override fun onScanResults(scanResults: List<ScanResult>) {
                            val copyList = scanResults.filter {
                                !TextUtils.isEmpty(it.SSID)
                            }.toMutableList()
                            val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo = wifiManager.connectionInfo
                            //当前连接的WIFI置顶
                            for (scanResult in copyList) {
                                // Quotes are removed from the connected SSID before the
                                // comparison, and the break keeps the changed list from being
                                // iterated further.
                                if (scanResult.SSID == wifiInfo.ssid.replace("\"", "")) {
                                    copyList.remove(scanResult)
                                    copyList.add(0, scanResult)
                                    break
                                }
                            }
                            // When no named network is found, the adapter keeps its previous list
                            // and loadInfoFeedAd() is not called.
                            if (copyList.isNotEmpty()) {
                                recycler.setFocusable(false)
                                recycler.setFocusableInTouchMode(false)
                                infoAdapter.setList(copyList)
                                loadInfoFeedAd()
                            }
                        }
                    })
                    .start()
            } else {
                //未授权
                ll_permission.visibility = View.VISIBLE
                tv_tips.text = "需要开启定位权限，查看附近可用WIFI"
                tv_go_open_permission.text = "去授权定位"
                recycler.visibility = View.GONE
            }
        } else {
            // Wi-Fi turned off shows the panel that asks to turn it on, and hides the list.
            ll_permission.visibility = View.VISIBLE
            tv_tips.text = "打开WIFI，连接热点"
            tv_go_open_permission.text = "去开启"
            recycler.visibility = View.GONE
        }
        // count is 0 on the first call, so the dialog check starts only from the second call.
        // setCount(0) makes the next call skip it again.
        if (count != 0) {
            if (!adLoaded) {
                // Each test passes when the dialog was never created or is not showing.
                // DialogChecker.check() runs only when every one of these dialogs passes and
                // dialogHandled is false.
                if (OperationInvitationDialog.getDialog() == null || OperationInvitationDialog.getDialog()?.isShowing != true) {    //邀请弹窗
                    if (OperationGetTaskDialog.getDialog() == null || OperationGetTaskDialog.getDialog()?.isShowing != true) {
                        if (OperationNewerDialog.getDialog() == null || OperationNewerDialog.getDialog()?.isShowing != true) {
                            if (OperationCashPackageNewDialog.getDialog() == null || OperationCashPackageNewDialog.getDialog()?.isShowing != true) {
                                if (OperationGetTaskIngDialog.getDialog() == null || OperationGetTaskIngDialog.getDialog()?.isShowing != true) {
                                    if (OperationGetTaskIngDialog1.getDialog() == null || OperationGetTaskIngDialog1.getDialog()?.isShowing != true) {
                                        if (OperationCompleteTaskDialog.getDialog() == null || OperationCompleteTaskDialog.getDialog()?.isShowing != true) {  //任务完成弹窗
                                            if (OperationTomorrowCashDialog.getDialog() == null || OperationTomorrowCashDialog.getDialog()?.isShowing != true) {
                                                if (OperationTaskAcquireAwardDialog.getDialog() == null || OperationTaskAcquireAwardDialog.getDialog()?.isShowing != true) {
                                                    if (OperationReallyAwardDialog.getDialog() == null || OperationReallyAwardDialog.getDialog()?.isShowing != true) {
                                                        if (OperationDoubleCardDialog.getDialog() == null || OperationDoubleCardDialog.getDialog()?.isShowing != true) {    //双倍卡弹窗
                                                            if (OperationDoubleCardResultSkinDialog.getDialog() == null || OperationDoubleCardResultSkinDialog.getDialog()?.isShowing != true) {
                                                                if (OperationDoubleCardAwardDialog.getDialog() == null || OperationDoubleCardAwardDialog.getDialog()?.isShowing != true) {    //双倍卡弹窗
                                                                    if (OperationTomorrowSignDialog.getDialog() == null || OperationTomorrowSignDialog.getDialog()?.isShowing != true) {
                                                                        if (OperationNewerResultDialog.getDialog() == null || OperationNewerResultDialog.getDialog()?.isShowing != true) {
                                                                            if (OperationSkinHomeWithdrawDialog.getDialog() == null || OperationSkinHomeWithdrawDialog.getDialog()?.isShowing != true) {
                                                                                if (OperationSkinHomeRealnameDialog.getDialog() == null || OperationSkinHomeRealnameDialog.getDialog()?.isShowing != true) {
                                                                                    if (OperationSkinReallyAwardDialog.getDialog() == null || OperationSkinReallyAwardDialog.getDialog()?.isShowing != true) {
                                                                                        if (OperationOpenPermissionDialog.getDialog() == null || OperationOpenPermissionDialog.getDialog()?.isShowing != true) {
                                                                                            if (OperationOpenPermission2Dialog.getDialog() == null || OperationOpenPermission2Dialog.getDialog()?.isShowing != true) {
                                                                                                if (OperationCsjDdzDialog.getDialog() == null || OperationCsjDdzDialog.getDialog()?.isShowing != true) {
                                                                                                    if (OperationCsjJszDialog.getDialog() == null || OperationCsjJszDialog.getDialog()?.isShowing != true) {
                                                                                                        if (OperationGdtDdzDialog.getDialog() == null || OperationGdtDdzDialog.getDialog()?.isShowing != true) {
                                                                                                            if (OperationGdtJszDialog.getDialog() == null || OperationGdtJszDialog.getDialog()?.isShowing != true) {
                                                                                                                if (OperationPreTaskAcquireAwardDialog.getDialog() == null || OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing != true) {
                                                                                                                    if (OperationPreWithdrawTaskAwardDialog.getDialog() == null || OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing != true) {
                                                                                                                        if (!dialogHandled) {
                                                                                                                            DialogChecker.check()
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // dialogHandled holds for only one call and is cleared afterward.
            dialogHandled = false
        }
        count++
    }

    private var connected = false

    private var lastCount = 0

    private var needRefresh = false

    private var skinAdapter: OperationFastAwardSkinAdapter? = null

    /**
     * Handles four EventBus codes on the main thread. 17001 reloads the skin index. 17003 also
     * arms connectRefresh. 17007 also resets enabled2 from autoLoadEnabled. 17021 rebuilds the
     * network and scan panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        if (event.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            connectRefresh = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            enabled2 = autoLoadEnabled
            viewModel?.loadCashSkinIndex()
        }

        if (event.code == 17021) {
            val netWorkState = NetUtils.isNetWorkState()
            // NONE shows the unconnected panel. WIFI and MOBILE follow the same rules as
            // onVisibilityChanged.
            netWorkState?.let {
                when (netWorkState) {
                    NetUtils.NetType.NONE -> {
                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                    }
                    NetUtils.NetType.WIFI -> {
                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE

                        requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.VISIBLE

                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                        val isWifi1Wljs = SPUtils.getInstance().get("key_wifi1_wljs", false)
                        if (isWifi1Wljs) {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                        }

                        val mWifi: WifiManager = Utils.getAppContext()
                            .applicationContext
                            .getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val mWifiInfo: WifiInfo = mWifi.connectionInfo
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(mWifiInfo.ssid.replace("\"", ""))
                    }
                    NetUtils.NetType.MOBILE -> {
                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                        val isWifi1Wljs = SPUtils.getInstance().get("key_wifi1_wljs", false)
                        if (isWifi1Wljs) {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                        }
                        val systemService = Utils.getAppContext()
                            .applicationContext
                            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val carrierName = systemService.networkOperatorName
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(carrierName)
                    }
                    else -> {
                    }
                }
            }

            val wifiOpen = WifiUtils.isWifiOpen()
            if (wifiOpen) {
                // Same location permission rule as onVisibilityChanged: both permissions are
                // needed before a scan.
                if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                    com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                        override fun onScanResults(list: List<ScanResult>) {
                            val noBlankList = ArrayList<ScanResult>()
                            for (scanResult in list) {
                                if (!TextUtils.isEmpty(scanResult.SSID)) {
                                    noBlankList.add(scanResult)
                                }
                            }
                            val mWifi: WifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE)
                                    as WifiManager
                            val mWifiInfo: WifiInfo = mWifi.connectionInfo
                            // Move the currently connected network to the top of the list
                            for (scanResult in noBlankList) {
                                if (scanResult.SSID == mWifiInfo.ssid.replace("\"", "")) {
                                    // The break after moving the connected network keeps the list
                                    // from being iterated after the change.
                                    noBlankList.remove(scanResult)
                                    noBlankList.add(0, scanResult)
                                    break
                                }
                            }
                            // An empty filtered scan keeps the adapter's previous list.
                            if (noBlankList.isNotEmpty()) {
                                requireView().findViewById<RecyclerView>(R.id.recycler).isFocusable = false
                                requireView().findViewById<RecyclerView>(R.id.recycler).isFocusableInTouchMode = false
                                infoAdapter.setList(noBlankList)
                                loadInfoFeedAd()
                            }
                        }
                    }).start()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "需要开启定位权限，查看附近可用WIFI"
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去授权定位"
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tips).text = "打开WIFI，连接热点"
                requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去开启"
                requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // The floating task window is destroyed together with the fragment, not just hidden.
        PublishTask3FloatWnd.destroy()
    }

    /**
     * Stores the flag.
     */
    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    /**
     * count gates the dialog check in onVisibilityChanged. Setting 0 makes the next call skip the
     * check.
     */
    fun setCount(count: Int) {
        this.count = count
    }

    /**
     * Stores the flag.
     */
    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }


    private var hasNewVersion = false

    private var refreshPending = false

    private var skinIndexLoadCount = 0

    private var taskType = 0

    private var taskKind = 0

    private var taskStatus = 0

    private var cardType = 0

    private var cardStatus = 0

    private var adCount = 0

    private var withdrawStep = 0

    private var lastRequestTime = 0L

    private var baseMediaInfo: YwCashIndexData? = null


    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Wires the view model events. An available update shows UpdateDialog and stops the
        // loading indicator. With no update, the first skin index load starts here.
        viewModel.updateVersionEvent.observe(this, Observer {
            // Only a strictly larger version_number counts as new.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                viewModel.finishLoading()
                UpdateDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://apk.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                hasNewVersion = false
                viewModel.loadCashSkinIndex()
            }
        })

        // Keeps the latest skin data, then either shows the double-card result dialog or moves on
        // to handleSkinIndex.
        viewModel.cashSkinIndexEvent.observe(this, Observer {
            viewModel?.finishLoading()
            val data = it.data.busData
            skinIndexData = it.data.busData
            // autoGetEnabled follows every response, but autoLoadEnabled takes it only on the first
            // one (count 0) or later from a dialog's acquire callback.
            autoGetEnabled = data.task_auto_get
            // 仅在首次加载时同步自动领取状态
            if (skinIndexLoadCount == 0) {
                autoLoadEnabled = data.task_auto_get
            }
            skinIndexLoadCount++
            if (data.double_card_get.amount != "0") {
                if (SPUtils.getInstance().get("is_skin", true)) {
                    handleSkinIndex(data)
                } else {
                    val dialog = OperationDoubleCardResultSkinDialog
                    if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                        dialog.dialog?.dismiss()
                    }
                    dialog.show(requireContext(), data.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            amount = data.double_card_get.amount
                            autoLoadEnabled = autoGetEnabled
                            viewModel.loadCashSkinIndex()
                        }
                    })
                }
            } else {
                handleSkinIndex(data)
            }
        })

        // Closes the withdraw dialog and shows the real award. Acquire runs handleSkinIndex again
        // on the stored skinIndexData, which is non-null once cashSkinIndexEvent has run.
        viewModel.skinCashRewardEvent.observe(this, Observer {
            val data = it.data.busData
            val withdrawDialog = OperationSkinHomeWithdrawDialog
            if (withdrawDialog.dialog != null && withdrawDialog.dialog!!.isShowing) {
                withdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                override fun acquire() {
                    handleSkinIndex(skinIndexData!!)
                }
            })
        })

        // Stores the data in baseMediaInfo, which withdrawDoubleCardIndexEvent reads later.
        viewModel.cashIndexEvent.observe(this, Observer {
            val data = it.data.busData
            baseMediaInfo = it.data.busData
            if (loaded) {
                // pre_tasks.complete is read through ?. and then !!, so a missing pre_tasks throws
                // here.
                if (baseMediaInfo?.pre_tasks?.complete!!) {
                    if (data.cash_bonus) {
                        // A cash bonus shows the result dialog. Otherwise a last double-card
                        // amount other than "0" shows the award dialog, whose acquire restores
                        // autoLoadEnabled and reloads.
                        showCashResultDialog(data)
                    } else if (data.last_double_card_amount != "0") {
                        val dialog = OperationDoubleCardAwardDialog
                        if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                            dialog.dialog?.dismiss()
                        }
                        dialog.show(requireContext(), data.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                            override fun acquire() {
                                autoLoadEnabled = autoGetEnabled
                                viewModel.loadCashSkinIndex()
                            }
                        })
                    }
                }
            }
            loaded = true
        })

        // Shows tomorrow_amount in the double-card award dialog; acquire only closes that dialog.
        viewModel.bigVideoEvent.observe(this, Observer {
            val data = it.data.busData
            val dialog = OperationDoubleCardAwardDialog3
            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                dialog.dialog?.dismiss()
            }
            dialog.show(requireContext(), data.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                override fun acquire() {
                    if (OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog!!.isShowing) {
                        OperationDoubleCardAwardDialog3.dialog?.dismiss()
                    }
                }
            })
        })

        // 任务详情查询
        viewModel.taskDetailEvent.observe(this, Observer {
            val data = it.data
            when (data.status) {
                2 -> {

                    // A task_id of "0" means there is no concrete task, so the flow asks for
                    // permissions first and then opens the crowdsourcing entry, the same as status -1.
                    if (data.task_id == "0") {

                        // The subscriber gets a Boolean. true opens the crowdsourcing entry of the
                        // task type (both branches do the same thing), and false shows the "try
                        // again later" toast.
                        RxPermissions(this).request(*permissions).subscribe {
                            if (it) {
                                if (data.type == 1) {

                                    viewModel.openZbTask(data.type)

                                } else {
                                    viewModel.openZbTask(data.type)

                                }
                            } else {
                                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                            }
                        }


                    } else {
                        // The amount shown depends on type. Type 0 and type 4 show data.amount,
                        // type 1 shows the stored amount, and type 3 shows the two added together.
                        when (data.type) {
                            0 -> {
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.amount.toString(),
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        // Exchange closes the dialog and asks for a task of the
                                        // same type again.
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            ensureTokenThenLoad(data.type)
                                        }

                                        override fun acquire() {
                                            // The dialog closes only when both the usage-stats and
                                            // the floating-window permissions are granted. The
                                            // task details open either way.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            // kind 1 opens ASO details and kind 2 opens CPA
                                            // details; any other kind opens nothing. Types 0 and 4
                                            // pass "0" as the amount.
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
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    amount,
                                    amount,
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            ensureTokenThenLoad(data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    // Type 1 passes the stored double-card amount to the
                                                    // SDK.
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount)
                                                }
                                            }
                                        }

                                    })
                            }
                            3 -> {
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(),
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            ensureTokenThenLoad(data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    // The SDK receives only the stored amount, while the
                                                    // dialog shows the sum.
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, amount.toString())
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, amount.toString())
                                                }
                                            }
                                        }

                                    })
                            }
                            4 -> {
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.amount.toString(),
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            ensureTokenThenLoad(data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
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
                // Status 1 uses OperationGetTaskIngDialog, which has no exchange button. The
                // amounts follow the same types as status 2.
                1 -> {
                    when (data.type) {
                        0 -> {
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                data.amount.toString(),
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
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
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                amount,
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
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
                        3 -> {
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(),
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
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
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                data.amount.toString(),
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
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
                -1 -> {
                    // Both branches call openZbTask with the same type. A refused permission shows
                    // the "no task" toast.
                    RxPermissions(this).request(*permissions).subscribe {
                        if (it) {
                            if (data.type == 1) {

                                viewModel.openZbTask(data.type)

                            } else {
                                viewModel.openZbTask(data.type)

                            }
                        } else {
                            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                        }
                    }
                }

            }
        })

        // A today-cash reward only triggers a reload of the skin index.
        viewModel.todayCashRewardEvent.observe(this, Observer {
            viewModel.loadCashSkinIndex()
        })

        // Clears loaded before reloading, so the cashIndexEvent that follows only re-arms the gate
        // and shows no dialog. Type 2 opens the middle package page with a new Wait; other types
        // show the result dialog.
        viewModel.getDoubleCardEvent.observe(this, Observer {
            val cardDialog = OperationDoubleCardDialog
            if (cardDialog.dialog != null && cardDialog.dialog!!.isShowing) {
                cardDialog.dialog?.dismiss()
            }
            val data = it.data.busData
            loaded = false
            viewModel.loadCashSkinIndex()
            if (data.type == 2) {
                RouteNavigator.navigate(
                    "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                    YwCashIndexData.Wait(data.type, data.amount, "", data.id, 0, "", "")
                )
            } else {
                val dialog = OperationDoubleCardResultSkinDialog
                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                    dialog.dialog?.dismiss()
                }
                dialog.show(requireContext(), data.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                    override fun acquire() {
                        // The amount is saved before ensureTokenThenLoad(3), because step three shows and
                        // sums this value for type-3 tasks.
                        amount = data.amount
                        ensureTokenThenLoad(3)
                    }
                })
            }
        })

        // Clears loaded and reloads like getDoubleCardEvent, then shows the sign award; its click
        // only closes the dialog.
        viewModel.bigSignVideoEvent.observe(this, Observer {
            val data = it.data.busData
            loaded = false

            viewModel.loadCashSkinIndex()
            if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(), data.amount, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                        OperationDoubleCardAwardDialog1.dialog?.dismiss()
                    }
                }
            })


        })

        viewModel.statusEvent.observe(this, Observer { })

        // Reloads only when refreshPending is set, and clears the flag in every case.
        viewModel.commitResultEvent.observe(this, Observer {
            if (refreshPending) {
                viewModel.loadCashSkinIndex()
            }
            refreshPending = false
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer {
            // The body runs only when DoubleClick.isFastClick() returns true. A non-empty progress
            // opens the double package page; otherwise the double card is requested with the id
            // parsed as Int.
            if (DoubleClick.isFastClick()) {
                // 已有进度时进入双倍卡页面，否则直接领取双倍卡
                if (it.data.busData.progress.isNotEmpty()) {
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                        baseMediaInfo?.double_card_id
                    )
                } else {
                    // double_card_id comes from the last cashIndexEvent; a null id throws at !!.
                    viewModel.getDoubleCard(baseMediaInfo?.double_card_id!!.toInt())
                }
            }
        })

        // Every big video reward only triggers a reload of the skin index.
        viewModel.bigVideoRewardEvent.observe(this, Observer {
            val data = it.data.busData
            viewModel.loadCashSkinIndex()
        })


    }

    var countValue: Int = 0

    var levelValue: Int = 0

    var isLoaded: Boolean = false

    var progressValue: Int = 0

    var modeValue: Int = 0

    var typeValue: Int = 0

    var stepValue: Int = 0

    private var indexValue: Int = 0

    var sizeValue: Int = 0

    var positionValue: Int = 0

    var isChecked: Boolean = false

    private var isShown: Boolean = false

    /**
     * Explicit setter for enabled. The JvmName on the property above keeps the generated setter
     * from clashing with it.
     */
    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must follow the register in initData. Android throws IllegalArgumentException when a
        // receiver that is not registered is unregistered.
        receiver.unregister()
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory must come back non-null, or the !! throws before the view model exists.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Inner receiver, so it can reach the fragment's view, infoAdapter and loadInfoFeedAd. Its
     * context is the activity that the lazy property passes in.
     */
    inner class WifiStateReceiver(val context: Context) : BroadcastReceiver() {

        fun register() {
            // Listens for scan results, Wi-Fi state changes and connectivity changes.
            context.registerReceiver(this, IntentFilter().also { filter ->
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION) //网络状态监听广播
            })
        }

        fun unregister() {
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Scan results available does nothing. Wi-Fi enabled rebuilds the permission panel,
            // the network panel and the list. Wi-Fi disabled shows the prompt to turn Wi-Fi on.
            // The other Wi-Fi states change nothing.
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, ignoreCase = false)) {
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, ignoreCase = false)) {
                //wifiState 当前wifi状态：0, 正在关闭; 1, 已关闭; 2, 正在打开; 3, 已打开; 4, 未知
                if (intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        0
                    ) == WifiManager.WIFI_STATE_ENABLED
                ) {
                    //wifi打开
                    Log.e("XXXXXXXXXX", "wifi 连接")
                    // Location permissions decide between the list and the permission prompt, the
                    // same as in onVisibilityChanged.
                    if (RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                        && RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission)
                            .setVisibility(View.GONE)
                        requireView().findViewById<RecyclerView>(R.id.recycler)
                            .setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_tips)
                            .setText("需要开启定位权限，查看附近可用WIFI")
                        requireView().findViewById<TextView>(R.id.tv_go_open_permission)
                            .setText("去授权定位")
                        requireView().findViewById<RecyclerView>(R.id.recycler)
                            .setVisibility(View.GONE)
                    }
                    // Here cellular data is matched as NET_4G and no network as NO_NET.
                    when (NetUtils.isNetWorkState()) {
                        NetUtils.NetType.WIFI -> {
                            //wifi
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                                .setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.ll_connect)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<ImageView>(R.id.iv_wifi_ylj)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                                View.GONE
                            if (SPUtils.getInstance()
                                    .get("key_wifi1_wljs", false)
                            ) {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.GONE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.VISIBLE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.GONE
                            }
                            val wifiManager =
                                Utils.getAppContext().applicationContext.getSystemService(
                                    Context.WIFI_SERVICE
                                ) as WifiManager
                            val wifiInfo = wifiManager.connectionInfo
                            requireView().findViewById<TextView>(R.id.tv_wifi_name)
                                .setText(wifiInfo.ssid.replace("\"", ""))
                        }
                        NetUtils.NetType.NET_4G -> {
                            //蜂窝网络
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                                .setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.ll_connect)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<ImageView>(R.id.iv_wifi_ylj)
                                .setVisibility(View.GONE)
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                                View.GONE
                            if (SPUtils.getInstance()
                                    .get("key_wifi1_wljs", false)
                            ) {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.GONE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.VISIBLE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.GONE
                            }
                            val telephonyManager =
                                Utils.getAppContext().applicationContext.getSystemService(
                                    Context.TELEPHONY_SERVICE
                                ) as TelephonyManager
                            requireView().findViewById<TextView>(R.id.tv_wifi_name)
                                .setText(telephonyManager.networkOperatorName)
                        }
                        NetUtils.NetType.NO_NET -> {

                            //没有网络
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<LinearLayout>(R.id.ll_connect)
                                .setVisibility(View.GONE)
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                                View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                View.GONE
                        }
                        else -> {}
                    }
                    //扫描附近wifi，把当前连接的wifi放在第一位
                    com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                        .scanWifi(object : ScanResultsListener {
                            // Unlike the other scans, this one sets the list even when it is
                            // empty, replacing the previous rows.
                            override fun onScanResults(scanResultsList: MutableList<ScanResult>) {
                                val filter = scanResultsList.filter {
                                    !TextUtils.isEmpty(it.SSID)
                                } as MutableList<ScanResult>

                                val wifiInfo = (Utils.getAppContext().applicationContext.getSystemService(
                                    Context.WIFI_SERVICE
                                ) as WifiManager).connectionInfo

                                for (result in filter) {
                                    // Quotes are removed from the connected SSID, and the break
                                    // stops iterating the list right after it changes.
                                    if (result.SSID == wifiInfo.ssid.replace("\"", "")) {
                                        filter.remove(result)
                                        filter.add(0, result)
                                        break
                                    }
                                }

                                requireView().findViewById<RecyclerView>(R.id.recycler)
                                    .apply {
                                        isFocusable = false
                                        isFocusableInTouchMode = false
                                    }

                                // 设置扫描结果
                                infoAdapter.setList(filter)
                                // 刷新视图
                                loadInfoFeedAd()

                            }
                        })
                        .start()

                } else if (intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        0
                    ) == WifiManager.WIFI_STATE_DISABLED
                ) {
                    //wifi关闭
                    Log.e("XXXXXXXXXX", "wifi 断开")
                    //wifi断开后呼出打开wifi界面
                    requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                        .setVisibility(View.VISIBLE)
                    // Wi-Fi off hides the connected panel and both reward buttons, and shows the
                    // prompt to turn Wi-Fi on.
                    requireView().findViewById<LinearLayout>(R.id.ll_connect)
                        .setVisibility(View.GONE)
                    requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_permission)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_tips)
                        .setText("打开WIFI，连接热点")
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission)
                        .setText("去开启")
                    requireView().findViewById<RecyclerView>(R.id.recycler).setVisibility(View.GONE)
                }
            }
            // Connectivity changes are only logged, and the panel stays as it is.
            if (action.equals(
                    ConnectivityManager.CONNECTIVITY_ACTION,
                    ignoreCase = false
                )
            ) { //网络状态监听广播
                Log.e("XXXXXXXX", "监听网络时候连接成功")
            }
        }

    }
}
