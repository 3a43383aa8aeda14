package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils

/**
 * Runs once the publish notice is acknowledged. The ids are captured from the first user info
 * response, before the dialog opened.
 */
class PublishNoticeCompleteListener(
    val userObserver: UserInfoObserver,
    private val userInfo: UserBaseInfoRsp.BusData,
    val userId: Long,
    val nickname: String,
    private val headImgUrl: String,
    private val openId: String
) : PublishNoticeDialog.CompleteListener {
    override fun complete() {
        // This is the same branch as in UserInfoObserver: with no union id, authorize WeChat
        // first. Otherwise log in directly.
        if (userInfo.union_id.isEmpty()) {
            ShareHelper.authorize(
                userObserver.floatListener.fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN,
                WechatAuthListener(this)
            )
        } else {
            with(userObserver.floatListener.fragment) {
                // The sign covers the user id and app id with the configured sign key, matching
                // the first and third arguments.
                MainMarket2FragmentNew.getViewModel(this).login(
                    userId.toInt(),
                    nickname,
                    ZbConfigManager.instance.getAppId(),
                    headImgUrl,
                    DeviceUtils.getAndroidId(context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(
                        userId.toInt(),
                        ZbConfigManager.instance.getAppId(),
                        ZbConfigManager.instance.getSignKey()
                    ),
                    openId
                )
            }
        }
    }
}
