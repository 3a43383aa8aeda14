package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import app.core.base.common.util.RouteNavigator
import app.core.base.common.net.BaseObserver
import ad.duoyou.ZbConfigManager
import app.core.utils.device.YjDeviceUtils

// 绑定微信处理器类
class BindWechatSubscriber(
    private val wechatAuthListener: WechatAuthListener,
    private val imageUrl: String?,
    private val openId: String?,
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {

        // On reload the saved token is cleared, LucencyActivity opens, and the hosting activity
        // finishes. requireActivity throws if the fragment is detached.
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            wechatAuthListener.userInfoObserver.owner.fragment.requireActivity()
                .finish()
        } else {
            // Otherwise user info is refreshed and login runs again with the loginType and extra
            // that started the bind.
            SkinHomePage5Fragment.getMineViewModel(
                wechatAuthListener.userInfoObserver.owner.fragment
            ).loadUserBaseInfo()
            // A missing imageUrl or openId is sent as an empty string. The sign is built from
            // loginType, channelId and appKey, not from the request body.
            SkinHomePage5Fragment.getMineViewModel(
                wechatAuthListener.userInfoObserver.owner.fragment
            ).login(
                wechatAuthListener.loginType.toInt(), wechatAuthListener.extra,
                ZbConfigManager.channelId,
                imageUrl ?: "",
                YjDeviceUtils.getAndroidId(wechatAuthListener.userInfoObserver.owner.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(wechatAuthListener.userInfoObserver.owner.fragment.context),
                MD5Coder.loginSign(
                    wechatAuthListener.loginType.toInt(),
                    ZbConfigManager.channelId,
                    ZbConfigManager.appKey
                ),
                openId ?: ""
            )
        }
    }
}
