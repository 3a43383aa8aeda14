package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager
import com.zaltavia.sdk.device.YjDeviceUtils

class WechatBindObserver(
    val authListener: WechatAuthListener,
    val headImgUrl: String?,
    val openId: String?,
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        // When reload is true, the saved token is cleared and the hosting activity finishes after
        // routing away. Otherwise, base info is refreshed and login runs.
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            authListener.userInfoObserver.fragment.requireActivity().finish()
        } else {
            MineFragment.getViewModel(authListener.userInfoObserver.fragment).loadUserBaseInfo()
            // A null avatar or openid is sent as an empty string. The Long id goes through toInt,
            // which keeps only the low 32 bits, in both the login and its sign.
            MineFragment.getViewModel(authListener.userInfoObserver.fragment).login(authListener.id.toInt(), authListener.nickname, ZbConfigManager.getZbAppId(), headImgUrl ?: "", YjDeviceUtils.getAndroidId(authListener.userInfoObserver.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(authListener.userInfoObserver.fragment.context), MD5Coder.loginSign(authListener.id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()),openId ?: "")
        }
    }
}
