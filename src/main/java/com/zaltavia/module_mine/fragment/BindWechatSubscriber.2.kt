package com.zaltavia.module_mine.fragment

import com.appcore.base.common.observer.BaseObserver
import com.appcore.base.common.router.RouteNavigator
import com.appcore.platform.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder

class BindWechatSubscriber(private val listener: WechatAuthListener, private val headImage: String?, private val openid: String?):BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val fragment = listener.share.fragment
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            fragment.mineViewModel!!.loadUserBaseInfo()
            fragment.mineViewModel!!.login(
                listener.share.id.toInt(),
                listener.share.nickname,
                ZbConfigManager.getZbAppId(),
                headImage ?: "",
                YjDeviceUtils.getAndroidId(fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(listener.share.id.toInt(),
                    ZbConfigManager.getZbAppId(),
                    ZbConfigManager.getZbAppkey()), openid ?: "")
        }
    }
}
