package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.common.ad.AdLoader
import app.core.common.util.JsonUtils
import app.core.frame.base.event.EventMessage
import app.core.frame.base.net.BaseObserver
import app.report.ReportManager
import app.core.frame.base.util.ActivityManager
import app.core.frame.base.util.RouteNavigator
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

/**
 * The nested classes that are not inner hold no reference to this fragment. Only NewerDialogClick
 * is inner, because it needs requireContext(), requireActivity() and receiveNewerAward().
 */
class OperationHomeSkin11_1Fragment : Fragment() {

    class ZbLoginObserver : Observer<LoginZbData> {
        override fun onChanged(data: LoginZbData) {
            // The token and user id are stored before navigating, so the opened page can read them
            // on start.
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
        }
    }

    class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // The award request is signed with a value derived from the skin token by two SHA-256 rounds
            val string1 = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
            // string1 is 30 characters, and string2 is characters 10 to 49 of its hash, 40
            // characters. A hash string shorter than 50 characters would make substring throw.
            val string2 = MD5Coder.getSHA256StrJava(string1).substring(10, 50)
            val content = RetrofitManager.getInstance()
                .getParams(WelfareNewAwardReq("6", "1", "", string2, 0, 0))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
            // The sign is MD5 of the body text with its length appended as decimal; a 42-character
            // body is hashed as body + "42". It covers the exact string sent in the body, so both
            // must come from the same content.
            val sign = MD5Coder.encode(content + content.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(sign, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAwardObserver())
        }
    }

    class WelfareAwardObserver : BaseObserver<RespDTO<WelfareResultInfoData>>() {
        override fun onNext(t: RespDTO<WelfareResultInfoData>) {
            // Only -3 and -1 produce feedback; every other status is silent.
            when (t.data.busData.coin_status) {
                -3 -> ToastUtil.showToast("\u4eca\u65e5\u5df2\u62a2\u5b8c\uff0c\u8bf7\u660e\u65e5\u518d\u6765")
                -1 -> ToastUtil.showToast("\u672a\u914d\u7f6e")
            }
        }
    }

    class ZbTokenCallback : ZbSdk.OnTokenListener {
        override fun onToken(token: String?) {
            TokenManager.saveZBToken(token!!)
            val list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            var hasSearchTogether = false
            // The whole list is scanned, and any item with master_id 85 sets the flag. An empty
            // navigation config falls through to direct navigation.
            for (item in list) {
                if (item.master_id == 85) {
                    hasSearchTogether = true
                }
            }
            if (hasSearchTogether) {
                // All activities are finished before event 6014 is posted.
                ActivityManager.getInstance().finishAllActivity()
                EventBus.getDefault().post(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }
    }

    inner class NewerDialogClick(private val data: YwCashSkinIndexData) : OperationNewerDialog.OnClick {
        override fun acquire() {
            // The flag is written only after a rewarded close. Once it is set, later taps grant
            // the award without a video.
            if (SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean) {
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                receiveNewerAward(data)
            } else {
                // The loading dialog is cancelled by the show, reward, complete, close or fail
                // callbacks of whichever network serves the ad.
                LoadingDialog.show(requireContext())
                val adLoader = AdLoader(requireActivity())
                adLoader.setOnLoadListener(TaskAdLoadCallback())
                adLoader.setRewardVideoListener(NewerVideoListener())
                adLoader.loadRewardVideo()
            }
        }

        inner class NewerVideoListener : AdLoader.RewardVideoListener {
            /**
             * Each acquire() creates a new listener, so the reward state never carries over
             * between attempts. A close without a prior reward callback only shows a toast.
             */
            private var rewarded = false

            override fun onBaiduAdClose() {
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

            override fun onCsjReward() {
                // This network's reward callback also cancels the loading dialog; the other
                // networks do that on show or close.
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
             * A failed ad still grants the award but leaves the flag unset, so the next tap tries
             * the video again.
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

            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // Sigmob reports the outcome itself, so a reward callback can leave this false.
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

    class MokuTaskCallback : ApiDataCallBack<ClientSampleTaskDataList> {
        /**
         * The list is replaced on every success callback.
         */
        private var mgList: List<ClientSampleTaskData>? = null

        @Throws(MokuException::class)
        override fun success(code: Int, taskDataList: ClientSampleTaskDataList) {
            val list = taskDataList.list
            if (list.isNotEmpty()) {
                // Only tasks classified "cpa" are offered.
                mgList = list.filter { it.classify == "cpa" }
                if (mgList!!.isNotEmpty()) {
                    // One index is picked uniformly from the filtered list, which is non-empty
                    // here.
                    val num = mgList!!.indices.random()
                    // cpl tasks open the CPL detail page with only the task data id; others also
                    // pass taskType.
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
                    // The same toast covers an empty list, a list with no "cpa" task, and error().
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

    class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            // Event 17001 is the only effect; the receiver does the work.
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    class PreWithdrawAwardClick : OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {
            // Event 17007 is the only effect.
            EventBus.getDefault().post(EventMessage<Any>(17007))
        }
    }

    private class TaskAdLoadCallback : AdLoader.AdLoadListener {
        override fun onLoad(adId: String?) {
            // Every load is reported with 1 as the second argument.
            ReportManager.reportAdRequest(adId!!, 1)
        }
    }

}
