/*
 * Runs a reward-style home page. It loads page configuration and index data, then picks which of
 * many statically held dialogs, ad loaders or task screens comes next. Data arrives two ways:
 * signed Retrofit calls made here directly, and LiveData events from HomeViewModel wired in
 * initObservers. Many handlers end by asking the view model for the skin index again, so each
 * reply starts the next round. Every signed request builds its JSON with RetrofitManager.getParams
 * and signs the MD5 of that string followed by its length. EventBus codes 17001, 17003, 17007 and
 * 3008 feed the same reloads, while doubleCardPending, adAllowed, dialogShown, adLoaded and
 * autoPlay carry state between rounds.
 */
package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.ad.loader.AdLoader
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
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
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationNewerDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.widget.FrameLayout
import com.duoyou.task.openapi.DyAdApi
import com.ut.device.UTDevice
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils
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
import app.core.ad.util.AdLogUtils
import ad.duoyou.DuoyouAdManager
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.utils.AppInfoUtils
import ad.duoyou.AdConfig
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
import com.zaltavia.frame.api.enum_.YwStatusEnum
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.zaltavia.utils.calendar.NotificationUtils
import io.reactivex.functions.Consumer
import app.api.AppApi
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.view.dialog.OperationNewerResultDialog
import androidx.fragment.app.FragmentActivity
import app.common.task.helper.JumpHandler
import ad.duoyou.VoiceRewardManager
import com.fendasz.moku.planet.entity.MokuOptions
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.module_lorrorix.widget.SkinCpaDialog1
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask2FloatWnd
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
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import kotlinx.android.synthetic.main.operation_third_fg_home_skin11_1.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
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
import com.zaltavia.view.dialog.UpdateDialog
import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_lorrorix.fragment.ClientSampleTaskCallback
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.Utils
import androidx.recyclerview.widget.RecyclerView

/**
 * Bound to HomeViewModel, whose class and factory come from onBindViewModel and
 * onBindViewModelFactory. The views iv1 to iv4 and svg are reached through Kotlin synthetic
 * properties. Many flows here end in loadCashSkinIndex, whose reply comes back through the
 * cashSkinIndexEvent observer, so most steps are driven by the next index response rather than by
 * direct calls.
 */
