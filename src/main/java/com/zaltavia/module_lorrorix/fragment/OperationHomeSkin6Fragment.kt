/*
 * Runs the skin-styled home page: a server config wires seven menu tiles to handleJump, and
 * HomeViewModel events drive a chain of reward, task and ad dialogs. cashSkinIndexEvent feeds
 * dispatchSkinIndex, which either works through pending pre-tasks or moves on to the cash index,
 * and cashIndexEvent feeds handleCashStatus. Most dialog callbacks end by calling
 * loadCashSkinIndex, so the cycle repeats. Rewarded videos set a local flag in their reward
 * callbacks, and the close callbacks check it. Fields such as canRefresh, adLoadedFlag, active,
 * isAutoPlay and cashCode carry state between these asynchronous steps, and the nested listener
 * classes hold the fragment and call back into it.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.recyclerview.widget.RecyclerView
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.reward.FloatingWindow4
import com.zaltavia.utils.json.JsonUtils
import app.task.api.ZbSdk
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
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
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import okhttp3.MediaType
import okhttp3.RequestBody
import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwEnterAsoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.floatView.PublishTask6FloatWnd
import app.core.ad.loader.AdLoader
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import android.Manifest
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
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import android.widget.FrameLayout
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import app.core.ad.util.AdManagerHolder
import app.runtime.AppConfig
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider as AdPositionConfig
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
import org.greenrobot.eventbus.EventBus
import app.api.AppApi
import com.tbruyelle.rxpermissions2.RxPermissions
import com.fendasz.moku.planet.entity.MokuOptions
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import ad.duoyou.ContactServiceManager as AnswerAwardRequester
import ad.duoyou.VoiceRewardManager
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
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import app.task.api.TaskSdk
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.view.dialog.UpdateDialog
import java.math.BigDecimal
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.Utils
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.view.dialog.YwCplTaskTipsDialog

/**
 * The layout comes from getLayoutId, and the view model class and factory come from
 * getViewModelClass and createViewModelFactory, all overridden further down. newInstance builds
 * the fragment with no arguments. All of its state lives in the many private fields below, which
 * the asynchronous callbacks read and write.
 */
