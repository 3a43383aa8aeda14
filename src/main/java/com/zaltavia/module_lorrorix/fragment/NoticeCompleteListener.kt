/*
 * Runs when the publish-notice dialog completes and logs the user into the Zb service. If the user
 * has no union_id, it first starts WeChat authorization through ShareHelper, and
 * WechatAuthCallback carries the flow on from there. Otherwise it calls loadLoginZb on the
 * fragment's view model at once, with device identifiers and a signature.
 */
package com.zaltavia.module_lorrorix.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

/**
 * The fragment is reached through userInfoCallback.clickListener. id and nickname are public so
 * that WechatBindCallback can reuse them.
 */
internal class NoticeCompleteListener(val userInfoCallback: OperationHomeSkin8Fragment.UserInfoClickListener.UserInfoCallback, private val busData: UserBaseInfoRsp.BusData,
                                      val id: Long, val nickname: String,
                                      private val headImgUrl: String?, private val openId: String?) : PublishNoticeDialog.CompleteListener {

    override fun complete() {
        if (busData.union_id.isEmpty()) {
            ShareHelper
                .authorize(userInfoCallback.clickListener.fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN, WechatAuthCallback(this))
        } else {
            val imei = UTDevice.getUtdid(
                userInfoCallback.clickListener.fragment.context
            )
            OperationHomeSkin8Fragment.getViewModel(userInfoCallback.clickListener.fragment)
                .loadLoginZb(
                    id.toInt(),
                    nickname,
                    ZbConfigManager.channelId(),
                    headImgUrl,
                    YjDeviceUtils.getAndroidId(userInfoCallback.clickListener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    imei,
                    MD5Coder.loginSign(id.toInt(), ZbConfigManager.channelId(),
                        ZbConfigManager.secretKey()),
                    openId
                )
        }
    }
}
