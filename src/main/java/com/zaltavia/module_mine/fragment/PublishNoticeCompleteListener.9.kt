package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog

import app.common.login.helper.CloseConfirmHelper
import app.common.platform.ShareHelper
import app.common.platform.util.YjDeviceUtils

/**
 * Runs when the publish-notice dialog completes; carries the user fields UserInfoSubscriber
 * already read so login can continue.
 */
class PublishNoticeCompleteListener(
        val subscriber: UserInfoSubscriber,
        private val busData: UserBaseInfoRsp.BusData,
        val userId: Long, val nickname: String,
        private val headimgurl: String,
        private val openid: String) : PublishNoticeDialog.CompleteListener {

    override fun complete() {
        // No union_id means WeChat is not bound yet: authorize first, and NoticeBindWxSubscriber
        // then logs in.
        if (busData.union_id.isEmpty()) {
            ShareHelper.authorize(subscriber.clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, NoticeWxAuthListener(this))
        } else {
            // Already bound, so login runs directly with the stored profile.
            subscriber.clickListener.fragment.viewModel.login(
                    userId.toInt(),
                    nickname,
                    CloseConfirmHelper.getType(),
                    headimgurl,
                    YjDeviceUtils.getAndroidId(subscriber.clickListener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(subscriber.clickListener.fragment.context),
                    MD5Coder.loginSign(userId.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getKey()),
                    openid)
        }
    }
}
