package com.zaltavia.module_lorrorix.fragment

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
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

class UserInfoSubscriber(val clickListener: UserInfoClickListener) :
    BaseObserver<RespDTO<UserBaseInfoRsp>>() {

    override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {

        clickListener.fragment.run {

            val userInfoRsp: UserBaseInfoRsp.BusData = dto.data.busData
            val userId = userInfoRsp.id
            val nickname = userInfoRsp.nickname
            val openId = userInfoRsp.openid
            val avatarUrl = userInfoRsp.headimgurl

            when (userInfoRsp.auth) {
                1 -> {
                    val isLook = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                    if (isLook) {
                        // no union id yet: go through WeChat first
                        if (userInfoRsp.union_id.isEmpty()) {

                            ShareHelper.share(
                                requireActivity(),
                                SHARE_MEDIA.WEIXIN,
                                WechatAuthListener(this@UserInfoSubscriber, userId, nickname)
                            )
                        } else {

                            getHomeViewModel().loadLoginZb(
                                userId.toInt(),
                                nickname,
                                ZbConfigManager.getVersionCode(),
                                avatarUrl,
                                YjDeviceUtils.getAndroidId(context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(context),
                                MD5Coder.loginSign(
                                    userId.toInt(),
                                    ZbConfigManager.getVersionCode(),
                                    ZbConfigManager.getChannel()
                                ),
                                openId
                            )
                        }
                    } else {
                        PublishNoticeDialog.show(
                            requireContext(),
                            PublishNoticeCompleteListener(
                                this@UserInfoSubscriber,
                                userInfoRsp,
                                userId,
                                nickname,
                                avatarUrl,
                                openId
                            )
                        )
                    }

                }
                else -> {
                    RealNameTipsDialog.show(requireContext(), RealNameTipsJumpListener())
                }
            }
        }
    }
}
