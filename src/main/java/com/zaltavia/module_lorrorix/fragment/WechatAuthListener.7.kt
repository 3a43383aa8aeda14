package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import shared.base.module.helper.CloseConfirmHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class WechatAuthListener(
    private val subscriber: UserInfoSubscriber,
    private val userId: Long,
    private val openId: String?
) : UMAuthListener {
    override fun onComplete(
        share_media: SHARE_MEDIA?,
        action: Int,
        data: Map<String, String>
    ) {
        val openid = data["openid"]
        val name = data["name"]
        val profile_image_url = data["profile_image_url"]
        val gender = data["gender"]
        // 1 for male, 2 for anything else
        val sex = if (gender == "男") 1 else 2
        val unionid = data["unionid"]
        val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, profile_image_url, sex, unionid))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .bindWxCode(sign, requestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<BindWechatCodeData>>>())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                    if (t.data.busData.reload) {
                        TokenManager.saveToken("")
                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                        subscriber.parent.fragment.requireActivity().finish()
                    } else {
                        subscriber.parent.fragment.viewModel.loadUserBaseInfo()
                        subscriber.parent.fragment.viewModel.loadLoginZb(
                            userId.toInt(), openId, CloseConfirmHelper.CloseConfirmListener.code,
                            profile_image_url ?: "",
                            YjDeviceUtils.getAndroidId(subscriber.parent.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(subscriber.parent.fragment.context),
                            MD5Coder.loginSign(
                                userId.toInt(),
                                CloseConfirmHelper.CloseConfirmListener.code,
                                CloseConfirmHelper.CloseConfirmListener.key
                            ), openid ?: ""
                        )
                    }
                }
            })
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }
}
