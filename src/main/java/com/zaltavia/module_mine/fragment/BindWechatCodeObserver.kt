/*
 * Reacts to the server reply for binding a WeChat account and is created by WechatAuthListener
 * once WeChat authorization completes. It reaches the fragment through that listener, its
 * UserBaseInfoObserver and ProfileClickListener. The avatar and openid come from the WeChat
 * result, and the user id and nickname come from the earlier profile request.
 */
package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils

class BindWechatCodeObserver constructor(private val authListener: ProfileClickListener.UserBaseInfoObserver.WechatAuthListener, private val avatar: String?, private val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    /**
     * 回调下一步
     * @param data T 数据对象
     */
    override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val fragment = authListener.observer.listener.fragment
        // When reload is set, the stored token is overwritten, the route is opened and the host
        // activity is finished, so no login call is made on this path.
        if (data.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            // Otherwise the profile is reloaded and login runs with the same argument order as the
            // already-bound branch in ProfileClickListener, but with the WeChat avatar and openid.
            fragment.getMineViewModel().loadUserBaseInfo()
            fragment.getMineViewModel().login(authListener.userId.toInt(), authListener.nickname, ZbConfigManager.getZbAppId(), avatar?:"", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(authListener.userId.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()), openid?:"")
        }
    }
}
