package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.base.common.event.EventMessage
import app.core.base.common.observer.BaseObserver
import app.report.ReportManager
import app.core.base.common.router.ActivityManager
import app.core.base.common.router.RouteNavigator
import app.core.support.ad.FloatingWindow4
import app.core.support.json.JsonUtils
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
import ext.event.bus.EventDispatcher
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin6Fragment  : Fragment(){

    class AdLoadListener : FloatingWindow4.AdLoadListener {
        override fun onLoad(adId: String?) {
            // Throws if the ad id is null; every request is reported with value 1.
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    class ZbLoginObserver private constructor() : Observer<LoginZbData> {
        companion object {
            /**
             * Single shared instance, since the constructor is private.
             */
            val instance: ZbLoginObserver = ZbLoginObserver()
        }

        /**
         * Token and user id are saved before navigating, so the opened screen can read them.
         */
        override fun onChanged(data: LoginZbData) {
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.service.example/publish?a=1")
        }
    }

    class SkinAdLoadListener : FloatingWindow4.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    class SkinTokenAwardObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(data: RespDTO<SkinTokenData>) {
            // The award sign is derived from a double SHA-256 of the skin token
            val new_sign = MD5Coder.getSHA256StrJava(data.data.busData.token)
            // Takes characters 10 to 39 (30 characters) of the first digest; substring throws if
            // the digest is shorter than 40 characters.
            val firstSlice = new_sign.substring(10, 40)
            val signed = MD5Coder.getSHA256StrJava(firstSlice)
            // Takes characters 10 to 49 (40 characters) of the second digest, so this digest must
            // be at least 50 characters long.
            val signed2 = signed.substring(10, 50)
            val params = RetrofitManager.getInstance().getParams(
                WelfareNewAwardReq("6", "1", "", signed2,  0, 0)
            )
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The header signature covers the exact params string sent in the body plus its length
            // as decimal text; a 120-character params string is hashed as params + "120".
            // Serializing the request again could change the string and break the match.
            val signed3: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .getWelfareAdAward(signed3, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CoinStatusObserver())
        }
    }

    class CoinStatusObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(dtoData: RespDTO<WelfareResultInfoData>) {
            // Only statuses -3 and -1 produce a toast; every other status, success included, is
            // silent here.
            when (dtoData.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                -1 -> ToastUtil.showToast("未配置")
                else -> {}
            }
        }
    }

    class ZbTokenCallback private constructor() : ZbSdk.StringResultCallback {
        companion object {
            val instance = ZbTokenCallback()
        }

        override fun onStringResult(token: String?) {
            // Throws if the SDK returns a null token.
            val zbToken = token!!
            Log.e("cj", "zb token received")
            TokenManager.saveZBToken(zbToken)
            var showMenuYZB = false
            // The flag is set if any navigation item has master_id 85; with an empty list it stays
            // false and the search screen opens.
            val list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            for (item in list) {
                if (item.master_id == 85) {
                    showMenuYZB = true
                }
            }

            if (showMenuYZB) {
                // All activities are finished before event 6014 is posted.
                ActivityManager.getInstance().finishAllActivities()
                EventDispatcher.getDefault().post(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }

    }

    class NewerVideoAdLoadListener : FloatingWindow4.AdLoadListener {
        override fun onLoad(adId: String?) {
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

    class SkinNewerRewardClick(fragment: OperationHomeSkin6Fragment, data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {
        val fragment = fragment
        val data = data
         override fun acquire() {
                // This flag is persisted after a fully watched video, so later taps apply the skin
                // at once without another ad.
                val bool = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
                if (bool) {
                    if (OperationNewerDialog.dialog != null &&
                        OperationNewerDialog.dialog!!.isShowing()
                    ) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    fragment.applySkinIndex(data)
                    return
                }
                // The listener's callbacks share this flag: reward callbacks set it, close
                // callbacks read it to decide between applying the skin and the toast.
                val isRewarded = Ref.BooleanRef()
                isRewarded.element = false
                // The loading dialog stays up until a show, close, fail or CSJ reward callback
                // cancels it.
                LoadingDialog.show(fragment.requireContext())
                // requireContext and requireActivity throw if the fragment is no longer attached
                // when the dialog is tapped.
                val floatingWindow = FloatingWindow4(fragment.requireActivity())
                floatingWindow.setAdLoadListener(NewerVideoAdLoadListener())
                floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
                        // The CSJ reward also cancels the loading dialog; the KS, GDT and Baidu
                        // reward callbacks only set the flag.
                        override fun onCsjReward() {
                            LoadingDialog.cancel()
                            isRewarded.element = true
                        }

                        override fun onCsjAdClose() {
                            LoadingDialog.cancel()
                            if (isRewarded.element) {
                                if (OperationNewerDialog.dialog != null &&
                                    OperationNewerDialog.dialog!!.isShowing()
                                ) {
                                    OperationNewerDialog.dialog?.dismiss()
                                }
                                // The flag is stored before the skin is applied, so a failure
                                // inside applySkinIndex still skips the video next time.
                                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                                fragment.applySkinIndex(data)
                            } else {
                                ToastUtil.showToast("完整看完视频后即可领取！")
                            }
                        }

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

                        override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                            // Unlike the other networks, Sigmob can report false here; a null
                            // rewardInfo throws.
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

                        // On ad failure the skin is applied without a reward and without setting
                        // the flag, so the next tap tries the video again.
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

                        // Click and completion events are ignored; only show, reward, close and
                        // fail change state.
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
                floatingWindow.show()
        }
    }

    class MokuTaskCallback(taskList: Ref.ObjectRef<Any?>) : ApiDataCallBack<ClientSampleTaskDataList> {
        val taskList = taskList

        @Throws(MokuException::class)
        override fun success(code: Int, taskDataList: ClientSampleTaskDataList?) {
            // A null list throws; an empty list, or one with no cpa tasks, shows the "no task"
            // toast.
            if (taskDataList!!.list.isNotEmpty()) {
                // Only CPA tasks are offered
                taskList.element = taskDataList.list
                    .filter { taskData -> "cpa" == taskData.classify }
                if ((taskList.element as MutableList<ClientSampleTaskData>).isNotEmpty()) {
                    // Index in [0, size); a size of 3 gives 0, 1 or 2. The same index is used for
                    // the cpl check and the launch, so both refer to one task.
                    val randomIndex = Random.nextInt((taskList.element as MutableList<ClientSampleTaskData>).size)
                    val cpl = (taskList.element as MutableList<ClientSampleTaskData>)
                        .get(randomIndex).cpl
                    if (cpl) {
                        // CPL tasks open by taskDataId alone; other tasks also need their
                        // taskType.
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
                    ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
                }
            } else {
                ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
        }

        /**
         * A failed request shows the same toast as an empty result.
         */
        override fun error(code: Int, message: String?) {
            ToastUtil.showToast("暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
        }
    }

    class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
         override fun acquire() {
            EventDispatcher.getDefault().post(EventMessage<Any>(17001))
        }
    }

    class PreWithdrawTaskClick : OperationPreWithdrawTaskAwardDialog.OnClick {
         override fun refresh() {
            EventDispatcher.getDefault().post(EventMessage<Any>(17007))
        }
    }
}
