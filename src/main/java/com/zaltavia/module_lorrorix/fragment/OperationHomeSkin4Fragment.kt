/*
 * Drives a home screen that leads the user through reward dialogs, reward-video ads, sponsored ad
 * dialogs and third-party task offers. Server responses arrive as HomeViewModel LiveData events in
 * observeViewModel. handleSkinIndex, which the skin index observers call, picks a dialog by
 * pre-task action code, and handleCashStatus dispatches a cash index payload by its status. Each
 * dialog callback plays a video or sends a signed request before asking for the next index. Fields
 * such as autoRefresh, cashRewardEnabled, adEnabled, doubleCardPending and displayAmount carry
 * state between these asynchronous steps, so each one is set before the reload that reads it. Menu
 * taps bound by loadSkinHomeConfig go through handleJump.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.json.JsonUtils
import app.task.api.ZbSdk
import com.fendasz.moku.planet.entity.ApiDataCallBack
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
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import app.core.ad.reward.FloatingWindow4
import java.math.BigDecimal
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.core.ad.util.AdLogUtils
import ad.duoyou.DuoyouAdManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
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
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import app.runtime.AppConfig
import ad.duoyou.AdConfig
import com.base.ad.helper.AdManager
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import android.annotation.SuppressLint
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import io.reactivex.functions.Consumer
import com.zaltavia.utils.calendar.NotificationUtils
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import app.api.AppApi
import android.content.Context
import com.fendasz.moku.planet.entity.MokuOptions
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import ad.duoyou.ContactServiceManager
import ad.duoyou.VoiceRewardManager
import java.util.ArrayList
import android.widget.TextView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.widget.ImageView
import android.widget.LinearLayout
import com.zaltavia.frame.api.bean.SkinConfigData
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
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.UpdateDialog
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.entity.TaskList
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.Utils
import kotlin.random.Random

/**
 * The fragment gets HomeViewModel from getViewModelClass and HomeModelFactory. Many dialog flows
 * here end in viewModel.loadCashSkinIndex. Its response comes back through cashSkinIndexEvent and
 * re-enters handleSkinIndex, so the page moves forward one step for each index response rather
 * than following a fixed sequence.
 */
