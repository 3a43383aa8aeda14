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
import app.core.base.common.event.EventMessage
import app.core.base.common.util.ActivityManager
import app.core.base.common.util.RouteNavigator
import app.core.base.common.net.BaseObserver
import app.core.ad.loader.AdLoader
import app.core.ad.util.JsonUtils
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Nothing is done on load. The callback is a no-op.
 */
class NativeExpressLoadListener : DialogNativeExpressManager.OnLoadListener {
    override fun onLoad(adId: String?) {
    }
}

class AdLoadReporter : AdLoader.AdLoadListener {
    override fun onLoad(adId: String?) {
        // A null adId throws here, so the request is reported only when the loader supplies an id.
        ReportManager.reportAdRequest(adId!!, 1)
    }
}

class NativeExpressAdCallback : DialogNativeExpressManager.LoadCallback {
    override fun fail() {
    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }
}

class RewardAdLoadReporter : AdLoader.AdLoadListener {
    override fun onLoad(adId: String?) {
        ReportManager.reportAdRequest(adId!!, 1)
    }
}

class ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(data: LoginZbData) {
        // The token and user id are stored before navigating, so they are already saved when the
        // publish screen opens.
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://task-platform.example/publish?a=1")
    }
}

class ZbTokenCallback : ZbSdk.TokenCallback {
    override fun onToken(token: String?) {
        // A null token throws here, before anything is saved.
        val zbToken = token!!
        Log.e("cj", "zb token received")
        TokenManager.saveZBToken(zbToken)
        val list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        // whether the navigation config contains the entry with master id 85
        var hasEntry = false
        for (item in list) {
            if (item.master_id == 85) {
                hasEntry = true
            }
        }
        // If the entry is configured, the current activity closes and event 6014 is posted.
        // Otherwise the search screen opens instead.
        if (hasEntry) {
            ActivityManager.getInstance().finishCurrentActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}

class MokuTaskCallback(private val mgList: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
    ApiDataCallBack<ClientSampleTaskDataList> {

    override fun success(p0: Int, p1: ClientSampleTaskDataList) {
        val list = p1.list
        if (list.isNotEmpty()) {
            //只保留cpa任务，随机打开一个
            mgList.element = list.filter { it.classify == "cpa" }
            if (mgList.element!!.isNotEmpty()) {
                // Picks one index at random, evenly. The isNotEmpty check above matters because
                // random() on an empty range throws.
                val num = mgList.element!!.indices.random()
                // CPL tasks open the CPL detail screen using only taskDataId. All other tasks open
                // the plain detail screen with taskType and taskDataId.
                if (mgList.element!![num].cpl) {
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
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        } else {
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    override fun error(p0: Int, p1: String?) {
        ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
    }
}

class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {
        // The SHA-256 hex string is 64 characters long. substring(10, 40) keeps 30 of them, and
        // the second hash's substring(10, 50) keeps 40, so string2 is always 40 characters.
        val string1 = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
        val string2 = MD5Coder.getSHA256StrJava(string1).substring(10, 50)
        val content = RetrofitManager.getInstance()
            .getParams(WelfareNewAwardReq("6", "1", "", string2, 0, 0))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The sign is the MD5 of the JSON followed by its length in decimal. For a 57-character
        // body it hashes content + "57". It must use the same string that goes into the body.
        val sign = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWelfareAdAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(WelfareAwardObserver())
    }
}

class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
        // Only statuses -3 and -1 show a message. Every other value, success included, shows
        // nothing.
        when (t.data.busData.coin_status) {
            -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
            -1 -> ToastUtil.showToast("未配置")
        }
    }
}

class  /**
     * 操控新人视频观看回调
     *
     */
    NewerVideoClickListener(
    private val fragment: OperationHomeSkin7Fragment,
    private val data: YwCashSkinIndexData
) :
    OperationNewerDialog.OnClick {

    override fun acquire() {
        //视频观看完成标记
        val isShow = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
        if (isShow) {
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
        } else {
            //加载广告
            val hasCompleted = Ref.BooleanRef()
            hasCompleted.element = false
            LoadingDialog.show(fragment.requireContext())
            val helper = AdLoader(fragment.requireActivity())
            helper.setAdLoadListener(VideoAdLoadListener())
            helper.setRewardVideoListener(VideoAdCallback(hasCompleted))
            helper.load()
        }
    }

    inner class VideoAdCallback(private val hasCompleted: Ref.BooleanRef) :
            AdLoader.RewardVideoListener {

        /**
         * Every network's close handler does the same steps: dismiss the newer dialog if it is
         * showing, store the watched flag, then forward to the skin index.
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

        override fun onKsReward() {
            hasCompleted.element = true
        }

        override fun onKsShow() {
            LoadingDialog.cancel()
        }

        override fun onKsVideoClick() {

        }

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

        override fun onBaiduReward() {
            hasCompleted.element = true

        }

        override fun onBaiduShow() {
            LoadingDialog.cancel()
        }


        override fun onCsjVideoComplete() {
            LoadingDialog.cancel()
        }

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

        override fun onCsjReward() {
            // CSJ also closes the loading dialog on reward. The other networks close it on show
            // and close.
            LoadingDialog.cancel()
            hasCompleted.element = true
        }

        override fun onCsjShow() {
            LoadingDialog.cancel()
        }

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


        override fun onGdtReward() {
            hasCompleted.element = true
        }

        override fun onGdtShow() {
            LoadingDialog.cancel()
        }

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

        override fun onSigmobReward(p0: WindRewardInfo?) {
            // Sigmob sets the flag from the reward info instead of to a fixed true, so a report
            // with isReward false clears an earlier reward before the close callback reads it.
            hasCompleted.element = p0?.isReward!!
        }

        override fun onSigmobShow() {
            LoadingDialog.cancel()
        }

        override fun onSigmobClick() {
        }


        /**
         * A failed load still forwards, but never stores the watched flag, so the next tap tries
         * the video again.
         */
        override fun onFail() {
            LoadingDialog.cancel()
            if (OperationNewerDialog.dialog?.isShowing == true) {
                OperationNewerDialog.dialog?.dismiss()
            }
            OperationHomeSkin7Fragment.forwardSkinIndex(fragment, data)
        }
    }

    class VideoAdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }
}

/**
 * Clicking only posts event 17001. The dialog itself is neither closed nor read here.
 */
class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick {
    override fun acquire() {
        EventBus.getDefault().post(EventMessage<Any>(17001))
    }
}
