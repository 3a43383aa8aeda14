/*
 * Handles the server reply to a WeChat bind started from the publish notice path. When the reply
 * sets reload, the stored token is saved as an empty string, the LucencyActivity route is opened
 * and the host activity finishes. Otherwise the mine view model reloads the base user info and
 * then logs in. That login uses the user id and nickname held on the NoticeCompleteListener, plus
 * the avatar and openid from the WeChat authorization. The fragment is reached by walking back
 * through the listener chain to the PublishFloatClickListener.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.DeviceUtils
import ad.duoyou.ZbConfigManager
import com.ut.device.UTDevice

class NoticeWechatBindObserver(private val authListener: PublishFloatClickListener.NoticeCompleteListener.NoticeWechatAuthListener,private val headImage: String?, private val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        if (t.data.busData.reload) {
            TokenManager.saveToken("")
            RouteNavigator.navigate("/zaltavia/LucencyActivity")
            authListener.completeListener.userInfoObserver.clickListener.fragment.requireActivity().finish()
        } else {
            SkinHomePage2FragmentNew.getMineViewModel(authListener.completeListener.userInfoObserver.clickListener.fragment).loadUserBaseInfo()
            // The Long userId is narrowed with toInt() for both the login and loginSign, so ids
            // outside Int range wrap. A null avatar or openid is sent as an empty string.
            SkinHomePage2FragmentNew.getMineViewModel(authListener.completeListener.userInfoObserver.clickListener.fragment).login(authListener.completeListener.userId.toInt(), authListener.completeListener.nickname, ZbConfigManager.instance.getAppId(), headImage
                ?: "", DeviceUtils.getAndroidId(authListener.completeListener.userInfoObserver.clickListener.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(authListener.completeListener.userInfoObserver.clickListener.fragment.context), MD5Coder.loginSign(authListener.completeListener.userId.toInt(), ZbConfigManager.instance.getAppId(), ZbConfigManager.instance.getAppKey()), openid
                ?: "")
        }
    }
}
