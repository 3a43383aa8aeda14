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

class WechatBindObserver(
    val listener: WechatLoginAuthListener,
    val userIcon: String?,
    val openid: String?,
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val data = dto.data
        if (data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            listener.subscriber.owner.fragment.requireActivity().finish()
        } else {
            listener.subscriber.owner.fragment.viewModel.loadUserBaseInfo()
            listener.subscriber.owner.fragment.viewModel.loadLoginZb(
                listener.channel.toInt(),
                listener.source,
                ZbConfigManager.appCode(),
                userIcon ?: "",
                YjDeviceUtils.getAndroidId(listener.subscriber.owner.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(listener.subscriber.owner.fragment.context),
                MD5Coder.loginSign(listener.channel.toInt(),
                    ZbConfigManager.appCode(),
                    ZbConfigManager.appKey()),
                openid ?: ""
            )
        }
    }

}
