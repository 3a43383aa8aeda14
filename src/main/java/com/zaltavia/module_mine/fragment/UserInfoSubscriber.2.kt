/*
 * Decides what follows the user base info reply. Unverified users get the real-name tips dialog,
 * and users who have not seen the publish notice get that dialog first. Other users either start
 * WeChat authorization when no union id is bound or log in directly. The nested listener repeats
 * the bind-or-login choice once the notice dialog completes, and the auth listeners created here
 * later reach the fragment back through these objects.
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
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

class UserInfoSubscriber(val clickListener: UserInfoClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
        val fragment = clickListener.fragment
        val busData = respDTO.data.busData
        val userId = busData.id
        val nickname = busData.nickname
        val openid = busData.openid
        val headimgurl = busData.headimgurl
        // Any auth value other than 1 leads to the real-name dialog.
        if (busData.auth == 1) {//实名认证
            // A missing flag reads as false, so the notice dialog is shown first.
            if (SPUtils.getInstance().get("is_look_publish_note", false) as Boolean) {//已查看发布须知
                if (busData.union_id.isEmpty()) {//未绑定微信，弹出绑定微信
                    // WxAuthListener keeps this subscriber, userId and nickname so that the bind
                    // reply can log in with them.
                    ShareHelper.authorize(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WxAuthListener(this, userId, nickname))
                } else {
                    // userId is a Long and toInt keeps only its low 32 bits; the same truncated id
                    // goes into both the login call and its sign.
                    fragment.viewModel.login(
                            userId.toInt(),
                            nickname,
                            CloseConfirmHelper.getType(),
                            headimgurl,
                            YjDeviceUtils.getAndroidId(fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(fragment.context),
                            MD5Coder.loginSign(userId.toInt(), CloseConfirmHelper.getType(), CloseConfirmHelper.getKey()),
                            openid)
                }
            } else {
                PublishNoticeDialog.show(fragment.requireContext(), PublishNoticeCompleteListener(this, busData, userId, nickname, headimgurl, openid))
            }
        } else {
            RealNameTipsDialog.show(fragment.requireContext(), RealNameJumpListener())
        }
    }

    /**
     * Holds the reply data until the notice dialog completes. subscriber, userId and nickname are
     * public because NoticeWxAuthListener and NoticeBindWxSubscriber read them.
     */
    class PublishNoticeCompleteListener(
            val subscriber: UserInfoSubscriber,
            private val busData: UserBaseInfoRsp.BusData,
            val userId: Long, val nickname: String,
            private val headimgurl: String,
            private val openid: String) : PublishNoticeDialog.CompleteListener {

        override fun complete() {
            if (busData.union_id.isEmpty()) {
                // Uses NoticeWxAuthListener rather than WxAuthListener, so the bind reply is
                // handled by NoticeBindWxSubscriber.
                ShareHelper.authorize(subscriber.clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, NoticeWxAuthListener(this))
            } else {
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
}
