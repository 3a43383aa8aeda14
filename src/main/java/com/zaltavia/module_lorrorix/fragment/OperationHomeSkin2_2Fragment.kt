/*
 * Runs a reward-style home screen. It fills a three-column grid and several image slots from a
 * skin menu config, and sends every tapped entry's jump_id through dispatchJump to task lists,
 * reward videos, award checks or other handlers. HomeViewModel LiveData events are observed in
 * observeData, and each one becomes dialogs, ad loads or signed requests, most of which finish by
 * reloading the cash skin index. The screen therefore loops through request, dialog, optional ad
 * and reload. Shared flags such as canAward, adLoaded, isFirstLoad and amountText decide which
 * branch each arriving event takes.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.tbruyelle.rxpermissions2.RxPermissions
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
import android.util.Log
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import java.math.BigDecimal
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask2FloatWnd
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
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.OperationHomeSkin2_2Adapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.bean.AdConfig2Data
import app.core.ad.util.AdManagerHolder
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.util.AdLogUtils
import android.Manifest
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import app.runtime.AppConfig
import com.base.ad.helper.AdManager as RewardVideoAdManager
import app.common.config.ad.code.AdCodes
import android.annotation.SuppressLint
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import app.core.ad.reward.FloatingWindow4
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import app.api.AppApi
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import android.text.TextUtils
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.Utils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.UpdateDialog
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory

/**
 * Layout, view-model class and factory come from the overrides at the end of the class. initData
 * sets up views and observeData wires every LiveData, both called by BaseMvvmFragment. Almost
 * every network call here builds its body with RetrofitManager.getParams and signs it with
 * MD5Coder.encode over that JSON text followed by its decimal length.
 */
