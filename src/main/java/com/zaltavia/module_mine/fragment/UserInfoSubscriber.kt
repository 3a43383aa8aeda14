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
import shared.base.frame.core.http.BaseObserver
import shared.base.module.helper.CloseConfirmHelper
import shared.base.social.ShareHelper
import shared.base.social.device.YjDeviceUtils

/**
 * Chooses the next step once user info loads: real-name check, then the notice, then WeChat
 * binding, then login.
 */
class UserInfoSubscriber(val clickListener: UserInfoClickListener) :
    BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
        val fragment = clickListener.fragment!!
        val id = t.data.busData.id
        val nickname = t.data.busData.nickname
        val openid = t.data.busData.openid
        val headimgurl = t.data.busData.headimgurl
        val auth = t.data.busData.auth
        // Only auth == 1 counts as verified; any other value shows the real-name prompt instead.
        if (auth == 1) {
            // 已实名认证
            val isLookNotice =
                SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            // If the notice has not been viewed, the dialog comes first and NoticeCompleteListener
            // repeats the bind-or-login step when it completes.
            if (isLookNotice) {
                // An empty union_id means WeChat is not bound, so authorisation runs first and the
                // bind response performs the login.
                if (t.data.busData.union_id.isEmpty()) {
                    //绑定微信
                    ShareHelper.authorize(
                        fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN, WechatAuthListener(this, id, nickname)
                    )
                } else {
                    // Already bound: log in directly, signed with the user id and the app id and
                    // key.
                    SkinHomePage11_2Fragment.getViewModel(fragment).login(
                        id.toInt(), nickname, CloseConfirmHelper.getAppId(), headimgurl,
                        YjDeviceUtils.getAndroidId(
                            fragment.context
                        ),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(fragment.context),
                        MD5Coder.loginSign(
                            id.toInt(),
                            CloseConfirmHelper.getAppId(),
                            CloseConfirmHelper.getAppKey()
                        ),
                        openid
                    )
                }
            } else {
                // 公示
                PublishNoticeDialog.show(
                    fragment.requireContext(),
                    NoticeCompleteListener(
                        this,
                        t.data.busData,
                        id,
                        nickname,
                        headimgurl,
                        openid
                    )
                )
            }

        } else {
            // 去认证
            RealNameTipsDialog.show(fragment.requireContext(), RealNameJumpListener())
        }
    }
}
