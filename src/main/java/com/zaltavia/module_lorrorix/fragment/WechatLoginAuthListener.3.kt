package com.zaltavia.module_lorrorix.fragment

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
import com.ut.device.UTDevice
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.util.device.YjDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class WechatLoginAuthListener(userInfoCallback: UserInfoCallback, userId: Long, extra: String) :
        UMAuthListener {
    var userInfoCallback: UserInfoCallback
    var userId: Long
    var extra: String
    override fun onStart(share_media: SHARE_MEDIA?) {}
    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>) {
        val openid = map["openid"]
        val name = map["name"]
        val avatarurl = map["profile_image_url"]
        val gender = if (map["gender"] == "男") 1 else 2
        var unionid = map["unionid"]
        var bindWechatCodeReq = BindWechatCodeReq(openid, name, avatarurl, gender, unionid)
        var params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
        var body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType), params
        )
        // Request signature: MD5 of the JSON body followed by its length
        var sing = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).bindWxCode(sing, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        var fragment = userInfoCallback.fragment
                        var bindWechatCodeData = respDTO.data
                        if (bindWechatCodeData.busData.reload == true) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            fragment.requireActivity().finish()
                        } else {
                            OperationHomeSkin8Fragment.getViewModel(fragment).loadUserBaseInfo()
                            OperationHomeSkin8Fragment.getViewModel(fragment).loadLoginZb(userId.toInt(), extra, ZbConfigManager.getAppId(), avatarurl ?: "", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(userId.toInt(), ZbConfigManager.getAppId(), ZbConfigManager.getAppKey()), openid ?: "")
                        }
                    }
                })
    }

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}
    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}

    init {
        this.userInfoCallback = userInfoCallback
        this.userId = userId
        this.extra = extra
    }
}