class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Static members shared by every instance. Nested classes that are not inner use them to reach
     * a fragment they were handed explicitly.
     */
    companion object {
        /**
         * SPUtils key for a boolean that turns true once a newer-dialog reward video has been
         * watched to the reward point. While it is true, NewerDialogClickListener shows the cash
         * result at once and plays no second video.
         */
        private const val KEY_OPERATION_SKIN_NEWER_VIDEO = "key_operation_skin_newer_video"
        var countdown = 30

        /**
         * Returns a fragment with no arguments. All of its content arrives later, through
         * initData, observeData and the view model.
         */
        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment {
            val intent = OperationHomeSkin2_2Fragment()
            return intent
        }
        @JvmField
        var countdownSeconds = 30
        var defaultLimit = 30
        var pageSize = 30

        fun getCountdownSeconds(): Int {
            return countdownSeconds
        }

        fun setCountdownSeconds(seconds: Int) {
            countdownSeconds = seconds
        }

        /**
         * Lets nested, non-inner classes such as UserInfoCallback and its listeners reach the view
         * model of the fragment reference they carry.
         */
        fun getViewModel(fragment: OperationHomeSkin2_2Fragment): HomeViewModel = fragment.viewModel

        /** After the skin award video: claims the award when the video was watched through. */
        fun handleReward(fragment: OperationHomeSkin2_2Fragment, rewarded: Boolean, adType: String, position: Int) =
            fragment.requestSkinAward(rewarded, adType, position)
    }

    /**
     * Posting code 17001 reaches onEvent below, which asks the view model to reload the cash skin
     * index. The dialog's claim button therefore only triggers a refresh.
     */
    class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick{
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }

    }

    /**
     * Handles the newer-subsidy dialog's claim button for the given skin index data. Either it
     * shows the cash result at once, or it first plays a reward video and shows the result only
     * after a reward callback has fired.
     */
    class NewerDialogClickListener(val fragment : OperationHomeSkin2_2Fragment, val data : YwCashSkinIndexData) : OperationNewerDialog.OnClick{
        override fun acquire() {
            // A stored true means an earlier video for this dialog already paid out, so the open
            // dialog is dismissed and the cash result is shown without another ad.
            if (SPUtils.getInstance().get(KEY_OPERATION_SKIN_NEWER_VIDEO, false)) {
                //说明视频完整看完，直接提交数据想要
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                fragment.showSkinCashResult(data)
            }
            else {
                //加载视频广告
                val rewardResult = Ref.BooleanRef()
                // The boxed flag is captured by the anonymous listener below. Reward callbacks set
                // it and close callbacks read it, so the claim depends on the reward callback
                // arriving before the close callback.
                rewardResult.element = false
                // The loading dialog stays up until a show, reward, close or failure callback
                // cancels it.
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(
                    fragment.requireActivity()
                )
                // Reports each ad request with its id and count 1. The `!!` throws
                // NullPointerException if the loader passes a null id.
                adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {
                    override fun onLoad(ad_id: String?) {
                        ReportManager.reportAdRequest(ad_id!!, 1)
                    }
                })
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        // A failed load still dismisses the newer dialog and shows the cash
                        // result. It does not store the watched flag, so the next claim tries a
                        // video again.
                        override fun onFail() {
                            LoadingDialog.cancel()
                            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            fragment.showSkinCashResult(data)
                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        // Close callbacks decide the outcome. With the reward flag set, they
                        // dismiss the dialog, persist the watched flag and show the cash result.
                        // Without it, they toast that the reward is granted only after the full
                        // video.
                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.showSkinCashResult(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        // Unlike the other networks' reward callbacks, this one also cancels the
                        // loading dialog before setting the flag.
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            rewardResult.element = true
                        }

                        override fun onCsjVideoClick() {

                        }

                        // Same close handling as onCsjAdClose. Each network's close callback
                        // repeats the dismiss, persist and show sequence.
                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.showSkinCashResult(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtReward() {
                            rewardResult.element = true
                        }

                        override fun onGdtVideoClick() {
                        }

                        override fun onGdtVideoComplete() {
                        }

                        // Same close handling as the other networks. Only the callback name
                        // differs.
                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.showSkinCashResult(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduReward() {
                            rewardResult.element = true
                        }

                        override fun onBaiduVideoClick() {
                        }

                        override fun onBaiduVideoComplete() {
                        }

                        // Same close handling as the other networks, driven by the shared reward
                        // flag.
                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.showSkinCashResult(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onKsReward() {
                            rewardResult.element = true
                        }

                        override fun onKsVideoClick() {
                        }

                        override fun onKsVideoComplete() {
                        }

                        // Same close handling as the other networks, driven by the shared reward
                        // flag.
                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.showSkinCashResult(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        // Takes isReward from the callback info instead of assuming true. The `!!`
                        // throws if the info is null, and a false value clears a flag set earlier.
                        override fun onSigmobReward(p0: WindRewardInfo?) {
                            rewardResult.element = p0?.isReward!!
                        }

                        override fun onSigmobClick() {
                        }

                        override fun onSigmobComplete() {
                        }

                    })
                // All listeners must be attached before this call, because callbacks can arrive as
                // soon as the video starts.
                adLoader.showRewardVideo()
            }
        }

    }

    /**
     * Receives the task list from the Moku SDK. It keeps only entries whose classify is "cpa",
     * opens one of them at random, and writes the filtered list into listRef.
     */
    class TaskListCallback(val listRef : Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {
        @Throws(MokuException::class)
        override fun success(p0: Int, p1: ClientSampleTaskDataList) {
            // The toast text is the same whether the list is empty, has no "cpa" entries, or the
            // call fails.
            if (p1.list.isNotEmpty()) {
                // Example: five tasks of which two have classify "cpa" leave listRef holding those
                // two in their original order, so position is 0 or 1.
                listRef.element = p1.list.filter { it1 -> it1.classify == "cpa" }
                if (listRef.element!!.isNotEmpty()) {
                    // indices.random() picks uniformly from 0 to size-1. The isNotEmpty check just
                    // above keeps it from throwing on an empty range.
                    val position = listRef.element!!.indices.random()
                    if (listRef.element!![position].cpl) {
                        // The callback has no fragment reference, so it starts the SDK detail
                        // screen from ActivityManager's current activity. A cpl task opens the CPL
                        // screen by taskDataId alone; other tasks also pass taskType.
                        MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(),listRef.element!![position].taskDataId,null)
                    }
                    else {
                        MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(),listRef.element!![position].taskType,listRef.element!![position].taskDataId)
                    }
                }
                else {
                    ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                }
            }
            else {
                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
            }
        }

        /**
         * Any SDK error code ends in the same "no task" toast and nothing else.
         */
        override fun error(p0: Int, p1: String?) {
            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
        }
    }

    /**
     * LiveData observer for loginEvent. The type parameter T is never used, and the single shared
     * instance below is what observeData registers.
     */
    class ZbLoginObserver<T> : Observer<LoginZbData> {

        companion object {
            /**
             * One instance serves every registration. It keeps no state, so sharing it across
             * fragments changes nothing.
             */
            val instance = ZbLoginObserver<Any>()
        }

        override fun onChanged(t: LoginZbData) {
            // The token and user id are saved before navigating, so the publish screen opened next
            // can read them from TokenManager.
            TokenManager.saveZBToken(t.token)
            TokenManager.saveZBUserID(t.info.id)
            RouteNavigator.navigateWithUrl(
                "/moduleInvitation/ZbPublishActivity",
                "http://crowd.example/publish?a=1"
            )
        }
    }

    /**
     * Observer for a token response. It derives a welfare key from the token and sends a signed
     * welfare award request; WelfareCoinObserver then reports the coin status.
     */
    class SkinTokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {

        /**
         * Reports only two coin statuses: -1 toasts "not configured" and -3 toasts "all taken
         * today, come back tomorrow". Every other status is silent.
         */
        class WelfareCoinObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

            override fun onNext(result: RespDTO<WelfareResultInfoData>) {
                when (result.data.busData.coin_status) {
                    -1 -> ToastUtil.showToast("未配置")
                    -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    else -> {

                    }
                }
            }
        }

        override fun onNext(result: RespDTO<SkinTokenData>) {
            // First round: SHA-256 of the raw token. If getSHA256StrJava returns 64 hex
            // characters, the 30-character slice at index 10 to 40 feeds the next line.
            val encryptUserToken = MD5Coder.getSHA256StrJava(result.data.busData.token)
            // Second round: hashing that 30-character slice and keeping characters 10 to 50 gives
            // a 40-character key. A hash string shorter than 50 characters would make substring
            // throw StringIndexOutOfBoundsException.
            val welfare = MD5Coder.getSHA256StrJava(encryptUserToken.substring(10, 40))
                .substring(10, 50)
            // getParams turns the request object into the JSON string. That string serves as the
            // request body and also as the signature input below.
            val baseRespParams = RetrofitManager.getInstance()
                .getParams(
                    WelfareNewAwardReq(
                        "6",
                        "1",
                        "",
                        welfare,
                        0,
                        0
                    )
                )
            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                baseRespParams
            )
            // Example: a 120-character JSON body is signed as MD5Coder.encode(json + "120").
            // Changing the body after this line would break the match between body and signature.
            val sign = MD5Coder.encode(baseRespParams + baseRespParams.length)
            // Every request in this class applies the same two RxAdapter transformers in the same
            // order before subscribing.
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getWelfareAdAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareCoinObserver())
        }
    }

    /**
     * Callback for a string result from ZbSdk. It stores the result as the ZB token and then
     * either finishes the current activity and posts event 6014, or opens the search screen.
     */
    class LoginTokenCallback : ZbSdk.StringResultCallback {

        companion object {
            val instance = LoginTokenCallback()
        }

        override fun onStringResult(result: String?) {
            Log.e("cj", "token received")
            // The `!!` throws NullPointerException if the SDK returns null, so a null result never
            // reaches TokenManager.
            TokenManager.saveZBToken(result!!)
            // Parses ConfigManager.config_navigation on every call. One item with master_id 85 is
            // enough to take the finish-and-post branch.
            if (JsonUtils.parseList(
                    ConfigManager.config_navigation,
                    NavigationData.Item::class.java
                )
                    .any { item: NavigationData.Item -> item.master_id==85 }
            ) {
                // Finishes the activity before posting the event, so subscribers react after the
                // current screen has been asked to close.
                ActivityManager.getInstance().finishCurrentActivity()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                // Reached when no navigation item has master_id 85.
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }

        }
    }

    /**
     * Reports every ad request id with count 1. The `!!` throws on a null id.
     */
    class PreloadAdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    /**
     * Same reporting as PreloadAdLoadListener. showRewardVideo attaches this one to
     * FloatingWindow4.
     */
    class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }
    /**
     * Supplies DialogNativeExpressManager with a callback. Load success and failure are
     * deliberately ignored, so the award dialog behaves the same whether or not its ad appears.
     */
    class NativeExpressAdListener : DialogNativeExpressManager.ExpressAdCallback{
        override fun onGdtSuccess() {
        }

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun fail() {
        }

    }

    /**
     * Inner listener for OperationGetTaskDialog that is tied to one DyTaskSubscriber. It holds the
     * prices and labels that only the follow-up tips dialog needs.
     */
    inner class MTaskDialogClickListener constructor(
        private val subscriber: DyTaskSubscriber,
        private val busData: DyTaskData.BusData,
        private val price1: String,
        private val price2: String,
        private val diff: String,
        private val label1: String,
        private val label2: String
    ) : OperationGetTaskDialog.OnClick {
        /**
         * Task types 0 and 4 open the DyAdApi detail page at once. Every other type first shows
         * YwCplTaskTipsDialog with the price breakdown, and its confirm button opens the same
         * detail page.
         */
        override fun acquire() {
            when (subscriber.taskType) {
                0, 4 -> {
                    OperationGetTaskDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    // The detail page is keyed by the current user id as text and the advert_id of
                    // the task chosen in DyTaskSubscriber.
                    DyAdApi.getDyAdApi()
                        .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                }
                else -> {
                    YwCplTaskTipsDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    // Any tips dialog already open is dismissed first, so at most one is visible
                    // when this shows.
                    YwCplTaskTipsDialog.show(
                        requireContext(), price1, price2, diff, label1, label2,
                        MTaskTipsDialogListener()
                    )
                }
            }
        }

        /**
         * Exchange closes the dialog and re-requests the list with the same task type. The new
         * response may offer a different random task or the in-progress list.
         */
        override fun exchange() {
            OperationGetTaskDialog.dialog?.run {
                if (isShowing) dismiss()
            }
            // Re-requests the list with the same task type, routed back through a fresh
            // DyTaskSubscriber.
            refreshDyTaskList(subscriber.taskType)
        }

        /**
         * The confirm button on the tips dialog closes the task dialog and opens the detail page.
         * The banner hook is left empty, so no banner is shown.
         */
        inner class MTaskTipsDialogListener : YwCplTaskTipsDialog.MoguTipsDialog {
            override fun getBanner(fl_banner: FrameLayout) {}

            /**
             * Closes the task dialog rather than the tips dialog, then opens the same advert
             * detail as the direct path.
             */
            override fun onclick() {
                OperationGetTaskDialog.dialog?.run {
                    if (isShowing) dismiss()
                }
                DyAdApi.getDyAdApi()
                    .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
            }
        }
    }

    /**
     * Handles one recommended-task list response for a task type. It shows either the in-progress
     * list or one random new task with prices computed for that type.
     */
    inner class DyTaskSubscriber : BaseObserver<DyTaskData> {
        val taskType: Int

        /**
         * The task type chosen by the caller decides the price math and the button behaviour for
         * the whole response.
         */
        constructor(taskType: Int) : super() {
            this.taskType = taskType
        }

        /**
         * The base handling runs first, then the same "no tasks, try later" toast as for an empty
         * list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无"+ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")+"，请稍后再来")
        }

        /**
         * An empty data list skips straight to the toast at the end.
         */
        override fun onNext(t: DyTaskData) {
            if (t.data.isNotEmpty()) {
                val data = t.data
                val temp: MutableList<DyTaskData.BusData> = ArrayList()
                // Collects tasks with attending == 1. Any such task means the user already has
                // work in progress.
                for (busData in data) {
                    if (busData.attending == 1) {
                        temp.add(busData)
                    }
                }
                // Tasks in progress take priority: the list dialog opens and no new random task is
                // offered.
                if (temp.isNotEmpty()) {
                    OperationGetTaskIngDialog1.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    // The list dialog fills its RecyclerView through TaskListDialogListener with
                    // the in-progress tasks only.
                    OperationGetTaskIngDialog1.show(
                        requireContext(),
                        TaskListDialogListener(temp)
                    )
                } else {
                    // No task in progress: offer a random one
                    val i = (t.data.indices).random()
                    val busData = t.data[i]
                    OperationGetTaskDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }

                    // Default empty strings. A task type outside 0, 1, 3 and 4 reaches the dialog
                    // with empty prices and labels.
                    var price1 = ""
                    var price2 = ""
                    var diff = ""
                    var label1 = ""
                    var label2 = ""
                    // Each branch sets price1, price2, diff and labels, and BigDecimal parsing
                    // throws NumberFormatException on non-numeric text.
                    when (taskType) {
                        // Types 0 and 4 use the same income text for both prices. Example: "1.50"
                        // minus "1.50" gives diff "0.00", because BigDecimal subtraction keeps the
                        // larger scale.
                        0, 4 -> {
                            price1 = busData.first_trial.member_income_desc
                            price2 = busData.first_trial.member_income_desc
                            diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                        1 -> {
                            // amountText and member_income_desc must both parse as decimals, e.g.
                            // "3.00" - "1.00" gives diff "2.00".
                            price1 = amountText
                            price2 = busData.first_trial.member_income_desc
                            diff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            label1 = "今日"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                            label2 = "新用户补贴"
                        }
                        3 -> {
                            // The total is amountText plus the income and the difference is
                            // amountText itself, e.g. "2" + "1.5" = "3.5" with diff "2".
                            price1 = BigDecimal(amountText)
                                .add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                            price2 = busData.first_trial.member_income_desc
                            diff = amountText
                            label1 = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                            label2 = "翻倍卡"+ReplaceLetterUtils.replaceText("jl_j")+ReplaceLetterUtils.replaceText("jl_l")
                        }
                    }

                    // price1 fills both amount slots of the task dialog. price2, diff and the
                    // labels reach only the tips dialog through TaskDialogClickListener.
                    OperationGetTaskDialog.show(
                        requireContext(),
                        taskType,
                        3,
                        busData.product_icon,
                        busData.title,
                        price1,
                        price1,
                        true,
                        TaskDialogClickListener(busData, price1, price2, diff, label1, label2)
                    )
                }
            } else {
                // Reached when the response has no tasks at all.
                ToastUtil.showToast("暂无"+ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")+"，请稍后再来")
            }
        }

        /**
         * Binds the in-progress list to the fragment's single taskAdapter. A second list dialog
         * therefore replaces the first one's items rather than using its own adapter.
         */
        inner class TaskListDialogListener(private val list: List<DyTaskData.BusData>) :
            OperationGetTaskIngDialog1.OnClick {
            /**
             * The adapter is attached before setList, so the RecyclerView shows the new items as
             * soon as they are set.
             */
            override fun loadData(recyclerView: RecyclerView) {
                recyclerView.adapter = taskAdapter
                taskAdapter.setList(list)
            }

            /**
             * Refresh re-requests the list with this subscriber's task type.
             */
            override fun refresh() {
                refreshDyTaskList(taskType)
            }
        }

        /**
         * Listener for the random-task dialog built in onNext. It matches MTaskDialogClickListener
         * except that exchange goes through loadDyTaskList.
         */
        inner class TaskDialogClickListener(
            private val busData: DyTaskData.BusData,
            private val price1: String,
            private val price2: String,
            private val diff: String,
            private val label1: String,
            private val label2: String
        ) : OperationGetTaskDialog.OnClick {
            /**
             * Exchange dismisses the dialog and requests the list again, which can show the
             * in-progress list if a task was started meanwhile.
             */
            override fun exchange() {
                OperationGetTaskDialog.dialog?.run {
                    if (isShowing) dismiss()
                }
                loadDyTaskList(taskType)
            }

            /**
             * Types 0 and 4 open the advert detail directly. Other types show the tips dialog with
             * the precomputed price breakdown first.
             */
            override fun acquire() {
                when (taskType) {
                    0, 4 -> {
                        OperationGetTaskDialog.dialog?.run {
                            if (isShowing) dismiss()
                        }
                        DyAdApi.getDyAdApi()
                            .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                    }
                    else -> {
                        YwCplTaskTipsDialog.dialog?.run {
                            if (isShowing) dismiss()
                        }
                        YwCplTaskTipsDialog.show(
                            requireContext(), price1, price2, diff, label1, label2,
                            TaskTipsDialogListener()
                        )
                    }
                }
            }

            /**
             * The tips dialog's confirm button closes the task dialog and opens the advert detail.
             * getBanner adds nothing to the container.
             */
            inner class TaskTipsDialogListener : YwCplTaskTipsDialog.MoguTipsDialog {
                override fun getBanner(fl_banner: FrameLayout) {}

                override fun onclick() {
                    OperationGetTaskDialog.dialog?.run {
                        if (isShowing) dismiss()
                    }
                    DyAdApi.getDyAdApi()
                        .jumpAdDetail(requireContext(), TokenManager.useID.toString(), busData.advert_id)
                }
            }

        }
    }

    /**
     * Posts 17007. onEvent then copies autoScroll into canAward before reloading the skin index,
     * so the outcome depends on whether a withdraw video was watched earlier.
     */
    class PreWithdrawAwardRefreshListener :
        OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {
            // The event is global, so any registered subscriber, not only this fragment, receives
            // it.
            EventBus.getDefault().post(
                EventMessage<Any>(
                    17007
                )
            )
        }

    }

    /**
     * Handles the skinCanGetAward answer for one ad type and position. Status 0 plays a reward
     * video and claims through handleReward; statuses 1 and 2 toast; any other value does nothing.
     */
    class VideoAwardCallback(
        private val fragment: OperationHomeSkin2_2Fragment,
        private val adType: String,
        private val position: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {
        /**
         * Status 1 toasts "come back later" and status 2 toasts "all taken today".
         */
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            when (t.data.busData.can) {
                0 -> {
                    // A local var captured by the listener. onReward sets it, and each success
                    // callback passes its current value to handleReward.
                    var rewarded = false
                    LoadingDialog.show(fragment.requireContext())
                    val adLoader = AdLoader(fragment.requireActivity())
                    // Every ad request is reported with its id before the video shows.
                    adLoader.setOnLoadListener(object : AdLoader.AdLoadListener {
                        override fun onLoad(ad_id: String?) {
                            ReportManager.reportAdRequest(ad_id!!, 1)
                        }
                    })
                    // Show callbacks only cancel the loading dialog. Success callbacks report
                    // completion and trigger the claim.
                    adLoader.setAdEventListener(object : AdLoader.AdEventListener {
                        // If a success callback runs before onReward, handleReward gets false and
                        // requestSkinAward shows the claim-failed toast instead of calling the
                        // server.
                        override fun onReward() {
                            rewarded = true
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        // Each network reports completion with its own code, "1" to "4", and then
                        // hands the reward flag to handleReward with the stored ad type and
                        // position.
                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3", 1)
                            handleReward(fragment, rewarded, adType, position)
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjSuccess() {
                            ReportManager.reportAdComplete("1", 1)
                            handleReward(fragment, rewarded, adType, position)
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2", 1)
                            handleReward(fragment, rewarded, adType, position)
                        }

                        override fun onRsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4", 1)
                            handleReward(fragment, rewarded, adType, position)
                        }

                        // A load failure toasts and ends. There is no retry and no claim.
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }
                    })
                    // Starts loading only after both listeners are attached.
                    adLoader.load()
                }

                // Status 1 offers no video.
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    /**
     * Handles the skinCanGetAward answer for requestCanAward. It only toasts for statuses 1 and 2,
     * and plays no video for any status.
     */
    class SkinAwardCallback() : BaseObserver<RespDTO<SkinCanAwardData>>() {
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            // Same status texts as VideoAwardCallback: 1 means "come back later", 2 means "all
            // taken today".
            when (t.data.busData.can) {
                1 -> {
                    ToastUtil.showToast("请稍后再来")
                }

                2 -> {
                    ToastUtil.showToast("今日已领完，请明日再来")
                }
            }
        }
    }

    class DoubleCardAwardClickListener2 : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {

        }
    }

    /**
     * Click handler for the publish floating window. It fetches the user's base info and leaves
     * the decision about real-name status, notice and binding to UserInfoCallback.
     */
    class FloatClickHandler(private val fragment: OperationHomeSkin2_2Fragment) : PublishTask2FloatWnd.ClickListener {
        override fun click() {
            // getParams(null) yields a body with only the common parameters, signed the same way
            // as every other request.
            val params = RetrofitManager.getInstance().getParams(null)
            RetrofitManager.getInstance().getCommonService()
                .getUserBaseInfo(
                    MD5Coder.encode(params + params.length),
                    RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoCallback(this))
        }

        /**
         * Routes the user by base info. Without real-name auth it shows the real-name tips. With
         * it, it shows the publish notice first if unread, then either binds an account through
         * authorization or logs in to ZB directly.
         */
        class UserInfoCallback(private val handler: FloatClickHandler) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                val busData = t.data.busData
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headimgurl = busData.headimgurl

                // Only auth == 1 continues. Every other value, including unknown ones, shows the
                // real-name dialog.
                when (busData.auth) {
                    1 -> {// 已实名

                        val isLookPublishNote =
                            SPUtils.getInstance().get("is_look_publish_note", false)
                        if (isLookPublishNote) {// 已看过发布须知
                            // An empty union_id sends the user through SHARE_MEDIA.WEIXIN
                            // authorization and binding before the ZB login; a non-empty one logs
                            // in straight away.
                            if (busData.union_id.isEmpty()) {
                                ShareHelper.authorize(
                                    handler.fragment.requireActivity(),
                                    SHARE_MEDIA.WEIXIN,
                                    WechatAuthListener(this, id, nickname)
                                )
                            } else {
                                // id.toInt() keeps only the low 32 bits of the Long. Example:
                                // 4294967297 becomes 1, and the same truncated value goes into
                                // loginSign.
                                getViewModel(handler.fragment).loadLoginZb(
                                    id.toInt(),
                                    nickname,
                                    ZbConfigManager.getAppId(),
                                    headimgurl,
                                    DeviceUtils.getAndroidId(handler.fragment.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(handler.fragment.context),
                                    MD5Coder.loginSign(
                                        id.toInt(),
                                        ZbConfigManager.getAppId(),
                                        ZbConfigManager.getAppKey()
                                    ),
                                    openid
                                )
                            }
                        } else {// 未读发布须知
                            // The notice dialog carries everything needed to continue, so
                            // NoticeCompleteListener repeats the bind-or-login branch after the
                            // user finishes reading.
                            PublishNoticeDialog.show(
                                handler.fragment.requireContext(),
                                NoticeCompleteListener(this, busData, id, nickname, headimgurl, openid)
                            )
                        }
                    }

                    else -> {// 未实名
                        // Unverified users only get the tips dialog; its jump button opens the
                        // real-name screen.
                        RealNameTipsDialog.show(handler.fragment.requireContext(), RealNameJumpListener())
                    }
                }
            }

            /**
             * The tips dialog's jump opens the real-name screen.
             */
            class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }

            /**
             * Continues after the publish notice is completed, using the same union_id branch as
             * UserInfoCallback.
             */
            class NoticeCompleteListener(
                private val callback: UserInfoCallback,
                private val busData: UserBaseInfoRsp.BusData,
                private val id: Long,
                private val nickname: String,
                private val headimgurl: String,
                private val openid: String
            ) : PublishNoticeDialog.CompleteListener {
                /**
                 * The base-info fields captured at construction are used here, so user data that
                 * changed while the notice was open is not seen.
                 */
                override fun complete() {
                    if (busData.union_id.isEmpty()) {
                        ShareHelper.authorize(
                            callback.handler.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            NoticeWechatAuthListener(this)
                        )
                    } else {
                        getViewModel(callback.handler.fragment).loadLoginZb(
                            id.toInt(),
                            nickname,
                            ZbConfigManager.getAppId(),
                            headimgurl,
                            DeviceUtils.getAndroidId(callback.handler.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(callback.handler.fragment.context),
                            MD5Coder.loginSign(
                                id.toInt(),
                                ZbConfigManager.getAppId(),
                                ZbConfigManager.getAppKey()
                            ),
                            openid
                        )
                    }
                }

                /**
                 * Receives the authorization result after the notice path. It sends the profile
                 * fields to bindWxCode and passes the avatar and openid on to NoticeBindCallback.
                 */
                class NoticeWechatAuthListener(private val callback: NoticeCompleteListener) : UMAuthListener {
                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    /**
                     * Values are read by fixed keys from the result map. A missing key gives null,
                     * which BindWechatCodeReq receives as is.
                     */
                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                        val openid = data["openid"]
                        val nickname = data["name"]
                        val userPic = data["profile_image_url"]
                        // Only the exact text "男" maps to 1. Any other gender text, or none at
                        // all, maps to 2.
                        val sex = if (data["gender"] == "男") {
                            1
                        } else {
                            2
                        }
                        // The authorized union id is sent with the bind request.
                        val unionId = data["unionid"]
                        val params = RetrofitManager.getInstance().getParams(
                            BindWechatCodeReq(openid, nickname, userPic, sex, unionId)
                        )
                        // The bind request is signed like every other request here: JSON body
                        // followed by its length.
                        RetrofitManager
                            .getInstance()
                            .mRetrofit
                            .create(CommonService::class.java)
                            .bindWxCode(
                                MD5Coder.encode(params + params.length),
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(NoticeBindCallback(this, userPic, openid))
                    }

                    /**
                     * Acts on the bind result. A reload flag clears the token, opens
                     * LucencyActivity and finishes the current activity. Otherwise it refreshes
                     * user info and logs in to ZB.
                     */
                    class NoticeBindCallback(
                        private val listener: NoticeWechatAuthListener,
                        private val headimgurl: String?,
                        private val openid: String?
                    ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                            // A reload answer clears the saved token and restarts through
                            // LucencyActivity, and the ZB login is not attempted.
                            if (t.data.busData.reload) {
                                TokenManager.saveToken("")
                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                listener.callback.callback.handler.fragment.requireActivity().finish()
                            } else {
                                // User info is requested again before the ZB login, so the view
                                // model can pick up the newly bound account.
                                getViewModel(listener.callback.callback.handler.fragment).loadUserBaseInfo()
                                // The login uses id and nickname from base info and avatar and
                                // openid from authorization. A null avatar or openid is sent as an
                                // empty string.
                                getViewModel(listener.callback.callback.handler.fragment).loadLoginZb(
                                    listener.callback.id.toInt(),
                                    listener.callback.nickname,
                                    ZbConfigManager.getAppId(),
                                    headimgurl ?: "",
                                    DeviceUtils.getAndroidId(listener.callback.callback.handler.fragment.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(listener.callback.callback.handler.fragment.context),
                                    MD5Coder.loginSign(
                                        listener.callback.id.toInt(),
                                        ZbConfigManager.getAppId(),
                                        ZbConfigManager.getAppKey()
                                    ),
                                    openid ?: ""
                                )
                            }
                        }
                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                    }
                }
            }

            /**
             * Authorization listener for users who have already read the notice. The chain matches
             * NoticeWechatAuthListener but starts from UserInfoCallback.
             */
            class WechatAuthListener(
                private val callback: UserInfoCallback,
                private val id: Long,
                private val nickname: String
            ) : UMAuthListener {
                override fun onStart(p0: SHARE_MEDIA?) {

                }

                /**
                 * Collects the authorized profile and sends it to bindWxCode. The parameters keep
                 * only what LoginSubscriber needs.
                 */
                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                    val openid = data["openid"]
                    // This local nickname shadows the constructor's. The bind request uses the
                    // authorized name, while LoginSubscriber logs in with the base-info nickname.
                    val nickname = data["name"]
                    val userPic = data["profile_image_url"]
                    val sex = if (data["gender"] == "男") {
                        1
                    } else {
                        2
                    }
                    val unionId = data["unionid"]
                    val params = RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(openid, nickname, userPic, sex, unionId)
                    )
                    RetrofitManager
                        .getInstance()
                        .mRetrofit
                        .create(CommonService::class.java)
                        .bindWxCode(
                            MD5Coder.encode(params + params.length),
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(LoginSubscriber(this, userPic, openid))
                }

                /**
                 * Same result handling as NoticeBindCallback, reaching the fragment through a
                 * shorter listener chain.
                 */
                class LoginSubscriber(
                    private val listener: WechatAuthListener,
                    private val headimgurl: String?,
                    private val openid: String?
                ) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // The reload branch ends the login attempt and finishes the activity.
                        if (t.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            listener.callback.handler.fragment.requireActivity().finish()
                        } else {
                            getViewModel(listener.callback.handler.fragment).loadUserBaseInfo()
                            // The ZB login uses the id and nickname captured in
                            // WechatAuthListener's constructor.
                            getViewModel(listener.callback.handler.fragment).loadLoginZb(
                                listener.id.toInt(),
                                listener.nickname,
                                ZbConfigManager.getAppId(),
                                headimgurl ?: "",
                                DeviceUtils.getAndroidId(listener.callback.handler.fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(listener.callback.handler.fragment.context),
                                MD5Coder.loginSign(
                                    listener.id.toInt(),
                                    ZbConfigManager.getAppId(),
                                    ZbConfigManager.getAppKey()
                                ),
                                openid ?: ""
                            )
                        }
                    }
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }
            }
        }
    }

    /**
     * The latest skin index, stored on every cashSkinIndexEvent. The claim button of the
     * really-award dialog reuses it to show the cash result.
     */
    private var cashSkinIndexData: YwCashSkinIndexData? = null

    /**
     * The latest cash index. handleCashIndex and the withdraw double card observer read
     * double_card_amount and double_card_id from here.
     */
    private var cashIndexData: YwCashIndexData? = null

    /**
     * Keeps the parser used for the banner animation for as long as the fragment lives.
     */
    var svgaParser: SVGAParser? = null

    private var floatingWindow: FloatingWindow1? = null

    private var headerView: View? = null

    private var footerView: View? = null

    private var adContainer: ViewGroup? = null


    /**
     * Grid adapter for the three-column list. loadSkinHomeConfig fills it with rule_menu entries 6
     * to 11.
     */
    private var adapter = OperationHomeSkin2_2Adapter(arrayListOf())


    private var isCsjShown: Boolean = false

    /**
     * Shows a pre-task feed ad, or completes the pre task without one. type 1 is a first attempt
     * that falls back to loadGdtAd(2). type 2 is a fallback that completes the pre task with false
     * on failure. Example: type 1 with no Csj ad leads to loadGdtAd(2), and no Gdt ad then
     * completes the pre task.
     */
    private fun loadCsjAd(type: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        // Reads the stored JSON ad config. The code id comes from the ad with ad_id "1" inside
        // style "40".
        val extraAdJson = SPUtils.getInstance()
                .get("ad_express_dialog_new", "")

        if (extraAdJson != null&&extraAdJson.isNotEmpty()) {
            val busData: AdConfig2Data.BusData = JsonUtils.fromJson(extraAdJson, AdConfig2Data.BusData::class.java)
            val list = busData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var codeId = ""
            if (list != null) {
                // Each matching style overwrites ads, so the last style "40" wins. The `!!` throws
                // if that style has no ads list.
                for (t in list.indices) {
                    if (list.get(t).style_id == "40") {
                        val style = list.get(t)
                        ads = list.get(t).ads!!
                    }
                }
            }
            if (ads != null) {
                // Again the last match wins. If no ad has ad_id "1", codeId stays an empty string.
                for (r in ads.indices) {
                    if (ads.get(r).ad_id == "1") {
                        codeId = ads.get(r).code!!
                    }
                }
                val _adManager = AdManagerHolder.getManager()

                if (_adManager != null) {

                    // No feed request is made unless both the manager and its native instance
                    // exist.
                    val mTTAdNative = _adManager.createAdNative(requireContext());

                    if (mTTAdNative != null) {
                        // Asks for up to three ads at 640 by 320, so the loop below can skip
                        // unsuitable ones.
                        val adSlot =
                                AdSlot.Builder().setCodeId(codeId) //广告位id
                                        .setImageAcceptedSize(640, 320)
                                        .setAdCount(3).build()
                        // Both the error and load callbacks choose between the other network and
                        // completing the pre task.
                        mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                            // message!! throws if the SDK passes a null message, and then neither
                            // the fallback nor the pre-task completion runs.
                            override fun onError(code: Int, message: String?) {
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)
                                if (type == 1) {
                                    loadGdtAd(2, wait_get)
                                } else {
                                    // Completes the pre task with false, meaning no ad was shown.
                                    // On success canAward becomes true and refreshData reloads, so
                                    // the next index can offer the next pre task.
                                    val params = RetrofitManager.getInstance()
                                            .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                            .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                // canAward is set before the reload so that the
                                                // index arriving next can act on its wait_get
                                                // entries.
                                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    canAward = true
                                                    getViewModel().refreshData()
                                                }

                                            })

                                }

                            }

                            // An empty ad list triggers neither a dialog nor a fallback.
                            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                                if (ads.isNotEmpty()) {
                                    var noneAction = false
                                    var mTTFeedAd: TTFeedAd? = null
                                    // The first ad whose interaction type is not 4 is shown
                                    for (temp in ads) {
                                        mTTFeedAd = temp
                                        if (temp.getInteractionType() != 4) {
                                            noneAction = true
                                            break
                                        }
                                    }
                                    // noneAction is true only if some ad has an interaction type
                                    // other than 4. Otherwise Gdt is tried as a fallback, even on
                                    // the second attempt.
                                    if (noneAction) {
                                        LoadingDialog.cancel()
                                        val shownDialog = OperationCsjDdzDialog.dialog
                                        if (shownDialog != null && shownDialog.isShowing()) {
                                            // Any earlier instance is dismissed, so only one Csj
                                            // dialog is open.
                                            OperationCsjDdzDialog.dialog?.dismiss();//这里注意dismiss()和cancel()的区别
                                        }

                                        // The `!!` cannot throw here, because noneAction is set
                                        // only after mTTFeedAd has been assigned.
                                        OperationCsjDdzDialog.show(requireContext(), wait_get, mTTFeedAd!!);
                                        // Sets isFirstLoad to false, so the next action-2 pre task
                                        // starts with loadGdtAd. It also stops the cashIndexEvent
                                        // observer from handling pre tasks until the flag is true
                                        // again.
                                        setVisibleToUser(false)

                                    } else {

                                        // Reached when every ad has interaction type 4. The
                                        // fallback always passes 2, so Gdt will not bounce back
                                        // here.
                                        loadGdtAd(2, wait_get)
                                    }
                                }
                            }

                        })
                    }
                }
            } else {
                // Without a style "40" ads list, the same fallback rules apply: a first attempt
                // tries Gdt, and a fallback completes the pre task.
                if (type == 1) {
                    loadGdtAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    canAward = true
                                    getViewModel().refreshData()
                                }

                            })

                }
            }
        }
    }

    //广点通

    private fun loadGdtAd(type: Int, wait_get: YwCashSkinIndexData.Wait_get) {
        val extraAdJson = SPUtils.getInstance()
                .get("ad_express_dialog_new", "")

        if (extraAdJson != null&&extraAdJson.isNotEmpty()) {
            // Mirrors loadCsjAd with the ad that has ad_id "2". Parsing the same stored config
            // again keeps each loader independent of the other.
            val busData: AdConfig2Data.BusData = JsonUtils.fromJson(extraAdJson, AdConfig2Data.BusData::class.java)
            val list = busData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var codeId = ""
            if (list != null) {
                for (t in list.indices) {
                    if (list.get(t).style_id == "40") {
                        val style = list.get(t)
                        ads = list.get(t).ads!!
                    }
                }
            }
            if (ads != null) {
                for (r in ads.indices) {
                    if (ads.get(r).ad_id == "2") {
                        codeId = ads.get(r).code!!
                    }
                }
                // Results arrive through the listener passed to NativeUnifiedAD. Fallbacks mirror
                // loadCsjAd, with Csj as the other network.
                val iv_poster: NativeUnifiedAD = NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                    override fun onADLoaded(nativeAds: MutableList<NativeUnifiedADData>) {
                        var noneAction = false
                        var ad: NativeUnifiedADData? = null
                        // The first ad that is not an app ad is shown
                        for (temp in nativeAds) {
                            ad = temp
                            Log.e("XXXXXXXXXXgdt", temp.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", temp.title)
                            if (!temp.isAppAd) {
                                noneAction = true
                                break
                            }
                        }

                        // Shows the first ad that is not an app ad. If every ad is an app ad, the
                        // branches below decide between Csj and completing the pre task.
                        if (noneAction) {
                            LoadingDialog.cancel()

                            val shownDialog = OperationGdtDdzDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing()) {
                                OperationGdtDdzDialog.dialog?.dismiss();//这里注意dismiss()和cancel()的区别
                            }

                            // ad!! is non-null here, because noneAction turns true only after the
                            // loop assigns ad.
                            OperationGdtDdzDialog.show(requireContext(), wait_get, ad!!);
                            // Sets isFirstLoad back to true. The next action-2 pre task then
                            // starts with loadCsjAd, and cashIndexEvent pre-task handling resumes.
                            setVisibleToUser(true)
                        } else if (type == 1) {
                            loadCsjAd(2, wait_get)
                        } else {
                            val params = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            canAward = true
                                            getViewModel().refreshData()
                                        }
                                    })
                        }


                    }

                    // Same fallback as the empty-result case: Csj for a first attempt, pre-task
                    // completion for a fallback.
                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                        if (type == 1) {
                            loadCsjAd(2, wait_get)
                        } else {
                            val params = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            canAward = true
                                            getViewModel().refreshData()
                                        }

                                    })

                        }

                    }

                })
                // Requests up to ten ads in one batch.
                iv_poster.loadData(10)
            } else {
                // A config without style "40" ads follows the same fallback rules without any
                // network request.
                if (type == 1) {
                    loadCsjAd(2, wait_get)
                } else {
                    val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(wait_get.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(MD5Coder.encode(params + params.length), body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    canAward = true
                                    getViewModel().refreshData()
                                }

                            })

                }
            }
        }
    }

    // Requests the signed Duoyou recommended task list
    private fun loadDyTaskList(type: Int) {
        // The map holds every query value except page and size. generateSignature signs it with
        // the Duoyou app secret.
        val map: MutableMap<String, String> = HashMap()
        val json = JSONObject()
        // The device id and OAID sit in one JSON object whose text is used for both the signed map
        // and the request.
        json.put("1", DeviceIdUtils.getDeviceId())
        json.put("7", DeviceIdUtils.getOaid())
        map["device_ids"] = json.toString()
        map["device_type"] = "2"
        map["media_id"] = DuoyouAdManager.getDuoyouAppId()
        map["user_id"] = TokenManager.getUseID().toString()
        // The signature must be computed from the same values sent below. Changing one without the
        // other makes the two disagree.
        val sign = MD5Coder.generateSignature(map, DuoyouAdManager.getDuoyouAppSecret())
        // Always asks for page 1 with 10 items. DyTaskSubscriber then picks at random from that
        // page.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getDyRecommendList(json.toString(), "2", DuoyouAdManager.getDuoyouAppId(), TokenManager.getUseID().toString(), 1, 10, sign)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(DyTaskSubscriber(type))
    }

    // Requests the signed Duoyou recommended task list
    private fun refreshDyTaskList(type: Int) {
        // Used by the exchange and refresh buttons. It sends the same request as loadDyTaskList,
        // so a refresh yields a new random pick from page 1.
        val map: MutableMap<String, String> = HashMap()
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
                .subscribe(DyTaskSubscriber(type))
    }

    private var page: Int = 1

    /**
     * Set true after a rewarded close in showRewardVideo. The next onFragmentResume skips its skin
     * index reload once and then clears the flag.
     */
    private var isLoading: Boolean = false

    private var hasMore: Boolean = false

    var loadCount = 1

    /**
     * Picks which network a pre task tries first, and gates pre-task handling in the
     * cashIndexEvent observer. Only setVisibleToUser writes it.
     */
    private var isFirstLoad = true

    private var canLoadMore = true

    private var isFirstShow = true

    private var canShowCsj = true

    private var canShowGdt = true

    private var canClick = true

    private var isFirstResume = true

    private var isGdtShown = false

    private var isRefreshing = false

    private var isDialogShowing = false

    private var isViewCreated = false

    private var currentTaskId = ""

    private var pageSize = 10

    private var clickDelay = 800L

    private var maxRetryCount = 3

    private var maxTaskCount = 10

    private var csjInterval = 5

    private var gdtInterval = 5

    private var selectedIndex = 0
    var taskIndex = 0

    private var rewardIndex = 0

    /**
     * Counts onFragmentResume calls. While it is 0, the resume dialog check and the isLoading
     * reset are skipped.
     */
    private var clickCount = 0

    private var listScrollY = 0

    private var headerHeight = 0

    private var footerHeight = 0

    private var retryCount = 0

    private var csjShowCount = 0

    private var gdtShowCount = 0

    private var csjClickCount = 0

    private var gdtClickCount = 0

    private var csjErrorCount = 0

    private var gdtErrorCount = 0

    private var videoCount = 0

    private var taskCount = 0

    private var waitSeconds = 0


    private var refreshDisposable: Disposable? = null

    /**
     * Holds task_auto_get from the latest skin index. Double card dialogs copy it back into
     * canAward when their claim button is pressed.
     */
    private var isPaused = false

    private var adPosition = 0

    /**
     * One adapter shared by every in-progress task dialog; each dialog replaces its items.
     */
    private var taskAdapter = YwDyTaskAdapter(arrayListOf<DyTaskData.BusData>())

    private var fastAwardAdapter = OperationFastAwardSkinAdapter(arrayListOf())

    private var isAdLoaded = false
    var actionCount = 0

    val welfareAdTypes: ArrayList<WelfareAdTypeData> = ArrayList()

    /**
     * Requested before the reminder notification is posted.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    /**
     * Requested through the permissions field before any recommended-task list loads.
     */
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    private var hasLoaded = false
    var attemptCount = 0

    private var adCount = 0
    var coinBalance = 0

    private var bannerRetryCount = 0

    private var cashRetryCount = 0

    private var adRetryLimit = 0

    private var rewardRetryLimit = 0

    private var dyRefreshInterval = 0

    private var cashCheckCount = 0
    var doubleTapCount = 0
    var lastDyIndex = 0

    private var adLoadTimes = 0

    private val tabTitles = arrayOf<String>()

    private var isPendingAward = false

    /**
     * Counts skin index events. Only the first one, at count 0, seeds canAward from task_auto_get.
     */
    private var pendingCount = 0

    /**
     * Gates whether handleSkinIndexData acts on wait_get. Pre-task completions and watched videos
     * set it true; handleSkinIndexData resets it to loaded after every call.
     */
    private var canAward = true

    private var canShowAd = true

    private var hasAutoRefresh = false
    /**
     * Set by a tap on the banner animation or by event 17003. handleSkinIndexData and
     * handleCashIndex each consume it once and clear it.
     */
    var adLoaded = false

    /**
     * Set true after a withdraw video. Event 17007 copies it into canAward before reloading.
     */
    private var autoScroll = false


    /**
     * Fills the award dialog's four containers with a native express ad. The manager is built on
     * ActivityManager's current activity, not on this fragment's.
     */
    private fun showNativeExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // The helper is built on the activity in front when the dialog asks, which may differ from
        // this fragment's activity.
        val activity = ActivityManager.getInstance().currentActivity()
        val helper = DialogNativeExpressManager(activity)

        val adLoadCallback = NativeAdLoadListener()

        val adListener = NativeExpressAdListener()

        // Both callbacks are attached before show, so no early result is lost.
        helper.setAdLoadCallback(adLoadCallback)
        helper.setExpressAdCallback(adListener)

        // The helper decides which of the two container pairs receives the ad.
        helper.show(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * 加载穿山甲信息流广告
     */
    private fun loadCsjFeedAd(
        loadWhich: Int,
        waitGet: YwCashSkinIndexData.Wait_get
    ) {
        // A feed-ad variant for action-3 pre tasks. Without a config it completes the pre task at
        // once. Otherwise it skips ads whose title appears among installed app names and shows the
        // first ad with interaction type 4. Example: titles A, B and C with B installed and types
        // 2, 4, 4 leave A and C, and C is shown.
        val spUtils = SPUtils.getInstance()
        val adExpress = spUtils.get("ad_express_dialog_new", "") ?: ""

        var posId = ""
        // A missing config cancels the loading dialog and completes the pre task with false, so
        // the flow continues without an ad.
        if (adExpress.isNullOrEmpty()) {
            LoadingDialog.cancel()
            completePreTaskWithoutAd(waitGet)
        } else {
            val adConfigBusData = JsonUtils.fromJson(adExpress, AdConfig2Data.BusData::class.java)
            val styles = adConfigBusData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    if (ads[i].ad_id == "1") {
                        posId = ads[i].code!!
                    }
                }
                // The native instance comes from AdLogUtils' holder, and the safe call below skips
                // the request when it is null.
                val mTTAdNative =
                    AdLogUtils.AdManagerHolder.get()?.createAdNative(requireContext())
                //发起广告请求
                val adSlot = AdSlot.Builder().setCodeId(posId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
                // Falls back exactly like loadCsjAd, but to loadGdtAd2.
                mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", message!!)
                        if (loadWhich == 1) {
                            loadGdtAd2(2, waitGet)
                        } else {
                            val postJson =
                                RetrofitManager.getInstance().getParams(
                                    YwPreTaskReq(
                                        waitGet.id.toInt(),
                                        false
                                    )
                                )
                            val requestBody =
                                RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    postJson
                                )
                            RetrofitManager.getInstance()
                                .getmRetrofit()
                                .create(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    // This path reloads through loadCashSkinIndex instead of
                                    // refreshData, so the skin index observer runs next. The `!!`
                                    // throws if viewModel is null.
                                    override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canAward = true
                                        viewModel!!.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        // Builds a filtered copy, skipping every ad whose title appears in
                        // AppInfoUtils.getAllAppName's result.
                        val ads1 = ArrayList<TTFeedAd>()
                        ads.forEach {
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(it.title)
                            ) {

                            } else {
                                ads1.add(it)
                            }
                        }
                        // A filtered list that is empty, or that has no type-4 ad, falls back to
                        // loadGdtAd2 with 2.
                        if (!ads1.isNullOrEmpty()) {
                            var flag = false
                            var ttFeedAd: TTFeedAd? = null
                            // Keeps the first ad with interaction type 4, and flag records that
                            // one was found.
                            for (i in ads1.iterator()) {
                                if (i.interactionType == 4) {
                                    flag = true
                                    ttFeedAd = i
                                    break
                                }
                            }
                            if (flag) {
                                LoadingDialog.cancel()
                                if (OperationCsjJszDialog.dialog?.isShowing == true) {
                                    OperationCsjJszDialog.dialog?.dismiss()
                                }
                                OperationCsjJszDialog.show(
                                    requireContext(),
                                    waitGet,
                                    ttFeedAd!!
                                )
                                // Like loadCsjAd, this flips isFirstLoad to false, so the next
                                // action-3 pre task starts with loadGdtAd2.
                                setVisibleToUser(false)
                            } else {
                                // Every fallback passes 2, so loadGdtAd2 completes the pre task
                                // instead of coming back here.
                                loadGdtAd2(2, waitGet)
                            }
                        } else {
                            loadGdtAd2(2, waitGet)
                        }
                    }
                })
            } else {
                if (loadWhich == 1) {
                    loadGdtAd2(2, waitGet)
                } else {
                    val postJson =
                        RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postJson)
                    RetrofitManager.getInstance()
                        .getmRetrofit()
                        .create(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canAward = true
                                viewModel!!.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    /**
     * 显示新人补贴领取弹窗
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        // Any open newer dialog is dismissed before a new one is shown with the maximum cash
        // bonus.
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        // The listener keeps the skin index data, so its claim can show the cash result for that
        // exact data.
        OperationNewerDialog.show(
            requireContext(),
            data.max_cash_bonus,
            NewerDialogClickListener(this@OperationHomeSkin2_2Fragment, data)
        )
    }

    /**
     * Completes the given pre task with false, meaning no ad was shown. On success it enables
     * canAward and reloads the skin index so the next step can start.
     */
    private fun completePreTaskWithoutAd(waitGet: YwCashSkinIndexData.Wait_get) {
        val postJson = RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postJson)
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    canAward = true
                    viewModel!!.loadCashSkinIndex()
                }
            })
    }

    /**
     * 加载广点通信息流广告
     */

    private fun loadGdtAd2(loadWhich: Int, waitGet: YwCashSkinIndexData.Wait_get) {
        // Gdt counterpart of loadCsjFeedAd for action-3 pre tasks. A missing config makes no
        // request and runs no fallback.
        val spUtils = SPUtils.getInstance()
        val adExpress = spUtils.get("ad_express_dialog_new", "") ?: ""

        var posId = ""
        // An empty config leaves this branch with nothing to do.
        if (adExpress.isNullOrEmpty()) {

        } else {
            val adConfigBusData = JsonUtils.fromJson(adExpress, AdConfig2Data.BusData::class.java)
            val styles =
                adConfigBusData.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    if (ads[i].ad_id == "2") {
                        posId = ads[i].code!!
                    }
                }

                val adListener = object : NativeADUnifiedListener{
                    override fun onADLoaded(adDataList: MutableList<NativeUnifiedADData>) {

                        // Copies the list and then keeps only app ads. Example: two app ads and
                        // one non-app ad leave the two app ads.
                        val ads3 = ArrayList<NativeUnifiedADData>()
                        ads3.addAll(adDataList)
                        val ads = ads3.iterator()
                        while (ads.hasNext()) {
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that removing from the list inside a
                            // for loop would raise.
                            if (!ads.next().isAppAd) {
                                ads.remove()
                            }
                        }
                        var flag = false
                        var nativeUnifiedADData: NativeUnifiedADData? = null
                        val ads1 = ArrayList<NativeUnifiedADData>()
                        // Drops app ads whose appMiitInfo app name appears among installed app
                        // names.
                        for (i in ads3.iterator()) {
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(i.appMiitInfo.appName)
                            ) {

                            } else {
                                ads1.add(i)
                            }
                        }
                        if (!ads1.isNullOrEmpty()) {
                            // After the filters, every remaining ad is an app ad, so the first
                            // entry of ads1 is always chosen and flag is set.
                            for (i in ads1) {
                                Log.e("XXXXXXXXXXgdt", i.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", i.title)
                                nativeUnifiedADData = i
                                if (nativeUnifiedADData!!.isAppAd) {
                                    flag = true
                                    break
                                }
                            }
                            if (flag) {

                                LoadingDialog.cancel()
                                if (OperationGdtJszDialog.dialog?.isShowing == true) {
                                    OperationGdtJszDialog.dialog?.dismiss()
                                }
                                OperationGdtJszDialog.show(
                                    requireContext(),
                                    waitGet,
                                    nativeUnifiedADData!!
                                )
                                // Sets isFirstLoad back to true, so the next action-3 pre task
                                // starts with loadCsjFeedAd.
                                setVisibleToUser(true)
                            } else if (loadWhich == 1) {
                                loadCsjFeedAd(2, waitGet)
                            } else {
                                completePreTaskWithoutAd(waitGet)
                            }
                        } else if (loadWhich == 1) {
                            loadCsjFeedAd(2, waitGet)
                        } else {
                            completePreTaskWithoutAd(waitGet)
                        }

                    }

                    // Same fallback rules as the empty-result case: loadCsjFeedAd with 2 for a
                    // first attempt, pre-task completion otherwise.
                    override fun onNoAD(error: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}"
                        )
                        if (loadWhich == 1) {
                            loadCsjFeedAd(2, waitGet)
                        } else {
                            val postJson =
                                RetrofitManager.getInstance().getParams(
                                    YwPreTaskReq(
                                        waitGet.id.toInt(),
                                        false
                                    )
                                )
                            val requestBody =
                                RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    postJson
                                )
                            RetrofitManager.getInstance()
                                .getmRetrofit()
                                .create(CommonService::class.java)
                                .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canAward = true
                                        viewModel!!.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                }

                // The listener is built first and handed to the constructor. loadData then
                // triggers one of its callbacks.
                val nativeUnifiedAD =  NativeUnifiedAD(
                    requireContext(),
                    posId,
                    adListener
                )
                // Requests up to ten ads, which the filters above narrow down.
                nativeUnifiedAD.loadData(10)
            } else {
                if (loadWhich == 1) {
                    loadCsjFeedAd(2, waitGet)
                } else {
                    val postJson =
                        RetrofitManager.getInstance().getParams(YwPreTaskReq(waitGet.id.toInt(), false))
                    val requestBody =
                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postJson)
                    RetrofitManager.getInstance()
                        .getmRetrofit()
                        .create(CommonService::class.java)
                        .getCompletePreTask(MD5Coder.encode(postJson + postJson.length), requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(any: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canAward = true
                                viewModel!!.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    /**
     * The amount shown in task dialogs, set from the double card or today amount before each award
     * call. Types 1 and 3 parse it with BigDecimal, and BigDecimal("") throws
     * NumberFormatException, so it must be set before those paths run.
     */
    private var amountText = ""

    private var lastAction = 0

    var bannerShown = false

    var container: ViewGroup? = null

    /**
     * handleSkinIndexData ends by copying this into canAward.
     */
    var loaded = false


    /**
     * Second stage of the skin award, reached through handleReward after the video. Without a
     * reward it only toasts. With one it fetches a token, derives a 40-character key, and claims
     * with b and c as SkinCanAwardReq's first two values.
     */
    private fun requestSkinAward(isReward: Boolean, b: String, c: Int) {
        if (isReward) {
            // The token request carries only the common parameters from getParams(null).
            val postData = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postData)
            val md5 = MD5Coder.encode(postData + postData.length)
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getToken(md5, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // the award sign is cut from two rounds of SHA-256 over the token
                        var token =
                            MD5Coder.getSHA256StrJava(t.data.busData.token)
                                .substring(10, 40)
                        // Hashes the 30-character slice again and keeps characters 10 to 50. With
                        // 64-character hex output that gives 40 characters, which go into the
                        // request as its third value.
                        var time =
                            MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        // b and c are the ad type and position that VideoAwardCallback stored and
                        // passed on.
                        val rq = SkinCanAwardReq(b, c, time)
                        val postSkinData = RetrofitManager.getInstance().getParams(rq)
                        val body =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postSkinData)
                        val md5 =
                            MD5Coder.encode(postSkinData + postSkinData.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(md5, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // Status -3 toasts "all taken today" and -1 toasts "not
                                    // configured"; both reload the home config. -2 and 0 show the
                                    // coin dialog. Any other status returns with nothing shown.
                                    when (t.data.busData.coin_status) {
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinHomeConfig()
                                        }
                                        -2, 0 -> {
                                            // The coin dialog hosts a native express ad through
                                            // showNativeExpressDialog. Completing it reloads the
                                            // home config, so the menu reflects the award.
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1,
                                                t.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinHomeConfig()
                                                    }

                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        showNativeExpressDialog(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                })
                                        }
                                        -1 -> {
                                            // The "not configured" status still reloads the
                                            // config, so the menu stays current.
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
                                        }
                                         else -> { return }

                                    }
                                }
                            })
                    }
                })
        } else {
            // Reached when the video closed before a reward callback fired. The award text comes
            // from ReplaceLetterUtils plus "claim failed, please claim again".
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }


    /**
     * Every award path passes a card type here, which viewModel.loadDoubleCard receives unchanged.
     * Example: a saved ZB token with an empty imei takes the SDK login path first, then loads the
     * card once the callback returns.
     */
    private fun ensureLoginThenAward(b: Int) {
        // with a saved token and SDK config the card can be loaded directly, otherwise log in first
        if (TokenManager.getZBToken() != "" && AppConfig.getInstance().imei != "") {
            viewModel.loadDoubleCard(b)
            return
        }
        // The SDK gets the OAID before the profile upload, and the upload's callback result
        // becomes the new ZB token.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        var t = JsonObject()
        t.addProperty("userid", TokenManager.getUseID())
        t.addProperty("name", TokenManager.getNickname())
        t.addProperty("head_img", TokenManager.getHeadimgurl())
        t.addProperty("oaid", DeviceIdUtils.getOaid())
        t.addProperty("openid", TokenManager.getOpenid())
        // The profile JSON holds user id, nickname, avatar, OAID and openid from TokenManager and
        // DeviceIdUtils.
        ZbSdk.getInstance().loadUserInfoWithCallback(t.toString(), object : ZbSdk.StringResultCallback {
            override fun onStringResult(userInfo: String?) {
                // The SDK's string result is stored as the ZB token before the card loads, so
                // loadDoubleCard runs with a token present.
                TokenManager.saveZBToken(userInfo)
                viewModel.loadDoubleCard(b)
            }
        })
    }

    /**
     * Chooses the next step from a skin index. If the pre tasks are complete, cash_bonus,
     * has_tomorrow_cash and adLoaded pick between the newer dialog, a double card award and
     * viewModel.checkDialogs. Otherwise the first wait_get entry's action picks a dialog or an ad,
     * and only while canAward is true.
     */
    private fun handleSkinIndexData(b: YwCashSkinIndexData) {
        if (b.pre_tasks.complete) {
            if (b.cash_bonus) {
                if (!b.has_tomorrow_cash) {
                    showNewerDialog(b)
                } else {
                    viewModel.checkDialogs()
                }
            } else {
                if (adLoaded) {
                    amountText = b.double_card_amount
                    // An exact string match: "0" goes to card type 0, while "0.00" or any other
                    // text goes to type 3.
                    if (b.double_card_amount == "0") {
                        ensureLoginThenAward(0)
                    } else {
                        ensureLoginThenAward(3)
                    }
                    // Clearing adLoaded makes one banner tap or one 17003 event trigger at most
                    // one award here.
                    adLoaded = false
                } else {
                    viewModel.checkDialogs()
                }
            }
        } else {
            // The banner animation shows while pre tasks remain. requireView throws
            // IllegalStateException if the view is already gone.
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            // Only the first wait_get entry is handled. Later entries wait for the reload that
            // follows its completion.
            if (canAward && b.pre_tasks.wait_get.isNotEmpty()) {
                when (b.pre_tasks.wait_get[0].action) {
                    1 -> {
                        if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(
                            requireContext(),
                            b.pre_tasks.wait_get[0]
                        )
                    }
                    // Action 2 cancels any loading dialog before showing a new one, so exactly one
                    // is up. isFirstLoad picks which network goes first.
                    2 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (isFirstLoad)
                            loadCsjAd(1, b.pre_tasks.wait_get[0])
                        else
                            loadGdtAd(1, b.pre_tasks.wait_get[0])
                    }
                    // Action 3 uses the feed-ad variants, which filter out installed apps. The
                    // network order follows isFirstLoad again.
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (isFirstLoad)
                            loadCsjFeedAd(1, b.pre_tasks.wait_get[0])
                        else
                            loadGdtAd2(1, b.pre_tasks.wait_get[0])
                    }
                    // Action 4 shows the withdraw dialog with the has and need values of the first
                    // wait_get entry.
                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }

                        OperationSkinHomeWithdrawDialog.show(requireContext(),
                            b.pre_tasks.wait_get[0].has,
                            b.pre_tasks.wait_get[0].need,
                            object : OperationSkinHomeWithdrawDialog.OnClick {
                                // The claim button completes the pre task with true. Its reply
                                // amount opens the pre-withdraw award dialog, whose refresh
                                // reloads the config through the view model.
                                override fun acquire() {
                                    // The true flag separates this claim from the ad-free
                                    // completions, which send false.
                                    val req = YwPreTaskReq(
                                        b.pre_tasks.wait_get[0].id.toInt(), true
                                    )
                                    RetrofitManager.getInstance().getParams(req).let {
                                        val body =
                                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), it)
                                        val md5 = MD5Coder.encode(it + it.length)
                                        RetrofitManager.getInstance()
                                            .getmRetrofit()
                                            .create(CommonService::class.java)
                                            .getCompletePreTask(md5, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    // The award dialog's refresh goes through
                                                    // PreWithdrawAwardRefreshListener2, which reloads
                                                    // the home config through the view model.
                                                    OperationPreWithdrawTaskAwardDialog.show(
                                                        requireContext(),
                                                        t.data.busData.amount,
                                                        PreWithdrawAwardRefreshListener2()
                                                    )
                                                }
                                            })
                                    }
                                }

                                // Plays a reward video. A rewarded close, or any error, closes the
                                // dialog, sets canAward and autoScroll, and loads skin index 2.
                                override fun playVideo() {
                                    LoadingDialog.show(requireContext())
                                    var showed = false

                                    // The ad code comes from AdCodes, and all results arrive
                                    // through the AdListener below.
                                    RewardVideoAdManager.showRewardVideo(requireContext(), AdCodes.getRewardVideoCode(), object : RewardVideoAdManager.AdListener {
                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            showed = true
                                        }

                                        override fun onAdVideoBarClick() {
                                        }

                                        override fun onAdShow() {
                                            LoadingDialog.cancel()
                                        }

                                        // showed is set only by onReward. Closing before it fires
                                        // toasts the full-video hint and leaves the withdraw
                                        // dialog open.
                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (showed) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                // canShowAd false and autoScroll true go with
                                                // canAward true, so a later 17007 event keeps
                                                // pre-task handling enabled.
                                                canShowAd = false
                                                autoScroll = true
                                                canAward = true
                                                viewModel.loadSkinIndex(2)
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        // An ad error takes the same path as a rewarded close, so
                                        // the step advances without a video.
                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            canShowAd = false
                                            autoScroll = true
                                            canAward = true
                                            viewModel.loadSkinIndex(2)
                                        }

                                        override fun onAdSkip() {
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
        // Runs at the end of every call. Asynchronous callbacks that set canAward later run after
        // this line, so their value is the one that stays.
        canAward = loaded
    }

    /**
     * Unlike PreWithdrawAwardRefreshListener, which posts 17007, this inner listener calls the
     * view model's loadSkinHomeConfig directly.
     */
    internal inner class PreWithdrawAwardRefreshListener2 : OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {
            viewModel.loadSkinHomeConfig()
        }
    }

    private var stepIndex = 0

    private var pageIndex = 0

    private var isRewarded = false

    /**
     * Maps a cash index status to a dialog or a card type for ensureLoginThenAward. Statuses 7, 8
     * and 102 award straight from the stored double card amount. Statuses 1, 2, 6 and 101 show a
     * dialog first. A status with no case only triggers the flag resets at the end.
     */
    private fun handleCashIndex(cashIndex: YwCashIndexData) {
        when (cashIndex.status) {
            YwStatusEnum.STATUS0.status -> {
                // Either source can trigger award 0: an ad already loaded, or the flag of either
                // sign page. All three flags are cleared at the end of this method.
                if (adLoaded) {
                    ensureLoginThenAward(0)
                } else if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignEnabled) {
                    ensureLoginThenAward(0)
                }
            }
            // Status 1 shows the newer dialog with the maximum bonus, and its claim requests card
            // type 1.
            YwStatusEnum.STATUS1.status -> {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(
                    requireContext(),
                    cashIndex.max_cash_bonus,
                    object : OperationNewerDialog.OnClick {
                        override fun acquire() {
                            ensureLoginThenAward(1)
                        }
                    }
                )
            }
            // Status 2 shows the cash package dialog with today's amount. Its claim stores that
            // amount before requesting type 1.
            YwStatusEnum.STATUS2.status -> {
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(),
                    cashIndex.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        override fun acquire() {
                            // Stored first, so task dialogs opened by the type-1 award can display
                            // this amount.
                            amountText = cashIndex.today_amount
                            ensureLoginThenAward(1)
                        }
                    }
                )
            }
            // Status 3 skips the dialog and awards type 1 with today's amount.
            YwStatusEnum.STATUS3.status -> {
                amountText = cashIndex.today_amount
                ensureLoginThenAward(1)
            }
            // Status 4 shows the task-complete dialog, whose claim button does nothing further.
            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(),
                    cashIndex.today_amount,
                    object : OperationCompleteTaskDialog.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
            // Status 6 shows the tomorrow-cash dialog only when bigger_type is not 0. Its big
            // button then branches on bigger_type 1, 2 or 3.
            YwStatusEnum.STATUS6.status -> {
                // bigger_type 0 shows nothing at all for this status.
                if (cashIndex.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(
                        requireContext(),
                        cashIndex.is_first_bigger(),
                        cashIndex.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            override fun big() {
                                when (cashIndex.bigger_type) {
                                    1 -> {
                                        // When first_bigger_need_ad is true, a reward video must
                                        // finish before the cash index reloads. When it is false,
                                        // the reload happens at once.
                                        if (cashIndex.first_bigger_need_ad) {
                                            var finished = false
                                            LoadingDialog.show(requireContext())
                                            // apply sets both listeners on the new window before
                                            // load() is called at the end of the block.
                                            FloatingWindow4(requireActivity()).apply {
                                                setLoadListener(object : LoadADListeners() {
                                                    override fun onLoadSuccess(vid: String?) {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onLoadFail() {
                                                        LoadingDialog.cancel()
                                                    }
                                                })
                                                // finished is set by the reward callbacks and read
                                                // by the close callbacks, the same pattern as the
                                                // other video flows in this class.
                                                setRewardListener(object : FloatingWindow4.RewardVideoListener {
                                                    override fun onCsjReward() {
                                                        LoadingDialog.cancel()
                                                        finished = true
                                                    }

                                                    override fun onCsjShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjVideoComplete() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onCsjVideoClick() {

                                                    }

                                                    // A rewarded close dismisses the dialog, sets
                                                    // isRewarded and pageIndex to 1, and requests the
                                                    // cash index again.
                                                    override fun onCsjAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            // Every network's close callback sets the same three
                                                            // values before requesting the cash index.
                                                            isRewarded = true
                                                            pageIndex = 1
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onKsReward() {
                                                        finished = true
                                                    }

                                                    override fun onKsAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            isRewarded = true
                                                            pageIndex = 1
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onKsVideoComplete() {

                                                    }

                                                    override fun onKsVideoClick() {

                                                    }

                                                    override fun onKsShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onGdtReward() {
                                                        finished = true
                                                    }

                                                    override fun onGdtAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            isRewarded = true
                                                            pageIndex = 1
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onGdtVideoComplete() {

                                                    }

                                                    override fun onGdtVideoClick() {

                                                    }

                                                    override fun onGdtShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    // finished takes isReward from the Sigmob info, and
                                                    // the `!!` throws on a null info.
                                                    override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                        finished = windRewardInfo?.isReward!!
                                                    }

                                                    override fun onSigmobClick() {

                                                    }

                                                    override fun onSigmobClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            isRewarded = true
                                                            pageIndex = 1
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    override fun onSigmobComplete() {

                                                    }

                                                    override fun onSigmobShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onBaiduReward() {
                                                        finished = true
                                                    }

                                                    override fun onBaiduVideoClick() {

                                                    }

                                                    override fun onBaiduVideoComplete() {

                                                    }

                                                    override fun onBaiduShow() {
                                                        LoadingDialog.cancel()
                                                    }

                                                    override fun onBaiduAdClose() {
                                                        LoadingDialog.cancel()
                                                        if (finished) {
                                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            isRewarded = true
                                                            pageIndex = 1
                                                            viewModel.getCashIndex()
                                                        } else {
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                        }
                                                    }

                                                    // A failed load still dismisses the dialog and
                                                    // reloads the cash index, but leaves isRewarded
                                                    // unset.
                                                    override fun onFail() {
                                                        LoadingDialog.cancel()
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        pageIndex = 1
                                                        viewModel.getCashIndex()
                                                    }
                                                })
                                                // Called inside apply, so it runs on the window
                                                // after both listeners are set.
                                                load()
                                            }
                                        } else {
                                            // No ad needed: dismiss and reload the cash index
                                            // straight away.
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                            }
                                            pageIndex = 1
                                            viewModel.getCashIndex()
                                        }
                                    }

                                    // bigger_type 2 starts the scratch flow with argument 0
                                    // instead of reloading.
                                    2 -> {
                                        viewModel.startScratch(0)
                                    }

                                    // bigger_type 3 closes the dialog and awards card type 4 with
                                    // the stored double card amount.
                                    3 -> {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                        }
                                        // Reads the stored cashIndexData, which the observer set
                                        // to this same response before calling here. The `!!`
                                        // throws if the amount is null.
                                        amountText = cashIndexData?.double_card_amount!!
                                        ensureLoginThenAward(4)
                                    }
                                }
                            }
                        }
                    )
                }
            }
            // Statuses 7 and 8 both award type 3 with the stored double card amount, without
            // showing a dialog.
            YwStatusEnum.STATUS7.status -> {
                amountText = cashIndexData?.double_card_amount!!
                ensureLoginThenAward(3)
            }
            YwStatusEnum.STATUS8.status -> {
                amountText = cashIndexData?.double_card_amount!!
                ensureLoginThenAward(3)
            }
            // Status 10 shows the total double card amount. Its claim loads the withdraw index for
            // this card id, which withdrawDoubleCardIndexEvent handles.
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    cashIndex.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            // The card id comes from the parameter, while the withdraw observer
                            // later reads it from the stored cashIndexData.
                            viewModel.loadWithdrawDoubleCard(cashIndex.double_card_id)
                        }
                    }
                )
            }
            // Status 101 shows the award dialog. An optional reminder asks for calendar
            // permissions and posts a notification, and startFao runs in every case.
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(
                    requireContext(),
                    cashIndex.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            // isRemind true requests both calendar permissions. A denied request
                            // skips only the notification, never startFao.
                            if (isRemind) {
                                val permissions = RxPermissions(this@OperationHomeSkin2_2Fragment.requireActivity())
                                permissions.request(*calendarPermissions)
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(isOk: Boolean) {
                                            if (isOk) {
                                                NotificationUtils.initChannel(
                                                    context,
                                                    AppInfoUtils.getAppName()
                                                )
                                                NotificationUtils.sendNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(), "您有" +
                                                            ReplaceLetterUtils.replaceText("xj_x") +
                                                            ReplaceLetterUtils.replaceText("xj_j") +
                                                            ReplaceLetterUtils.replaceText("hb_h") +
                                                            ReplaceLetterUtils.replaceText("hb_b") + "未" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") + "，" + "逾期将消失，去" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") + "！",
                                                    0, 0
                                                )
                                            }
                                            // Runs after the permission result whether or not
                                            // permission was granted.
                                            viewModel.startFao()
                                        }
                                    })
                            } else {
                                viewModel.startFao()
                            }
                        }
                    }
                )
            }
            // Status 102 awards type 4 with the stored double card amount.
            YwStatusEnum.STATUS102.status -> {
                amountText = cashIndexData?.double_card_amount!!
                ensureLoginThenAward(4)
            }
            // Status 103 shows the task award dialog with the task and tomorrow amounts. Its claim
            // does nothing further.
            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                OperationTaskAcquireAwardDialog.show(
                    requireContext(),
                    2,
                    cashIndex.task_amount,
                    cashIndex.tomorrow_amount,
                    object : OperationTaskAcquireAwardDialog.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        }
        // These resets run after every branch, including statuses with no case. A set adLoaded or
        // sign flag is therefore acted on at most once, by the first cash index handled after it
        // was set.
        adLoaded = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.isSignEnabled = false
    }

    private var mType = 0

    private var isRefresh = false

    private var isClosePage = false

    private var isOpen = true

    /**
     * 请求分类数据
     */
    private fun requestCategoryData() {
        // Requests page 1 of category type 2 from AppApi and hands the reply to
        // CategoryRecipeSubscriber.
        var mParam = RetrofitManager.getInstance().getParams(
            CategoryReq(
                type = 2,
                page = 1
            )
        )
        // The body is created before mParam gets its length appended. Swapping these two lines
        // would send the length-suffixed text as the body.
        val mBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParam)
        // The signature input is the JSON text followed by its length, matching the signing used
        // everywhere else.
        mParam = "$mParam${mParam.length}"
        var mResult =
            MD5Coder.encode(mParam)
        // This call goes through AppApi, not CommonService.
        val apiService = RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)
        apiService.getSkinCaipuList(mResult, mBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(CategoryRecipeSubscriber())
    }

    /**
     * 处理加载到的数据
     */
    private fun onCashIndexLoaded(data: YwCashIndexData) {
        // Thin wrapper, so the cashIndexEvent observer has a single entry point into the status
        // mapping.
        handleCashIndex(data)
    }

    /**
     * 显示提示弹窗
     */
    private fun showNewerResultDialog(data: YwCashIndexData) {
        // Dismisses any open result dialog, then shows one with the minimum and balance bonus.
        // Claiming always posts 17001 to reload the skin index.
        if (OperationNewerResultDialog.getDialog() != null && OperationNewerResultDialog.getDialog()?.isShowing!!) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        OperationNewerResultDialog.show(
                requireContext(), data.min_cash_bonus, data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        // The reminder asks for calendar permissions, and a grant replaces any
                        // earlier notification with a new one. The 17001 post follows whether or
                        // not permission was granted.
                        if (isRemind) {
                            RxPermissions(requireActivity())
                                    .request(*calendarPermissions)
                                    .subscribe { granted ->
                                        if (granted) {
                                            NotificationUtils.cancelNotification(context, AppInfoUtils.getAppName())
                                            NotificationUtils.showNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有${ReplaceLetterUtils.replaceText("xj_x")}" + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x")+ "，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                                    0, 0)
                                        }
                                        // Posted inside the permission callback, so the reload
                                        // waits until the user answers the permission request.
                                        EventBus.getDefault().post(EventMessage<Any>(17001))
                                    }
                        } else {
                            EventBus.getDefault().post(EventMessage<Any>(17001))
                        }
                    }
                })
    }

    /**
     * 查询皮肤奖励能否领取
     * @param type 奖励的类型
     */
    private fun requestSkinAward(type: String, position: Int) {
        // First stage of the skin award. It checks whether the award for this type and position
        // can be claimed, and VideoAwardCallback plays the video and calls the three-argument
        // overload through handleReward. Example: jump id 39 leads to ("ad", 10), status 0, a
        // video, then requestSkinAward(true, "ad", 10).
        var mParam = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type = type, count = position))
        // As in requestCategoryData, the body takes the plain JSON before the length is appended
        // for signing.
        val mBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParam)
        mParam = "$mParam${mParam.length}"
        var mResult = MD5Coder.encode(mParam)
        val apiService = RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)
        // The callback keeps type and position, so the claim after the video uses the same values.
        apiService.skinCanGetAward(mResult, mBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(VideoAwardCallback(this, type, position))
    }

    /**
     * 展示皮肤现金奖励弹窗
     */
    private fun showSkinCashResult(data: YwCashSkinIndexData) {
        // Requests the newer result first, then shows the dialog from the data passed in rather
        // than from that request's answer.
        viewModel.loadNewerResult()
        if (OperationNewerResultDialog.getDialog() != null && OperationNewerResultDialog.getDialog()?.isShowing!!) {
            OperationNewerResultDialog.getDialog()?.dismiss()
        }
        // The claim handling matches showNewerResultDialog: an optional reminder notification,
        // then 17001.
        OperationNewerResultDialog.show(
                requireContext(),
                data.min_cash_bonus,
                data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            RxPermissions(requireActivity()).request(*calendarPermissions).subscribe { granted ->
                                if (granted) {
                                    NotificationUtils.cancelNotification(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(
                                            context,
                                            AppInfoUtils.getAppName(),
                                            "您有${ReplaceLetterUtils.replaceText("xj_x")}" + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x")+ "，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}" + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                            0, 0)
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
     * 关闭明日提现弹窗
     */
    private fun showTomorrowCashDialog() {
        // Dismisses any open tomorrow-cash dialog, then requests card type 4.
        if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
            OperationTomorrowCashDialog.getDialog()?.dismiss()
        }
        // Called after the dismiss, so the award dialogs that follow do not stack on the old one.
        ensureLoginThenAward(4)
    }

    /**
     * 展示激励视频
     */
    private fun showRewardVideo() {
        // 是否已获得激励视频奖励
        var mHasCloseAnimator = false
        // The loading dialog covers the wait until a show callback, a close or a failure cancels
        // it.
        LoadingDialog.show(requireContext())
        // FloatingWindow4 reports ad requests through AdLoadListener and results through the
        // listener below. Only a rewarded close or a failure loads the big video data.
        val floatingWindow = FloatingWindow4(requireActivity())
        floatingWindow.setAdLoadListener(AdLoadListener())
        floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {
            }

            // A rewarded close dismisses the tomorrow-cash dialog, sets isLoading so the next
            // resume skips one reload, resets page to 1 and loads the big video data.
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            // The Sigmob reward flag comes from the info object, and the `!!` throws on a null
            // info.
            override fun onSigmobReward(info: WindRewardInfo?) {
                mHasCloseAnimator = info?.isReward!!
            }

            override fun onSigmobClick() {
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsReward() {
                mHasCloseAnimator = true
            }

            override fun onKsVideoClick() {
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoClick() {
            }

            override fun onGdtReward() {
                mHasCloseAnimator = true
            }

            // A failure still dismisses the dialog and loads the big video data, but leaves
            // isLoading unchanged.
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                    OperationTomorrowCashDialog.getDialog()?.dismiss()
                }
                // page is reset to 1 on every path that loads the big video data.
                page = 1
                viewModel.loadBigVideo()
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                mHasCloseAnimator = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (mHasCloseAnimator) {
                    if (OperationTomorrowCashDialog.getDialog() != null && OperationTomorrowCashDialog.getDialog()?.isShowing!!) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    isLoading = true
                    page = 1
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduVideoClick() {
            }

            override fun onBaiduReward() {
                mHasCloseAnimator = true
            }
        })
        // Called after both listeners are attached.
        floatingWindow.show()
    }

    private var taskLoading = false

    var taskTotal = 0

    var signedCount = 0

    var dayCount = 0

    var coinCount = 0

    var cashCount = 0

    var bonusCount = 0

    var signDays = 0

    var adIndex = 0

    var mAdTaskIndex = 0

    var lastStep = 0

    var finished = false

    var visible = false

    var step = 0

    val typeNames: Array<String> = arrayOf()

    /**
     * Shows the tomorrow sign dialog for the given amount. Its big button plays a reward video,
     * and a rewarded close, or a failure, claims the sign reward through mViewModel.
     */
    private fun showTomorrowSignDialog(amount: String) {
        val signDialog = OperationTomorrowSignDialog.dialog
        if (signDialog != null && signDialog.isShowing) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(requireContext(), amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // 视频完整播放后才发放奖励
                var rewarded = false
                // The loading dialog stays up until a show, reward or close callback, or onFail,
                // cancels it.
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                // No load reporting on this path; the empty listener only satisfies the loader.
                adLoader.setLoadListener { }
                // Reward callbacks set rewarded, and close callbacks claim only when it is set;
                // otherwise they toast the full-video hint.
                adLoader.setRewardListener(object : AdLoader.RewardListener {
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            // The dialog is dismissed before the claim, so the reward result does
                            // not appear over it.
                            mViewModel.receiveSignReward()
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
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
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

                    // A failed ad load still dismisses the dialog and grants the sign reward, with
                    // no video watched.
                    override fun onFail() {
                        LoadingDialog.cancel()
                        val shownDialog = OperationTomorrowSignDialog.dialog
                        if (shownDialog != null && shownDialog.isShowing) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        mViewModel.receiveSignReward()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (rewarded) {
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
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
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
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
                            val shownDialog = OperationTomorrowSignDialog.dialog
                            if (shownDialog != null && shownDialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.receiveSignReward()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    // rewarded takes isReward from the Sigmob info, and the `!!` throws on a null
                    // info.
                    override fun onSigmobReward(info: WindRewardInfo?) {
                        rewarded = info?.isReward!!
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
                // Starts loading after both listeners are set.
                adLoader.load()
            }
        })
    }

    private fun checkDialog() {
        DialogChecker.check()
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // 设备标识全空时跳过请求
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) return
        // The SDK callback writes its filtered task list into this reference.
        val taskList = Ref.ObjectRef<List<ClientSampleTaskData>?>()
        // The application context is used for both the SDK instance and the request, so the call
        // does not depend on this fragment's lifecycle.
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
            Utils.getAppContext(),
            1,
            100,
            TaskListCallback(taskList))
    }

    /**
     * Routes a menu jump id. 58 loads a voice reward ad, 47 requests category data, 54 picks a
     * task entry by loadCount, 39 and 59 check skin awards with different callbacks, and every
     * other id goes to ContactServiceManager.jump.
     */
    fun dispatchJump(id: Int) {
        when (id) {
            58 -> {
                // Earned coins open the coin dialog with a native express ad. A verified reward
                // only requests a token, and its reply is ignored.
                VoiceRewardManager.loadRewardAd(0, object :
                    VoiceRewardManager.RewardListener {
                    // The coin count is shown as text with type 1. complete does nothing, so the
                    // menu is not reloaded here.
                    override fun onCoinsEarned(coins: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coins.toString(), object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                flLayout: FrameLayout,
                                flContainer: FrameLayout,
                                flLayoutCsj: FrameLayout,
                                flContainerCsj: FrameLayout
                            ) {
                                showNativeExpressDialog(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                            }

                            override fun complete() {}
                        })

                    }

                    // Builds and signs a common-parameter request in the usual way: JSON body,
                    // then MD5 of the body followed by its length.
                    override fun onRewardVerified() {
                        val jsonAsString: String =
                            RetrofitManager.getInstance().getParams(null)
                        val body: RequestBody =
                            RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                jsonAsString
                            )
                        val str: String = jsonAsString + jsonAsString.length
                        val k: String = MD5Coder.encode(str)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(k, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<*>>() {
                                override fun onNext(respDTO: RespDTO<*>) {
                                }
                            })
                    }
                })
            }

            // 47 only triggers the category request; its reply goes to CategoryRecipeSubscriber.
            47 -> {
                requestCategoryData()
            }

            // Three local functions are declared, and loadCount runs one of them: 0 calls
            // requestVirtualTask, 1 starts the Moku SDK and loads its list, 2 reports device info.
            // Any other value does nothing.
            54 -> {
                fun invoke1() {
                    // Each variant asks RxPermissions for the tabTitles array and acts only when
                    // the result is true.
                    RxPermissions(requireActivity()).request(*tabTitles).subscribe {
                        if (it) reportDeviceInfo()
                    }
                }

                fun invoke2() {
                    RxPermissions(requireActivity()).request(*tabTitles).subscribe {
                        if (it) {
                            // The Moku options carry the user id, the app id and secret from
                            // ConfigManager, OAID, device id and cutInType 2.
                            val options = MokuOptions()
                            options.putString("userId", TokenManager.useID.toString())
                            options.putString("appId", ConfigManager.mogu_appid)
                            options.putString("appSecret", ConfigManager.mogu_key)
                            options.putString("oaid", DeviceIdUtils.getOaid())
                            options.putString("imei", DeviceUtils.getDeviceId())
                            options.putInteger("cutInType", 2)
                            // The SDK starts before loadTaskList runs, so the task list request
                            // goes to an SDK that is already running.
                            MokuHelper.startSdk(requireContext(), options)
                            loadTaskList()
                        }
                    }
                }

                fun invoke() {
                    RxPermissions(requireActivity()).request(*tabTitles).subscribe {
                        if (it) requestVirtualTask("reward", 54)
                    }
                }

                // Only the chosen function runs. The others are just declarations.
                when (loadCount) {
                    0 -> invoke()
                    1 -> invoke2()
                    2 -> invoke1()
                }
            }
            // 39 goes through VideoAwardCallback, which can play a video and claim afterwards.
            39 -> {
                requestSkinAward("ad", 10)
            }

            // 59 goes through SkinAwardCallback, which only toasts and never plays a video.
            59 -> {
                requestCanAward("ad", 8)
            }

            else -> ContactServiceManager.jump(id)
        }

    }

    /**
     * Fetches one virtual CPA task. A non-empty package name opens SkinCpaDialog1 with it;
     * otherwise a "no more tasks" toast appears.
     */
    fun requestVirtualTask(type: String, id: Int) {
        val params = RetrofitManager.getInstance().getParams(null)

        val body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
        // Same signing scheme as the rest of the class: MD5 of the JSON text followed by its
        // length.
        val sign = MD5Coder.encode(
            params + params.length
        )

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // An empty package name counts as "no task", even though the response carries
                    // a task object.
                    if (dto.data.busData.task.package_name.isNotEmpty()) {
                        SkinCpaDialog1.show(requireContext(), dto.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    /**
     * Layout inflated by BaseMvvmFragment for this screen.
     */
    override fun getLayoutId(): Int = R.layout.fragment_operation_home_skin2_2

    /**
     * The floating window hides whenever the fragment becomes invisible, and onFragmentResume
     * shows it again.
     */
    override fun onInvisible() {
        super.onInvisible()
        // 8 is the value of View.GONE.
        PublishTask2FloatWnd.setVisible(8)
    }

    private var viewCache: HashMap<Int, View>? = null

    private var svgaClicked: Boolean = false

    private var selectedPosition: Int = 0

    /**
     * Looks up views by id and caches each one it finds. A missing view is not cached, so a later
     * call searches again. onDestroyView clears the cache so that views from a destroyed hierarchy
     * are never returned.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // Returns the cached view first, otherwise searches the current view and stores any hit.
        // With no view, it returns null without caching.
        return cache[id] ?: view?.findViewById<View>(id)?.also { cache[id] = it }
    }

    /**
     * Sets up the grid, the optional floating window, and the banner animation and its tap, then
     * starts the view model's skin data.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        val recyclerView = findCachedView(R.id.mRecyclerView) as RecyclerView
        // Three columns, with GridItemDecoration adding 11 dp spacing converted to pixels.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(11.0f)))
        recyclerView.adapter = adapter
        // Each grid tap sends the tapped menu item's jump_id to dispatchJump.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                dispatchJump(adapter.data[position].jump_id)
            }
        })

        // The floating publish window needs both the skin flag and navigation value 1. A missing
        // preference falls back to 0 and false.
        val navigation: Int? = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (isSkin && navigation != null && navigation == 1) {
            PublishTask2FloatWnd.addToWindow(requireContext(), FloatClickHandler(this))
        }

        // The parser is kept in svgaParser, and decoding the asset completes through the callback
        // below.
        val parser = SVGAParser(requireContext())
        svgaParser = parser
        // The decode finishes asynchronously. The check inside onComplete skips setup if the view
        // is already gone, and decode errors are ignored.
        parser.decodeFromAssets("operation_home2.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The view may already be gone when decoding finishes
                if (findCachedView(R.id.svg) as SVGAImageView? != null) {
                    (findCachedView(R.id.svg) as SVGAImageView).setVideoItem(videoItem)
                    (findCachedView(R.id.svg) as SVGAImageView).stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })
        (findCachedView(R.id.svg) as SVGAImageView).setOnClickListener {
            // A tap marks adLoaded and reloads the skin index. If the pre tasks are complete and
            // no cash bonus is pending, handleSkinIndexData then awards type 0 or 3.
            svgaClicked = true
            adLoaded = true
            viewModel.loadCashSkinIndex()
        }
        // Started last, after the adapter and listeners exist, so early view model data finds the
        // views ready.
        viewModel.initSkinData()
    }

    /**
     * Every resume reloads the home config and shows the floating window. From the second resume
     * on, the skin index also reloads, unless hasAutoRefresh is set, a loading flag is raised, or
     * any listed operation dialog is showing.
     */
    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        // The config reload runs on every resume, whether or not a dialog is open.
        loadSkinHomeConfig()
        PublishTask2FloatWnd.setVisible(View.VISIBLE)

        // Refresh only when no operation dialog is currently showing
        if (clickCount != 0 && !hasAutoRefresh) {
            // Each nested check proceeds only when that dialog is absent or hidden. One visible
            // dialog anywhere in the chain blocks the reload.
            val dialog = OperationInvitationDialog.getDialog()
            if (dialog == null || !dialog.isShowing()) {
                val dialog1 = OperationGetTaskDialog.getDialog()
                if (dialog1 == null || !dialog1.isShowing()) {
                    val dialog2 = OperationNewerDialog.getDialog()
                    if (dialog2 == null || !dialog2.isShowing()) {
                        val dialog3 = OperationCashPackageNewDialog.getDialog()
                        if (dialog3 == null || !dialog3.isShowing()) {
                            val dialog4 = OperationGetTaskIngDialog.getDialog()
                            if (dialog4 == null || !dialog4.isShowing()) {
                                val dialog5 = OperationGetTaskIngDialog1.getDialog()
                                if (dialog5 == null || !dialog5.isShowing()) {
                                    val dialog6 = OperationCompleteTaskDialog.getDialog()
                                    if (dialog6 == null || !dialog6.isShowing()) {
                                        val dialog7 = OperationTomorrowCashDialog.getDialog()
                                        if (dialog7 == null || !dialog7.isShowing()) {
                                            val dialog8 = OperationTaskAcquireAwardDialog.getDialog()
                                            if (dialog8 == null || !dialog8.isShowing()) {
                                                val dialog9 = OperationReallyAwardDialog.getDialog()
                                                if (dialog9 == null || !dialog9.isShowing()) {
                                                    val dialog10 = OperationDoubleCardDialog.getDialog()
                                                    if (dialog10 == null || !dialog10.isShowing()) {
                                                        val dialog11 = OperationDoubleCardResultSkinDialog.getDialog()
                                                        if (dialog11 == null || !dialog11.isShowing()) {
                                                            val dialog12 = OperationDoubleCardAwardDialog.getDialog()
                                                            if (dialog12 == null || !dialog12.isShowing()) {
                                                                val dialog13 = OperationTomorrowSignDialog.getDialog()
                                                                if (dialog13 == null || !dialog13.isShowing()) {
                                                                    val dialog14 = OperationNewerResultDialog.getDialog()
                                                                    if (dialog14 == null || !dialog14.isShowing()) {
                                                                        val dialog15 = OperationSkinHomeWithdrawDialog.getDialog()
                                                                        if (dialog15 == null || !dialog15.isShowing()) {
                                                                            val dialog16 = OperationSkinHomeRealnameDialog.getDialog()
                                                                            if (dialog16 == null || !dialog16.isShowing()) {
                                                                                val dialog17 = OperationSkinReallyAwardDialog.getDialog()
                                                                                if (dialog17 == null || !dialog17.isShowing()) {
                                                                                    val dialog18 = OperationOpenPermissionDialog.getDialog()
                                                                                    if (dialog18 == null || !dialog18.isShowing()) {
                                                                                        val dialog19 = OperationOpenPermission2Dialog.getDialog()
                                                                                        if (dialog19 == null || !dialog19.isShowing()) {
                                                                                            val dialog20 = OperationCsjDdzDialog.getDialog()
                                                                                            if (dialog20 == null || !dialog20.isShowing()) {
                                                                                                val dialog21 = OperationCsjJszDialog.getDialog()
                                                                                                if (dialog21 == null || !dialog21.isShowing()) {
                                                                                                    val dialog22 = OperationGdtDdzDialog.getDialog()
                                                                                                    if (dialog22 == null || !dialog22.isShowing()) {
                                                                                                        val dialog23 = OperationGdtJszDialog.getDialog()
                                                                                                        if (dialog23 == null || !dialog23.isShowing()) {
                                                                                                            val dialog24 = OperationPreTaskAcquireAwardDialog.getDialog()
                                                                                                            if (dialog24 == null || !dialog24.isShowing()) {
                                                                                                                val dialog25 = OperationPreWithdrawTaskAwardDialog.getDialog()
                                                                                                                if (dialog25 == null || !dialog25.isShowing()) {
                                                                                                                    // isLoading, set after a rewarded big-video close,
                                                                                                                    // blocks this one reload.
                                                                                                                    if (!isLoading) {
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
        // Cleared after the check above, so one rewarded close suppresses exactly one resume
        // reload.
        if (clickCount != 0) {
            isLoading = false
        }
        // Incremented last, so the first resume skips both the dialog check and the reset.
        clickCount++
    }

    /**
     * Checks whether the award for this type and scene can be claimed. SkinAwardCallback only
     * toasts and never plays a video.
     */
    fun requestCanAward(type: String, scene: Int) {
        // type and scene become the request's first two fields.
        val request = SkinCanAwardReq(type, scene)
        val json: String = RetrofitManager.getInstance().getParams(request)

        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )

        // Signature: MD5 of the body followed by its length
        val time = json.length.toString()
        val sign: String = MD5Coder.encode(json + time)

        // Unlike requestSkinAward, no position is kept for a later claim.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardCallback())
    }

    /**
     * The floating window is destroyed with the fragment, after the base class cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        PublishTask2FloatWnd.destroy()
    }

    /**
     * Runs on the main thread, so each branch can touch views and the view model directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // 17001 only reloads the skin index.
        if (event.code == 17001) {
            if (viewModel != null) {
                viewModel.loadCashSkinIndex()
            }
        }

        // 17003 sets adLoaded before the reload, so handleSkinIndexData can award type 0 or 3
        // once.
        if (event.code == 17003) {
            adLoaded = true
            if (viewModel != null) {
                viewModel.loadCashSkinIndex()
            }
        }

        if (event.code == 17007) {
            // canAward takes autoScroll before the reload. Pre-task actions run only if a withdraw
            // video set autoScroll earlier.
            canAward = autoScroll
            if (viewModel != null) {
                viewModel.loadCashSkinIndex()
            }
        }

        // 3008 only reloads the home config.
        if (event.code == 3008) {
            loadSkinHomeConfig()
        }
    }

    /**
     * Loads the home menu config. It stores rule_step in SPUtils, loads images and click targets
     * for rule_menu entries 2 to 5 and 12 to 14, and fills the grid with entries 6 to 11 when
     * rule_step is 1, 2 or 3. Fewer than 15 entries make an index throw IndexOutOfBoundsException.
     */
    public fun loadSkinHomeConfig() {
        var zb_id: ZbIdReq = ZbIdReq("88")

        // The config id "88" is wrapped in ZbIdReq and signed like every other request.
        var params = RetrofitManager.getInstance().getParams(zb_id)
        var requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        // request signature: MD5 of the body followed by its length
        var sign = MD5Coder.encode(params + params.length)
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

        mService.getSkinHomeConfig(sign,requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                    override fun onNext(s: RespDTO<SkinConfigData>) {

                        var resp = s.data.busData

                        // Also saved under "skin_current_step" in SPUtils.
                        currentStep = s.data.busData.rule_step
                        SPUtils.getInstance().put("skin_current_step", currentStep)
                        // Stores task_step in stepIndex.
                        stepIndex = s.data.busData.task_step
                        if (currentStep == 1) {

                        } else if (currentStep == 2) {

                        } else if (currentStep == 3) {

                        }
                        // requireContext and requireView throw IllegalStateException if the
                        // response arrives after the fragment has lost its view.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[2].img}", requireView().findViewById<ImageView>(R.id.iv2))
                        requireView().findViewById<TextView>(R.id.tv2).text=  resp.rule_menu[2].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[3].img}", requireView().findViewById<ImageView>(R.id.iv3))
                        requireView().findViewById<TextView>(R.id.tv3).text=  resp.rule_menu[3].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[4].img}", requireView().findViewById<ImageView>(R.id.iv4))
                        requireView().findViewById<TextView>(R.id.tv4).text=  resp.rule_menu[4].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[5].img}", requireView().findViewById<ImageView>(R.id.iv5))
                        requireView().findViewById<TextView>(R.id.tv5).text=  resp.rule_menu[5].name
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[12].img}", requireView().findViewById<ImageView>(R.id.iv12))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[13].img}", requireView().findViewById<ImageView>(R.id.iv13))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.example/${ resp.rule_menu[14].img}", requireView().findViewById<ImageView>(R.id.iv14))

                        // Listeners are replaced on every load, and each one captures this
                        // response's rule_menu.
                        requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener {
                            dispatchJump(resp.rule_menu[2].jump_id)
                        }
                        requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener {
                            dispatchJump(resp.rule_menu[3].jump_id)
                        }
                        requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener {
                            dispatchJump(resp.rule_menu[4].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener {
                            dispatchJump(resp.rule_menu[5].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv12).setOnClickListener {
                            dispatchJump(resp.rule_menu[12].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv13).setOnClickListener {
                            dispatchJump(resp.rule_menu[13].jump_id)
                        }

                        requireView().findViewById<ImageView>(R.id.iv14).setOnClickListener {
                            dispatchJump(resp.rule_menu[14].jump_id)
                        }

                        // Steps 1, 2 and 3 all show entries 6 to 11. Any other step leaves the
                        // grid as it was.
                        if (resp.rule_step == 1) {

                            val ll: MutableList<SkinConfigData.Rule_menu> = mutableListOf()
                            ll.add( resp.rule_menu[6])
                            ll.add( resp.rule_menu[7])
                            ll.add( resp.rule_menu[8])
                            ll.add( resp.rule_menu[9])
                            ll.add( resp.rule_menu[10])
                            ll.add( resp.rule_menu[11])
                            adapter.setList(ll)
                        }else if (resp.rule_step == 2) {

                            val ll: MutableList<SkinConfigData.Rule_menu> = mutableListOf()
                            ll.add( resp.rule_menu[6])
                            ll.add( resp.rule_menu[7])
                            ll.add( resp.rule_menu[8])
                            ll.add( resp.rule_menu[9])
                            ll.add( resp.rule_menu[10])
                            ll.add( resp.rule_menu[11])
                            adapter.setList(ll)
                        }else if (resp.rule_step == 3) {

                            val ll: MutableList<SkinConfigData.Rule_menu> = mutableListOf()
                            ll.add( resp.rule_menu[6])
                            ll.add( resp.rule_menu[7])
                            ll.add( resp.rule_menu[8])
                            ll.add( resp.rule_menu[9])
                            ll.add( resp.rule_menu[10])
                            ll.add( resp.rule_menu[11])
                            adapter.setList(ll)
                        }
                    }
                })
    }

    private var currentStep = 0

    private var currentPage = 0

    private var showCount = 0

    private var doneCount = 0

    private var totalCount = 0

    private var contentView: View? = null

    private var containerView: ViewGroup? = null

    private var lastPopupTime: Long = 0

    private var hasShownUnclaimedScanCompleteAward = false

    private var isPageVisible = false

    private var lastPosition = 0

    private var refreshCount = 0

    /** Permissions requested before a task list is loaded */
    private val permissions: Array<String> = storagePermissions

    /**
     * Registers every LiveData observer with this fragment as the lifecycle owner, so callbacks
     * stop once the fragment's lifecycle is destroyed.
     */
    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // The shared ZbLoginObserver saves the ZB token and user id and opens the publish screen
        // on each login event.
        viewModel?.loginEvent?.observe(this, ZbLoginObserver.instance)
        // The version answer decides whether the first skin index load happens: an update dialog
        // replaces it.
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(it: UpdateVersionData.BusData) {
                // A higher server version number shows the update dialog with the APK address and
                // skips the skin index load.
                if (it.version_number > AppInfoUtils.getVersionCode()) {
                    hasShownUnclaimedScanCompleteAward = true


                    UpdateDialog.show(
                        ActivityManager.getInstance().currentActivity(),

                        "发现新版本",
                        it.version,
                        it.version_number,
                        it.content,
                        "https://files.example/" + it.apk_url,
                        it.update_type
                    )
                } else {
                    // No update needed, so the skin index loads at once.
                    hasShownUnclaimedScanCompleteAward = false

                    viewModel.loadCashSkinIndex()



                }
            }
        })
        // Stores each skin index, tracks task_auto_get, and routes it. A non-zero double card
        // amount shows the result dialog when the skin flag is off; otherwise handleSkinIndexData
        // runs.
        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>>{
            override fun onChanged(it: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                    val cashSkinIndexData = it.data.busData
                    this@OperationHomeSkin2_2Fragment.cashSkinIndexData = cashSkinIndexData
                    // isPaused always follows the newest task_auto_get.
                    isPaused = cashSkinIndexData.task_auto_get
                    // Only the first event seeds canAward. Example: the first index has
                    // task_auto_get false, so canAward starts false, and later indexes leave it
                    // alone.
                    if (pendingCount == 0) {
                        canAward = cashSkinIndexData.task_auto_get
                    }
                    // Counts events so the seeding above runs only once.
                    pendingCount = pendingCount + 1
                    // Only the exact string "0" counts as no double card amount.
                    if (cashSkinIndexData.double_card_get.amount != "0") {
                        if (SPUtils.getInstance().get(
                                "is_skin",
                                true
                            )
                        ) {
                            handleSkinIndexData(cashSkinIndexData)
                        } else {
                            // Any open result dialog is closed before a new one shows.
                            if (OperationDoubleCardResultSkinDialog.dialog != null) {
                                if (OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                                }
                            }
                            OperationDoubleCardResultSkinDialog.show(
                                requireContext(),
                                cashSkinIndexData.double_card_get.amount,
                                true,
                                object : OperationDoubleCardResultSkinDialog.OnClick {
                                    // The claim stores the amount, restores canAward from isPaused
                                    // and reloads, so handleSkinIndexData sees the updated state.
                                    override fun acquire() {
                                        amountText = cashSkinIndexData.double_card_get.amount

                                        canAward = isPaused
                                        viewModel.loadCashSkinIndex()
                                    }
                                })

                        }
                    } else {
                        handleSkinIndexData(cashSkinIndexData)
                    }

            }
        })
        // Closes any open withdraw dialog and shows the really-award dialog with today's amount.
        viewModel.altCashRewardEvent.observe(this,object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>{
            override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                val todayCashRewardData = t.data.busData
                if (OperationSkinHomeWithdrawDialog.dialog != null) {
                    if (OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                    }
                }
                OperationSkinReallyAwardDialog.show(requireContext(), todayCashRewardData.amount, object :  OperationSkinReallyAwardDialog.OnClick{
                    override fun acquire() {
                        // Shows the cash result for the stored skin index, and the `!!` throws if
                        // no skin index has arrived yet.
                        showSkinCashResult(cashSkinIndexData!!)

                    }
                })
            }
        })
        // Stores each cash index. While isFirstLoad is true and the pre tasks are complete, either
        // the status mapping runs (for cash_bonus) or the last double card amount dialog shows.
        // canShowAd is reset to true every time.
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwCashIndexData>>) {
                val cashIndexData = t.data.busData
                this@OperationHomeSkin2_2Fragment.cashIndexData = cashIndexData
                if (isFirstLoad) {
                    // The `!!` throws NullPointerException if the index data or its pre_tasks is
                    // null. setCashIndexData above runs first, so cashIndexData sees this
                    // response. Nothing after this runs until pre_tasks is complete.
                    if (cashIndexData?.pre_tasks?.complete!!) {
                        // cash_bonus true sends the index to handleCashIndex.
                        if (cashIndexData.cash_bonus) {
                            onCashIndexLoaded(cashIndexData)
                        } else if (cashIndexData.last_double_card_amount != "0") {
                            if (OperationDoubleCardAwardDialog.dialog != null) {
                                if (OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                            }
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                cashIndexData.last_double_card_amount,
                                true,
                                object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {

                                        // The claim restores canAward from isPaused and reloads
                                        // the skin index.
                                        canAward = isPaused
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }
                }
                // Runs for every response, including those skipped by isFirstLoad.
                canShowAd = true
            }
        })
        // Closes any open award dialog and shows a new one with tomorrow's amount. Its claim does
        // nothing further.
        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val busData = t.data.busData

                if (OperationDoubleCardAwardDialog3 != null) {
                    if (OperationDoubleCardAwardDialog3.dialog != null) {
                        if (OperationDoubleCardAwardDialog3.dialog!!.isShowing && OperationDoubleCardAwardDialog3 != null) {
                            OperationDoubleCardAwardDialog3.dialog?.dismiss()
                        }
                    }
                }
                // The dialog's claim button does nothing further.
                OperationDoubleCardAwardDialog3.show(
                    requireContext(),
                    busData.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        })
        /*申请任务进入*/
        viewModel.taskDetailEvent.observe(this,object : Observer<RespDTO<YwTaskDetailData>>{
            // Branches on task status. -1 asks for permissions and loads the recommended list. 1
            // shows the in-progress dialog. 2 shows the get-task dialog when task_id is not "0",
            // and otherwise falls back like -1.
            override fun onChanged(t: RespDTO<YwTaskDetailData>) {
                val taskDetailData = t.data
                when(taskDetailData.status){
                    -1 ->{

                        // Asks for the storage and phone-state permissions before loading. A
                        // denial only toasts.
                        val rxPermissions =
                            RxPermissions(this@OperationHomeSkin2_2Fragment)
                        rxPermissions.request(*permissions)
                            .subscribe { t1 ->
                                if (t1!!) {
                                    if (taskDetailData.type == 1) {
                                        loadDyTaskList(taskDetailData.type)
                                    } else {
                                        loadDyTaskList(taskDetailData.type)

                                    }
                                } else {
                                    ToastUtil.showToast(
                                        "暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                            "rw_w"
                                        ) + "，请稍后再试"
                                    )
                                }
                            }
                    }
                    // The in-progress dialog's content depends on the type: the task amount for 0
                    // and 4, amountText for 1, and their sum for 3.
                    1 ->{
                            when (taskDetailData.type) {
                                0 -> {
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,
                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = taskDetailData.amount.toString(),
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                // The dialog closes only when usage-stats and
                                                // floating permissions are both granted. The SDK
                                                // detail opens either way.
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    // Types 0 and 4 pass "0" as the last argument. Types
                                                    // 1 and 3 pass amountText instead.
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                                1 -> {
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    // Type 1 shows amountText in place of the task amount.
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,
                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = amountText,
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                }
                                            }
                                        })
                                }
                                3 -> {
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    // For type 3 the dialog shows the sum of amountText and
                                    // the task amount, both parsed as BigDecimal. amountText
                                    // must return a plain decimal string here, or the BigDecimal
                                    // constructor throws NumberFormatException and no dialog
                                    // appears. BigDecimal keeps the larger scale, so "2.50" plus
                                    // "1" gives "3.50", and "2.5" plus "1.3" gives "3.8".
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,

                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = BigDecimal(amountText).add(
                                            BigDecimal(
                                                taskDetailData.amount.toString()
                                            )
                                        ).toString(),
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                }
                                            }
                                        })
                                }
                                4 -> {
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,
                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = taskDetailData.amount.toString(),
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                    }
                    // Status 2 offers a new task. A task_id of "0" falls back to the
                    // permission-gated recommended list.
                    2 ->{
                        // A string comparison, so only the exact text "0" takes the fallback.
                        if(taskDetailData.task_id!="0"){
                            when(taskDetailData.type){
                                0 ->{
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    // The amount fills both slots, and kind is passed as the
                                    // second integer.
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            // Exchange closes the task dialog and hands the task
                                            // type to ensureLoginThenAward. No SDK task detail opens on this
                                            // path.
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                ensureLoginThenAward(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                                1 ->{
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    // Type 1 shows amountText in both slots and passes it to the
                                    // SDK detail, so it must be set before this event arrives.
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        amountText,
                                        amountText,
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                ensureLoginThenAward(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                }
                                            }
                                        })
                                }
                                3 ->{
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    // The same BigDecimal sum fills both slots. Example: "2.50"
                                    // plus "1" gives "3.50".
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        BigDecimal(amountText).add(BigDecimal(taskDetailData.amount.toString())).toString(),
                                        BigDecimal(amountText).add(BigDecimal(taskDetailData.amount.toString())).toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                ensureLoginThenAward(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amountText
                                                    )
                                                }
                                            }
                                        })
                                }
                                4 ->{
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                ensureLoginThenAward(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                        }else{

                            // Same permission-gated fallback as status -1.
                            val rxPermissions =
                                RxPermissions(this@OperationHomeSkin2_2Fragment)
                            rxPermissions.request(*permissions)
                                .subscribe { t1 ->
                                    if (t1!!) {
                                        if (taskDetailData.type == 1) {
                                            loadDyTaskList(taskDetailData.type)
                                        } else {
                                            loadDyTaskList(taskDetailData.type)

                                        }
                                    } else {
                                        ToastUtil.showToast(
                                            "暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                                "rw_w"
                                            ) + "，请稍后再试"
                                        )
                                    }
                                }
                        }

                    }
                    }
            }
        })

        // A cash reward only reloads the skin index.
        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                viewModel.loadCashSkinIndex()
            }
        })
        // Closes the double card dialog, reloads the skin index, then either opens the middle
        // package screen (type 2) or shows the result dialog.
        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                if (OperationDoubleCardDialog.dialog != null) {
                    if (OperationDoubleCardDialog.dialog!!.isShowing) {
                        OperationDoubleCardDialog.dialog?.dismiss()
                    }
                }
                val getDoubleCardData = t.data.busData
                // canShowAd is cleared before the reload triggered below.
                canShowAd = false
                viewModel.loadCashSkinIndex()
                // Type 2 opens the keep screen with a Wait object built from type, amount and id.
                // Every other type shows the result dialog instead.
                if (getDoubleCardData.type == 2) {
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                        YwCashIndexData.Wait(
                            getDoubleCardData.type,
                            getDoubleCardData.amount,
                            "",
                            getDoubleCardData.id,
                            0,
                            "",
                            ""
                        )
                    )
                } else {
                    // Closes any open result dialog before showing one with this amount.
                    if (OperationDoubleCardResultSkinDialog.dialog != null) {
                        if (OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        requireContext(), getDoubleCardData.amount, false,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                // The amount is stored before ensureLoginThenAward(3) runs, so that step
                                // sees the new double card value.
                                amountText = getDoubleCardData.amount
                                ensureLoginThenAward(3)
                            }
                        })
                }
            }
        })
        // Reloads the skin index and shows the sign award dialog with the amount. Its claim does
        // nothing further.
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                val busData = t.data.busData
                // canShowAd is cleared before the reload, as in the double card observer.
                canShowAd = false
                viewModel.loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog != null) {
                    if (OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                        OperationDoubleCardAwardDialog1.dialog?.dismiss()
                    }
                }
                OperationDoubleCardAwardDialog1.show(
                    requireContext(),
                    busData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        })
        // Registers UnclaimedRewardObserver for enterAsoEvent.
        viewModel.enterAsoEvent.observe(this, UnclaimedRewardObserver)
        // Reloads only while isPageVisible is true. isPendingAward is cleared in every case.
        viewModel.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<Any>>) {
                // A hidden page skips the reload, so this observer never changes the screen while
                // it is hidden.
                if (isPageVisible) {
                    viewModel.loadCashSkinIndex()
                }
                isPendingAward = false
            }
        })
        // Acts only when DoubleClick.isFastClick() returns true. Progress entries open the double
        // package screen; otherwise the big video loads by card id.
        viewModel.withdrawDoubleCardIndexEvent.observe(this,object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>>{
            override fun onChanged(t: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                // The click gate covers both branches.
                if (DoubleClick.isFastClick()) {
                    // A non-empty progress list opens the keep screen with the stored card id.
                    if (t.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate(
                            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                            cashIndexData?.double_card_id
                        )
                    } else {
                        // The `!!` throws if no cash index has been stored, and the id is
                        // converted with toInt.
                        viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                    }
                }
            }
        } )
        // A big video result only reloads the skin index.
        viewModel.bigVideoEvent.observe(this,object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>>{
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val busData = t.data.busData

                viewModel.loadCashSkinIndex()
            }
        } )
    }

    private var pendingCount2 : Int = 0

    private var sourceType = 0

    override fun initListener() {
    }

    /**
     * Only isFirstLoad is written. It picks which network a pre task tries first and gates the
     * cashIndexEvent observer.
     */
    fun setVisibleToUser(isVisibleToUser: Boolean) {
        isFirstLoad = isVisibleToUser
    }

    /**
     * The value is stored in cashRetryCount.
     */
    fun setTabPosition(tabPosition: Int) {
        cashRetryCount = tabPosition
    }

    /**
     * The value is stored in actionCount.
     */
    fun setScrollOffset(scrollOffset: Int) {
        actionCount = scrollOffset
    }

    /**
     * The value is stored in dyRefreshInterval.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        dyRefreshInterval = selectedIndex
    }

    /**
     * The value is stored in finished.
     */
    fun setHasShownDialog(hasShownDialog: Boolean) {
        finished = hasShownDialog
    }

    /**
     * The value is stored in pendingCount2.
     */
    fun setRetryCount(retryCount: Int) {
        pendingCount2 = retryCount
    }

    /**
     * The value is stored in bannerShown.
     */
    fun setLoading(loading: Boolean) {
        bannerShown = loading
    }

    /**
     * The value is stored in lastDyIndex.
     */
    fun setLoadedCount(loadedCount: Int) {
        lastDyIndex = loadedCount
    }

    /**
     * Passes the OAID to the SDK and uploads the current user's profile as JSON.
     */
    fun reportDeviceInfo() {
        // The OAID is set on the SDK before the profile upload.
        ZbSdk.getInstance().setOaid(DeviceIdUtils.getOaid())
        val json = JsonObject()
        json.addProperty("userid", TokenManager.getUseID())
        json.addProperty("name", TokenManager.getNickname())
        json.addProperty("head_img", TokenManager.getHeadimgurl())
        json.addProperty("oaid", DeviceIdUtils.getOaid())
        json.addProperty("openid", TokenManager.getOpenid())
        // The upload's callback is empty, so its result is not used.
        ZbSdk.getInstance().uploadUserInfo(json.toString()) { }
    }

    /**
     * Clearing the cache keeps findCachedView from returning views of the destroyed hierarchy once
     * a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Tells BaseMvvmFragment which view model to create with the factory below.
     */
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Builds the factory from the activity's Application, and the `!!` throws NullPointerException
     * if create returns null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(requireActivity().getApplication())!!
    }


}