class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Used by showRewardAd. Every ad request is reported to ReportManager with a second argument
     * of 1. A null adId throws at the !! before anything is reported.
     */
    class AdLoadListener : FloatingWindow4.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * Singleton: the private constructor means the shared instance in the companion is the only
     * one. It observes a LoginZbData LiveData.
     */
    class ZbLoginObserver private constructor() : Observer<LoginZbData> {
        companion object {
            val instance: ZbLoginObserver = ZbLoginObserver()
        }

        /**
         * The token and the user id are written to TokenManager before the navigation call, so
         * both are stored by the time the publish route is opened.
         */
        override fun onChanged(data: LoginZbData) {
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.service.example/publish?a=1")
        }
    }

    /**
     * Same reporting as AdLoadListener. The !! on adId throws when the loader passes null.
     */
    class SkinAdLoadListener : FloatingWindow4.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * Handles a skin token response. It derives an award sign from the token, posts a
     * WelfareNewAwardReq with that sign, and leaves the result to CoinStatusObserver.
     */
    class SkinTokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(data: RespDTO<SkinTokenData>) {
            // The award sign is derived from a double SHA-256 of the skin token
            val new_sign = MD5Coder.getSHA256StrJava(data.data.busData.token)
            // substring(10, 40) keeps the 30 characters at indices 10 to 39, so the first digest
            // string must be at least 40 characters long or this line throws
            // StringIndexOutOfBoundsException.
            val firstSlice = new_sign.substring(10, 40)
            val signed = MD5Coder.getSHA256StrJava(firstSlice)
            // substring(10, 50) keeps 40 characters, indices 10 to 49, of the second digest. That
            // 40-character value goes into the request as its sign field.
            val signed2 = signed.substring(10, 50)
            // getParams turns the request object into the JSON string that is both sent as the
            // body and hashed for the header sign. The request holds fixed values around the
            // derived sign.
            val params = RetrofitManager.getInstance().getParams(
                WelfareNewAwardReq("6", "1", "", signed2,  0, 0)
            )
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The header sign hashes the JSON text followed by its decimal length. For a body
            // {"a":1}, which is 7 characters, MD5Coder.encode receives {"a":1}7. Every
            // CommonService call in this file that uses MD5Coder.encode builds its sign this way.
            val signed3: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getWelfareAdAward(signed3, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CoinStatusObserver())
        }
    }

    /**
     * Only coin_status -3 and -1 give feedback, as toasts. Every other value, including a
     * successful award, is silent.
     */
    class CoinStatusObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(dtoData: RespDTO<WelfareResultInfoData>) {
            when (dtoData.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
                else -> {}
            }
        }
    }

    /**
     * Singleton callback for a ZbSdk string result. The private constructor leaves the companion's
     * instance as the only copy.
     */
    class ZbTokenCallback private constructor() : ZbSdk.StringResultCallback {
        companion object {
            val instance = ZbTokenCallback()
        }

        /**
         * token!! throws when the SDK hands back null, before anything is saved.
         */
        override fun onStringResult(token: String?) {
            val zbToken = token!!
            Log.e("cj", "zb token received")
            TokenManager.saveZBToken(zbToken)
            var showMenuYZB = false
            // Each navigation item from ConfigManager.config_navigation is scanned. A single entry
            // with master_id 85 is enough to set the flag, and later matches change nothing.
            val list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            for (item in list) {
                if (item.master_id == 85) {
                    showMenuYZB = true
                }
            }

            // When that entry exists, every activity tracked by ActivityManager is finished and
            // event 6014 is posted on EventBus. This fragment's onEvent does not handle 6014.
            // Without the entry the search route opens instead.
            if (showMenuYZB) {
                ActivityManager.getInstance().finishAllActivities()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }

    }

    /**
     * Used by SkinNewerRewardClick's FloatingWindow4 to report ad requests. A null adId throws at
     * the !!.
     */
    class NewerVideoAdLoadListener : FloatingWindow4.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * Click handler for the OperationNewerDialog opened by showNewerDialog. A rewarded video must
     * finish before applySkinIndex shows the result dialog. The preference
     * key_operation_skin_newer_video records that the video was rewarded.
     */
    class SkinNewerRewardClick(fragment: OperationHomeSkin6Fragment, data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {
        val fragment = fragment
        val data = data
         override fun acquire() {
                // showNewerDialog clears this preference before every showing. A true value here
                // therefore means the current showing was already paid for, and the dialog closes
                // straight into the result without a second video.
                val bool = SPUtils.getInstance().get("key_operation_skin_newer_video", false)
                if (bool) {
                    if (OperationNewerDialog.dialog != null &&
                        OperationNewerDialog.dialog!!.isShowing()
                    ) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.applySkinIndex(data)
                    return
                }
                // Ref.BooleanRef gives every callback of the anonymous listener one shared mutable
                // flag. The reward callbacks set it and the close callbacks read it, so reward
                // must arrive before close for the claim to go through.
                val isRewarded = Ref.BooleanRef()
                isRewarded.element = false
                // The loading dialog stays up until a show, reward, close or fail callback cancels
                // it.
                LoadingDialog.show(fragment.requireContext())
                val floatingWindow = FloatingWindow4(fragment.requireActivity())
                floatingWindow.setAdLoadListener(NewerVideoAdLoadListener())
                floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
                        // CSJ reward also cancels the loading dialog, because the flag may be set
                        // before any show callback arrives.
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isRewarded.element = true
                        }

                        // Every network's close callback follows the same rule. If rewarded, it
                        // dismisses the newer dialog, stores the preference as true and shows the
                        // result dialog. If not, it only toasts a request to watch the whole
                        // video, and the newer dialog stays open for another try.
                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (isRewarded.element) {
                                if (OperationNewerDialog.dialog != null &&
                                    OperationNewerDialog.dialog!!.isShowing()
                                ) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.applySkinIndex(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // Ks reward only sets the flag. The loading dialog is left to onKsShow or
                        // onKsAdClose.
                        override fun onKsReward() {
                            isRewarded.element = true
                        }

                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (isRewarded.element) {
                                if (OperationNewerDialog.dialog != null &&
                                    OperationNewerDialog.dialog!!.isShowing()
                                ) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.applySkinIndex(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // Sigmob reports the outcome in WindRewardInfo, so the flag copies
                        // isReward and can be false even though this callback fired. A null
                        // rewardInfo throws at the !!.
                        override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                            isRewarded.element = rewardInfo!!.isReward
                        }

                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (isRewarded.element) {
                                if (OperationNewerDialog.dialog != null &&
                                    OperationNewerDialog.dialog!!.isShowing()
                                ) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.applySkinIndex(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onGdtReward() {
                            isRewarded.element = true
                        }

                        override fun onBaiduReward() {
                            isRewarded.element = true
                        }

                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (isRewarded.element) {
                                if (OperationNewerDialog.dialog != null &&
                                    OperationNewerDialog.dialog!!.isShowing()
                                ) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.applySkinIndex(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        // A failed load still dismisses the dialog and shows the result, but it
                        // does not store the preference. Only a rewarded close writes true.
                        override fun onFail() {
                            LoadingDialog.cancel()
                            if (OperationNewerDialog.dialog != null &&
                                OperationNewerDialog.dialog!!.isShowing()
                            ) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            fragment.applySkinIndex(data)
                        }

                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (isRewarded.element) {
                                if (OperationNewerDialog.dialog != null &&
                                    OperationNewerDialog.dialog!!.isShowing()
                                ) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.applySkinIndex(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        // Click and completion events do nothing. Only the show, reward, close and
                        // fail callbacks move the flow forward.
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
                // show() starts the ad right away. Every outcome arrives through the listener set
                // above.
                floatingWindow.show()
        }
    }

    /**
     * Picks one CPA task at random from a Moku task list and opens its detail screen. The
     * ObjectRef passed in receives the filtered list.
     */
    class MokuTaskCallback(taskList: Ref.ObjectRef<Any?>) : ApiDataCallBack<ClientSampleTaskDataList> {
        val taskList = taskList

        @Throws(MokuException::class)
        override fun success(code: Int, taskDataList: ClientSampleTaskDataList?) {
            // taskDataList!! throws when the SDK reports success with a null list. An empty list
            // falls through to the toast in the else branch.
            if (taskDataList!!.list.isNotEmpty()) {
                // Only CPA tasks are offered
                taskList.element = taskDataList.list
                    .filter { taskData -> "cpa" == taskData.classify }
                // filter builds an ArrayList, so the casts to MutableList hold. The filter can
                // still empty a non-empty list, which is why this second check exists.
                if ((taskList.element as MutableList<ClientSampleTaskData>).isNotEmpty()) {
                    // Random.nextInt(size) yields an index from 0 to size - 1. With three CPA
                    // tasks it is 0, 1 or 2, and that same index is used for the cpl check and for
                    // the launch.
                    val randomIndex = Random.nextInt((taskList.element as MutableList<ClientSampleTaskData>).size)
                    val cpl = (taskList.element as MutableList<ClientSampleTaskData>)
                        .get(randomIndex).cpl
                    // A cpl task opens MokuHelper's CPL detail screen with only its taskDataId.
                    // Other tasks open the normal detail screen with taskType and taskDataId. Both
                    // launch from ActivityManager's current activity, not from this fragment.
                    if (cpl) {
                        MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(),
                            (taskList.element as MutableList<ClientSampleTaskData>).get(randomIndex)
                                .taskDataId, null)
                    } else {
                        MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(),
                            (taskList.element as MutableList<ClientSampleTaskData>).get(randomIndex)
                                .taskType,
                            (taskList.element as MutableList<ClientSampleTaskData>).get(randomIndex)
                                .taskDataId)
                    }
                } else {
                    // Toast for a list that had entries but no classify equal to "cpa".
                    ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
                }
            } else {
                // Toast for an empty task list from the SDK.
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        }

        /**
         * An SDK error gives the same no-task toast as an empty list. code and message are not
         * shown.
         */
        override fun error(code: Int, message: String?) {
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    /**
     * Posts event 17001. onEvent answers it by reloading the skin index.
     */
    class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
         override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Posts event 17007. onEvent resets canRefresh to awardFlag and then reloads the skin index.
     */
    class PreWithdrawTaskClick : OperationPreWithdrawTaskAwardDialog.OnClick {
         override fun refresh() {
            EventBus.getDefault().post(EventMessage<Any>(17007))
        }
    }

    /**
     * Observes an ASO entry result. A true get_double_count10 posts event 6014; anything else
     * shows a toast that something is still unclaimed.
     */
    private class DoubleCountObserver : Observer<RespDTO<BusDataDTO<YwEnterAsoData>>> {

        override fun onChanged(data: RespDTO<BusDataDTO<YwEnterAsoData>>) {
            val count: YwEnterAsoData? = data.data?.busData
            val enter: Boolean? = count?.get_double_count10
            // Both safe calls above give null when data or busData is missing, and enter!! then
            // throws NullPointerException.
            if (enter!!) {
                val eventMessage = EventMessage<Any>(6014)
                EventBus.getDefault().post(eventMessage)
            } else {
                // The toast text is put together from four ReplaceLetterUtils lookups placed
                // before the fixed suffix.
                val i = ReplaceLetterUtils.replaceText("xj_x")
                val j = ReplaceLetterUtils.replaceText("xj_j")
                val h = ReplaceLetterUtils.replaceText("hb_h")
                val b = ReplaceLetterUtils.replaceText("hb_b")
                ToastUtil.showToast("您还有$i$j$h${b}未领取")
            }
        }
    }

    /**
     * Attached to PublishTask6FloatWnd in initData. A tap fetches the user's base info, and
     * UserInfoSubscriber routes from there to login, a notice dialog or a real-name prompt.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    internal class UserInfoClickListener(private val mFragment: OperationHomeSkin6Fragment) : PublishTask6FloatWnd.ClickListener {

        override fun click() {
            // The request body is the getParams(null) output. Its sign follows the same
            // JSON-plus-length rule as the other requests.
            val params: String = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val encodeStr = params + params.length
            val sign: String = MD5Coder.encode(encodeStr)
            RetrofitManager.getInstance().getCommonService()
                .getUserBaseInfo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(UserInfoSubscriber(this))
        }

        /**
         * Holds the click listener so the nested auth and notice listeners can reach the fragment
         * through mClickListener.mFragment.
         */
        internal class UserInfoSubscriber(private val mClickListener: UserInfoClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            public override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                // Both !! operators throw when the response lacks data or busData, before any
                // branch runs.
                val busData: UserBaseInfoRsp.BusData = t.data!!.busData!!
                val id: Long = busData.id
                val nickName = busData.nickname
                val openid = busData.openid
                val headImgUrl = busData.headimgurl
                val auth: Int = busData.auth
                // auth equal to 1 continues toward login. Any other value shows
                // RealNameTipsDialog, whose jump opens the real-name screen.
                if (auth == 1) {
                    // A false is_look_publish_note preference shows PublishNoticeDialog first. Its
                    // completion listener repeats the same union_id check made below.
                    val isLook: Boolean = SPUtils.getInstance().get<Any>("is_look_publish_note", false) as Boolean
                    if (isLook) {
                        // An empty union_id asks for SHARE_MEDIA.WEIXIN authorization before
                        // login. Otherwise loadLoginZb runs at once with the profile from the
                        // response.
                        if (busData.union_id.length == 0) {
                            // WechatAuthListener's loginType parameter receives the user id, and
                            // its openId parameter receives the nickname, in that order.
                            ShareHelper.authorize(mClickListener.mFragment.requireActivity(), SHARE_MEDIA.WEIXIN,
                                WechatAuthListener(this, id, nickName))
                        } else {
                            // loadLoginZb gets the id (as Int), nickname, login type, avatar,
                            // Android id, OAID, UTDID, a loginSign built from the id, login type
                            // and sign key, and the openid, all from the response and device
                            // helpers.
                            mClickListener.mFragment.getHomeViewModel()
                                .loadLoginZb(id.toInt(), nickName, CloseConfirmHelper.getLoginType(),
                                    headImgUrl, YjDeviceUtils.getAndroidId(mClickListener.mFragment.context),
                                    DeviceIdUtils.getOaid(), UTDevice.getUtdid(mClickListener.mFragment.context),
                                    MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.getLoginType(), CloseConfirmHelper.getSignKey()), openid)
                        }
                    } else {
                        PublishNoticeDialog.show(mClickListener.mFragment.requireContext(),
                            PublishNoticeCompleteListener(this, busData, id, nickName, headImgUrl, openid))
                    }
                } else {
                    RealNameTipsDialog.show(mClickListener.mFragment.requireContext(), RealNameJumpListener())
                }
            }

            /**
             * Finishes SHARE_MEDIA.WEIXIN authorization by binding the returned profile. The bind
             * response then either restarts the app at LucencyActivity or logs in through
             * loadLoginZb.
             */
            class WechatAuthListener(
                private val subscriber: UserInfoSubscriber,
                private val loginType: Long,
                private val openId: String,
            ) : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {}

                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                    // The values are read from the auth result map by key. A missing key gives
                    // null, and that null is passed on into BindWechatCodeReq as it is.
                    val newOpenId = data["openid"]
                    val name = data["name"]
                    val img = data["profile_image_url"]
                    val gender = data["gender"]
                    val unionid = data["unionid"]

                    // "男" (male) maps to 1, anything else to 2
                    val cind = when (gender == "男") {
                        true -> 1
                        false -> 2
                    }
                    // The bind request carries the new openid, name, avatar, mapped gender and
                    // unionid. It is signed by the same JSON-plus-length rule.
                    val params = RetrofitManager.getInstance()
                        .getParams(BindWechatCodeReq(newOpenId, name, img, cind, unionid))
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    val sign = MD5Coder.encode(params + params.length)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // reload true clears the saved token, opens LucencyActivity and
                                // finishes the hosting activity. The app then continues from that
                                // route with no token.
                                if (t.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                    subscriber.mClickListener.mFragment.requireActivity().finish()
                                } else {
                                    // Otherwise the user info is reloaded and loadLoginZb runs.
                                    // Its first argument is loginType, which holds the user id,
                                    // and its second is openId, which holds the nickname. It also
                                    // gets the close code and a loginSign built from the id, close
                                    // code and close key; the newly authorized avatar and openid
                                    // fill the remaining slots.
                                    subscriber.mClickListener.mFragment.getHomeViewModel().loadUserBaseInfo()
                                    subscriber.mClickListener.mFragment.getHomeViewModel().loadLoginZb(
                                        loginType.toInt(),
                                        openId,
                                        CloseConfirmHelper.getCloseCode(),
                                        img ?: "",
                                        YjDeviceUtils.getAndroidId(subscriber.mClickListener.mFragment.context),
                                        DeviceIdUtils.getOaid(),
                                        UTDevice.getUtdid(subscriber.mClickListener.mFragment.context),
                                        MD5Coder.loginSign(
                                            loginType.toInt(),
                                            CloseConfirmHelper.getCloseCode(),
                                            CloseConfirmHelper.getCloseKey()
                                        ),
                                        newOpenId ?: ""
                                    )
                                }
                            }
                        })
                }

                /**
                 * Errors and cancellations are ignored. The user stays where they are with no
                 * message and no login.
                 */
                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
            }

            //发布通知完成
            internal class PublishNoticeCompleteListener(
                private val mSubscriber: UserInfoSubscriber,
                private val mBusData: UserBaseInfoRsp.BusData,
                private val mId: Long,
                private val mNickName: String?,
                private val mHeadImgUrl: String?,
                private val mOpenId: String?
            ) : PublishNoticeDialog.CompleteListener {
                /**
                 * Same bind-then-login flow as WechatAuthListener, but the id and nickname come
                 * from the enclosing PublishNoticeCompleteListener instead of constructor
                 * arguments.
                 */
                class WechatAuthListenerCopy(
                    private val publisher: PublishNoticeCompleteListener
                ) : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}

                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                        val newOpenId = data["openid"]
                        val name = data["name"]
                        val img = data["profile_image_url"]
                        val gender = data["gender"]
                        val unionid = data["unionid"]

                        // "男" (male) maps to 1, anything else to 2
                        val cind = when (gender == "男") {
                            true -> 1
                            false -> 2
                        }
                        val params = RetrofitManager.getInstance()
                            .getParams(BindWechatCodeReq(newOpenId, name, img, cind, unionid))
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )
                        val sign = MD5Coder.encode(params + params.length)

                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                    // reload true clears the token, opens LucencyActivity and
                                    // finishes the activity, as in WechatAuthListener.
                                    if (t.data.busData.reload) {
                                        TokenManager.saveToken("")
                                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                        publisher.mSubscriber.mClickListener.mFragment.requireActivity().finish()
                                    } else {
                                        // The login call uses the stored mId and mNickName, the
                                        // close code and key from CloseConfirmHelper, and the
                                        // avatar and openid from this authorization.
                                        publisher.mSubscriber.mClickListener.mFragment.getHomeViewModel().loadUserBaseInfo()
                                        publisher.mSubscriber.mClickListener.mFragment.getHomeViewModel().loadLoginZb(
                                            publisher.mId.toInt(),
                                            publisher.mNickName,
                                            CloseConfirmHelper.getCloseCode(),
                                            img ?: "",
                                            YjDeviceUtils.getAndroidId(publisher.mSubscriber.mClickListener.mFragment.context),
                                            DeviceIdUtils.getOaid(),
                                            UTDevice.getUtdid(publisher.mSubscriber.mClickListener.mFragment.context),
                                            MD5Coder.loginSign(
                                                publisher.mId.toInt(),
                                                CloseConfirmHelper.getCloseCode(),
                                                CloseConfirmHelper.getCloseKey()
                                            ),
                                            newOpenId ?: ""
                                        )
                                    }
                                }
                            })
                    }

                    /**
                     * Failures and cancellations are ignored here too, so no login follows.
                     */
                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
                }

                /**
                 * Runs once the publish notice dialog completes. It makes the same choice as
                 * UserInfoSubscriber.onNext, authorizing first when union_id is empty.
                 */
                override fun complete() {
                    if (mBusData.union_id.length == 0) {
                        ShareHelper.authorize(mSubscriber.mClickListener.mFragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListenerCopy(this))
                    } else {
                        // The direct login uses the login type and sign key, matching the direct
                        // branch in UserInfoSubscriber.
                        mSubscriber.mClickListener.mFragment.getHomeViewModel()
                            .loadLoginZb(mId.toInt(), mNickName, CloseConfirmHelper.getLoginType(),
                                mHeadImgUrl, YjDeviceUtils.getAndroidId(mSubscriber.mClickListener.mFragment.context),
                                DeviceIdUtils.getOaid(), UTDevice.getUtdid(mSubscriber.mClickListener.mFragment.context),
                                MD5Coder.loginSign(mId.toInt(), CloseConfirmHelper.getLoginType(), CloseConfirmHelper.getSignKey()), mOpenId)
                    }
                }

            }

            //实名认证跳转
            internal class RealNameJumpListener : RealNameTipsDialog.OnClick {
                /**
                 * Opens the real-name screen. Login is not retried from here.
                 */
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }
        }
    }

    /**
     * Private, yet the nested classes above call it through a fragment reference, because Kotlin
     * lets nested classes reach private members of the outer class.
     */
    private fun getHomeViewModel(): HomeViewModel {
        return getViewModel()
    }

    /**
     * Used by the public requestSkinAward(type, index). can 1 and 2 become toasts; 0 and any other
     * value do nothing.
     */
    private class AwardStatusSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {
        public override fun onNext(t: RespDTO<SkinCanAwardData>) {
            // The !! operators throw when the response lacks data or busData.
            when (t.data!!.busData!!.can) {
                0 -> {}
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
                else -> {}
            }
        }
    }

    /**
     * Used by requestSkinAward2. When the server answers can 0, it plays a rewarded video through
     * AdLoader and then forwards the result to requestSkinAward with the same type and index.
     */
    private class AwardVideoSubscriber(
        private val fragment: OperationHomeSkin6Fragment,
        private val mAdId: String,
        private val mPosition: Int
    ) : BaseObserver<RespDTO<SkinCanAwardData>>() {

        public override fun onNext(t: RespDTO<SkinCanAwardData>) {
            when (t.data!!.busData!!.can) {
                0 -> {
                    // 是否完成奖励
                    val rewarded = Ref.BooleanRef()
                    rewarded.element = false
                    // The loading dialog covers the ad load. Every show callback and the failure
                    // callback cancel it.
                    LoadingDialog.show(fragment.requireContext())
                    val activity: FragmentActivity = fragment.requireActivity()
                    // AdLoader needs the hosting activity. requireActivity throws if the fragment
                    // is detached by the time the network response arrives.
                    val loader = AdLoader(activity)
                    loader.setAdLoadListener(object : AdLoader.AdLoadListener {
                        override fun onLoad(adId: String?) {
                            ReportManager.reportAdRequest(adId!!, 1)
                        }

                    })

                    loader.setVideoAdListener(object : AdLoader.VideoAdListener {
                        // On a load failure no award request is sent; the user only sees a retry
                        // toast.
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjSuccess() {
                            ReportManager.reportAdComplete("1", 1)
                            // forwardShowReward gets the flag's value at the moment of the call.
                            // For every network that happens on success, after onReward may have
                            // set it.
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        // Same sequence as onCsjSuccess, with the GDT report code.
                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2", 1)
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }

                        // One shared reward callback serves every network, so any reward before a
                        // success callback makes forwardShowReward claim the award.
                        override fun onReward() {
                            rewarded.element = true
                        }

                        override fun onRsShow() {
                            LoadingDialog.cancel()
                        }

                        // Each success callback reports completion with its own first argument and
                        // then forwards the current flag.
                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4", 1)
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3", 1)
                            fragment.forwardShowReward(rewarded.element, mAdId, mPosition)
                        }
                    })

                    loader.load()
                }

                // can 1 and 2 only toast, and no video is loaded.
                1 -> ToastUtil.showToast("请稍后再来")
                2 -> ToastUtil.showToast("今日已领完，请明日再来")
                else -> {}
            }
        }
    }

    /**
     * The acquire callback is empty, so choosing acquire leaves all the work to the dialog itself.
     */
    class AcquireDialogListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {
        }
    }

    /**
     * A DialogNativeExpressManager load callback that ignores ad ids. setupNativeExpressAds uses
     * it so loads are not reported.
     */
    class EmptyAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(adId: String?) {}
    }

    /**
     * Ignores every express ad result. Whether a load fails or succeeds, nothing in the fragment
     * changes.
     */
    class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {
        override fun fail() {}
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {}
        override fun onGdtSuccess() {}
    }

    companion object {
        var defaultCount = 30

        /**
         * The factory takes no arguments. Every piece of state starts from the field initialisers
         * below.
         */
        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment {
            return OperationHomeSkin6Fragment()
        }
        var retryLimit = 30
        var type = 0

        /**
         * STEP_1 is passed to setPageStep after the tomorrow-cash video in showRewardAd, which
         * stores it in adState.
         */
        private const val STEP_1 = 1

        /**
         * STEP_4 is the jump code that showTomorrowCashDialog passes to ensureZbTokenAndJump.
         */
        private const val STEP_4 = 4

        private const val STEP_0 = 0

        // Shared index, kept on the class rather than on an instance
        var currentIndex: Int = 0
    }

    private var autoGetCount: Int = 0

    private var lastVisibleCount: Int = 0

    private var itemCount = 0

    /**
     * Written only by setCurrentStep, which setPageStep forwards to, and read through getAdState.
     */
    private var adState: Int = 0

    /**
     * Read and written only through isAutoOpen and setAutoOpen.
     */
    private var autoOpen: Boolean = false

    /**
     * Created in initData. It decodes the svga asset for the pre-task animation.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * The last YwCashIndexData delivered by cashIndexEvent. handleCashStatus reads
     * double_card_amount from it for STATUS6 type 3, STATUS7, STATUS8 and STATUS102.
     * withdrawDoubleCardIndexEvent reads double_card_id from it.
     */
    private var cashIndexData: YwCashIndexData? = null

    /**
     * The last skin index from cashSkinIndexEvent. The really-award dialog re-dispatches it with
     * !!, so that dialog needs at least one skin index to have arrived first.
     */
    private var cashSkinIndexData: YwCashSkinIndexData? = null

    /**
     * A true value makes onFragmentVisibilityChanged return before any dialog check or reload.
     */
    private var hasLoaded = false

    /**
     * Set after a rewarded tomorrow-cash video. The next visibility change reads it, clears it,
     * and skips one skin index reload when it was true.
     */
    private var adShownFlag = false

    private var isGdtAdShown = false

    private var isCsjAdShown = false

    private var isDialogShowing = false

    /**
     * Exposed through getDyPageNumber only.
     */
    private var dyPageNumber: Int = 0

    /**
     * Holds rule_step from the skin home config. loadSkinHomeConfig also copies it into the
     * skin_current_step preference.
     */
    private var dayIndex: Int = 0

    private var rewardType = 0

    private var adRetryCount = 0

    private var isLoading = false

    /**
     * Holds task_step from the skin home config. It picks what jump id 54 opens: 0 requests a
     * virtual task, 1 starts the Moku SDK, 2 opens the offer wall, and any other value does
     * nothing.
     */
    private var jumpType = 0

    /**
     * Counts skin index deliveries. Only the first one, at count 0, copies task_auto_get into
     * taskAutoGet.
     */
    private var cashStep = 0

    private var lastTaskCountdown: Int = 0

    private var fourthIndex = 0

    private var fifthIndex = 0

    private var taskIndex = 0

    private var skinIndex = 0

    private var withdrawIndex = 0

    private var countdown = 0

    private var clickCount = 0

    private var floatingWindow: FloatingWindow1? = null

    private var showCount = 0

    private var headerView: View? = null

    private var isVisibleToUser = false

    private var adView: View? = null

    private var disposable: Disposable? = null

    private var adContainer: ViewGroup? = null

    private var isFirstResume = false

    private var autoPlay = true

    private var pageIndex = 1

    /**
     * Gate for pre-task dialogs in dispatchSkinIndex. The svga tap and finished pre-task steps set
     * it true, and every dispatch resets it to awardFlag at the end.
     */
    private var canRefresh = true

    private var isGdtDialogShown = true

    /**
     * Amount string shared between steps. It is set from double card and today amounts, exposed as
     * amount, and read by TaskDataObserver for its price arithmetic.
     */
    private var cashCode = ""

    /**
     * A single adapter reused by every in-progress task dialog. TaskIngClickListener attaches it
     * to the dialog's RecyclerView and replaces its list each time.
     */
    private var taskAdapter = YwDyTaskAdapter(mutableListOf<DyTaskData.BusData>())

    private var pageSize = 10

    private var currentPage = 1

    private var clickInterval = 800L

    private var adapter = OperationFastAwardSkinAdapter(ArrayList())

    private var canLoad = true

    private var isActivityResume = true

    private var isFirstLoad = true

    private var isFirstShow = true

    private var adDuration = 3

    private var maxCount = 10

    private var firstInterval = 5

    private var secondInterval = 5

    /**
     * Returned as the same list object by getWelfareAdTypes, so callers share and can change its
     * contents.
     */
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    /**
     * Requested before the reminder notification is posted from the really-award, newer-result and
     * skin-result dialogs.
     */
    private val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    /**
     * Storage and phone-state permissions requested before task walls and task recommendations
     * open. It is exposed through the permissions getter.
     */
    private val PERMISSION = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Shows one CSJ feed ad for an action-2 pre-task. status 1 marks a first attempt that falls
     * back to loadGdtFeedAd(2, item). Any other status reports the pre-task through
     * getCompletePreTask with false and refreshes the view model.
     */
    private fun loadCsjFeedAd(
        status: Int,
        item: YwCashSkinIndexData.Wait_get
    ) {
        var adCode = ""
        // Nothing happens when the ad_express_dialog_new preference is empty or missing: neither
        // an ad request nor either fallback below.
        val configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!configData.isNullOrEmpty()) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val adConfigData = JsonUtils.fromJson(configData, AdConfig2Data.BusData::class.java)
            val styleList = adConfigData.styles
            if (styleList != null) {
                // Every style is visited, so when two styles both carry style_id 40, the later
                // one's ads are used.
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        list = styleList[i].ads!!
                    }
                }
            }

            if (list != null) {

                // The breaking@ label is never jumped to, so forEach visits every ad and the last
                // entry with ad_id 1 sets adCode. A matching entry with a null code throws at the
                // !!.
                run breaking@{
                    list.forEach {
                        if (it.ad_id == "1") {
                            adCode = it.code!!
                        }
                    }
                }
                // Both calls are safe calls, so with no manager in TTAdManagerHolder the request
                // is skipped and no callback ever runs.
                val mTTAdNative = TTAdManagerHolder.instance.get()?.createAdNative(requireContext())
                //step4:创建广告请求参数AdSlot
                val adSlot = AdSlot.Builder()
                    .setCodeId(adCode) //广告位id
                    .setImageAcceptedSize(640, 320) //期望的图片尺寸
                    .setAdCount(3) //请求3条广告
                    .build()

                //step5:请求广告，对请求回调的广告作渲染处理
                mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        // An empty batch ends here with no dialog and no fallback.
                        if (ads.isEmpty()) {
                            return
                        }

                        // 查找第一个 interactionType 不为 4 的广告
                        var selectedAd: TTFeedAd? = null
                        for (ad in ads) {
                            if (ad.interactionType != 4) {
                                selectedAd = ad
                                break
                            }
                        }


                        // 根据检查结果执行不同操作
                        if (selectedAd != null) {
                            // 取消加载对话框
                            LoadingDialog.cancel()
                            // Any earlier OperationCsjDdzDialog is closed first, so only the
                            // dialog for the newly selected ad is on screen.
                            if (OperationCsjDdzDialog.dialog?.isShowing == true) {
                                OperationCsjDdzDialog.dialog?.dismiss()
                            }
                            OperationCsjDdzDialog.show(
                                requireContext(),
                                item,
                                selectedAd
                            )
                            // setActive(false) makes the next action-2 pre-task start with GDT,
                            // and a GDT success sets it back to true, so successful loads
                            // alternate between the two networks.
                            setActive(false)

                        } else {
                            // A "no suitable ad" result is handled like a load error, so status
                            // decides between GDT and the pre-task report.
                            onError(-1, "no suitable ad")
                        }

                    }

                    override fun onError(code: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", "$code")
                        Log.e("onADLoadErrorcsj--->", message!!)
                        // Status 1 hands over to GDT with status 2. A GDT failure with status 2
                        // then reports the pre-task, so the CSJ-GDT chain ends after one fallback.
                        if (status == 1) {
                            loadGdtFeedAd(2, item)
                        } else {
                            // YwPreTaskReq holds the item id as an Int and the flag false. The
                            // same JSON-plus-length sign is used.
                            val content = RetrofitManager.getInstance().getParams(
                                YwPreTaskReq(
                                    item.id.toInt(),
                                    false
                                )
                            )
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                content
                            )
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(
                                    MD5Coder.encode(content + content.length),
                                    body
                                )
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        // canRefresh must be true again, or the next
                                        // dispatchSkinIndex would skip the following pre-task.
                                        canRefresh = true
                                        mViewModel.refresh()
                                    }
                                })
                        }

                    }


                })
            } else {
                // Without a style-40 entry the same fallback rules apply as for a load error.
                if (status == 1) {
                    loadGdtFeedAd(2, item)
                } else {
                    val content = RetrofitManager.getInstance().getParams(
                        YwPreTaskReq(
                            item.id.toInt(),
                            false
                        )
                    )
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        content
                    )
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(
                            MD5Coder.encode(content + content.length),
                            body
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canRefresh = true
                                mViewModel.refresh()
                            }
                        })
                }

            }
        }
    }

    /**
     * GDT counterpart of loadCsjFeedAd. It takes the last style-40 entry with ad_id 2, requests up
     * to ten NativeUnifiedAD items, and shows OperationGdtDdzDialog with the first item that is
     * not an app ad.
     */
    private fun loadGdtFeedAd(
        status: Int,
        item: YwCashSkinIndexData.Wait_get
    ) {
        var adCode = ""
        val configData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // As in loadCsjFeedAd, an empty config does nothing at all.
        if (configData != null && configData.length != 0) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val adConfigData = JsonUtils.fromJson(configData, AdConfig2Data.BusData::class.java)
            val styleList: ArrayList<AdConfig2Data.Style>? = adConfigData.styles

            if (styleList != null) {
                for (i in styleList.indices) {
                    if (styleList[i].style_id == "40") {
                        // The last style with id 40 wins, and a null ads list there throws at the
                        // !!.
                        list = styleList[i].ads!!
                    }
                }
            }

            if (list != null) {

                // The label is unused and every ad is visited, so the last ad_id 2 entry supplies
                // adCode.
                run breaking@{
                    list.forEach {
                        if (it.ad_id == "2") {
                            adCode = it.code!!
                        }
                    }
                }
                val adListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
                    override fun onADLoaded(list: List<NativeUnifiedADData>) {
                        var selectedAd: NativeUnifiedADData? = null
                        // The scan stops at the first ad whose isAppAd is false. Every ad visited
                        // before it is logged.
                        for (ad in list) {
                            Log.e(
                                "XXXXXXXXXXgdt",
                                "" + ad.isAppAd
                            )

                            Log.e("XXXXXXXXXXgdt", ad.title)
                            if (!ad.isAppAd) { // 不是APP下载类型
                                selectedAd = ad
                                break
                            }
                        }

                        if (selectedAd != null) {

                            LoadingDialog.cancel()
                            // A showing OperationGdtDdzDialog is dismissed before the new one
                            // opens.
                            if (OperationGdtDdzDialog.dialog?.isShowing == true) {
                                OperationGdtDdzDialog.dialog?.dismiss()
                            }
                            OperationGdtDdzDialog.show(
                                requireContext(),
                                item,
                                selectedAd
                            )
                            // setActive(true) sends the next action-2 pre-task back to CSJ first.
                            setActive(true)
                        } else {

                            // When every loaded ad is an app ad, CSJ is tried with status 2
                            // whatever this call's status was. CSJ's own failure then reports the
                            // pre-task, so the chain still ends.
                            loadCsjFeedAd(2, item)
                        }


                    }

                    override fun onNoAD(adError: AdError) {
                        Log.e(
                            "XXXXXXXXXX", "onNoAd error codegdt: " +
                                    adError.errorCode + ", error msg: " + adError.errorMsg
                        )
                        // Status 1 falls back to CSJ with status 2. Otherwise the pre-task is
                        // reported with false and the view model refreshed.
                        if (status == 1) {
                            loadCsjFeedAd(2, item)
                        } else {
                            val content = RetrofitManager.getInstance().getParams(
                                YwPreTaskReq(
                                    item.id.toInt(),
                                    false
                                )
                            )
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                content
                            )
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(
                                    MD5Coder.encode(content + content.length),
                                    body
                                )
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        canRefresh = true
                                        mViewModel.refresh()
                                    }
                                })
                        }

                    }
                }
                val adManager: NativeUnifiedAD =
                    NativeUnifiedAD(requireContext(), adCode, adListener)
                // Requests up to ten ads. The results arrive in onADLoaded or onNoAD above.
                adManager.loadData(10)

            } else {
                // A config without a style-40 entry takes the same path as onNoAD.
                if (status == 1) {
                    loadCsjFeedAd(2, item)
                } else {
                    val content = RetrofitManager.getInstance().getParams(
                        YwPreTaskReq(
                            item.id.toInt(),
                            false
                        )
                    )
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        content
                    )
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(
                            MD5Coder.encode(content + content.length),
                            body
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(dtoBusDataDTORespDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                canRefresh = true
                                mViewModel.refresh()
                            }
                        })
                }

            }
        }
    }

    /**
     * Requests the recommended task list, page 1 with 10 items, and hands it to TaskDataObserver
     * with isrefresh as that observer's type.
     */
    private fun loadDyRecommendList(isrefresh: Int) {
        // The signature covers only these four fields. The page number and page size sent with the
        // request are not in the signed map.
        val params = HashMap<String, String>()
        val deviceIds = JSONObject()
        // device_ids is a JSON object keyed "1" and "7". The same string goes into the signed map
        // and into the request.
        deviceIds.put("1", DeviceIdUtils.getDeviceId())
        deviceIds.put("7", DeviceIdUtils.getOaid())
        params["device_ids"] = deviceIds.toString();
        params["device_type"] = "2".toString();
        params["media_id"] = DuoyouAdManager.instance.getDuoyouAppId()
        params["user_id"] = TokenManager.getUseID().toString();
        // generateSignature signs the map with the Duoyou app secret. The request uses the same
        // app id and user id strings as the map.
        val sign = MD5Coder.generateSignature(
            params,
            DuoyouAdManager.instance.getDuoyouAppSecret()
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getDyRecommendList(
            deviceIds.toString(),
            "2",
            DuoyouAdManager.instance.getDuoyouAppId(),
            TokenManager.getUseID().toString(),
            1,
            10,
            sign
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, isrefresh))
    }

    /**
     * Same request and signature as loadDyRecommendList. Only the observer differs:
     * TaskDataObserver2 receives the result.
     */
    private fun loadDyRecommendList2(isrefresh: Int) {
        val params = HashMap<String, String>()
        val deviceIds = JSONObject()
        deviceIds.put("1", DeviceIdUtils.getDeviceId())
        deviceIds.put("7", DeviceIdUtils.getOaid())
        params["device_ids"] = deviceIds.toString();
        params["device_type"] = "2".toString();
        params["media_id"] = DuoyouAdManager.instance.getDuoyouAppId()
        params["user_id"] = TokenManager.getUseID().toString();
        val sign = MD5Coder.generateSignature(
            params,
            DuoyouAdManager.instance.getDuoyouAppSecret()
        )
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getDyRecommendList(
            deviceIds.toString(),
            "2",
            DuoyouAdManager.instance.getDuoyouAppId(),
            TokenManager.getUseID().toString(),
            1,
            10,
            sign
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver2(this, isrefresh))
    }

    /**
     * Set to true when an action-3 pre-task is reported done, before the skin index reload.
     */
    private var needRefresh = false

    private var isAnimating = false

    private var hasGotNewer = false

    private var isPageVisible = false

    private var requestCount = 0

    private var showRewardRetry = 0

    private var videoState = 0

    /**
     * This instance property shadows the companion's currentIndex: inside the fragment the bare
     * name resolves here, not to the shared value.
     */
    private var currentIndex = 0

    private var rewardCount = 0

    private var countdownSeconds = 0

    private var retryCount = 0

    private var adShowCount = 0

    private var canShowNewer = true

    private var dyTaskAdapter: YwDyTaskAdapter? = null

    private var isTaskRunning = false

    private var isAdLoading = false

    private var isPaused = false

    private var isNewerShown = false

    private var scrollOffset = 0

    private var bannerIndex = 0

    private var marqueeIndex = 0

    private var tabIndex = 0

    private val currentTabTitles: Array<String> = arrayOf()

    /**
     * Loads native express ads into a dialog's two GDT and two CSJ containers. The manager is
     * built on ActivityManager's current activity, and its callbacks ignore every result.
     */
    private fun setupNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val dialogNativeExpressManager = DialogNativeExpressManager(
            ActivityManager.getInstance().currentActivity()
        )
        dialogNativeExpressManager.setAdLoadCallback(EmptyAdLoadListener())
        dialogNativeExpressManager.setExpressAdCallback(EmptyNativeExpressListener())
        dialogNativeExpressManager.loadAds(
            fl_layout, fl_container, fl_layout_csj, fl_container_csj
        )
    }

    /**
     * Clearing the preference first means each showing of the newer dialog needs its own rewarded
     * video in SkinNewerRewardClick.
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", false)
        // An open newer dialog is closed, so the new click handler and amount replace it.
        if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        val click = SkinNewerRewardClick(this, data)
        // The dialog shows max_cash_bonus, and its acquire runs the video flow in
        // SkinNewerRewardClick.
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, click)
    }

    // Loads a CSJ feed ad of style 40; falls back to GDT or completes the pre-task directly.
    private fun loadCsjFeedAd2(adType: Int, taskData: YwCashSkinIndexData.Wait_get) {
        // Stays empty unless a style-40 entry with ad_id 1 exists. That entry's code is sent as
        // the AdSlot code id.
        var codeId = ""
        val appAdvert = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (appAdvert != null && appAdvert.isNotEmpty()) {
            val busData = JsonUtils.fromJson(appAdvert, AdConfig2Data.BusData::class.java)
            val styleList = busData.styles
            var type40AdArray: ArrayList<AdConfig2Data.Ads>? = null
            if (styleList != null) {
                for (i in 0 until styleList.size) {
                    if (styleList[i].style_id == "40") {
                        // The last style with id 40 supplies the list. A null ads list throws at
                        // the !!.
                        type40AdArray = styleList[i].ads!!
                    }
                }
            }
            if (type40AdArray != null) {
                // The last ads entry with ad_id 1 sets codeId, and a null code on that entry
                // throws.
                for (ads in type40AdArray) {
                    if (ads.ad_id == "1") codeId = ads.code!!
                }
                // If AdManagerHolder has no manager, or the manager returns no native loader, no
                // request is made and neither fallback runs.
                val adManager = AdManagerHolder.getAdManager()
                if (adManager != null) {
                    val mTTAdNative = adManager.createAdNative(requireContext())
                    if (mTTAdNative != null) {
                        mTTAdNative.loadFeedAd(
                            AdSlot.Builder()
                                .setCodeId(codeId)
                                .setImageAcceptedSize(640, 320)
                                .setAdCount(3).build(),
                            object : TTAdNative.FeedAdListener {
                                override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                                    val loadBaiduAd = ArrayList<TTFeedAd>()
                                    for (ad in ads) {
                                        // Ads whose title matches an installed app name are
                                        // dropped. getAllAppName is called again for every ad in
                                        // the batch.
                                        if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.title)) {
                                            loadBaiduAd.add(ad)
                                        }
                                    }
                                    // An empty filtered batch goes through onError, so adType
                                    // decides between GDT and reporting the pre-task.
                                    if (loadBaiduAd.isEmpty()) {
                                        onError(-1, "no suitable ad")
                                        return
                                    }
                                    var need = false
                                    var data: TTFeedAd? = null
                                    for (ad in loadBaiduAd) {
                                        // Only an ad with interactionType 4 is shown here, the
                                        // reverse of loadCsjFeedAd, which skips that value.
                                        if (ad.interactionType == 4) {
                                            need = true
                                            data = ad
                                            break
                                        }
                                    }
                                    if (need) {
                                        LoadingDialog.cancel()
                                        if (OperationCsjJszDialog.dialog != null && OperationCsjJszDialog.dialog!!.isShowing) {
                                            OperationCsjJszDialog.dialog?.dismiss()
                                        }
                                        // data!! is safe to reach only because need is true
                                        // exactly when data was assigned in the loop.
                                        OperationCsjJszDialog.show(requireContext(), taskData, data!!)
                                        // isLoaded false means the next scanOrderEvent does not
                                        // reload the skin index.
                                        isLoaded = false
                                    } else {
                                        onError(-1, "no suitable ad")
                                    }
                                }

                                override fun onError(code: Int, message: String?) {
                                    Log.e("onADLoadErrorcsj--->", code.toString())
                                    Log.e("onADLoadErrorcsj--->", message!!)
                                    // adType 1 falls back to loadGdtNativeAd with 2, and that
                                    // method's own failure path ends the chain.
                                    if (adType == 1) {
                                        loadGdtNativeAd(2, taskData)
                                    } else {
                                        val content = RetrofitManager.getInstance()
                                            .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                                        val sign = MD5Coder.encode(content + content.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                            .getCompletePreTask(sign, body)
                                            .compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                    // Action-3 reporting sets needRefresh and calls
                                                    // loadCashSkinIndex, where the action-2 path sets
                                                    // canRefresh and calls refresh().
                                                    needRefresh = true
                                                    viewModel.loadCashSkinIndex()
                                                }
                                            })
                                    }
                                }
                            })
                    }
                }
            } else {
                // No style-40 entry takes the same path as a load error.
                if (adType == 1) {
                    loadGdtNativeAd(2, taskData)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                needRefresh = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    // Loads a GDT native ad of style 40; falls back to CSJ or completes the pre-task directly.
    private fun loadGdtNativeAd(adType: Int, taskData: YwCashSkinIndexData.Wait_get) {
        // Holds the code of the last style-40 entry with ad_id 2. An empty value is sent when no
        // such entry exists.
        var codeId = ""
        val appAdvert = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (appAdvert != null && appAdvert.isNotEmpty()) {
            val busData = JsonUtils.fromJson(appAdvert, AdConfig2Data.BusData::class.java)
            val styleList = busData.styles
            var type40AdArray: ArrayList<AdConfig2Data.Ads>? = null
            if (styleList != null) {
                for (i in 0 until styleList.size) {
                    if (styleList[i].style_id == "40") {
                        type40AdArray = styleList[i].ads!!
                    }
                }
            }
            if (type40AdArray != null) {
                for (ads in type40AdArray) {
                    if (ads.ad_id == "2") codeId = ads.code!!
                }
                val adListener = object : NativeADUnifiedListener {
                    override fun onADLoaded(list: List<NativeUnifiedADData>) {
                        // Keeps app ads only, then drops those whose appMiitInfo app name matches
                        // an installed app.
                        val list2 = ArrayList<NativeUnifiedADData>()
                        for (temp in list) {
                            if (temp.isAppAd) {
                                list2.add(temp)
                            }
                        }
                        val loadNativeAd = ArrayList<NativeUnifiedADData>()
                        for (ad in list2) {
                            if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.appMiitInfo.appName)) {
                                loadNativeAd.add(ad)
                            }
                        }
                        // When nothing is left, the CSJ download-style path is tried with adType
                        // 2, whatever this call's adType was.
                        if (loadNativeAd.isEmpty()) {
                            loadCsjFeedAd2(2, taskData)
                            return
                        }
                        var need = false
                        var data: NativeUnifiedADData? = null
                        for (ad in loadNativeAd) {
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)
                            // Every remaining ad already passed the isAppAd filter, so the first
                            // one is always chosen whenever the list is not empty.
                            if (ad.isAppAd) {
                                need = true
                                data = ad
                                break
                            }
                        }
                        if (need) {
                            LoadingDialog.cancel()
                            // An open OperationGdtJszDialog is dismissed before the new one is
                            // shown.
                            if (OperationGdtJszDialog.dialog != null && OperationGdtJszDialog.dialog!!.isShowing) {
                                OperationGdtJszDialog.dialog?.dismiss()
                            }
                            OperationGdtJszDialog.show(requireContext(), taskData, data!!)
                            // isLoaded true lets the next scanOrderEvent reload the skin index
                            // once, after which the flag is cleared.
                            isLoaded = true
                        } else {
                            loadCsjFeedAd2(2, taskData)
                        }
                    }

                    // adType 1 tries CSJ with 2. Otherwise the pre-task is reported with false and
                    // the skin index reloaded.
                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                        if (adType == 1) {
                            loadCsjFeedAd2(2, taskData)
                        } else {
                            val content = RetrofitManager.getInstance()
                                .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                            val sign = MD5Coder.encode(content + content.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getCompletePreTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                        needRefresh = true
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }
                }

                // Up to ten ads are requested with the style-40 GDT code. The results arrive in
                // the listener above.
                val adManager = NativeUnifiedAD(requireContext(), codeId, adListener)

                adManager.loadData(10)
            } else {
                // With no style-40 entry, the same fallback applies as in onNoAD.
                if (adType == 1) {
                    loadCsjFeedAd2(2, taskData)
                } else {
                    val content = RetrofitManager.getInstance()
                        .getParams(YwPreTaskReq(taskData.id.toInt(), false))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val sign = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getCompletePreTask(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                needRefresh = true
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            }
        }
    }

    private var popupCount = 0

    private val labels: Array<String> = arrayOf()

    private var doubleCardStep = 0

    /**
     * true starts action-2 and action-3 pre-tasks with CSJ, false with GDT. Only the action-2
     * dialogs change it, through setActive after a successful show.
     */
    private var active = true

    /**
     * The value canRefresh returns to after every dispatchSkinIndex and on event 17007.
     */
    private var awardFlag = false

    private var cashRefreshSec = 0

    private val pendingTasks: Array<String> = arrayOf()

    private var footerView: View? = null

    private var containerView: ViewGroup? = null

    /**
     * Set to true when the withdraw video closes rewarded or fails.
     */
    private var resultFlag = false

    /**
     * Set by the svga tap and by event 17003. It makes dispatchSkinIndex jump to the task detail
     * instead of loading the cash index. It is cleared after that jump and at the end of every
     * handleCashStatus.
     */
    private var adLoadedFlag = false

    /**
     * Picks the next step from the skin index. Unfinished pre-tasks are handled one at a time, by
     * the first wait_get entry's action. Once pre-tasks are complete, the cash_bonus and
     * has_tomorrow_cash flags choose between a task jump, the newer dialog and the cash index.
     */
    private fun dispatchSkinIndex(data: YwCashSkinIndexData) {
        // 未完成任务
        if (!data.pre_tasks.complete) {
            // The svga animation is made visible while pre-tasks remain, and tapping it sets
            // canRefresh back to true.
            requireView().findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
            // Only wait_get[0] is acted on per dispatch. After any earlier dispatch canRefresh
            // equals awardFlag, so a pre-task is re-offered only once something sets canRefresh to
            // true.
            if (canRefresh && data.pre_tasks.wait_get.isNotEmpty()) {
                // Actions 2 and 3 load ad dialogs, 1 opens the permission dialog and 4 the
                // withdraw dialog. Any other action does nothing.
                when (data.pre_tasks.wait_get[0].action) {
                    2 -> {
                        // Cancelling before showing keeps a single loading dialog while the ad
                        // loads.
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        // active picks which network is tried first, and the status 1 passed along
                        // allows one fallback to the other.
                        if (active) {
                            loadCsjFeedAd(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtFeedAd(1, data.pre_tasks.wait_get[0])
                        }

                    }
                    //授权
                    1 -> {
                        // A showing permission dialog is dismissed before the new one opens for
                        // this task.
                        OperationOpenPermissionDialog.dialog?.let {
                            if (it.isShowing)
                                OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(
                            requireContext(),
                            data.pre_tasks.wait_get[0]
                        )
                    }
                    4 -> {
                        LoadingDialog.cancel()
                        OperationSkinHomeWithdrawDialog.dialog?.let {
                            if (it.isShowing)
                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        // The withdraw dialog shows how much the user has and how much is needed,
                        // from the same wait_get entry.
                        OperationSkinHomeWithdrawDialog.show(
                            requireContext(),
                            data.pre_tasks.wait_get[0].has,
                            data.pre_tasks.wait_get[0].need,
                            object : OperationSkinHomeWithdrawDialog.OnClick {
                                override fun acquire() {
                                    // Reports this withdraw pre-task with true, then shows the
                                    // amount dialog. That dialog's refresh does nothing, so no
                                    // reload follows from here.
                                    val params = RetrofitManager.getInstance().getParams(
                                        YwPreTaskReq(data.pre_tasks.wait_get[0].id.toInt(), true)
                                    )
                                    val body = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType), params
                                    )
                                    val encode = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .getCompletePreTask(encode, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                            override fun onNext(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                OperationSkinHomeWithdrawDialog.dialog?.let {
                                                    if (it.isShowing)
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                OperationPreWithdrawTaskAwardDialog.show(
                                                    requireContext(),
                                                    dto.data.busData.amount,
                                                    object : OperationPreWithdrawTaskAwardDialog.OnClick {
                                                        override fun refresh() {
                                                        }
                                                    })
                                            }
                                        })
                                }

                                override fun playVideo() {
                                    // set once the reward callback has fired, checked when the ad closes
                                    var rewarded = false
                                    LoadingDialog.show(requireContext())
                                    // AdManager plays the rewarded video for the configured
                                    // position id. The listener below decides what happens when it
                                    // closes.
                                    AdManager.instance.showRewardVideo(
                                        requireContext(),
                                        AdPositionConfig.rewardVideoId(),
                                        object : AdManager.RewardVideoListener {
                                            // Only a rewarded close moves on. isAutoPlay false
                                            // makes the next cashIndexEvent skip its automatic
                                            // dialogs, canRefresh true reopens pre-tasks, and
                                            // loadSkinIndex(2) reloads.
                                            override fun onAdClose(ecpm: String) {
                                                LoadingDialog.cancel()
                                                if (rewarded) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.let {
                                                        if (it.isShowing)
                                                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                    }
                                                    isAutoPlay = false
                                                    resultFlag = true
                                                    canRefresh = true
                                                    mViewModel.loadSkinIndex(2)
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

                                            // A playback error moves on exactly like a rewarded
                                            // close.
                                            override fun onError() {
                                                LoadingDialog.cancel()
                                                OperationSkinHomeWithdrawDialog.dialog?.let {
                                                    if (it.isShowing)
                                                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                isAutoPlay = false
                                                resultFlag = true
                                                canRefresh = true
                                                mViewModel.loadSkinIndex(2)
                                            }

                                            // The isReward argument is ignored. Any call to this
                                            // callback counts as rewarded.
                                            override fun onReward(isReward: Boolean) {
                                                LoadingDialog.cancel()
                                                rewarded = true
                                            }

                                            override fun onAdSkip() {
                                            }

                                            override fun onAdVideoBarClick() {
                                            }
                                        })
                                }
                            })
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (active) {
                            // Action 3 uses the download-style ad loaders: loadCsjFeedAd2 and
                            // loadGdtNativeAd.
                            loadCsjFeedAd2(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtNativeAd(1, data.pre_tasks.wait_get[0])
                        }

                    }
                }

            }
        } else {
            // Branches on the flags in order: cash_bonus false first, then has_tomorrow_cash
            // false, then the default of loading the cash index.
            when {
                !data.cash_bonus -> {
                    if (adLoadedFlag) {
                        cashCode = data.double_card_amount
                        // double_card_amount "0" selects jump code 0 and any other amount selects
                        // code 3. For example, "1.5" stores cashCode "1.5" and calls
                        // ensureZbTokenAndJump(3).
                        if (data.double_card_amount == "0") {
                            ensureZbTokenAndJump(0)
                        } else {
                            ensureZbTokenAndJump(3)
                        }
                        // The flag is used once; the next dispatch loads the cash index unless
                        // another tap or event sets it again.
                        adLoadedFlag = false
                    } else {
                        mViewModel.loadCashIndex()
                    }
                }
                !data.has_tomorrow_cash -> {
                    showNewerDialog(data)
                }
                else -> {
                    mViewModel.loadCashIndex()
                }
            }
        }
        // This runs after every branch, so a pre-task started above is only re-offered after a
        // callback sets canRefresh to true again.
        canRefresh = awardFlag

    }

    /**
     * Claims a skin award after a rewarded video. It fetches a token, derives the sign as
     * SkinTokenAwardObserver does, and posts skinGetAward. A false isReward only shows a failure
     * toast.
     */
    private fun requestSkinAward(isReward: Boolean, awardId: String, awardAmount: Int) {
        if (isReward) {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val encode = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(encode, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(dto: RespDTO<SkinTokenData>) {
                        // the award sign is derived from the server token by hashing twice
                        val sha256StrJava =
                            MD5Coder.getSHA256StrJava(dto.data.busData.token)
                        // Keeps indices 10 to 39 of the first digest, and the next two lines keep
                        // indices 10 to 49 of the second one, as in SkinTokenAwardObserver.
                        val substring = sha256StrJava.substring(10, 40)
                        val substring1 = MD5Coder.getSHA256StrJava(substring)
                        val token = substring1.substring(10, 50)
                        val params2 = RetrofitManager.getInstance()
                        // The three-argument SkinCanAwardReq carries the award id, the amount and
                        // the derived token.
                        val params = params2.getParams(
                            SkinCanAwardReq(
                                awardId, awardAmount, token
                            )
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType), params
                        )
                        val encode = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(encode, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                    // coin_status -1 and -3 toast and reload the menu config. 0
                                    // and -2 show the coin dialog, whose completion reloads the
                                    // config. Any other value does nothing.
                                    when (dto.data.busData.coin_status) {
                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
                                        }
                                        0, -2 -> {
                                            // The coin dialog's first argument is fixed at 1, and
                                            // its ad containers are filled through bindAdLayouts.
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
                                                        bindAdLayouts(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }
                                                })
                                        }
                                        -3 -> {
                                            ToastUtil.showToast("今日已抢完，请明日再来")
                                            loadSkinHomeConfig()
                                        }
                                    }
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast("${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}领取失败，请重新领取")
        }
    }

    /**
     * Always ends in loadTaskDetail(code), either directly or after the task SDK returns user
     * info. The codes used in this file are 0, 1, 3 and 4.
     */
    private fun ensureZbTokenAndJump(code: Int) {
        // without a stored task token the user is registered with the task SDK first
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            // The SDK token is set to the OAID before the profile JSON with user id, name, avatar,
            // OAID and openid is sent.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            ZbSdk.getInstance().loadUserInfoWithCallback(JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(userInfo: String?) {
                    // The string the SDK returns is stored as the task token. Later calls then
                    // take the direct branch, as long as AppConfig's imei is also non-empty.
                    TokenManager.saveZBToken(userInfo)
                    mViewModel.loadTaskDetail(code)
                }
            })
        } else
            mViewModel.loadTaskDetail(code)
    }

    private var initialized = false

    private var requesting = false

    private var paused = false

    private var dialogShown = false

    private var selectedIndex = 0

    /**
     * Maps the cash index status to one dialog or jump. The flag resets at the end run for every
     * status, including ones no branch handles.
     */
    private fun handleCashStatus(indexData: YwCashIndexData) {

        when (indexData.status) {
            YwStatusEnum.STATUS0.status -> {
                // In STATUS0 the ad flag and the two sign pages' jump flags are checked separately. If
                // both hold, ensureZbTokenAndJump(0) is called twice in one pass.
                if (adLoadedFlag) {
                    ensureZbTokenAndJump(0)
                }
                // Each sign fragment exposes a static flag, and either one enables a jump here.
                // Both are cleared after the when.
                if (OperationSignPackageFragment.isSignEnabled() || OperationSignPackage2Fragment.isSignAvailable()) {
                    ensureZbTokenAndJump(0)
                }
            }
            YwStatusEnum.STATUS1.status -> {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                // NewerDialogClickListener keeps indexData so that its reward path can show the
                // newer result dialog with the same amounts.
                OperationNewerDialog.show(requireContext(), indexData.max_cash_bonus, NewerDialogClickListener(this, indexData))
            }
            YwStatusEnum.STATUS2.status -> {
                if (OperationCashPackageNewDialog.dialog?.isShowing == true) {
                    OperationCashPackageNewDialog.dialog?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(),
                    indexData.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        override fun acquire() {
                            // today_amount becomes cashCode before jump code 1, so the task
                            // dialogs for type 1 show that amount.
                            setDoubleCardAmount(indexData.today_amount)
                            forwardJump(1)
                        }
                    })
            }
            YwStatusEnum.STATUS3.status -> {
                // STATUS3 sets cashCode and jumps with code 1, without a dialog.
                cashCode = indexData.today_amount
                ensureZbTokenAndJump(1)
            }
            YwStatusEnum.STATUS4.status -> {
                if (OperationCompleteTaskDialog.dialog?.isShowing == true) {
                    OperationCompleteTaskDialog.dialog?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(),
                    indexData.today_amount,
                    CashPackageClickListener());
            }
            YwStatusEnum.STATUS6.status -> {
                // bigger_type 0 shows no dialog at all.
                if (indexData.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(
                        requireContext(),
                        indexData.is_first_bigger,
                        indexData.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            override fun big() {
                                // Type 1 plays a video first when first_bigger_need_ad is set, 2
                                // loads a double card, and 3 stores the double card amount and
                                // jumps with code 4.
                                when (indexData.bigger_type) {
                                    1 -> {
                                        if (indexData.first_bigger_need_ad) {
                                            // becomes true only once the rewarded video has been watched
                                            var showFlag: Boolean = false
                                            LoadingDialog.show(requireContext())
                                            val activity = requireActivity()
                                            val adLoader = AdLoader(activity)
                                            // The load listener's callbacks are empty, so only the
                                            // reward listener drives the flow.
                                            adLoader.setLoadListener(object : AdLoader.AdLoadListener {
                                                override fun onSuccess() {
                                                }

                                                override fun onFail() {
                                                }
                                            })
                                            adLoader.setRewardListener(object : AdLoader.RewardVideoListener {
                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobComplete() {
                                                }

                                                // info!! throws on null, and the flag takes
                                                // isReward, so a Sigmob close can still be refused.
                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                    showFlag = info!!.isReward()
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    // A rewarded close dismisses the dialog and sets
                                                    // adShownFlag, so the next visibility change skips
                                                    // its reload. It then sets page step 1 and calls
                                                    // loadBigVideo.
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobClick() {
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsVideoComplete() {
                                                }

                                                override fun onKsVideoClick() {
                                                }

                                                override fun onKsReward() {
                                                    showFlag = true
                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduVideoComplete() {
                                                }

                                                override fun onGdtVideoComplete() {
                                                }

                                                // CSJ reward also cancels the loading dialog,
                                                // because a show callback may not come first.
                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    showFlag = true
                                                }

                                                override fun onBaiduVideoClick() {
                                                }

                                                override fun onGdtVideoClick() {
                                                }

                                                override fun onBaiduReward() {
                                                    showFlag = true
                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjVideoClick() {
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtReward() {
                                                    showFlag = true
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (showFlag) {
                                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                                        }
                                                        setAdShownFlag(true)
                                                        setPageStep(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                // A failed load still moves on to loadBigVideo, but
                                                // without setting adShownFlag.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                        OperationTomorrowCashDialog.dialog?.dismiss();
                                                    }
                                                    setPageStep(1)
                                                    getHomeViewModel().loadBigVideo()
                                                }

                                            })
                                            adLoader.load()
                                        } else {
                                            // When no ad is needed, the dialog closes and the same
                                            // page step and load run at once.
                                            if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                                OperationTomorrowCashDialog.dialog?.dismiss();
                                            }
                                            setPageStep(1)
                                            getHomeViewModel().loadBigVideo()
                                        }
                                    }
                                    2 -> {
                                        // Type 2 leaves the tomorrow dialog open and calls
                                        // loadDoubleCard(0).
                                        getHomeViewModel().loadDoubleCard(0)
                                    }
                                    3 -> {
                                        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                                            OperationTomorrowCashDialog.dialog?.dismiss();
                                        }
                                        // When reached through cashIndexEvent, cashIndexData is
                                        // the same object as indexData, because that observer
                                        // assigns it before calling applyCashIndex. The !! throws
                                        // if no cash index has arrived.
                                        setDoubleCardAmount(cashIndexData?.double_card_amount!!.toString())
                                        forwardJump(4)
                                    }
                                }

                            }
                        })
                }
            }
            YwStatusEnum.STATUS7.status -> {
                // STATUS7 and STATUS8 take the same path: the stored double card amount becomes
                // cashCode, and the jump uses code 3.
                cashCode = cashIndexData?.double_card_amount!!.toString()
                ensureZbTokenAndJump(3)
            }
            YwStatusEnum.STATUS8.status -> {
                cashCode = cashIndexData?.double_card_amount!!.toString();
                ensureZbTokenAndJump(3)
            }
            YwStatusEnum.STATUS10.status -> {
                if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    indexData.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            // Acquire calls loadWithdrawDoubleCard with this index's
                            // double_card_id.
                            getHomeViewModel().loadWithdrawDoubleCard(indexData.double_card_id);
                        }

                    })
            }
            YwStatusEnum.STATUS101.status -> {
                if (OperationReallyAwardDialog.dialog?.isShowing == true) {
                    OperationReallyAwardDialog.dialog?.dismiss()
                }
                OperationReallyAwardDialog.show(requireContext(), indexData.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            if (isRemind) {
                                // Requests the calendar permissions. The reward is loaded after
                                // the result, whether or not they were granted.
                                RxPermissions(this@OperationHomeSkin6Fragment.requireActivity()).request(*this@OperationHomeSkin6Fragment.cachedPermissions)
                                    .subscribe(object : Consumer<Boolean> {

                                        override fun accept(b: Boolean) {
                                            if (b) {
                                                //有权限
                                                NotificationUtils.createChannel(this@OperationHomeSkin6Fragment.context,
                                                    AppInfoUtils.getAppName())
                                                // A notification is posted only when the permissions
                                                // were granted. Its text joins ReplaceLetterUtils
                                                // pieces around fixed words, and it passes 0L and 0
                                                // as the last arguments.
                                                NotificationUtils.showNotification(this@OperationHomeSkin6Fragment.context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有"
                                                            + ReplaceLetterUtils.replaceText(
                                                        "xj_x")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "xj_j")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "hb_h")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "hb_b")
                                                            + "未"
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_t")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_x")
                                                            + "，逾期将消失，去"
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_t")
                                                            + ReplaceLetterUtils.replaceText(
                                                        "tx_x")
                                                            + "！",
                                                    0L,
                                                    0)
                                            }
                                            getHomeViewModel().loadCashReward();
                                        }
                                    })
                            } else {
                                getHomeViewModel().loadCashReward();
                            }
                        }
                    });
            }
            YwStatusEnum.STATUS102.status -> {
                cashCode = cashIndexData?.double_card_amount!!.toString()
                // STATUS102 stores the double card amount and jumps with code 4.
                ensureZbTokenAndJump(4)
            }
            YwStatusEnum.STATUS103.status -> {
                if (OperationTaskAcquireAwardDialog.dialog?.isShowing == true) {
                    OperationTaskAcquireAwardDialog.dialog?.dismiss()
                }
                // The task award dialog gets 2 as its fixed second argument, plus the task and
                // tomorrow amounts.
                OperationTaskAcquireAwardDialog.show(requireContext(), 2,
                    indexData.task_amount,
                    indexData.tomorrow_amount,
                    AwardAcquireClickListener());
            }
        }
        // Cleared after every status, so the next cash index starts with no pending jump request
        // from a tap, event or sign page.
        adLoadedFlag = false
        OperationSignPackageFragment.setSignEnabled(false)
        OperationSignPackage2Fragment.setSignEnabled(false)
    }

    private var isLoaded = false

    /**
     * Requests page 1 of category type 2 from AppApi and passes the result to
     * CategoryRecipeObserver.
     */
    private fun refreshTaskList() {
        val model = CategoryReq(
                type = 2,
                page = 1,
        )
        val params = RetrofitManager.getInstance().getParams(model)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Same JSON-plus-length sign, computed over this request's parameters.
        val token = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java).getSkinCaipuList(token, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CategoryRecipeObserver())
    }

    private fun showCashResult(data: YwCashIndexData) {
        handleCashStatus(data)
    }

    /**
     * Shows the newer result with min_cash_bonus and balance_cash_bonus. Acquiring with the
     * reminder on asks for calendar permissions and posts a notification if they are granted.
     * Every path ends by posting 17001, which reloads the skin index.
     */
    private fun showNewerResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,
                data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermissions = RxPermissions(requireActivity())
                    val permissions = getCachedPermissions()
                    rxPermissions.request(*permissions)
                            .subscribe {
                                //通过Boolean的申请结果参数来进行接下来的操作
                                if (it) {
                                    NotificationUtils.createNotificationChannel(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有"
                                            + ReplaceLetterUtils.replaceText("xj_x")
                                            + ReplaceLetterUtils.replaceText("xj_j")
                                            + ReplaceLetterUtils.replaceText("hb_h")
                                            + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去"
                                            + ReplaceLetterUtils.replaceText("tx_t")
                                            + ReplaceLetterUtils.replaceText("tx_x")
                                            + "！", 0L, 0)
                                }

                                // Posted after the permission result whether or not it was
                                // granted, so the reload always follows.
                                val message: EventMessage<*> = EventMessage<Any?>(17001)
                                EventBus.getDefault().post(message)
                            }
                } else {
                    val message: EventMessage<*> = EventMessage<Any?>(17001)
                    EventBus.getDefault().post(message)
                }
            }
        })
    }

    /**
     * Checks availability with skinCanGetAward. AwardVideoSubscriber then plays a video and claims
     * with the same type and index. handleJump 39 calls this with "ad" and 10.
     */
    private fun requestSkinAward2(type: String, awardIndex: Int) {
        val skinCanAwardReq = SkinCanAwardReq(type, awardIndex)
        val params = RetrofitManager.getInstance().getParams(skinCanAwardReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val token = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(AwardVideoSubscriber(this, type, awardIndex))
    }

    /**
     * Same dialog flow as showNewerResultDialog, but with the skin index amounts. initAdSdk runs
     * before the dialog opens.
     */
    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        initAdSdk()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(requireContext(), data.min_cash_bonus,
                data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermissions = RxPermissions(requireActivity())
                    val permissions = getCachedPermissions()
                    rxPermissions.request(*permissions)
                            .subscribe {
                                //通过Boolean的申请结果参数来进行接下来的操作
                                if (it) {
                                    NotificationUtils.createNotificationChannel(context, AppInfoUtils.getAppName())
                                    NotificationUtils.showNotification(context, AppInfoUtils.getAppName(), "您有"
                                            + ReplaceLetterUtils.replaceText("xj_x")
                                            + ReplaceLetterUtils.replaceText("xj_j")
                                            + ReplaceLetterUtils.replaceText("hb_h")
                                            + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去"
                                            + ReplaceLetterUtils.replaceText("tx_t")
                                            + ReplaceLetterUtils.replaceText("tx_x")
                                            + "！", 0L, 0)
                                }

                                val message: EventMessage<*> = EventMessage<Any?>(17001)
                                EventBus.getDefault().post(message)
                            }
                } else {
                    val message: EventMessage<*> = EventMessage<Any?>(17001)
                    EventBus.getDefault().post(message)
                }
            }
        })
    }

    /**
     * Closes the tomorrow-cash dialog if it is open, then jumps with code STEP_4.
     */
    private fun showTomorrowCashDialog() {
        if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        ensureZbTokenAndJump(STEP_4)
    }

    /**
     * Plays a rewarded video through AdLoader.loadRewardVideo. A rewarded close dismisses the
     * tomorrow-cash dialog, sets adShownFlag and page step STEP_1, and calls loadBigVideo.
     */
    private fun showRewardAd() {
        // Set once the rewarded video has granted its reward
        var rewarded = false
      LoadingDialog.show(requireContext())
        val adLoader = AdLoader(requireActivity())
        adLoader.setAdLoadListener(AdLoadListener())
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                // Same rule for every network: the reward flag decides between moving on and the
                // watch-the-whole-video toast.
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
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

            override fun onBaiduVideoClick() {
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            // CSJ reward cancels the loading dialog as well as setting the flag.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoClick() {
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // A load failure moves on to loadBigVideo without setting adShownFlag.
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                    OperationTomorrowCashDialog.dialog?.dismiss()
                }
                setPageStep(STEP_1)
                viewModel.loadBigVideo()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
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

            override fun onGdtVideoClick() {
            }

            override fun onGdtVideoComplete() {
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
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

            override fun onKsVideoClick() {
            }

            override fun onKsVideoComplete() {
            }

            override fun onSigmobClick() {
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationTomorrowCashDialog.dialog?.isShowing == true) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    adShownFlag = true
                    setPageStep(STEP_1)
                    viewModel.loadBigVideo()
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobComplete() {
            }

            // Sigmob sets the flag from isReward, so this callback can leave it false. A null info
            // throws.
            override fun onSigmobReward(info: WindRewardInfo?) {
                rewarded = info!!.isReward
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }
        })
        adLoader.loadRewardVideo()
    }

    private var countdownSec = 0

    private var adTaskCount = 0

    private var adWatchCount = 0

    private var gdtRetryCount = 0

    private var cashBonusState = 0

    private var cashAnimSec = 0

    private var rewardStep = 0

    private var signDay = 0

    /**
     * The getter is renamed on the JVM because getCachedPermissions() below would otherwise have
     * the same JVM signature as this property's getter.
     */
    @get:JvmName("cachedPermissionsValue")
    private val cachedPermissions: Array<String>
        get() = calendarPermissions

    /**
     * Returns the storage and phone-state array.
     */
    private val permissions: Array<String>
        get() = PERMISSION

    /**
     * Read-only view of cashCode. The task detail observer uses it as the amount for type 1 and
     * type 3 dialogs.
     */
    val amount: String
        get() = cashCode

    /**
     * The only public writer of cashCode. Dialog callbacks store amounts here before a jump.
     */
    fun setDoubleCardAmount(value: String) {
        cashCode = value
    }

    fun setAdShownFlag(value: Boolean) {
        adShownFlag = value
    }

    /**
     * Forwards to setCurrentStep, which writes adState.
     */
    fun setPageStep(step: Int) = setCurrentStep(step)

    /**
     * Public wrappers around private flow methods. Several of them reach the same target:
     * forwardHandleSkinData and showSkinCash, and forwardHandleE2 and reloadDyRecommendListAlt.
     */
    fun applySkinIndex(data: YwCashSkinIndexData) = showSkinResultDialog(data)

    fun forwardHandleSkinData(data: YwCashSkinIndexData) = dispatchSkinIndex(data)

    fun showSkinCash(data: YwCashSkinIndexData) = dispatchSkinIndex(data)

    fun applyCashIndex(data: YwCashIndexData) = showCashResult(data)

    /**
     * data!! throws when the listener was built with a null cash index.
     */
    fun applyCashIndexBonus(data: YwCashIndexData?) = showNewerResultDialog(data!!)

    fun syncAdSdkOf() = initAdSdk()

    fun bindAdLayouts(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) =
        setupNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

    fun reloadDyRecommendList(type: Int) = loadDyRecommendList(type)

    fun forwardHandleE2(type: Int) = loadDyRecommendList2(type)

    fun reloadDyRecommendListAlt(type: Int) = loadDyRecommendList2(type)

    /**
     * This forwards to the three-argument overload, which claims the award. The two-argument
     * requestSkinAward only checks availability.
     */
    fun forwardShowReward(isReward: Boolean, awardId: String, awardAmount: Int) = requestSkinAward(isReward, awardId, awardAmount)

    /**
     * Lets dialog callbacks start the token check and task detail load with a chosen code.
     */
    fun forwardJump(code: Int) = ensureZbTokenAndJump(code)

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin6
    }

    /**
     * Hides the floating publish window. onFragmentVisibilityChanged shows it again.
     */
    override fun onInvisible() {
        super.onInvisible()
        PublishTask6FloatWnd.setVisible(View.GONE)
    }


    fun setCashRefreshSec(value: Int) {
        this.cashRefreshSec = value
    }

    fun getJumpType(): Int = this.jumpType

    fun setJumpType(value: Int) {
        this.jumpType = value
    }

    fun getDayIndex(): Int = this.dayIndex

    fun setDayIndex(value: Int) {
        this.dayIndex = value
    }

    /**
     * Reports which network the next action-2 or action-3 pre-task tries first.
     */
    fun isActive(): Boolean = this.active

    fun isDialogShown(): Boolean = this.dialogShown

    fun isAutoOpen(): Boolean = this.autoOpen

    fun setAutoOpen(value: Boolean) {
        this.autoOpen = value
    }

    fun getCountdownSec(): Int = this.countdownSec

    fun getAdTaskCount(): Int = this.adTaskCount

    fun setAdTaskCount(value: Int) {
        this.adTaskCount = value
    }

    fun getAdWatchCount(): Int = this.adWatchCount

    fun setAdWatchCount(value: Int) {
        this.adWatchCount = value
    }

    fun getGdtRetryCount(): Int = this.gdtRetryCount

    fun setGdtRetryCount(value: Int) {
        this.gdtRetryCount = value
    }

    fun getAdDuration(): Int = this.adDuration

    fun setAdDuration(value: Int) {
        this.adDuration = value
    }

    fun getDoubleCardStep(): Int = this.doubleCardStep

    fun setDoubleCardStep(value: Int) {
        this.doubleCardStep = value
    }

    fun getAdState(): Int = this.adState

    fun getCashBonusState(): Int = this.cashBonusState

    fun getCashAnimSec(): Int = this.cashAnimSec

    fun setCashAnimSec(value: Int) {
        this.cashAnimSec = value
    }

    fun getCashRefreshSec(): Int = this.cashRefreshSec

    fun getDyPageNumber(): Int = this.dyPageNumber

    fun getRewardCount(): Int = this.rewardCount

    fun getRewardStep(): Int = this.rewardStep

    fun setRewardStep(value: Int) {
        this.rewardStep = value
    }

    fun getSignDay(): Int = this.signDay

    fun setSignDay(value: Int) {
        this.signDay = value
    }

    fun getClickCount(): Int = this.clickCount

    fun getShowCount(): Int = this.showCount

    /**
     * Returns the live list, not a copy.
     */
    fun getWelfareAdTypes(): ArrayList<WelfareAdTypeData> = this.welfareAdTypes

    fun getCachedPermissions(): Array<String> = this.cachedPermissions

    /**
     * Shows the tomorrow-sign dialog. Its big button plays a rewarded video, and a rewarded close,
     * or a failed load, calls loadBigSignVideo.
     */
    private fun showSignRewardDialog(amount: String) {
        if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(
            requireContext(),
            amount,
            object : OperationTomorrowSignDialog.OnClick {
                override fun big() {
                    // Set once a reward callback confirms the video was watched
                    val isCompleted = booleanArrayOf(false)
                    LoadingDialog.show(requireContext())
                    val adLoader = AdLoader(requireActivity())
                    // The empty object compiles only because AdLoader.AdLoadListener has no
                    // abstract members, so no load events are reported here.
                    adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {})
                    adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            // A one-element array serves as the shared mutable flag for all
                            // callbacks: reward callbacks set index 0 and close callbacks read it.
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onKsVideoComplete() {}
                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onGdtReward() {
                            isCompleted[0] = true
                        }
                        override fun onBaiduReward() {
                            isCompleted[0] = true
                        }
                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isCompleted[0] = true
                        }
                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }
                        // The Sigmob flag takes isReward and may stay false. A null rewardInfo
                        // throws.
                        override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                            isCompleted[0] = rewardInfo!!.isReward
                        }
                        override fun onKsShow() {
                            LoadingDialog.cancel()
                        }
                        // A failed load also claims the sign reward, after closing the dialog.
                        override fun onFail() {
                            if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        }
                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onKsReward() {
                            isCompleted[0] = true
                        }
                        override fun onBaiduShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onCsjVideoClick() {}
                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }
                        override fun onSigmobClick() {}
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onSigmobComplete() {}
                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (isCompleted[0]) {
                                if (OperationTomorrowSignDialog.dialog?.isShowing == true) {
                                    OperationTomorrowSignDialog.dialog?.dismiss()
                                }
                                mViewModel.loadBigSignVideo()
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }
                        override fun onBaiduVideoClick() {}
                        override fun onKsVideoClick() {}
                        override fun onGdtVideoComplete() {}
                        override fun onGdtVideoClick() {}
                        override fun onBaiduVideoComplete() {}
                    })
                    // load() starts the video, and all outcomes arrive through the listeners set
                    // above.
                    adLoader.load()
                }
            }
        )
    }

    /**
     * Fetches a virtual CPA task. A non-empty package_name opens SkinCpaDialog1 with that task;
     * otherwise a toast says there is none left.
     */
    fun requestVirtualTask(type: String, taskId: Int) {
        val jsonParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
        val header = MD5Coder.encode(jsonParams + jsonParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(header, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(dto: RespDTO<SkinCpaTaskData>) {
                    // The dialog opens only for a task with a non-empty package_name.
                    if (dto.data.busData.task.package_name.length > 0) {
                        SkinCpaDialog1.show(
                            requireContext(),
                            dto.data.busData.task
                        )
                    } else {
                        var text = "rw_r"
                        text = ReplaceLetterUtils.replaceText(text)
                        ToastUtil.showToast("没有" + text + ReplaceLetterUtils.replaceText("rw_w") + "了！")
                    }
                }
            })
    }

    /**
     * Delegates to DialogChecker.check. The result dialogs call it before showing.
     */
    private fun initAdSdk() {
        DialogChecker.check()
    }

    /**
     * Routes a jump_id from the skin menu config. 39, 47, 54, 58 and 59 are handled here, and
     * every other id goes to AnswerAwardRequester.jump.
     */
    fun handleJump(jumpId: Int) {
        when (jumpId) {
            39 -> {
                // 39 checks the award and, when allowed, plays a video and claims with type "ad"
                // and index 10.
                requestSkinAward2("ad", 10)
            }
            47 -> {
                refreshTaskList()
            }
            54 -> {
                // The task wall opened depends on jumpType, once the permissions are granted
                when (jumpType) {
                    // jumpType 0 requests storage and phone-state permissions, then a virtual task
                    // with type "reward" and id 54. A denial does nothing.
                    0 -> {
                        RxPermissions(requireActivity())
                            .request(*permissions)
                            .subscribe(Consumer<Boolean> { granted ->
                                if (granted) {
                                    requestVirtualTask("reward", 54)
                                }
                            })
                    }
                    1 -> {
                        RxPermissions(requireActivity())
                            .request(*permissions)
                            .subscribe(Consumer<Boolean> { permitted ->
                                if (permitted) {
                                    // The Moku options carry the user id, the app id and key from
                                    // ConfigManager, the OAID, the device id and cutInType 2
                                    // before startSdk. loadTaskList then fetches tasks and opens
                                    // one.
                                    val mokuOptions = MokuOptions()
                                    mokuOptions.putString("userId", TokenManager.useID.toString())
                                    mokuOptions.putString("appId", ConfigManager.mogu_appid)
                                    mokuOptions.putString("appSecret", ConfigManager.mogu_key)
                                    mokuOptions.putString("oaid", DeviceIdUtils.getOaid())
                                    mokuOptions.putString("imei", DeviceUtils.getDeviceId())
                                    mokuOptions.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), mokuOptions)
                                    loadTaskList()
                                }
                            })
                    }
                    2 -> {
                        RxPermissions(requireActivity())
                            .request(*permissions)
                            .subscribe(Consumer<Boolean> { granted ->
                                if (granted) {
                                    // jumpType 2 opens the offer wall only after the permissions
                                    // are granted.
                                    openOfferWall()
                                }
                            })
                    }
                }
            }
            58 -> {
                // VoiceRewardManager plays the video with 0 as its first argument. A verified
                // reward requests a token and discards the response; earned coins show the coin
                // dialog with that amount.
                VoiceRewardManager.loadRewardAd(
                    0,
                    object : VoiceRewardManager.RewardListener {
                        override fun onRewardVerified() {
                            val jsonParams = RetrofitManager.getInstance().getParams(null)
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType),
                                jsonParams
                            )
                            val header = MD5Coder.encode(jsonParams + jsonParams.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getToken(header, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<Any>() {
                                    override fun onNext(result: Any) {}
                                })
                        }

                        override fun onCoinsEarned(coin: Int) {
                            AccountDialog3_2.show(
                                requireContext(), 1, coin.toString(),
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {}
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        bindAdLayouts(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }
                                })
                        }
                    }
                )
            }
            59 -> {
                // Calls the two-argument overload, which only reports availability through toasts.
                requestSkinAward("ad",8)
            }
            else -> {
                AnswerAwardRequester.jump(jumpId)
            }
        }
    }

    /**
     * Counts visibility changes. The first one only loads the config and shows the float window.
     */
    private var resumeCount = 0

    /**
     * Stored by setAwardClickable and read by isAwardClickable.
     */
    private var awardClickable = false

    /**
     * Every visibility change reloads the menu config and shows the float window. From the second
     * change on, the skin index is reloaded unless hasLoaded is set, a reward just finished, or
     * one of the listed dialogs is showing.
     */
    override fun onFragmentVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onFragmentVisibilityChanged(isViewDestroyed)
        loadSkinHomeConfig()
        PublishTask6FloatWnd.setVisible(View.VISIBLE)
        if (resumeCount == 0) {
            // 首次进入，不刷新首页数据
            resumeCount++
            return
        }
        resumeCount++
        val skipRefresh = adShownFlag
        // Read and cleared together, so one rewarded video suppresses exactly one reload.
        adShownFlag = false
        if (hasLoaded) return
        // Each check returns early, so no reload starts while any of these dialogs is on screen.
        if (OperationInvitationDialog.getDialog()?.isShowing == true) return
        if (OperationGetTaskDialog.getDialog()?.isShowing == true) return
        if (OperationNewerDialog.getDialog()?.isShowing == true) return
        if (OperationCashPackageNewDialog.getDialog()?.isShowing == true) return
        if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) return
        if (OperationGetTaskIngDialog1.getDialog()?.isShowing == true) return
        if (OperationCompleteTaskDialog.getDialog()?.isShowing == true) return
        if (OperationTomorrowCashDialog.getDialog()?.isShowing == true) return
        if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing == true) return
        if (OperationReallyAwardDialog.getDialog()?.isShowing == true) return
        if (OperationDoubleCardDialog.getDialog()?.isShowing == true) return
        if (OperationDoubleCardResultSkinDialog.getDialog()?.isShowing == true) return
        if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) return
        if (OperationTomorrowSignDialog.getDialog()?.isShowing == true) return
        if (OperationNewerResultDialog.getDialog()?.isShowing == true) return
        if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) return
        if (OperationSkinHomeRealnameDialog.getDialog()?.isShowing == true) return
        if (OperationSkinReallyAwardDialog.getDialog()?.isShowing == true) return
        if (OperationOpenPermissionDialog.getDialog()?.isShowing == true) return
        if (OperationOpenPermission2Dialog.getDialog()?.isShowing == true) return
        if (OperationCsjDdzDialog.getDialog()?.isShowing == true) return
        if (OperationCsjJszDialog.getDialog()?.isShowing == true) return
        if (OperationGdtDdzDialog.getDialog()?.isShowing == true) return
        if (OperationGdtJszDialog.getDialog()?.isShowing == true) return
        if (OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing == true) return
        if (OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing == true) return
        if (skipRefresh) {
            // 不刷新
            return
        }
        viewModel!!.loadCashSkinIndex()
    }

    /**
     * Only asks whether the award can be taken. AwardStatusSubscriber turns the answer into toasts
     * and plays no video.
     */
    fun requestSkinAward(type: String, awardIndex: Int) {
        val mapper =
            RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, awardIndex))
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mapper)
        // Same JSON-plus-length sign as the other requests.
        val sign = MD5Coder.encode(mapper + mapper.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardStatusSubscriber())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the floating publish window added in initData.
        PublishTask6FloatWnd.destroy()
    }

    /**
     * Handles codes posted by this file's dialogs and listeners: 17001 reloads the skin index,
     * 17003 reloads with a jump requested, 17007 reloads with canRefresh reset, and 3008 reloads
     * the menu config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        if (event.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            // adLoadedFlag must be set before the reload, so that dispatchSkinIndex sees it and
            // jumps to the task detail.
            adLoadedFlag = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            // canRefresh goes back to awardFlag before the reload, as it does at the end of a
            // dispatch.
            canRefresh = awardFlag
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 3008) {
            loadSkinHomeConfig()
        }
    }

    override fun initData() {
        val activity: FragmentActivity = requireActivity()
        // Makes the status bar transparent for the hosting activity.
        StatusBarUtils.transparencyBar(activity, false)

        val funSwitch: Int? =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val skin = SPUtils.getInstance().get("is_skin", false)
        // The floating publish window is added only when is_skin is true and the publish menu
        // switch equals 1.
        if (skin && funSwitch == 1) {
            PublishTask6FloatWnd.addToWindow(requireContext(), UserInfoClickListener(this))
        }

        //添加 svga 动画
        svgaParser = SVGAParser(requireContext())
        // Decoding is asynchronous. The callback checks that the view still exists before binding
        // the animation and stepping to frame 0.
        svgaParser?.decodeFromAssets("operation_home6.svga",object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // 视图已销毁时跳过
                if (view?.findViewById<SVGAImageView>(R.id.svg) != null) {
                    requireView().findViewById<SVGAImageView>(R.id.svg)
                        .setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.svg)
                        .stepToFrame(0, true)
                }
            }

            override fun onError() {}

        })

        // Tapping the animation requests a jump, reopens pre-tasks and reloads the skin index.
        requireView().findViewById<SVGAImageView>(R.id.svg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                adLoadedFlag = true

                canRefresh = true
                viewModel!!.loadCashSkinIndex()
            }
        })
        // viewModel!! throws if the base class has not created the view model by now.
        viewModel!!.loadInitData()
    }

    /**
     * 加载皮肤首页资源位
     */
    fun loadSkinHomeConfig() {
        // Requests the skin home config with ZbIdReq("92"). The response must have at least 13
        // rule_menu entries, because indices 6 to 12 are read directly and a shorter list throws
        // IndexOutOfBoundsException.
        val mapper =
            RetrofitManager.getInstance().getParams(ZbIdReq("92"))
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mapper)
        val sign = MD5Coder.encode(mapper + mapper.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(response: RespDTO<SkinConfigData>) {
                    val data: SkinConfigData.BusData = response.data.busData

                    // rule_step is stored both in dayIndex and in the skin_current_step
                    // preference. task_step becomes jumpType, which handleJump 54 reads.
                    this@OperationHomeSkin6Fragment.setDayIndex(response.data.busData.rule_step)
                    SPUtils.getInstance().put("skin_current_step", getDayIndex())
                    this@OperationHomeSkin6Fragment.setJumpType(response.data.busData.task_step)
                    getDayIndex()
                    getDayIndex()
                    getDayIndex()

                    // Entries 6 to 8 get an image, a label and a click on their row. Entries 9 to
                    // 12 get only an image, and the image takes the click.
                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[6].img,
                        requireView().findViewById<ImageView>(R.id.iv6)
                    )

                    requireView().findViewById<TextView>(R.id.tv6).setText(data.rule_menu[6].name)

                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[7].img,
                        requireView().findViewById<ImageView>(R.id.iv7)
                    )

                    requireView().findViewById<TextView>(R.id.tv7).setText(data.rule_menu[7].name)

                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[8].img,
                        requireView().findViewById<ImageView>(R.id.iv8)
                    )

                    requireView().findViewById<TextView>(R.id.tv8).setText(data.rule_menu[8].name)

                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[9].img,
                        requireView().findViewById<ImageView>(R.id.iv9)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[10].img,
                        requireView().findViewById<ImageView>(R.id.iv10)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[11].img,
                        requireView().findViewById<ImageView>(R.id.iv11)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        this@OperationHomeSkin6Fragment.requireContext(),
                        "http://images.example/" + data.rule_menu[12].img,
                        requireView().findViewById<ImageView>(R.id.iv12)
                    )

                    requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Each listener captures this response's data, so a click uses the
                            // jump ids from the most recent config load.
                            this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[6].jump_id)
                        }
                    })

                    requireView().findViewById<LinearLayout>(R.id.ll7)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[7].jump_id)
                            }
                        })

                    requireView().findViewById<LinearLayout>(R.id.ll8)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[8].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv9)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[9].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv10)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[10].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv11)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[11].jump_id)
                            }
                        })

                    requireView().findViewById<ImageView>(R.id.iv12)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@OperationHomeSkin6Fragment.handleJump(data.rule_menu[12].jump_id)
                            }
                        })
                }
            })

    }

    fun setAwardClickable(flag: Boolean) {
        awardClickable = flag
    }

    private var adState1 = 0

    /**
     * Stores the step in adState, not in a field named after steps.
     */
    fun setCurrentStep(currentStep: Int) {
        this.adState = currentStep
    }

    private var container: ViewGroup? = null

    private var isAutoPlay = false

    private var skinCashFlag = false

    private var taskAutoGet = false

    private var defaultTaskAutoGet = false

    private var currentPosition = 0

    private var adIndex = 0

    private var addSecond = 0

    private var refreshWaitTime = 0

    private var lastRefreshTime = 0L

    /**
     * Observes every HomeViewModel event with the fragment as lifecycle owner. These observers
     * feed responses into dispatchSkinIndex, handleCashStatus and the task dialogs.
     */
    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel?.loginEvent?.observe(this, Observer<Any?> { })

        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(data: UpdateVersionData.BusData) {
                // A newer server version shows UpdateDialog and stops there. Otherwise
                // skinCashFlag is cleared and the skin index loop starts.
                if (data.version_number > AppInfoUtils.getVersionCode()) {
                    skinCashFlag = true
                    val activity: Activity = ActivityManager.getInstance().currentActivity()
                    UpdateDialog.show(activity, "发现新版本", data.version, data.version_number, data.content, "https://upload.example/" + data.apk_url, data.update_type)
                } else {
                    skinCashFlag = false
                    viewModel.loadCashSkinIndex()
                }
            }
        })
        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                val busData = dto.data.busData
                cashSkinIndexData = busData
                defaultTaskAutoGet = busData.task_auto_get
                if (cashStep == 0) {
                    taskAutoGet = busData.task_auto_get
                }
                // taskAutoGet was copied above only when cashStep was still 0, so later deliveries
                // change defaultTaskAutoGet but not taskAutoGet.
                cashStep++
                if (busData.double_card_get.amount != "0") {
                    // A non-zero double card amount shows the result dialog only when is_skin is
                    // false. With is_skin true, which is also the default, the index goes straight
                    // to dispatch.
                    if (SPUtils.getInstance().get("is_skin", true)) {
                        forwardHandleSkinData(busData)
                    } else {
                        if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(requireContext(), busData.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                setDoubleCardAmount(busData.double_card_get.amount)
                                // Acquire stores the card amount, restores taskAutoGet from the
                                // latest index, and reloads.
                                taskAutoGet = defaultTaskAutoGet
                                viewModel.loadCashSkinIndex()
                            }
                        })
                    }
                } else {
                    forwardHandleSkinData(busData)
                }
            }
        })
        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                val busData = dto.data.busData
                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                }
                // Acquire re-dispatches the saved skin index, whose !! needs one to have arrived.
                OperationSkinReallyAwardDialog.show(requireContext(), busData.amount, object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        showSkinCash(cashSkinIndexData!!)
                    }
                })
            }
        })
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashIndexData>>) {
                val busData = dto.data.busData
                cashIndexData = busData
                // A delivery that arrives while isAutoPlay is false shows nothing, and setting it
                // true at the end lets later deliveries show dialogs. Flows that reload right
                // after a reward set it false to skip exactly one.
                if (isAutoPlay) {
                    // The !! throws when pre_tasks or complete is null.
                    if (cashIndexData?.pre_tasks?.complete!!) {
                        if (busData.cash_bonus) {
                            applyCashIndex(busData)
                        } else if (busData.last_double_card_amount != "0") {
                            if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                                OperationDoubleCardAwardDialog.dialog?.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(requireContext(), busData.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                override fun acquire() {
                                    taskAutoGet = defaultTaskAutoGet
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                        }
                    }
                }
                isAutoPlay = true
            }
        })

        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val busData = dto.data.busData
                if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                // The award dialog shows tomorrow_amount, and its acquire does nothing.
                OperationDoubleCardAwardDialog3.show(requireContext(), busData.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })

        // Status -1 asks for permissions and reloads, 1 shows the running task, 2 offers the task
        viewModel.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(dto: RespDTO<YwTaskDetailData>) {
                val b = dto.data
                when (b.status) {
                    -1 -> {
                        // Storage and phone-state permissions are asked for on the fragment.
                        // Granted loads the recommendation list with the task type; denied shows a
                        // toast.
                        RxPermissions(this@OperationHomeSkin6Fragment).request(*permissions).subscribe { granted ->
                            if (granted) {
                                if (b.type == 1) {
                                    reloadDyRecommendList(b.type)
                                } else {
                                    reloadDyRecommendList(b.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                            }
                        }
                    }
                    2 -> {
                        val taskId = b.task_id
                        // task_id "0" is handled exactly like status -1.
                        if (taskId == "0") {
                            RxPermissions(this@OperationHomeSkin6Fragment).request(*permissions).subscribe { granted ->
                                if (granted) {
                                    if (b.type == 1) {
                                        reloadDyRecommendList(b.type)
                                    } else {
                                        reloadDyRecommendList(b.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        } else {
                            when (b.type) {
                                // Types 0 and 4 show b.amount and pass "0" to the SDK. Type 1
                                // shows and passes cashCode. Type 3 shows cashCode plus b.amount,
                                // for example "2.5" and 1.3 give "3.8", but passes only cashCode.
                                0 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, b.amount.toString(), b.amount.toString(), b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog closes only when both the usage-stats and
                                            // the floating-window permission are held. The task
                                            // SDK opens either way: kind 1 as an ASO task, kind 2
                                            // as a CPA task, and other kinds open nothing.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                                }
                                            }
                                        }

                                        // Exchange closes the dialog and loads the alternative
                                        // recommendation list with the same type.
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }

                                1 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, amount, amount, b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount)
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, BigDecimal(amount.toString()).add(BigDecimal(b.amount.toString())).toString(), BigDecimal(amount.toString()).add(BigDecimal(b.amount.toString())).toString(), b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount.toString())
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount.toString())
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, b.amount.toString(), b.amount.toString(), b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }
                            }
                        }
                    }
                    // Status 1 shows the in-progress dialog with the same amount rules per type as
                    // status 2, and has no exchange button.
                    1 -> {
                        when (b.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, b.amount.toString(), b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, amount, b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount)
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount)
                                            }
                                        }
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Type 3 shows the sum of cashCode and b.amount, but opens the
                                // task with cashCode alone.
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, BigDecimal(amount.toString()).add(BigDecimal(b.amount.toString())).toString(), b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount)
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount)
                                            }
                                        }
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, b.amount.toString(), b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
        viewModel.rewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                // Every reward result reloads the skin index, whatever its content.
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val b = dto.data.busData
                // isAutoPlay false makes the next cash index delivery skip its automatic dialogs.
                isAutoPlay = false
                viewModel.loadCashSkinIndex()
                // Type 2 navigates with a Wait built from the card's type, amount and id. Other
                // types show the result dialog, whose acquire stores the amount and loads the
                // alternative list with type 3.
                if (b.type == 2) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(b.type, b.amount, "", b.id, 0, "", ""))
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(requireContext(), b.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            setDoubleCardAmount(b.amount)
                            forwardHandleE2(3)
                        }
                    })
                }
            }
        })
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                val busData = dto.data.busData
                isAutoPlay = false
                // Reloads before the award dialog opens, and the dialog's acquire does nothing.
                viewModel.loadCashSkinIndex()
                // Show the award dialog
                if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(requireContext(), busData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })
        viewModel.keepAliveTaskEvent.observe(this, Observer<Any?> { })
        viewModel.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<Any>>) {
                // Reloads only when the last download-style ad came from GDT, then clears the flag
                // either way.
                if (isLoaded) {
                    viewModel.loadCashSkinIndex()
                }
                isLoaded = false
            }
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                // Acts only when DoubleClick.isFastClick() returns true. A non-empty progress
                // opens the keep activity with the card id; otherwise loadBigVideoById runs with
                // that id as an Int.
                if (DoubleClick.isFastClick()) {
                    if (dto.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                    } else {
                        viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                    }
                }
            }
        })


        viewModel.bigVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val busData = dto.data.busData
                // Any big-video result reloads the skin index, and busData is not used.
                viewModel.loadCashSkinIndex()
            }
        })


    }

    private var awardIndex = 0

    /**
     * Written by the action-2 ad loaders after a successful show, to alternate networks.
     */
    fun setActive(value: Boolean) {
        active = value
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // !! throws when HomeModelFactory returns no instance for the application.
        val factory = HomeModelFactory.getInstance(requireActivity().application)!!
        return factory
    }

    override fun initListener() {
    }

    /**
     * Stores the index in rewardType.
     */
    fun setSecondIndex(index: Int) {
        this.rewardType = index
    }

    fun setAwardIndex(index: Int) {
        this.awardIndex = index

    }

    /**
     * The value is stored in hasShownDialog.
     */
    fun setSkinEnabled(value: Boolean) {
        hasShownDialog = value
    }

    fun isAwardClickable() = awardClickable

    /**
     * Stores the index in doubleCardStep, which getDoubleCardStep also returns.
     */
    fun setSixthIndex(index: Int) {
        doubleCardStep = index
    }

    fun setFifthIndex(index: Int) {
        fifthIndex = index
    }

    fun setFourthIndex(index: Int) {
        fourthIndex = index
    }

    /**
     * Stores the index in cashBonusState.
     */
    fun setThirdIndex(index: Int) {
        cashBonusState = index
    }


    private var hasShownDialog = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registers the user with the task SDK: the OAID as token, plus a profile JSON. The result
     * callback is empty. handleJump 54 calls this for jumpType 2 after the permissions are
     * granted.
     */
    fun openOfferWall() {

        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid());
        val jsonObject = JsonObject();

        jsonObject.addProperty("userid", TokenManager.useID);

        jsonObject.addProperty("name", TokenManager.nickname);

        jsonObject.addProperty("head_img", TokenManager.headimgurl);

        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid());

        jsonObject.addProperty("openid", TokenManager.openid);

        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString()) { }

    }

    @Throws(MokuException::class)
    fun loadTaskList(){

        // Proceeds when either the OAID or the device id is non-empty, and does nothing when both
        // are empty.
        if (!TextUtils.isEmpty( DeviceIdUtils.getOaid())
            ||!TextUtils.isEmpty( DeviceUtils.getDeviceId())) {
            // Filled in by the callback once the task list arrives
            var taskList: ClientSampleTaskDataList? = null
            // Asks ApiDataHelper for page 1 with up to 100 tasks, using the application context.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100,

                object : ApiDataCallBack<ClientSampleTaskDataList> {
                    override fun success(requestId: Int, data: ClientSampleTaskDataList?) {
                        taskList = data
                        // A fresh MokuTaskCallback does the filtering, the random pick and the
                        // launch.
                        MokuTaskCallback(Ref.ObjectRef<Any?>()).success(requestId, data)
                    }

                    // Errors show a toast, and taskList stays null.
                    override fun error(requestId: Int, msg: String?) {
                        MokuTaskCallback(Ref.ObjectRef<Any?>()).error(requestId, msg)
                    }

                }

            )
        }
    }

    /**
     * 新人现金弹窗按钮点击事件
     */
    class NewerDialogClickListener(val fragment: OperationHomeSkin6Fragment, val cashIndex: YwCashIndexData?) : OperationNewerDialog.OnClick {
        /**
         * Plays a rewarded video through FloatingWindow4.loadAd. RewardAdCallback keeps the reward
         * flag in its own property, starting from the false passed here, so later reward callbacks
         * change only that property.
         */
        override fun acquire() {
            //领取新人现金
            var syncAdSdkExtra = false
            LoadingDialog.show(fragment.requireContext())
            val floatingWindow4 = FloatingWindow4(fragment.requireActivity())
            floatingWindow4.setAdLoadListener(RewardAdLoadListener())
            floatingWindow4.setRewardVideoListener(RewardAdCallback(this, syncAdSdkExtra))
            floatingWindow4.loadAd()
        }

        /**
         * 新人现金激励广告回调
         */
        class RewardAdCallback(var owner: NewerDialogClickListener, var syncAdSdkExtra: Boolean) : FloatingWindow4.RewardVideoListener {
            /**
             * A load failure still closes the newer dialog, calls syncAdSdkOf and shows the newer
             * result dialog.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                OperationNewerDialog.dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                owner.fragment.syncAdSdkOf()
                owner.fragment.applyCashIndexBonus(owner.cashIndex)
            }

            override fun onGdtReward() {
                syncAdSdkExtra = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onKsVideoComplete() {}
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                // A rewarded close closes the dialog and shows the result. An unrewarded one only
                // toasts, leaving the dialog open.
                if (syncAdSdkExtra) {
                    OperationNewerDialog.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    owner.fragment.syncAdSdkOf()
                    owner.fragment.applyCashIndexBonus(owner.cashIndex)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtVideoClick() {}
            override fun onGdtVideoComplete() {}
            /**
             * CSJ reward cancels the loading dialog as well as setting the flag.
             */
            override fun onCsjReward() {
                LoadingDialog.cancel()
                syncAdSdkExtra = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (syncAdSdkExtra) {
                    OperationNewerDialog.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    owner.fragment.syncAdSdkOf()
                    owner.fragment.applyCashIndexBonus(owner.cashIndex)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoClick() {}
            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onKsReward() {
                syncAdSdkExtra = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (syncAdSdkExtra) {
                    OperationNewerDialog.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    owner.fragment.syncAdSdkOf()
                    owner.fragment.applyCashIndexBonus(owner.cashIndex)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsVideoClick() {}
            override fun onBaiduReward() {
                syncAdSdkExtra = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduVideoClick() {}
            override fun onBaiduVideoComplete() {}
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (syncAdSdkExtra) {
                    OperationNewerDialog.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    owner.fragment.syncAdSdkOf()
                    owner.fragment.applyCashIndexBonus(owner.cashIndex)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobReward(wind: WindRewardInfo?) {
                // The !! throws when Sigmob passes null. Otherwise the flag takes isReward.
                syncAdSdkExtra = wind?.isReward!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobClick() {}
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (syncAdSdkExtra) {
                    OperationNewerDialog.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    owner.fragment.syncAdSdkOf()
                    owner.fragment.applyCashIndexBonus(owner.cashIndex)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobComplete() {}
        }
    }

    /**
     * 处理安排任务推荐数据的回调
     */
    class TaskDataObserver(
        val fragment: OperationHomeSkin6Fragment,
        val type: Int
    ) :
        BaseObserver<DyTaskData>() {
        /**
         * Binds in-progress tasks into OperationGetTaskIngDialog1. Its refresh loads the
         * alternative list with the observer's type.
         */
        class TaskIngClickListener(
            private val observer: TaskDataObserver,
            private val datas: List<DyTaskData.BusData>
        ) : OperationGetTaskIngDialog1.OnClick {
            override fun loadData(rv: RecyclerView) {
                // The fragment's single taskAdapter is attached and refilled, so every open of
                // this dialog shows the latest list.
                rv.adapter = observer.fragment.taskAdapter
                observer.fragment.taskAdapter.setList(datas)
            }

            override fun refresh() {
                //换一换
                observer.fragment.reloadDyRecommendListAlt(observer.type)
            }
        }

        /**
         * Receives the recommended tasks. Tasks with attending equal to 1 are shown first as an
         * in-progress list; otherwise one random task is offered with prices that depend on the
         * observer's type.
         */
        override fun onNext(t: DyTaskData) {
            if (t.data.isNotEmpty()) {
                val datas = t.data
                val bean = ArrayList<DyTaskData.BusData>()
                for (busData in datas) {
                    // Only attending 1 counts as in progress, and all such tasks go into one
                    // dialog.
                    if (busData.attending == 1) {
                        bean.add(busData)
                    }
                }
                if (bean.isNotEmpty()) {
                    //展示进行中的任务 优先展示进行中的任务
                    OperationGetTaskIngDialog1.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    OperationGetTaskIngDialog1.show(
                        fragment.requireContext(),
                        TaskIngClickListener(this, bean)
                    )
                } else {
                    // A random index from 0 to size - 1 picks the offered task: with 10 items it
                    // is 0 to 9.
                    val random = (0 until t.data.size).random()
                    val data = t.data[random]
                    OperationGetTaskDialog.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    var price1 = ""
                    var price2 = ""
                    var difference = ""
                    var firstTitle = ""
                    var secondTitle = ""
                    // Types 0 and 4 use the task income twice, so the difference is zero ("1.50"
                    // minus "1.50" gives "0.00"). Type 1 takes cashCode minus income ("3" minus
                    // "1.2" gives "1.8"). Type 3 adds them ("3" plus "1.2" gives "4.2") and keeps
                    // cashCode as the difference. Any other type leaves all texts empty.
                    when (type) {
                        0, 4 -> {
                            price1 = data.first_trial.member_income_desc
                            price2 = data.first_trial.member_income_desc
                            difference = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                        }
                        1 -> {
                            price1 = fragment.cashCode
                            price2 = data.first_trial.member_income_desc
                            difference = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                            firstTitle = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                            secondTitle = "新用户补贴"
                        }
                        3 -> {
                            price1 = BigDecimal(fragment.cashCode).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                            price2 = data.first_trial.member_income_desc
                            difference = fragment.cashCode
                            firstTitle = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                            secondTitle = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                        }
                    }
                    // price1 fills both amount slots. Kind 3 and true are fixed arguments, and the
                    // listener keeps all computed texts for the tips dialog.
                    OperationGetTaskDialog.show(
                        fragment.requireContext(),
                        type, 3,
                        data.product_icon,
                        data.title,
                        price1,
                        price1,
                        true,
                        TaskDialogClickListener(
                            this,
                            data,
                            price1,
                            price2,
                            difference,
                            firstTitle,
                            secondTitle
                        )
                    )
                }
            } else {
                // An empty list and a request error both end in the same no-task toast.
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }

        override fun onError(e: Throwable) {
            // The base observer handles the error first, then the toast is shown.
            super.onError(e)
            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
        }

        /**
         * 安排任务推荐弹窗按钮点击事件
         */
        class TaskDialogClickListener(
             val observer: TaskDataObserver,
             val data: DyTaskData.BusData,
             val price1: String,
             val price2: String,
             val difference: String,
             val firstTitle: String,
             val secondTitle: String
        ) : OperationGetTaskDialog.OnClick {
            /**
             * The tips dialog's confirm closes the task dialog and opens the ad detail for the
             * chosen advert.
             */
            class TaskTipsDialogListener(var owner: TaskDialogClickListener) : YwCplTaskTipsDialog.MoguTipsDialog {
                override fun  onclick() {
                    OperationGetTaskDialog.dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    // The ad detail is opened with the logged-in user id and the task's advert_id.
                    DyAdApi.getDyAdApi().jumpAdDetail(owner.observer.fragment.requireContext(), TokenManager.useID.toString(),owner.data.advert_id)
                }

                /**
                 * The tips dialog's banner container is left empty.
                 */
                override fun getBanner(fl_banner: FrameLayout) {

                }

            }


          /**
           * Types 0 and 4 open the ad detail at once. Every other type first shows
           * YwCplTaskTipsDialog with the prices and titles, and its confirm opens the detail.
           */
          override fun acquire() {
                //前往第三方
                when (observer.type) {
                    0, 4 -> {
                        //直接调取第三方
                        OperationGetTaskDialog.dialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                        }
                        DyAdApi.getDyAdApi().jumpAdDetail(observer.fragment.requireContext(), TokenManager.useID.toString(),data.advert_id)
                    }
                    else -> {
                        YwCplTaskTipsDialog.dialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                        }
                        // Any tips dialog already showing is dismissed before this one opens with
                        // the stored texts.
                        YwCplTaskTipsDialog.show(observer.fragment.requireContext(), price1, price2, difference, firstTitle, secondTitle,TaskTipsDialogListener(this))
                    }
                }
            }

            /**
             * Exchange closes the dialog and requests a new recommendation list with the same
             * type, which can offer a different random task.
             */
            override fun exchange() {
                OperationGetTaskDialog.dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                observer.fragment.reloadDyRecommendList(observer.type)
            }
        }
    }
}
