/*
 * Handles the reply to a WeChat bind request. If busData asks for a reload, the saved token is
 * cleared, one route is opened and the host activity is finished. Otherwise the user info is
 * reloaded and a login is sent with the listener's type and source, device ids and a loginSign
 * signature. The fragment is reached through listener.owner.owner.fragment, so that chain must
 * still lead to an attached fragment when the reply arrives.
 */
package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import app.common.util.device.YjDeviceUtils
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager

internal class BindWechatSubscriber(
    private val listener: BindWechatAuthListener,
    private val nickname: String?,
    private val headImg: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(respDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (respDTO.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigateTo("/zaltavia/LucencyActivity")
            // requireActivity throws if the fragment is no longer attached.
            listener.owner.owner.fragment.requireActivity().finish()
        } else {
            MainMarketFragment.getMineViewModel(listener.owner.owner.fragment).loadUserBaseInfo()
            // listener.type goes through toInt, so a non-numeric type throws here. A null nickname
            // or headImg is sent as an empty string.
            MainMarketFragment.getMineViewModel(listener.owner.owner.fragment).login(
                listener.type.toInt(),
                listener.source,
                ZbConfigManager.channel,
                nickname ?: "",
                YjDeviceUtils.getAndroidId(listener.owner.owner.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(listener.owner.owner.fragment.context),
                MD5Coder.loginSign(
                    listener.type.toInt(),
                    ZbConfigManager.channel,
                    ZbConfigManager.appKey
                ),
                headImg ?: ""
            )
        }
    }

}
