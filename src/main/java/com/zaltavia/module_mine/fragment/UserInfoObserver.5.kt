/*
 * Picks one of four paths from the user base info response. It checks the auth flag, a stored
 * preference and the WeChat unionId. A verified user who has seen the publish note either starts
 * WeChat authorization or logs in through the fragment's model. A verified user who has not seen
 * it gets the publish notice dialog. Everyone else gets the real-name tips dialog.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ZbConfigManager

/**
 * 用户基本信息 Observer
 */
class UserInfoObserver(val fragment: MineFragment2) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    override fun onNext(rspDto: RespDTO<UserBaseInfoRsp>) {
        val user = rspDto.data.busData
        val code = rspDto.data.busData.auth

        // Only auth 1 counts as verified; any other value, such as 0, leads to the real-name
        // prompt.
        if (code == 1) {
            // The flag defaults to false, so when nothing is stored the publish notice dialog is
            // shown first.
            if (SPUtils.getInstance().get("is_look_publish_note", false)) {
                val userId = user.id
                val nickName = user.nickname
                val openId = user.openid
                val avatar = user.headimgurl
                val unionId = user.union_id

                // An empty unionId puts off login until WeChat authorization answers;
                // WechatAuthListener receives this observer, userId and nickName for that step.
                if (unionId.isEmpty()) {
                    // 尝试获取 unionId
                    ShareHelper.doAuth(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this, userId, nickName))
                } else {
                    // Login sends the id as an Int, the app id, the avatar, three device
                    // identifiers, an MD5 login sign over userId, app id and app key, and openId.
                    fragment.mModel.login(
                        userId.toInt(), nickName, ZbConfigManager.getZbAppId(), avatar, YjDeviceUtils.getAndroidId(
                            fragment.context
                        ), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(
                            userId.toInt()
                            , ZbConfigManager.getZbAppId()
                            , ZbConfigManager.getZbAppkey()
                        ), openId
                    )
                }


            } else {
                PublishNoticeDialog.show(fragment.requireContext(), PublishNoticeCompleteListener(this))
            }
        } else {
            RealNameTipsDialog.show(fragment.requireContext(), RealNameJumpListener())
        }

    }
}
