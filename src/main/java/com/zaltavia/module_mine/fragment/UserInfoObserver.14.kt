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
import lib.common.base.core.http.BaseObserver
import lib.common.config.app.AppConfig
import lib.common.util.ShareHelper
import lib.common.util.device.DeviceUtils

class UserInfoObserver(val clickListener: UserInfoClickListener) :
    BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    /**
     * Only auth == 1 moves toward login; any other value shows the real-name prompt instead.
     */
    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
        val busData = t.data.busData

        val id = busData.id
        val nickname = busData.nickname
        val openid = busData.openid
        val headimgurl = busData.headimgurl

        val auth = busData.auth

        if (auth == 1) {
            // Until the publish notice has been seen, the notice dialog shows first and login
            // starts from its complete callback.
            val isLook = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (isLook) {
                // Without a union id, WeChat authorization runs first and login is left to
                // WechatAuthListener.
                if (busData.union_id.isEmpty()) {//没有union id，先微信授权

                    ShareHelper.authorize(
                        clickListener.fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        WechatAuthListener(this, id, nickname)
                    )

                } else {
                    // The id is narrowed to Int both here and inside loginSign, so the sign must
                    // keep the same conversion as the login argument.
                    SkinHomePage5Fragment.getMineViewModel(clickListener.fragment)
                        .login(
                            id.toInt(),
                            nickname,
                            AppConfig.getAppId(),
                            headimgurl,
                            DeviceUtils.getAndroidId(clickListener.fragment.context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(clickListener.fragment.context),
                            MD5Coder.loginSign(
                                id.toInt(),
                                AppConfig.getAppId(),
                                AppConfig.getAppKey()
                            ),
                            openid
                        )

                }
            } else {
                //弹框
                PublishNoticeDialog.show(
                    clickListener.fragment.requireContext(),
                    PublishNoticeCompleteListener(this, busData, id, nickname, headimgurl, openid)
                )
            }

        } else {
            //弹框

            RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())

        }
    }
}
