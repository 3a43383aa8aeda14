package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import lib.common.base.core.observer.BaseObserver
import lib.common.base.core.router.RouteNavigator
import lib.common.share.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager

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
