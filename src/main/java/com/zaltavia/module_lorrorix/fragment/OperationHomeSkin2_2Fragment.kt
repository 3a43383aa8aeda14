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
import app.core.base.common.http.BaseObserver
import app.core.lib.ad.AdLoader
import app.core.lib.util.JsonUtils
import kotlin.jvm.internal.Ref
import n.a.a.c
import okhttp3.MediaType
import okhttp3.RequestBody
import android.util.Log

class OperationHomeSkin2_2Fragment : Fragment() {
    companion object {
        /**
         * Persisted flag that is set to true once a rewarded video has ended with a reward.
         * Nothing here resets it, so every later acquire skips the video.
         */
        private const val KEY_OPERATION_SKIN_NEWER_VIDEO = "key_operation_skin_newer_video"
    }

    class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog3.OnClick{
        override fun acquire() {
            c.f().q(EventMessage<Any>(17001))
        }

    }

    /**
     * Acquire flow for the newer dialog. The skin data update runs once the stored flag is already
     * true, after a rewarded close, or when the ad fails to load. A close without a reward only
     * shows a toast and leaves the dialog open.
     */
    class NewerDialogClickListener(val fragment : OperationHomeSkin2_2Fragment, val data : YwCashSkinIndexData) : OperationNewerDialog.OnClick{
        override fun acquire() {
            // The second and later claims go straight to the update without loading another video.
            if (SPUtils.getInstance().get(KEY_OPERATION_SKIN_NEWER_VIDEO, false)) {
                //说明视频完整看完，直接提交数据想要
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                fragment.handleSkinDataUpdate(data)
            }
            else {
                //加载视频广告
                val rewardResult = Ref.BooleanRef()
                rewardResult.element = false
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(
                    fragment.requireActivity()
                )
                adLoader.setAdLoadListener(object : AdLoader.AdLoadListener {
                    override fun onLoad(ad_id: String?) {
                        ReportManager.reportAdRequest(ad_id!!, 1)
                    }
                })
                adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                        // A load failure still calls the update but does not store the flag. The
                        // next acquire will try the video again.
                        override fun onFail() {
                            LoadingDialog.cancel()
                            if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                OperationNewerDialog.dialog?.dismiss()
                            }
                            fragment.handleSkinDataUpdate(data)
                        }

                        override fun onCsjVideoComplete() {
                            LoadingDialog.cancel()
                        }

                        // Each network's close handler checks the shared flag. Only a close that
                        // follows a reward dismisses the dialog, stores the flag and updates the
                        // data.
                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.handleSkinDataUpdate(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            rewardResult.element = true
                        }

                        override fun onCsjVideoClick() {

                        }

                        override fun onGdtAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.handleSkinDataUpdate(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }

                        // Unlike the Csj reward handler, this one does not cancel the loading
                        // dialog. It is cancelled on show or close instead.
                        override fun onGdtReward() {
                            rewardResult.element = true
                        }

                        override fun onGdtVideoClick() {
                        }

                        override fun onGdtVideoComplete() {
                        }

                        override fun onBaiduAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.handleSkinDataUpdate(data)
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

                        override fun onKsAdClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.handleSkinDataUpdate(data)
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

                        override fun onSigmobClose() {
                            LoadingDialog.cancel()
                            if (rewardResult.element) {
                                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog?.isShowing!!) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                //说明视频完整看完，直接提交数据想要
                                SPUtils.getInstance().put(KEY_OPERATION_SKIN_NEWER_VIDEO, true)
                                fragment.handleSkinDataUpdate(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onSigmobReward(p0: WindRewardInfo?) {
                            // This is the only reward handler that can set the flag back to false.
                            // It copies isReward rather than always setting true.
                            rewardResult.element = p0?.isReward!!
                        }

                        override fun onSigmobClick() {
                        }

                        override fun onSigmobComplete() {
                        }

                    })
                adLoader.showRewardVideo()
            }
        }

    }

    /**
     * Keeps only tasks whose classify is "cpa" and stores that filtered list in listRef, then
     * opens one of them at random. For example, with 3 cpa tasks the position is 0, 1 or 2.
     */
    class TaskListCallback(val listRef : Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {
        @Throws(MokuException::class)
        override fun success(p0: Int, p1: ClientSampleTaskDataList) {
            // An empty response, no cpa tasks and an error callback all show the same toast.
            if (p1.list.isNotEmpty()) {
                listRef.element = p1.list.filter { it1 -> it1.classify == "cpa" }
                if (listRef.element!!.isNotEmpty()) {
                    val position = listRef.element!!.indices.random()
                    // The cpl flag decides which detail screen opens. The CPL screen takes only
                    // the task id, while the other screen also takes the task type.
                    if (listRef.element!![position].cpl) {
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

        override fun error(p0: Int, p1: String?) {
            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
        }
    }

    /**
     * The type parameter is not used. The shared instance is created as ZbLoginObserver<Any>.
     */
    class ZbLoginObserver<T> : Observer<LoginZbData> {

        companion object {
            val instance = ZbLoginObserver<Any>()
        }

        override fun onChanged(t: LoginZbData) {
            // The token and user id are saved before navigating.
            TokenManager.saveZBToken(t.token)
            TokenManager.saveZBUserID(t.info.id)
            RouteNavigator.navigateWithUrl(
                "/moduleInvitation/ZbPublishActivity",
                "http://crowd.example/publish?a=1"
            )
        }
    }

    class SkinTokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {

        class WelfareCoinObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {

            /**
             * A toast appears only for coin_status -1 and -3. Every other status, including a
             * successful one, gives no feedback.
             */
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
            // The welfare value is derived in two hashing rounds. Round one hashes the token.
            // Round two hashes characters 10 to 39 of that result (30 characters) and keeps
            // characters 10 to 49 (40 characters). Both digests must be at least 50 characters
            // long, which a 64-character hex SHA-256 digest satisfies.
            val encryptUserToken = MD5Coder.getSHA256StrJava(result.data.busData.token)
            val welfare = MD5Coder.getSHA256StrJava(encryptUserToken.substring(10, 40))
                .substring(10, 50)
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
            // The sign hashes the JSON body with its own length appended. For example, a
            // 20-character body "…" is hashed as "…20". The body and the sign must be built from
            // the same string.
            val sign = MD5Coder.encode(baseRespParams + baseRespParams.length)
            // The award request runs through the shared scheduler and exception transformers. The
            // result is handled by WelfareCoinObserver.
            RetrofitManager.getInstance()
                .getmRetrofit()
                .g(CommonService::class.java)
                .getWelfareAdAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareCoinObserver())
        }
    }

    class LoginTokenCallback : ZbSdk.StringResultCallback {

        companion object {
            val instance = LoginTokenCallback()
        }

        /**
         * The token is saved before branching, so both paths run with it already stored.
         */
        override fun onStringResult(result: String?) {
            Log.e("cj", "token received")
            TokenManager.saveZBToken(result!!)
            // The branch depends on whether any navigation config item has master_id 85. If one
            // does, the current activity is finished and event 6014 is posted. Otherwise the
            // search activity is opened.
            if (JsonUtils.parseList(
                    ConfigManager.config_navigation,
                    NavigationData.Item::class.java
                )
                    .any { item: NavigationData.Item -> item.master_id==85 }
            ) {
                ActivityManager.getInstance().finishCurrentActivity()
                c.f().q(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }

        }
    }

    /**
     * This listener is the same as AdLoadListener below. Both report each ad request id with 1.
     */
    class PreloadAdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }
    /**
     * All callbacks are empty, so results of the native express ad are ignored.
     */
    class NativeExpressAdListener : DialogNativeExpressManager.ExpressAdCallback{
        override fun onGdtSuccess() {
        }

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun fail() {
        }

    }


}
