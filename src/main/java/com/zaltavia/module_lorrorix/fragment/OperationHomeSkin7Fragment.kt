package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import androidx.lifecycle.Observer
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationNewerDialog
import app.report.ReportManager
import app.task.api.ZbSdk
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.json.JsonUtils
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody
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
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import ad.duoyou.DuoyouAdManager as DyMediaConfig
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import android.Manifest
import android.app.Activity
import android.widget.FrameLayout
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.util.AdLogUtils
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import app.runtime.AppConfig
import android.annotation.SuppressLint
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import app.core.ad.reward.FloatingWindow4
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import app.api.AppApi
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import androidx.appcompat.app.AppCompatDialog
import com.fendasz.moku.planet.entity.MokuOptions
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask7FloatWnd
import ad.duoyou.ContactServiceManager as JumpHelper
import ad.duoyou.RewardTaskHelper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAVideoEntity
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.fragment_operation_home_skin7.*
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.UpdateDialog
import java.math.BigDecimal
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.Utils
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq

class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Load listener that showNativeExpressAds hands to DialogNativeExpressManager. Its onLoad
     * ignores the ad id, so these dialog express ads report no request to ReportManager, while
     * AdLoadReporter and RewardAdLoadReporter do report one.
     */
    class NativeExpressLoadListener : DialogNativeExpressManager.OnLoadListener {
        override fun onLoad(adId: String?) {
        }
    }

    /**
     * Reports each ad request id with the fixed second argument 1. The same body appears in
     * RewardAdLoadReporter and in NewerVideoClickListener.VideoAdLoadListener.
     */
    class AdLoadReporter : AdLoader.AdLoadListener {
        override fun onLoad(adId: String?) {
            // adId!! throws a NullPointerException for a null id before anything is reported, so a
            // loader that passes null ends the callback here.
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * Express ad callback whose fail, onCsjSuccess and onGdtSuccess handlers all do nothing. An ad
     * delivered to it is neither shown nor followed by another load.
     */
    class NativeExpressAdCallback : DialogNativeExpressManager.LoadCallback {
        override fun fail() {
        }

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun onGdtSuccess() {
        }
    }

    /**
     * Reports the loaded ad id with the fixed second argument 1, like AdLoadReporter. A null id
     * throws from adId!!.
     */
    class RewardAdLoadReporter : AdLoader.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * Observer for a ZB login result: it keeps the returned token and user id in TokenManager and
     * then opens the publish route.
     */
    class ZbLoginObserver : Observer<LoginZbData> {
        override fun onChanged(data: LoginZbData) {
            // The token and the user id are written before the navigation call below, so both are
            // already in TokenManager when the route is opened.
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            // Opens the ZbPublishActivity route with a fixed URL argument. Every login delivery
            // navigates again, so two deliveries open the route twice.
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://task-platform.example/publish?a=1")
        }
    }

    /**
     * Token callback from ZbSdk, called by reportUserInfo with the token the SDK returns. It
     * stores the token and then chooses a destination from the navigation config held in
     * ConfigManager.
     */
    class ZbTokenCallback : ZbSdk.TokenCallback {
        override fun onToken(token: String?) {
            // token!! throws for a null token, so nothing is saved and no navigation takes place
            // in that case.
            val zbToken = token!!
            Log.e("cj", "zb token received")
            TokenManager.saveZBToken(zbToken)
            // Parses the navigation config JSON into NavigationData.Item entries; the loop below
            // checks only their master_id.
            val list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            // whether the navigation config contains the entry with master id 85
            var hasEntry = false
            // The loop does not stop at the first match; the result equals an any { it.master_id
            // == 85 } check. An empty list leaves hasEntry false and leads to the search route.
            for (item in list) {
                if (item.master_id == 85) {
                    hasEntry = true
                }
            }
            // With the master id 85 entry present, the current activity is finished and event 6014
            // is posted to whichever subscribers handle that code; otherwise the
            // SearchTogetherActivity route is opened.
            if (hasEntry) {
                ActivityManager.getInstance().finishCurrentActivity()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }
    }

    /**
     * Result callback for the Moku task list request in loadTaskList. mgList is a Ref created by
     * loadTaskList, so the filtered list stays reachable through that Ref after success returns.
     */
    class MokuTaskCallback(private val mgList: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
        ApiDataCallBack<ClientSampleTaskDataList> {

        /**
         * Opens one random cpa task from the returned list. An empty list, a list with no cpa
         * entry and a request error all end in the same toast.
         */
        override fun success(p0: Int, p1: ClientSampleTaskDataList) {
            val list = p1.list
            // Only the list from p1 is read; the status value in p0 plays no part in the choice.
            if (list.isNotEmpty()) {
                //只保留cpa任务，随机打开一个
                mgList.element = list.filter { it.classify == "cpa" }
                // This check is what keeps indices.random() below from running on an empty range,
                // where it would throw NoSuchElementException.
                if (mgList.element!!.isNotEmpty()) {
                    // Picks a uniform random index: with three cpa tasks num is 0, 1 or 2, and
                    // that same entry supplies every field passed below.
                    val num = mgList.element!!.indices.random()
                    // A task with cpl true opens the CPL detail page by taskDataId with a null
                    // third argument; any other cpa task opens the normal detail page by taskType
                    // and taskDataId.
                    if (mgList.element!![num].cpl) {
                        // The page is started from ActivityManager's current activity, not from a
                        // fragment, because this callback holds no fragment reference.
                        MokuHelper.startMokuCPLDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            mgList.element!![num].taskDataId,
                            null
                        )
                    } else {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            mgList.element!![num].taskType,
                            mgList.element!![num].taskDataId
                        )
                    }
                } else {
                    // Shown when the list has entries but none has classify "cpa".
                    ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
                }
            } else {
                // Shown when the returned list is empty.
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        }

        override fun error(p0: Int, p1: String?) {
            // A request error gives the same toast as an empty result, so the user cannot tell the
            // two apart.
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    /**
     * Handles the token fetched by doJump's 58 callback: it derives a second token from it and
     * posts the ad welfare award request with that value.
     */
    class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // Takes characters 10 to 39 of the SHA-256 string of the server token, 30 characters;
            // the string must be at least 40 characters long or substring throws. requestAward
            // derives the same slice in two steps.
            val string1 = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
            // Hashes the 30-character slice again and takes characters 10 to 49, 40 characters,
            // which become the fourth field of WelfareNewAwardReq.
            val string2 = MD5Coder.getSHA256StrJava(string1).substring(10, 50)
            val content = RetrofitManager.getInstance()
                .getParams(WelfareNewAwardReq("6", "1", "", string2, 0, 0))
            // The JSON string is sent unchanged as the body, so the sign computed next covers
            // exactly the bytes sent.
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
            // The sign is the MD5 of the body with its length appended: a 42-character body is
            // signed as the body followed by "42".
            val sign = MD5Coder.encode(content + content.length)
            // The award reply goes to WelfareAwardObserver, which only reacts to the two failure
            // statuses.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getWelfareAdAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAwardObserver())
        }
    }

    /**
     * Reads coin_status from the welfare award reply. Status -3 and -1 each show a toast; any
     * other status, including success, shows nothing and reloads nothing.
     */
    class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            when (t.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
            }
        }
    }

    /**
     * Acquire handler for the newcomer dialog, built by showNewerDialog. It goes straight to the
     * skin result dialog when the stored watched flag is true; otherwise it plays a reward video,
     * and only a close after a reward, or a failed load, leads on to the result.
     */
    class  /**
         * 操控新人视频观看回调
         *
         */
        NewerVideoClickListener(
        private val fragment: OperationHomeSkin7Fragment,
        private val data: YwCashSkinIndexData
    ) :
        OperationNewerDialog.OnClick {

        // Called from showNewerDialog's listener for every status the dialog reports.
        override fun acquire() {
            //视频观看完成标记
            val isShow = SPUtils.getInstance().get("key_operation_skin_newer_video", false)
            if (isShow) {
                // The newer dialog is dismissed before the result dialog opens, so the two are not
                // on screen together.
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                // forwardSkinIndex calls showSkinResultDialog with the same skin index data this
                // listener was built with.
                OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
            } else {
                //加载广告
                val hasCompleted = Ref.BooleanRef()
                hasCompleted.element = false
                // The loading dialog stays up until a show, reward, close or fail callback of
                // VideoAdCallback cancels it.
                LoadingDialog.show(fragment.requireContext())
                val helper = AdLoader(fragment.requireActivity())
                // The load listener only reports the request id; the reward outcome is handled by
                // VideoAdCallback.
                helper.setAdLoadListener(VideoAdLoadListener())
                helper.setRewardVideoListener(VideoAdCallback(hasCompleted))
                // Starts the load; from here on, control continues only in the callbacks set
                // above.
                helper.load()
            }
        }

        // One listener covers each ad network: a reward callback sets hasCompleted, and the
        // matching close callback goes on to the result only if it is set. A close without a
        // reward shows a toast and leaves the newer dialog open so the user can try again.
        inner class VideoAdCallback(private val hasCompleted: Ref.BooleanRef) :
                AdLoader.RewardVideoListener {

            /**
             * Rewarded close: dismiss the newer dialog, store the watched flag, then show the
             * result. Storing the flag lets a second acquire on the same dialog skip the video.
             */
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (hasCompleted.element) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance()
                        .put("key_operation_skin_newer_video", true)
                    OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsVideoComplete() {

            }

            /**
             * Only marks the reward; the result waits for onKsAdClose so it is not shown over the
             * playing video.
             */
            override fun onKsReward() {
                hasCompleted.element = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoClick() {

            }

            /**
             * Same rewarded-close handling as onKsAdClose, for the Baidu callbacks.
             */
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (hasCompleted.element) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance()
                        .put("key_operation_skin_newer_video", true)
                    OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduVideoClick() {
            }

            override fun onBaiduVideoComplete() {

            }

            /**
             * Marks the reward for onBaiduAdClose to read.
             */
            override fun onBaiduReward() {
                hasCompleted.element = true

            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }


            /**
             * Cancels the loading dialog once the CSJ video completes; the reward itself is
             * recorded in onCsjReward.
             */
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            /**
             * Same rewarded-close handling as the other networks, for the CSJ callbacks.
             */
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (hasCompleted.element) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance()
                        .put("key_operation_skin_newer_video", true)
                    OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {

            }

            /**
             * Unlike the other reward callbacks, this one also cancels the loading dialog.
             */
            override fun onCsjReward() {
                LoadingDialog.cancel()
                hasCompleted.element = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            /**
             * Same rewarded-close handling, for the GDT callbacks.
             */
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (hasCompleted.element) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance()
                        .put("key_operation_skin_newer_video", true)
                    OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoComplete() {

            }

            override fun onGdtVideoClick() {
            }


            /**
             * Marks the reward for onGdtAdClose to read.
             */
            override fun onGdtReward() {
                hasCompleted.element = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            /**
             * Same rewarded-close handling, for the Sigmob callbacks.
             */
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (hasCompleted.element) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance()
                        .put("key_operation_skin_newer_video", true)
                    OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobComplete() {

            }

            /**
             * Copies isReward from the reward info, so a later false report clears an earlier true
             * one. A null info throws from !! and leaves hasCompleted unchanged.
             */
            override fun onSigmobReward(p0: WindRewardInfo?) {
                hasCompleted.element = p0?.isReward!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClick() {
            }


            /**
             * A failed load still shows the result dialog, but the watched flag is not written, so
             * the video is attempted again if acquire runs once more.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
            }
        }

        // Reports the reward video request id with the fixed argument 1; a null id throws from !!.
        class VideoAdLoadListener : AdLoader.AdLoadListener {
            override fun onLoad(adId: String?) {
                ReportManager.reportAdRequest(adId!!, 1)
            }
        }
    }

    /**
     * Award dialog handler that posts event 17001; onEvent turns that code into loadCashSkinIndex.
     */
    class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Static forwarders that let the nested, non-inner classes reach the fragment's private
     * members, plus a few shared counters.
     */
    companion object {
        /**
         * Exposed as a static Java field holding 30. It is not the value getCount and setCount
         * work on; those use countdownSeconds.
         */
        @JvmField
        var count = 30

        /**
         * Returns a new fragment with no arguments; all state is set later by initData and the
         * observers.
         */
        @JvmStatic
        fun newInstance(): OperationHomeSkin7Fragment {
            return OperationHomeSkin7Fragment()
        }
        /**
         * Read by getCount and written by setCount; it starts at 30 like the other counters here.
         */
        private var countdownSeconds = 30
        private var currentCount = 30

        /**
         * Returns countdownSeconds, not the count field above, so setCount(10) leaves count at 30.
         */
        fun getCount(): Int {
            return countdownSeconds
        }

        fun setCount(countdownSeconds: Int) {
            Companion.countdownSeconds = countdownSeconds
        }

        /**
         * Writes cashIndexData directly, bypassing the cashIndexEvent observer and its isAutoLoad
         * handling.
         */
        private fun setCashIndexData(self: OperationHomeSkin7Fragment, indexData2: YwCashIndexData) {
            self.cashIndexData = indexData2
        }

        private fun setSkinIndexData(self: OperationHomeSkin7Fragment, indexData3: YwCashSkinIndexData) {
            self.cashSkinIndexData = indexData3
        }

        /**
         * Forwards to handleCashIndex, which runs handleStatus for the given cash index.
         */
        private fun forwardCashIndex(self: OperationHomeSkin7Fragment, indexData2: YwCashIndexData) {
            self.handleCashIndex(indexData2)
        }

        /**
         * Shows the newer result dialog for a cash index, the same as the instance method
         * forwardCashIndexRetry.
         */
        private fun forwardCashIndexRetry(self: OperationHomeSkin7Fragment, indexData2: YwCashIndexData) {
            self.showNewerResultDialog(indexData2)
        }

        /**
         * Shows the skin result dialog; NewerVideoClickListener and its video callbacks call this
         * after the newcomer video step.
         */
        private fun forwardSkinIndex(self: OperationHomeSkin7Fragment, indexData3: YwCashSkinIndexData) {
            self.showSkinResultDialog(indexData3)
        }

        /**
         * Sets the amount that task dialogs and TaskDataObserver read back through amount and
         * getKeyword.
         */
        private fun setDoubleCardAmount(self: OperationHomeSkin7Fragment, amount: String) {
            self.doubleCardAmount = amount
        }

        /**
         * Sets page; the tomorrow-cash video paths set it to 1 before calling loadBigVideo.
         */
        private fun setPage(self: OperationHomeSkin7Fragment, value: Int) {
            self.page = value
        }

        private fun setAutoLoad(self: OperationHomeSkin7Fragment, value: Boolean) {
            self.autoLoad = value
        }

        /**
         * The nested classes and dialog callbacks go through this to call view model loads such as
         * loadTaskDetail and loadBigVideo.
         */
        fun getViewModelOf(self: OperationHomeSkin7Fragment): HomeViewModel = self.viewModel

        /**
         * flagP is read by the scanOrderEvent observer, which reloads the skin index once when it
         * is true and then clears it.
         */
        private fun setFlagP(self: OperationHomeSkin7Fragment, value: Boolean) {
            self.flagP = value
        }

        /** Sets the value autoPlay takes back after the next skin index is handled. */
        private fun setFlagN(self: OperationHomeSkin7Fragment, value: Boolean) {
            self.autoLoadDefault = value
        }

        /**
         * Sets adShown; the tomorrow-cash reward callbacks set it only after a rewarded close,
         * never from onFail.
         */
        private fun setFlagI(self: OperationHomeSkin7Fragment, value: Boolean) {
            self.adShown = value
        }

        /**
         * Static entry into ensureLoginAndAward, which makes sure a ZB token exists before loading
         * the task detail for the given type.
         */
        private fun handleRewardStatic(self: OperationHomeSkin7Fragment, type: Int) {
            self.ensureLoginAndAward(type)
        }

        /**
         * Static entry into requestAward; isReward false only shows the failure toast.
         */
        fun showRewardStatic(self: OperationHomeSkin7Fragment, isReward: Boolean, tag: String, position: Int) {
            self.requestAward(isReward, tag, position)
        }

        /** The double card amount the task prices are built from. */
        fun getKeyword(self: OperationHomeSkin7Fragment): String = self.doubleCardAmount

        /**
         * Every list dialog opened by TaskDataObserver uses this single adapter, so opening a new
         * list replaces the items of the previous one.
         */
        fun getTaskAdapter(self: OperationHomeSkin7Fragment): YwDyTaskAdapter = self.taskAdapter

        /**
         * Requests the recommend list and hands the result to TaskDataObserver with the given
         * type.
         */
        fun forwardLoadDyList(self: OperationHomeSkin7Fragment, type: Int) {
            self.loadDyRecommendList(type)
        }

        /**
         * Requests the same recommend list, but its result goes to TaskDataRefreshObserver, which
         * drops tasks already being attended.
         */
        fun forwardLoadDyListMore(self: OperationHomeSkin7Fragment, type: Int) {
            self.loadDyRecommendListRefresh(type)
        }

        /**
         * Lets AccountDialog3_2 callbacks, which run in anonymous objects, load express ads into
         * the four containers the dialog supplies.
         */
        private fun setupAdLayouts(
            self: OperationHomeSkin7Fragment,
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
        ) {
            self.showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        }
        /**
         * Public shared counters with no shown reader or writer in this fragment.
         */
        var defaultCount = 30
        var selectedPosition = 0
        var currentPosition: Int = 0
    }

    /**
     * Counts onLazyLoad calls; while it is 0 the first lazy load skips the skin index refresh,
     * which initData's path already triggers.
     */
    private var pageCount = 0
    var cardCount = 0

    /** The double card amount, as the task dialogs read it. */
    val amount: String
        get() = doubleCardAmount

    /** True while an update dialog is pending; the skin index then waits. */
    private var flagD = false

    /** task_auto_get of the latest skin index. */
    private var flagN = false

    /** task_auto_get of the first skin index; a result dialog's accept resets it from flagN. */
    private var flagO = false

    /** Set by each cash index delivery; the double card and sign video results clear it, so the next delivery opens no dialog. */
    private var isAutoLoad = false

    private fun handleRewardStatic(type: Int) = ensureLoginAndAward(type)

    private fun forwardLoadDyList(type: Int) = loadDyRecommendList(type)

    fun resetFloatWindowFor() = resetFloatWindow()

    fun forwardCashIndexRetry(data: YwCashIndexData) = showNewerResultDialog(data)

    private var isLoading = false

    private var svgaParser: SVGAParser? = null

    private var secondSvgaParser: SVGAParser? = null

    /**
     * Latest cash index. It is assigned just before handleCashIndex runs, so handleStatus can read
     * double_card_amount from it through !! for statuses 7, 8, 102 and tomorrow-cash type 3.
     */
    private var cashIndexData: YwCashIndexData? = null

    private var disposable: Disposable? = null

    /**
     * Latest skin index; the award dialog opened by altCashRewardEvent feeds it back into
     * handleSkinIndex through !!, so that event must come after at least one skin index.
     */
    private var cashSkinIndexData: YwCashSkinIndexData? = null

    /**
     * Set by taps on either SVGA view and by event 17003. handleSkinIndex consumes it when
     * pre-tasks are complete and cash_bonus is false, and handleStatus clears it after each cash
     * index status.
     */
    private var doubleCardPending = false

    private var hasSignedIn = false

    private var hasAwarded = false

    /**
     * Gate for opening the first pending pre-task dialog in handleSkinIndex. Taps, completed
     * pre-task requests and event paths set it true; each handleSkinIndex call then resets it to
     * autoLoadDefault.
     */
    private var autoPlay = false

    private var interactSkipped = false

    private var hours = 0

    private var minutes = 0

    private var seconds = 0

    private var progress = 0

    private var showLogin = false

    private var maxProgress = 0

    /**
     * Counter with no shown reader in this fragment.
     */
    private var autoGetCounter = 0

    private var totalCount = 0
    var signCount = 0

    private var currentCount = 0
    var taskCount = 0

    private var finishedCount = 0

    private var remainCount = 0

    private var rewardCount = 0

    private var retryCount = 0

    private var floatingWindow: FloatingWindow1? = null

    private var signDays = 0

    private var headerView: View? = null

    private var calendarRequested = false

    private var adView: View? = null

    private var adContainer: ViewGroup? = null

    private var adShown = false

    private var actionCode = 0

    private var clickCount = 0

    /**
     * Chooses which network handleSkinIndex tries first for pre-task actions 2 and 3: true tries
     * CSJ, false tries GDT. setEnabled(false) after a CSJ dialog and setEnabled(true) after a GDT
     * dialog make the next pre-task start with the other network.
     */
    private var autoRefresh = true

    /**
     * Set to 1 before every loadBigVideo call made from this fragment.
     */
    private var page = 1

    private var firstLoad = true

    private var autoLoad = true

    private var keyword = ""

    /**
     * Shared adapter for the attending-task list dialog; ListDialogCallback sets it on the
     * dialog's RecyclerView and replaces its items.
     */
    private var taskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    private var pageSize = 10

    private var recommendPage = 1

    private var delayMillis = 800L

    private var fastAwardAdapter = OperationFastAwardSkinAdapter(ArrayList())

    private var firstTaskEnabled = true

    private var secondTaskEnabled = true

    private var thirdTaskEnabled = true

    private var fourthTaskEnabled = true

    private var maxAutoGetCount = 3

    private var maxClickCount = 10

    private var adInterval = 5

    private var adRetryCount = 5

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    /**
     * Requested before the reminder notification in the really-award and result dialogs; a denial
     * skips the notification but the claim still goes on.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    /**
     * Storage and phone-state permissions; the task paths request the permissions array below
     * instead.
     */
    private val storagePermissions =
        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * Loads a CSJ feed ad for the dialog; on the first attempt (type 1) a failure falls back to the GDT ad,
     * otherwise the pre-task is completed directly.
     */
    private fun loadCsjFeedAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        // Stays empty if no ad with ad_id "1" is found, and the feed request is then made with an
        // empty code id.
        var code = ""
        // The dialog ad config is kept as JSON under this SharedPreferences key; with no stored
        // config the method returns without loading an ad or completing the pre-task.
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!(json == null || json.length == 0)) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                // Does not stop at the first match, so if several styles have style_id "40" the
                // last one supplies the ads.
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                // Likewise the last ad with ad_id "1" wins; a null code on that ad throws from !!.
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        code = ad.code!!
                    }
                }
                // Asks for up to three feed ads at 640 by 320. If TTAdManagerHolder.get() returns
                // null, no request is made and no fallback runs.
                TTAdManagerHolder.get()?.createAdNative(requireContext())?.loadFeedAd(
                    AdSlot.Builder().setCodeId(code).setImageAcceptedSize(640, 320).setAdCount(3).build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(list: List<TTFeedAd>) {
                            // An empty ad list falls through both returns without showing anything
                            // or trying another network.
                            if (!list.isEmpty()) {
                                var feedAd: TTFeedAd? = null
                                var found = false
                                for (item in list) {
                                    // Takes the first ad whose interactionType is not 4;
                                    // loadCsjFeedAd2Skin looks for the opposite, an ad whose
                                    // interactionType is 4.
                                    if (item.interactionType != 4) {
                                        feedAd = item
                                        found = true
                                        break
                                    }
                                }
                                // The previous CSJ dialog is dismissed before a new one is shown,
                                // so at most one stays on screen, and setEnabled(false) makes the
                                // next pre-task start with GDT.
                                if (found) {
                                    LoadingDialog.cancel()
                                    val dialog = OperationCsjDdzDialog.dialog
                                    if (dialog != null && dialog.isShowing) {
                                        OperationCsjDdzDialog.dialog?.dismiss()
                                    }
                                    OperationCsjDdzDialog.show(requireContext(), waitGet, feedAd!!)
                                    setEnabled(false)
                                    return
                                }
                                // With no suitable ad this goes to GDT as a second attempt (type
                                // 2) even when this call was itself the second attempt; GDT then
                                // completes the pre-task if it also finds nothing.
                                loadGdtNativeAd(2, waitGet)
                                return
                            }
                        }

                        // Logs the error code and message; message!! throws for a null message
                        // before the fallback below runs.
                        override fun onError(errorCode: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", errorCode.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            // The first attempt falls back to GDT; a second attempt gives up on
                            // ads and completes the pre-task on the server.
                            if (type == 1) {
                                loadGdtNativeAd(2, waitGet)
                            } else {
                                // Posts YwPreTaskReq with the pending task id and false, the same
                                // request that completePreTask builds.
                                val params = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        // Setting autoPlay before the reload lets the next skin
                                        // index open the following pending pre-task dialog on its
                                        // own.
                                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            autoPlay = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }
                    })
            } else if (type == 1) {
                // Reached when the stored config has no style "40": the first attempt goes to GDT,
                // a second one completes the pre-task.
                loadGdtNativeAd(2, waitGet)
            } else {
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        // On success the skin index is reloaded with autoPlay set; on an error
                        // BaseObserver handles it and no reload takes place.
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            autoPlay = true
                            mViewModel.loadCashSkinIndex()
                        }
                    })
            }
        }
    }

    /**
     * Loads a GDT native ad for the dialog; on the first attempt (type 1) a failure falls back to the CSJ ad,
     * otherwise the pre-task is completed directly.
     */
    private fun loadGdtNativeAd(type: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        // Stays empty if no ad with ad_id "2" is found, and the native ad is requested with that
        // empty code.
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!(json == null || json.length == 0)) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    // The last style with id "40" wins, as in loadCsjFeedAd.
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        code = ad.code!!
                    }
                }
                // Requests up to ten native ads with the GDT code; the listener below gets either
                // the list or a no-ad error.
                NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: List<NativeUnifiedADData>) {
                        var adData: NativeUnifiedADData? = null
                        var found = false
                        for (item in list) {
                            Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", item.title)
                            // Takes the first ad that is not an app ad; loadGdtNativeAdSkin keeps
                            // only app ads instead.
                            if (!item.isAppAd) {
                                adData = item
                                found = true
                                break
                            }
                        }
                        // The previous GDT dialog is dismissed first, and setEnabled(true) makes
                        // the next pre-task start with CSJ.
                        if (found) {
                            LoadingDialog.cancel()
                            val dialog = OperationGdtDdzDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(requireContext(), waitGet, adData!!)
                            setEnabled(true)
                        } else if (type == 1) {
                            loadCsjFeedAd(2, waitGet)
                        } else {
                            completePreTask(waitGet)
                        }
                    }

                    // Same fallback rule as onADLoaded without a suitable ad, but written out in
                    // place instead of calling completePreTask.
                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                        )
                        if (type == 1) {
                            loadCsjFeedAd(2, waitGet)
                        } else {
                            val params = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        autoPlay = true
                                        mViewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }
                }).loadData(10)
            } else if (type == 1) {
                // No style "40" in the config: first attempt falls to CSJ, a second completes the
                // pre-task.
                loadCsjFeedAd(2, waitGet)
            } else {
                val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            autoPlay = true
                            mViewModel.loadCashSkinIndex()
                        }
                    })
            }
        }
    }

    /**
     * Marks a pending pre-task done on the server with YwPreTaskReq(id, false) and, on success,
     * sets autoPlay and reloads the skin index so the next pending task opens; the withdraw dialog
     * path sends true instead.
     */
    private fun completePreTask(waitGet: YwCashSkinIndexData.Wait_get) {
        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getCompletePreTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    autoPlay = true
                    mViewModel.loadCashSkinIndex()
                }
            })
    }

    /**
     * Fetches the recommend task list. The sign is generated from device_ids, device_type,
     * media_id and user_id with the app secret, so the two literal paging arguments, 1 and 10, are
     * not part of the signed map.
     */
    private fun loadDyRecommendList(type: Int) {
        val paramsForSign = HashMap<String, String>()
        // Device ids go under the keys "1" and "7", as the request format expects; the same JSON
        // string is both signed and sent.
        val deviceInfo = JSONObject()
        deviceInfo.put("1", DeviceIdUtils.getDeviceId())
        deviceInfo.put("7", DeviceIdUtils.getOaid())
        paramsForSign["device_ids"] = deviceInfo.toString()
        paramsForSign["device_type"] = "2"
        paramsForSign["media_id"] = DyMediaConfig.getDuoyouAppId()
        paramsForSign["user_id"] = TokenManager.getUseID().toString()

        val sign = MD5Coder.generateSignature(paramsForSign, DyMediaConfig.getDuoyouAppSecret())

        // deviceInfo.toString() is computed again here; the object is not changed between the two
        // calls, so the string sent matches the signed one.
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                deviceInfo.toString(),
                "2",
                DyMediaConfig.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, type))
    }

    /**
     * Same signed request as loadDyRecommendList; only the observer differs,
     * TaskDataRefreshObserver, which removes tasks already being attended.
     */
    private fun loadDyRecommendListRefresh(type: Int) {
        val paramsForSign = HashMap<String, String>()
        val deviceInfo = JSONObject()
        deviceInfo.put("1", DeviceIdUtils.getDeviceId())
        deviceInfo.put("7", DeviceIdUtils.getOaid())
        paramsForSign["device_ids"] = deviceInfo.toString()
        paramsForSign["device_type"] = "2"
        paramsForSign["media_id"] = DyMediaConfig.getDuoyouAppId()
        paramsForSign["user_id"] = TokenManager.getUseID().toString()

        val sign = MD5Coder.generateSignature(paramsForSign, DyMediaConfig.getDuoyouAppSecret())

        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                deviceInfo.toString(),
                "2",
                DyMediaConfig.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataRefreshObserver(this, type))
    }

    /**
     * Requested before any recommend list or third-party task is opened; both taskDetailEvent and
     * doJump use this array, the latter through taskPermissions.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private var requestCode = 0

    private var awardSkipped = false

    /**
     * Copied into autoPlay at the end of every handleSkinIndex. setFlagN only ever sets it true,
     * so once the withdraw video has run, each later skin index opens the pending pre-task dialog
     * by itself.
     */
    private var autoLoadDefault = false

    private var isHaveFragment = false

    private var isProductHaveFragment = false

    /**
     * Set true just before createScanOrder(2); the scanOrderEvent observer reloads the skin index
     * only while it is true and then clears it, so one scan order gives one reload.
     */
    private var flagP: Boolean = false

    private var adMaxRetry = 0

    private var adDelayCount: Int = 0

    private var adShownCount: Int = 0

    private var adShownCount2: Int = 0

    private var adClickCount: Int = 0

    private var adLoadCount: Int = 0

    private var adRequestCount: Int = 0

    private var adFailCount: Int = 0

    private var andMaiLiang = false

    private var uuidStatus = false

    private var newUserCount = 0

    private var newUserVideoCount = 0

    private var newUserTaskCount = 0

    /**
     * Loads dialog express ads into the containers of an account dialog. The manager is built on
     * ActivityManager's current activity rather than on this fragment's activity.
     */
    private fun showNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        var ac: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(ac)
        dialogNativeExpressManager.setAdLoadCallback(NativeExpressLoadListener())
        dialogNativeExpressManager.setExpressAdCallback(NativeExpressAdListener())
        // The two plain containers and the two CSJ containers are passed on together; which ones
        // get filled is decided inside DialogNativeExpressManager.
        dialogNativeExpressManager.load(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * 新手红包弹框
     */
    private fun showNewerDialog(newUserValue: YwCashSkinIndexData) {
        // Resetting the watched flag each time the dialog opens means each newer dialog needs its
        // own rewarded video before the result shows.
        SPUtils.getInstance().put("key_operation_skin_newer_video", false)
        // Any newer dialog already showing is dismissed first, so only one stays on screen.
        if (OperationNewerDialog.getDialog()?.isShowing == true)
            OperationNewerDialog.getDialog()?.dismiss()
        // The dialog shows max_cash_bonus; whatever status its listener reports, the same acquire
        // path runs.
        OperationNewerDialog.show(
            requireContext(),
            newUserValue.max_cash_bonus,
            object :
                OperationNewerDialog.OnNewerDialogListener {

                override fun onNewerDialog(status: Int) {
                    // The status value is ignored; every callback runs the video-or-result logic
                    // in NewerVideoClickListener.
                    NewerVideoClickListener(this@OperationHomeSkin7Fragment, newUserValue).acquire()
                }
            })
    }

    /**
     * csj信息流广告
     */
    private fun loadCsjFeedAd2Skin(flag: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        // Remains empty if no ad with ad_id "1" exists in the style "40" ads.
        var ccodeId = ""
        val adConfig2Data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored config, nothing is loaded and neither a fallback nor a pre-task
        // completion runs.
        if (!adConfig2Data.isNullOrEmpty()) {
            val fromJson =
                JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            fromJson.styles?.let {
                for (item in it.indices) {
                    if (it[item].style_id == "40") {
                        // As in loadCsjFeedAd, the last style with id "40" supplies the ads.
                        ads = it[item].ads!!
                    }
                }
            }
            if (ads != null) {
                for (item in ads!!) {
                    if (item.ad_id == "1") {
                        ccodeId = item.code!!
                    }
                }
                // If getAdManager() returns null, mTTAdNative is null, no request is made and no
                // fallback runs.
                val mTTAdNative: TTAdNative? = AdLogUtils.AdManagerHolder.getAdManager()
                    ?.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(ccodeId)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        // Same error rule as loadCsjFeedAd: the first attempt goes to
                        // loadGdtNativeAdSkin, a second completes the pre-task.
                        override fun onError(i: Int, msg: String?) {
                            Log.e("onADLoadErrorcsj--->", i.toString())
                            // message!! throws for a null message before the fallback runs.
                            Log.e("onADLoadErrorcsj--->", msg!!)
                            if (flag == 1) {
                                loadGdtNativeAdSkin(2, waitGet)

                            } else {
                                val content = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                //请求参数签名
                                val sign = MD5Coder.encode(content + content.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            autoPlay = true
                                            mViewModel.loadCashSkinIndex()
                                        }
                                    })
                            }
                        }

                        // Drops every ad whose title equals an installed app name, then looks for
                        // an ad whose interactionType is 4.
                        override fun onFeedAdLoad(ranAdListsCsj: MutableList<TTFeedAd>) {
                            val ranAdLists: MutableList<TTFeedAd> = ArrayList()
                            for (item in ranAdListsCsj) {
                                // The installed app names are fetched again for each ad; an ad
                                // titled like an app already on the device is skipped.
                                if (!AppInfoUtils.getAllAppName(requireContext())
                                        .contains(item.title)
                                ) {
                                    ranAdLists.add(item)
                                }
                            }
                            //优先使用下载类型的广告
                            if (ranAdLists.isNotEmpty()) {
                                var flag = false
                                var resultAdItem: TTFeedAd? = null
                                for (item in ranAdLists) {
                                    // The first remaining ad with interactionType 4 is chosen;
                                    // loadCsjFeedAd picks the first ad that is not 4.
                                    if (item.interactionType == 4) {
                                        flag = true
                                        resultAdItem = item
                                        break
                                    }
                                }
                                if (flag) {
                                    // The loading dialog is closed and any earlier Jsz dialog
                                    // replaced before the new one shows this ad.
                                    LoadingDialog.cancel()
                                    if (OperationCsjJszDialog.getDialog()?.isShowing == true)
                                        OperationCsjJszDialog.getDialog()?.dismiss()
                                    OperationCsjJszDialog.show(
                                        requireContext(),
                                        waitGet,
                                        resultAdItem!!
                                    )
                                    // The next pre-task then starts with GDT.
                                    setEnabled(false)
                                } else {
                                    // No usable ad goes to loadGdtNativeAdSkin as attempt 2
                                    // whatever this call's attempt number was; that GDT call
                                    // completes the pre-task if it also fails.
                                    loadGdtNativeAdSkin(2, waitGet)

                                }
                            } else {
                                // An empty list after the installed-app filter goes the same way,
                                // to GDT as attempt 2.
                                loadGdtNativeAdSkin(2, waitGet)
                            }
                        }
                    }
                )
            } else {
                // No style "40" in the config: the first attempt goes to GDT, a second completes
                // the pre-task.
                if (flag == 1) {
                    loadGdtNativeAdSkin(2, waitGet)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    //请求参数签名
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                autoPlay = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    /**
     * gdt信息流广告
     */
    private fun loadGdtNativeAdSkin(flag: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        // Stays empty without an ad with ad_id "2" in the style "40" ads.
        var ccodeId = ""
        val adConfig2Data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig2Data.isNullOrEmpty()) {
            val fromJson =
                JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            fromJson.styles?.let {
                for (item in it.indices) {
                    if (it[item].style_id == "40") {
                        ads = it[item].ads!!
                    }
                }
            }
            if (ads != null) {
                for (item in ads!!) {
                    if (item.ad_id == "2") {
                        ccodeId = item.code!!
                    }
                }

                // Keeps only app ads not installed on the device; the first one is shown in the
                // Jsz dialog, otherwise the first attempt moves to CSJ and a second completes the
                // pre-task.
                val adListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
                    override fun onADLoaded(ranAdLists: MutableList<NativeUnifiedADData>) {
                        // flag is read here, before the local var flag below shadows the
                        // parameter, so later branches still know the attempt number.
                        val firstTry = flag == 1
                        val ranAdLists: MutableList<NativeUnifiedADData> = ranAdLists
                        val resultAdLists: MutableList<NativeUnifiedADData> = ArrayList()
                        for (item in ranAdLists) {
                            // Only app ads pass, the reverse of loadGdtNativeAd, which skips app
                            // ads.
                            if (item.isAppAd) {
                                resultAdLists.add(item)
                            }
                        }
                        val ranAdLists2: MutableList<NativeUnifiedADData> = ArrayList()
                        for (item in resultAdLists) {
                            // Ads whose app name in appMiitInfo matches an installed app are
                            // dropped.
                            if (!AppInfoUtils.getAllAppName(requireContext())
                                    .contains(item.appMiitInfo.appName)
                            ) {
                                ranAdLists2.add(item)
                            }
                        }

                        //优先使用下载类型的广告
                        if (ranAdLists2.isNotEmpty()) {
                            var flag = false
                            var resultAdItem: NativeUnifiedADData? = null
                            for (item in ranAdLists2) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                // Every entry already passed the isAppAd filter, so whenever the
                                // list is not empty its first entry is chosen.
                                if (item.isAppAd) {
                                    flag = true
                                    resultAdItem = item
                                    break
                                }
                            }
                            if (flag) {
                                LoadingDialog.cancel()
                                if (OperationGdtJszDialog.getDialog()?.isShowing == true)
                                    OperationGdtJszDialog.getDialog()?.dismiss()
                                OperationGdtJszDialog.show(
                                    requireContext(),
                                    waitGet,
                                    resultAdItem!!
                                )
                                // The next pre-task then starts with CSJ.
                                setEnabled(true)
                            } else if (firstTry) {
                                loadCsjFeedAd2Skin(2, waitGet)

                            } else {
                                completePreTask(waitGet)
                            }
                        } else if (firstTry) {
                            loadCsjFeedAd2Skin(2, waitGet)

                        } else {
                            completePreTask(waitGet)
                        }
                    }

                    // No-ad error: the first attempt tries CSJ, a second completes the pre-task.
                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                        )
                        if (flag == 1) {
                            loadCsjFeedAd2Skin(2, waitGet)
                        } else {
                            val content = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                            //请求参数签名
                            val sign = MD5Coder.encode(content + content.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        autoPlay = true
                                        mViewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                }
                val nativeUnifiedAD =
                    NativeUnifiedAD(
                        requireContext(),
                        ccodeId,
                        adListener
                    )
                // Requests up to ten ads.
                nativeUnifiedAD.loadData(10)
            } else {
                if (flag == 1) {
                    loadCsjFeedAd2Skin(2, waitGet)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    //请求参数签名
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(data: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                autoPlay = true
                                mViewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    private var isFirstShow = false

    private var taskIndex = 0

    private var adIndex = 0

    private var isAdLoaded = false

    private var doubleCardAmount = ""

    private var isDialogShown = false

    private var currentIndex = 0

    val labels: Array<String> = arrayOf()

    private val extraLabels: Array<String> = arrayOf()

    /**
     * 领取逻辑
     */
    private fun requestAward(type: Boolean, id: String, type2: Int) {
        if (type) {
            // getParams(null) gives the body for the token request, which carries no request
            // object.
            val mParam64 = RetrofitManager.getInstance().getParams(null)
            val requestJsonBody64: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                mParam64
            )
            val sign64 = MD5Coder.encode(mParam64 + mParam64.length)

            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(sign64, requestJsonBody64)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        var enToken = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        // substring(10) followed by substring(0, 30) keeps characters 10 to 39,
                        // the same slice SkinTokenObserver takes with substring(10, 40).
                        var token1 = enToken.substring(10)
                        token1 = token1.substring(0, 30)

                        var token2 = MD5Coder.getSHA256StrJava(token1)
                        // Likewise this keeps characters 10 to 49 of the second hash, 40
                        // characters; a hash shorter than 50 characters would throw here.
                        token2 = token2.substring(10)
                        token2 = token2.substring(0, 40)

                        val mParam = RetrofitManager.getInstance()
                            .getParams(SkinCanAwardReq(id, type2, token2))
                        val requestJsonBody: RequestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            mParam
                        )
                        val sign = MD5Coder.encode(mParam + mParam.length)

                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(sign, requestJsonBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // -1 and -3 show a toast and reload the menu config; -2 and 0
                                    // show the account dialog with the coin amount; any other
                                    // status does nothing.
                                    when (t.data.busData.coin_status) {
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            // 刷新页面
                                            loadSkinHomeConfig()
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            // 刷新页面
                                            loadSkinHomeConfig()
                                        }
                                        -2, 0 -> {
                                            // Type 1 and the coin amount go to the account dialog;
                                            // its complete callback reloads the menu config once
                                            // the user closes it.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        // 刷新界面
                                                        loadSkinHomeConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        flLayout: FrameLayout,
                                                        flContainer: FrameLayout,
                                                        flLayoutCsj: FrameLayout,
                                                        flContCsj: FrameLayout
                                                    ) {
                                                        // The dialog's four ad containers are passed through
                                                        // setupAdLayouts to showNativeExpressAds.
                                                        setupAdLayouts(
                                                            this@OperationHomeSkin7Fragment, flLayout, flContainer,
                                                            flLayoutCsj, flContCsj
                                                        )
                                                    }
                                                })
                                        }
                                    }
                                }
                            })
                    }
                });
        } else {
            // The failure text is built from ReplaceLetterUtils pieces plus a fixed Chinese
            // suffix.
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * Loads the task detail for the given type, first making sure a ZB token exists. An empty
     * token or an empty imei in AppConfig leads to a fresh user-info login through ZbSdk before
     * the load.
     */
    private fun ensureLoginAndAward(int: Int) {
        // Both checks must pass to skip the login: with a stored token but an empty imei, the
        // login still runs.
        if (TokenManager.getZBToken() != "") {
            val appConfig = AppConfig.getInstance()
            if (appConfig.imei != "") {
                getViewModelOf(this).loadTaskDetail(int)
                return
            }
        }
        // The oaid is saved as the SDK token before the user info call, which sends the same oaid
        // in its JSON.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        // The user info JSON carries userid, name, head_img, oaid and openid from TokenManager and
        // DeviceIdUtils; reportUserInfo builds the same object.
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())

        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(),
            object : ZbSdk.StringResultCallback {
                override fun onStringResult(result: String?) {
                    // The returned string is saved as the ZB token before loadTaskDetail, so later
                    // calls with a non-empty imei take the short path above.
                    TokenManager.saveZBToken(result)
                    getViewModelOf(this@OperationHomeSkin7Fragment).loadTaskDetail(int)
                }

            })
    }

    // Shows the pending pre-task dialog, or continues with the cash / double card flow once the pre-tasks are done
    private fun handleSkinIndex(skinIndexData: YwCashSkinIndexData) {
        // 判断每日任务是否完成
        if (skinIndexData.pre_tasks.complete) {
            // 二次弹窗处理
            if (skinIndexData.cash_bonus) {
                // A cash bonus with no tomorrow cash opens the newcomer dialog; with tomorrow cash
                // the index is refreshed instead.
                if (!skinIndexData.has_tomorrow_cash) {
                    showNewerDialog(skinIndexData)
                } else {
                    getViewModelOf(this).refreshIndex()
                }
            } else if (doubleCardPending) {
                // The amount is stored before ensureLoginAndAward so the task dialogs opened by
                // taskDetailEvent can read it through amount.
                doubleCardAmount = skinIndexData.double_card_amount

                // An amount of "0" asks for task type 0; any other amount, for example "0.50",
                // asks for type 3, whose dialogs add this amount to the task amount.
                if (skinIndexData.double_card_amount == "0") {
                    ensureLoginAndAward(0)
                } else {
                    ensureLoginAndAward(3)
                }
                // Cleared right away so the next skin index does not repeat the double card
                // request.
                doubleCardPending = false
            } else {
                getViewModelOf(this).refreshIndex()
            }
        } else {
            // The SVGA view is made visible whenever pre-tasks remain; tapping it sets autoPlay
            // and reloads the index.
            val svga = requireView().findViewById(R.id.svg) as SVGAImageView
            svga.visibility = View.VISIBLE
            // 刷新一次执行一次
            if (autoPlay && !skinIndexData.pre_tasks.wait_get.isEmpty()) {
                // Only the first pending pre-task is handled per delivery; the next one opens
                // after that task's completion reloads the index with autoPlay set.
                when (skinIndexData.pre_tasks.wait_get[0].action) {
                    1 -> {
                        // Action 1 replaces any open permission dialog with one for this task.
                        if (OperationOpenPermissionDialog.dialog != null && OperationOpenPermissionDialog.dialog!!.isShowing) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(requireContext(), skinIndexData.pre_tasks.wait_get[0])
                    }
                    2 -> {
                        // Cancelled before being shown again, so one loading dialog covers the ad
                        // loads that follow.
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        // autoRefresh picks the network tried first for action 2; the other one
                        // becomes the fallback inside the loaders.
                        if (autoRefresh) {
                            loadCsjFeedAd(1, skinIndexData.pre_tasks.wait_get[0])
                        } else {
                            loadGdtNativeAd(1, skinIndexData.pre_tasks.wait_get[0])
                        }
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        // Action 3 uses the Skin CSJ loader when autoRefresh is true; when false
                        // it calls loadGdtNativeAd, whose fallback is loadCsjFeedAd rather than
                        // the Skin variant.
                        if (autoRefresh) {
                            loadCsjFeedAd2Skin(1, skinIndexData.pre_tasks.wait_get[0])
                        } else {
                            loadGdtNativeAd(1, skinIndexData.pre_tasks.wait_get[0])
                        }
                    }
                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        // Shows the withdraw pre-task with the has and need values of the first
                        // pending task.
                        OperationSkinHomeWithdrawDialog.show(
                            requireContext(),
                            skinIndexData.pre_tasks.wait_get[0].has, skinIndexData.pre_tasks.wait_get[0].need,
                            object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun acquire() {
                                    // Posts YwPreTaskReq with true for this task, unlike
                                    // completePreTask, which sends false.
                                    val mParam = RetrofitManager.getInstance()
                                        .getParams(
                                            YwPreTaskReq(
                                                skinIndexData.pre_tasks.wait_get[0].id.toInt(),
                                                true
                                            )
                                        )
                                    val requestJsonBody: RequestBody = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        mParam
                                    )
                                    val sign = MD5Coder.encode(mParam + mParam.length)

                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                        .getCompletePreTask(
                                            sign,
                                            requestJsonBody
                                        )
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                // On success the withdraw dialog is replaced by an
                                                // award dialog showing the returned amount; that
                                                // dialog's refresh does nothing, so no skin index
                                                // reload follows here.
                                                if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                //领取成功的弹窗
                                                OperationPreWithdrawTaskAwardDialog.show(
                                                    requireContext(),
                                                    t.data.busData.amount,
                                                    object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                        override fun refresh() {
                                                        }
                                                    }
                                                )
                                            }
                                        })
                                }

                                // Plays a reward video; only a close after onReward, or a load
                                // error, goes on to the scan order step.
                                override fun playVideo() {
                                    // A local captured by the listener below; onReward sets it and
                                    // onAdClose reads it.
                                    var isReward = false;
                                    LoadingDialog.show(requireContext())
                                    AdManager.instance
                                        .showRewardVideo(
                                            requireContext(),
                                            AdConfigProvider.getRewardVideoId(),
                                            object : AdManager.AdListener {
                                                override fun onAdClose(ecpm: String) {
                                                    LoadingDialog.cancel()
                                                    if (isReward) {
                                                        if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                        }
                                                        // autoLoad is cleared, flagP makes scanOrderEvent
                                                        // reload the skin index once, and setFlagN makes
                                                        // every later handleSkinIndex keep autoPlay true;
                                                        // createScanOrder(2) then starts that chain.
                                                        setAutoLoad(this@OperationHomeSkin7Fragment, false)
                                                        setFlagP(this@OperationHomeSkin7Fragment, true)
                                                        setFlagN(this@OperationHomeSkin7Fragment, true)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment).createScanOrder(2)
                                                    } else {
                                                        // A close without a reward leaves the withdraw
                                                        // dialog open for another try.
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onAdShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onAdComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                // A failed video follows the same path as a rewarded
                                                // close, so the scan order is created without a
                                                // video.
                                                override fun onError() {
                                                    LoadingDialog.cancel()
                                                    if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    setAutoLoad(this@OperationHomeSkin7Fragment, false)
                                                    setFlagP(this@OperationHomeSkin7Fragment, true)
                                                    setFlagN(this@OperationHomeSkin7Fragment, true)
                                                    getViewModelOf(this@OperationHomeSkin7Fragment).createScanOrder(2)
                                                }

                                                override fun onAdSkip() {

                                                }

                                                // isFull is ignored; any reward report counts.
                                                override fun onReward(isFull: Boolean) {
                                                    LoadingDialog.cancel()
                                                    isReward = true
                                                }

                                                override fun onAdVideoBarClick() {

                                                }
                                            })
                                }
                            });
                    }
                }
            }
        }
        // 只允许其执行一次
        autoPlay = autoLoadDefault
    }

    /**
     * This instance field hides the companion's count inside instance code, so an unqualified
     * count here reads 0, not 30.
     */
    private var count: Int = 0

    private var contentView: View? = null

    private var container: ViewGroup? = null

    private var isDialogShowing: Boolean = false

    /**
     * 根据首页返回的 status 做统一处理
     */
    private fun handleStatus(data: YwCashIndexData) {
        when (data.status) {
            // Status 0 can call ensureLoginAndAward(0) twice, once for a pending double card and
            // once more if either sign fragment reports signing enabled.
            YwStatusEnum.STATUS0.status -> {
                if (doubleCardPending) {
                    ensureLoginAndAward(0)
                }

                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()) {
                    ensureLoginAndAward(0)
                }
            }

            YwStatusEnum.STATUS1.status -> {
                // 新人引导 dialog
                if (OperationNewerDialog.getDialog()?.isShowing == true) {
                    OperationNewerDialog.getDialog()?.dismiss()
                }
                // NewerAcquireListener receives this fragment and the cash index data.
                OperationNewerDialog.show(
                    requireContext(),
                    data.max_cash_bonus,
                    NewerAcquireListener(this, data)
                )
            }

            YwStatusEnum.STATUS2.status -> {
                // 现金红包弹窗
                if (OperationCashPackageNewDialog.getDialog()?.isShowing == true) {
                    OperationCashPackageNewDialog.getDialog()?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(),
                    data.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        // today_amount becomes doubleCardAmount before the type 1 task detail; the
                        // type 1 task dialogs then show it as their amount.
                        override fun acquire() {
                            setDoubleCardAmount(this@OperationHomeSkin7Fragment, data.today_amount)
                            handleRewardStatic(this@OperationHomeSkin7Fragment, 1)
                        }
                    }
                )
            }

            YwStatusEnum.STATUS3.status -> {
                // Status 3 stores today_amount and asks for the type 1 task detail without showing
                // a dialog first.
                doubleCardAmount = data.today_amount
                ensureLoginAndAward(1)
            }

            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.getDialog()?.isShowing == true) {
                    OperationCompleteTaskDialog.getDialog()?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(),
                    data.today_amount,
                    CashKeepClickListener()
                )
            }

            YwStatusEnum.STATUS6.status -> {
                // bigger_type 0 shows no tomorrow-cash dialog at all.
                if (data.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(
                        requireContext(),
                        data.is_first_bigger,
                        data.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            // bigger_type selects the action: 1 plays a video when
                            // first_bigger_need_ad is set and then loads the big video award, 2
                            // loads the double card, 3 stores the double card amount and asks for
                            // the type 4 task detail; any other value does nothing.
                            override fun big() {
                                when (data.bigger_type) {
                                    1 -> {
                                        if (data.first_bigger_need_ad) {
                                            // Captured by the reward callbacks below, which set
                                            // it, and by the close callbacks, which read it.
                                            var flag = false
                                            LoadingDialog.show(requireContext())
                                            val floatingWindow = FloatingWindow4(requireActivity())
                                            floatingWindow.setAdLoadListener(VideoAdLoadListener())
                                            floatingWindow.setRewardVideoListener(object :
                                                FloatingWindow4.RewardVideoListener {
                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        // setFlagI marks that an ad was shown; the onFail
                                                        // path below loads the big video award without
                                                        // setting it.
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduReward() {
                                                    flag = true
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    flag = true
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                // A failed video load skips the ad but still
                                                // dismisses the dialog and asks for the big video
                                                // award.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    OperationTomorrowCashDialog.getDialog()
                                                        ?.takeIf { it.isShowing }
                                                        ?.dismiss()
                                                    setPage(this@OperationHomeSkin7Fragment, 1)
                                                    getViewModelOf(this@OperationHomeSkin7Fragment)
                                                        .loadBigVideo()
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtReward() {
                                                    flag = true
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsReward() {
                                                    flag = true
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (flag) {
                                                        OperationTomorrowCashDialog.getDialog()
                                                            ?.takeIf { it.isShowing }
                                                            ?.dismiss()
                                                        setFlagI(this@OperationHomeSkin7Fragment, true)
                                                        setPage(this@OperationHomeSkin7Fragment, 1)
                                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                                            .loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    // Takes isReward from the info; a null info throws
                                                    // from !!.
                                                    flag = info?.isReward!!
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
                                            // The window is shown after both listeners are set, so
                                            // no callback is missed.
                                            floatingWindow.show()
                                        } else {
                                            // No ad required: dismiss the dialog and ask for the
                                            // big video award at once.
                                            OperationTomorrowCashDialog.getDialog()
                                                ?.takeIf { it.isShowing }
                                                ?.dismiss()
                                            setPage(this@OperationHomeSkin7Fragment, 1)
                                            getViewModelOf(this@OperationHomeSkin7Fragment)
                                                .loadBigVideo()
                                        }
                                    }

                                    // Type 2 loads the double card with 0 and leaves the
                                    // tomorrow-cash dialog open.
                                    2 -> {
                                        getViewModelOf(this@OperationHomeSkin7Fragment)
                                            .loadDoubleCard(0)
                                    }

                                    3 -> {
                                        OperationTomorrowCashDialog.getDialog()
                                            ?.takeIf { it.isShowing }
                                            ?.dismiss()
                                        // cashIndexData holds the same object handleStatus
                                        // received, because the cashIndexEvent observer assigns it
                                        // before calling handleCashIndex.
                                        setDoubleCardAmount(
                                            this@OperationHomeSkin7Fragment,
                                            cashIndexData?.double_card_amount!!
                                                .toString()
                                        )
                                        handleRewardStatic(this@OperationHomeSkin7Fragment, 4)
                                    }

                                    else -> {}
                                }
                            }
                        }
                    )
                }
            }

            YwStatusEnum.STATUS7.status -> {
                // Statuses 7 and 8 behave the same: store the double card amount and ask for the
                // type 3 task detail.
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginAndAward(3)
            }

            YwStatusEnum.STATUS8.status -> {
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginAndAward(3)
            }

            YwStatusEnum.STATUS10.status -> {
                // 双倍卡领取弹窗
                if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) {
                    OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                }
                // Shows the total double card amount; acquire loads the withdraw double card index
                // for double_card_id, which withdrawDoubleCardIndexEvent then handles.
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    data.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            getViewModelOf(this@OperationHomeSkin7Fragment)
                                .loadWithdrawDoubleCard(data.double_card_id)
                        }
                    }
                )
            }

            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.getDialog()?.isShowing == true) {
                    OperationReallyAwardDialog.getDialog()?.dismiss()
                }
                OperationReallyAwardDialog.show(
                    requireContext(),
                    data.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            if (isRemind) {
                                // The calendar permissions gate only the reminder; the claim below
                                // runs whether they are granted or not.
                                RxPermissions(requireActivity()).request(*calendarPermissions)
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(t: Boolean) {
                                            if (t) {
                                                // The channel is created before the notification is
                                                // posted; with the app name as channel name.
                                                NotificationUtils.createChannel(
                                                    context,
                                                    AppInfoUtils.getAppName()
                                                )
                                                NotificationUtils.showNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有${ReplaceLetterUtils.replaceText("xj_x")}" +
                                                            "${ReplaceLetterUtils.replaceText("xj_j")}" +
                                                            "${ReplaceLetterUtils.replaceText("hb_h")}" +
                                                            "${ReplaceLetterUtils.replaceText("hb_b")}未" +
                                                            "${ReplaceLetterUtils.replaceText("tx_t")}" +
                                                            "${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去" +
                                                            "${ReplaceLetterUtils.replaceText("tx_t")}" +
                                                            "${ReplaceLetterUtils.replaceText("tx_x")}！",
                                                    0L,
                                                    0
                                                )
                                            }
                                            // 无论是否授权，都继续领取
                                            getViewModelOf(this@OperationHomeSkin7Fragment)
                                                .acquireReallyAward()
                                        }
                                    })
                            } else {
                                // 不需要提醒，直接领取
                                getViewModelOf(this@OperationHomeSkin7Fragment).acquireReallyAward()
                            }
                        }
                    }
                )
            }

            YwStatusEnum.STATUS102.status -> {
                // Status 102 stores the double card amount and asks for the type 4 task detail.
                doubleCardAmount = cashIndexData?.double_card_amount!!.toString()
                ensureLoginAndAward(4)
            }

            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.getDialog()?.dismiss()
                }
                // Shows the task award dialog with the fixed first argument 2, task_amount and
                // tomorrow_amount.
                OperationTaskAcquireAwardDialog.show(
                    requireContext(),
                    2,
                    data.task_amount,
                    data.tomorrow_amount,
                    TaskAwardClickListener()
                )
            }

            else -> {
                // 其他状态暂不处理
            }
        }

        // 无论哪种情况，首页改完状态后都重置一些标志
        doubleCardPending = false
        // Both sign fragments' flags are cleared so the next status 0 does not request a task
        // detail for them again.
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }

    /**
     * Requests page 1 of the type 2 category list from AppApi; doJump calls this for jump id 47.
     */
    private fun requestCategory() {
        val params = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sig = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
            .getSkinCaipuList(sig, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategoryRecipeObserver())
    }

    /**
     * Wrapper kept so the companion's forwardCashIndex has a private target.
     */
    private fun handleCashIndex(data: YwCashIndexData) {
        handleStatus(data)
    }

    /**
     * Shows the result dialog for a cash index. Accepting posts event 17001, which reloads the
     * skin index, after an optional reminder when isRemind is true.
     */
    private fun showNewerResultDialog(data: YwCashIndexData){
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(),data.min_cash_bonus,data.balance_cash_bonus,object :OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(isRemind:Boolean) {
                if(isRemind){
                    RxPermissions(requireActivity())
                        .request(*calendarPermissions)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(t: Boolean) {
                                if (t) {
                                    NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                    // The notification is posted only when both calendar
                                    // permissions are granted; event 17001 follows in either case.
                                    NotificationUtils.sendNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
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
     * Asks whether an award can be claimed for the category and skin id; doJump calls this with
     * "ad" and 10 for jump id 39.
     */
    private fun requestSkinAward2(category: String, skinId: Int) {
        val req = SkinCanAwardReq(category, skinId)
        val paramsSize = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get((RetrofitManager.JsonMediaType)), paramsSize)
        val sig = MD5Coder.encode(paramsSize + paramsSize.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sig,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardCheckSubscriber(this, category, skinId))
    }

    /**
     * Same result dialog as showNewerResultDialog, built from skin index data, with
     * resetFloatWindow run first.
     */
    private fun showSkinResultDialog(data: YwCashSkinIndexData){
        resetFloatWindow()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(),data.min_cash_bonus,data.balance_cash_bonus,object :OperationNewerResultDialog.OnClick{
            @SuppressLint("CheckResult")
            override fun acquire(isRemind:Boolean) {
                if(isRemind){
                    RxPermissions(requireActivity())
                        .request(*calendarPermissions)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(t: Boolean) {
                                if (t) {
                                    NotificationUtils.createChannel(context, AppInfoUtils.getAppName())
                                    NotificationUtils.sendNotification(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0, 0)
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
     * Dismisses the tomorrow-cash dialog and asks for the type 4 task detail.
     */
    private fun showTomorrowCash(){
        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        ensureLoginAndAward(4)
    }

    /**
     * Plays a reward video for the tomorrow-cash dialog. A rewarded close dismisses it, sets
     * awardSkipped and page, and loads the big video award; a close without a reward only shows a
     * toast.
     */
    private fun showRewardAd() {
        // Shared between the reward callbacks, which set it, and the close callbacks, which read
        // it.
        var rewarded = false
        LoadingDialog.show(requireContext())

        val customRewardVideoAds = FloatingWindow4(requireActivity())

        customRewardVideoAds.setLoadListener(AdLoadListener())
        customRewardVideoAds.setRewardListener(object : FloatingWindow4.RewardVideoListener {
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    rewarded = true
                }
                override fun onCsjVideoClick() {}
                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        // awardSkipped is a different field from _awardSkipped, which is the one
                        // onLazyLoad reads.
                        awardSkipped = true
                        page = 1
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
                override fun onKsReward() {
                    rewarded = true
                }
                override fun onKsVideoComplete() {}
                override fun onKsVideoClick() {}
                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onKsShow() {
                    LoadingDialog.cancel()
                }
                override fun onGdtReward() {
                    rewarded = true
                }
                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }
                override fun onGdtVideoClick() {}
                override fun onGdtVideoComplete() {}
                override fun onBaiduReward() {
                    rewarded = true
                }
                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onBaiduVideoClick() {}
                override fun onBaiduVideoComplete() {}
                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }
                override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                    // A null reward info throws from !!; otherwise isReward is copied as it is.
                    rewarded = rewardInfo?.isReward!!
                }
                override fun onSigmobClick() {}
                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        awardSkipped = true
                        page = 1
                        mViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }
                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }
                override fun onSigmobComplete() {}
                // A failed load still dismisses the dialog and loads the big video award, but does
                // not set awardSkipped.
                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    page = 1
                    mViewModel.loadBigVideo()
                }
            })
        // Starts loading only after both listeners are in place.
        customRewardVideoAds.loadAd()
    }

    private var mSvgaParser: SVGAParser? = null

    var videoCount = 0

    var shareCount = 0

    var gameCount = 0

    var answerCount = 0

    var luckyCount = 0

    var boxCount = 0

    var redPacketCount = 0

    var walkCount = 0

    var drinkCount = 0

    var readCount = 0

    var inviteCount = 0

    var newsCount = 0

    var currentTab = 0

    var isTaskShown = false

    var isRewarded = false

    var rewardCoin = 0

    // 0: virtual task, 1: Moku SDK, 2: third-party task (used for jump id 54)
    var cpaTaskType = 0

    var isFirstLoad = true

    private var isAdLoading = false

    val cangList = ArrayList<WelfareAdTypeData>()

    val permissionArray: Array<String> = arrayOf()

    /**
     * Returns the READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE array used by doJump's task paths.
     */
    private val taskPermissions: Array<String>
        get() = permissions

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin7
    }

    /**
     * Hides the publish float window when the fragment stops being visible; onLazyLoad shows it
     * again.
     */
    override fun onInvisible() {
        super.onInvisible()
        PublishTask7FloatWnd.setVisible(View.GONE)
    }

    /**
     * Runs DialogChecker.check; showSkinResultDialog calls it before showing its dialog.
     */
    private fun resetFloatWindow() {
        DialogChecker.check()
    }

    /**
     * 显示明日继续签到大红包的弹窗
     */
    private fun showTomorrowSignDialog(amount: String) {
        // Any sign dialog already showing is dismissed before the new one opens.
        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
            val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
            dialog?.dismiss()
        }
        // big() plays a reward video; a close after a reward, or a failed load, dismisses the
        // dialog and calls loadBigSignVideo, whose event clears isAutoLoad, reloads the skin index
        // and shows the award.
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                //播放完整视频奖励更多钱
                var isRv = false
                LoadingDialog.show(requireContext())
                val mLoader = AdLoader(requireActivity())
                mLoader.setFeedAdLoadListener(FeedAdLoadListener())
                mLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {

                    override fun onKsVideoComplete() {

                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsVideoClick() {
                    }

                    override fun onKsReward() {
                        isRv = true
                    }


                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobReward(arg0: WindRewardInfo?) {
                        // Copies isReward from the reward info; a null info throws from !!.
                        isRv = arg0?.isReward!!
                    }

                    override fun onSigmobComplete() {

                    }

                    override fun onSigmobClick() {
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        isRv = true
                    }

                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        isRv = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjAdClose() {

                        LoadingDialog.cancel()
                        if (isRv) {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                                dialog?.dismiss()
                            }
                            viewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjVideoComplete() {

                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoClick() {

                    }


                    override fun onCsjReward() {

                        LoadingDialog.cancel()
                        isRv = true
                    }

                    override fun onCsjShow() {

                        LoadingDialog.cancel()
                    }

                    // A failed load skips the video but still requests the sign video award.
                    override fun onFail() {

                        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                            val dialog: AppCompatDialog? = OperationTomorrowSignDialog.dialog
                            dialog?.dismiss()
                        }
                        viewModel.loadBigSignVideo()
                    }

                    override fun onBaiduVideoComplete() {

                    }

                    override fun onBaiduVideoClick() {

                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtVideoComplete() {

                    }

                    override fun onGdtVideoClick() {

                    }

                })
                // Starts the load once both listeners are set.
                mLoader.load()
            }
        })
    }

    /**
     * Fetches one virtual CPA task and opens SkinCpaDialog1 for it when it names a package; an
     * empty package name shows a toast instead.
     */
    fun getVirtualTask(type: String, jumpId: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    // An empty package name is treated as "no task", so the dialog never opens for
                    // a task without one.
                    if (t.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast(
                            "没有" + ReplaceLetterUtils.replaceText("rw_r") +
                                    ReplaceLetterUtils.replaceText("rw_w") + "了！"
                        )
                    }
                }
            })
    }

    /**
     * Dispatches a menu entry's jump id: 39, 47, 58 and 59 call fixed requests here, 54 picks a
     * task source from cpaTaskType after the permission prompt, and every other id goes to
     * JumpHelper.jump.
     */
    fun doJump(jump_id: Int) {
        when (jump_id) {
            39 -> requestSkinAward2("ad", 10)
            47 -> requestCategory()
            54 -> {
                // cpaTaskType comes from task_step in loadSkinHomeConfig; 0 opens a virtual task,
                // 1 starts the Moku SDK, 2 reports user info to the ZB SDK, and any other value
                // does nothing.
                when (cpaTaskType) {
                    0 -> {
                        // A denied permission ends the action without a message.
                        RxPermissions(requireActivity()).request(*taskPermissions).subscribe {
                            if (it) {
                                getVirtualTask("reward", 54)
                            }
                        }
                    }
                    1 -> {
                        RxPermissions(requireActivity()).request(*taskPermissions).subscribe {
                            if (it) {
                                // The SDK options carry the user id, Moku app id and key from
                                // ConfigManager, oaid, device id and cut-in type 2.
                                val options = MokuOptions()
                                options.putString("userId", TokenManager.getUseID().toString())
                                options.putString("appId", ConfigManager.mogu_appid)
                                options.putString("appSecret", ConfigManager.mogu_key)
                                options.putString("oaid", DeviceIdUtils.getOaid())
                                options.putString("imei", DeviceUtils.getDeviceId())
                                options.putInteger("cutInType", 2)
                                // The SDK is started before the task list is requested, and
                                // loadTaskList then opens one random cpa task.
                                MokuHelper.startSdk(requireContext(), options)
                                loadTaskList()
                            }
                        }
                    }
                    2 -> {
                        RxPermissions(requireActivity()).request(*taskPermissions).subscribe {
                            if (it) {
                                // Syncs user info with the ZB SDK; ZbTokenCallback then routes
                                // according to the navigation config.
                                reportUserInfo()
                            }
                        }
                    }
                }
            }
            58 -> {
                // Starts the reward task helper with 0: onRequest fetches a token that
                // SkinTokenObserver turns into the welfare award request, and onReward shows the
                // coin amount in an account dialog.
                RewardTaskHelper.start(0, object : RewardTaskHelper.Callback {
                    override fun onRequest() {
                        val content = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(SkinTokenObserver())
                    }

                    override fun onReward(coin: Int) {
                        AccountDialog3_2.show(
                            requireContext(), 1, coin.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    // Loads express ads into the account dialog's containers;
                                    // complete does nothing here.
                                    showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                    }
                })
            }
            // Jump id 59 asks skinCanGetAward about "ad" with 8, and AwardStatusSubscriber handles
            // the reply.
            59 -> requestSkinAward("ad", 8)
            else -> JumpHelper.jump(jump_id)
        }
    }

    /**
     * SVGA 解析器
     */
    private var parser: SVGAParser? = null

    /**
     * SVGA 解析器
     */
    private var randomParser: SVGAParser? = null

    /**
     * Field with no shown reader or writer in this fragment.
     */
    private var indexData: YwCashIndexData? = null

    /** 为 true 时本次懒加载不刷新首页数据 */
    private var _awardSkipped = false

    /** 收到 17007 事件时赋给 isSwitch 的值 */
    private var savedSwitch = false

    /**
     * Field with no shown reader or writer in this fragment.
     */
    private var hasAward = false

    /**
     * Sets up the screen: the status bar, the zone title, the optional publish float window and
     * two SVGA views whose taps set doubleCardPending and autoPlay and reload the skin index. It
     * ends with loadHomeData.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // 赚${jb_j}${jb_b}专区
        (findCachedView(R.id.tv_jb) as TextView).text = "赚" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "专区"
        // The float window is added only when is_skin is stored as true and the mine publish
        // navigation value is 1.
        val navigationPublish = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        // is_skin defaults to false here but to true in the cashSkinIndexEvent observer, so an
        // unset key gives the two checks different results.
        if (SPUtils.getInstance()["is_skin", false] == true && navigationPublish == 1) {
            PublishTask7FloatWnd.addToWindow(
                requireContext(),
                UserInfoClickListener(this)
            )
        }

        parser = SVGAParser(requireContext())
        // Decodes the SVGA asset in the background; the view gets the animation only if it exists
        // when decoding completes.
        parser?.decodeFromAssets("operation_home5.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The null check covers a view destroyed before decoding finished; findCachedView
                // then returns null.
                if (findCachedView(R.id.svg) as SVGAImageView? != null) {
                    (findCachedView(R.id.svg) as SVGAImageView).setVideoItem(videoItem)
                    (findCachedView(R.id.svg) as SVGAImageView).stepToFrame(0, true)
                }
            }
            // A decoding error leaves the view empty; it still reacts to taps.
            override fun onError() {

            }
        })
        (findCachedView(R.id.svg) as SVGAImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap marks a pending double card and enables autoPlay before the reload, so
                // handleSkinIndex either opens the next pre-task dialog or asks for the double
                // card task detail.
                doubleCardPending = true
                autoPlay = true
                viewModel.loadCashSkinIndex()
            }
        })

        randomParser = SVGAParser(requireContext())
        // Second animation with its own parser; its tap does the same as the first view's.
        randomParser?.decodeFromAssets("operation_home5_1.svga", object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findCachedView(R.id.svg1) as SVGAImageView? != null) {
                    (findCachedView(R.id.svg1) as SVGAImageView).setVideoItem(videoItem)
                    (findCachedView(R.id.svg1) as SVGAImageView).stepToFrame(0, true)
                }
            }
            override fun onError() {

            }
        })
        (findCachedView(R.id.svg1) as SVGAImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                doubleCardPending = true
                autoPlay = true
                viewModel.loadCashSkinIndex()
            }

        })
        // The home data load ends initData; the skin index load itself follows from the
        // update-version observer.
        viewModel.loadHomeData()
    }

    /**
     * 开关
     */
    private var isSwitch: Boolean = true

    /**
     * Runs on each visible visit: reloads the menu config, shows the float window and, from the
     * second visit on, reloads the skin index only when nothing is loading, no listed dialog is
     * open and _awardSkipped is false.
     */
    override fun onLazyLoad(isViewDestroyed: Boolean?) {
        super.onLazyLoad(isViewDestroyed)
        // 重新请求皮肤配置
        loadSkinHomeConfig()
        // 显示发布任务浮窗
        PublishTask7FloatWnd.setVisible(0)
        // 非首次加载时，没有弹窗显示才刷新首页数据
        if (pageCount != 0) {
            // While isLoading is true the skin index is not refreshed on a visit.
            if (!isLoading) {
                // Each nested check passes when that dialog was never created or is not showing;
                // one open dialog from this list is enough to skip the refresh.
                if (OperationInvitationDialog.dialog == null || OperationInvitationDialog.dialog?.isShowing == false) {
                    if (OperationGetTaskDialog.dialog == null || OperationGetTaskDialog.dialog?.isShowing == false) {
                        if (OperationNewerDialog.dialog == null || OperationNewerDialog.dialog?.isShowing == false) {
                            if (OperationCashPackageNewDialog.dialog == null || OperationCashPackageNewDialog.dialog?.isShowing == false) {
                                if (OperationGetTaskIngDialog.dialog == null || OperationGetTaskIngDialog.dialog?.isShowing == false) {
                                    if (OperationGetTaskIngDialog1.dialog == null || OperationGetTaskIngDialog1.dialog?.isShowing == false) {
                                        if (OperationCompleteTaskDialog.dialog == null || OperationCompleteTaskDialog.dialog?.isShowing == false) {
                                            if (OperationTomorrowCashDialog.dialog == null || OperationTomorrowCashDialog.dialog?.isShowing == false) {
                                                if (OperationTaskAcquireAwardDialog.dialog == null || OperationTaskAcquireAwardDialog.dialog?.isShowing == false) {
                                                    if (OperationReallyAwardDialog.dialog == null || OperationReallyAwardDialog.dialog?.isShowing == false) {
                                                        if (OperationDoubleCardDialog.dialog == null || OperationDoubleCardDialog.dialog?.isShowing == false) {
                                                            if (OperationDoubleCardResultSkinDialog.dialog == null || OperationDoubleCardResultSkinDialog.dialog?.isShowing == false) {
                                                                if (OperationDoubleCardAwardDialog.dialog == null || OperationDoubleCardAwardDialog.dialog?.isShowing == false) {
                                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog?.isShowing == false) {
                                                                        if (OperationNewerResultDialog.dialog == null || OperationNewerResultDialog.dialog?.isShowing == false) {
                                                                            if (OperationSkinHomeWithdrawDialog.dialog == null || OperationSkinHomeWithdrawDialog.dialog?.isShowing == false) {
                                                                                if (OperationSkinHomeRealnameDialog.dialog == null || OperationSkinHomeRealnameDialog.dialog?.isShowing == false) {
                                                                                    if (OperationSkinReallyAwardDialog.dialog == null || OperationSkinReallyAwardDialog.dialog?.isShowing == false) {
                                                                                        if (OperationOpenPermissionDialog.dialog == null || OperationOpenPermissionDialog.dialog?.isShowing == false) {
                                                                                            if (OperationOpenPermission2Dialog.dialog == null || OperationOpenPermission2Dialog.dialog?.isShowing == false) {
                                                                                                if (OperationCsjDdzDialog.dialog == null || OperationCsjDdzDialog.dialog?.isShowing == false) {
                                                                                                    if (OperationCsjJszDialog.dialog == null || OperationCsjJszDialog.dialog?.isShowing == false) {
                                                                                                        if (OperationGdtDdzDialog.dialog == null || OperationGdtDdzDialog.dialog?.isShowing == false) {
                                                                                                            if (OperationGdtJszDialog.dialog == null || OperationGdtJszDialog.dialog?.isShowing == false) {
                                                                                                                if (OperationPreTaskAcquireAwardDialog.dialog == null || OperationPreTaskAcquireAwardDialog.dialog?.isShowing == false) {
                                                                                                                    if (OperationPreWithdrawTaskAwardDialog.dialog == null || OperationPreWithdrawTaskAwardDialog.dialog?.isShowing == false) {
                                                                                                                        // A true _awardSkipped skips this one refresh; it is
                                                                                                                        // cleared right after.
                                                                                                                        if (!_awardSkipped) {
                                                                                                                            viewModel.loadCashSkinIndex()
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
            // Cleared after every later visit, whether or not the refresh ran, so it can skip at
            // most one refresh.
            _awardSkipped = false
        }
        // Incremented after the checks, so the first visit sees 0 and skips the refresh block.
        pageCount++
    }


    /**
     * Posts SkinCanAwardReq(type, num) to skinCanGetAward; AwardStatusSubscriber handles the
     * reply. doJump calls it with "ad" and 8.
     */
    fun requestSkinAward(type: String, num: Int) {
        val requestBody: RequestBody
        val reqBean = SkinCanAwardReq(type, num)
        val body = RetrofitManager.getInstance().getParams(reqBean)
        requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val sign: String = MD5Coder.encode(body + body.length)
        val home = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        home.skinCanGetAward(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardStatusSubscriber())
    }

    /**
     * The publish float window is destroyed with the fragment, so it does not outlive the screen
     * that added it.
     */
    override fun onDestroy() {
        super.onDestroy()
        PublishTask7FloatWnd.destroy()
    }

    /**
     * Handles events on the main thread. Each code is checked in its own if, but a message has one
     * code, so at most one branch runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 17003) {
            // 17003 marks a pending double card before the reload, so the next handleSkinIndex
            // with completed pre-tasks asks for the double card task detail.
            doubleCardPending = true
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 17007) {
            // 17007 copies savedSwitch into isSwitch before reloading the skin index.
            isSwitch = savedSwitch
            viewModel?.loadCashSkinIndex()
        }
        if (message.code == 3008) {
            // 3008 reloads only the menu config, not the index.
            loadSkinHomeConfig()
        }
    }

    /**
     * Holds rule_step from the latest menu config; it is also stored under skin_current_step.
     */
    private var currentStep: Int = 0

    private var isPendingRefresh = false

    // Loads the skin home configuration and binds menu entries 5 to 13 to their views.
    fun loadSkinHomeConfig() {
        // Requests the menu config for id "93". The reply must hold at least 14 rule_menu entries,
        // because indexes 5 to 13 are read below and a shorter list throws
        // IndexOutOfBoundsException.
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("93"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getSkinHomeConfig(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                    override fun onNext(respDTO: RespDTO<SkinConfigData>) {
                        val busData = respDTO.data.busData
                        // The step is stored in the field first and then persisted, so the
                        // SharedPreferences value matches it.
                        setCurrentStep(busData.rule_step)
                        SPUtils.getInstance().put("skin_current_step", currentStep)
                        // task_step decides which task source doJump uses for jump id 54.
                        cpaTaskType = busData.task_step
                        currentStep
                        currentStep
                        currentStep
                        // Each entry's image path is appended to a fixed host and loaded into its
                        // ImageView; entries 5 to 12 also set their label text.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[5].img, iv5)
                        tv5.text = busData.rule_menu[5].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[6].img, iv6)
                        tv6.text = busData.rule_menu[6].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[7].img, iv7)
                        tv7.text = busData.rule_menu[7].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[8].img, iv8)
                        tv8.text = busData.rule_menu[8].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[9].img, iv9)
                        tv9.text = busData.rule_menu[9].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[10].img, iv10)
                        tv10.text = busData.rule_menu[10].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[11].img, iv11)
                        tv11.text = busData.rule_menu[11].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[12].img, iv12)
                        tv12.text = busData.rule_menu[12].name
                        // Entry 13 gets only an image, with no label.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[13].img, iv13)

                        // The listeners capture busData, so a click uses the jump id from the
                        // latest config that bound it; each reload replaces the listener.
                        ll5.setOnClickListener {
                            doJump(busData.rule_menu[5].jump_id)
                        }
                        ll6.setOnClickListener {
                            doJump(busData.rule_menu[6].jump_id)
                        }
                        ll7.setOnClickListener {
                            doJump(busData.rule_menu[7].jump_id)
                        }
                        ll8.setOnClickListener {
                            doJump(busData.rule_menu[8].jump_id)
                        }
                        ll9.setOnClickListener {
                            doJump(busData.rule_menu[9].jump_id)
                        }
                        ll10.setOnClickListener {
                            doJump(busData.rule_menu[10].jump_id)
                        }
                        ll11.setOnClickListener {
                            doJump(busData.rule_menu[11].jump_id)
                        }
                        ll12.setOnClickListener {
                            doJump(busData.rule_menu[12].jump_id)
                        }

                        // Entry 13's click is bound on the image itself, while entries 5 to 12
                        // bind their layout.
                        iv13.setOnClickListener {
                            doJump(busData.rule_menu[13].jump_id)
                        }
                    }
                })
    }

    /**
     * Sets isPendingRefresh; no shown code reads it.
     */
    fun setIsPendingRefresh(isPendingRefresh: Boolean) {
        this.isPendingRefresh = isPendingRefresh
    }

    /**
     * Called by loadSkinHomeConfig before the step is persisted.
     */
    fun setCurrentStep(currentStep: Int) {
        this.currentStep = currentStep
    }

    private var isDataLoaded: Boolean = false

    private var currentStep2: Int = 0

    private var dialogShown: Boolean = false

    private var itemWidth: Int = 0

    private var cardIndex: Int = 0

    private var adStyleKeys: Int = 0

    private var isSkinEnabled: Boolean = false

    // Wires the view model's live data to the screen and to the dialogs it opens.
    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        // The login event is observed with an empty body.
        viewModel?.loginEvent?.observe(this, Observer { })
        // Only a version_number above the installed version code opens the update dialog and sets
        // flagD; otherwise the skin index is loaded, so the first index load waits for this check.
        viewModel.updateVersionEvent.observe(this, Observer {
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                flagD = true
                UpdateDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://upload.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                flagD = false
                viewModel.loadCashSkinIndex()
            }
        })
        // Stores each skin index and its task_auto_get, then either runs handleSkinIndex or,
        // outside skin mode, first shows the double card result when one was given.
        viewModel.cashSkinIndexEvent.observe(this, Observer {
            val busData = it.data.busData
            cashSkinIndexData = busData
            flagN=busData.task_auto_get
            // clickCount counts deliveries, so flagO is taken only from the first skin index.
            if(clickCount==0){
                flagO=busData.task_auto_get
            }
            clickCount++
            if (busData.double_card_get.amount != "0") {
                // is_skin defaults to true here.
                if (SPUtils.getInstance().get("is_skin", true)) {
                    handleSkinIndex(busData)
                }else{
                    if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(requireContext(),busData.double_card_get.amount, true,object :OperationDoubleCardResultSkinDialog.OnClick{
                        override fun acquire() {
                            doubleCardAmount= busData.double_card_get.amount
                            flagO=flagN
                            viewModel.loadCashSkinIndex()
                        }

                    })
                }
            } else {
                // An amount of "0" goes straight to handleSkinIndex.
                handleSkinIndex(busData)
            }
        })



        // Replaces the withdraw dialog with the really-award dialog for the returned amount;
        // accepting runs handleSkinIndex again on the latest skin index.
        viewModel.altCashRewardEvent.observe(this, Observer {
            val busData = it.data.busData

            if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(
                requireContext(),
                busData.amount,
                object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // cashSkinIndexData!! throws if no skin index has arrived yet.
                        handleSkinIndex(cashSkinIndexData!!)
                    }

                })

        })


        // Stores the cash index and, from the second delivery on, opens the cash flow: cash_bonus
        // runs handleStatus, otherwise a last double card amount other than "0" shows the award
        // dialog.
        viewModel.cashIndexEvent.observe(this, Observer {

            val busData = it.data.busData
            cashIndexData = busData



            // isAutoLoad starts false, so the first cash index only sets it below and opens
            // nothing; the double card and sign video results clear it again.
            if (isAutoLoad) {
                // pre_tasks!! throws if the index has no pre_tasks; incomplete pre-tasks open
                // nothing here.
                if (cashIndexData?.pre_tasks?.complete!!) {
                    if (busData.cash_bonus) {
                        handleCashIndex(busData)
                    } else if (busData.last_double_card_amount != "0") {
                        if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                            OperationDoubleCardAwardDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardAwardDialog.show(
                            requireContext(),
                            busData.last_double_card_amount, true,object :
                                OperationDoubleCardAwardDialog.OnClick{
                                // Accepting copies flagN into flagO and reloads the skin index.
                                override fun acquire() {

                                    flagO=flagN
                                    viewModel.loadCashSkinIndex()
                                }

                            })
                    }
                }
            }

            // Set after the checks, so the delivery that finds it false still ends with it true.
            isAutoLoad = true
        })
        // Shows the tomorrow amount from the big video result in the award dialog; its acquire
        // does nothing, so no reload follows from it.
        viewModel.bigVideoResultEvent.observe(this, Observer {
            val busData = it.data.busData

            if (OperationDoubleCardAwardDialog3 != null && OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog3.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog3.show(requireContext(), busData.tomorrow_amount,
                object : OperationDoubleCardAwardDialog3.OnClick {
                    override fun acquire() {
                    }
                }
            )
        })

        // Acts on the task detail status: -1, or 2 with task_id "0", requests a recommend list
        // after the permission prompt; other status 2 results open the get-task dialog; status 1
        // opens the in-progress dialog; any other status does nothing.
        viewModel.taskDetailEvent.observe(this, Observer {
            when (it.data.status) {
                -1 -> {
                    RxPermissions(this@OperationHomeSkin7Fragment).request(*permissions).subscribe { granted ->
                        if (granted) {
                            // Both branches make the same call, so the list is requested with the
                            // detail's type whatever it is.
                            if (it.data.type == 1) {
                                forwardLoadDyList(it.data.type)
                            } else {
                                forwardLoadDyList(it.data.type)
                            }
                        } else {
                            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")

                        }
                    }
                }
                2 -> {
                    // task_id "0" means no task was assigned here, so the recommend list is used
                    // as for status -1.
                    if (it.data.task_id == "0") {
                        RxPermissions(this@OperationHomeSkin7Fragment).request(*permissions)
                            .subscribe { granted ->
                                if (granted) {
                                    if (it.data.type == 1) {
                                        forwardLoadDyList(it.data.type)
                                    } else {
                                        forwardLoadDyList(it.data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }

                    } else {
                        // The type decides the amount shown: 0 and 4 show the detail's amount, 1
                        // shows the stored double card amount, 3 shows their sum.
                        when (it.data.type) {
                            0 -> {

                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    "${it.data.amount}",
                                    "${it.data.amount}",
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        // Exchange closes the dialog and asks for a new task
                                        // detail of the same type.
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            // The dialog is closed only when both usage-stats and
                                            // floating-window permissions are granted; the task
                                            // page opens either way.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            // kind 1 opens the ASO task page, kind 2 the CPA page,
                                            // and any other kind opens nothing; type 0 passes "0"
                                            // as the last argument.
                                            when (it.data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        "0"
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        }

                                    })
                            }
                            1 -> {

                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Type 1 shows amount, the stored doubleCardAmount, in both price
                                // slots.
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    amount,
                                    amount,
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (it.data.kind) {
                                                1 -> {
                                                    // Type 1 passes the stored amount as the last
                                                    // argument of the task page call.
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount
                                                    )
                                                }
                                            }

                                        }

                                    })
                            }
                            3 -> {


                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Adds the stored amount and the task amount exactly with
                                // BigDecimal: "0.50" plus "1.20" shows "1.70". A non-numeric
                                // stored amount, such as an empty string, throws
                                // NumberFormatException.
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    "${(BigDecimal(amount.toString()).add(BigDecimal(it.data.amount.toString()))).toString()}",
                                    "${(BigDecimal(amount.toString()).add(BigDecimal(it.data.amount.toString()))).toString()}",
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (it.data.kind) {
                                                1 -> {
                                                    // The task page gets the stored amount alone, not
                                                    // the sum shown in the dialog.
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount.toString()
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount.toString()
                                                    )
                                                }
                                            }

                                        }

                                    })
                            }
                            4 -> {

                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // Type 4 shows the task's own amount and passes "0" to the task
                                // page, like type 0.
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    "${it.data.amount}",
                                    "${it.data.amount}",
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (it.data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        "0"
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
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


                // Status 1 opens the in-progress dialog; it has no exchange action, only acquire.
                1 -> {
                    when (it.data.type) {
                        0 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                "${it.data.amount}",
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    "0"
                                                )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    "0"
                                                )
                                            }
                                        }

                                    }

                                })
                        }
                        1 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                amount,
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {

                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                            2 -> {

                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                        }

                                    }

                                })
                        }
                        3 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            // Shows the same BigDecimal sum as the type 3 get-task dialog, and
                            // passes the stored amount alone to the task page.
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                "${(BigDecimal(amount.toString()).add(BigDecimal(it.data.amount.toString()))).toString()}",
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                        }

                                    }

                                })

                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                "${it.data.amount}",
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    "0"
                                                )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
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
        // Any cash reward result reloads the skin index.
        viewModel.cashRewardEvent.observe(this, Observer {
            viewModel.loadCashSkinIndex()
        })
        // Closes the double card dialog, clears isAutoLoad and reloads the skin index; type 2
        // opens the keep page, any other type shows the result dialog whose accept asks for the
        // type 3 task detail.
        viewModel.doubleCardEvent.observe(this, Observer {
            if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing == true) {
                OperationDoubleCardDialog.dialog?.dismiss()
            }
            val busData = it.data.busData
            // Cleared before the reload so the next cash index delivery opens no dialog.
            isAutoLoad = false
            viewModel.loadCashSkinIndex()
            if (busData.type == 2) {
                // The keep page gets a Wait built from the result's type, amount and id, with
                // empty strings and zeros for the other fields.
                RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(busData.type, busData.amount, "", busData.id, 0, "", ""))
            } else {

                if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(
                    requireContext(),
                    busData.amount, false,object :OperationDoubleCardResultSkinDialog.OnClick{
                        override fun acquire() {
                            // The amount is stored first so the type 3 task dialogs add it to the
                            // task amount.
                            doubleCardAmount= busData.amount
                            handleRewardStatic(3)

                        }

                    })
            }
        })
        // Clears isAutoLoad, reloads the skin index and shows the returned amount; the award
        // dialog's acquire does nothing.
        viewModel.bigSignVideoEvent.observe(this, Observer {
            val busData = it.data.busData
            isAutoLoad = false
            viewModel.loadCashSkinIndex()
            if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(),busData.amount,object : OperationDoubleCardAwardDialog1.OnClick {
                override fun acquire() {
                }
            })

        })
        // The ASO entry event is observed with an empty body.
        viewModel.enterAsoEvent.observe(this, Observer { })
        // Reloads the skin index only for a scan order started after a withdraw video, which set
        // flagP; flagP is cleared on every delivery.
        viewModel.scanOrderEvent.observe(this, Observer {
            if (flagP) {
                viewModel.loadCashSkinIndex()
            }
            flagP=false
        })
        // Acts only when DoubleClick.isFastClick returns true. A non-empty progress opens the keep
        // page with the double card id; an empty one loads the big video for that id, where
        // double_card_id!! throws if no cash index has arrived.
        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer {
            if (DoubleClick.isFastClick()) {
                if (!it.data.busData.progress.isEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                } else {
                    viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())

                }
            }
        })

        // Any big video result reloads the skin index.
        viewModel.bigVideoEvent.observe(this, Observer {
            val busData = it.data.busData
            viewModel.loadCashSkinIndex()
        })

    }

    /**
     * Cache of views looked up by id; it is created on first use and emptied when the view is
     * destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops references into the destroyed view, so a recreated view is looked up
        // again instead of returning old views.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * getOrPut does not keep a null result as a hit, so a lookup made before the view exists is
     * retried on the next call.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    fun setLoaded(loaded: Boolean) {
        isSkinEnabled = loaded
    }

    /**
     * Sets autoRefresh: the CSJ dialogs pass false and the GDT dialogs true, so the next pre-task
     * ad starts with the other network.
     */
    fun setEnabled(enabled: Boolean) {
        autoRefresh = enabled
    }

    private var active = false

    /**
     * Returns active, which no shown code sets, so it stays false.
     */
    fun isActive(): Boolean {
        return active
    }

    override fun initListener() {

    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // !! throws if the factory for the application is null.
        return HomeModelFactory.getFactory(requireActivity().application)!!
    }

    private var startPage = 0

    /**
     * Writes cardIndex, not pageSize.
     */
    fun setPageSize(pageSize: Int) {
        cardIndex = pageSize
    }

    /**
     * Writes adClickCount.
     */
    fun setStartIndex(startIndex: Int) {
        adClickCount = startIndex
    }

    /**
     * Writes adMaxRetry.
     */
    fun setEndIndex(endIndex: Int) {
        adMaxRetry = endIndex
    }

    /**
     * Writes actionCode.
     */
    fun setPageIndex(pageIndex: Int) {
        actionCode = pageIndex
    }

    /**
     * Writes adDelayCount.
     */
    fun setMinCount(minCount: Int) {
        adDelayCount = minCount
    }

    /**
     * Writes adLoadCount.
     */
    fun setMaxCount(maxCount: Int) {
        adLoadCount = maxCount
    }

    /**
     * 向任务SDK同步用户信息
     */
    fun reportUserInfo() {
        // The oaid is saved as the SDK token before the user info call, as in ensureLoginAndAward.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        TokenManager.let {
            jsonObject.addProperty("userid", it.getUseID())
            jsonObject.addProperty("name", it.getNickname())
            jsonObject.addProperty("head_img", it.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", it.getOpenid())
        }

        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(),
            object : ZbSdk.StringResultCallback {
                override fun onStringResult(result: String?) {
                    // The returned token goes through ZbTokenCallback, which saves it and chooses
                    // between the event 6014 path and the search route.
                    ZbTokenCallback().onToken(result)
                }
            })
    }

    /**
     * 有设备标识时加载任务列表
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // Loads the task list only if an oaid or a device id exists; with neither nothing happens
        // and no toast is shown.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // A new Ref per call, so each request's callback fills its own list.
            val sms = Ref.ObjectRef<List<ClientSampleTaskData>?>()
            // Asks for page 1 with up to 100 tasks; MokuTaskCallback then opens one random cpa
            // task.
            ApiDataHelper.getInstance(Utils.getAppContext())
                .getTaskList(Utils.getAppContext(), 1, 100, MokuTaskCallback(sms))
        }
    }

    /**
     * Handles the list asked for by "换一换": it offers one random task the user is not attending yet,
     * through the same task dialog as TaskDataObserver.
     */
    class TaskDataRefreshObserver(val fragment: OperationHomeSkin7Fragment, val type: Int) : BaseObserver<DyTaskData>() {
        /**
         * Keeps only entries with attending 0, so TaskDataObserver never finds an attending task
         * here and either opens one random task or shows the empty-list toast.
         */
        override fun onNext(t: DyTaskData) {
            TaskDataObserver(fragment, type).onNext(t.copy(data = ArrayList(t.data.filter { it.attending == 0 })))
        }

        /**
         * Errors show the same toast as an empty list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }
    }

    /**
     * Handles the recommend list: if any task has attending 1, those tasks are listed in the
     * in-progress dialog; otherwise one random task is offered with prices worked out from type.
     */
    class TaskDataObserver(val fragment: OperationHomeSkin7Fragment, val type: Int) : BaseObserver<DyTaskData>() {
        /**
         * Fills the list dialog through the fragment's shared adapter; refresh requests the list
         * again through the variant that drops attending tasks.
         */
        class ListDialogCallback(private val observer: TaskDataObserver, private val list: MutableList<DyTaskData.BusData>) : OperationGetTaskIngDialog1.OnClick {
            override fun loadData(recyclerView: RecyclerView) {
                recyclerView.adapter = OperationHomeSkin7Fragment.getTaskAdapter(observer.fragment)
                OperationHomeSkin7Fragment.getTaskAdapter(observer.fragment).setList(list)
            }

            override fun refresh() {
                OperationHomeSkin7Fragment.forwardLoadDyListMore(observer.fragment, observer.type)
            }
        }

        override fun onNext(t: DyTaskData) {
            // An empty list shows the toast and opens no dialog.
            if (t.data.isNotEmpty()) {
                val listTaskIng = mutableListOf<DyTaskData.BusData>()
                for (item in t.data) {
                    if (item.attending == 1) {
                        listTaskIng.add(item)
                    }
                }
                // Tasks in progress take priority: the list dialog opens and no new task is
                // offered.
                if (listTaskIng.isNotEmpty()) {
                    if (OperationGetTaskIngDialog1.dialog != null && OperationGetTaskIngDialog1.dialog!!.isShowing) {
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    }
                    OperationGetTaskIngDialog1.show(fragment.requireContext(), ListDialogCallback(this, listTaskIng))
                } else {
                    // Picks a uniform random task: with five tasks the index is 0 to 4.
                    var data = t.data[(0 until t.data.size).random()]
                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                    var price1 = ""
                    var price2 = ""
                    var diff = ""
                    var label1 = ""
                    var label2 = ""
                    // type 3: price1 is the stored amount plus the task income, e.g. "0.50" plus
                    // "1.20" gives "1.70", and diff is the stored amount. type 1: price1 is the
                    // stored amount and diff is it minus the income, e.g. "2.00" minus "1.20"
                    // gives "0.80". Types 0 and 4 give equal prices and a diff like "0.00". Other
                    // types leave every value empty.
                    when (type) {
                        3 -> {
                            // BigDecimal keeps the exact decimal sum; a non-numeric stored amount
                            // or income throws NumberFormatException.
                            price1 = BigDecimal(OperationHomeSkin7Fragment.getKeyword(fragment)).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                            price2 = data.first_trial.member_income_desc
                            diff = OperationHomeSkin7Fragment.getKeyword(fragment)
                            label1 = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                            label2 = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        }
                        1 -> {
                            price1 = OperationHomeSkin7Fragment.getKeyword(fragment)
                            price2 = data.first_trial.member_income_desc
                            diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            label1 = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                            label2 = "新用户补贴"
                        }
                        4 -> {
                            price1 = data.first_trial.member_income_desc
                            price2 = data.first_trial.member_income_desc
                            diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                        0 -> {
                            price1 = data.first_trial.member_income_desc
                            price2 = data.first_trial.member_income_desc
                            diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                    }
                    // The dialog always gets kind 3 and true, and price1 in both price slots.
                    OperationGetTaskDialog.show(fragment.requireContext(), type, 3, data.product_icon, data.title, price1.toString(), price1.toString(), true, TaskDialogCallback(this, data, price1, price2, diff, label1, label2))
                }
            } else {
                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
            }
        }

        /**
         * Errors show the same toast as an empty list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }

        /**
         * Acquire for types 0 and 4 jumps straight to the ad detail; every other type first shows
         * the tips dialog with the prices, and its click makes the same jump. Exchange closes the
         * dialog and requests a fresh list of the same type.
         */
        class TaskDialogCallback(val observer: TaskDataObserver, val busData: DyTaskData.BusData, private val price1: String, private val price2: String, private val diff: String, private val label1: String, private val label2: String) : OperationGetTaskDialog.OnClick {
            /**
             * Tips dialog callback: onclick closes the task dialog and opens the ad detail;
             * getBanner leaves the banner empty.
             */
            class TipsDialogAdCallback(private val callback: TaskDialogCallback) : YwCplTaskTipsDialog.MoguTipsDialog {
                override fun onclick() {
                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                    // Opens the ad detail with the current user id and the task's advert_id.
                    DyAdApi.getDyAdApi().jumpAdDetail(callback.observer.fragment.requireContext(), TokenManager.useID.toString(), callback.busData.advert_id)
                }

                override fun getBanner(fl_banner: FrameLayout) {

                }
            }

            override fun acquire() {
                if (observer.type == 0 || observer.type == 4) {
                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }

                    DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.useID.toString(), busData.advert_id)
                } else {
                    if (YwCplTaskTipsDialog.dialog != null && YwCplTaskTipsDialog.dialog!!.isShowing) {
                        YwCplTaskTipsDialog.dialog?.dismiss()
                    }
                    YwCplTaskTipsDialog.show(observer.fragment.requireContext(), price1, price2, diff, label1, label2, TipsDialogAdCallback(this))
                }
            }

            override fun exchange() {
                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                // Uses the plain list request, so tasks in progress can show up in the list dialog
                // again.
                OperationHomeSkin7Fragment.forwardLoadDyList(observer.fragment, observer.type)
            }
        }
    }

    /**
     * Click handler for the publish float window: it fetches the user's base info and passes the
     * result to UserInfoSubscriber.
     */
    class UserInfoClickListener(
      private val fragment: OperationHomeSkin7Fragment,
    ) : PublishTask7FloatWnd.ClickListener {
      override fun click() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body =
          RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The body and sign follow the same scheme, with getParams(null) because no request object
        // is sent.
        RetrofitManager.getInstance()
          .getCommonService()
          .getUserBaseInfo(MD5Coder.encode(params + params.length), body)
          .compose(RxAdapter.schedulersTransformer())
          .compose(RxAdapter.exceptionTransformer())
          .subscribe(UserInfoSubscriber(fragment))
      }

        class UserInfoSubscriber(
          private val fragment: OperationHomeSkin7Fragment,
        ) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

          /**
           * Needs auth 1; otherwise the real-name tips dialog opens. With the publish note already
           * seen, an empty union_id starts WEIXIN authorization and a filled one logs in to ZB
           * directly; without it, the publish notice dialog comes first.
           */
          override fun onNext(it: RespDTO<UserBaseInfoRsp>) {
            val busData = it.data.busData
            val id = busData.id
            val nickname = busData.nickname
            val openid = busData.openid
            val headimgurl = busData.headimgurl
            val auth = busData.auth
            if (auth == 1) {
              // is_look_publish_note decides whether the notice dialog is shown before login.
              val isLookPublish = SPUtils.getInstance().get("is_look_publish_note", false)
              if (isLookPublish) {
                if (busData.union_id.isEmpty()) {
                  // Inside UserInfoSubscriber this names its own WechatAuthListener, so loginType
                  // receives the user id and sessionKey the nickname.
                  ShareHelper.authorize(
                    fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    WechatAuthListener(
                      this,
                      id,
                      nickname,
                    )
                  )
                } else {
                  // Logs in to ZB with the user id, nickname, CloseConfirmHelper type and nonce,
                  // device ids and openid; ZbLoginObserver handles the result.
                  fragment.viewModel.loadLoginZb(
                    id.toInt(),
                    nickname,
                    CloseConfirmHelper.type(),
                    headimgurl,
                    YjDeviceUtils.getAndroidId(fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(fragment.context),
                    MD5Coder.loginSign(
                      id.toInt(),
                      CloseConfirmHelper.type(),
                      CloseConfirmHelper.nonce()
                    ),
                    openid,
                  )
                }
              } else {
                // The notice dialog's complete callback runs the same union_id choice as the
                // branch above.
                PublishNoticeDialog.show(
                  fragment.requireContext(),
                  PublishNoticeCompleteListener(
                    fragment, busData, id, nickname, headimgurl, openid
                  )
                )
              }
            } else {
              // Not real-name verified yet: offer the verification page
              RealNameTipsDialog.show(fragment.requireContext(), RealNameClickListener())
            }
          }

            /**
             * Authorization result for the subscriber path: it binds the WEIXIN account and then
             * either resets to the LucencyActivity route or reloads user info and logs in to ZB.
             */
            internal class WechatAuthListener(
                parent: UserInfoSubscriber,
                private val loginType: Long,
                private val sessionKey: String
            ) : UMAuthListener {
                /**
                 * Kept so the bind reply can reach the fragment through parent.fragment.
                 */
                private val parent: UserInfoSubscriber

                init {
                    this.parent = parent
                }

                override fun onStart(share_media: SHARE_MEDIA?) {
                }

                /**
                 * Reads openid, name, profile_image_url, gender and unionid from the authorization
                 * map; missing keys give null values that are sent as they are.
                 */
                override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
                    val openId: String? = map["openid"]
                    val name: String? = map["name"]
                    val imgUrl: String? = map["profile_image_url"]
                    // 1 for male, 2 otherwise
                    val sex: Int = if (map["gender"] == "男") 1 else 2
                    val unionId: String? = map["unionid"]
                    val params: String =
                        RetrofitManager.getInstance()
                            .getParams(BindWechatCodeReq(openId, name, imgUrl, sex, unionId))
                    val requestBody = RequestBody.create(
                        MediaType.get(
                            RetrofitManager.JsonMediaType
                        ), params
                    )
                    // request signature: MD5 of the body followed by its length
                    val sign = MD5Coder.encode(params + params.length)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, requestBody)
                        .compose<RespDTO<BusDataDTO<BindWechatCodeData>>>(RxAdapter.schedulersTransformer())
                        .compose<RespDTO<BusDataDTO<BindWechatCodeData>>>(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(wechatRespDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // reload true clears the stored token, opens the LucencyActivity
                                // route and finishes the current activity, so nothing else from
                                // this screen runs.
                                if (wechatRespDTO.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                    parent.fragment.requireActivity().finish()
                                } else {
                                    // Otherwise user info is reloaded and a ZB login follows with
                                    // ZbConfigManager's login type and key, not the
                                    // CloseConfirmHelper values the union_id branch uses.
                                    parent.fragment.viewModel.loadUserBaseInfo()
                                    // loginType holds the user id passed in, converted to Int for
                                    // the login call.
                                    var i = loginType.toInt()
                                    parent.fragment.viewModel
                                        .loadLoginZb(i,
                                            sessionKey,
                                            ZbConfigManager.loginType,
                                            imgUrl ?: "",
                                            YjDeviceUtils.getAndroidId(
                                                parent.fragment.context
                                            ),

                                            DeviceIdUtils.getOaid(),
                                            UTDevice.getUtdid(parent.fragment.context),
                                            MD5Coder.loginSign(
                                                loginType.toInt(),
                                                ZbConfigManager.loginType,
                                                ZbConfigManager.loginKey
                                            ),openId ?: ""
                                        )
                                }
                            }
                        })
                }

                /**
                 * Errors and cancels do nothing, so a failed authorization leaves the user on the
                 * screen with no message.
                 */
                override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                }

                override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                }

            }

            /**
             * Completion handler for the publish notice dialog; it repeats the union_id choice
             * with the values captured from the user info.
             */
            class PublishNoticeCompleteListener(
              private val fragment: OperationHomeSkin7Fragment,
              private val busData: UserBaseInfoRsp.BusData,
              private val id: Long,
              private val nickname: String,
              private val headimgurl: String,
              private val openid: String,
            ) : PublishNoticeDialog.CompleteListener {

              override fun complete() {
                if (busData.union_id.isEmpty()) {
                  // Here WechatAuthListener resolves to the nested class below, which takes the
                  // fragment rather than the subscriber.
                  ShareHelper.authorize(
                    fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    WechatAuthListener(
                      fragment,
                      id,
                      nickname,
                    )
                  )
                } else {
                  // Same ZB login as the direct branch in UserInfoSubscriber.
                  fragment.viewModel.loadLoginZb(
                    id.toInt(),
                    nickname,
                    CloseConfirmHelper.type(),
                    headimgurl,
                    YjDeviceUtils.getAndroidId(fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(fragment.context),
                    MD5Coder.loginSign(
                      id.toInt(),
                      CloseConfirmHelper.type(),
                      CloseConfirmHelper.nonce()
                    ),
                    openid,
                  )
                }
              }

                /**
                 * Authorization result for the notice path: binds the WEIXIN account and passes
                 * the reply to BindWechatSubscriber.
                 */
                class WechatAuthListener(
                  private val fragment: OperationHomeSkin7Fragment,
                  private val id: Long,
                  private val nickname: String,
                ) : UMAuthListener {

                  override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                    val openId = data["openid"]
                    // This local nickname hides the constructor's nickname; the bind request sends
                    // the WEIXIN name.
                    val nickname = data["name"]
                    val icon = data["profile_image_url"]
                    val sex = when (data["gender"]) {
                      "男" -> 1
                      else -> 2
                    }
                    val unionId = data["unionid"]
                    val params =
                      RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, nickname, icon, sex, unionId))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    RetrofitManager.getInstance().getmRetrofit()
                      .create(CommonService::class.java)
                      .bindWxCode(MD5Coder.encode(params + params.length), body)
                      .compose(RxAdapter.schedulersTransformer())
                      .compose(RxAdapter.exceptionTransformer())
                      .subscribe(BindWechatSubscriber(fragment, id, this.nickname, icon, openId))
                  }

                  /**
                   * Cancel, error and start do nothing on this path either.
                   */
                  override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                  }

                  override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                  }

                  override fun onStart(platform: SHARE_MEDIA?) {
                  }
                }
            }
        }
    }
}
