package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import app.common.helper.config.CloseConfirmHelper
import app.common.base.frame.router.RouteNavigator
import app.common.base.frame.observer.BaseObserver
import app.common.util.device.YjDeviceUtils

class BindWechatObserver(
    private val wechatAuthListener: WechatAuthListener,
    private val headimgurl: String?,
    private val openid: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val skinHomeFragment = wechatAuthListener.noticeListener.userInfoObserver.clickListener.fragment
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            skinHomeFragment.requireActivity().finish()
        } else {
            SkinHomePage3Fragment.getViewModel(skinHomeFragment).loadUserBaseInfo()
            SkinHomePage3Fragment.getViewModel(skinHomeFragment).publishLogin(
                wechatAuthListener.noticeListener.id.toInt(),
                wechatAuthListener.noticeListener.nickname,
                CloseConfirmHelper.getAppId(),
                headimgurl ?: "",
                YjDeviceUtils.getAndroidId(skinHomeFragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(skinHomeFragment.context),
                MD5Coder.loginSign(
                    wechatAuthListener.noticeListener.id.toInt(),
                    CloseConfirmHelper.getAppId(),
                    CloseConfirmHelper.getAppKey()
                ),
                openid ?: ""
            )
        }
    }
}
