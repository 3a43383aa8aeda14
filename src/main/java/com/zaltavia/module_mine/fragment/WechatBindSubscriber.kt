/*
 * Handles the server's reply to a WeChat bind. When the reply asks for a reload, the stored token
 * is emptied, the LucencyActivity route opens and the fragment's activity finishes. Otherwise the
 * fragment's view model reloads user base info and logs in with the bind data and several device
 * identifiers. The fragment is always reached through the auth listener's userInfoObserver and its
 * floatListener.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.device.util.DeviceInfoUtils
import com.ut.device.UTDevice

class WechatBindSubscriber(
    private val authListener: WechatAuthListener,
    private val imageUrl : String?,
    private val openId :String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (t.data.busData.reload) {
            //需要重新登录
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // by the time the reply arrives.
            authListener.userInfoObserver.floatListener.fragment.requireActivity().finish()
        } else {
            MainMarket2FragmentNew.getViewModel(authListener.userInfoObserver.floatListener.fragment).loadUserBaseInfo()
            // userId is narrowed with Long.toInt, which keeps the low 32 bits, for both the login
            // call and its loginSign; a null image url or open id is sent as an empty string.
            MainMarket2FragmentNew.getViewModel(authListener.userInfoObserver.floatListener.fragment).login(
                authListener.userId.toInt(),
                authListener.extra,
                ZbConfigManager.listener.type(),
                imageUrl?:"",
                DeviceInfoUtils.getAndroidId(authListener.userInfoObserver.floatListener.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(authListener.userInfoObserver.floatListener.fragment.context),
                MD5Coder.loginSign(
                    authListener.userId.toInt(),
                    ZbConfigManager.listener.type(),
                    ZbConfigManager.listener.key()
                ), openId?:""
            )
        }
    }
}
