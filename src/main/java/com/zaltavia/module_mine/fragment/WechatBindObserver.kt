/*
 * Handles the reply to the WeChat bind request started by
 * PublishNoticeCompleteListener.WechatAuthListener. If the reply sets reload, it clears the stored
 * token, routes to LucencyActivity and finishes the hosting activity. Otherwise it refreshes the
 * user base info and logs in, using the id and nickname from the notice listener and the avatar
 * and openid from WeChat.
 */
package com.zaltavia.module_mine.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import ad.duoyou.ZbConfigManager
import app.common.frame.base.router.RouterHelper
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.utils.DeviceUtils

class WechatBindObserver(
    private val authListener: PublishNoticeCompleteListener.WechatAuthListener,
    private val headImgUrl: String?,
    private val openId: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
    override fun onNext(bindDto: RespDTO<BusDataDTO<BindWechatCodeData>>) {
        // The fragment is reached through the chain of listeners that created this observer, so
        // that whole chain stays referenced until the reply arrives.
        val market2FragmentNew =
            authListener.completeListener.userObserver.floatListener.fragment
        val bindData = bindDto.data.busData
        val reload = bindData.reload
        if (reload) {
            // 清空token
            TokenManager.saveToken("")
            RouterHelper.navigate("/zaltavia/LucencyActivity")
            // The safe call skips finish when the fragment is no longer attached to an activity.
            market2FragmentNew.activity?.finish()
        } else {
            // loadUserBaseInfo is called first and login second; neither call waits for the other
            // here.
            MainMarket2FragmentNew.getViewModel(market2FragmentNew).loadUserBaseInfo()

            with(market2FragmentNew) {
                MainMarket2FragmentNew.getViewModel(this).login(
                    authListener.completeListener.userId.toInt(),
                    authListener.completeListener.nickname,
                    ZbConfigManager.instance.getAppId(),
                    headImgUrl ?: "",
                    DeviceUtils.getAndroidId(
                        context
                    ),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(
                        authListener.completeListener.userId.toInt(),
                        ZbConfigManager.instance.getAppId(),
                        ZbConfigManager.instance.getSignKey()
                    ),
                    openId ?: ""
                )
            }
        }
    }
}
