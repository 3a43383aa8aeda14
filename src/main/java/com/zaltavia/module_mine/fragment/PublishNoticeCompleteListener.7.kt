package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import ad.duoyou.ZbConfigManager
import app.common.util.ShareHelper
import app.common.util.device.DeviceUtils

class PublishNoticeCompleteListener(val userInfoObserver: UserInfoObserver, private val busData: UserBaseInfoRsp.BusData, val userId: Long, val nickname: String, private val headimgurl: String, private val openid: String) : PublishNoticeDialog.CompleteListener {
    override fun complete() {
        if (busData.union_id.isEmpty()) {
            ShareHelper.authorize(
                userInfoObserver.floatClickListener.fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN,
                WechatAuthListener(this)
            )
        } else {
            SkinHomePage10Fragment.getMineViewModel(userInfoObserver.floatClickListener.fragment).login(
                userId.toInt(),
                nickname,
                ZbConfigManager.channelId,
                headimgurl,
                DeviceUtils.getAndroidId(userInfoObserver.floatClickListener.fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(userInfoObserver.floatClickListener.fragment.context),
                MD5Coder.loginSign(
                    userId.toInt(),
                    ZbConfigManager.channelId,
                    ZbConfigManager.appKey
                ), openid
            )
        }
    }
}
