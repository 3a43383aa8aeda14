/*
 * Handles the bind reply for the WeChat flow. When reload is true, it replaces the stored token,
 * routes to LucencyActivity and finishes the current activity. Otherwise it reloads user info and
 * makes the same Zb login that NoticeCompleteListener makes, now using the openid and avatar from
 * authorization.
 */
package com.zaltavia.module_lorrorix.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils

internal class WechatBindCallback(private val authListener: WechatAuthCallback,
                                  private val headImgUrl: String?, private val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(dto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        // The fragment is reached back through the chain of callbacks: auth callback, notice
        // listener, user info callback, then click listener.
        val fragment = authListener.noticeListener.userInfoCallback.clickListener.fragment
        if (dto.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            // Both loads go through the view model that OperationHomeSkin8Fragment.getViewModel
            // returns for this fragment.
            OperationHomeSkin8Fragment.getViewModel(fragment).loadUserBaseInfo()
            OperationHomeSkin8Fragment.getViewModel(fragment)
                .loadLoginZb(
                    authListener.noticeListener.id.toInt(),
                    authListener.noticeListener.nickname,
                    ZbConfigManager.channelId(),
                    headImgUrl.orEmpty(),
                    YjDeviceUtils.getAndroidId(fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(fragment.context),
                    MD5Coder.loginSign(
                        authListener.noticeListener.id.toInt(),
                        ZbConfigManager
                            .channelId(),
                        ZbConfigManager
                            .secretKey()
                    ),
                    openId.orEmpty()
                )
        }
    }
}
