/*
 * Handles the bind reply for the path that starts after the publish notice dialog completes, sent
 * by NoticeWxAuthListener. It follows the same steps as BindWxSubscriber, but gets the fragment,
 * user id and nickname through the PublishNoticeCompleteListener held by the auth listener.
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
class NoticeBindWxSubscriber(val wxListener: NoticeWxAuthListener, private val headimgurl: String?, private val openid: String?) :
        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(respDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        val completeListener = wxListener.completeListener
        // The fragment is found through the complete listener and the UserInfoSubscriber it holds,
        // so that chain must still point at a live fragment when the reply arrives.
        val fragment = completeListener.subscriber.clickListener.fragment
        // A true reload overwrites the saved token with an empty string, opens LucencyActivity and
        // finishes the host activity, skipping login.
        if (respDTO.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            fragment.viewModel.loadUserBaseInfo()
            // userId is a Long and toInt keeps only its low 32 bits; a missing WeChat avatar or
            // openid is sent as an empty string.
            fragment.viewModel.login(
                    completeListener.userId.toInt(),
                    completeListener.nickname,
                    CloseConfirmHelper.getType(),
                    headimgurl
                            ?: "",
                    YjDeviceUtils.getAndroidId(fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(fragment.context),
                    MD5Coder.loginSign(completeListener.userId.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getKey()),
                    openid
                            ?: "")
        }
    }
}
