/*
 * Handles the server reply to a WeChat bind started from the publish-notice dialog. It reaches the
 * fragment by walking back through NoticeWechatAuthListener, NoticeCompleteListener,
 * UserInfoSubscriber and UserInfoClickListener, so that chain must still hold a fragment when the
 * reply arrives. If busData.reload is set, the stored token is overwritten with an empty string,
 * the app routes to /zaltavia/LucencyActivity and the current activity finishes. Otherwise it
 * reloads user info and logs in again.
 */
package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import shared.base.module.helper.CloseConfirmHelper
import app.common.util.device.YjDeviceUtils

class NoticeBindWechatSubscriber(private val listener: NoticeWechatAuthListener, private val headImage: String?, private val openid: String?) :
    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        // The !! throws if the click listener's fragment was cleared before the network reply came
        // back.
        val fragment = listener.noticeListener.subscriber.clickListener.fragment!!
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            // 重新登录
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            fragment.requireActivity().finish()
        } else {
            SkinHomePage2Fragment.getViewModel(fragment).loadUserBaseInfo()
            // A null headImage or openid is sent as an empty string; the sign comes from
            // MD5Coder.loginSign over the user id, app id and app key.
            SkinHomePage2Fragment.getViewModel(fragment).login(
                listener.noticeListener.userId.toInt(), listener.noticeListener.nickname, CloseConfirmHelper.getAppId(),
                headImage ?: "", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(fragment.context),
                MD5Coder.loginSign(
                    listener.noticeListener.userId.toInt(),
                    CloseConfirmHelper.getAppId(),
                    CloseConfirmHelper.getAppKey()
                ),
                openid ?: ""
            )
        }
    }
}
