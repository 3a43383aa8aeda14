/*
 * Handles the server reply to the account-binding request that WechatAuthListener sends. When the
 * reply's reload flag is set, it clears the saved token, routes to another screen and finishes the
 * host activity. Otherwise it asks the fragment's view model to reload user info and then log in
 * with identifiers taken from the listener, the device and ZbConfigManager.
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

class BindWechatObserver(
    private val listener: WechatAuthListener,
    private val avatar: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {

        if (t.data.busData.reload) {

            // The stored token is overwritten with an empty string before navigation starts.
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")

            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the reply arrives.
            listener.fragment.requireActivity().finish()

        } else {
            SkinHomePage3Fragment.getViewModel(listener.fragment).loadUserBaseInfo()

            // userId is narrowed from Long to Int for both the login call and the sign, and
            // Long.toInt keeps only the low 32 bits; a null avatar or openId is sent as an empty
            // string.
            SkinHomePage3Fragment.getViewModel(listener.fragment).login(
                listener.userId.toInt(), listener.nickname,
                ZbConfigManager.getChannelId(), avatar ?: "", YjDeviceUtils.getAndroidId(listener.fragment.context),
                DeviceIdUtils.getOaid(), UTDevice.getUtdid(listener.fragment.context),
                MD5Coder.loginSign(listener.userId.toInt(), ZbConfigManager.getChannelId(), ZbConfigManager.getSecretKey()), openId ?: ""
            )
        }
    }

}
