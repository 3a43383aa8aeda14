package com.zaltavia.module_lorrorix.fragment

import com.ut.device.UTDevice
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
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
import shared.base.module.helper.CloseConfirmHelper
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.util.device.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class WechatAuthListener(
    private val subscriber: UserInfoSubscriber,
    private val loginType: Long,
    private val openId: String,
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

        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                    if (t.data.busData.reload) {
                        TokenManager.saveToken("")
                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                        subscriber.fragment.requireActivity().finish()
                    } else {
                        subscriber.fragment.homeViewModel.loadUserBaseInfo()
                        subscriber.fragment.homeViewModel.loadLoginZb(
                            loginType.toInt(),
                            openId,
                            CloseConfirmHelper.getCloseCode(),
                            img ?: "",
                            YjDeviceUtils.getAndroidId(subscriber.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(subscriber.fragment.context),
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

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
}
