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

internal class UserInfoCallback(val clickListener: UserInfoClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
        val busData = dto.data.busData
        val id = busData.id
        val nickname = busData.nickname
        val openid = busData.openid
        val headImgUrl = busData.headimgurl
        val auth = busData.auth
        if (auth == 1) {
            val isClickOperation = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (isClickOperation) {  //阅读过通知
                if (busData.union_id.isEmpty()) {
                    ShareHelper.authorize(clickListener.fragment.requireActivity(),
                            SHARE_MEDIA.WEIXIN, WechatLoginAuthListener(this, id, nickname))
                } else {
                    val imei = UTDevice.getUtdid(
                        clickListener.fragment.context
                    )
                    OperationHomeSkin8Fragment.getViewModel(clickListener.fragment).loadLoginZb(
                        id.toInt(),
                        nickname,
                        ZbConfigManager.channelId(),
                        headImgUrl,
                        YjDeviceUtils.getAndroidId(clickListener.fragment.context),
                        DeviceIdUtils.getOaid(),
                        imei,
                        MD5Coder.loginSign(
                            id.toInt(), ZbConfigManager
                                .channelId(), ZbConfigManager.secretKey()
                        ),
                        openid
                    )
                }
            } else {  //未阅读过通知
                PublishNoticeDialog.show(clickListener.fragment.requireContext(),
                        NoticeCompleteListener(this, busData, id, nickname, headImgUrl, openid))
            }
        } else {  //未完成实名认证
            RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())
        }
    }
}
