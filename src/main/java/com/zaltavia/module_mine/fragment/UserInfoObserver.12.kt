/*
 * Decides where a publish click leads, based on the fetched user info. Users with auth other than
 * 1 get the real-name tips dialog. Users with auth 1 who have not yet seen the publish notice,
 * according to the is_look_publish_note preference, get PublishNoticeDialog with a
 * NoticeCompleteListener. The rest log in directly if a union id exists, or authorize WeChat
 * first. NoticeCompleteListener repeats that same union-id branch after the dialog completes.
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
import shared.base.module.helper.CloseConfirmHelper
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

class UserInfoObserver(
    val clickListener: UserInfoClickListener
) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    public override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
        val busData = t.data.busData
        val id = busData.id
        val nickname = busData.nickname
        val openid = busData.openid
        val headimgurl = busData.headimgurl
        val auth = busData.auth
        if (auth == 1) {
            // The preference defaults to false when absent, so such users get the notice dialog;
            // nothing in this class writes the key.
            val isLookPublishNotice =
                SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (isLookPublishNotice) {
                if (busData.union_id.isEmpty()) {
                    // Only the id and nickname are passed on to the authorization listener;
                    // headimgurl and openid are not.
                    ShareHelper.authorize(
                        clickListener.fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        UserInfoWechatAuthListener(this@UserInfoObserver, id, nickname)
                    )
                } else {
                    // This is the same login call as NoticeCompleteListener's union-id branch,
                    // using the stored headimgurl and openid, and the sign is built from the same
                    // narrowed id.
                    SkinHomePage3Fragment.getViewModel(clickListener.fragment)
                        .publishLogin(
                            id.toInt(),
                            nickname,
                            CloseConfirmHelper.getAppId(),
                            headimgurl,
                            YjDeviceUtils.getAndroidId(clickListener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(clickListener.fragment.context),
                            MD5Coder.loginSign(
                                id.toInt(),
                                CloseConfirmHelper.getAppId(),
                                CloseConfirmHelper.getAppKey()
                            ),
                            openid
                        )
                }
            } else {
                // The listener gets the whole busData plus the extracted fields, so it can recheck
                // union_id after the dialog completes.
                PublishNoticeDialog.show(
                    clickListener.fragment.requireContext(),
                    NoticeCompleteListener(
                        this@UserInfoObserver, busData, id, nickname,
                        headimgurl, openid
                    )
                )
            }
        } else {
            // Any auth value other than 1 lands here, and the dialog's jump goes to the real-name
            // screen.
            RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())
        }
    }
}
