/*
 * Picks the next step once the user base info arrives. Users whose auth is not 1 get the real-name
 * tips dialog. If the is_look_publish_note flag is set, the rest go straight to WeChat
 * authorization or to login through the fragment's view model. Otherwise they first see the
 * publish notice dialog, and its completion listener repeats that same choice.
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
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils

class UserInfoObserver(val floatListener: FloatWndClickListener) :
    BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
        val userInfo = dto.data.busData
        val userId = userInfo.id
        val nickname = userInfo.nickname
        val openId = userInfo.openid
        val headImgUrl = userInfo.headimgurl
        val auth = userInfo.auth
        // Any auth value other than 1, including 0 or negative values, leads to the real-name
        // dialog.
        if (auth == 1) {
            // The flag defaults to false when never stored, so a first visit shows the notice
            // dialog; this observer only reads the flag and never writes it.
            if (SPUtils.getInstance()["is_look_publish_note", false]) {
                // 提示过发布须知了
                if (userInfo.union_id.isEmpty()) {
                    ShareHelper.authorize(
                        floatListener.fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        WechatAuthListener(this, userId, nickname)
                    )
                } else {
                    with(floatListener.fragment) {
                        // userId.toInt() truncates the Long id, and the sign below uses the same
                        // truncated value, so the two match.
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
            } else {
                PublishNoticeDialog.show(
                    floatListener.fragment.requireContext(),
                    PublishNoticeCompleteListener(
                        this,
                        userInfo,
                        userId,
                        nickname,
                        headImgUrl,
                        openId
                    )
                )
            }
        } else {
            RealNameTipsDialog.show(floatListener.fragment.requireContext(), RealNameJumpListener())
        }
    }

}
