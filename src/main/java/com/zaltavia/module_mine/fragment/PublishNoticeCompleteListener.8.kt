package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import lib.core.share.ShareHelper
import lib.core.share.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager

/**
 * Runs when the publish notice dialog completes. It carries the user fields fetched by
 * UserInfoObserver.
 */
class PublishNoticeCompleteListener(
    private val observer: UserInfoObserver,
    private val busData: UserBaseInfoRsp.BusData,
    private val id: Long,
    private val nickname: String,
    private val headimgurl: String,
    private val openid: String
) : PublishNoticeDialog.CompleteListener {
    override fun complete() {
        // An empty union id sends the user to WeChat authorization. Otherwise login starts
        // directly with the stored profile and device identifiers.
        if (busData.union_id.length == 0) {
            ShareHelper.authorize(
                observer.listener.fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN,
                WechatAuthListener(this)
            )
        } else {
            // id goes through toInt(), which keeps only the low 32 bits. The same value feeds the
            // login sign.
            SkinHomePage11_1Fragment.getMineViewModel(observer.listener.fragment).login(
                id.toInt(),
                nickname,
                ZbConfigManager.channel,
                headimgurl,
                YjDeviceUtils.getAndroidId(observer.listener.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(observer.listener.fragment.context),
                MD5Coder.loginSign(
                    id.toInt(),
                    ZbConfigManager.channel,
                    ZbConfigManager.key
                ),
                openid
            )
        }
    }
}
