/*
 * Handles the server reply to a WeChat bind request. When busData.reload is set, it clears the
 * saved token, routes to LucencyActivity and finishes the fragment's activity. Otherwise it
 * reloads the user's base info and logs in again through the fragment's view model, using device
 * identifiers and a login signature. The fragment is reached through the owner chain
 * getOwner().observer.listener on the auth listener.
 */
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
import app.common.util.device.YjDeviceUtils
import com.zaltavia.module_mine.fragment.SkinHomePage11_1Fragment.FloatWndClickListener.UserInfoObserver.PublishNoticeCompleteListener.WechatAuthListener as WechatAltAuthListener

/**
 * headImage and openId may be null; each is sent to login as an empty string in that case.
 */
class WechatBindAltResultObserver(
    private val authListener: WechatAltAuthListener,
    private val headImage: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(respDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val data = respDTO.data
        // The token is cleared first, then navigation and the activity finish follow, and return
        // ends onNext there.
        if (data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            authListener.getOwner().observer.listener.fragment.requireActivity().finish()
            return
        } else {
            // loadUserBaseInfo is started before login, and both calls go to the view model
            // obtained for the same fragment.
            SkinHomePage11_1Fragment.getMineViewModel(authListener.getOwner().observer.listener.fragment).loadUserBaseInfo()
            // The login arguments are built from the owner's id and nickname, the channel, the
            // image, the Android ID, the OAID and the UTDID. The owner id goes through toInt both
            // here and in loginSign, so the signed id matches the one sent.
            SkinHomePage11_1Fragment.getMineViewModel(authListener.getOwner().observer.listener.fragment)
                .login(
                    authListener.getOwner().id.toInt(),
                    authListener.getOwner().nickname,
                    ZbConfigManager.getZbChannel(),
                    headImage ?: "",
                    YjDeviceUtils.getAndroidId(authListener.getOwner().observer.listener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(authListener.getOwner().observer.listener.fragment.context),
                    MD5Coder.loginSign(
                        authListener.getOwner().id.toInt(),
                        ZbConfigManager.getZbChannel(),
                        ZbConfigManager.getZbOid()
                    ), openId ?: ""
                )
        }
    }
}
