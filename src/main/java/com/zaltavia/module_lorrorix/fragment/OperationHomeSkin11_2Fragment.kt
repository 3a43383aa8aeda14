package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import app.task.api.ZbSdk
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import ad.duoyou.ZbConfigManager
import app.core.lib.base.event.EventMessage
import app.core.lib.base.util.ActivityManager
import app.core.lib.base.util.RouteNavigator
import app.core.lib.base.rx.BaseObserver
import app.core.tools.json.JsonUtils
import app.core.share.ShareHelper
import app.core.share.device.YjDeviceUtils
import n.a.a.c
import okhttp3.MediaType
import okhttp3.RequestBody
import kotlin.jvm.internal.Ref

class OperationHomeSkin11_2Fragment : BaseAttachFragment() {

    private object TokenCallback : ZbSdk.StringResultCallback {
        override fun onStringResult(token: String?) {
            Log.e("cj", token!!)
            TokenManager.saveZBToken(token)
            // Navigation item 85 present: close the activity and notify, otherwise open the search page
            var isJumpActivity = false
            JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java).forEach {
                if (it.master_id == 85) {
                    isJumpActivity = true
                }
            }
            if (isJumpActivity) {
                ActivityManager.getInstance().finishAllActivity()
                c.f().q(EventMessage<Any>(6014))
            } else {
                RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
            }
        }
    }

    private inner class UserInfoFlow {

        private inner class UserInfoSubscriber : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

            private inner class PublishNoticeCompleteCallback(
                    private val busData: UserBaseInfoRsp.BusData,
                    private val taskId: Long,
                    private val extra: String,
                    private val avatarUrl: String,
                    private val openId: String): PublishNoticeDialog.CompleteListener{

                private inner class NestedWechatAuthListener : UMAuthListener {
                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                    }

                    override fun onComplete(
                        p0: SHARE_MEDIA?,
                        p1: Int,
                        data: MutableMap<String, String>
                    ) {
                        val reqDTO = BindWechatCodeReq(
                            data.get("openid"), data.get("name"), data.get("profile_image_url"),
                            if (data.get("gender") == "男") 1 else 2, data.get("unionid")
                        )
                        val paramsString = RetrofitManager.getInstance().getParams(reqDTO)
                        val mediaType = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsString)
                        val sign = MD5Coder.encode(paramsString + paramsString.length)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                            .bindWxCode(sign, mediaType)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(BindWechatRetrySubscriber(data.get("profile_image_url"), data.get("openid")))
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                    }
                    override fun onStart(p0: SHARE_MEDIA?) {

                    }
                }

                private inner class BindWechatRetrySubscriber(
                    private val avatarUrl: String?,
                    private val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        if (t.data.busData.reload){
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            requireActivity().finish()
                        }else{
                            getViewModel().loadUserBaseInfo()
                            getViewModel().loadLoginZb(taskId.toInt(), extra, ZbConfigManager.count(), avatarUrl?:"", YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(taskId.toInt(), ZbConfigManager.count(), ZbConfigManager.key()), openId?:"")
                        }

                    }

                }

                override fun complete() {
                    if (busData.union_id.isEmpty()) {
                        ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, NestedWechatAuthListener())
                    } else {
                        getViewModel().loadLoginZb(taskId.toInt(), extra, ZbConfigManager.count(), avatarUrl, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(taskId.toInt(), ZbConfigManager.count(), ZbConfigManager.key()), openId)
                    }
                }
            }

            private inner class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }

            private inner class WechatAuthListener(
                private val taskId: Long,
                private val extra: String) : UMAuthListener {

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                override fun onComplete(
                    p0: SHARE_MEDIA?,
                    p1: Int,
                    data: MutableMap<String, String>
                ) {

                    val reqDTO = BindWechatCodeReq(
                        data.get("openid"), data.get("name"), data.get("profile_image_url"),
                        if (data.get("gender") == "男") 1 else 2, data.get("unionid")
                    )
                    val paramsString = RetrofitManager.getInstance().getParams(reqDTO)
                    val mediaType = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsString)
                    val sign = MD5Coder.encode(paramsString + paramsString.length)
                    RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                        .bindWxCode(sign, mediaType)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(BindWechatSubscriber(data.get("profile_image_url"), data.get("openid")))

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }

                override fun onStart(p0: SHARE_MEDIA?) {

                }

                private inner class BindWechatSubscriber(
                    private val avatarUrl: String?,
                    private val openId: String?
                ) :
                    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        if (t.data.busData.reload){
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            requireActivity().finish()
                        }else{
                            getViewModel().loadUserBaseInfo()
                            getViewModel().loadLoginZb(taskId.toInt(), extra, ZbConfigManager.count(), avatarUrl?:"", YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(taskId.toInt(), ZbConfigManager.count(), ZbConfigManager.key()), openId?:"")
                        }
                    }

                }
            }

        }
    }

    private class SampleTaskCallback(private val cpaTasks: Ref.ObjectRef<List<ClientSampleTaskData>?>): ApiDataCallBack<ClientSampleTaskDataList>{
        override fun success(requestId: Int, cpTasks: ClientSampleTaskDataList) {
            if (cpTasks.list.isNotEmpty()) {
                val cpTasksData =
                    cpTasks.list.filter { it.classify == "cpa" }
                cpaTasks.element = cpTasksData
                cpaTasks.element?.let {
                    if (it.isNotEmpty()) {
                        val i = it.indices.random()
                        if (it[i].cpl) {
                            MokuHelper.startMokuCPLDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                it[i].taskDataId.toInt(),
                                null
                            )
                        } else {
                            MokuHelper.startMokuDetailActivity(
                                ActivityManager.getInstance().currentActivity(),
                                it[i].taskType.toInt(),
                                it[i].taskDataId.toInt()
                            )
                        }
                    } else {
                        ToastUtil.showToast(
                            "暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                                "rw_w"
                            )}"
                        )
                    }
                }
            } else {
                ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
            }
        }

        override fun error(requestId: Int, msg: String?) {
            ToastUtil.showToast("暂时无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
        }

    }
}
