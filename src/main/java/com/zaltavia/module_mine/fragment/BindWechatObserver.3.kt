package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import app.core.frame.base.util.RouteNavigator
import app.core.frame.base.observer.BaseObserver
import app.core.device.util.DeviceInfoUtils

internal class BindWechatObserver(
    private val listener: WechatAuthListener,
    private val headImageUrl: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        // On reload, blanks the saved token, opens LucencyActivity and finishes the hosting
        // activity. No login is attempted.
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            listener.subscriber.owner.fragment.requireActivity().finish()
        } else {
            // Otherwise reloads base info and logs in. A null avatar or openid is sent as an empty
            // string.
            SkinHomePage7Fragment.getMineViewModel(listener.subscriber.owner.fragment).loadUserBaseInfo()
            SkinHomePage7Fragment.getMineViewModel(listener.subscriber.owner.fragment).login(
                listener.loginType.toInt(),
                listener.extra,
                ZbConfigManager.channel,
                headImageUrl.orEmpty(),
                DeviceInfoUtils.getAndroidId(listener.subscriber.owner.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(listener.subscriber.owner.fragment.context),
                MD5Coder.loginSign(listener.loginType.toInt(), ZbConfigManager.channel, ZbConfigManager.version),
                openId.orEmpty()
            )
        }
    }
}
