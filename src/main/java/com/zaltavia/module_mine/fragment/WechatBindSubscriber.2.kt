package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import lib.core.frame.base.net.BaseObserver
import lib.core.frame.base.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import lib.core.share.utils.YjDeviceUtils

/**
 * Handles the WeChat bind reply. headImgUrl and openId come from the auth result and may be null,
 * in which case they are sent as empty strings.
 */
class WechatBindSubscriber(private val authListener: WechatAuthListener,private val headImgUrl: String?, private val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val fragment = authListener.loginClick.observer.fragment
        // When reload is set, the token is cleared, LucencyActivity is opened and the current
        // activity finishes. No login follows.
        if(t.data.busData.reload){
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        }else{
            // Otherwise it refreshes user info and logs in with the WeChat data. The Long id is
            // narrowed with toInt() in both the call and the sign, and the !! throws if the view
            // model is null.
            fragment.mineViewModel()!!.loadUserBaseInfo()
            fragment.mineViewModel()!!.login(
                authListener.loginClick.id.toInt(),
                authListener.loginClick.nickname,
                ZbConfigManager.zbType,
                headImgUrl?:"",
                YjDeviceUtils.getAndroidId(fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(fragment.context),
                MD5Coder.loginSign(authListener.loginClick.id.toInt(),ZbConfigManager.zbType, ZbConfigManager.getZbAppkey()),
                openId?:""
            )
        }

    }
}