class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Reacts to each login result from the view model. It saves the token first and the user id
     * from data.info second, and only after both are stored opens the publish route with a fixed
     * address, so both values are already saved when navigation starts.
     */
    class ZbLoginObserver : Observer<LoginZbData> {
        override fun onChanged(data: LoginZbData) {
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
        }
    }

    /**
     * Second step of a token-gated award. The token reply becomes a check string, goes into a
     * WelfareNewAwardReq and is sent to getWelfareAdAward, whose reply goes to
     * WelfareAwardObserver. substring(10, 40) keeps 30 characters of the first hash and
     * substring(10, 50) keeps 40 of the second, so the two hash strings must be at least 40 and 50
     * characters long or substring throws StringIndexOutOfBoundsException.
     */
    class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // The award request is signed with a value derived from the skin token by two SHA-256 rounds
            val string1 = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
            val string2 = MD5Coder.getSHA256StrJava(string1).substring(10, 50)
            // The check string goes into the fourth slot of WelfareNewAwardReq; the other
            // arguments are fixed literals, so every call of this observer asks for the same award
            // kind.
            val content = RetrofitManager.getInstance()
                .getParams(WelfareNewAwardReq("6", "1", "", string2, 0, 0))
            // Body and sign are both built from the same content string, so any change made to
            // content after this point would leave the sign out of step with the body.
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
            // The sign is the MD5 of the JSON followed by its decimal length: a content string of
            // 40 characters is hashed as content plus "40". Every signed request in this class
            // uses this rule.
            val sign = MD5Coder.encode(content + content.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(sign, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAwardObserver())
        }
    }

    /**
     * Only coin_status -3 and -1 produce a toast. Every other status, success values included,
     * passes without any feedback or reload.
     */
    class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            when (t.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("\u4eca\u65e5\u5df2\u62a2\u5b8c\uff0c\u8bf7\u660e\u65e5\u518d\u6765")
                -1 -> ToastUtil.showToast("\u672a\u914d\u7f6e")
            }
        }
    }

    /**
     * Called by ZbSdk with a fresh token. token!! throws NullPointerException when the SDK hands
     * back null, and then nothing is saved.
     */
    class ZbTokenCallback : ZbSdk.OnTokenListener {
        override fun onToken(token: String?) {
            TokenManager.saveZBToken(token!!)
            // Parses the navigation config held in ConfigManager and scans every entry. An entry
            // with master_id 85 anywhere in the list selects the first branch; the loop carries on
            // past a match, which does not change the result.
            val list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            var hasSearchTogether = false
            for (item in list) {
                if (item.master_id == 85) {
                    hasSearchTogether = true
                }
            }
            if (hasSearchTogether) {
                // When that entry exists, every activity tracked by ActivityManager is finished
                // and code 6014 is posted in place of navigating. Without it, the search page is
                // opened directly and the stack is left alone.
                ActivityManager.getInstance().finishAllActivity()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }
    }

    /**
     * Click handler for the newcomer dialog. It holds the index data that receiveNewerAward needs.
     * The stored flag key_operation_skin_newer_video picks the path: once it is true the video is
     * skipped and the award is claimed at once; while it is false a rewarded video is loaded and
     * the claim waits for the close callback.
     */
    inner class NewerDialogClick(private val data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {
        override fun acquire() {
            // The default false sends a user who has never finished the video through the ad path.
            // showNewerDialog also writes true to this same key before showing the dialog.
            if (SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                receiveNewerAward(data)
            } else {
                // The loading dialog goes up before the ad loads. The show, reward and close
                // callbacks of each network cancel it, and onFail cancels it too, so none of those
                // paths leaves it on screen.
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                adLoader.setOnLoadListener(TaskAdLoadCallback())
                adLoader.setRewardVideoListener(NewerVideoListener())
                adLoader.loadRewardVideo()
            }
        }

        /**
         * Tracks one video play for the newcomer award. rewarded starts false for each listener
         * and is set by the reward callbacks. Every close callback then checks it: true dismisses
         * the dialog, stores the skip flag and claims the award; false only shows a toast and
         * leaves the dialog up for another try.
         */
        inner class NewerVideoListener : AdLoader.RewardVideoListener {
            private var rewarded = false

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    // Stores the skip flag before claiming, so if acquire runs again after a
                    // completed video it claims at once without a second video.
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    receiveNewerAward(data)
                } else {
                    ToastUtil.showToast("\u5b8c\u6574\u770b\u5b8c\u89c6\u9891\u540e\u5373\u53ef\u9886\u53d6\uff01")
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
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    receiveNewerAward(data)
                } else {
                    ToastUtil.showToast("\u5b8c\u6574\u770b\u5b8c\u89c6\u9891\u540e\u5373\u53ef\u9886\u53d6\uff01")
                }
            }

            /**
             * This reward callback also cancels the loading dialog, which the other networks'
             * reward callbacks leave to their show or close callbacks.
             */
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

            /**
             * A failed load still claims the award and dismisses the dialog, but the skip flag is
             * not stored, so a later acquire takes the video path again before claiming.
             */
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                receiveNewerAward(data)
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (rewarded) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    receiveNewerAward(data)
                } else {
                    ToastUtil.showToast("\u5b8c\u6574\u770b\u5b8c\u89c6\u9891\u540e\u5373\u53ef\u9886\u53d6\uff01")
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
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    receiveNewerAward(data)
                } else {
                    ToastUtil.showToast("\u5b8c\u6574\u770b\u5b8c\u89c6\u9891\u540e\u5373\u53ef\u9886\u53d6\uff01")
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
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    receiveNewerAward(data)
                } else {
                    ToastUtil.showToast("\u5b8c\u6574\u770b\u5b8c\u89c6\u9891\u540e\u5373\u53ef\u9886\u53d6\uff01")
                }
            }

            /**
             * Unlike the other reward callbacks here, this one copies rewardInfo.isReward, so a
             * false value clears an earlier true. rewardInfo!! throws NullPointerException when
             * rewardInfo is null.
             */
            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                rewarded = rewardInfo?.isReward!!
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
        }
    }

    /**
     * Handles the task list returned through MokuHelper's SDK. It keeps only entries whose
     * classify is "cpa", picks one at random and opens its detail screen in the current activity
     * from ActivityManager. The filtered list stays in mgList between calls. An empty list, a list
     * with no cpa entry and an SDK error all end in the same toast.
     */
    class MokuTaskCallback : ApiDataCallBack<ClientSampleTaskDataList> {
        /**
         * Overwritten by each successful call; nothing here clears it on error, so an error leaves
         * the previous list in place.
         */
        private var mgList: List<ClientSampleTaskData>? = null

        @Throws(MokuException::class)
        override fun success(code: Int, taskDataList: ClientSampleTaskDataList) {
            val list = taskDataList.list
            if (list.isNotEmpty()) {
                // filter keeps the original order, so the random index below chooses among cpa
                // entries only.
                mgList = list.filter { it.classify == "cpa" }
                if (mgList!!.isNotEmpty()) {
                    // indices.random() draws uniformly over the filtered list: with three cpa
                    // entries num is 0, 1 or 2. The same index is used for the cpl check and for
                    // the ids passed on.
                    val num = mgList!!.indices.random()
                    // cpl picks the screen: true opens the CPL detail activity with taskDataId and
                    // a null third argument; false opens the ordinary detail activity with
                    // taskType and taskDataId.
                    if (mgList!![num].cpl) {
                        MokuHelper.startMokuCPLDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            mgList!![num].taskDataId,
                            null
                        )
                    } else {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            mgList!![num].taskType,
                            mgList!![num].taskDataId
                        )
                    }
                } else {
                    ToastUtil.showToast("\u6682\u65f6\u65e0" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
                }
            } else {
                ToastUtil.showToast("\u6682\u65f6\u65e0" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        }

        override fun error(code: Int, msg: String?) {
            ToastUtil.showToast("\u6682\u65f6\u65e0" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    /**
     * Posts code 17001, which onEvent answers by reloading the skin index, so the dialog's button
     * starts a new index round.
     */
    class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * Posts code 17007. onEvent then copies dialogShown into adAllowed before reloading the skin
     * index, so processPreTasks can show the next pre-task dialog when dialogShown is true.
     */
    class PreWithdrawAwardClick : OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {
            EventBus.getDefault().post(EventMessage<Any>(17007))
        }
    }

    /**
     * Reports each ad request to ReportManager with the value 1. adId!! throws
     * NullPointerException when the loader passes null.
     */
    private class TaskAdLoadCallback : AdLoader.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    /**
     * 领取奖励弹窗点击：发送17001事件
     */
    class AwardClickListener : OperationTaskAcquireAwardDialog.OnClick {
        /**
         * onEvent reloads the skin index for code 17001, so this button restarts the index round
         * after an award.
         */
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * 完成任务弹窗点击：跳转现金包页面
     */
    class CompleteTaskClickListener : OperationCompleteTaskDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigateTo("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
        }
    }

    /**
     * 获取任务列表
     */
    private fun retryDyRecommend(bigType: Int) {
        // Fetches the task list with the Android id, the OAID in two argument slots, the login
        // token and 0. The reply goes to TaskListObserver with bigType, so that type picks the
        // pricing branch when the reply arrives. exchange in that observer calls back into this
        // method, so each swap is a new request followed by a new random pick.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).dyTaskList(
            YjDeviceUtils.getAndroidId(context),
            YjDeviceUtils.getOAIDApi(context),
            TokenManager.getToken(),
            YjDeviceUtils.getOAIDApi(context), 0
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskListObserver(bigType))
    }

    /**
     * 从未参与的任务中随机取一个，按类型计算金额后弹出领取任务弹窗
     */
    private inner class TaskListObserver(private val type: Int) : BaseObserver<DyTaskData>() {
        /**
         * Pricing by type for the picked task. Types 0 and 4 show the task's own income with a
         * zero bonus. Type 1 shows amount, with amount minus income as the bonus. Type 3 shows
         * amount plus income, with amount as the bonus. Any other type leaves all five strings
         * empty. amount is read when the reply arrives, not when the request was sent.
         */
        override fun onNext(dto: DyTaskData) {
            if (dto.data.isNotEmpty()) {
                var randomNum = 0
                val mTaskList = mutableListOf<DyTaskData.BusData>()
                dto.data.forEach {
                    // Only attending 0 counts as open; tasks with any other attending value are
                    // left out of the draw.
                    if (it.attending == 0) {
                        mTaskList.add(it)
                    }
                }
                if (mTaskList.isNotEmpty()) {
                    // Uniform over the open tasks: with four of them randomNum is 0 to 3.
                    randomNum = (0 until mTaskList.size).random()
                    val task = mTaskList[randomNum]
                    // Any get-task dialog still showing from an earlier pick is closed before the
                    // new one opens.
                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                        OperationGetTaskDialog.dialog!!.dismiss()
                    }
                    var one_two = ""
                    var two = ""
                    var default_bonus = ""
                    var title = ""
                    var desc = ""
                    when (type) {
                        0 -> {
                            one_two = task.first_trial.member_income_desc
                            two = task.first_trial.member_income_desc
                            // Subtracting a value from itself gives zero at the same scale, so an
                            // income of "0.30" yields "0.00". BigDecimal throws
                            // NumberFormatException when member_income_desc is not numeric.
                            default_bonus = BigDecimal(one_two).subtract(BigDecimal(two)).toString()
                        }
                        1 -> {
                            one_two = amount
                            two = task.first_trial.member_income_desc
                            // Example: amount "1.50" and income "0.30" give a bonus of "1.20". A
                            // non-numeric amount throws NumberFormatException here.
                            default_bonus = BigDecimal(one_two).subtract(BigDecimal(two)).toString()
                            title = "今日${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                                "jl_l")}"
                            desc = "新用户补贴"
                        }
                        3 -> {
                            // Example: amount "1.50" plus income "0.30" shows "1.80", with "0.30"
                            // as the second price and "1.50" as the bonus.
                            one_two = BigDecimal(amount).add(BigDecimal(task.first_trial.member_income_desc)).toString()
                            two = task.first_trial.member_income_desc
                            default_bonus = amount
                            title = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}${ReplaceLetterUtils.replaceText(
                                "jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                            desc = "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                        }
                        4 -> {
                            one_two = task.first_trial.member_income_desc
                            two = task.first_trial.member_income_desc
                            default_bonus = BigDecimal(one_two).subtract(BigDecimal(two)).toString()
                        }
                    }
                    // Both price slots receive one_two and the kind argument is fixed at 3. The
                    // listener captures task and type, so its buttons act on the task picked above
                    // even if a later reply picks another.
                    OperationGetTaskDialog.show(requireContext(), type, 3, task.product_icon, task.title,
                        one_two.toString(), one_two.toString(), true, object : OperationGetTaskDialog.OnClick {
                            override fun acquire() {
                                // Types 0 and 4 open the task's ad detail at once. Every other
                                // type first shows the tips dialog with the computed prices, and
                                // the detail opens only from that dialog's click.
                                when (type) {
                                    0, 4 -> {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog!!.dismiss()
                                        }
                                        // The user id goes out as a string together with the
                                        // picked task's advert_id.
                                        DyAdApi.getDyAdApi().jumpAdDetail(requireContext(), TokenManager.getUseID().toString(), task.advert_id)
                                    }
                                    else -> {
                                        if (YwCplTaskTipsDialog.dialog != null && YwCplTaskTipsDialog.dialog!!.isShowing) {
                                            YwCplTaskTipsDialog.dialog!!.dismiss()
                                        }
                                        // Replaces any tips dialog that is still open, then shows
                                        // one with both prices, the bonus, title and description
                                        // worked out for this type.
                                        YwCplTaskTipsDialog.show(requireContext(),
                                            one_two,
                                            two,
                                            default_bonus,
                                            title,
                                            desc,
                                            object : YwCplTaskTipsDialog.MoguTipsDialog {
                                                override fun onclick() {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog!!.dismiss()
                                                    }
                                                    DyAdApi.getDyAdApi().jumpAdDetail(requireContext(),
                                                        TokenManager.getUseID().toString(),
                                                        task.advert_id)
                                                }

                                                override fun getBanner(fl_banner: FrameLayout) {

                                                }
                                            })
                                    }
                                }
                            }

                            override fun exchange() {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog!!.dismiss()
                                }
                                // Swap closes this dialog and requests a fresh list with the same
                                // type. The next pick is random again and may land on the same
                                // task.
                                retryDyRecommend(type)
                            }
                        })
                } else {
                    // Shown when the reply has tasks but none with attending 0.
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                }
            } else {
                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
            }
        }

        /**
         * Runs the base handler first, then the same toast as an empty list, so a network error
         * and an empty list look alike to the user.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast(
                "暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                    "rw_w"
                )}，请稍后再来"
            )
        }
    }

    /**
     * 随机取一道菜谱跳转详情
     */
    private inner class CategoryObserver : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(dto: RespDTO<CategoryData>) {
            // shuffled().firstOrNull() yields null for an empty list, and the method then returns
            // without navigating.
            val busData = dto.data.busData.shuffled().firstOrNull() ?: return
            // Only five fields are copied into the BusData passed to the detail route; every field
            // not named here keeps its constructor default.
            val bd = CategoryData.BusData(contentFoodClassify = busData.contentFoodClassify,
                recipeStep = busData.recipeStep,
                likeCount = busData.likeCount,
                title = busData.title,
                imageUrl = busData.imageUrl)
            RouteNavigator.navigateTo("/moduleCaipu/MenuDetailsActivity", bd)
        }
    }

    /**
     * Same reporting as TaskAdLoadCallback, used by the tomorrow-cash video. ad_id!! throws
     * NullPointerException on null.
     */
    class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    /**
     * Receives the social-login result for WeChat and binds it to the account. userId and extra
     * are kept for BindWechatObserver, which needs them for the follow-up login after a bind. The
     * start, cancel and error callbacks do nothing, so a cancelled or failed authorization leaves
     * the page as it was.
     */
    inner class WechatAuthListener(val userId: Long, val extra: String) : UMAuthListener {

        override fun onStart(p0: SHARE_MEDIA?) {

        }

        /**
         * Missing keys read as null and go into BindWechatCodeReq as null.
         */
        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
            val openID = data["openid"]
            val name = data["name"]
            val iconUrl = data["profile_image_url"]
            // Exactly one gender literal maps to 1; any other value, a missing key included, maps
            // to 2.
            val gender = when (data["gender"]) {
                "男" -> 1
                else -> 2
            }
            val unionid = data["unionid"]
            val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openID, name, iconUrl, gender, unionid))
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            // The bind reply goes to BindWechatObserver with this listener, the avatar URL and the
            // openid, so the observer can start the follow-up login without reading the map again.
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(BindWechatObserver(this, iconUrl, openID))
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

        }
    }

    /**
     * 绑定微信结果：需要重新加载时清空token并重新进入，否则刷新用户信息并登录
     */
    private inner class BindWechatObserver(private val authListener: WechatAuthListener, private val imageUrl: String?, private val openId: String?) :
        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

        override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (dto.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigateTo("/zaltavia/LucencyActivity")
                requireActivity().finish()
            } else {
                getHomeViewModel().loadUserBaseInfo()
                // userId.toInt() keeps only the low 32 bits of the Long, so an id above
                // Int.MAX_VALUE wraps. The same value goes into both the request and
                // MD5Coder.loginSign, so the two agree. Null imageUrl and openId become empty
                // strings through orEmpty.
                getHomeViewModel().loadLoginZb(authListener.userId.toInt(),
                    authListener.extra,
                    ZbConfigManager.versionCode,
                    imageUrl.orEmpty(),
                    YjDeviceUtils.getAndroidId(context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(authListener.userId.toInt(), ZbConfigManager.versionCode, ZbConfigManager.secret),
                    openId.orEmpty())
            }
        }
    }

    /**
     * Same reload-or-login handling as BindWechatObserver. The user id and extra come from the
     * publishListener of a PublishNoticeCompleteListener.WechatAuthListener, and the id goes
     * through the same toInt truncation.
     */
    private inner class BindWechatAltObserver(private val authListener: PublishNoticeCompleteListener.WechatAuthListener, private val imageUrl: String?, private val openId: String?) :
        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

        override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            if (dto.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigateTo("/zaltavia/LucencyActivity")
                requireActivity().finish()
            } else {
                getHomeViewModel().loadUserBaseInfo()
                getHomeViewModel().loadLoginZb(authListener.publishListener.userId.toInt(),
                    authListener.publishListener.extra,
                    ZbConfigManager.versionCode,
                    imageUrl.orEmpty(),
                    YjDeviceUtils.getAndroidId(context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(authListener.publishListener.userId.toInt(), ZbConfigManager.versionCode, ZbConfigManager.secret),
                    openId.orEmpty())
            }
        }
    }

    var scrollY = 0

    /**
     * Counts skin index deliveries. The cashSkinIndexEvent observer treats 0 as the first
     * delivery, when it copies task_auto_get into auto get, and then passes getLoadStage() + 1 to
     * setLoadStage.
     */
    var loadStage = 0

    /**
     * Read by isSkinShown and written by setSkinShown.
     */
    var isFirstLoad = true

    var rewardCount = 0

    var adLoadCount = 0

    var isPageVisible = false

    private var svgaParser: SVGAParser? = null

    var cashIndexData: YwCashIndexData? = null

    var cashSkinIndexData: YwCashSkinIndexData? = null

    var isAdAllowed = false

    private var page = 1

    var csjLoadFlag = true

    var isPaused = false

    var cashFlag = false

    var gdtLoadFlag = true

    var isDialogShowing = false

    var isAdLoaded = false

    private var mediaTag = ""

    private var dyTaskAdapter = YwDyTaskAdapter(ArrayList<DyTaskData.BusData>())

    private var pageSize: Int = 10

    /**
     * Returned by getAdCount and written through setItemCount.
     */
    var adCount = 1

    var bytedanceLoadedFlag = false

    var adRewardCount = 0

    var rewardStep = 0

    var maxRetryCount = 0

    var timeoutMillis = 800L

    var currentCountdown = 0

    private var floatingWindow: FloatingWindow1? = null

    private var contentView: View? = null

    private var isPopupShown = false

    private var disposable: Disposable? = null

    private var adapter = OperationFastAwardSkinAdapter(arrayListOf())

    var cashIndexFlag = true

    var cashSkinFlag = true

    var isFirstLoad2 = true

    var isFirstShow = true

    /**
     * Starts at 3 and is exposed through getCoinBalance and setCoinBalance.
     */
    var coinBalance = 3

    var coinFlag = 10

    var allowAdFlag = 5

    /**
     * Starts at 5 and is exposed through getExchangeCount and setExchangeCount.
     */
    var exchangeCount = 5

    var totalCountdown = 0

    var cashTotalStep = 0

    private var totalPages = 0

    /**
     * Copied from task_step by loadSkinHomeConfig and read by handleJump for jump id 54: 0
     * requests a CPA task, 1 starts the MokuHelper SDK and 2 reports user info. Any other value
     * does nothing for that id.
     */
    var jumpType: Int = 0

    var defaultTabCount = 0

    /**
     * Returned by getCoinCount and written by setSelectedIndex.
     */
    var adWidth = 0

    /**
     * Exposed through getAdHeight and setAdHeight.
     */
    var adHeight = 0

    /**
     * Instance value returned by the instance getCountdownSeconds and written by the instance
     * setCountdownSeconds. It starts at 0 and, inside the class, hides the companion's
     * countdownSeconds of the same name.
     */
    private var countdownSeconds: Int = 0

    var gdtflag = 0

    var guimiFlag = 0

    private var loadStepFlag = 0

    /**
     * getWelfareAdTypes returns this same list object, so callers that change it change what this
     * fragment holds.
     */
    private val welfareAdTypes = ArrayList<WelfareAdTypeData>()

    private var emptyView: View? = null

    private var adContainer: ViewGroup? = null

    private var isAdShown = false

    /**
     * Calendar permissions, exposed through getCalendarPermissions.
     */
    private val calendarPermissions = arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")

    /**
     * Storage and phone-state permissions asked for before each jump-id 54 action; a denial skips
     * that action.
     */
    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

    /**
     * Values shared by every instance of this fragment in the process. countdownSeconds2 is
     * reached only through the companion getCountdownSeconds and setCountdownSeconds.
     * countdownSeconds and defaultTabCount are hidden inside the class by instance fields of the
     * same names, so unqualified use there reaches the instance fields.
     */
    companion object {
        fun getCountdownSeconds() :Int {
            return countdownSeconds2
        }

        // Default 30, returned by the companion getCountdownSeconds until the companion setter
        // changes it.
        private var countdownSeconds2 = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment {
            return OperationHomeSkin11_1Fragment()
        }

        fun setCountdownSeconds(seconds: Int) {
            countdownSeconds2 = seconds
        }

        var countdownSeconds = 30
        var state = 0
        var currentTab = 0
        // Read through getTabIndex and written through selectTabIndex, so every instance sees the
        // same tab index.
        private var tabIndex = 0

        fun getTabIndex(): Int {
            return tabIndex
        }

        fun selectTabIndex(i: Int) {
            tabIndex = i
        }
        var defaultTabCount: Int = 30
    }

    /**
     * Loads a feed ad through TTAdNative for a pre-task and shows it in a dialog. number marks the
     * attempt: at 1 any failure falls back to loadGdtDdzAd with 2, and at 2 the pre-task is
     * reported as not completed and the skin index reloads. Example: loadCsjDdzAd(1) errors,
     * loadGdtDdzAd(2) finds no non-app ad, and getCompletePreTask is sent with false. At most two
     * loads run per pre-task.
     */
    private fun loadCsjDdzAd(number: Int, element: YwCashSkinIndexData.Wait_get) {
        var csjAppId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // An empty config returns at once, so neither the ad dialog nor the fallback request runs
        // from this call.
        if (adConfig.isNullOrEmpty()) {
            return   // 配置为空，直接退出
        }
        // Parses the stored ad config and scans every style. When several have style_id "40" the
        // last one wins because the loop does not break, and ads!! throws NullPointerException
        // when that style has no ads.
        val busData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        val styleList = busData.styles // 读取广告的配置
        var style: AdConfig2Data.Style? = null
        var adsList : ArrayList<AdConfig2Data.Ads>? = null
        if (styleList != null) {
            for (i in styleList.indices) {
                if (styleList[i].style_id == "40") {
                    style = styleList[i]
                    adsList = styleList[i].ads!!
                }
            }
        }
        if(adsList != null) {
            for (ads in adsList) {
                // Same last-match rule for ad_id "1"; code!! throws NullPointerException when the
                // matching entry has no code.
                if (ads.ad_id == "1") {
                    csjAppId = ads.code!!
                }
            }

            // A null holder result or a null native loader skips the load entirely, with no
            // fallback and no pre-task report.
            val mTTAdNative: TTAdNative? = AdLogUtils.AdManagerHolder.get()?.createAdNative(requireContext())
            if (mTTAdNative != null) {
                // Asks for up to three feed ads with images accepted at 640 by 320.
                mTTAdNative.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(csjAppId).setImageAcceptedSize(640, 320).setAdCount(3)
                        .build(), object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            // At number 1 the other network gets the second attempt. Otherwise the
                            // pre-task is reported with false, and the reply calls
                            // setVideoEnabled(true) and reloads the skin index.
                            if(number == 1) {
                                loadGdtDdzAd(number + 1, element)
                            }else{
                                // element.id.toInt() throws NumberFormatException when the id is
                                // not numeric.
                                val params = RetrofitManager.getInstance()
                                    .getParams(YwPreTaskReq(element.id.toInt(), false))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                val sign = MD5Coder.encode(params + params.length)
                                RetrofitManager.getInstance().getmRetrofit().create(
                                    CommonService::class.java
                                )
                                    .getCompletePreTask(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                                    ) {
                                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            setVideoEnabled(true)
                                            mViewModel.loadCashSkinIndex()
                                        }

                                    })
                            }
                        }

                        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                            // An empty list returns without a fallback or a report, so the
                            // pre-task waits for the next index round.
                            if (ads.isEmpty()) {
                                return
                            }
                            var ad: TTFeedAd? = null
                            // 跳过下载类广告
                            for (feedAd in ads) {
                                // Takes the first ad whose interactionType is not 4. If every ad
                                // is 4, ad stays null and the same fallback as a load error runs.
                                if (feedAd.interactionType != 4) {
                                    ad = feedAd
                                    break
                                }
                            }
                            if (ad != null) {
                                LoadingDialog.cancel()
                                // Replaces any feed-ad dialog still on screen, so the dialog shows
                                // the ad just loaded.
                                if (OperationCsjDdzDialog.dialog?.isShowing ?: false) {
                                    OperationCsjDdzDialog.dialog?.dismiss()
                                }
                                OperationCsjDdzDialog.show(requireContext(), element, ad)
                                // Turns autoPlay off, so the next action-2 pre-task starts with
                                // loadGdtDdzAd. loadGdtDdzAd turns it back on after its own
                                // dialog, so the two loaders take turns going first.
                                setEnabled(false)
                            } else {
                                if(number == 1) {
                                    loadGdtDdzAd(number + 1, element)
                                }else{
                                    val params = RetrofitManager.getInstance()
                                        .getParams(YwPreTaskReq(element.id.toInt(), false))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    val sign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(
                                        CommonService::class.java
                                    )
                                        .getCompletePreTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                                        ) {
                                            override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                                setVideoEnabled(true)
                                                mViewModel.loadCashSkinIndex()
                                            }

                                        })
                                }
                            }
                        }
                    })
            }
        }else{
            // With no style "40" config, this behaves like a failed load: a fallback at number 1,
            // a pre-task report otherwise.
            if(number == 1) {
                loadGdtDdzAd(number + 1, element)
            }else{
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(element.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(
                    CommonService::class.java
                )
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                    ) {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            setVideoEnabled(true)
                            mViewModel.loadCashSkinIndex()
                        }

                    })
            }
        }
    }

    /**
     * Mirror of loadCsjDdzAd on NativeUnifiedAD. It uses the ad_id "2" code, loads ten ads and
     * shows the first one that is not an app ad. At number 1 any failure falls back to
     * loadCsjDdzAd with 2; at number 2 the pre-task is reported as not completed.
     */
    private fun loadGdtDdzAd(
        number: Int,
        element: YwCashSkinIndexData.Wait_get
    ) {
        var csjAppId = ""
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // An empty config returns with no dialog and no fallback, as in loadCsjDdzAd.
        if (adConfig.isNullOrEmpty()) {
            return   // 配置为空，直接退出
        }
        val busData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        val styleList = busData.styles // 读取广告的配置
        var style: AdConfig2Data.Style? = null
        var adsList : ArrayList<AdConfig2Data.Ads>? = null
        if (styleList != null) {
            for (i in styleList.indices) {
                if (styleList[i].style_id == "40") {
                    style = styleList[i]
                    adsList = styleList[i].ads!!
                }
            }
        }
        // A missing style "40" falls through to the else branch below, which applies the same
        // number rule.
        if(adsList != null) {
            for (ads in adsList) {
                if (ads.ad_id == "2") {
                    csjAppId = ads.code!!
                }
            }

            // ad!! at the show call is reached only after isFirst was set together with ad, so it
            // is not null there.
            val adListener = object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    var ad: NativeUnifiedADData? = null
                    var isFirst = false      // 标记是否找到非应用类广告
                    for (feedAd in ads) {
                        Log.e("XXXXXXXXXXgdt", feedAd.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", feedAd.title)
                        if (!feedAd.isAppAd) {
                            ad = feedAd
                            isFirst = true
                            break
                        }
                    }
                    if (isFirst) {
                        LoadingDialog.cancel()
                        if (OperationGdtDdzDialog.dialog?.isShowing ?: false) {
                            OperationGdtDdzDialog.dialog?.dismiss()
                        }
                        OperationGdtDdzDialog.show(requireContext(), element, ad!!)
                        // Sets autoPlay back on, so the next action-2 pre-task starts with
                        // loadCsjDdzAd.
                        setEnabled(true)
                    } else if(number == 1) {
                        loadCsjDdzAd(number + 1, element)
                    } else {
                        val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(element.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        )
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                            ) {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setVideoEnabled(true)
                                    mViewModel.loadCashSkinIndex()
                                }

                            })
                    }
                }

                // No fill: number 1 tries loadCsjDdzAd with 2; any other number reports the
                // pre-task with false.
                override fun onNoAD(error: AdError) {
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    if(number == 1) {
                        loadCsjDdzAd(number + 1, element)
                    }else{
                        val params = RetrofitManager.getInstance()
                            .getParams(YwPreTaskReq(element.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(
                            CommonService::class.java
                        )
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                            ) {
                                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setVideoEnabled(true)
                                    mViewModel.loadCashSkinIndex()
                                }

                            })
                    }
                }
            }
            val adLoader = NativeUnifiedAD(requireContext(), csjAppId, adListener)
            // Requests ten ads; the listener above runs once the load succeeds or reports no fill.
            adLoader.loadData(10)

        }else{
            if(number == 1) {
                loadCsjDdzAd(number + 1, element)
            }else{
                val params = RetrofitManager.getInstance()
                    .getParams(YwPreTaskReq(element.id.toInt(), false))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(
                    CommonService::class.java
                )
                    .getCompletePreTask(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>(
                    ) {
                        override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                            setVideoEnabled(true)
                            mViewModel.loadCashSkinIndex()
                        }

                    })
            }
        }
    }

    // 加载推荐位
    private fun fetchDyRecommend(currentPage: Int) {
        // 1. 构建请求参数
        val deviceIdsMap = HashMap<String, String>()
        // device_ids is a JSON object keyed "1" for the device id and "7" for the OAID. Its string
        // form is used both in the signature map and as the request argument.
        val deviceIdsJsonArray = JSONObject()
        deviceIdsJsonArray.put("1", DeviceIdUtils.getDeviceId())
        deviceIdsJsonArray.put("7", DeviceIdUtils.getOaid())
        deviceIdsMap["device_ids"] = deviceIdsJsonArray.toString()

        val deviceType = "2"
        // The device type is the fixed string "2" in both the signature map and the request.
        deviceIdsMap["device_type"] = deviceType

        val duoyouAppId = DuoyouAdManager.getDuoyouAppId()
        deviceIdsMap["media_id"] = duoyouAppId

        val tokenManager = TokenManager

        // The map holds four entries, device_ids, device_type, media_id and user_id, and
        // generateSignature signs them with the app secret. The position and the page size 10 are
        // sent but are not part of the signed map.
        val userId = tokenManager.getUseID()
        deviceIdsMap["user_id"] = userId.toString()

        // 生成签名
        val sign = MD5Coder.generateSignature(deviceIdsMap, DuoyouAdManager.getDuoyouAppSecret())

        // Fixed position 1. currentPage is not sent; it reaches TaskDataObserver as its taskType,
        // where it picks the pricing branch.
        val adPosition: Int = 1

        // 2. 发起请求
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                deviceIdsJsonArray.toString(),
                deviceType,
                DuoyouAdManager.getDuoyouAppId(),
                tokenManager.getUseID().toString(),
                adPosition,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskDataObserver(this, currentPage))
    }

    /**
     * Builds and signs the same request as fetchDyRecommend. The reply goes to TaskListObserver,
     * which drops tasks already joined and picks at random, rather than to TaskDataObserver, which
     * lists joined tasks first.
     */
    private fun fetchDyRecommendRetry(currentPage: Int) {
        // 1. 构建请求参数
        val deviceIdsMap = HashMap<String, String>()
        val deviceIdsJsonArray = JSONObject()
        deviceIdsJsonArray.put("1", DeviceIdUtils.getDeviceId())
        deviceIdsJsonArray.put("7", DeviceIdUtils.getOaid())
        deviceIdsMap["device_ids"] = deviceIdsJsonArray.toString()

        val deviceType = "2"
        deviceIdsMap["device_type"] = deviceType

        val duoyouAppId = DuoyouAdManager.getDuoyouAppId()
        deviceIdsMap["media_id"] = duoyouAppId

        val tokenManager = TokenManager

        val userId = tokenManager.getUseID()
        deviceIdsMap["user_id"] = userId.toString()

        // 生成签名
        val sign = MD5Coder.generateSignature(deviceIdsMap, DuoyouAdManager.getDuoyouAppSecret())

        val adPosition: Int = 1

        // 2. 发起请求
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                deviceIdsJsonArray.toString(),
                deviceType,
                DuoyouAdManager.getDuoyouAppId(),
                tokenManager.getUseID().toString(),
                adPosition,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskListObserver(currentPage))
    }

    /**
     * When true, onFragmentVisible skips the dialog check and the index reload on return visits,
     * but still clears adLoaded.
     */
    private var dialogsSuppressed = false

    /**
     * Set after a completed rewarded video in showRewardVideo. The next return visit then skips
     * one index reload and clears the flag.
     */
    private var adLoaded = false

    /**
     * Set by EventBus code 17003. processPreTasks uses it to open one double-card task, and
     * handleStatus clears it at its end.
     */
    private var doubleCardPending = false

    /**
     * Set together with adAllowed after the withdraw video closes or fails. processPreTasks and
     * code 17007 copy it into adAllowed.
     */
    private var dialogShown = false

    private var csjAdShown = false

    private var maxRetries = 0

    private var adStep = 0

    private var loadStep = 0

    private var bonusCount = 0

    /**
     * Cleared after the withdraw video closes or fails.
     */
    private var firstLoad = true

    /**
     * Gates the pre-task dialogs in processPreTasks. It starts true and is reset from dialogShown
     * at the end of each processPreTasks call.
     */
    private var adAllowed = true

    private var loadStageFlag = 0

    private var adAllowedFlag = 0

    /**
     * Builds the express ad manager on the current activity from ActivityManager rather than this
     * fragment's own activity. It then attaches the load and express listeners and shows into the
     * two layout-and-container pairs.
     */
    private fun showNativeExpressAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setLoadListener(NativeExpressLoadListener())
        manager.setExpressListener(NativeExpressListener())
        manager.showAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Stores key_operation_skin_newer_video as true before showing, the same key
     * NewerDialogClick.acquire reads to skip its video. It then replaces any open newcomer dialog
     * with one for max_cash_bonus.
     */
    private fun showNewerDialog(data: YwCashSkinIndexData) {
        SPUtils.getInstance().put("key_operation_skin_newer_video", true)
        val dialog = OperationNewerDialog.dialog
        if (dialog != null && dialog.isShowing) {
            OperationNewerDialog.dialog?.dismiss()
        }
        OperationNewerDialog.show(requireContext(), data.max_cash_bonus, NewerDialogClickListener(this, data))
    }

    /**
     * App-download variant used for action-3 pre-tasks. It keeps feed ads whose title is not an
     * installed app name and shows the first with interactionType 4. s works like number in
     * loadCsjDdzAd: 1 falls back to loadGdtNativeAd with 2, and any other value reports the
     * pre-task as not completed, calls setRewardGiven with true and reloads the skin index.
     */
    private fun loadCsjFeedAd(s: Int, wait: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val adConfig24: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // An empty config returns at once with no fallback.
        if (adConfig24.isNullOrEmpty()) {
            return
        }
        var list: ArrayList<AdConfig2Data.Ads>? = null
        // As in the other loaders, the last style "40" wins and its ads!! throws
        // NullPointerException when it has none.
        val styles = JsonUtils.fromJson(adConfig24, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        if (list != null) {
            for (ads in list) {
                if (ads.ad_id == "1") {
                    codeId = ads.code!!
                }
            }
            // A null manager skips the load through the safe call, with no fallback and no report.
            val mTTAdNative = AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(requireContext())
            mTTAdNative?.loadFeedAd(AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(), object : TTAdNative.FeedAdListener {
                override fun onError(p0: Int, p1: String?) {
                    Log.e("onADLoadErrorcsj--->", p0.toString())
                    Log.e("onADLoadErrorcsj--->", p1!!)
                    if (s == 1) {
                        loadGdtNativeAd(2, wait)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }

                override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                    // Skip ads for apps that are already installed
                    val newList = list.filter { !AppInfoUtils.getAllAppName(requireContext()).contains(it.title) }
                    // When filtering leaves nothing, or no remaining ad has type 4, the listener
                    // calls its own onError. Those cases take the same fallback as a network
                    // error, and the message literal keeps p1!! from throwing.
                    if (!newList.isEmpty()) {
                        var flag = false
                        var ad: TTFeedAd? = null
                        for (element in newList) {
                            if (element.interactionType == 4) {
                                ad = element
                                flag = true
                                break
                            }
                        }
                        if (flag) {
                            LoadingDialog.cancel()
                            val dialog = OperationCsjJszDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationCsjJszDialog.dialog?.dismiss()
                            }
                            OperationCsjJszDialog.show(requireContext(), wait, ad!!)
                            // Turns autoPlay off, so the next action-3 pre-task starts with
                            // loadGdtNativeAd.
                            setEnabled(false)
                        } else {
                            onError(0, "no suitable ad")
                        }
                    } else {
                        onError(0, "no suitable ad")
                    }
                }

            })
        } else if (s == 1) {
            loadGdtNativeAd(2, wait)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getCompletePreTask(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }

    /**
     * App-ad variant for action 3 on NativeUnifiedAD. It keeps app ads whose listed app name is
     * not installed and shows the first one. A load with nothing suitable moves on to
     * loadCsjFeedAd with 2 whatever s is; a no-fill falls back only when s is 1 and otherwise
     * reports the pre-task. Example: loadGdtNativeAd(1) gets only installed apps, loadCsjFeedAd(2)
     * errors, and the pre-task is reported with false.
     */
    private fun loadGdtNativeAd(s: Int, wait: YwCashSkinIndexData.Wait_get) {
        var codeId = ""
        val adConfig24: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig24.isNullOrEmpty()) {
            return
        }
        var list: ArrayList<AdConfig2Data.Ads>? = null
        val styles = JsonUtils.fromJson(adConfig24, AdConfig2Data.BusData::class.java).styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "40") {
                    list = styles[i].ads!!
                }
            }
        }
        if (list != null) {
            for (ads in list) {
                if (ads.ad_id == "2") {
                    codeId = ads.code!!
                }
            }
            // codeId comes from the last ad_id "2" entry of the last style "40"; code!! throws
            // NullPointerException when that entry has no code.
            val nativeUnifiedAD = NativeUnifiedAD(requireContext(), codeId, object : NativeADUnifiedListener {
                override fun onADLoaded(list: List<NativeUnifiedADData>) {
                    var flag = false
                    var ad: NativeUnifiedADData? = null
                    // newList holds only app ads. The installed-app filter then compares each ad's
                    // appMiitInfo.appName with the installed names.
                    val newList = ArrayList<NativeUnifiedADData>()
                    list.forEach {
                        if (it.isAppAd) {
                            newList.add(it)
                        }
                    }
                    // Skip ads for apps that are already installed
                    val filteredList = newList.filter { !AppInfoUtils.getAllAppName(requireContext()).contains(it.appMiitInfo.appName) }
                    if (!filteredList.isEmpty()) {
                        for (element in filteredList) {
                            Log.e("XXXXXXXXXXgdt", element.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", element.title)
                            if (element.isAppAd) {
                                ad = element
                                flag = true
                                break
                            }
                        }
                        if (flag) {
                            LoadingDialog.cancel()
                            val dialog = OperationGdtJszDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationGdtJszDialog.dialog?.dismiss()
                            }
                            OperationGdtJszDialog.show(requireContext(), wait, ad!!)
                            // Sets autoPlay on, so the next action-3 pre-task starts with
                            // loadCsjFeedAd.
                            setEnabled(true)
                        } else {
                            loadCsjFeedAd(2, wait)
                        }
                    } else {
                        loadCsjFeedAd(2, wait)
                    }
                }

                // No fill: s 1 tries loadCsjFeedAd with 2; any other value reports the pre-task
                // with false and calls setRewardGiven.
                override fun onNoAD(error: AdError) {
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}")
                    if (s == 1) {
                        loadCsjFeedAd(2, wait)
                    } else {
                        val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance()
                            .getmRetrofit()
                            .create(CommonService::class.java)
                            .getCompletePreTask(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                    setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                    }
                }
            })
            nativeUnifiedAD.loadData(10)
        } else if (s == 1) {
            loadCsjFeedAd(2, wait)
        } else {
            val params = RetrofitManager.getInstance().getParams(YwPreTaskReq(wait.id.toInt(), false))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getCompletePreTask(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                        setRewardGiven(this@OperationHomeSkin11_1Fragment, true)
                        viewModel.loadCashSkinIndex()
                    }
                })
        }
    }

    private var headerView: View? = null

    private var autoPlay = true
    var clickCount = 0

    private var initialized = false

    private var doubleCardAmount = ""

    private var viewCache: HashMap<Int, View>? = null

    private var container: ViewGroup? = null

    private var currentStep = 0

    private var currentTaskStep = 0

    /**
     * Opens a task detail of the given type once a task-SDK token exists. With an empty zbToken or
     * IMEI it seeds the SDK with the OAID and sends a JSON profile of user id, name, avatar, OAID
     * and openid. It saves the token from the callback and only then calls loadTaskDetail.
     * Otherwise loadTaskDetail runs at once, and the reply comes back through taskDetailEvent.
     */
    private fun ensureLoginThenOpen(taskType: Int) {
        if (TokenManager.zbToken == "" || AppConfig.getInstance().imei == "") {
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val jsonObject = JsonObject()
            jsonObject.addProperty("userid", TokenManager.useID)
            jsonObject.addProperty("name", TokenManager.nickname)
            jsonObject.addProperty("head_img", TokenManager.headimgurl)
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", TokenManager.openid)
            // loadTaskDetail waits inside the callback, so the detail request goes out only after
            // the SDK has returned a token and it has been saved.
            ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), object : ZbSdk.StringResultCallback {
                override fun onStringResult(token: String?) {
                    //取结果
                    TokenManager.saveZBToken(token)
                    mViewModel.loadTaskDetail(taskType)
                }

            })

        } else {
            mViewModel.loadTaskDetail(taskType)
        }
    }

    /**
     * Picks the next step from a skin index reply. With pre-tasks complete: a cash bonus without
     * tomorrow cash shows the newcomer dialog; a cash bonus with tomorrow cash loads home data; a
     * pending double card opens task type 0 when the amount is "0" and type 3 otherwise; anything
     * else loads home data. With pre-tasks open, the svg view appears and, if adAllowed holds and
     * a waiting task exists, that task's action picks the dialog.
     */
    private fun processPreTasks(data: YwCashSkinIndexData) {
        if (data.pre_tasks.complete) {
            if (data.cash_bonus) {
                if (!data.has_tomorrow_cash) {
                    showNewerDialog(data)
                } else {
                    mViewModel.loadHomeData()
                }
            } else if (doubleCardPending) {
                // Saves the double-card amount before opening the task and clears the pending flag
                // after the call, so one 17003 event opens at most one task from here.
                doubleCardAmount = data.double_card_amount
                if (data.double_card_amount == "0") {
                    ensureLoginThenOpen(0)
                } else {
                    ensureLoginThenOpen(3)
                }
                doubleCardPending = false
            } else {
                mViewModel.loadHomeData()
            }
        } else {
            // requireView throws IllegalStateException when the fragment has no view.
            val svgaImageView = requireView().findViewById<SVGAImageView>(R.id.svg)
            svgaImageView.visibility = View.VISIBLE
            // Only the first waiting task is handled. Action 1 shows the permission dialog, 2 a
            // feed ad, 3 an app-download ad and 4 the withdraw dialog; any other action shows
            // nothing.
            if (adAllowed && !data.pre_tasks.wait_get.isEmpty()) {
                when (data.pre_tasks.wait_get[0].action) {
                    1 -> {
                        if (OperationOpenPermissionDialog.dialog?.isShowing == true) {
                            OperationOpenPermissionDialog.dialog?.dismiss()
                        }
                        OperationOpenPermissionDialog.show(requireContext(), data.pre_tasks.wait_get[0])
                    }
                    2 -> {
                        LoadingDialog.cancel()
                        // The loading dialog is reset before the ad request; each loader cancels
                        // it just before showing its own dialog.
                        LoadingDialog.show(requireContext())
                        // autoPlay picks which loader goes first. Each loader flips it after
                        // showing its dialog, so repeated action-2 tasks switch which network is
                        // tried first.
                        if (autoPlay) {
                            loadCsjDdzAd(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtDdzAd(1, data.pre_tasks.wait_get[0])
                        }
                    }
                    3 -> {
                        LoadingDialog.cancel()
                        LoadingDialog.show(requireContext())
                        if (autoPlay) {
                            loadCsjFeedAd(1, data.pre_tasks.wait_get[0])
                        } else {
                            loadGdtNativeAd(1, data.pre_tasks.wait_get[0])
                        }
                    }

                    4 -> {
                        LoadingDialog.cancel()
                        if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                            OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                        }
                        // The dialog shows how much the user has and how much is needed for this
                        // pre-task.
                        OperationSkinHomeWithdrawDialog.show(requireContext(), data.pre_tasks.wait_get[0].has, data.pre_tasks.wait_get[0].need, object : OperationSkinHomeWithdrawDialog.OnClick {
                            // Confirms the withdraw pre-task with true, then replaces the withdraw
                            // dialog with an award dialog for the amount returned. That dialog's
                            // refresh posts 17007.
                            override fun acquire() {
                                val data2 =
                                    YwPreTaskReq(
                                        Integer.parseInt(data.pre_tasks.wait_get[0].id),
                                        true
                                    )
                                // Integer.parseInt throws NumberFormatException when the task id
                                // is not numeric.
                                val strSecret = RetrofitManager.getInstance().getParams(data2)
                                val requestBody = RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    strSecret
                                )
                                val sign = MD5Coder.encode(strSecret + strSecret.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getCompletePreTask(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                                        override fun onNext(respBodyDTOResponseEntity: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            OperationPreWithdrawTaskAwardDialog.show(
                                                requireContext(),
                                                respBodyDTOResponseEntity.data.busData.amount,
                                                PreWithdrawAwardClick()
                                            )

                                        }
                                    })
                            }

                            // reward starts false for each play. onReward sets it to true whatever
                            // its isReward argument is, and on close the scan order is created
                            // only when reward is true.
                            override fun playVideo() {
                                var reward = false
                                LoadingDialog.show(requireContext())
                                AdManager.instance.showRewardVideo(
                                    requireContext(),
                                    AdConfig.AdConfigProvider.getRewardVideoAdId(),
                                    object : AdManager.AdListener {
                                        override fun onAdComplete() {
                                            LoadingDialog.cancel()
                                        }

                                        override fun onReward(isReward: Boolean) {
                                            LoadingDialog.cancel()
                                            reward = true
                                        }

                                        override fun onAdVideoBarClick() {
                                        }

                                        override fun onAdSkip() {
                                        }

                                        override fun onAdClose(ecpm: String) {
                                            LoadingDialog.cancel()
                                            if (reward) {
                                                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                                }
                                                // The flags are set before createScanOrder, so the
                                                // next 17007 event copies true into adAllowed and
                                                // the pre-task dialogs can show again.
                                                firstLoad = false
                                                dialogShown = true
                                                adAllowed = true
                                                mViewModel.createScanOrder(2)
                                            } else {
                                                ToastUtil.showToast("完整看完视频后即可领取！")
                                            }
                                        }

                                        override fun onAdShow() {
                                            LoadingDialog.cancel()
                                        }

                                        // A failed video takes the same path as a completed one,
                                        // so the scan order is still created with the same flags.
                                        override fun onError() {
                                            LoadingDialog.cancel()
                                            if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                                                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                                            }
                                            firstLoad = false
                                            dialogShown = true
                                            adAllowed = true
                                            mViewModel.createScanOrder(2)
                                        }
                                    })

                            }
                        })
                    }
                }
            }
        }
        // Runs on every path, so adAllowed leaves each call equal to dialogShown. The video
        // callbacks above run later and change the flags only for the next call.
        adAllowed = dialogShown
    }

    /**
     * Claims a skin award after a video. isReward false shows a failure toast and sends nothing.
     * Otherwise it fetches a fresh token, derives the check string by two hash rounds and sends
     * award id, type and check string to skinGetAward. coin_status 0 or -2 shows the account
     * dialog, whose complete reloads the home config; -1 and -3 show a toast and reload it at
     * once; other statuses do nothing.
     */
    private fun requestSkinAward(isReward: Boolean, awardId: String, awardType: Int) {
        if (isReward) {
            // getParams(null) builds the empty-params body used for the token request; it is
            // signed with the usual content-plus-length rule.
            val data2 = RetrofitManager.getInstance().getParams(null)
            val requestBody2 = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                data2
            )
            val sign2 = MD5Coder.encode(data2 + data2.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign2, requestBody2)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(respBodyDTOResponseEntity: RespDTO<SkinTokenData>) {
                        // 领取校验串：token 经两次 SHA-256 后截取
                        val token = MD5Coder.getSHA256StrJava(respBodyDTOResponseEntity.data.busData.token).substring(10, 40)
                        // The first stage keeps 30 characters of the first hash, and this stage
                        // keeps 40 characters of the second hash of those 30.
                        val encode = MD5Coder.getSHA256StrJava(token).substring(10, 50)
                        val data = RetrofitManager.getInstance().getParams(SkinCanAwardReq(awardId, awardType, encode))
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            data
                        )
                        val sign = MD5Coder.encode(data + data.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(respBodyDTOResponseEntitys: RespDTO<SkinAwardData>) {
                                    when (respBodyDTOResponseEntitys.data.busData.coin_status) {
                                        0, -2 -> {
                                            AccountDialog3_2.show(
                                                requireContext(),
                                                1, respBodyDTOResponseEntitys.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun complete() {
                                                        loadSkinHomeConfig()
                                                    }

                                                    // The account dialog's express slots are filled by
                                                    // showNativeLayouts with its four frames.
                                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                                        showNativeLayouts(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                                    }
                                                })
                                        }

                                        -1 -> {
                                            ToastUtil.showToast("未配置")
                                            loadSkinHomeConfig()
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
            ToastUtil.showToast(ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "领取失败，请重新领取")
        }
    }

    /**
     * Maps YwCashIndexData.status to the next dialog or task. Whatever branch runs, and also when
     * none matches, doubleCardPending is cleared and both sign-package fragments are marked
     * inactive at the end, so those flags count for one call only. Statuses 7, 8 and 102 and
     * bigger_type 3 read double_card_amount from the cashIndexData field rather than the
     * parameter, and !! throws NullPointerException when that field is null.
     */
    private fun handleStatus(cashIndexData: YwCashIndexData) {
        when (cashIndexData.status) {
            YwStatusEnum.STATUS0.getStatus() -> {
                if (doubleCardPending) {
                    // A pending double card opens task type 0.
                    ensureLoginThenOpen(0)
                }
                // An active sign-package fragment opens task type 0 as well.
                if (OperationSignPackageFragment.isActive() || OperationSignPackage2Fragment.isActive()) {
                    ensureLoginThenOpen(0)
                }
            }

            YwStatusEnum.STATUS1.getStatus() -> {
                if (OperationNewerDialog.getDialog()?.isShowing() == true) {
                    OperationNewerDialog.getDialog()?.dismiss()
                }
                OperationNewerDialog.show(
                    requireContext(), cashIndexData.max_cash_bonus, ClaimRewardListener(cashIndexData)
                )
            }

            YwStatusEnum.STATUS2.getStatus() -> {
                if (OperationCashPackageNewDialog.getDialog()?.isShowing() == true) {
                    OperationCashPackageNewDialog.getDialog()?.dismiss()
                }
                OperationCashPackageNewDialog.show(
                    requireContext(), cashIndexData.today_amount,
                    object : OperationCashPackageNewDialog.OnClick {
                        override fun acquire() {
                            // Today's amount is saved as the double-card amount, then the flow
                            // retries with type 1.
                            setDoubleCardAmount(cashIndexData.today_amount)
                            handleRetry(1)
                        }
                    })
            }

            YwStatusEnum.STATUS3.getStatus() -> {
                // STATUS3 stores today's amount first, then opens task type 1.
                doubleCardAmount = cashIndexData.today_amount
                ensureLoginThenOpen(1)
            }

            YwStatusEnum.STATUS4.getStatus() -> {
                if (OperationCompleteTaskDialog.getDialog()?.isShowing() == true) {
                    OperationCompleteTaskDialog.getDialog()?.dismiss()
                }
                OperationCompleteTaskDialog.show(
                    requireContext(), cashIndexData.today_amount,
                    CompleteTaskClickListener()
                )
            }

            YwStatusEnum.STATUS6.getStatus() -> {
                // bigger_type 0 shows nothing for STATUS6. In the dialog's big(), 1 doubles
                // through the video flow or directly, 2 loads the double card with 0, and 3
                // retries with type 4.
                if (cashIndexData.bigger_type != 0) {
                    if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                    }
                    OperationTomorrowCashDialog.show(requireContext(),
                        cashIndexData.is_first_bigger(),
                        cashIndexData.tomorrow_amount,
                        object : OperationTomorrowCashDialog.OnClick {
                            override fun big() {
                                when (cashIndexData.bigger_type) {
                                    1 -> {
                                        // With first_bigger_need_ad true a rewarded video plays
                                        // and the flow continues only after a full watch; with
                                        // false it goes straight to loadBigVideo.
                                        if (cashIndexData.first_bigger_need_ad) {
                                            // set once the rewarded video has been watched to the end
                                            var ref = false
                                            LoadingDialog.show(requireContext())
                                            val adLoader = AdLoader(requireActivity())
                                            adLoader.setLoadListener(AdLoadListener())
                                            adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                // A failed load still dismisses the dialog and calls
                                                // loadBigVideo, but without setDoubleCardPending,
                                                // unlike a completed video.
                                                override fun onFail() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                        OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                    }
                                                    setPageIndex(1)
                                                    getHomeViewModel().loadBigVideo()
                                                }

                                                override fun onCsjAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        // A completed video marks a double card pending and
                                                        // resets the page index to 1 before loadBigVideo.
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onCsjShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjReward() {
                                                    LoadingDialog.cancel()
                                                    ref = true
                                                }

                                                override fun onCsjVideoComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onCsjVideoClick() {

                                                }

                                                override fun onGdtAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onGdtShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onGdtReward() {
                                                    ref = true
                                                }

                                                override fun onGdtVideoComplete() {

                                                }

                                                override fun onGdtVideoClick() {

                                                }

                                                override fun onKsAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onKsShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onKsReward() {
                                                    ref = true
                                                }

                                                override fun onKsVideoComplete() {

                                                }

                                                override fun onKsVideoClick() {

                                                }

                                                override fun onBaiduAdClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onBaiduShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onBaiduReward() {
                                                    ref = true
                                                }

                                                override fun onBaiduVideoComplete() {

                                                }

                                                override fun onBaiduVideoClick() {

                                                }

                                                override fun onSigmobShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                                                    // windRewardInfo!! throws NullPointerException when
                                                    // the callback passes null; a false isReward clears
                                                    // an earlier true.
                                                    ref = windRewardInfo!!.isReward()
                                                }

                                                override fun onSigmobClose() {
                                                    LoadingDialog.cancel()
                                                    if (ref) {
                                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                                        }
                                                        setDoubleCardPending(true)
                                                        setPageIndex(1)
                                                        getHomeViewModel().loadBigVideo()
                                                    } else {
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onSigmobClick() {

                                                }

                                                override fun onSigmobComplete() {

                                                }


                                            })
                                            // Starts the load after both listeners are attached,
                                            // so no callback is missed.
                                            adLoader.load()
                                        } else {
                                            // No video needed: the dialog closes and loadBigVideo
                                            // runs with page index 1.
                                            if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                                OperationTomorrowCashDialog.getDialog()?.dismiss()
                                            }
                                            setPageIndex(1)
                                            getHomeViewModel().loadBigVideo()
                                        }
                                    }

                                    2 -> getHomeViewModel().loadDoubleCard(0)
                                    3 -> {
                                        if (OperationTomorrowCashDialog.getDialog()?.isShowing() == true) {
                                            OperationTomorrowCashDialog.getDialog()?.dismiss()
                                        }
                                        // Uses the field through this@ rather than the parameter,
                                        // then retries with type 4.
                                        setDoubleCardAmount(this@OperationHomeSkin11_1Fragment.cashIndexData?.double_card_amount!!)
                                        handleRetry(4)
                                    }
                                }
                            }
                        })
                }
            }

            YwStatusEnum.STATUS7.getStatus() -> {
                doubleCardAmount = this.cashIndexData?.double_card_amount!!
                ensureLoginThenOpen(3)
            }

            YwStatusEnum.STATUS8.getStatus() -> {
                doubleCardAmount = this.cashIndexData?.double_card_amount!!
                ensureLoginThenOpen(3)
            }

            YwStatusEnum.STATUS10.getStatus() -> {
                if (OperationDoubleCardAwardDialog.getDialog()?.isShowing() == true) {
                    OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                }
                OperationDoubleCardAwardDialog.show(
                    requireContext(),
                    cashIndexData.double_card_amount_total,
                    false,
                    object : OperationDoubleCardAwardDialog.OnClick {
                        override fun acquire() {
                            // Sends double_card_id; the reply arrives through
                            // withdrawDoubleCardIndexEvent.
                            getHomeViewModel().loadWithdrawDoubleCard(cashIndexData.double_card_id)
                        }
                    })
            }

            YwStatusEnum.STATUS101.getStatus() -> {
                if (OperationReallyAwardDialog.getDialog()?.isShowing() == true) {
                    OperationReallyAwardDialog.getDialog()?.dismiss()
                }
                OperationReallyAwardDialog.show(
                    requireContext(),
                    cashIndexData.today_amount,
                    object : OperationReallyAwardDialog.OnClick {
                        @SuppressLint("CheckResult")
                        override fun acquire(isRemind: Boolean) {
                            // With the reminder chosen, permissions are asked for first. A grant
                            // creates a notification channel and posts a notification, and
                            // loadCashReward runs after the answer whether or not it was granted.
                            if (isRemind) {
                                RxPermissions(requireActivity())
                                    .request(*getStoragePermissions())
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(aBoolean: Boolean) {
                                            if (aBoolean) {
                                                NotificationUtils.createChannel(
                                                    context,
                                                    AppInfoUtils.getAppName()
                                                )
                                                NotificationUtils.sendNotification(
                                                    context,
                                                    AppInfoUtils.getAppName(),
                                                    "您有" +
                                                            ReplaceLetterUtils.replaceText("xj_x") +
                                                            ReplaceLetterUtils.replaceText("xj_j") +
                                                            ReplaceLetterUtils.replaceText("hb_h") +
                                                            ReplaceLetterUtils.replaceText("hb_b") +
                                                            "未" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") +
                                                            "，逾期将消失，去" +
                                                            ReplaceLetterUtils.replaceText("tx_t") +
                                                            ReplaceLetterUtils.replaceText("tx_x") +
                                                            "！", 0, 0
                                                )
                                            }
                                            getHomeViewModel().loadCashReward()
                                        }
                                    })
                            } else {
                                // Without the reminder, loadCashReward runs at once.
                                getHomeViewModel().loadCashReward()
                            }
                        }
                    }
                )
            }

            YwStatusEnum.STATUS102.getStatus() -> {
                doubleCardAmount = this.cashIndexData?.double_card_amount!!
                ensureLoginThenOpen(4)
            }

            YwStatusEnum.STATUS103.getStatus() -> {
                if (OperationTaskAcquireAwardDialog.getDialog()?.isShowing() == true) {
                    OperationTaskAcquireAwardDialog.getDialog()?.dismiss()
                }
                // The award dialog shows task_amount and tomorrow_amount; its button posts 17001.
                OperationTaskAcquireAwardDialog.show(
                    requireContext(), 2,
                    cashIndexData.task_amount,
                    cashIndexData.tomorrow_amount, AwardClickListener()
                )
            }
        }
        // These three resets run after every status, matched or not.
        doubleCardPending = false
        OperationSignPackageFragment.setActive(false)
        OperationSignPackage2Fragment.setActive(false)
    }

    private var taskFlag = false

    private var taskIndex = 0

    /**
     * Fetches page 1 of type 2 through AppApi; CategoryObserver then opens one entry from the
     * reply.
     */
    private fun loadSkinCaipuList() {
        val params = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // 签名：参数串拼接其长度后取 MD5
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(AppApi::class.java)
                .getSkinCaipuList(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CategoryObserver())
    }

    /**
     * Forwards to handleStatus unchanged.
     */
    private fun handleIndexData(data: YwCashIndexData) {
        handleStatus(data)
    }

    /**
     * Shows the newcomer result with the min and balance bonuses. Choosing the reminder asks for
     * permissions; a grant deletes the calendar event under the app name and then adds a new one.
     * 17001 is posted whether or not the grant came.
     */
    private fun showCashResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(
                requireContext(), data.min_cash_bonus, data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            RxPermissions(requireActivity())
                                    .request(*getStoragePermissions())
                                    .subscribe(Consumer<Boolean> { t ->
                                        if (t) {
                                            NotificationUtils.deleteCalendarEvent(context, AppInfoUtils.getAppName())
                                            NotificationUtils.addCalendarEvent(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                        }
                                        EventBus.getDefault().post(EventMessage<Any?>(17001))
                                    })
                        } else {
                            EventBus.getDefault().post(EventMessage<Any?>(17001))
                        }
                    }
                }
        )
    }

    /**
     * Asks skinCanGetAward whether the award for type and step can be claimed, and passes both,
     * with this fragment, to AwardVideoCallback.
     */
    private fun claimSkinAward(awardType: String, awardZmp: Int) {
        val params = RetrofitManager.getInstance().getParams(
                SkinCanAwardReq(awardType, awardZmp)
        )
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // 签名：参数串拼接其长度后取 MD5
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .skinCanGetAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(AwardVideoCallback(this, awardType, awardZmp))
    }

    /** 先执行延后的初始化，再弹出结果弹窗 */
    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        runDeferredInit()
        if (OperationNewerResultDialog.dialog != null && OperationNewerResultDialog.dialog!!.isShowing) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        // Same reminder and 17001 handling as showCashResultDialog, fed from skin index data
        // rather than cash index data.
        OperationNewerResultDialog.show(
                requireContext(), data.min_cash_bonus, data.balance_cash_bonus,
                object : OperationNewerResultDialog.OnClick {
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            RxPermissions(requireActivity())
                                    .request(*getStoragePermissions())
                                    .subscribe(Consumer<Boolean> { t ->
                                        if (t) {
                                            NotificationUtils.deleteCalendarEvent(context, AppInfoUtils.getAppName())
                                            NotificationUtils.addCalendarEvent(context, AppInfoUtils.getAppName(), "您有${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}未${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，逾期将消失，去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}！", 0L, 0)
                                        }
                                        EventBus.getDefault().post(EventMessage<Any?>(17001))
                                    })
                        } else {
                            EventBus.getDefault().post(EventMessage<Any?>(17001))
                        }
                    }
                }
        )
    }

    /** 关闭明日领钱弹窗并继续后续流程 */
    private fun showTomorrowCashDialog() {
        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
            OperationTomorrowCashDialog.dialog?.dismiss()
        }
        // Continues by opening task type 4 through ensureLoginThenOpen; no new dialog is shown
        // here.
        ensureLoginThenOpen(4)
    }

    /**
     * Plays a rewarded video before the tomorrow cash. isComplete is set by the reward callbacks.
     * On close, a completed video dismisses the tomorrow dialog, sets adLoaded, resets pageIndex
     * to 1 and calls loadBigVideo; an incomplete one only shows a toast. adLoaded makes the next
     * return visit skip one skin index reload.
     */
    private fun showRewardVideo() {
        var isComplete = false
        LoadingDialog.show(requireContext())
        AdLoader(requireActivity()).let { instance ->
            instance.setAdLoadCallback(AdLoadCallback())
            instance.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsVideoComplete() {
                }

                override fun onKsReward() {
                    isComplete = true
                }

                override fun onKsVideoClick() {
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        // adLoaded stops onFragmentVisible from reloading the index once after
                        // this video.
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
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
                    LoadingDialog.cancel()
                    isComplete = true
                }

                override fun onCsjVideoClick() {
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtReward() {
                    isComplete = true
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtVideoClick() {
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                override fun onBaiduReward() {
                    isComplete = true
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduVideoClick() {
                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // info?.isReward!! throws NullPointerException when info is null; a false
                    // value clears an earlier reward.
                    isComplete = info?.isReward!!
                }

                override fun onSigmobComplete() {
                }

                override fun onSigmobClick() {
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (isComplete) {
                        if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                            OperationTomorrowCashDialog.dialog?.dismiss()
                        }
                        adLoaded = true
                        pageIndex = 1
                        homeViewModel.loadBigVideo()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // A failed load still calls loadBigVideo but leaves adLoaded as it was, so the
                // next visit reloads as usual.
                override fun onFail() {
                    LoadingDialog.cancel()
                    if (OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog!!.isShowing) {
                        OperationTomorrowCashDialog.dialog?.dismiss()
                    }
                    pageIndex = 1
                    homeViewModel.loadBigVideo()
                }
            })
            instance.loadRewardVideo()
        }
    }

    private var adLoaded2 = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home_skin11_1
    }

    /**
     * Shows the tomorrow-sign dialog with the amount. big() plays a rewarded video and calls
     * loadBigSignVideo after a full watch, and a failed load calls it as well; the reply comes
     * through bigSignVideoEvent.
     */
    private fun showSignDialog(amount: String) {
        val srt = amount
        val signDialog = OperationTomorrowSignDialog.dialog
        if (signDialog != null && signDialog.isShowing) {
            OperationTomorrowSignDialog.dialog?.dismiss()
        }
        OperationTomorrowSignDialog.show(requireContext(), srt, object : OperationTomorrowSignDialog.OnClick {
            override fun big() {
                val context = this@OperationHomeSkin11_1Fragment.requireContext()
                LoadingDialog.show(context)
                val autoShowRewardAd = AdLoader(requireActivity())
                autoShowRewardAd.setLoadCallback(
                        TaskAdLoadCallback()
                )


                // Declared per click, so each play starts unrewarded.
                var reward: Boolean = false
                autoShowRewardAd.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                    override fun onBaiduAdClose() {
                        LoadingDialog.cancel()
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onBaiduReward() {
                        reward = true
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
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }

                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onCsjReward() {
                        LoadingDialog.cancel()
                        reward = true
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjVideoClick() {
                    }

                    override fun onCsjVideoComplete() {
                        LoadingDialog.cancel()
                    }


                    override fun onFail() {
                        LoadingDialog.cancel()
                        val dialog = OperationTomorrowSignDialog.dialog
                        if (dialog != null && dialog.isShowing) {
                            OperationTomorrowSignDialog.dialog?.dismiss()
                        }
                        mViewModel.loadBigSignVideo()
                    }

                    override fun onGdtAdClose() {
                        LoadingDialog.cancel()
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onGdtReward() {
                        reward = true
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
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }
                    }

                    override fun onKsReward() {
                        reward = true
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
                        if (reward) {
                            val dialog = OperationTomorrowSignDialog.dialog
                            if (dialog != null && dialog.isShowing) {
                                OperationTomorrowSignDialog.dialog?.dismiss()
                            }
                            mViewModel.loadBigSignVideo()
                        } else {
                            ToastUtil.showToast("完整看完视频后即可领取！")
                        }

                    }

                    override fun onSigmobComplete() {
                    }

                    override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                        // windRewardInfo?.isReward!! throws NullPointerException when the info is
                        // null.
                        reward = windRewardInfo?.isReward!!
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                })

                // Starts the load once the listener is attached.
                autoShowRewardAd.load()
            }
        })
    }

    /**
     * showSkinResultDialog calls this before replacing the result dialog.
     */
    private fun runDeferredInit() {
        DialogChecker.check()
    }

    fun getCurrentTaskStep(): Int {
        return currentTaskStep
    }

    fun setMaxRetries(i: Int) {
        maxRetries = i
    }

    fun isAdLoaded(): Boolean {
        return adLoaded2
    }

    fun setAdHeight(i: Int) {
        adHeight = i
    }

    /**
     * 请求CPA任务，有可用任务时弹出任务弹窗
     */
    fun requestSkinCpaTask(type: String, id: Int) {
        val retrofitManager = RetrofitManager.getInstance()
        // The request carries only the empty-params body and its sign; a task counts as available
        // when its package_name is non-empty.
        val string = retrofitManager.getParams(null)
        val requestBodyss = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getVirtualTask(MD5Coder.encode(string + string.length), requestBodyss)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>(){
                    public override fun onNext(skinCpaTaskResp: RespDTO<SkinCpaTaskData>) {
                        if (skinCpaTaskResp.data.getBusData().getTask().package_name.length > 0) {
                            SkinCpaDialog1.show(requireContext(), skinCpaTaskResp.data.getBusData().getTask())
                        } else {
                            ToastUtil.showToast(
                                    "没有" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "了！"
                            )
                        }
                    }

                })
    }

    fun setLoadStep(i: Int) {
        loadStep = i
    }

    fun setCashTotalStep(i: Int) {
        cashTotalStep = i
    }

    /**
     * 按跳转id分发入口点击
     */
    fun handleJump(jumpId: Int) {
        // 39 and 59 start award requests with fixed step values, 10 and 8. 58 plays a voice reward
        // ad. 54 branches on jumpType from the home config. 47 opens the task page. Every other id
        // goes to JumpHandler.
        when (jumpId) {
            39 -> {
                requestAdAward("ad", 10)
            }
            59 -> {
                requestSkinCanAward("ad", 8)
            }
            // onRewardVerified fetches a token and passes it to WelfareAdAwardSubscriber.
            // onCoinsEarned shows the account dialog with the coin count, and its express slots
            // are filled by showNativeExpress.
            58 -> VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    val retrofitManager = RetrofitManager.getInstance()
                    val string = retrofitManager.getParams(null)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), string)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getToken(MD5Coder.encode(string + string.length), requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(
                                    WelfareAdAwardSubscriber()
                            )
                }

                override fun onCoinsEarned(coins: Int) {
                    AccountDialog3_2.show(requireContext(), 1, coins.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(
                                flLayout: FrameLayout,
                                flContainer: FrameLayout,
                                flLayoutCsj: FrameLayout,
                                flContainerCsj: FrameLayout
                        ) {
                            this@OperationHomeSkin11_1Fragment.showNativeExpress(
                                    flLayout,
                                    flContainer,
                                    flLayoutCsj,
                                    flContainerCsj
                            )
                        }

                        override fun complete() {}

                    })
                }
            })
            54 -> {
                when (jumpType) {
                    0 -> {
                        run {
                            val fragmentActivity: FragmentActivity = requireActivity()
                            val rxPermissions = RxPermissions(fragmentActivity)
                            // Each jumpType branch asks for storage and phone-state permissions
                            // first and does nothing when they are denied.
                            rxPermissions.request(*permissions).subscribe { aBoolean ->
                                if (aBoolean) {
                                    requestSkinCpaTask("reward", 54)
                                }
                            }
                        }
                    }
                    1 -> {
                        run {
                            val fragmentActivity: FragmentActivity = requireActivity()
                            val rxPermissions = RxPermissions(fragmentActivity)
                            rxPermissions.request(*permissions).subscribe { aBoolean ->
                                if (aBoolean) {
                                    // Configures the MokuHelper SDK with the user id, app id and
                                    // key from ConfigManager, the OAID, the device id and
                                    // cutInType 2 before starting it, then requests the task list.
                                    val options = MokuOptions()
                                    options.putString("userId", TokenManager.getUseID().toString())

                                    val configManager = ConfigManager

                                    options.putString("appId", configManager.getMogu_appid())
                                    options.putString("appSecret", configManager.getMogu_key())
                                    options.putString("oaid", DeviceIdUtils.getOaid())
                                    options.putString("imei", DeviceUtils.getDeviceId())
                                    options.putInteger("cutInType", 2)
                                    MokuHelper.startSdk(requireContext(), options)
                                    loadTaskList()
                                }
                            }
                        }
                    }
                    2 -> {
                        run {
                            val fragmentActivity: FragmentActivity = requireActivity()
                            val rxPermissions = RxPermissions(fragmentActivity)
                            rxPermissions.request(*permissions).subscribe { aBoolean ->
                                if (aBoolean) {
                                    // Type 2 only uploads the user profile to ZbSdk; no task
                                    // screen opens from here.
                                    reportUserInfo()
                                }
                            }
                        }
                    }
                }
            }
            47 -> openTaskPage()
            else -> JumpHandler.handle(jumpId)
        }
    }

    fun getWelfareAdTypes(): ArrayList<WelfareAdTypeData> {
        return welfareAdTypes
    }

    fun setRewardStep(i: Int) {
        rewardStep = i
    }

    /**
     * Hides the floating publish window on resume. onFragmentVisible shows it again and onDestroy
     * removes it.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        PublishTask2FloatWnd.setVisible(View.GONE)
    }

    /**
     * Returns clickCount, which loadSkinHomeConfig fills from rule_step and setStage overwrites.
     */
    fun getRemainCount(): Int {
        return clickCount
    }

    fun setAdAllowedFlag(i: Int) {
        adAllowedFlag = i
    }

    fun setCoinBalance(i: Int) {
        coinBalance = i
    }

    fun setLoadStageFlag(i: Int) {
        loadStageFlag = i
    }

    fun isAutoPlay(): Boolean {
        return autoPlay
    }

    fun setExchangeCount(i: Int) {
        exchangeCount = i
    }

    fun getBonusCount(): Int {
        return bonusCount
    }

    fun getAdCount(): Int {
        return adCount
    }

    /**
     * Returns the instance countdownSeconds, which starts at 0, not the companion's 30.
     */
    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    fun getLoadStage(): Int {
        return loadStage
    }

    fun getAdStep(): Int {
        return adStep
    }

    fun getMaxRetries(): Int {
        return maxRetries
    }

    fun getAdHeight(): Int {
        return adHeight
    }

    fun getLoadStep(): Int {
        return loadStep
    }

    fun getCashTotalStep(): Int {
        return cashTotalStep
    }

    fun getAdAllowedFlag(): Int {
        return adAllowedFlag
    }

    fun getCoinBalance(): Int {
        return coinBalance
    }

    fun getLoadStageFlag(): Int {
        return loadStageFlag
    }

    fun getExchangeCount(): Int {
        return exchangeCount
    }

    fun getRewardStep(): Int {
        return rewardStep
    }

    fun getCalendarPermissions(): Array<String> {
        return calendarPermissions
    }

    fun setClickCount(i: Int) {
        clickCount = i
    }

    /**
     * Backed by isFirstLoad.
     */
    fun isSkinShown(): Boolean {
        return isFirstLoad
    }

    fun setSkinShown(z: Boolean) {
        isFirstLoad = z
    }

    /**
     * Returns adWidth, the field setSelectedIndex writes.
     */
    fun getCoinCount(): Int {
        return adWidth
    }

    fun getJumpType(): Int {
        return jumpType
    }

    fun setJumpType(i: Int) {
        jumpType = i
    }

    private var resumeCount = 0

    override fun getViewModel() = mViewModel

    /**
     * Sets up the page once: a transparent status bar, the floating publish window when is_skin is
     * true and the publish config is 1, the svg animation and its click handler, then
     * loadInitData. The is_skin read here defaults to false, while the cashSkinIndexEvent observer
     * reads the same key with a default of true.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // The cast to Int? allows a missing value; comparing with 1 treats null as not enabled.
        val configNavigationMinePublish =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int?
        val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
        if (isSkin && configNavigationMinePublish==1) {
            PublishTask2FloatWnd.addToWindow(requireContext(),UserInfoClickListener(this))
        }
        //初始化SVGAParser
        svgaParser = SVGAParser(requireContext())
        //assets下的动画文件
        svgaParser?.decodeFromAssets("operation_home6.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                //这里回调加载完成事件， 记得，一定要像我这里一样，把videoItem赋值给SVGAImage
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    // Jumps to frame 0; the true flag asks the player to play from there.
                    svg.stepToFrame(0, true)
                }
            }

            override fun onError() {
            }
        })
        // A tap sets isSkinAnimPlayed and isPlayedThisTime, then reloads the skin index, so the
        // reply decides what the tap leads to.
        svg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isSkinAnimPlayed = true
                isPlayedThisTime = true
                mViewModel.loadCashSkinIndex()
            }

        })
        mViewModel.loadInitData()
    }

    /**
     * Runs on every visit: reloads the home config and shows the floating window. From the second
     * visit on, unless dialogsSuppressed is set, the skin index reloads only when none of the
     * listed dialogs is showing and adLoaded is false; adLoaded is then cleared. Example: after
     * showRewardVideo sets adLoaded, the next return skips the reload once and the visit after
     * that reloads again.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        loadSkinHomeConfig()
        PublishTask2FloatWnd.setVisible(View.VISIBLE)
        // The first visit skips this block because resumeCount is still 0.
        if (resumeCount != 0) {
            if (!dialogsSuppressed) {
                // 没有弹窗显示时重新加载
                if (!(OperationInvitationDialog.getDialog()?.isShowing==true
                    || OperationGetTaskDialog.getDialog()?.isShowing==true
                    ||OperationNewerDialog.getDialog()?.isShowing==true
                    || OperationCashPackageNewDialog.getDialog()?.isShowing==true
                    ||OperationGetTaskIngDialog.getDialog()?.isShowing==true
                    || OperationGetTaskIngDialog1.getDialog()?.isShowing==true
                    || OperationCompleteTaskDialog.getDialog()?.isShowing==true
                    ||OperationTomorrowCashDialog.getDialog()?.isShowing==true
                    ||OperationTaskAcquireAwardDialog.getDialog()?.isShowing==true
                    ||OperationReallyAwardDialog.getDialog()?.isShowing==true
                    ||OperationDoubleCardDialog.getDialog()?.isShowing==true
                    || OperationDoubleCardResultSkinDialog.getDialog()?.isShowing ==true
                    ||OperationDoubleCardAwardDialog.getDialog()?.isShowing ==true
                    ||OperationTomorrowSignDialog.getDialog()?.isShowing ==true
                    ||OperationNewerResultDialog.getDialog()?.isShowing==true
                    || OperationSkinHomeWithdrawDialog.getDialog()?.isShowing ==true
                    || OperationSkinHomeRealnameDialog.getDialog()?.isShowing==true
                    || OperationSkinReallyAwardDialog.getDialog()?.isShowing==true
                    || OperationOpenPermissionDialog.getDialog()?.isShowing==true
                    || OperationOpenPermission2Dialog.getDialog()?.isShowing==true
                    || OperationCsjDdzDialog.getDialog()?.isShowing==true
                    || OperationCsjJszDialog.getDialog()?.isShowing==true
                    || OperationGdtDdzDialog.getDialog()?.isShowing==true
                    || OperationGdtJszDialog.getDialog()?.isShowing==true
                    || OperationPreTaskAcquireAwardDialog.getDialog()?.isShowing==true
                    || OperationPreWithdrawTaskAwardDialog.getDialog()?.isShowing==true)
                    && !adLoaded
                ) {
                    mViewModel.loadCashSkinIndex()
                }
            }
            // Cleared on every later visit, suppressed ones included, so adLoaded blocks at most
            // one reload.
            adLoaded = false
        }
        resumeCount++
    }



    /**
     * Checks whether the skin award for type and step can be claimed; handleJump uses it with "ad"
     * and 8 for jump id 59. The reply goes to SkinAwardCallback.
     */
    fun requestSkinCanAward(type: String, step: Int) {
        val str = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, step))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            str
        )
        val sign = MD5Coder.encode(str + str.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the floating publish window when the fragment is destroyed.
        PublishTask2FloatWnd.destroy()
    }

    /**
     * 接收eventBus传过来的事件进行处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        // 17001 reloads the skin index; 17003 first marks a double card pending, so
        // processPreTasks opens a task on the next index; 17007 restores adAllowed from
        // dialogShown before reloading; 3008 reloads the home config. Each code is checked on its
        // own, and any other code is ignored.
        if (message.code == 17001) {
            mViewModel?.loadCashSkinIndex()
        }
        if (message.code == 17003) {
            doubleCardPending = true
            mViewModel?.loadCashSkinIndex()
        }
        if (message.code == 17007) {
            adAllowed = dialogShown
            mViewModel?.loadCashSkinIndex()
        }

        if(message.code ==3008){
            loadSkinHomeConfig()
        }
    }

    /**
     * Loads home config id "139" and sets up the four menu tiles. rule_step becomes clickCount and
     * task_step becomes jumpType for handleJump. Each tile gets its image under a fixed host
     * prefix and a click that passes its jump_id to handleJump. Fewer than four rule_menu entries
     * throw IndexOutOfBoundsException, and each reply rebinds all four clicks.
     */
    fun loadSkinHomeConfig(){
        val str = RetrofitManager.getInstance().getParams(ZbIdReq("139"))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            str
        )
        val sign = MD5Coder.encode(str + str.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val data = t.data.busData
                    clickCount = t.data.busData.rule_step
                    // clickCount is also saved under skin_current_step, so the value outlasts this
                    // fragment.
                    SPUtils.getInstance().put("skin_current_step",clickCount)
                    jumpType = t.data.busData.task_step
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[0].img,iv1)
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[1].img,iv2)
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[2].img,iv3)
                    GlideEngine.createGlideEngine()
                        .loadImage(requireContext(), "http://upload.example/" + data.rule_menu[3].img,iv4)
                    // Each listener captures this reply's data, so a tap uses the jump ids from
                    // the most recent config load.
                    iv1.setOnClickListener {
                        handleJump(data.rule_menu[0].jump_id )
                    }
                    iv2.setOnClickListener {
                        handleJump(data.rule_menu[1].jump_id )
                    }
                    iv3.setOnClickListener {
                        handleJump(data.rule_menu[2].jump_id )
                    }
                    iv4.setOnClickListener {
                        handleJump(data.rule_menu[3].jump_id )
                    }
                }

            })
    }

    /**
     * Writes isPaused, the field isLoggedIn returns.
     */
    fun setStepDone(done: Boolean) {
        isPaused = done
    }

    fun setCurrentTaskStep(step: Int) {
        currentTaskStep = step
    }

    private var isRefreshing: Boolean = false

    private var selectedIndex: Int = 0

    private var taskCount: Int = 0

    private var retryCount: Int = 0

    private var requestDisposable: Disposable? = null

    private var delayMillis: Long = 0

    private var isLoading: Boolean = false

    /**
     * Reset to 1 before each loadBigVideo call in showRewardVideo.
     */
    private var pageIndex: Int = 0

    // Wires the view model's events to the update prompt, reward and task dialogs and page navigation.
    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        // The login observer is attached only when the view model exposes the event. Each call
        // attaches a new instance.
        val loginEvent = viewModel?.loginEvent
        if (loginEvent != null) {
            loginEvent.observe(this, ZbLoginObserver())
        }

        // Compares the server version number with the installed version code. Server 12 against
        // installed 11 shows the update dialog and stops there; an equal or lower number records
        // that no update was shown and starts the skin index load, so the index waits for the
        // version check.
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(busData: UpdateVersionData.BusData) {
                val currentVersionCode = AppInfoUtils.getVersionCode()
                if (busData.version_number > currentVersionCode) {
                    setUpdateDialogShown(true)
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
                    setUpdateDialogShown(false)
                    getHomeViewModel().loadCashSkinIndex()
                }
            }
        })


        // Stores each skin index and sets auto get enabled. Only the first delivery, stage 0,
        // copies task_auto_get into auto get, and every delivery moves the stage on by one. A
        // non-"0" double-card amount with is_skin false shows the result dialog, whose button
        // stores the amount and reloads the index; every other case goes to handleCashData.
        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                var remoteData = dto.data.busData;
                setSkinIndexData(dto.data.busData);
                setAutoGetEnabled(remoteData.task_auto_get)
                if (getLoadStage() == 0) {
                    setAutoGet(remoteData.task_auto_get);
                }
                setLoadStage(getLoadStage() + 1);
                if (remoteData.double_card_get.amount != "0") {
                    // Defaults to true here, so a missing is_skin goes straight to handleCashData.
                    val isPrivacy = SPUtils.getInstance().get("is_skin", true) as Boolean;
                    if (isPrivacy) {
                        handleCashData(remoteData)
                    } else {
                        if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(
                            this@OperationHomeSkin11_1Fragment.requireContext(),
                            remoteData.double_card_get.amount,
                            true,
                            object : OperationDoubleCardResultSkinDialog.OnClick {
                                override fun acquire() {
                                    setDoubleCardAmount(remoteData.double_card_get.amount);
                                    setAutoGet(isDialogShown())
                                    getHomeViewModel().loadCashSkinIndex()
                                }

                            })
                    }
                } else {
                    handleCashData(remoteData);
                }
            }

        })

        // Shows the skin award result over the withdraw dialog. Its button claims the award with
        // the stored skin index and throws NullPointerException when none has been stored.
        viewModel.altCashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                var busData = dto.data.busData;
                if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss();
                }
                OperationSkinReallyAwardDialog.show(
                    this@OperationHomeSkin11_1Fragment.requireContext(),
                    busData.amount,
                    object : OperationSkinReallyAwardDialog.OnClick {
                        override fun acquire() {
                            var cashSkinIndexData = getCashSkinIndexData()
                            if (cashSkinIndexData == null) {
                                throw  NullPointerException()
                            }
                            claimSkinAward(cashSkinIndexData)
                        }

                    })
            }

        })

        // Stores the cash index. On the first load with pre-tasks complete, a cash bonus goes to
        // onCashIndexLoaded; otherwise a non-"0" last double-card amount shows the award dialog,
        // whose button reloads the index. complete!! throws NullPointerException when the stored
        // data, pre_tasks or complete is null.
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashIndexData>>) {
                val remoteData = dto.data.busData;
                setCashIndexData(remoteData);
                if (isFirstLoad()) {
                    if (getCashIndexData()?.pre_tasks?.complete!!) {
                        if (remoteData.cash_bonus) {
                            onCashIndexLoaded(remoteData);
                        } else {
                            if (remoteData.last_double_card_amount != "0") {
                                if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                                OperationDoubleCardAwardDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    remoteData.last_double_card_amount,
                                    true,
                                    object : OperationDoubleCardAwardDialog.OnClick {
                                        override fun acquire() {
                                            setAutoGet(isDialogShown())
                                            getHomeViewModel().loadCashSkinIndex()
                                        }

                                    })
                            }
                        }
                    }
                }

                // Runs on every delivery, whatever the branches above did.
                setVideoEnabled(true)
            }

        })

        // Replaces any open award dialog with one for tomorrow_amount; its button posts 17001.
        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val remoteData = dto.data.busData;
                if (OperationDoubleCardAwardDialog3 != null && OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog3.show(
                    this@OperationHomeSkin11_1Fragment.requireContext(),
                    remoteData.tomorrow_amount,
                    DoubleCardAwardClick()
                )
            }

        })

        // Dispatches the task detail reply by status. Status -1, and status 2 with task_id "0",
        // ask for permissions and reload the recommended list with the task type, or show a toast
        // when denied. Status 1 shows the in-progress dialog and 2 the get-task dialog, priced by
        // type: 0 and 4 use the task amount and pass "0" to the SDK, and 1 uses amount. Type 3
        // shows amount plus the task amount: "1.50" plus "0.30" shows "1.80" while the SDK gets
        // "1.50".
        viewModel.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(resp: RespDTO<YwTaskDetailData>) {
                val taskDetailData = resp.data
                when (taskDetailData.status) {
                    -1 -> RxPermissions(this@OperationHomeSkin11_1Fragment)
                        .request(*getStringArray())
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(granted: Boolean) {
                                if (granted) {
                                    if (taskDetailData.type == 1) {
                                        reloadDyRecommend(taskDetailData.type)
                                    } else {
                                        reloadDyRecommend(taskDetailData.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                                }
                            }
                        })
                    1 ->
                        when (taskDetailData.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    taskDetailData.amount.toString(),
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog is dismissed only when both usage-stats
                                            // and floating-window permissions are granted. The
                                            // task details open either way, kind 1 through
                                            // openAsoTaskDetails and kind 2 through
                                            // openCpaTaskDetails; any other kind opens nothing.
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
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
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    amount,
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (taskDetailData.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                            }
                                        }

                                    })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // The BigDecimal sum throws NumberFormatException when either
                                // amount is not numeric.
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    (BigDecimal(amount.toString()).add(BigDecimal(taskDetailData.amount.toString()))).toString(),
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (taskDetailData.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                            }
                                        }

                                    })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    taskDetailData.amount.toString(),
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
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
                    2 ->
                        if (taskDetailData.task_id == "0") {
                            RxPermissions(this@OperationHomeSkin11_1Fragment)
                                .request(*getStringArray())
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(granted: Boolean) {
                                        if (granted) {
                                            if (taskDetailData.type == 1) {
                                                reloadDyRecommend(taskDetailData.type)
                                            } else {
                                                reloadDyRecommend(taskDetailData.type)
                                            }
                                        } else {
                                            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                                        }
                                    }
                                })
                        } else {
                            when (taskDetailData.type) {
                                0 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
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

                                            // Swap dismisses the dialog and retries with the same
                                            // type.
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                                1 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        amount,
                                        amount,
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount
                                                    )
                                                }
                                            }

                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        (BigDecimal(amount.toString()).add(BigDecimal(taskDetailData.amount.toString()))).toString(),
                                        (BigDecimal(amount.toString()).add(BigDecimal(taskDetailData.amount.toString()))).toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount.toString()
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount.toString()
                                                    )
                                                }
                                            }

                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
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

                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                            }
                        }
                }
            }
        })

        // A cash reward reply only restarts the skin index round.
        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                getHomeViewModel().loadCashSkinIndex()
            }

        })

        // Closes the double-card dialog, calls setVideoEnabled(false) and reloads the index before
        // branching. Type 2 opens the middle-package page with a Wait built from type, amount and
        // id. Every other type shows the result dialog, whose button stores the amount and retries
        // with type 3.
        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog!!.isShowing) {
                    OperationDoubleCardDialog.dialog?.dismiss();
                }
                var remoteData = dto.data.busData;
                setVideoEnabled(false);
                getHomeViewModel().loadCashSkinIndex()
                if (remoteData.type == 2) {
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                        YwCashIndexData.Wait(
                            remoteData.type,
                            remoteData.amount,
                            "",
                            remoteData.id,
                            0,
                            "",
                            ""
                        )
                    )
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        this@OperationHomeSkin11_1Fragment.requireContext(),
                        remoteData.amount,
                        false,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                setDoubleCardAmount(remoteData.amount);
                                handleRetry(3)
                            }

                        })
                }
            }

        })

        // Same order as the double-card reply: disable video, reload the index, then show the
        // award dialog for the amount with DoubleCardAcquireListener.
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                var remoteData = dto.data.busData;
                setVideoEnabled(false)
                getHomeViewModel().loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(
                    this@OperationHomeSkin11_1Fragment.requireContext(),
                    remoteData.amount,
                    DoubleCardAcquireListener()
                )
            }

        })

        // One shared DoubleCountObserver instance handles the enter events.
        viewModel.enterAsoEvent.observe(this, DoubleCountObserver.instance)

        // Reloads the index only when isCsjAdShown is true, then clears the scan-pending flag in
        // both cases.
        viewModel.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<Any>>) {
                if (isCsjAdShown()) {
                    getHomeViewModel().loadCashSkinIndex()
                }
                setScanPending(false)
            }

        })

        // Continues only when DoubleClick.isFastClick() returns true. A non-empty progress list
        // opens the double-package page with the stored double_card_id. An empty one parses that
        // id and loads its video; parseInt throws NumberFormatException on a non-numeric id, and
        // !! throws when the stored data or id is null.
        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                if (DoubleClick.isFastClick()) {
                    if (dto.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate(
                            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                            getCashIndexData()?.double_card_id
                        )
                    } else {
                        getHomeViewModel().loadBigVideoById(Integer.parseInt(getCashIndexData()?.double_card_id!!))
                    }
                }
            }

        })

        // Ignores the payload and reloads the skin index.
        viewModel.bigVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val remoteData = dto.data.busData;
                getHomeViewModel().loadCashSkinIndex()
            }

        })
    }

    private val titles: Array<String> = arrayOf()

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * The factory comes from HomeModelFactory.getInstance with the activity's Application; !!
     * throws NullPointerException when it returns null.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        val activity: Activity = requireActivity()
        val application: Application = activity.application
        return HomeModelFactory.getInstance(application)!!
    }

    /**
     * Loads the task list when the device has an OAID or a device id.
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // With both ids empty nothing is requested. Otherwise page 1 is requested with up to 100
        // entries through the application context.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var taskResultMap: MutableMap<String, Any>? = null
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : ClientSampleTaskCallback() {
                override fun onSuccess(result: MutableMap<String, Any>?) {
                    taskResultMap = result
                }

                override fun onFailed(result: MutableMap<String, Any>?) {
                    taskResultMap = result
                }

            })
        }
    }

    /**
     * Left empty; click listeners are set in initData and loadSkinHomeConfig.
     */
    override fun initListener() {
    }

    // Expose auto scroll flags
    fun setAutoScroll(autoScroll: Boolean) {
        // Writes adLoaded2, which isAdLoaded returns.
        this.adLoaded2 = autoScroll
    }

    /**
     * Writes autoPlay, which picks whether pre-task ads start with loadCsjDdzAd and loadCsjFeedAd
     * or with the Gdt loaders. The loaders call it after showing their dialogs.
     */
    fun setEnabled(enabled: Boolean) {
        this.autoPlay = enabled
    }

    /**
     * Writes clickCount, the value getRemainCount returns.
     */
    fun setStage(stage: Int) {
        this.clickCount = stage
    }

    /**
     * Writes bonusCount, the value getBonusCount returns.
     */
    fun setDayIndex(index: Int) {
        this.bonusCount = index
    }

    /**
     * Writes adWidth, the value getCoinCount returns.
     */
    fun setSelectedIndex(item: Int) {
        this.adWidth = item
    }

    /**
     * 账号信息上传
     */
    fun reportUserInfo() {
        // Seeds the SDK with the OAID and sends the same profile JSON as ensureLoginThenOpen, but
        // ignores the token it returns.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val headJson = JsonObject()
        headJson.addProperty("userid", TokenManager.useID)
        headJson.addProperty("name", TokenManager.getNickname())
        headJson.addProperty("head_img", TokenManager.getHeadimgurl())
        headJson.addProperty("oaid", DeviceIdUtils.getOaid())
        headJson.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().loadUserInfoWithCallback(headJson.toString()) { }
    }

    /**
     * Writes adCount, the value getAdCount returns.
     */
    fun setItemCount(itemCount: Int) {
        this.adCount = itemCount
    }

    /**
     * Writes adStep, the value getAdStep returns.
     */
    fun setRewardAmount(rewardAmount: Int) {
        this.adStep = rewardAmount
    }

    /**
     * Returns isPaused, which setStepDone writes.
     */
    fun isLoggedIn(): Boolean {
        return isPaused
    }

    /**
     * Writes the instance field, not the companion values.
     */
    fun setCountdownSeconds(seconds: Int) {
        this.countdownSeconds = seconds
    }


    /**
     * Handles the recommended list from fetchDyRecommend, with taskType taken from that call's
     * page argument. Tasks already joined, attending 1, come first: if any exist, the in-progress
     * list dialog shows them and no new task is offered. Otherwise one task is picked at random
     * and priced by type the same way TaskListObserver does, then shown in the get-task dialog.
     */
    class TaskDataObserver(private val fragment: OperationHomeSkin11_1Fragment, private val taskType: Int) : BaseObserver<DyTaskData>() {
        override fun onNext(t: DyTaskData) {
            if (t.data.isEmpty()) {
                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
                return
            }
            // Tasks the user is already taking part in are shown first
            val ingData =
                t.data.filter { busData -> busData.attending == 1 }
            if (ingData.isNotEmpty()) {
                if (OperationGetTaskIngDialog1.dialog != null && OperationGetTaskIngDialog1.dialog?.isShowing == true) {
                    OperationGetTaskIngDialog1.dialog?.dismiss()
                }
                OperationGetTaskIngDialog1.show(
                    fragment.requireContext(),
                    object : OperationGetTaskIngDialog1.OnClick {
                        // Refresh goes through retryDyRecommend, so its reply lands in
                        // TaskListObserver rather than here.
                        override fun refresh() {
                            fragment.retryDyRecommend(taskType)
                        }

                        override fun loadData(recyclerView: RecyclerView) {
                            // The fragment's shared adapter is attached to the dialog's list and
                            // filled with the joined tasks.
                            recyclerView.adapter = fragment.getTaskAdapter
                            fragment.getTaskAdapter.setList(ingData)
                        }


                    })
                return
            }
            // Uniform over the whole reply: with five tasks the index is 0 to 4. No task with
            // attending 1 is left at this point.
            val data = t.data[(t.data.indices).random()]
            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                OperationGetTaskDialog.dialog?.dismiss()
            }
            var price1 = ""
            var price2 = ""
            var cut = ""
            var exc = ""
            var tag = ""
            if (taskType == 0) {
                price1 = data.first_trial.member_income_desc
                price2 = data.first_trial.member_income_desc
                cut = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
            } else if (taskType == 1) {
                // Example: amount "1.50" minus income "0.30" gives a cut of "1.20".
                price1 = fragment.amount
                price2 = data.first_trial.member_income_desc
                cut = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
                exc = "今日" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
                tag = "新用户补贴"
            } else if (taskType == 3) {
                // Example: amount "1.50" plus income "0.30" gives a first price of "1.80", and the
                // cut is "1.50".
                price1 =
                    BigDecimal(fragment.amount).add(BigDecimal(data.first_trial.member_income_desc)).toString()
                price2 = data.first_trial.member_income_desc
                cut = fragment.amount
                exc =
                    ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + ReplaceLetterUtils.replaceText(
                        "jl_j"
                    ) + ReplaceLetterUtils.replaceText("jl_l")
                tag = "翻倍卡" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
            } else if (taskType == 4) {
                price1 = data.first_trial.member_income_desc
                price2 = data.first_trial.member_income_desc
                cut = BigDecimal(price1).subtract(BigDecimal(price2)).toString()
            }
            // Both price slots get price1 and kind is fixed at 3, as in TaskListObserver.
            OperationGetTaskDialog.show(
                fragment.requireContext(),
                taskType,
                3,
                data.product_icon,
                data.title,
                price1,
                price1,
                true,
                object : OperationGetTaskDialog.OnClick {
                    // Swap dismisses the dialog and calls reloadDyRecommend with the same type.
                    override fun exchange() {
                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                            OperationGetTaskDialog.dialog?.dismiss()
                        }
                        fragment.reloadDyRecommend(taskType)
                    }

                    override fun acquire() {
                        // Types 0 and 4 open the ad detail directly; every other type goes through
                        // the tips dialog first.
                        if (taskType == 0 || taskType == 4) {
                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                OperationGetTaskDialog.dialog?.dismiss()
                            }
                            DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(), TokenManager.getUseID().toString(), data.advert_id)
                        } else {
                            if (YwCplTaskTipsDialog.dialog != null && YwCplTaskTipsDialog.dialog?.isShowing() == true) {
                                YwCplTaskTipsDialog.dialog?.dismiss()
                            }
                            YwCplTaskTipsDialog.show(fragment.requireContext(), price1, price2, cut, exc, tag, object : YwCplTaskTipsDialog.MoguTipsDialog{
                                override fun onclick() {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    DyAdApi.getDyAdApi().jumpAdDetail(fragment.requireContext(), TokenManager.getUseID().toString(), data.advert_id)
                                }
                                override fun getBanner(fl_banner: FrameLayout) {

                                }
                            })
                        }

                    }
                })
        }

        /**
         * Runs the base handler, then shows the same toast as an empty list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再来")
        }
    }
}
