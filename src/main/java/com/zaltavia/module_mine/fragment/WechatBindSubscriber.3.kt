package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import app.core.base.common.util.RouteNavigator
import app.core.base.common.http.BaseObserver
import app.core.device.util.YjDeviceUtils

class WechatBindSubscriber(
    private val listener: WechatAuthListener,
    private val imageUrl: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {


    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            listener.userInfoObserver.fragment.requireActivity().finish()
        } else {
            SkinHomePage6Fragment.getMineViewModel(listener.userInfoObserver.fragment).loadUserBaseInfo()

            SkinHomePage6Fragment.getMineViewModel(listener.userInfoObserver.fragment).login(
                listener.source_id.toInt(),
                listener.loginCode,
                ZbConfigManager.getAppId(),
                imageUrl ?: "",
                YjDeviceUtils.getAndroidId(listener.userInfoObserver.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(listener.userInfoObserver.fragment.context),
                MD5Coder.loginSign(
                    listener.source_id.toInt(),
                    ZbConfigManager.getAppId(),
                    ZbConfigManager.getAppSecret()
                ),
                openId ?: ""
            )
        }
    }
}
