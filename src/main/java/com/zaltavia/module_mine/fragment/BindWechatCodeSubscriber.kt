/*
 * Handles the server's reply to a WeChat bind request. When the reply sets reload, the stored
 * token is cleared, the app routes to the LucencyActivity path and the host activity is finished.
 * Otherwise the user's base info is refreshed and a login is sent with values drawn from the
 * device, the config and the WeChat auth result.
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

internal class BindWechatCodeSubscriber(
    private val authListener: WechatAuthListener,
    private val imageUrl: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(resp: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        // The reload branch returns early, so no login is attempted after the token has been
        // cleared.
        if (resp.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            authListener.loginListener.observer.fragment.requireActivity().finish()
            return
        }

        // The user id, token and fragment all come back through authListener.loginListener, the
        // click listener that started the authorization.
        MineZbOnlyUserFragment.getMineViewModel(authListener.loginListener.observer.fragment).loadUserBaseInfo()
        // Login arguments in order: user id as Int, token, app id, avatar URL or an empty string,
        // Android id, OAID, UTDID, a sign from MD5Coder.loginSign over user id, app id and app
        // key, and the openid or an empty string.
        MineZbOnlyUserFragment.getMineViewModel(authListener.loginListener.observer.fragment)
            .login(
                authListener.loginListener.userId.toInt(),
                authListener.loginListener.token,
                ZbConfigManager.getZbAppId(),
                imageUrl ?: "",
                YjDeviceUtils.getAndroidId(authListener.loginListener.observer.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(authListener.loginListener.observer.fragment.context),
                MD5Coder.loginSign(
                    authListener.loginListener.userId.toInt(),
                    ZbConfigManager.getZbAppId(),
                    ZbConfigManager.getZbAppkey()
                ),
                openId ?: ""
            )
    }
}
