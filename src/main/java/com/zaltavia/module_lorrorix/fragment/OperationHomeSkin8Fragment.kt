package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.base.common.event.EventMessage
import app.core.base.common.net.BaseObserver
import app.report.ReportManager
import app.core.base.common.util.ActivityManager
import app.core.base.common.util.RouteNavigator
import app.core.module.ad.AdLoader
import app.core.module.json.JsonUtils
import app.task.api.ZbSdk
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
import kotlin.jvm.internal.Ref
import n.a.a.c
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationHomeSkin8Fragment : Fragment() {

    companion object{
        private val ZbLoginObserver = Observer<LoginZbData> {
            TokenManager.saveZBToken(it.token)
            TokenManager.saveZBUserID(it.info.id)
            RouteNavigator.navigate("/moduleInvitation/ZbPublishActivity","http://tasks.example/publish?a=1")
        }

        private val ZbTokenCallback = ZbSdk.StringResultCallback {
            TokenManager.saveZBToken(it!!)
            var classified = false
            val navigationData = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            navigationData.forEach {
                if (it.master_id == 85){
                    classified = true
                }
            }
            if (classified) {
                ActivityManager.getInstance().clearAll()
                c.f().q(EventMessage<Any>(6014))
            }else{
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }
    }

    inner class DoubleCardAwardClickListener:OperationDoubleCardAwardDialog3.OnClick{
        override fun acquire() {
            c.f().q(EventMessage<Any>(17001))
        }
    }

    inner class NewerRewardClickListener(val data:YwCashSkinIndexData):OperationNewerDialog.OnClick{
        override fun acquire() {
            val rewarded = SPUtils.getInstance().get("key_operation_skin_newer_video", false) as Boolean
            if (rewarded){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                onSkinIndexUpdated(data)
                return
            }
            val rewarded1 = Ref.BooleanRef()
            rewarded1.element = false
            LoadingDialog.show(requireContext())
            AdLoader(requireActivity()).apply {
                setAdLoadListener(VideoAdLoadListener())
                setRewardVideoListener(RewardVideoAdListener(this@NewerRewardClickListener,rewarded1))
                load()
            }
        }
    }

    inner class RewardVideoAdListener(private val click: NewerRewardClickListener, private val rewarded: Ref.BooleanRef):AdLoader.RewardVideoListener{
        override fun onCsjShow() {
            LoadingDialog.cancel()
        }
        override fun onCsjReward() {
            LoadingDialog.cancel()
            rewarded.element = true
        }
        override fun onCsjVideoComplete() {
            LoadingDialog.cancel()
        }
        override fun onCsjVideoClick() {

        }
        override fun onCsjAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                onSkinIndexUpdated(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onGdtShow() {
            LoadingDialog.cancel()
        }
        override fun onGdtReward() {
            rewarded.element = true
        }
        override fun onGdtVideoComplete() {

        }
        override fun onGdtVideoClick() {

        }
        override fun onGdtAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                onSkinIndexUpdated(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onBaiduShow() {
            LoadingDialog.cancel()
        }
        override fun onBaiduReward() {
            rewarded.element = true
        }
        override fun onBaiduVideoComplete() {

        }
        override fun onBaiduVideoClick() {

        }
        override fun onBaiduAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                onSkinIndexUpdated(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onSigmobShow() {
            LoadingDialog.cancel()
        }

        override fun onSigmobReward(info: WindRewardInfo?) {
            rewarded.element = (info?.isReward)!!
        }

        override fun onSigmobClick() {

        }

        override fun onSigmobComplete() {

        }

        override fun onSigmobClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                onSkinIndexUpdated(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onKsShow() {
            LoadingDialog.cancel()
        }

        override fun onKsReward() {
            rewarded.element = true
        }

        override fun onKsVideoComplete() {

        }

        override fun onKsVideoClick() {

        }

        override fun onKsAdClose() {
            LoadingDialog.cancel()
            if (rewarded.element){
                if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
                SPUtils.getInstance().put("key_operation_skin_newer_video", true)
                onSkinIndexUpdated(click.data)
            }else{
                ToastUtil.showToast("完整看完视频后即可领取！")
            }
        }

        override fun onFail() {
            LoadingDialog.cancel()
            if (OperationNewerDialog.dialog?.isShowing == true)OperationNewerDialog.dialog?.dismiss()
            onSkinIndexUpdated(click.data)
        }

    }

    class VideoAdLoadListener:AdLoader.AdLoadListener{
        override fun onLoad(pid: String?) {
            ReportManager.reportAdRequest(pid!!, 1)
        }

    }

    class FragmentRewardAdLoadListener:AdLoader.AdLoadListener{
        override fun onLoad(pid: String?) {
            ReportManager.reportAdRequest(pid!!, 1)
        }
    }

    class DialogAdLoadListener:DialogNativeExpressManager.AdLoadCallback{
        override fun onLoad(pid: String?) {
        }
    }

    class NativeExpressAdCallback:DialogNativeExpressManager.ExpressAdCallback{
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {

        }

        override fun onGdtSuccess() {

        }

        override fun fail() {

        }

    }

    class RewardAdLoadListener:AdLoader.AdLoadListener{
        override fun onLoad(pid: String?) {
            ReportManager.reportAdRequest(pid!!, 1)
        }
    }

    class WelfareAwardRequester: BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // The request token is derived from two rounds of SHA-256 over the server token
            var token =  MD5Coder.getSHA256StrJava(t.data.busData.token)
            token = MD5Coder.getSHA256StrJava(token.substring(10,40))
            token = token.substring(10,50)

            val param:String = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6","1","",token,0,0))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
            val sign = MD5Coder.encode(param+param.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getWelfareAdAward(sign,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WelfareResultSubscriber())
        }
        class WelfareResultSubscriber:BaseObserver<RespDTO<WelfareResultInfoData>>(){
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                when(t.data.busData.coin_status){
                    -1->ToastUtil.showToast("未配置")
                    -3->ToastUtil.showToast("今日已抢完，请明日再来")
                }
            }
        }
    }

    class ClassifiedTaskCallback(private val cpaTasks:Ref.ObjectRef<List<ClientSampleTaskData>?>):ApiDataCallBack<ClientSampleTaskDataList> {
        @Throws(MokuException::class)
        override fun success(code: Int, data: ClientSampleTaskDataList) {
            if (data.list.isEmpty()){
                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                return
            }
            cpaTasks.element = data.list.filter { it.classify == "cpa" }
            cpaTasks.element?.let { list1 ->
                if (list1.isEmpty()){
                    ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                    return
                }
                val rand = (list1.indices).random()
                if (list1[rand].cpl){
                    MokuHelper.startMokuCPLDetailActivity(ActivityManager.getInstance().currentActivity(), list1[rand].taskDataId, null)
                }else{
                    MokuHelper.startMokuDetailActivity(ActivityManager.getInstance().currentActivity(), list1[rand].taskType, list1[rand].taskDataId)
                }
            }
        }

        override fun error(code: Int, message: String?) {
            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
        }

    }

}
