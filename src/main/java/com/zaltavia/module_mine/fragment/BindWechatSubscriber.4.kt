package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import shared.base.frame.core.http.BaseObserver
import shared.base.frame.core.util.RouteNavigator
import shared.base.module.helper.CloseConfirmHelper
import shared.base.social.device.YjDeviceUtils

/**
 * Handles the WeChat bind response; the fragment is reached through the listener chain and must
 * still be set.
 */
class BindWechatSubscriber(
    val listener: WechatAuthListener,
    private val headImage: String?,
    private val openid: String?
) :
    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val fragment = listener.subscriber.clickListener.fragment!!
        // reload clears the saved token, opens the re-login route and finishes the current
        // activity.
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            // 重新登录
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            // Otherwise user info is reloaded and login runs again with the same device ids and
            // signature; a null headImage or openid is sent as an empty string.
            SkinHomePage11_2Fragment.getViewModel(fragment).loadUserBaseInfo()
            // 刷新TOKEN
            SkinHomePage11_2Fragment.getViewModel(fragment).login(
                listener.userId.toInt(), listener.nickname, CloseConfirmHelper.getAppId(),
                headImage ?: "", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(fragment.context),
                MD5Coder.loginSign(
                    listener.userId.toInt(),
                    CloseConfirmHelper.getAppId(),
                    CloseConfirmHelper.getAppKey()
                ),
                openid ?: ""
            )
        }
    }

}
