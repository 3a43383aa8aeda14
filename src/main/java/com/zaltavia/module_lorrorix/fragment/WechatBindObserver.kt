/*
 * Handles the bind-WeChat response for the UserBaseInfoSubscriber flow. If the server sets reload,
 * it clears the saved token, routes to LucencyActivity and finishes the host activity. Otherwise
 * it asks the home view model to reload user info and then to log in with the user id, source, app
 * id, icon, device ids, a login sign and the open id.
 */
package com.zaltavia.module_lorrorix.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.util.device.YjDeviceUtils

class WechatBindObserver(private val listener: UserBaseInfoSubscriber.WechatAuthListener, private val icon: String?, private val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        // With reload set, nothing from the else branch runs; the activity holding the fragment is
        // finished right after routing.
        if (dto.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            listener.subscriber.parent.fragment.requireActivity().finish()
        } else {
            OperationHomeSkin2Fragment.getHomeViewModel(listener.subscriber.parent.fragment).loadUserBaseInfo()
            // userId.toInt() feeds both the login and its sign, which is computed from the app id
            // and key; a null icon or openId is sent as an empty string.
            OperationHomeSkin2Fragment.getHomeViewModel(listener.subscriber.parent.fragment).loadLoginZb(listener.userId.toInt(), listener.source, ZbConfigManager.getAppId(), icon.orEmpty(), YjDeviceUtils.getAndroidId(listener.subscriber.parent.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(listener.subscriber.parent.fragment.context), MD5Coder.loginSign(listener.userId.toInt(), ZbConfigManager.getAppId(), ZbConfigManager.getAppKey()), openId.orEmpty())
        }
    }

}
