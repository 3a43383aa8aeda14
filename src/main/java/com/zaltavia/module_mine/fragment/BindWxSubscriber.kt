/*
 * Receives the reply to the WeChat bind request that WxAuthListener sends, and reaches the
 * fragment through that listener's UserInfoSubscriber and its click listener. The reply's reload
 * flag decides between routing away to a fresh screen and reloading user info followed by login.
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
import shared.base.module.helper.CloseConfirmHelper
import app.common.util.device.YjDeviceUtils

/**
 * 静默绑定微信subscriber
 */
class BindWxSubscriber(val wxListener: WxAuthListener, private val headimgurl: String?, private val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(respDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val fragment = wxListener.subscriber.clickListener.fragment
        // On reload the saved token is overwritten with an empty string, LucencyActivity is opened
        // and the host activity is finished, and no login call is made.
        if (respDTO.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            fragment.viewModel.loadUserBaseInfo()
            // Id and nickname come from the listener rather than from WeChat; a null headimgurl or
            // openid is sent as an empty string.
            fragment.viewModel.login(
                    wxListener.userId.toInt(),
                    wxListener.nickname,
                    CloseConfirmHelper.getType(),
                    headimgurl
                            ?: "",
                    YjDeviceUtils.getAndroidId(fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(fragment.context),
                    MD5Coder.loginSign(wxListener.userId.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getKey()),
                    openid
                            ?: "")
        }
    }
}
