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
import ad.duoyou.ZbConfigManager
import lib.core.frame.common.observer.BaseObserver
import lib.core.share.ShareHelper
import lib.core.share.device.YjDeviceUtils

/**
 * Routes the user after the base-info request. Unverified users get the real-name prompt. Verified
 * users see the publish notice, or go straight to WeChat binding or login.
 */
class UserInfoObserver(val listener: FloatWndClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
        val busData = respDTO.data.busData
        val id = busData.id
        val nickname = busData.nickname
        val openid = busData.openid
        val headimgurl = busData.headimgurl
        val auth = busData.auth
        // Only auth == 1 proceeds; any other value shows the real-name dialog.
        if (auth == 1) {
            // The preference defaults to false, so a user without the stored flag gets the notice
            // dialog. Nothing here sets it.
            val tip = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (tip) {
                // This branch mirrors PublishNoticeCompleteListener.complete except for the
                // authorize callback. Keep the login arguments of both in step.
                if (busData.union_id.length == 0) {
                    ShareHelper.authorize(
                        listener.fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        WechatAuthCallback(this, id, nickname)
                    )
                } else {
                    SkinHomePage11_1Fragment.getMineViewModel(listener.fragment).login(
                        id.toInt(),
                        nickname,
                        ZbConfigManager.channel,
                        headimgurl,
                        YjDeviceUtils.getAndroidId(listener.fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(listener.fragment.context),
                        MD5Coder.loginSign(
                            id.toInt(),
                            ZbConfigManager.channel,
                            ZbConfigManager.key
                        ),
                        openid
                    )
                }
            } else {
                // The dialog listener carries the same fields, so completing it continues with the
                // same binding or login step.
                PublishNoticeDialog.show(
                    listener.fragment.requireContext(),
                    PublishNoticeCompleteListener(
                        this,
                        busData,
                        id,
                        nickname,
                        headimgurl,
                        openid
                    )
                )
            }
        } else {
            RealNameTipsDialog.show(listener.fragment.requireContext(), RealNameJumpListener())
        }
    }
}
