package com.zaltavia.module_mine.fragment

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
import com.zaltavia.utils.DeviceUtils

class BindWxCodeSubscriber(private val wechatAuthListener: WechatAuthListener, private val headImgURL: String?, private val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.requireActivity().finish()
        } else {
            SkinHomePage10Fragment.getMineViewModel(wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment).loadUserBaseInfo()
            SkinHomePage10Fragment.getMineViewModel(wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment)
                .login(
                    wechatAuthListener.publishNoticeCompleteListener.userId.toInt(),
                    wechatAuthListener.publishNoticeCompleteListener.nickname,
                    ZbConfigManager.channelId,
                    headImgURL.orEmpty(),
                    DeviceUtils.getAndroidId(wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(wechatAuthListener.publishNoticeCompleteListener.userInfoObserver.floatClickListener.fragment.context),
                    MD5Coder.loginSign(
                        wechatAuthListener.publishNoticeCompleteListener.userId.toInt(),
                        ZbConfigManager.channelId,
                        ZbConfigManager.appKey
                    ), openid.orEmpty()
                )
        }
    }
}
