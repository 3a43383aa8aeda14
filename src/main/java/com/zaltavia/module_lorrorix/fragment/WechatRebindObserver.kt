/*
 * Handles the rebind reply: a reload flag forces a restart at a separate route, and otherwise user
 * info and login data are reloaded. All context comes through listener.publish, whose
 * subscriber.owner.fragment must still be attached because requireActivity and viewModel are read
 * from it.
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

class WechatRebindObserver(
    val listener: WechatRebindAuthListener,
    val userIcon: String?,
    val openid: String?,
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val data = dto.data
        // The token is saved first, then the route is opened, then the host activity is finished,
        // so the new screen is launched before the current activity closes.
        if (data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            listener.publish.subscriber.owner.fragment.requireActivity().finish()
        } else {
            listener.publish.subscriber.owner.fragment.viewModel.loadUserBaseInfo()
            // channel is narrowed with toInt(), so values outside Int range wrap; an absent icon
            // or openid is passed as an empty string.
            listener.publish.subscriber.owner.fragment.viewModel.loadLoginZb(
                listener.publish.channel.toInt(),
                listener.publish.source,
                ZbConfigManager.appCode(),
                userIcon ?: "",
                YjDeviceUtils.getAndroidId(listener.publish.subscriber.owner.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(listener.publish.subscriber.owner.fragment.context),
                MD5Coder.loginSign(listener.publish.channel.toInt(),
                    ZbConfigManager.appCode(),
                    ZbConfigManager.appKey()),
                openid ?: ""
            )
        }
    }

}
