package com.zaltavia.module_lorrorix.fragment

import shared.base.module.helper.CloseConfirmHelper
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog

/**
 * Routes a publish click by account state. Auth 1 is required, then the notice flag decides
 * whether the notice dialog comes before login.
 */
class UserBaseInfoSubscriber(val parent: PublishTaskClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
        val busData = dto.data.busData
        val id = busData.id
        val nickname = busData.nickname
        val openId = busData.openid
        val headImgUrl = busData.headimgurl
        if (busData.auth == 1) {
            // This defaults to false, so until the flag is stored the notice dialog is shown
            // first.
            val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (isLookPublishNote) {
                // Without a union id the user has to authorize WeChat first
                if (busData.union_id.isEmpty()) {
                    ShareHelper.authorize(parent.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this, id, nickname))
                } else {
                    OperationHomeSkin2Fragment.getHomeViewModel(parent.fragment)
                        .loadLoginZb(
                            id.toInt(),
                            nickname,
                            CloseConfirmHelper.appId(),
                            headImgUrl,
                            YjDeviceUtils.getAndroidId(parent.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(parent.fragment.context),
                            MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.appId(), CloseConfirmHelper.signKey()), openId
                        )
                }
            } else {
                PublishNoticeDialog.show(parent.fragment.requireContext(), PublishCompleteListener(this, busData, id, nickname, headImgUrl, openId))
            }
        } else {
            // Any auth value other than 1, including 0, leads to the real-name prompt.
            RealNameTipsDialog.show(parent.fragment.requireContext(), RealNameJumpListener())
        }
    }

}