class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * 新人弹窗领取：未看过视频时先播放激励视频
     */
    class NewerDialogClickListener(val fragment: OperationHomeSkin4Fragment, val data: YwCashSkinIndexData) :
        OperationNewerDialog.OnClick {
        /**
         * The flag stored under key_operation_skin_newer_video picks the path. When it is true,
         * the newer dialog closes and the skin result dialog opens at once. When it is false, a
         * reward video must play first, and a rewarded close in NewerVideoAdCallback stores true
         * so later taps skip the video. showNewerDialog also stores true before it opens its
         * dialog.
         */
        override fun acquire() {
            // An absent key reads as false, so on a device with no saved value the first tap goes
            // through the video.
            val hasVideo = SPUtils.getInstance().get("key_operation_skin_newer_video", false)
            if (hasVideo) {
                // OperationNewerDialog keeps one static dialog reference that every caller shares.
                // The null and isShowing checks come before dismiss, so a dialog that was never
                // shown leaves the reference null and the dismiss is skipped.
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                // showSkinResultDialog runs loadAds and then opens the result dialog with this
                // listener's data. It does not use any newer skin index that may have arrived
                // after the newer dialog opened.
                fragment.showSkinResultDialog(data)
            } else {
                // Ref.BooleanRef is a mutable box, so this method and the callback object built
                // below share one flag. The reward callbacks write element and the close callbacks
                // read it. A new box is made on each tap, so one video's reward never carries over
                // to the next.
                val rewarded = Ref.BooleanRef()
                rewarded.element = false

                /* 展示加载框 */
                LoadingDialog.show(fragment.requireContext())
                /* 展示激励视频广告 */
                AdLoader(fragment.requireActivity()).apply {
                    // Both listeners are attached inside apply on the same AdLoader, and
                    // loadRewardVideo is called on the result of apply, so every listener is in
                    // place before loading begins.
                    setAdLoadListener(NewerVideoAdLoadListener())
                    setRewardVideoListener(NewerVideoAdCallback(this@NewerDialogClickListener, rewarded))
                }.loadRewardVideo()
            }
        }

        /**
         * 视频加载成功
         */
        class NewerVideoAdLoadListener : AdLoader.AdLoadListener {
            /**
             * slotId is read with !!, so a null slot id throws here. Each reported load passes the
             * fixed second argument 1, as the other load listeners in this fragment do.
             */
            override fun onLoad(slotId: String?) {
                ReportManager.reportAdRequest(slotId!!, 1)
            }
        }

        /**
         * One listener covers every ad network AdLoader may answer with. Each network has its own
         * show, reward, close, click and complete callbacks, and only the callbacks of the network
         * that serves the video fire. The listener holds the parent click listener to reach the
         * fragment and the data captured when the dialog was built.
         */
        class NewerVideoAdCallback(
            private val parent: NewerDialogClickListener,
            private val rewarded: Ref.BooleanRef
        ) : AdLoader.RewardVideoListener {
            /**
             * Show callbacks only cancel the loading dialog, because the video is now on screen.
             * They do not touch the reward flag.
             */
            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            /**
             * A rewarded close dismisses the newer dialog, stores key_operation_skin_newer_video
             * as true and opens the result dialog. An unrewarded close shows the finish-the-video
             * toast and leaves the newer dialog open, so the user can tap acquire again and get a
             * fresh video with a fresh flag.
             */
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    // The flag is written only on this rewarded path. onFail opens the result
                    // dialog without writing it, so after a failed load the next acquire still
                    // asks for a video.
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.showSkinResultDialog(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            /**
             * This is the same branch as onBaiduAdClose. The five close callbacks are identical,
             * so a change to the rewarded path has to be copied into each of them.
             */
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.showSkinResultDialog(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.showSkinResultDialog(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.showSkinResultDialog(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            /**
             * Sigmob's close callback is named onSigmobClose rather than onSigmobAdClose, but it
             * runs the same rewarded check.
             */
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.showSkinResultDialog(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            /**
             * Every click and complete callback in this listener is empty except
             * onCsjVideoComplete, which only cancels the loading dialog.
             */
            override fun onSigmobClick() {}
            override fun onSigmobComplete() {}
            override fun onBaiduVideoComplete() {}
            override fun onBaiduVideoClick() {}
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {}
            override fun onGdtVideoComplete() {}
            override fun onGdtVideoClick() {}
            override fun onKsVideoComplete() {}
            override fun onKsVideoClick() {}
            /**
             * A failed load skips the reward check. Loading is cancelled, the newer dialog is
             * dismissed and the result dialog is shown, so the user still reaches the result
             * without watching anything.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                parent.fragment.showSkinResultDialog(parent.data)
            }

            override fun onBaiduReward() {
                rewarded.element = true
            }

            /**
             * The Csj reward callback also cancels the loading dialog. The Baidu, Gdt and Ks
             * reward callbacks only set the flag.
             */
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded.element = true
            }

            override fun onGdtReward() {
                rewarded.element = true
            }

            override fun onKsReward() {
                rewarded.element = true
            }

            /**
             * rewarded.element takes Sigmob's own isReward value, so this callback can store false
             * as well as true. A null windRewardInfo reaches !! and throws.
             */
            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                rewarded.element = windRewardInfo?.isReward!!
            }
        }
    }

    /**
     * 视频加载成功
     */
    class AdLoadListener : AdLoader.AdLoadListener {
        /**
         * Reports each load by slot id. playRewardVideo registers this class through
         * setLoadListener. slotId must be non-null because of the !!.
         */
        override fun onLoad(slotId: String?) {
            ReportManager.reportAdRequest(slotId!!, 1)
        }
    }


    /**
     * 预提现任务奖励弹窗的刷新回调
     */
    class PreWithdrawTaskClickListener() : OperationPreWithdrawTaskAwardDialog.OnClick {
        /**
         * Posts event 17007. onEvent in this fragment answers that code by setting autoRefresh
         * from cashRewardEnabled and reloading the skin index.
         */
        override fun refresh() {
            EventBus.getDefault().post(EventMessage<Any>(17007))
        }

    }

    /**
     * 领取双加卡
     */
    class DoubleCardAwardClickListener() : OperationDoubleCardAwardDialog3.OnClick {
        /**
         * Posts event 17001, which onEvent answers with a plain skin index reload. The listener
         * holds no fragment reference, so it reaches the page only through the event bus.
         */
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }


    /**
     * 登录成功后保存令牌并打开发布页
     */
    class ZbLoginObserver : Observer<LoginZbData> {
        /**
         * The ZB token and user id are saved before the navigation call, so the page that opens
         * already finds them in TokenManager.
         */
        override fun onChanged(data: LoginZbData) {
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://publish.example/publish?a=1")
        }

        companion object {
            /**
             * One shared instance is passed to every observe call. It keeps no state, so sharing
             * it between fragment instances changes no behaviour.
             */
            val instance = ZbLoginObserver()
        }
    }




    class SkinAdLoadListener : AdLoader.AdLoadListener {
        /**
         * Used by showRewardDialog and AwardCheckSubscriber. It only reports the load, and each
         * flow handles failures in its own listener.
         */
        override fun onLoad(slotId: String?) {
            ReportManager.reportAdRequest(slotId!!, 1)
        }
    }


    /**
     * 随机打开一个 cpa 任务
     */
    class CpaTaskCallback(val mgList: Ref.ObjectRef<List<ClientSampleTaskData>>) : ApiDataCallBack<ClientSampleTaskDataList> {
        /**
         * Keeps only entries whose classify is "cpa", stores that filtered list in the shared Ref
         * and opens one of them at random. An empty response, a response with no cpa entry and
         * error() all show the same toast.
         */
        override fun success(code: Int, data: ClientSampleTaskDataList) {
            val l = data.list
            if (l.isNotEmpty()) {
                mgList.element = l.filter { it.classify == "cpa" }
                if (mgList.element!!.isNotEmpty()) {
                    // indices.random() picks a uniform index, for example one of 0, 1 or 2 for
                    // three cpa entries. The list was checked non-empty just above, so random()
                    // never meets an empty range.
                    val index = mgList.element!!.indices.random()
                    // cpl entries open the CPL detail screen by taskDataId with a null third
                    // argument. Other entries open the regular detail screen by taskType and
                    // taskDataId. Both use the activity that ActivityManager reports as current.
                    if (mgList.element!![index].cpl) {
                        MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), mgList.element!![index].taskDataId, null)
                    } else {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            mgList.element!![index].taskType, mgList.element!![index].taskDataId
                        )
                    }
                } else {
                    // The message is built from ReplaceLetterUtils pieces on every call. The same
                    // text is used on each no-task path of this callback.
                    ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
                }
            } else {
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        }

        override fun error(code: Int, message: String?) {
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    /**
     * 登录令牌回调
     */
    class LoginTokenCallback : ZbSdk.StringResultCallback {
        /**
         * The callback result becomes the ZB token. It is read with !!, so a null result throws
         * before anything is saved.
         */
        override fun onStringResult(result: String?) {
            Log.e("cj", "login token received")
            TokenManager.saveZBToken(result!!)
            // The navigation config JSON held by ConfigManager is parsed into NavigationData.Item
            // entries again on each callback.
            val list = JsonUtils.parseList(
                ConfigManager.config_navigation,
                NavigationData.Item::class.java
            )
            // boo ends true when any item has master_id 85. The loop goes on after a match, which
            // does not change the result.
            var boo = false
            for (data in list) {
                if (data.master_id == 85) {
                    boo = true
                }
            }
            // When such an item exists, the current activity is finished and event 6014 is posted.
            // Otherwise SearchTogetherActivity is opened.
            if (boo) {
                ActivityManager.getInstance().finishActivity()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }

        companion object {
            /**
             * A shared instance. Like ZbLoginObserver it has no fields, so one object serves every
             * login.
             */
            val instance = LoginTokenCallback()
        }
    }


    /**
     * 用皮肤令牌签名后领取福利奖励
     */
    class SkinTokenAwardSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        /**
         * Uses the same two-round SHA-256 derivation as requestSkinAward. The 40-character result
         * goes into the fourth argument of WelfareNewAwardReq, and the other arguments are fixed
         * values passed as they stand.
         */
        override fun onNext(t: RespDTO<SkinTokenData>) {
            val sb1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
            val sb12 = sb1.substring(10, 40)
            val sb2 = MD5Coder.getSHA256StrJava(sb12)
            val sb22 = sb2.substring(10, 50)
            val publishData = WelfareNewAwardReq("6", "1", "", sb22, 0, 0)
            val paramStr = RetrofitManager.getInstance().getParams(publishData)

            // The body and the sign come from the same paramStr. The sign is the MD5 of paramStr
            // with its decimal length appended, so a 25-character string is hashed as paramStr
            // followed by "25".
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramStr)
            val sign = MD5Coder.encode(paramStr + paramStr.length)

            // The award request is built inside onNext, after the token response, so the two
            // requests always run in that order.
            RetrofitManager
                .getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getWelfareAdAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAwardSubscriber())
        }

        class WelfareAwardSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Only coin_status -3 and -1 produce a toast. Any other value, success included,
                // shows nothing and starts no reload from here.
                when (t.data.busData.coin_status) {
                    -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    -1 -> ToastUtil.showToast("未配置")
                }
            }
        }
    }

    /**
     * This is an inner class, so its callbacks can call the fragment's loadAds,
     * showNewerResultDialog and requireContext directly. It is built with the cash index data of
     * the response that opened the newer dialog. Every acquire starts a new video, and no stored
     * flag lets the user skip it.
     */
    inner class NewerTaskDialogListener(private val cashIndexData: YwCashIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            // Each network's show callback, and onFail, cancels this loading dialog. Some complete
            // callbacks leave it alone.
            LoadingDialog.show(requireContext())
            // A new FloatingWindow4 is made on each acquire, and both listeners are set before
            // load(). Callbacks for an earlier window go to that window's own listener and never
            // change this listener's flag.
            val floatingWindow4 = FloatingWindow4(requireActivity())
            // AdLoadListener here resolves to the inner class declared in this listener, not to
            // the fragment's nested class of the same name. Only the inner one implements
            // FloatingWindow4.AdLoadListener.
            floatingWindow4.setAdLoadListener(AdLoadListener())
            floatingWindow4.setRewardVideoListener(RewardVideoListener())
            floatingWindow4.load()
        }

        inner class RewardVideoListener : FloatingWindow4.RewardVideoListener {

            /**
             * This flag is set by the reward callbacks and read by the close callbacks. acquire()
             * builds a new listener for every video, so a reward from an earlier video never
             * carries over.
             */
            private var isReward = false

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            /**
             * Only the Csj complete callback cancels the loading dialog. The Gdt, Ks and Baidu
             * complete callbacks are empty.
             */
            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            /**
             * A failed load ends the flow the same way a rewarded close does. The dialog is
             * dismissed and the screen refreshes from the cashIndexData captured when the listener
             * was built.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                OperationNewerDialog.dialog?.takeIf {
                    it.isShowing
                }?.dismiss()
                loadAds()
                showNewerResultDialog(cashIndexData)
            }

            /**
             * Reward callbacks only set the flag. Dismissing the dialog and refreshing wait for
             * the close callback.
             */
            override fun onGdtReward() {
                isReward = true
            }

            override fun onBaiduVideoClick() {
            }

            override fun onCsjVideoClick() {
            }

            override fun onGdtVideoClick() {
            }

            override fun onKsVideoClick() {
            }

            /**
             * Only a rewarded close dismisses the newer dialog and refreshes. Otherwise the toast
             * is shown and the dialog stays open so the user can try again. Every network's close
             * callback repeats this same branch.
             */
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    loadAds()
                    showNewerResultDialog(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    loadAds()
                    showNewerResultDialog(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    loadAds()
                    showNewerResultDialog(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    loadAds()
                    showNewerResultDialog(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isReward) {
                    OperationNewerDialog.dialog?.takeIf {
                        it.isShowing
                    }?.dismiss()
                    loadAds()
                    showNewerResultDialog(cashIndexData)
                } else ToastUtil.showToast("完整看完视频后即可领取！")
            }

            /**
             * The Csj reward also cancels the loading dialog, unlike the Gdt, Ks and Baidu reward
             * callbacks.
             */
            override fun onCsjReward() {
                LoadingDialog.cancel()
                isReward = true
            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // isReward takes Sigmob's own flag rather than plain true, so this callback can
                // leave it false. A null rewardInfo throws instead of leaving isReward unchanged.
                isReward = rewardInfo?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobComplete() {
            }

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {
            }

        }

        inner class AdLoadListener : FloatingWindow4.AdLoadListener {
            override fun onLoad(adId: String?) {
                // Every ad load is reported under the id FloatingWindow4 passes in.
                ReportManager.reportAdRequest(adId!!, 1)
            }
        }
    }

    inner class TaskDataSubscriber(private val taskType: Int) : BaseObserver<DyTaskData>() {

        /**
         * An empty data list shows a toast. Otherwise tasks with attending == 1 are gathered. If
         * any exist they are shown as a list. Only when none exist is one random task offered,
         * with prices worked out from taskType.
         */
        override fun onNext(data: DyTaskData) {
            if (data.data.isEmpty()) {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            } else {
                val array = data.data
                // A fresh list collects the attending entries, and the list dialog receives this
                // copy rather than data.data.
                val arrayList = mutableListOf<DyTaskData.BusData>()
                // Tasks with attending == 1 take priority. If any exist, the list dialog is shown
                // and no random offer is made.
                for (x in array) if (x.attending == 1) arrayList.add(x)
                if (arrayList.isNotEmpty()) {
                    // The dialog reference is held on the class and shared, so the open one is
                    // dismissed first to avoid stacking two.
                    if (OperationGetTaskIngDialog1.dialog?.isShowing == true)
                        OperationGetTaskIngDialog1.dialog?.dismiss()
                    OperationGetTaskIngDialog1.show(
                        requireContext(),
                        TaskListDialogListener(arrayList)
                    )
                } else {
                    // This is safe to index because the isEmpty check above guarantees at least
                    // one entry.
                    val busData = data.data[(data.data.indices).random()]
                    if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                    // price1 and price2 are vals, so every when branch must assign each of them
                    // exactly once. priceDiff and the two tips start empty for the branches that
                    // leave them unset.
                    val price1: String
                    val price2: String
                    var priceDiff = ""
                    var tipsTitle = ""
                    var tipsDesc = ""
                    when (taskType) {
                        0, 4 -> {
                            price1 = busData.first_trial.member_income_desc
                            price2 = busData.first_trial.member_income_desc
                            // price1 and price2 read the same field, so the difference is zero at
                            // that field's scale. For example, "1.50" gives "0.00". BigDecimal
                            // throws NumberFormatException if member_income_desc is not numeric.
                            priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                        1 -> {
                            // displayAmount is set by handleCashStatus or by a dialog callback
                            // before ensureZbTokenAndRun(1) starts this flow. It must hold a
                            // decimal string by this point, or the BigDecimal constructor throws.
                            price1 = displayAmount
                            price2 = busData.first_trial.member_income_desc
                            // For example, a keyword of "5" and an income of "1.5" give "3.5".
                            priceDiff = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            // The tips strings are built from ReplaceLetterUtils pieces. They
                            // reach only YwCplTaskTipsDialog, through TaskDialogClickListener.
                            tipsTitle = "今日${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}"
                            tipsDesc = "新用户补贴"
                        }
                        3 -> {
                            // price1 is the keyword plus the income. For example, "2" + "1.5"
                            // gives "3.5", and priceDiff is the keyword itself, "2".
                            price1 = BigDecimal(displayAmount).add(
                                BigDecimal(busData.first_trial.member_income_desc)
                            ).toString()
                            price2 = busData.first_trial.member_income_desc
                            priceDiff = displayAmount
                            tipsTitle = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                                "jl_l"
                            )
                            tipsDesc = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")}"
                        }
                        else -> {
                            // Other task types get empty prices, and priceDiff and the tips stay
                            // empty.
                            price1 = ""
                            price2 = ""
                        }
                    }
                    // price1 fills both amount arguments of the offer dialog, while price2 and
                    // priceDiff reach only the tips dialog. The fixed 3 and true are passed as
                    // they stand, as TaskListObserver also does.
                    OperationGetTaskDialog.show(
                        requireContext(),
                        taskType,
                        3,
                        busData.product_icon,
                        busData.title,
                        price1,
                        price1,
                        true,
                        TaskDialogClickListener(busData, price1, price2, priceDiff, tipsTitle, tipsDesc)
                    )
                }
            }
        }

        /**
         * A failed request shows the same message as an empty task list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        inner class TaskListDialogListener(private val list: List<DyTaskData.BusData>) :
            OperationGetTaskIngDialog1.OnClick {

            /**
             * The fragment keeps one YwDyTaskAdapter. Each load attaches it to the dialog's
             * RecyclerView and replaces its contents with the attending tasks.
             */
            override fun loadData(view: RecyclerView) {
                view.adapter = dyTaskAdapter
                dyTaskAdapter.setList(list)
            }

            /**
             * Refresh goes through requestRecommendListAlt. Its TaskListObserver keeps only tasks
             * with attending == 0 and offers one at random, so a refresh moves from this list view
             * to a single offer.
             */
            override fun refresh() {
                requestRecommendListAlt(taskType)
            }

        }

        /**
         * Holds the chosen task and its computed prices, so the tips dialog can open later with
         * the same values. taskType is read from the enclosing TaskDataSubscriber.
         */
        inner class TaskDialogClickListener(
            private val data: DyTaskData.BusData,
            private val price1: String,
            private val price2: String,
            private val priceDiff: String,
            private val tipsTitle: String,
            private val tipsDesc: String
        ) :
            OperationGetTaskDialog.OnClick {
            override fun acquire() {
                // Types 0 and 4 jump straight to the ad detail. Every other type first shows the
                // tips dialog, and its onclick performs the same jump.
                if (taskType == 0||taskType == 4) {
                    if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                    // The jump passes TokenManager.useID as the user id together with the task's
                    // advert_id.
                    DyAdApi.getDyAdApi().jumpAdDetail(
                        requireContext(),
                        TokenManager.useID.toString(),
                        data.advert_id
                    )
                } else {
                    if (YwCplTaskTipsDialog.dialog?.isShowing == true) YwCplTaskTipsDialog.dialog?.dismiss()
                    YwCplTaskTipsDialog.show(
                        requireContext(),
                        price1,
                        price2,
                        priceDiff,
                        tipsTitle,
                        tipsDesc,
                        TaskTipsAdListener()
                    )
                }
            }

            override fun exchange() {
                if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                // The current offer is closed before a new recommendation request replaces it.
                requestRecommendList(taskType)
            }

            inner class TaskTipsAdListener : YwCplTaskTipsDialog.MoguTipsDialog {
                /**
                 * No banner is added. The FrameLayout the dialog passes in is left as the dialog
                 * built it.
                 */
                override fun getBanner(view: FrameLayout) {
                }

                override fun onclick() {
                    if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
                    DyAdApi.getDyAdApi().jumpAdDetail(
                        requireContext(),
                        TokenManager.useID.toString(),
                        data.advert_id
                    )
                }

            }

        }

    }


    /**
     * This does the same jump as TaskTipsAdListener but takes the advert id directly, so it needs
     * no BusData.
     */
    inner class TaskTipsAdListenerB(
        private val mAdvertId: String
    ) :
        YwCplTaskTipsDialog.MoguTipsDialog {
        override fun getBanner(view: FrameLayout) {
        }

        override fun onclick() {
            if (OperationGetTaskDialog.dialog?.isShowing == true) OperationGetTaskDialog.dialog?.dismiss()
            DyAdApi.getDyAdApi().jumpAdDetail(
                requireContext(),
                TokenManager.useID.toString(),
                mAdvertId
            )
        }

    }

    companion object {

        @JvmStatic
        fun newInstance(): OperationHomeSkin4Fragment {
            return OperationHomeSkin4Fragment()
        }
        @JvmField
        var pageSize = 30
        fun setPageSize(pageSize: Int) {
            // Companion.pageSize is qualified because the parameter of the same name shadows the
            // property.
            Companion.pageSize = pageSize
        }

        fun getPageSize(): Int {
            return pageSize
        }
        // Shared by all instances of this fragment
        var count = 0
        /**
         * Companion var: one value shared by every instance of this fragment and writable from
         * anywhere.
         */
        var PAGE_SIZE = 30
        /**
         * This sits in the companion, so one value is shared by every instance of this fragment.
         */
        private var currentPageSize: Int = 8
    }

    private var jsonStr: String = ""

    private var disposable: Disposable? = null

    /**
     * Set to 1 by playRewardVideo and by setPage, before a list reload or a big-video load.
     */
    private var page: Int = 1

    private var isRefreshing = false

    /**
     * Set to true only by a rewarded close in playRewardVideo. Every scanOrderEvent clears it.
     */
    private var bonusShown = false

    private var countdownSeconds = 0

    /**
     * One adapter serves every task-list dialog. TaskListDialogListener replaces its list each
     * time a dialog loads.
     */
    private var dyTaskAdapter = YwDyTaskAdapter(arrayListOf())

    private var pageLimit: Int = 10

    private var firstView: View? = null

    private var floatingWindow: FloatingWindow1? = null

    private var contentView: View? = null

    private var scrollDistance = 0

    private var itemPosition = 0

    private var isFirstLoad = true

    private var clickCount = 0

    private var rewardCount = 0

    private var isLoading = false

    private var svgaParser: SVGAParser? = null

    /**
     * Holds the last cash index payload and is replaced on every cashIndexEvent. Statuses 7, 8 and
     * 102, the bigger_type 3 tap and withdrawDoubleCardIndexEvent read double_card_amount or
     * double_card_id from this field rather than from the data they were given.
     */
    private var cashIndexData: YwCashIndexData? = null

    private var cashSkinIndexData: YwCashSkinIndexData? = null

    private var isAdShowing = false

    private var canLoadMore = true

    private var isVideoPlaying = false

    private var isDialogShown = false

    private var isFirstResume = true

    private var hasSigned = false

    private var isPaused = false

    private var dyPage = 1

    private var isTaskFinished = false

    private var withdrawCount = 0

    private var videoCount = 0

    private var animDuration = 800L

    private var scrollState = 0

    private var adContainer: ViewGroup? = null

    private var fastAwardAdapter = OperationFastAwardSkinAdapter(arrayListOf())

    private var canShowSign = true

    private var canShowVideo = true

    private var canShowTask = true

    private var canShowWithdraw = true

    private var maxRetryCount = 3

    private var videoLimit = 10

    private var taskLimit = 5

    private var signLimit = 5

    private var taskProgress = 0

    private var videoProgress = 0

    private var signProgress = 0

    private var gameProgress = 0

    private var readProgress = 0

    private var shareProgress = 0

    private var inviteProgress = 0

    private var newsProgress = 0

    private var drawProgress = 0

    private var dramaProgress = 0

    private var withdrawProgress = 0

    val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    /**
     * Requested through RxPermissions when the user asks for a reminder in the status 101 dialog.
     * The calendar reminder is written only if the request is granted.
     */
    val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    /**
     * Requested before the reminder notification in both result dialogs, and reused as
     * requiredPermissions by the jump 54 steps.
     */
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * 请求推荐任务列表
     */
    private fun requestRecommendList(type: Int) {
        // This map only feeds the signature. getDyRecommendList receives the same values again as
        // separate arguments, so the map and the arguments must stay in step.
        val params = HashMap<String, String>()
        // Device ids go into a JSON object under the keys "1" and "7". Its string form is used
        // both in the signed map and in the request, so the signature covers the exact string that
        // is sent.
        val deviceIdJson = JSONObject().apply {
            put("1", DeviceIdUtils.getDeviceId())
            put("7", DeviceIdUtils.getOaid())
        }
        params["device_ids"] = deviceIdJson.toString()
        params["device_type"] = "2"
        params["media_id"] = DuoyouAdManager.getDuoyouAppId()
        params["user_id"] = TokenManager.getUseID().toString()
        // The signature covers the four map entries and uses the secret from DuoyouAdManager. The
        // fixed values 1 and 10 passed below are not in the map.
        val sign = MD5Coder.generateSignature(params, DuoyouAdManager.getDuoyouAppSecret())
        // The fixed values 1 and 10 are sent on every call. TaskDataSubscriber gets the caller's
        // type so it can price the offer.
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                deviceIdJson.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataSubscriber(type))
    }

    /**
     * 请求推荐任务列表
     */
    private fun requestRecommendListAlt(type: Int) {
        // Sends the same signed request as requestRecommendList, built the same way. Only the
        // subscriber differs: TaskListObserver offers a random task with attending == 0 instead of
        // listing the attending ones.
        val params = HashMap<String, String>()
        val deviceIdJson = JSONObject().apply {
            put("1", DeviceIdUtils.getDeviceId())
            put("7", DeviceIdUtils.getOaid())
        }
        params["device_ids"] = deviceIdJson.toString()
        params["device_type"] = "2"
        params["media_id"] = DuoyouAdManager.getDuoyouAppId()
        params["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(params, DuoyouAdManager.getDuoyouAppSecret())
        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                deviceIdJson.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskListObserver(this , type))
    }

    /**
     * 加载广点通广告
     * type 为 1 时加载失败会改用穿山甲广告, 否则直接完成前置任务
     */
    private fun loadGdtAd(type: Int,
                            wait: YwCashSkinIndexData.Wait_get) {
        // 加载广告
        val spUtils = SPUtils.getInstance()
        // The ad config JSON is cached under ad_express_dialog_new. With an empty string the
        // method does nothing at all: no ad, no fallback and no pre-task completion.
        val adConfig2Data = spUtils.get("ad_express_dialog_new", "")
        var codeid = ""
        if (adConfig2Data != null) {
            if (adConfig2Data.isNotEmpty()) {
                val data = JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
                val styles = data.getStyles()
                var list: ArrayList<AdConfig2Data.Ads>? = null
                if (styles != null) {
                    // If several styles carry style_id "40", the last one's ads list wins.
                    // getAds() is read with !!.
                    for (i in styles.indices) {
                        if (styles[i].getStyle_id() == "40") {
                            list = styles[i].getAds()!!
                        }
                    }
                }
                if (list != null) {
                    // codeid takes the code of the last ad whose ad_id is "2". When none matches
                    // it stays empty, and NativeUnifiedAD is built with an empty code id.
                    for (ads in list) {
                        if (ads.getAd_id() == "2") {
                            codeid = ads.getCode()!!
                        }
                    }
                    //设置广告
                    val adNativeLoader = NativeUnifiedAD(requireContext(), codeid,
                        object : NativeADUnifiedListener{
                            // Picks the first ad whose isAppAd is false and shows it in the Gdt
                            // Ddz dialog for this pre-task. With no match, type 1 falls to
                            // loadCsjAd(2, ...) and any other type goes to completePreTask.
                            override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                                var data: NativeUnifiedADData? = null
                                var isHas = false
                                for (i in adList.indices) {
                                    data = adList[i]
                                    // data ends as the matched ad because the loop breaks on the
                                    // match. Without a match it holds the last ad, which is then
                                    // not used.
                                    Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                                    Log.e("XXXXXXXXXXgdt", data.title)

                                    if (!data.isAppAd) {
                                        isHas  = true
                                        break
                                    }
                                }
                                if (isHas) {
                                    LoadingDialog.cancel()
                                    if (OperationGdtDdzDialog.getDialog() != null && OperationGdtDdzDialog.getDialog()!!.isShowing) {
                                        OperationGdtDdzDialog.getDialog()?.dismiss()
                                    }
                                    OperationGdtDdzDialog.show(requireContext(), wait, data!!)
                                    // visible records which network's dialog is on screen. This
                                    // path sets it to true after a Gdt dialog opens, and the Csj
                                    // paths set it to false.
                                    this@OperationHomeSkin4Fragment.setVisible(true)
                                } else if (type == 1) {
                                    // With type 2, the Csj loader completes the pre-task on a load
                                    // error instead of calling back here. A Csj response with no
                                    // usable ad still calls loadGdtAd(2, ...), which then
                                    // completes the pre-task.
                                    loadCsjAd(2, wait)
                                } else {
                                    completePreTask(wait)
                                }
                            }

                            // On no fill, type 1 tries the Csj feed. Any other type sends the
                            // completion request inline, which is the same request completePreTask
                            // builds.
                            override fun onNoAD(error: AdError) {
                                Log.e(
                                    "XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                                if (type == 1) {
                                    loadCsjAd(2, wait)
                                } else {
                                    // wait.id is converted with toInt(), so a non-numeric or
                                    // out-of-range id throws NumberFormatException before anything
                                    // is sent.
                                    val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                    val sign = MD5Coder.encode(content + content.length)
                                    RetrofitManager.getInstance()
                                        .getmRetrofit().create(CommonService::class.java)
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                // autoRefresh is set true before the reload, so when
                                                // the index returns, handleSkinIndex acts on the
                                                // next waiting pre-task instead of only showing the
                                                // svg.
                                                setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                                getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                            }
                                        })
                                }
                            }
                        })
                    // Asks for 10 ads in one load, and onADLoaded then chooses among them.
                    adNativeLoader.loadData(10)
                } else {
                    // When the config has no style 40, the same branches run as for a failed load.
                    if (type == 1) {
                        loadCsjAd(2, wait)
                    } else {
                        val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                     setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                     getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * 加载穿山甲广告
     * type 为 1 时加载失败会改用广点通广告, 否则直接完成前置任务
     */
    private fun loadCsjAd(type: Int,
                            wait: YwCashSkinIndexData.Wait_get) {
        // 加载广告
        val spUtils = SPUtils.getInstance()
        // Mirror of loadGdtAd for the Csj feed. The code id comes from the ad with ad_id "1" in
        // style 40, and an empty config again does nothing.
        val adConfig2Data = spUtils.get("ad_express_dialog_new", "")
        var codeid = ""
        if (adConfig2Data != null) {
            if (adConfig2Data.isNotEmpty()) {
                val data = JsonUtils.fromJson(adConfig2Data, AdConfig2Data.BusData::class.java)
                val styles = data.getStyles()
                var list: ArrayList<AdConfig2Data.Ads>? = null
                if (styles != null) {
                    for (i in styles.indices) {
                        if (styles[i].getStyle_id() == "40") {
                            list = styles[i].getAds()!!
                        }
                    }
                }
                if (list != null) {
                    for (ads in list) {
                        if (ads.getAd_id() == "1") {
                            codeid = ads.getCode()!!
                        }
                    }
                    // Without an AdManager, or without a native loader from it, no ad loads, and
                    // neither the fallback nor the completion runs.
                    val adManager = AdLogUtils.AdManagerHolder.get()
                    if (adManager != null) {
                        val mTTAdNative = adManager.createAdNative(requireContext())
                        if (mTTAdNative != null) {
                            //设置广告
                            mTTAdNative.loadFeedAd(
                                AdSlot.Builder()
                                    .setCodeId(codeid)
                                    .setImageAcceptedSize(640, 320)
                                    .setAdCount(3)
                                    .build(), object : TTAdNative.FeedAdListener {
                                    // message is logged with !!, so a null message throws before
                                    // the branch runs. Type 1 falls to loadGdtAd(2, ...), and any
                                    // other type completes the pre-task inline.
                                    override fun onError(code: Int, message: String?) {
                                        Log.e("onADLoadErrorcsj--->", code.toString())
                                        Log.e("onADLoadErrorcsj--->", message!!)
                                        if (type == 1) {
                                            loadGdtAd(2, wait)
                                        } else {
                                            val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                            val sign = MD5Coder.encode(content + content.length)
                                            RetrofitManager.getInstance()
                                                .getmRetrofit().create(CommonService::class.java)
                                                .getCompletePreTask(sign, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object :
                                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                        setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                                        getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                                    }
                                                })
                                        }
                                    }

                                    // Takes the first ad whose interactionType is not 4 and shows
                                    // it in the Csj Ddz dialog. With no such ad it calls
                                    // loadGdtAd(2, ...) whatever type this call had. An empty list
                                    // does nothing.
                                    override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                                        if (ads.isNotEmpty()) {
                                            var ad: TTFeedAd? = null
                                            var isHas = false
                                            for (mad in ads) {
                                                if (mad.interactionType != 4) {
                                                    ad = mad
                                                    isHas = true
                                                    break
                                                }
                                            }
                                            if (isHas) {
                                                LoadingDialog.cancel()
                                                if (OperationCsjDdzDialog.getDialog() != null && OperationCsjDdzDialog.getDialog()!!.isShowing) {
                                                    OperationCsjDdzDialog.getDialog()?.dismiss()
                                                }
                                                OperationCsjDdzDialog.show(requireContext(), wait, ad!!)
                                                // false marks a Csj dialog as the one on screen. The
                                                // Gdt paths set true.
                                                this@OperationHomeSkin4Fragment.setVisible(false)
                                            } else {
                                                loadGdtAd(2, wait)
                                            }
                                        }
                                    }
                                })
                        }
                    }
                } else {
                    // When the config has no style 40, type 1 tries Gdt and other types complete
                    // the pre-task.
                    if (type == 1) {
                        loadGdtAd(2, wait)
                    } else {
                        val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        val sign = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit().create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                    getViewModel(this@OperationHomeSkin4Fragment).loadCashSkinIndex()
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Points at the same array object as storagePermissions. Each jump 54 step spreads it into
     * RxPermissions.request.
     */
    private val requiredPermissions: Array<String> = storagePermissions

    /**
     * Holds the last skin index payload, stored on every cashSkinIndexEvent before the payload is
     * handled. The really-award dialog's acquire reruns handleSkinIndex with it.
     */
    private var skinIndexData: YwCashSkinIndexData? = null


    private var isShowTip = false

    private var coinCount = 0

    private var adIndex = 0


    private var adBatchSize = 0

    private var minItems = 0

    private var minAdCount = 0

    private var isShowBanner = false

    private var scrollOffset = 0

    private var hasMore = false

    private var hasPendingCash = false

    private var leftMargin = 0

    private var itemSpacingA = 0

    private var itemSpacingC = 0

    private var itemSpacingD = 0

    private var isRequesting = false

    /**
     * Decides whether handleSkinIndex acts on a waiting pre-task and whether scanOrderEvent
     * reloads. Callbacks set it true right before a reload, and handleSkinIndex then sets it back
     * from cashRewardEnabled.
     */
    private var autoRefresh = true

    /**
     * Goes from 0 to 1 on the first skin index response and is never incremented again, so it
     * records whether that first response has been seen.
     */
    private var autoGetCount = 0

    private var isDoubleCardShown = false

    /**
     * Follows task_auto_get on every skin index response. A tap on the svg animation forces it to
     * true before a reload.
     */
    private var cashRewardEnabled = false

    private var autoGetLimit = 0

    private var cashBonusCount = 0

    /**
     * Counts resumes. onFragmentResume treats 0 as the first one.
     */
    private var dayCount = 0

    /**
     * Decides whether cashIndexEvent shows its dialogs. doubleCardEvent, bigSignVideoEvent and the
     * withdraw video callbacks clear it, and each cash index response sets it back to true.
     */
    private var adEnabled = true

    private var pendingCount = 0

    /**
     * Set by event 17003 and read by handleSkinIndex, which clears it once used. handleCashStatus
     * also clears it at its end.
     */
    private var doubleCardPending = false


    /**
     * Each call builds a new DialogNativeExpressManager on the current activity. Both listeners
     * are set before load, which fills the two pairs of containers the dialog handed over.
     */
    private fun initNativeExpressManager(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCs: FrameLayout,
        flContainerCs: FrameLayout
    ) {
        val manager = DialogNativeExpressManager(
            ActivityManager.getInstance().currentActivity()
        )
        manager.setLoadListener(NativeExpressLoadListener())
        manager.setAdListener(NativeExpressAdListener())
        manager.load(flLayout, flContainer, flLayoutCs, flContainerCs)
    }

    /**
     * Stores key_operation_skin_newer_video as true first, so NewerDialogClickListener would skip
     * its video later. Closing the dialog reloads the skin index with autoRefresh on. Opening it
     * starts the Csj-first ad chain for a waiting pre-task.
     */
    private fun showNewerDialog(skinX: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        val newerDialog = OperationNewerDialog.getDialog()
        if (newerDialog != null && newerDialog.isShowing) {
            OperationNewerDialog.getDialog()?.dismiss()
        }
        // The dialog shows max_cash_bonus from the skin index.
        OperationNewerDialog.show(requireContext(), skinX.max_cash_bonus, object :
            OperationNewerDialog.OnDialogClickListener {
            override fun onCloseClick() {
                setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                viewModel.loadCashSkinIndex()
            }

            override fun onOpenClick() {
                // new_wait_get is read with !! and indexed by adIndex, which starts at 0, so a
                // null or empty list throws here. loadCsjFeedAd(1, ...) falls back to Gdt before
                // it completes the pre-task.
                loadCsjFeedAd(1, skinX.new_wait_get!![adIndex])
            }

        })
    }

    // Loads a GDT app ad; on failure falls back to CSJ on the first attempt, else completes the task.
    private fun loadGdtData(adId: Int, wait_get_i: YwCashSkinIndexData.Wait_get) {
        // adView1 ends up holding the code of the last ad whose ad_id is "2" in style 40, or stays
        // empty when there is none.
        var adView1: String = ""
        val s: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // An empty or absent config returns at once, with no fallback and no pre-task completion.
        if (s.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java)
        val styles = busData.styles
        var adB: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in 0 until styles.size) {
                if (styles[i].style_id == "40") {
                    adB = styles[i].ads!!
                }
            }
        }
        if (adB != null) {
            adB.forEach {
                if (it.ad_id == "2") {
                    adView1 = it.code!!
                }
            }
            val nativeDataAd =
                NativeUnifiedAD(requireContext(), adView1, object : NativeADUnifiedListener {
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                        var varA = false
                        var itemA: NativeUnifiedADData? = null
                        // Unlike loadGdtAd, this method wants app ads. It keeps only isAppAd
                        // entries whose appMiitInfo appName is not an installed app's name. For
                        // example, an ad whose app name matches an app already on the device is
                        // dropped, and the next ad is considered.
                        var videoView =
                            p0.filter { it.isAppAd }
                        videoView =
                            videoView.filter {
                                // getAllAppName is called again for every candidate ad inside the
                                // filter.
                                !AppInfoUtils.getAllAppName(
                                    requireContext()
                                )
                                    .contains(
                                        it.appMiitInfo.appName
                                    )
                            }
                        if (!videoView.isNullOrEmpty()) {
                            label@ for (item in videoView) {
                                Log.e("XXXXXXXXXXgdt", item.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", item.title)
                                // Every remaining item already passed the isAppAd filter, so this
                                // check holds for the first one and the loop stops there.
                                if (item.isAppAd) {
                                    itemA = item
                                    varA = true
                                    break@label
                                }
                            }
                        }
                        if (varA) {
                            LoadingDialog.cancel()

                            val gdtDialog = OperationGdtJszDialog.getDialog()
                            if (gdtDialog != null && gdtDialog.isShowing) {
                                OperationGdtJszDialog.getDialog()?.dismiss()
                            }
                            OperationGdtJszDialog.show(
                                requireContext(),
                                wait_get_i,
                                itemA!!
                            )
                            // Marks a Gdt dialog as the one on screen, as loadGdtAd does.
                            setVisible(true)
                        } else if (adId == 1) {
                            // adId 1 is the first attempt. A 2 means this call is already a
                            // fallback, so it completes the pre-task instead.
                            loadCsjFeedAd(2, wait_get_i)
                        } else {
                            completePreTask(wait_get_i)
                        }

                    }

                    override fun onNoAD(p0: AdError) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg
                        )
                        if (adId == 1) {
                            loadCsjFeedAd(2, wait_get_i)
                        } else {
                            val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
                            val params = RetrofitManager.getInstance().getParams(preTaskReq)
                            val requestBody: RequestBody =
                                RequestBody.create(
                                    MediaType.get(
                                        RetrofitManager.JsonMediaType
                                    ),
                                    params
                                )
                            val sign = MD5Coder.encode(params + params.length)
                            val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                                CommonService::class.java
                            )
                            mRetrofit.getCompletePreTask(sign, requestBody).compose(
                                RxAdapter
                                    .schedulersTransformer()
                            )
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }

                })
            nativeDataAd.loadData(10)
        } else if (adId == 1) {
            loadCsjFeedAd(2, wait_get_i)
        } else {
            val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
            val params = RetrofitManager.getInstance().getParams(preTaskReq)
            val requestBody: RequestBody =
                RequestBody.create(
                    MediaType.get(
                        RetrofitManager.JsonMediaType
                    ),
                    params
                )
            val sign = MD5Coder.encode(params + params.length)
            val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                CommonService::class.java
            )
            mRetrofit.getCompletePreTask(sign, requestBody).compose(
                RxAdapter
                    .schedulersTransformer()
            )
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }

    // Loads a CSJ feed ad; on failure falls back to GDT on the first attempt, else completes the task.
    private fun loadCsjFeedAd(adId: Int, wait_get_i: YwCashSkinIndexData.Wait_get) {
        // Keeps feed ads whose title is not an installed app's name, then wants interactionType 4.
        // That is the opposite choice from loadCsjAd, which skips 4.
        var adView1: String = ""
        val s: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (s.isNullOrEmpty()) {
            return
        }
        val busData = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java)
        val styles = busData.styles
        var adB: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in 0 until styles.size) {
                if (styles[i].style_id == "40") {
                    adB = styles[i].ads!!
                }
            }
        }
        if (adB != null) {
            adB.forEach {
                if (it.ad_id == "1") {
                    adView1 = it.code!!
                }
            }

            val adManager =
                AdLogUtils.AdManagerHolder.getAdManager()
            // Without an AdManager nothing loads, and a null native loader skips loadFeedAd
            // through the ?. call. Neither case falls back or completes the pre-task.
            if (adManager != null) {
                val mTTAdNative = adManager.createAdNative(requireContext())
                mTTAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(adView1)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            // message is logged with !!, so a null message throws before the
                            // branch runs.
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if (adId == 1) {
                                loadGdtData(2, wait_get_i)
                            } else {
                                val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
                                val params = RetrofitManager.getInstance().getParams(preTaskReq)
                                val requestBody: RequestBody =
                                    RequestBody.create(
                                        MediaType.get(
                                            RetrofitManager.JsonMediaType
                                        ),
                                        params
                                    )
                                val sign = MD5Coder.encode(params + params.length)
                                val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                                    CommonService::class.java
                                )
                                mRetrofit.getCompletePreTask(sign, requestBody).compose(
                                    RxAdapter
                                        .schedulersTransformer()
                                )
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {

                                            setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                                            viewModel.loadCashSkinIndex()

                                        }
                                    })
                            }
                        }

                        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                            var dList = ads
                            // Each feed ad's title is compared with the installed app names, and a
                            // match drops that ad.
                            dList =
                                dList.filter {
                                    !AppInfoUtils.getAllAppName(
                                        requireContext()
                                    )
                                        .contains(
                                            it.title
                                        )
                                }
                            if (!dList.isNullOrEmpty()) {
                                var varA = false
                                var itemA: TTFeedAd? = null
                                label@ for (item in dList) {
                                    if (item.interactionType == 4) {
                                        itemA = item
                                        varA = true
                                        break@label
                                    }
                                }
                                if (varA) {
                                    LoadingDialog.cancel()
                                    val csjDialog = OperationCsjJszDialog.getDialog()
                                    if (csjDialog != null && csjDialog.isShowing) {
                                        OperationCsjJszDialog.getDialog()?.dismiss()
                                    }
                                    OperationCsjJszDialog.show(
                                        requireContext(),
                                        wait_get_i,
                                        itemA!!
                                    )
                                    setVisible(false)
                                } else {
                                    // With no type-4 ad in the filtered list, Gdt is tried with 2
                                    // whatever adId was. A chain that started at loadGdtData(1)
                                    // can therefore reach Gdt a second time before the pre-task is
                                    // completed.
                                    loadGdtData(
                                        2,
                                        wait_get_i
                                    )
                                }
                            } else {
                                // An empty filtered list takes the same path.
                                loadGdtData(2, wait_get_i)
                            }
                        }
                    })
            }
        } else {
            if (adId == 1) {
                loadGdtData(2, wait_get_i)
            } else {
                val preTaskReq = YwPreTaskReq(wait_get_i.id.toInt(), false)
                val params = RetrofitManager.getInstance().getParams(preTaskReq)
                val requestBody: RequestBody =
                    RequestBody.create(
                        MediaType.get(
                            RetrofitManager.JsonMediaType
                        ),
                        params
                    )
                val sign = MD5Coder.encode(params + params.length)
                val mRetrofit = RetrofitManager.getInstance().getmRetrofit().create(
                    CommonService::class.java
                )
                mRetrofit.getCompletePreTask(sign, requestBody).compose(
                    RxAdapter
                        .schedulersTransformer()
                )
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object :
                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                            viewModel.loadCashSkinIndex()
                        }
                    })
            }
        }
    }

    // Completes the pre-task without an ad and reloads the skin index.
    private fun completePreTask(wait: YwCashSkinIndexData.Wait_get) {
        // YwPreTaskReq carries the pre-task id as an Int, so wait.id must parse, and false as its
        // second argument. The withdraw dialog's acquire sends true instead.
        val content = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance()
            .getmRetrofit().create(CommonService::class.java)
            .getCompletePreTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    setAutoRefresh(this@OperationHomeSkin4Fragment, true)
                    viewModel.loadCashSkinIndex()
                }
            })
    }

    /**
     * The amount handed between steps. It is set before ensureZbTokenAndRun and later read by the
     * task dialogs and their BigDecimal sums, so it must hold a decimal string by the time a type
     * 1 or type 3 offer is priced.
     */
    private var displayAmount = ""

    private var doubleCardCount = 0

    /**
     * Starts true. While it is true, actions 2 and 3 in handleSkinIndex start with the Csj
     * loaders.
     */
    private var enabled = true
    /**
     * Set to true by the withdraw dialog's video callbacks just before createScanOrder(2).
     */
    var adShown = false

    private var container: ViewGroup? = null

    /**
     * Created on the first getCachedView call and cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * This instance field has the same name as the companion's count. Unqualified uses inside the
     * class resolve to this field.
     */
    private var count = 0

    private var currentIndex = 0

    private var currentPosition = 0

    private val adPositions: Array<String> = arrayOf()

    /**
     * When isReward is false no request is sent; only the failure toast is shown.
     */
    private fun requestSkinAward(isReward: Boolean, id: String, type: Int) {
        if (isReward) {
            // The token request carries only the common params, with no business payload.
            val stSignJsonStr = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stSignJsonStr)
            // Every request here is signed the same way: the MD5 of the JSON body with its length
            // appended. The body and the sign must come from the same string.
            val sign = MD5Coder.encode(stSignJsonStr + stSignJsonStr.length)
            // getToken runs first. skinGetAward is built inside its onNext, so the award request
            // never starts before the token arrives.
            RetrofitManager.getInstance()
                    .getmRetrofit()
                    .create(CommonService::class.java)
                    .getToken(sign, requestBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                        override fun onNext(dto: RespDTO<SkinTokenData>) {
                            // 由token经两次SHA256截取得到校验串
                            val sha256StrJava =
                                    MD5Coder.getSHA256StrJava(dto.data.busData.token)
                            // Chars 10 to 39 of the first digest (30 chars) are hashed again. This
                            // needs a digest of at least 40 chars, or substring throws.
                            val substring = sha256StrJava.substring(10, 40)
                            val sha256StrJava1 = MD5Coder.getSHA256StrJava(substring)
                            // Chars 10 to 49 of the second digest (40 chars) become the check
                            // string sent with the award request. The digest must be at least 50
                            // chars long.
                            val substring1 = sha256StrJava1.substring(10, 50)
                            // This SkinCanAwardReq takes id, type and the check string. The
                            // can-award query builds one from type and amount only.
                            val stSignJsonStr = RetrofitManager.getInstance().getParams(
                                    SkinCanAwardReq(id, type, substring1)
                            )
                            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stSignJsonStr)
                            val sign = MD5Coder.encode(stSignJsonStr + stSignJsonStr.length)
                            RetrofitManager.getInstance()
                                    .getmRetrofit()
                                    .create(CommonService::class.java)
                                    .skinGetAward(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer()) // 工作转移
                                    .compose(RxAdapter.exceptionTransformer()) // 异常处理
                                    .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                        override fun onNext(dto: RespDTO<SkinAwardData>) {
                                            // Only -3, -2, 0 and -1 are handled. Any other status
                                            // shows nothing and does not reload the skin config.
                                            when (dto.data.busData.coin_status) {
                                                -3 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                    // The config is reloaded so the page shows the
                                                    // sold-out state.
                                                    loadSkinHomeConfig()
                                                }
                                                -2, 0 -> {
                                                    // Statuses -2 and 0 show the coin amount in
                                                    // AccountDialog3_2. The config is reloaded only when
                                                    // that dialog reports complete.
                                                    AccountDialog3_2.show(
                                                            requireContext(),
                                                            1,
                                                            dto.data.busData.coin,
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
                                                                    // The dialog's ad containers are handed to
                                                                    // bindLayouts, so the dialog itself never fills
                                                                    // them.
                                                                    initNativeExpressManager(
                                                                            fl_layout,
                                                                            fl_container,
                                                                            fl_layout_csj,
                                                                            fl_container_csj
                                                                    )
                                                                }
                                                            }
                                                    )
                                                }
                                                -1 -> {
                                                    ToastUtil.showToast("未配置")
                                                    loadSkinHomeConfig()
                                                }
                                                else -> {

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

    /**
     * Task detail loads in this class go through here, and taskId is passed unchanged to
     * loadTaskDetail.
     */
    private fun ensureZbTokenAndRun(taskId: Int) {
        // An empty ZB token or an empty imei forces a new token. In that case loadTaskDetail waits
        // for the callback, so it runs with the freshly saved token.
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            //重新生成并保存
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            // The user info JSON carries userid, name, head_img, oaid and openid, read from
            // TokenManager and DeviceIdUtils.
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.getUseID())
            jsonObject.addProperty("name", TokenManager.getNickname())
            jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.getOpenid())
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(s: String?) {
                    TokenManager.saveZBToken(s)
                    mViewModel.loadTaskDetail(taskId)
                }
            })

        } else {
            //执行业务
            mViewModel.loadTaskDetail(taskId)
        }
    }

    /**
     * When pre-tasks are complete, the flow goes to the cash bonus, the double card or the next
     * step. Otherwise the first waiting pre-task is shown by its action code.
     */
    private fun handleSkinIndex(data: YwCashSkinIndexData) {

        if (data.pre_tasks.complete) {
            if (data.cash_bonus) {
                // A cash bonus shows its dialog only when has_tomorrow_cash is false. Otherwise
                // the flow moves straight on.
                if (!data.has_tomorrow_cash) {
                    showNewerDialog(data)
                } else {
                    mViewModel.loadNextStep()
                }
            } else {
                // doubleCardPending is consumed once. It is cleared after the task starts, so a
                // later index result goes to loadNextStep instead.
                if (doubleCardPending) {
                    displayAmount = data.double_card_amount
                    // The amount is compared as the literal string "0". Task 0 is loaded for it,
                    // and task 3 for any other amount.
                    if (data.double_card_amount == "0") {
                        ensureZbTokenAndRun(0)
                    } else {
                        ensureZbTokenAndRun(3)
                    }
                    doubleCardPending = false
                } else {
                    mViewModel.loadNextStep()
                }
            }

        } else {
            //预任务
            val svg = getCachedView(R.id.svg) as SVGAImageView
            svg.visibility = View.VISIBLE
            // When autoRefresh is false, pre-task prompts are skipped, but the svg still becomes
            // visible.
            if (autoRefresh) {
                val data1 = data.pre_tasks.wait_get
                // Only the first waiting pre-task is acted on. An empty list does nothing.
                if (data1.isNotEmpty()) {
                    when (data1[0].action) {
                        1 -> { //展示开启任务权限弹框
                            // Any dialog already showing is dismissed first, so a repeated index
                            // result never stacks two copies.
                            OperationOpenPermissionDialog.dialog?.apply {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            // Only the first wait_get entry is handed to the permission dialog.
                            // Entries after the first are not looked at in this call.
                            OperationOpenPermissionDialog.show(requireContext(), data1[0])
                        }
                        2 -> {
                            // Cancelling before showing keeps a single loading dialog when this
                            // branch runs again.
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            // enabled picks the loadCsjAd path; otherwise the loadGdtAd path is
                            // used.
                            if (enabled) {
                                // Action 2 uses the Ddz loaders, which skip interactionType 4 and
                                // app ads. Action 3 below uses the Jsz loaders, which want exactly
                                // those.
                                loadCsjAd(1, data1[0])
                            } else {
                                loadGdtAd(1, data1[0])
                            }
                        }
                        3 -> {
                            LoadingDialog.cancel()
                            LoadingDialog.show(requireContext())
                            if (enabled) {
                                loadCsjFeedAd(1, data1[0])
                            } else {
                                loadGdtData(1, data1[0])
                            }
                        }
                        4 -> {//展示提现提示弹框
                            // Action 4 only clears the loading dialog. Its own dialog replaces it.
                            LoadingDialog.cancel()
                            OperationSkinHomeWithdrawDialog.dialog?.apply {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            // The dialog shows has and need from the first waiting entry. acquire
                            // claims the task directly, and playVideo claims it through a video
                            // followed by createScanOrder(2).
                            OperationSkinHomeWithdrawDialog.show(requireContext(), data1[0].has, data1[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                                //领取奖励
                                override fun acquire() {
                                    // YwPreTaskReq is sent with true here, where the ad-dialog
                                    // paths send false.
                                    val stSignJsonStr = RetrofitManager.getInstance().getParams(
                                            YwPreTaskReq(data1[0].id.toInt(), true)
                                    )
                                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stSignJsonStr)
                                    val sign = MD5Coder.encode(stSignJsonStr + stSignJsonStr.length)
                                    RetrofitManager.getInstance()
                                            .getmRetrofit()
                                            .create(CommonService::class.java)
                                            .getCompletePreTask(sign, requestBody)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    // The withdraw dialog closes only after the server
                                                    // confirms. A failed request leaves it open.
                                                    OperationSkinHomeWithdrawDialog.dialog?.apply {
                                                        if (isShowing) {
                                                            dismiss()
                                                        }
                                                    }
                                                    //弹出奖励金额弹框
                                                    OperationPreWithdrawTaskAwardDialog.show(requireContext(), dto.data.busData.amount, PreWithdrawTaskClickListener())
                                                }
                                            })
                                }

                                //看视频领取
                                override fun playVideo() {
                                    // Local to one playVideo call. Only onReward sets it, and
                                    // onAdClose reads it to decide whether the video counts as
                                    // watched.
                                    var isComplete = false
                                    LoadingDialog.show(requireContext())
                                    // AdManager.loadRewardVideo has one set of callbacks for all
                                    // networks, unlike AdLoader's listener, which has callbacks
                                    // for each network.
                                    AdManager.loadRewardVideo(requireContext(), AdConfig.AdConfigProvider.getRewardVideoCode(), object : AdManager.AdListener {
                                        override fun onAdShow() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onAdVideoBarClick() {

                                        }

                                        // A load or play error takes the same path as a fully
                                        // watched video: the dialog is dismissed, the flags are
                                        // set, and a scan order of type 2 is created.
                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            OperationSkinHomeWithdrawDialog.dialog?.apply {
                                                if (isShowing) {
                                                    dismiss()
                                                }
                                            }
                                            // These flags are set before createScanOrder so the
                                            // handling of its result sees them. autoRefresh = true
                                            // lets the next pre-task prompt show.
                                            adEnabled = false
                                            adShown = true
                                            autoRefresh = true
                                            mViewModel.createScanOrder(2)
                                        }

                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (isComplete) {
                                                OperationSkinHomeWithdrawDialog.dialog?.apply {
                                                    if (isShowing) {
                                                        dismiss()
                                                    }
                                                }
                                                adEnabled = false
                                                adShown = true
                                                autoRefresh = true
                                                mViewModel.createScanOrder(2)
                                            } else {
                                                // Closing early leaves the withdraw dialog open, so
                                                // the user can try again.
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onAdSkip() {

                                        }

                                        override fun onAdComplete() {
                                            LoadingDialog.cancel()
                                        }

                                        // The isReward argument is ignored, so any onReward call
                                        // marks the video as watched.
                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            isComplete = true
                                        }

                                    })

                                }
                            })
                        }
                        else -> {}
                    }
                }
            }
        }
        // Runs on every call, so a true autoRefresh set by the ad callbacks only lasts until the
        // next index result; after that it falls back to cashRewardEnabled.
        autoRefresh = cashRewardEnabled
    }

    private var pageIndex = 0

    /**
     * Dispatches on data.status. Every status that is not listed falls through and shows nothing.
     * Whatever branch runs, or none, the method then clears doubleCardPending and the sign
     * page's flag. Code that sets one of those flags needs this method to run before
     * the flag is set again.
     */
    private fun handleCashStatus(data: YwCashIndexData) {
        when (data.status) {
            YwStatusEnum.STATUS0.status -> {
                // Status 0 shows no dialog. It calls ensureZbTokenAndRun(0) only when
                // doubleCardPending or the sign page's flag is set. The two
                // checks are independent, and the flags are read here before the reset at the end
                // of the method.
                if (doubleCardPending) ensureZbTokenAndRun(0)
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable())
                    ensureZbTokenAndRun(0)
            }
            YwStatusEnum.STATUS1.status -> {//1: 新人任务弹窗
                // Dismisses any instance still showing, so the previous dialog is not left on
                // screen under the new one. The same check comes before every show in this method.
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationNewerDialog.show(
                        requireContext(),
                        data.max_cash_bonus,
                        NewerTaskDialogListener(data)
                )
            }
            YwStatusEnum.STATUS2.status -> {//2: 现金包弹窗
                if (OperationCashPackageNewDialog.dialog != null && OperationCashPackageNewDialog.dialog!!.isShowing) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                // setRewardStatus is a plain call to ensureZbTokenAndRun. acquire therefore opens
                // task type 1 with today_amount stored as displayAmount.
                OperationCashPackageNewDialog.show(
                        requireContext(),
                        data.today_amount,
                        object : OperationCashPackageNewDialog.OnClick {
                            override fun acquire() {
                                // Stores the amount before setting reward status 1, so the amount
                                // is already in place when the status changes.
                                setDoubleCardAmount(
                                        this@OperationHomeSkin4Fragment,
                                        data.today_amount
                                )
                                setRewardStatus(this@OperationHomeSkin4Fragment, 1)
                            }
                        })
            }
            YwStatusEnum.STATUS3.status -> {
                // Stored before the call so displayAmount holds this status's today_amount rather
                // than a value left over from an earlier status.
                displayAmount = data.today_amount
                ensureZbTokenAndRun(1)
            }
            YwStatusEnum.STATUS4.status -> {//4：任务完成弹窗
                if (OperationCompleteTaskDialog.dialog != null && OperationCompleteTaskDialog.dialog!!.isShowing) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                // The dialog shows today_amount, and CompleteTaskClickListener handles the tap.
                OperationCompleteTaskDialog.show(
                        requireContext(),
                        data.today_amount,
                        CompleteTaskClickListener()
                )
            }
            YwStatusEnum.STATUS6.status -> {//6: 明日现金弹窗
                // bigger_type 0 shows nothing. Any other value shows the tomorrow-cash dialog. The
                // value is read again when the button is tapped, and only 1, 2 and 3 act there.
                when (data.bigger_type) {
                    0 -> {}
                    else -> {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        OperationTomorrowCashDialog.show(
                                requireContext(),
                                data.is_first_bigger(),
                                data.tomorrow_amount,
                                object : OperationTomorrowCashDialog.OnClick {
                                    override fun big() {
                                        // Reads bigger_type from the data captured when the dialog
                                        // was shown, not from any newer index data.
                                        when (data.bigger_type) {
                                            1 -> {
                                                // When first_bigger_need_ad is false, the page
                                                // switch happens at once with no ad and setAutoRefresh
                                                // is not called.
                                                if (data.first_bigger_need_ad) {
                                                    // A fresh flag and AdLoader are created on every
                                                    // tap. A reward from an earlier attempt never
                                                    // carries over to this one.
                                                    var result = false
                                                    // Shown before loading starts. Every show, close,
                                                    // load-fail and fail callback below cancels it, so
                                                    // it does not stay up whichever ad network answers.
                                                    LoadingDialog.show(requireContext())
                                                    val adLoader =
                                                            AdLoader(requireActivity())
                                                    adLoader.setLoadListener(object :
                                                            AdLoader.AdLoadListener {
                                                        // A failed load still moves on to page 1 and
                                                        // loadBigVideo, but without setAutoRefresh. Only
                                                        // closing an ad early without a reward keeps the
                                                        // user on the dialog.
                                                        override fun onFail() {
                                                            LoadingDialog.cancel()
                                                            if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setPage(
                                                                    this@OperationHomeSkin4Fragment,
                                                                    1
                                                            )
                                                            viewModel.loadBigVideo()
                                                        }
                                                    })
                                                    adLoader.setRewardVideoListener(object :
                                                            AdLoader.RewardVideoListener {
                                                        // Reward callbacks only set the flag. The dialog is
                                                        // dismissed and the page changed on close, after the
                                                        // user has left the ad.
                                                        override fun onCsjReward() {
                                                            LoadingDialog.cancel()
                                                            result = true
                                                        }

                                                        override fun onCsjShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onCsjVideoComplete() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onCsjVideoClick() {}
                                                        // With a reward, the method dismisses the dialog,
                                                        // marks the fragment rewarded, switches to page 1
                                                        // and loads the big video. Without one, it shows a
                                                        // toast and leaves the dialog open so the user can
                                                        // tap again. The Ks, Gdt, Sigmob and Baidu close
                                                        // handlers below repeat this logic.
                                                        override fun onCsjAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setAutoRefresh(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onKsReward() {
                                                            result = true
                                                        }

                                                        override fun onKsShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onKsVideoComplete() {}
                                                        override fun onKsVideoClick() {}
                                                        override fun onKsAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setAutoRefresh(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onGdtReward() {
                                                            result = true
                                                        }

                                                        override fun onGdtShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onGdtVideoComplete() {}
                                                        override fun onGdtAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setAutoRefresh(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onGdtVideoClick() {}
                                                        override fun onSigmobReward(
                                                                info: WindRewardInfo?
                                                        ) {
                                                            // Sigmob reports success through isReward instead of
                                                            // the callback itself. A callback with isReward
                                                            // false therefore leaves close on the toast path.
                                                            // info must be non-null here or !! throws.
                                                            result = info!!.isReward
                                                        }

                                                        override fun onSigmobShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onSigmobClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setAutoRefresh(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onSigmobComplete() {}
                                                        override fun onSigmobClick() {}
                                                        override fun onBaiduReward() {
                                                            result = true
                                                        }

                                                        override fun onBaiduShow() {
                                                            LoadingDialog.cancel()
                                                        }

                                                        override fun onBaiduVideoComplete() {}
                                                        override fun onBaiduAdClose() {
                                                            LoadingDialog.cancel()
                                                            if (result) {
                                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                setAutoRefresh(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        true
                                                                )
                                                                setPage(
                                                                        this@OperationHomeSkin4Fragment,
                                                                        1
                                                                )
                                                                viewModel.loadBigVideo()
                                                            } else {
                                                                ToastUtil.showToast(
                                                                        "完整看完视频后即可领取！"
                                                                )
                                                            }
                                                        }

                                                        override fun onBaiduVideoClick() {}
                                                        // Same outcome as loadFail: the flow goes on to page
                                                        // 1 without a reward, and no toast is shown.
                                                        override fun onFail() {
                                                            LoadingDialog.cancel()
                                                            if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                                OperationTomorrowCashDialog.dialog?.dismiss()
                                                            }
                                                            setPage(
                                                                    this@OperationHomeSkin4Fragment,
                                                                    1
                                                            )
                                                            viewModel.loadBigVideo()
                                                        }
                                                    })
                                                    // Starts loading only after both listeners are
                                                    // attached, so no callback can arrive before a
                                                    // listener is set.
                                                    adLoader.loadRewardVideo()
                                                } else {
                                                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss()
                                                    }
                                                    setPage(this@OperationHomeSkin4Fragment, 1)
                                                    viewModel.loadBigVideo()
                                                }
                                            }
                                            2 -> {
                                                // Type 2 leaves the tomorrow-cash dialog open while
                                                // loadDoubleCard(0) runs. Closing it is left to
                                                // whatever handles that result.
                                                viewModel.loadDoubleCard(0)
                                            }
                                            3 -> {
                                                if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                }
                                                // Takes the amount from the fragment's cached index
                                                // data, not from the data captured here. The !!
                                                // needs that cache to be set with a non-null
                                                // double_card_amount.
                                                setDoubleCardAmount(
                                                        this@OperationHomeSkin4Fragment,
                                                        getCashIndexData(this@OperationHomeSkin4Fragment)?.double_card_amount!!.toString()
                                                )
                                                setRewardStatus(this@OperationHomeSkin4Fragment, 4)
                                            }
                                        }
                                    }
                                })
                    }
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // Uses the cached cashIndexData, not the data argument, so the amount comes from
                // whatever was last stored in the field.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndRun(3)
            }
            YwStatusEnum.STATUS8.status -> {
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndRun(3)
            }
            YwStatusEnum.STATUS10.status -> {//10：翻倍卡金额提现
                if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                // The false flag differs from the cashIndexEvent path, which shows
                // last_double_card_amount with true.
                OperationDoubleCardAwardDialog.show(
                        requireContext(),
                        data.double_card_amount_total,
                        false,
                        object :
                                OperationDoubleCardAwardDialog.OnClick {
                            override fun acquire() {
                                // Withdraws by the double_card_id captured when the dialog was
                                // shown.
                                viewModel.loadWithdrawDoubleCard(data.double_card_id)
                            }
                        })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog != null && OperationReallyAwardDialog.dialog!!.isShowing) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(
                        requireContext(),
                        data.today_amount,
                        object : OperationReallyAwardDialog.OnClick {
                            @SuppressLint("CheckResult")
                            override fun acquire(isRemind: Boolean) {
                                // Asking for a reminder only decides whether the permission
                                // request runs. acquireReallyAward is called on both paths.
                                if (isRemind) {
                                    val rxPermissions = RxPermissions(requireActivity())
                                    rxPermissions
                                            .request(*calendarPermissions)
                                            .subscribe(object : Consumer<Boolean> {
                                                override fun accept(b: Boolean) {
                                                    // The reminder is written only when permission is
                                                    // granted. A refusal still claims the award below,
                                                    // just without a reminder.
                                                    if (b) {
                                                        // Deletes the reminder under this app name before
                                                        // adding it again, so accepting more than once
                                                        // replaces the entry rather than adding a second
                                                        // one.
                                                        NotificationUtils.deleteReminder(
                                                                context,
                                                                AppInfoUtils.getAppName()
                                                        )
                                                        NotificationUtils.addReminder(
                                                                context,
                                                                AppInfoUtils.getAppName(),
                                                                "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！",
                                                                0,
                                                                0
                                                        )
                                                    }
                                                    // Runs after the permission result whatever it is,
                                                    // so the award request waits for the user to answer
                                                    // the permission prompt.
                                                    viewModel.acquireReallyAward()
                                                }
                                            })
                                } else {
                                    viewModel.acquireReallyAward()
                                }
                            }
                        })
            }
            YwStatusEnum.STATUS102.status -> {
                // Status 102 shares the double-card amount source with 7 and 8, but calls
                // ensureZbTokenAndRun with 4 instead of 3.
                displayAmount = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndRun(4)
            }
            YwStatusEnum.STATUS103.status -> {
                // Any showing instance is dismissed first, as with the other statuses, so only one
                // task award dialog is on screen.
                if (OperationTaskAcquireAwardDialog.dialog != null && OperationTaskAcquireAwardDialog.dialog!!.isShowing) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                // Passes the fixed 2, task_amount and tomorrow_amount. AcquireAwardClickListener
                // handles the tap.
                OperationTaskAcquireAwardDialog.show(
                        requireContext(),
                        2,
                        data.task_amount,
                        data.tomorrow_amount,
                        AcquireAwardClickListener()
                )
            }
        }
        // 恢复翻倍卡加载状态
        doubleCardPending = false
        // 恢复签到加载状态
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }

    /**
     * Requests the category list with the same signed JSON body scheme as requestSkinAward.
     * RecipeObserver handles the result.
     */
    private fun requestCategoryList() {
        val obj = MediaType.get(RetrofitManager.JsonMediaType)
        // Always asks for page 1 of type 2.
        val categoryReq = CategoryReq(type = 2, page = 1)
        val params = RetrofitManager.getInstance().getParams(categoryReq)
        val body = RequestBody.create(obj, params)
        // The header value is the MD5 of the exact string sent as the body with its length
        // appended. For params "{"a":1}" (7 chars) that is MD5("{"a":1}7"). Build the body and the
        // hash from the same params string, or they will no longer match.
        val encode = MD5Coder.encode(params + params.length)
        // Built against AppApi rather than CommonService, but signed the same way.
        val a2 = RetrofitManager.getInstance().getmRetrofit().create<AppApi>(
        AppApi::class.java)
        a2.getSkinCaipuList(encode, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RecipeObserver())
    }

    /**
     * Forwards the payload to handleCashStatus unchanged.
     */
    private fun handleCashIndex(data: YwCashIndexData) {
        handleCashStatus(data)
    }

    /**
     * Shows min_cash_bonus and balance_cash_bonus from the cash index.
     */
    private fun showNewerResultDialog(data: YwCashIndexData) {
        // Any dialog of this type that is already showing is dismissed first, so only one is
        // visible at a time.
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) OperationNewerResultDialog.getDialog()?.dismiss()
        OperationNewerResultDialog.show(requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    // With a reminder, permissions are requested first and the notification is
                    // sent only if they are granted. Event 17001 is posted in every branch:
                    // granted, denied, or no reminder.
                    if (isRemind) RxPermissions(requireActivity()).request(
                        *storagePermissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                // The channel is created before sending, so the notification has a
                                // channel to post to. Both calls use the app name.
                                NotificationUtils.createChannel(getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.sendNotification(getContext(),
                                    AppInfoUtils.getAppName(),
                                    "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText(
                                        "hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                    0L,
                                    0)
                            }
                            EventBus.getDefault().post(EventMessage<Any>(17001))
                        }
                    })
                    else EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            })
    }

    /**
     * Type and amount are handed to the subscriber as well as the request, so the result can be
     * matched to the award that was checked.
     */
    private fun requestSkinAward(type: String, amount: Int) {
        val obj = MediaType.get(RetrofitManager.JsonMediaType)
        // This SkinCanAwardReq holds only type and amount. The query needs no token check string.
        val indexTaskReq = SkinCanAwardReq(type, amount)
        val params = RetrofitManager.getInstance().getParams(indexTaskReq)
        val body = RequestBody.create(obj, params)
        // The hash covers the params string plus its length, the same way as in
        // requestCategoryList.
        val encode = MD5Coder.encode(params + params.length)
        // AwardCheckSubscriber gets the same type and amount and hands them to
        // requestSkinAward(isReward, id, type) after the video. For example, jump 39 sends ("ad",
        // 10) here, and a watched video ends in SkinCanAwardReq("ad", 10, check).
        RetrofitManager.getInstance().getmRetrofit().create<CommonService>(
            CommonService::class.java).skinCanGetAward(encode, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardCheckSubscriber(this, type, amount))
    }

    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        // loadAds runs DialogChecker.check before the result dialog opens.
        loadAds()
        // Any dialog of this type that is already showing is dismissed first, so only one is
        // visible at a time.
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) OperationNewerResultDialog.getDialog()?.dismiss()
        OperationNewerResultDialog.show(requireContext(),
            data.min_cash_bonus,
            data.balance_cash_bonus,
            object : OperationNewerResultDialog.OnClick {
                @SuppressLint("CheckResult")
                override fun acquire(isRemind: Boolean) {
                    // This uses the same permission flow as the newer result dialog. Event 17001
                    // is posted whether or not a reminder was asked for.
                    if (isRemind) RxPermissions(requireActivity()).request(
                        *storagePermissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                NotificationUtils.createChannel(getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.sendNotification(getContext(),
                                    AppInfoUtils.getAppName(),
                                    "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText(
                                        "hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                        "tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                    0L,
                                    0)
                            }
                            EventBus.getDefault().post(EventMessage<Any>(17001))
                        }
                    })
                    else EventBus.getDefault().post(EventMessage<Any>(17001))
                }
            })
    }

    private fun closeTomorrowCashDialog() {
        // The dialog is dismissed only if it is showing. ensureZbTokenAndRun(4) runs either way.
        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
        // displayAmount is not changed here. Type 4 offers show data.amount from the task detail,
        // or the task's own income, so no amount needs to be stored first.
        ensureZbTokenAndRun(4)
    }

    private fun playRewardVideo() {
        // Becomes true once the user has earned the video reward
        var isPlay = false
        // Every show, close and fail handler cancels this dialog, so it stays up only while the
        // video loads.
        LoadingDialog.show(requireContext())
        // This flow calls loadVideo, where the other AdLoader flows call loadRewardVideo.
        val adLoader = AdLoader(requireActivity())
        val adLoadListener = AdLoadListener()
        adLoader.setLoadListener(adLoadListener)
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            // The Csj reward also cancels the loading dialog, while the other reward callbacks
            // only set the flag.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                isPlay = true
            }

            override fun onCsjVideoClick() {}
            // The dialog is dismissed, the bonus marked and the list reloaded from page 1 only
            // after a reward. Otherwise a toast asks the user to finish the video and the dialog
            // stays open. Every network's close handler repeats this branch.
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    // Resetting to 1 makes the refresh start the list again from the first page.
                    page = 1
                    viewModel.refreshData()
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

            override fun onBaiduReward() {
                isPlay = true
            }

            override fun onBaiduVideoClick() {}
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoComplete() {}
            override fun onKsReward() {
                isPlay = true
            }

            override fun onKsVideoClick() {}
            override fun onKsVideoComplete() {}
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtReward() {
                isPlay = true
            }

            override fun onGdtVideoClick() {}
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoComplete() {}
            override fun onSigmobReward(info: WindRewardInfo?) {
                // Unlike the other networks, where any reward callback counts, Sigmob sets the
                // flag from the reward info, so a callback with isReward false leaves the video
                // unrewarded.
                isPlay = info?.isReward!!
            }

            override fun onSigmobClick() {}
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (isPlay) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                    bonusShown = true
                    page = 1
                    viewModel.refreshData()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {}
            // A load failure still closes the dialog and reloads from page 1, but bonusShown is
            // left unchanged, unlike a rewarded close.
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) OperationTomorrowCashDialog.getDialog()?.dismiss()
                page = 1
                viewModel.refreshData()
            }
        })
        // The listener is registered above before loading starts, so no callback can be missed.
        adLoader.loadVideo()
    }

    var tabIndex = 0

    var pageSize = 0

    var isAdEnabled = true

    val adTypes = ArrayList<WelfareAdTypeData>()

    val nodeId: Array<String> = arrayOf()

    var isActive = false

    // Selects which task platform the jump id 54 opens
    var permissionStep = 0

    // The skin's total step count from the home config
    private var bonus = 0

    var firstValue = 0

    var secondValue = 0

    var thirdValue = 0

    var fourthValue = 0

    var fifthValue = 0

    var sixthValue = 0

    var seventhValue = 0

    var eighthValue = 0

    var ninthValue = 0

    var tenthValue = 0

    var eleventhValue = 0

    var twelfthValue = 0

    var thirteenthValue = 0

    var fourteenthValue = 0

    var fifteenthValue = 0

    /**
     * Shows the tomorrow-sign dialog with amount. Its big button plays a reward video. A rewarded
     * close or a load failure dismisses the dialog and calls loadBigSignVideo, and an early close
     * shows a toast and keeps the dialog open.
     */
    private fun showRewardDialog(amount: String) {
        val tomorrowSignDialog = OperationTomorrowSignDialog
        if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
            if (tomorrowSignDialog.dialog != null) {
                tomorrowSignDialog.dialog!!.dismiss()
            }
        }
        val showContext: Context = requireContext()
        tomorrowSignDialog.show(showContext, amount, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                // Local to one tap, so each video starts unrewarded.
                var complete = false
                LoadingDialog.show(requireContext())
                val adLoader: AdLoader = AdLoader(requireActivity())
                // SkinAdLoadListener only reports the load. Load failure arrives through onFail of
                // the reward listener.
                adLoader.setLoadListener(SkinAdLoadListener())
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        complete = true
                    }

                    override fun onBaiduShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        complete = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    // A failed load goes on to loadBigSignVideo without a reward check, the same
                    // outcome as a rewarded close.
                    override fun onFail() {
                        val tomorrowSignDialog = OperationTomorrowSignDialog
                        if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                            if (tomorrowSignDialog.dialog != null) {
                                tomorrowSignDialog.dialog!!.dismiss()
                            }
                        }
                        mViewModel.loadBigSignVideo()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        complete = true
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onKsAdClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsReward() {
                        complete = true
                    }

                    override fun onKsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobClose() {
                        LoadingDialog.cancel()
                        if (complete) {
                            val tomorrowSignDialog = OperationTomorrowSignDialog
                            if (tomorrowSignDialog.dialog != null && tomorrowSignDialog.dialog!!.isShowing()) {
                                if (tomorrowSignDialog.dialog != null) {
                                    tomorrowSignDialog.dialog!!.dismiss()
                                }
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    // Takes Sigmob's isReward value. A null info throws through !!.
                    override fun onSigmobReward(info: WindRewardInfo?) {
                        complete = info?.isReward!!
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
                // Loading starts only after both listeners are set.
                adLoader.loadRewardVideo()
            }
        })
    }

    /**
     * Only runs DialogChecker.check(). Both result dialogs and the newer-task video callbacks call
     * it before they show anything.
     */
    private fun loadAds() {
        DialogChecker.check()
    }

    /**
     * The request body holds only the common params from getParams(null). A returned task with a
     * non-empty package_name opens SkinCpaDialog1, and an empty one shows a toast.
     */
    fun fetchVirtualTask(taskType: String, index: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val mediaType = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // Request signature: MD5 of the params followed by their length
        val token = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(token, mediaType)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    // length > 0 is the only test this handler uses to tell that a task came back.
                    if (t.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    override fun onFragmentHidden() {
        super.onFragmentHidden()
        // 8 equals View.GONE. onFragmentResume passes View.VISIBLE to the same method, so the
        // float window follows the fragment's visibility.
        PublishTask4FloatWnd.setVisible(8)
    }

    /**
     * Maps a menu entry's jump_id to an action. Ids 39, 47, 54, 58 and 59 are handled here, and
     * any other id goes to ContactServiceManager.jump.
     */
    fun handleJump(jump_id: Int) {
        when (jump_id) {
            // Asks whether the "ad" award with 10 may be claimed. AwardCheckSubscriber plays the
            // video when can is 0.
            39 -> requestSkinAward("ad", 10)
            // Loads category type 2, page 1, and RecipeObserver handles the list.
            47 -> requestCategoryList()
            // permissionStep comes from task_step in the skin config. Values other than 0, 1 and 2
            // do nothing on a tap.
            54 -> when (permissionStep) {
                0 -> {
                    // Each step first requests requiredPermissions. A refusal ends the tap with no
                    // message.
                    val rxPermission = RxPermissions(requireActivity())
                    val strings = requiredPermissions
                    rxPermission.request(*strings)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(bool: Boolean) {
                                if (bool) {
                                    fetchVirtualTask("reward", 54)
                                }
                            }
                        })
                }
                1 -> {
                    val rxPermission2 = RxPermissions(requireActivity())
                    val strings2 = requiredPermissions
                    rxPermission2.request(*strings2)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(bool: Boolean) {
                                if (bool) {
                                    // The Moku SDK is started with the user id, the Mogu app id
                                    // and key from ConfigManager, the OAID, the device id and
                                    // cutInType 2. Only then is the task list loaded.
                                    val moKuOptions = MokuOptions()
                                    moKuOptions.putString("userId", TokenManager.getUseID().toString())
                                    val manager = ConfigManager
                                    moKuOptions.putString("appId", manager.getMogu_appid())
                                    moKuOptions.putString("appSecret", manager.getMogu_key())
                                    moKuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                    moKuOptions.putString("imei", DeviceUtils.getDeviceId())
                                    moKuOptions.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), moKuOptions)
                                    loadTaskList()
                                }
                            }
                        })
                }
                2 -> {
                    val rxPermission3 = RxPermissions(requireActivity())
                    val strings3 = requiredPermissions
                    rxPermission3.request(*strings3)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(bool: Boolean) {
                                if (bool) {
                                    // Step 2 only uploads user info to ZbSdk, and
                                    // LoginTokenCallback2 ignores the outcome.
                                    uploadUserInfo()
                                }
                            }
                        })
                }
            }
            58 -> {
                // onCoinsEarned shows the coins in AccountDialog3_2, whose complete does nothing.
                // onRewardVerified fetches a token and claims the award through
                // SkinTokenAwardSubscriber.
                VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                    override fun onCoinsEarned(coin: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {
                            }

                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                initNativeExpressManager(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }
                        })
                    }

                    override fun onRewardVerified() {
                        // The token request body holds only the common params, signed like the
                        // other requests in this class.
                        val content = RetrofitManager.getInstance().getParams(null)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(
                            MD5Coder.encode(content + content.length),
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        ).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(SkinTokenAwardSubscriber())
                    }
                })
            }
            59 -> {
                // Jump 59 sends the same can-award query with "ad" and 8, but CanAwardSubscriber
                // answers it instead of AwardCheckSubscriber.
                requestCanAward("ad", 8)
            }
            else -> ContactServiceManager.jump(jump_id)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin4
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // The header texts are built from ReplaceLetterUtils pieces each time the data is
        // initialised.
        requireView().findViewById<TextView>(R.id.tv_zq1).text = "娱乐${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"
        requireView().findViewById<TextView>(R.id.tv_zq2).text = "轻松${ReplaceLetterUtils.replaceText("zq_z")}${ReplaceLetterUtils.replaceText("zq_q")}"

        // Read as an Int with default 0, so the float window appears only for a stored 1 together
        // with is_skin true.
        val isShowTasks = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        // The float window is added only when is_skin is true and the navigation config equals 1.
        // Reading throws if is_skin is stored as a non-Boolean.
        if (SPUtils.getInstance().get("is_skin", false) && isShowTasks == 1) {
            PublishTask4FloatWnd.addToWindow(requireContext(), PublishTaskClickListener(this))
        }
        // The parser decodes the asset asynchronously, and onComplete applies the result.
        svgaParser = SVGAParser(requireContext())
        svgaParser?.decodeFromAssets("operation_home2.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Decoding finishes later, possibly after the view is gone. The safe call then
                // drops the result instead of crashing.
                view?.findViewById<SVGAImageView>(R.id.svg)?.let {
                    it.setVideoItem(videoItem)
                    // The animation restarts from frame 0 and plays. If decoding fails, onError
                    // leaves the view empty, but the click handler still works.
                    it.stepToFrame(0, true)
                }
            }

            override fun onError() {
            }
        })

        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener {
            // Both flags are set before the reload is requested, so they are already in place when
            // its result arrives.
            cashRewardEnabled = true
            autoRefresh = true
            viewModel.loadCashSkinIndex()
        }
        // loadHomeData is the first data request this fragment makes.
        viewModel.loadHomeData()
    }

    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        // The skin config reloads on every resume, the first one included, before the dayCount
        // check.
        loadSkinHomeConfig()
        // Shows the float window again, which onFragmentHidden hides.
        PublishTask4FloatWnd.setVisible(View.VISIBLE)
        // The first resume follows initData, which has already requested home data, so it only
        // counts itself and skips the refresh. Later resumes go on to the dialog check.
        if (dayCount == 0) {
            dayCount += 1
            return
        }
        // Only refresh when no operation dialog is currently showing
        if (!hasPendingCash && OperationInvitationDialog.getDialog()?.isShowing?.not() != false
            && OperationGetTaskDialog.getDialog()?.isShowing?.not() != false
                && OperationNewerDialog.getDialog()?.isShowing?.not() != false
                && OperationCashPackageNewDialog.getDialog()?.isShowing?.not() != false
                && OperationGetTaskIngDialog.getDialog()?.isShowing?.not() != false
                && OperationGetTaskIngDialog1.getDialog()?.isShowing?.not() != false
                && OperationCompleteTaskDialog.getDialog()?.isShowing?.not() != false
                && OperationTomorrowCashDialog.getDialog()?.isShowing?.not() != false
                && OperationTaskAcquireAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationReallyAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationDoubleCardDialog.getDialog()?.isShowing?.not() != false
                && OperationDoubleCardResultSkinDialog.getDialog()?.isShowing?.not() != false
                && OperationDoubleCardAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationTomorrowSignDialog.getDialog()?.isShowing?.not() != false
                && OperationNewerResultDialog.getDialog()?.isShowing?.not() != false
                && OperationSkinHomeWithdrawDialog.getDialog()?.isShowing?.not() != false
                && OperationSkinHomeRealnameDialog.getDialog()?.isShowing?.not() != false
                && OperationSkinReallyAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationOpenPermissionDialog.getDialog()?.isShowing?.not() != false
                && OperationOpenPermission2Dialog.getDialog()?.isShowing?.not() != false
                && OperationCsjDdzDialog.getDialog()?.isShowing?.not() != false
                && OperationCsjJszDialog.getDialog()?.isShowing?.not() != false
                && OperationGdtDdzDialog.getDialog()?.isShowing?.not() != false
                && OperationGdtJszDialog.getDialog()?.isShowing?.not() != false
                && OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing?.not() != false
                && OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing?.not() != false
                && !hasMore
        ) {
            // Each dialog term is true when its dialog was never created (getDialog() is null) or
            // is hidden. Any showing dialog, hasPendingCash or hasMore cancels this reload.
            viewModel.loadCashSkinIndex()
        }
        // hasMore is cleared on every pass after the first, so a set flag blocks only the next
        // resume's reload.
        hasMore = false
        dayCount += 1
    }

    /**
     * Sends the same can-award query as requestSkinAward(type, amount), but CanAwardSubscriber
     * answers it.
     */
    fun requestCanAward(type: String, time: Int) {
        // The same serialized params string is used for both the request body and the signature,
        // so the two always match.
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, time))
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is the MD5 of params followed by its length in decimal. For example, a
        // 12-character params string is hashed as params + "12".
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(
            MD5Coder.encode(
                params + params.length
            ), body
        ).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(CanAwardSubscriber())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The float window was added from this fragment's context and is removed together with it.
        PublishTask4FloatWnd.destroy()
    }

    /**
     * Four codes are handled as separate ifs. A message carries a single code, so at most one
     * branch runs, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 17001) {
            // 17001 reloads the skin index without touching any flag.
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            // The flag is set before the reload is requested.
            doubleCardPending = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            // The value of autoRefresh follows cashRewardEnabled, which only a tap on the
            // animation sets to true.
            autoRefresh = cashRewardEnabled
            viewModel?.loadCashSkinIndex()
        }

        // 3008 reloads only the skin config, not the index.
        if (event.code == 3008) {
            loadSkinHomeConfig()
        }
    }

    private var enabled2: Boolean = false

    /**
     * Requests the skin home configuration and binds slots 1 to 13. Slots 1 to 4 get only an image
     * and an image click target. Slots 5 to 13 also get a name, and their whole ll row is the
     * click target.
     */
    fun loadSkinHomeConfig() {
        // ZbIdReq carries the fixed id "90" in the signed body.
        val requestParams = RetrofitManager.getInstance().getParams(ZbIdReq("90"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        // The sign is the MD5 of the params string with its own length appended. For example,
        // params "{}" has length 2, so the hash is taken over "{}2". It must be computed from the
        // same string sent as the body.
        val sign = MD5Coder.encode(requestParams + requestParams.length)

        // The sign travels alongside the body, so both must come from the same requestParams
        // value.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getSkinHomeConfig(sign,requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
            override fun onNext(t: RespDTO<SkinConfigData>) {
                // rule_menu is read at indices 1 to 13 and never at 0, so it needs at least 14
                // entries. With fewer, the indexing below throws. Each listener captures this
                // busData, so taps act on the response that set them until a later response
                // replaces them.
                val busData = t.data.busData

                //存入总步骤
                bonus = t.data.busData.rule_step
                // The rule_step total is what gets stored under "skin_current_step", not
                // task_step.
                SPUtils.getInstance().put("skin_current_step", bonus)

                //存入当前进度
                permissionStep = t.data.busData.task_step

                bonus
                bonus
                bonus

                // Each image URL is the fixed CDN prefix plus the entry's img path. The nullable
                // cast lets a missing view reach the loader as null, while the non-null TextView
                // casts throw instead. requireContext() throws if the fragment is detached when
                // the response arrives.
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[1].img, getCachedView(R.id.iv1) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[2].img, getCachedView(R.id.iv2) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[3].img, getCachedView(R.id.iv3) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[4].img, getCachedView(R.id.iv4) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[5].img, getCachedView(R.id.iv5) as ImageView?)


                (getCachedView(R.id.tv5) as TextView).text=busData.rule_menu[5].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[6].img, getCachedView(R.id.iv6) as ImageView?)
                (getCachedView(R.id.tv6) as TextView).text=busData.rule_menu[6].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[7].img, getCachedView(R.id.iv7) as ImageView?)
                (getCachedView(R.id.tv7) as TextView).text=busData.rule_menu[7].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[8].img, getCachedView(R.id.iv8) as ImageView?)
                (getCachedView(R.id.tv8) as TextView).text=busData.rule_menu[8].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[9].img, getCachedView(R.id.iv9) as ImageView?)
                (getCachedView(R.id.tv9) as TextView).text=busData.rule_menu[9].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[10].img, getCachedView(R.id.iv10) as ImageView?)
                (getCachedView(R.id.tv10) as TextView).text=busData.rule_menu[10].name

                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[11].img, getCachedView(R.id.iv11) as ImageView?)
                (getCachedView(R.id.tv11) as TextView).text=busData.rule_menu[11].name

                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[12].img, getCachedView(R.id.iv12) as ImageView?)
                (getCachedView(R.id.tv12) as TextView).text=busData.rule_menu[12].name

                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[13].img, getCachedView(R.id.iv13) as ImageView?)
                (getCachedView(R.id.tv13) as TextView).text=busData.rule_menu[13].name

                (getCachedView(R.id.iv1) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {
                        // rule_menu index n always pairs with view n, both for the image and for
                        // the jump target.
                        handleJump(busData.rule_menu[1].jump_id)
                    }
                })



                (getCachedView(R.id.iv2) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[2].jump_id)

                    }
                })


                (getCachedView(R.id.iv3) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[3].jump_id)

                    }
                })



                (getCachedView(R.id.iv4) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[4].jump_id)

                    }
                })

                (getCachedView(R.id.ll5) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        // The listener sits on the whole ll5 row rather than on iv5, so taps on
                        // the name also jump.
                        handleJump(busData.rule_menu[5].jump_id)

                    }
                })
                (getCachedView(R.id.ll6) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[6].jump_id)

                    }
                })

                (getCachedView(R.id.ll7) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[7].jump_id)

                    }
                })

                (getCachedView(R.id.ll8) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[8].jump_id)

                    }
                })

                (getCachedView(R.id.ll9) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[9].jump_id)

                    }
                })

                (getCachedView(R.id.ll10) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[10].jump_id)

                    }
                })


                (getCachedView(R.id.ll11) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[11].jump_id)

                    }
                })

                (getCachedView(R.id.ll12) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[12].jump_id)

                    }
                })

                (getCachedView(R.id.ll13) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[13].jump_id)

                    }
                })

            }


        })
    }


    /**
     * 接收皮肤状态
     */
    fun setSkinEnabled(enabled: Boolean) {
        // Stored here and read back through isEnabled2.
        this.enabled2 = enabled
    }

    /**
     * The step is stored into clickCount, and nothing in this class reads it back.
     */
    fun setSkinStep(step: Int){
        this.clickCount = step
    }

    /**
     * Set on every skin index response to autoGetCount + 1. After the first response autoGetCount
     * is already 1, so selectedTab becomes 2 and stays 2.
     */
    private var selectedTab = 0

    /**
     * Starts true. It stays true while a newer version is pending and is cleared once the version
     * check finds none.
     */
    private var skinAwarded = true

    private var requestRecommend = false

    private var time = 0L

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // loginEvent uses the shared ZbLoginObserver instance.
        viewModel?.loginEvent?.observe(this, ZbLoginObserver.instance)
        // The version check decides whether the skin index is requested here.
        viewModel.updateVersionEvent.observe(this, object : androidx.lifecycle.Observer<UpdateVersionData.BusData> {

            override fun onChanged(busData: UpdateVersionData.BusData?) {
                // version_number is read with !!, so a null payload throws here before skinAwarded
                // changes.
                val versionCode = busData?.version_number!!
                // Only a strictly higher server version shows the update dialog, e.g. 120 against
                // an installed 118. An equal or lower version clears skinAwarded and loads the
                // cash skin index instead. The skin index is requested here only when no update is
                // pending.
                if (versionCode > AppInfoUtils.getVersionCode()) {
                    skinAwarded = true
                    // apk_url is joined to a fixed base prefix with no separator added, so it has
                    // to be a path relative to that base.
                    UpdateDialog.show(ActivityManager.getInstance().currentActivity(), "发现新版本", busData.version, busData.version_number, busData.content, "https://files.example/" + busData.apk_url, busData.update_type)
                } else {
                    skinAwarded = false
                    viewModel.loadCashSkinIndex()
                }
            }
        })
        // Each skin index response updates the auto flags. It then goes to handleSkinIndex, either
        // directly or through the double-card result dialog.
        viewModel.cashSkinIndexEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {

            override fun onChanged(resp: RespDTO<BusDataDTO<YwCashSkinIndexData>>?) {
                // Like the other handlers here, this unwraps busData with !!. A response without
                // it throws NullPointerException instead of being ignored.
                val data = resp?.data?.busData!!
                skinIndexData = data
                cashRewardEnabled = data.task_auto_get
                if (autoGetCount.equals(0)) {
                    // autoRefresh is seeded from task_auto_get only while autoGetCount is 0.
                    // cashRewardEnabled above follows task_auto_get on every load.
                    autoRefresh = data.task_auto_get
                    autoGetCount += 1
                }
                // selectedTab is one past autoGetCount, e.g. autoGetCount 0 gives 1.
                selectedTab = autoGetCount + 1
                // Only the exact string "0" counts as no double card. "0.00" or an empty string
                // goes to the else branch.
                if (data.double_card_get.amount.equals("0")) {
                    handleSkinIndex(data)
                } else {
                    // The stored flag defaults to true when absent, so without a saved value the
                    // data goes straight to handleSkinIndex.
                    val isSkin = SPUtils.getInstance().get("is_skin", true)
                    if (isSkin) {
                        handleSkinIndex(data)
                    } else {
                        // Each dialog class keeps one static dialog reference. Dismissing the open
                        // one before show keeps two copies from stacking; the same pattern recurs
                        // throughout this method.
                        if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        // Unlike the doubleCardEvent path, acquire here does not exchange. It
                        // stores the amount, sets autoRefresh from cashRewardEnabled, and reloads the
                        // skin index.
                        OperationDoubleCardResultSkinDialog.show(requireContext(), data.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                displayAmount = data.double_card_get.amount
                                autoRefresh = cashRewardEnabled
                                viewModel.loadCashSkinIndex()
                            }
                        })
                    }
                }
            }
        })
        // Closes the withdraw dialog and shows the really-award amount. Its acquire replays
        // handleSkinIndex on the stored skin index rather than requesting a fresh one first.
        viewModel.altCashRewardEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(resp: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {
                val data = resp?.data?.busData!!
                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                }
                OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // This needs skinIndexData from an earlier cashSkinIndexEvent. If no skin
                        // index has arrived yet, acquire throws.
                        val data = skinIndexData
                        if (data == null) {
                            throw NullPointerException()
                        } else {
                            handleSkinIndex(data)
                        }
                    }

                })
            }
        })
        // The payload is stored first, so statuses that later read cashIndexData see this
        // response.
        viewModel.cashIndexEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashIndexData>>?) {
                val data = dto?.data?.busData!!
                cashIndexData = data
                // cashIndexData is stored on every response, but dialogs run only while adEnabled.
                // adEnabled is set back to true below either way.
                if (adEnabled) {
                    val finish = cashIndexData?.pre_tasks?.complete
                    // A response without pre_tasks.complete throws instead of counting as
                    // incomplete.
                    if (finish == null) {
                        throw NullPointerException()
                    } else {
                        if (finish) {
                            // cash_bonus wins. The double-card award dialog shows only when there
                            // is no cash bonus and last_double_card_amount is not "0". When
                            // pre_tasks is incomplete, nothing is shown.
                            if (data.cash_bonus) {
                                onCashIndexLoaded(data)
                            } else if (!data.last_double_card_amount.equals("0")) {
                                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                                OperationDoubleCardAwardDialog.show(requireContext(), data.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        autoRefresh = cashRewardEnabled
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                            }
                        }
                    }
                }
                // adEnabled goes back to true on every cash index response, whatever branch ran.
                // doubleCardEvent and bigSignVideoEvent are the handlers that clear it.
                adEnabled = true
            }
        })
        // DoubleCardAwardClickListener posts 17001 on acquire, so claiming reloads the skin index
        // through onEvent.
        viewModel.bigVideoResultEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(resp: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                val data = resp?.data?.busData!!
                if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                // Only tomorrow_amount from the response reaches the dialog.
                OperationDoubleCardAwardDialog3.show(requireContext(), data.tomorrow_amount, DoubleCardAwardClickListener())
            }
        })
        viewModel.taskDetailEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(resp: RespDTO<YwTaskDetailData>?) {
                val data = resp?.data!!
                // Only statuses 1, 2 and -1 are handled. Any other status does nothing. Under
                // statuses 1 and 2, only types 0, 1, 3 and 4 get a dialog.
                when (data.status) {
                    1 -> {
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Types 0 and 4 show data.amount and pass "0" as the last
                                // task-details argument. Type 1 uses displayAmount for both. Type 3
                                // shows displayAmount plus amount but passes displayAmount.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        // The dialog is dismissed only when both usage-stats and
                                        // floating-window permissions are already granted.
                                        // Otherwise it stays open while the task details are
                                        // opened.
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        // kind 1 opens ASO task details and kind 2 opens CPA task
                                        // details. Any other kind opens nothing.
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Type 1 shows displayAmount and also passes it to the
                                // task-details calls.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, displayAmount, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, displayAmount)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, displayAmount)
                                            }
                                        }
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // For type 3 the shown amount is displayAmount plus data.amount, summed
                                // as BigDecimal so decimal strings add exactly: "0.1" and 0.2 give
                                // "0.3", not the rounded double sum. Both must parse as decimals
                                // or the BigDecimal constructor throws NumberFormatException.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal("$displayAmount").add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, displayAmount)
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, displayAmount)
                                            }
                                        }
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Type 4 behaves like type 0: data.amount is shown and "0" goes to
                                // the task-details calls.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance()
                                                    .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                    2 -> {
                        // A task_id of exactly "0" takes the same path as status -1 instead of
                        // showing a task dialog.
                        if (data.task_id.equals("0")) {
                            // The subscriber gets a Boolean. true requests the recommend list for
                            // data.type, and false shows a try-later toast.
                            RxPermissions(this@OperationHomeSkin4Fragment).request(*adPositions).subscribe(Consumer {
                                // Both branches make the same call with data.type.
                                if (it) {
                                    if (data.type == 1) {
                                        requestRecommendList(data.type)
                                    } else {
                                        requestRecommendList(data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            })
                        } else {
                            when (data.type) {
                                0 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // Type 0 passes data.amount for both amount arguments and "0"
                                    // to the task-details calls, the same as type 4.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                            }
                                        }

                                        // exchange closes this dialog first, then calls
                                        // ensureZbTokenAndRun with this task's type rather than a fixed
                                        // value.
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbTokenAndRun(data.type)
                                        }
                                    })
                                }
                                1 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // Type 1 shows displayAmount in both amount slots and passes
                                    // it to the task-details calls.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, displayAmount, displayAmount, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, displayAmount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, displayAmount)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbTokenAndRun(data.type)
                                        }
                                    })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // As in the status-1 type-3 dialog, both amount arguments are
                                    // displayAmount plus data.amount summed with BigDecimal, e.g. "0.5"
                                    // and 1.2 give "1.7". The task-details calls still pass
                                    // displayAmount alone.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal("$displayAmount").add(BigDecimal(data.amount.toString())).toString(), BigDecimal("$displayAmount").add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, displayAmount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, displayAmount)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbTokenAndRun(data.type)
                                        }
                                    })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // Type 4 again behaves like type 0, with data.amount in both
                                    // slots and "0" for the task details.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin4Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin4Fragment.requireContext())){
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance()
                                                        .openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbTokenAndRun(data.type)
                                        }
                                    })
                                }
                            }
                        }
                    }
                    -1 -> {
                        // Same Boolean handling as status 2 with task_id "0": true requests the
                        // recommend list, false shows the toast.
                        RxPermissions(this@OperationHomeSkin4Fragment).request(*adPositions).subscribe(Consumer {
                            if (it) {
                                if (data.type == 1) {
                                    requestRecommendList(data.type)
                                } else {
                                    requestRecommendList(data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                            }
                        })
                    }
                }
            }
        })
        // The reward payload is not read. Any cash reward response just reloads the skin index.
        viewModel.cashRewardEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.doubleCardEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(resp: RespDTO<BusDataDTO<YwGetDoubleCardData>>?) {
                // Any open double-card dialog is closed before the payload is read, so it closes
                // even when busData is missing and the next line throws.
                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val data = resp?.data?.busData!!
                // Cleared before the skin index reload. The next cash index response sets it back
                // to true.
                adEnabled = false
                viewModel.loadCashSkinIndex()
                // type 2 opens the middle package keep page with a Wait built from this card's
                // type, amount and id. Other types show the result dialog, and its acquire
                // exchanges with the fixed type 3.
                if (data.type == 2) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(data.type, data.amount, "", data.id, 0, "", ""))
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(requireContext(), data.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            // The card's amount is stored in displayAmount before task type 3
                            // starts, so the offer is priced with it.
                            displayAmount = data.amount
                            ensureZbTokenAndRun(3)
                        }
                    })
                }
            }
        })
        viewModel.bigSignVideoEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigSignByVideoData>>?) {
                val data = t?.data?.busData!!
                // Like doubleCardEvent, this clears adEnabled and reloads the skin index before
                // showing the award dialog.
                adEnabled = false
                viewModel.loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                // AcquireClickListener does nothing on acquire. The reload was already requested
                // above.
                OperationDoubleCardAwardDialog1.show(requireContext(), data.amount, AcquireClickListener())
            }
        })
        // enterAsoEvent is handled by the shared DoubleCountObserver instance.
        viewModel.enterAsoEvent.observe(this, DoubleCountObserver.instance)
        viewModel.scanOrderEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<Any>>?) {
                // The skin index is reloaded only when autoRefresh is set. bonusShown is reset in
                // both cases.
                if (autoRefresh) {
                    viewModel.loadCashSkinIndex()
                }
                bonusShown = false
            }
        })
        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>?) {
                // The body runs only when isFastClick returns true. Otherwise the response is
                // dropped.
                if (DoubleClick.isFastClick()) {
                    val d = t?.data?.busData!!
                    // Non-empty progress opens the double package keep page with the stored
                    // double_card_id, which is null if no cash index has arrived. Empty progress
                    // loads the big video for that id instead.
                    if (d.progress.isNotEmpty()) {
                        val data = cashIndexData
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data?.double_card_id)
                    } else {
                        val d = cashIndexData?.double_card_id
                        // This branch requires double_card_id. A null id throws here, and a
                        // non-numeric one makes parseInt throw NumberFormatException.
                        if (d == null) {
                            throw NullPointerException()
                        } else {
                            val data = viewModel
                            data.loadBigVideoById(Integer.parseInt(d))
                        }
                    }
                }
            }
        })
        // As with cashRewardEvent, the payload is ignored and only the skin index is reloaded.
        viewModel.bigVideoEvent.observe(this, object : androidx.lifecycle.Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                viewModel.loadCashSkinIndex()
            }
        })
    }

    /**
     * Its acquire starts nothing. bigSignVideoEvent has already requested the skin index reload
     * before this dialog opens.
     */
    private class AcquireClickListener : OperationDoubleCardAwardDialog1.OnClick {

        override fun acquire() {
        }
    }


    private var loadingFinished: Boolean = false

    private var pendingPosition: Int = 0

    private var selectedIndex: Int = 0

    private var maxLevel: Int = 0

    private var lastItemIndex: Int = 0

    private var totalCount: Int = 0

    /**
     * Written by setVisible: true after a Gdt ad dialog opens, false after a Csj one.
     */
    private var visible: Boolean = true

    private var awardAdapter: OperationFastAwardSkinAdapter? = null

    override fun initListener() {
    }

    /**
     * Saves the OAID as the ZB token first, then uploads user info. It reads TokenManager through
     * properties, and its callback saves nothing, unlike ensureZbTokenAndRun, which saves the
     * returned token.
     */
    fun uploadUserInfo() {
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.useID)
        jsonObject.addProperty("name", TokenManager.nickname)
        jsonObject.addProperty("head_img", TokenManager.headimgurl)
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.openid)
        // One callback instance is shared by all uploads, and both of its handlers do nothing.
        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), LoginTokenCallback2.INSTANCE)
    }

    /**
     * Both callbacks are empty, so the upload's outcome is neither stored nor shown.
     */
    private class LoginTokenCallback2 : ZbSdk.UserInfoCallback {

        override fun onSuccess() {}

        override fun onFail(errCode: Int, errMsg: String?) {}

        companion object {
            val INSTANCE = LoginTokenCallback2()
        }
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // The task list is requested only when the OAID or the device id is non-empty. If both are
        // empty, nothing is sent and no callback runs.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // This always asks for page 1 with 100 items, whatever the companion page size is.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, MokuTaskCallback(Ref.ObjectRef()))
        }
    }

    /**
     * Keeps the reference given at construction in ref0. Both callbacks are empty.
     */
    private class CpaTaskCallback2(reference: Ref.ObjectRef<Any?>) : ApiDataHelper.ProductListCallback {
        private val ref0: Ref.ObjectRef<Any?> = reference

        override fun onSuccess(result: TaskList.Data?) {}

        override fun onFail(message: String?) {}
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the fragment is not attached, or if the factory returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    fun setLoadingFinished(loadingFinished: Boolean) { this.loadingFinished = loadingFinished }

    fun setVisible(visible: Boolean) { this.visible = visible }

    fun setPendingPosition(pendingPosition: Int) { this.pendingPosition = pendingPosition }

    fun setSelectedIndex(selectedIndex: Int) { this.selectedIndex = selectedIndex }

    fun setMaxLevel(maxLevel: Int) { this.maxLevel = maxLevel }

    fun setLastItemIndex(lastItemIndex: Int) { this.lastItemIndex = lastItemIndex }

    fun setTotalCount(totalCount: Int) { this.totalCount = totalCount }

    fun setScrollOffset(scrollOffset: Int) { this.scrollOffset = scrollOffset }

    fun isEnabled2(): Boolean { return enabled2 }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks a view up by id once and keeps it for later calls.
    fun getCachedView(id: Int): View? {
        // viewCache starts null and is created on the first lookup, so calling clearViewCache
        // before any lookup does nothing.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            // Returns null while the fragment has no view, and caches nothing then.
            val parent = getView() ?: return null
            view = parent.findViewById<View>(id)
            // Only found views are stored, so an id that is missing is looked up again on every
            // call.
            if (view != null) cache[id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared once the view is destroyed, so views from the old layout are never
        // returned after the fragment builds a new one.
        clearViewCache()
    }

    /**
     * Returns 0 for the second layout id the base class asks for.
     */
    override fun getLayoutId2(): Int = 0

    /**
     * These helpers take the fragment as a parameter and read or write its private state. Each
     * call in this class passes this@OperationHomeSkin4Fragment, so they act on the same instance.
     */
    private fun getViewModel(fragment: OperationHomeSkin4Fragment): HomeViewModel = fragment.viewModel

    private fun getCashIndexData(fragment: OperationHomeSkin4Fragment): YwCashIndexData? = fragment.cashIndexData

    /**
     * Called before loadCashSkinIndex by the ad fallbacks and dialog callbacks, so handleSkinIndex
     * sees true when the index returns.
     */
    private fun setAutoRefresh(fragment: OperationHomeSkin4Fragment, value: Boolean) {
        fragment.autoRefresh = value
    }

    /**
     * Each call in this class passes 1, just before loadBigVideo.
     */
    private fun setPage(fragment: OperationHomeSkin4Fragment, value: Int) {
        fragment.page = value
    }

    /**
     * Stores the amount that the next ensureZbTokenAndRun flow shows and uses for pricing.
     */
    private fun setDoubleCardAmount(fragment: OperationHomeSkin4Fragment, value: String) {
        fragment.displayAmount = value
    }

    /** Opens the task offer of [type] for the amount set before. */
    private fun setRewardStatus(fragment: OperationHomeSkin4Fragment, type: Int) = fragment.ensureZbTokenAndRun(type)

    /** Offers the newcomer cash bonus of the cash index; its button plays the reward video. */
    private fun onCashIndexLoaded(data: YwCashIndexData) {
        // Dismisses a newer dialog that is already showing, as status 1 in handleCashStatus does,
        // then shows it with a NewerTaskDialogListener for this data.
        if (OperationNewerDialog.dialog?.isShowing == true) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, NewerTaskDialogListener(data))
    }


    /**
     * Answers the can-award check of a menu entry: 0 plays a reward video and claims the award
     * through requestSkinAward when the video was watched through; 1 and 2 only toast.
     */
    class AwardCheckSubscriber(
        private val fragment: OperationHomeSkin4Fragment,
        private val tag: String,
        private val position: Int,
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {

        /**
         * can is read from busData. 0 plays a video, 1 and 2 show a toast, and any other value
         * does nothing.
         */
        override fun onNext(t: RespDTO<SkinCanAwardData>) {
            when (t.data.busData.can) {
                0 -> {
                    // The BooleanRef lets the anonymous listener share one flag with its success
                    // callbacks.
                    val reward = Ref.BooleanRef()
                    LoadingDialog.show(fragment.requireContext())
                    val adLoader = AdLoader(fragment.requireActivity())
                    adLoader.setAdLoadListener(SkinAdLoadListener())
                    // One state listener covers all networks, and the success callbacks claim the
                    // award with whatever the flag holds.
                    adLoader.setAdStateListener(object : AdLoader.AdStateListener {
                        // A failure cancels loading and shows a toast, and no award request is
                        // sent.
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onCsjShow() = LoadingDialog.cancel()
                        override fun onGdtShow() = LoadingDialog.cancel()
                        override fun onSigmobShow() = LoadingDialog.cancel()
                        override fun onRsShow() = LoadingDialog.cancel()

                        override fun onReward() {
                            reward.element = true
                        }

                        // A success callback with no onReward before it passes false, so
                        // requestSkinAward only shows its failure toast.
                        override fun onCsjSuccess() = fragment.requestSkinAward(reward.element, tag, position)
                        override fun onGdtSuccess() = fragment.requestSkinAward(reward.element, tag, position)
                        override fun onSigmobSuccess() = fragment.requestSkinAward(reward.element, tag, position)
                        override fun onRsSuccess() = fragment.requestSkinAward(reward.element, tag, position)
                    })
                    // show() is called only after both listeners are set.
                    adLoader.show()
                }
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }

    /**
     * Answers requestRecommendListAlt. Unlike TaskDataSubscriber, it never shows the attending
     * list. It picks one random task with attending 0 and prices it by type.
     */
    class TaskListObserver(
        val fragment: OperationHomeSkin4Fragment,
        val type: Int
    ) : BaseObserver<DyTaskData>() {
        override fun onNext(dyTaskData: DyTaskData) {
            if (dyTaskData.data.isNotEmpty()) {
                // Only tasks the user has not joined yet
                val available = dyTaskData.data.filter { it.attending == 0 }
                if (available.isNotEmpty()) {
                    // (0 until size).random(Random) is a uniform pick, for example one of 0 to 4
                    // for five tasks. available is non-empty here.
                    val busData = available[(0 until available.size).random(Random)]
                    val dialog = OperationGetTaskDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }

                    // These defaults stay empty for types other than 0, 1, 3 and 4.
                    var count1 = ""
                    var count2 = ""
                    var count3 = ""

                    var tips1 = ""
                    var tips2 = ""

                    // Pricing matches TaskDataSubscriber. For type 1, displayAmount "2.00" and
                    // income "0.80" give count3 "1.20". For type 3 the same values give count1
                    // "2.80" and count3 "2.00". Types 0 and 4 subtract a value from itself.
                    when (type) {
                        1 -> {

                            count1 = fragment.displayAmount
                            count2 = busData.first_trial.member_income_desc
                            count3 = BigDecimal(count1).subtract(BigDecimal(count2)).toString()
                            tips1 = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            tips2 = "新用户补贴"
                        }
                        3 -> {
                            count1 = BigDecimal(fragment.displayAmount).add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                            count2 = busData.first_trial.member_income_desc
                            count3 = fragment.displayAmount
                            tips1 = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            tips2 = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        }
                        4 -> {
                            count1 = busData.first_trial.member_income_desc
                            count2 = busData.first_trial.member_income_desc
                            count3 = BigDecimal(count1).subtract(BigDecimal(count2)).toString()
                        }
                        0 -> {
                            count1 = busData.first_trial.member_income_desc
                            count2 = busData.first_trial.member_income_desc
                            count3 = BigDecimal(count1).subtract(BigDecimal(count2)).toString()
                        }
                    }
                    // count1 fills both amount slots, while count2 and count3 reach only the tips
                    // dialog.
                    OperationGetTaskDialog.show(
                        fragment.requireContext(),
                        type,
                        3,
                        busData.product_icon,
                        busData.title,
                        count1,
                        count1,
                        true,
                        TaskDialogClickListener(this, busData,count1,count2,count3,tips1,tips2)
                    )
                } else {
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                }
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        class TaskDialogClickListener(
            val observer: TaskListObserver,
            val busData: DyTaskData.BusData,
            val count1: String,
            val count2: String,
            val count3: String,
            val tips1: String,
            val tips2: String,
        ) : OperationGetTaskDialog.OnClick {
            /**
             * Types 0 and 4 jump straight to the ad detail. Other types open the tips dialog,
             * whose onclick makes the same jump by advert id through TaskTipsAdListenerB.
             */
            override fun acquire() {
                if (observer.type == 0 || observer.type == 4) {
                    val dialog = OperationGetTaskDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        OperationGetTaskDialog.dialog?.dismiss()
                    }
                    DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.getUseID().toString(), busData.advert_id)
                } else {
                    val dialog = YwCplTaskTipsDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        YwCplTaskTipsDialog.dialog?.dismiss()
                    }
                    YwCplTaskTipsDialog.show(observer.fragment.requireContext(),count1,count2,count3,tips1,tips2,observer.fragment.TaskTipsAdListenerB(busData.advert_id))
                }
            }

            /**
             * exchange closes the offer and reruns requestRecommendListAlt with the same type, so
             * a new random task with attending 0 replaces it.
             */
            override fun exchange() {
                val dialog = OperationGetTaskDialog.dialog
                if (dialog != null && dialog.isShowing) {
                    OperationGetTaskDialog.dialog?.dismiss()
                }
                observer.fragment.requestRecommendListAlt(observer.type)
            }

        }
    }
}
