/*
 * Handles the WeChat-bind reply reached through publishNoticeCompleteListener, with the same steps
 * as WechatAuthListener.BindWechatSubscriber. When the server sets reload, the session token is
 * cleared, LucencyActivity is opened and the hosting activity is closed. Otherwise the mine view
 * model reloads base user info and then logs in with the login type, extra, channel, device
 * identifiers and a signature. imageUrl and openId are the avatar and openid captured when the
 * subscriber was built.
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

class BindWechatAltSubscriber(
    private val wechatBindAuthListener: WechatBindAuthListener,
    private val imageUrl: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {

        // The token is saved before navigating, so LucencyActivity starts with the stored token
        // already emptied. finish() runs last, and requireActivity throws if the fragment is
        // detached by then.
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            wechatBindAuthListener.publishNoticeCompleteListener.userInfoObserver.owner.fragment.requireActivity()
                .finish()
        } else {
            SkinHomePage5Fragment.getMineViewModel(
                wechatBindAuthListener.publishNoticeCompleteListener.userInfoObserver.owner.fragment
            ).loadUserBaseInfo()
            // The login sign is built from the same login type and channel passed to login, plus
            // appKey. A null imageUrl or openId is sent as an empty string.
            SkinHomePage5Fragment.getMineViewModel(
                wechatBindAuthListener.publishNoticeCompleteListener.userInfoObserver.owner.fragment
            ).login(
                wechatBindAuthListener.publishNoticeCompleteListener.loginType.toInt(),
                wechatBindAuthListener.publishNoticeCompleteListener.extra,
                ZbConfigManager.channelId,
                imageUrl ?: "",
                YjDeviceUtils.getAndroidId(wechatBindAuthListener.publishNoticeCompleteListener.userInfoObserver.owner.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(wechatBindAuthListener.publishNoticeCompleteListener.userInfoObserver.owner.fragment.context),
                MD5Coder.loginSign(
                    wechatBindAuthListener.publishNoticeCompleteListener.loginType.toInt(),
                    ZbConfigManager.channelId,
                    ZbConfigManager.appKey
                ),
                openId ?: ""
            )
        }
    }
}
