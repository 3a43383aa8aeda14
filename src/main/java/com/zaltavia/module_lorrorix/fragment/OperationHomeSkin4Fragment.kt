package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import androidx.lifecycle.Observer
import app.common.frame.base.event.EventMessage
import app.common.frame.base.nav.ActivityManager
import app.common.frame.base.nav.RouteNavigator
import app.common.frame.base.net.BaseObserver
import app.report.ReportManager
import app.common.lib.ad.AdLoader
import app.common.lib.util.JsonUtils
import app.task.api.ZbSdk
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
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref
import n.a.a.c
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin4Fragment {

    /**
     * 新人弹窗领取：未看过视频时先播放激励视频
     */
    class NewerDialogClickListener(val fragment: OperationHomeSkin4Fragment, val data: YwCashSkinIndexData) :
        OperationNewerDialog.OnClick {
        override fun acquire() {
            val hasVideo = SPUtils.getInstance().get("key_operation_skin_newer_video", false)
            if (hasVideo) {
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                fragment.onSkinIndexLoaded(data)
            } else {
                val rewarded = Ref.BooleanRef()
                rewarded.element = false

                /* 展示加载框 */
                LoadingDialog.show(fragment.requireContext())
                /* 展示激励视频广告 */
                AdLoader(fragment.requireActivity()).apply {
                    setAdLoadListener(NewerVideoAdLoadListener())
                    setRewardVideoListener(NewerVideoAdCallback(this@NewerDialogClickListener, rewarded))
                }.loadRewardVideo()
            }
        }

        /**
         * 视频加载成功
         */
        class NewerVideoAdLoadListener : AdLoader.AdLoadListener {
            override fun onLoad(slotId: String?) {
                ReportManager.reportAdRequest(slotId!!, 1)
            }
        }

        class NewerVideoAdCallback(
            private val parent: NewerDialogClickListener,
            private val rewarded: Ref.BooleanRef
        ) : AdLoader.RewardVideoListener {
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

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.onSkinIndexLoaded(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.onSkinIndexLoaded(parent.data)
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
                    parent.fragment.onSkinIndexLoaded(parent.data)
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
                    parent.fragment.onSkinIndexLoaded(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (rewarded.element) {
                    if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                    parent.fragment.onSkinIndexLoaded(parent.data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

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
            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog != null && OperationNewerDialog.dialog!!.isShowing) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                parent.fragment.onSkinIndexLoaded(parent.data)
            }

            override fun onBaiduReward() {
                rewarded.element = true
            }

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

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                rewarded.element = windRewardInfo?.isReward!!
            }
        }
    }

    /**
     * 视频加载成功
     */
    class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(slotId: String?) {
            ReportManager.reportAdRequest(slotId!!, 1)
        }
    }


    /**
     * 预提现任务奖励弹窗的刷新回调
     */
    class PreWithdrawTaskClickListener() : OperationPreWithdrawTaskAwardDialog.OnClick {
        override fun refresh() {
            c.f().q(EventMessage<Any>(17007))
        }

    }

    /**
     * 领取双加卡
     */
    class DoubleCardAwardClickListener() : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
            c.f().q(EventMessage<Any>(17001))
        }
    }


    /**
     * 登录成功后保存令牌并打开发布页
     */
    class ZbLoginObserver : Observer<LoginZbData> {
        override fun onChanged(data: LoginZbData) {
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://publish.example/publish?a=1")
        }

        companion object {
            val instance = ZbLoginObserver()
        }
    }




    class SkinAdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(slotId: String?) {
            ReportManager.reportAdRequest(slotId!!, 1)
        }
    }


    /**
     * 随机打开一个 cpa 任务
     */
    class CpaTaskCallback(val mgList: Ref.ObjectRef<List<ClientSampleTaskData>>) : ApiDataCallBack<ClientSampleTaskDataList> {
        override fun success(code: Int, data: ClientSampleTaskDataList) {
            val l = data.list
            if (l.isNotEmpty()) {
                mgList.element = l.filter { it.classify == "cpa" }
                if (mgList.element!!.isNotEmpty()) {
                    val index = mgList.element!!.indices.random()
                    if (mgList.element!![index].cpl) {
                        MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), mgList.element!![index].taskDataId, null)
                    } else {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager.getInstance().currentActivity(),
                            mgList.element!![index].taskType, mgList.element!![index].taskDataId
                        )
                    }
                } else {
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
        override fun onStringResult(result: String?) {
            Log.e("cj", "login token received")
            TokenManager.saveZBToken(result!!)
            val list = JsonUtils.parseList(
                ConfigManager.config_navigation,
                NavigationData.Item::class.java
            )
            var boo = false
            for (data in list) {
                if (data.master_id == 85) {
                    boo = true
                }
            }
            if (boo) {
                ActivityManager.getInstance().finishActivity()
                c.f().q(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }

        companion object {
            val instance = LoginTokenCallback()
        }
    }


    /**
     * 用皮肤令牌签名后领取福利奖励
     */
    class SkinTokenAwardSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            val sb1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
            val sb12 = sb1.substring(10, 40)
            val sb2 = MD5Coder.getSHA256StrJava(sb12)
            val sb22 = sb2.substring(10, 50)
            val publishData = WelfareNewAwardReq("6", "1", "", sb22, 0, 0)
            val paramStr = RetrofitManager.getInstance().getParams(publishData)

            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramStr)
            val sign = MD5Coder.encode(paramStr + paramStr.length)

            RetrofitManager
                .getInstance()
                .getmRetrofit()
                .g(CommonService::class.java)
                .getWelfareAdAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareAwardSubscriber())
        }

        class WelfareAwardSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                when (t.data.busData.coin_status) {
                    -3 -> ToastUtil.showToast("今日已抢完，请明日再来")
                    -1 -> ToastUtil.showToast("未配置")
                }
            }
        }
    }

}
