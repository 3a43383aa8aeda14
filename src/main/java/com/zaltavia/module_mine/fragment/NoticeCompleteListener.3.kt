package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import app.common.helper.config.CloseConfirmHelper
import app.common.util.ShareHelper
import app.common.util.device.YjDeviceUtils

class NoticeCompleteListener(
    val userInfoObserver: UserInfoObserver,
    private val busData: UserBaseInfoRsp.BusData,
    val id: Long,
    val nickname: String,
    private val headimgurl: String,
    private val openid: String
) : PublishNoticeDialog.CompleteListener {

    override fun complete() {
        if (busData.union_id.isEmpty()) {
            ShareHelper.authorize(
                userInfoObserver.clickListener.fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN,
                WechatAuthListener(this@NoticeCompleteListener)
            )
        } else {
            SkinHomePage3Fragment.getViewModel(userInfoObserver.clickListener.fragment)
                .publishLogin(
                    id.toInt(),
                    nickname,
                    CloseConfirmHelper.getAppId(),
                    headimgurl,
                    YjDeviceUtils.getAndroidId(userInfoObserver.clickListener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(userInfoObserver.clickListener.fragment.context),
                    MD5Coder.loginSign(
                        id.toInt(),
                        CloseConfirmHelper.getAppId(),
                        CloseConfirmHelper.getAppKey()
                    ),
                    openid
                )
        }
    }
}
