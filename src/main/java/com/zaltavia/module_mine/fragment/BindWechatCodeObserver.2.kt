package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import app.common.frame.base.util.RouteNavigator
import app.common.frame.base.observer.BaseObserver
import app.common.device.util.YjDeviceUtils

class BindWechatCodeObserver(
    val outer: WechatAuthListener,
    private val profileImage: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(rsp: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (rsp.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity");
            outer.outer.fragment.requireActivity().finish()
        } else {
            val mZbConfig =
                ZbConfigManager.instance
            val pub = SkinHomePage1Fragment.getMineViewModel(outer.outer.fragment)
            pub.loadUserBaseInfo()
            val mineViewModel = SkinHomePage1Fragment.getMineViewModel(outer.outer.fragment)
            mineViewModel.login(
                outer.loginType.toInt(),
                outer.extra,
                mZbConfig.signTime(),
                if (profileImage == null) "" else profileImage,
                YjDeviceUtils.getAndroidId(outer.outer.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(outer.outer.fragment.context),
                MD5Coder.loginSign(
                    outer.loginType.toInt(),
                    mZbConfig.signTime(),
                    mZbConfig.signKey()
                ),
                if (openId == null) "" else openId
            )
        }
    }
}
