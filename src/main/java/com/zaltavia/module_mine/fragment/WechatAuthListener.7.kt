package com.zaltavia.module_mine.fragment

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager

/**
 * Sends the WeChat profile to the bind endpoint; WechatBindObserver then either forces a relogin
 * or continues the login.
 */
class WechatAuthListener(val observer: UserInfoObserver, val userId: Long, val nickname: String?) : UMAuthListener {
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: Map<String, String>) {
        val openid = map["openid"]
        // This shadows the constructor's nickname: the bind request sends the WeChat name, while
        // the later login uses the constructor value.
        val nickname = map["name"]
        val avatar = map["profile_image_url"]
        // Any value other than "男", including a missing one, maps to 2.
        val gender = if (map["gender"] == "男") 1 else 2
        val unionid = map["unionid"]

        val param_json = RetrofitManager.getInstance()
            .getParams(BindWechatCodeReq(openid, nickname, avatar, gender, unionid))

        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param_json)
        // The MD5 input is the JSON followed by its length; for example "{}" is signed as "{}2".
        val sign = MD5Coder.encode(param_json + param_json.length)
        RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java).bindWxCode(sign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(WechatBindObserver(this, avatar, openid))
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    /**
     * Holds the auth listener to reach the fragment, the user id and the nickname for login.
     */
    class WechatBindObserver(val authListener: WechatAuthListener, val headImgUrl: String?, val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(rspData: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            // Clears the stored token, routes to LucencyActivity and finishes the host activity, so
            // the user starts a fresh session.
            if (rspData.data.busData.reload) { // 需要重新登录
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                authListener.observer.fragment.requireActivity().finish()
            } else {
                // User info is refreshed, then login runs with the WeChat avatar and openid; null
                // values are sent as empty strings.
                authListener.observer.fragment.mModel.loadUserBaseInfo()
                authListener.observer.fragment.mModel.login(
                    authListener.userId.toInt(), authListener.nickname, ZbConfigManager.getZbAppId(), headImgUrl
                        ?: "", YjDeviceUtils.getAndroidId(
                        authListener.observer.fragment.context
                    ), DeviceIdUtils.getOaid(), UTDevice.getUtdid(authListener.observer.fragment.context), MD5Coder.loginSign(
                        authListener.userId.toInt()
                        , ZbConfigManager.getZbAppId()
                        , ZbConfigManager.getZbAppkey()
                    ), openId ?: ""
                )
            }
        }

    }
}
