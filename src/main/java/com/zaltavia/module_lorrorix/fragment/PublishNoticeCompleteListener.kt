package com.zaltavia.module_lorrorix.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

class PublishNoticeCompleteListener(private val userInfoCallback: UserInfoCallback, private val busData: UserBaseInfoRsp.BusData, private val id: Long, private val name: String?, private val headimgurl: String?, private val openid: String?) : PublishNoticeDialog.CompleteListener {
    /**
     * Repeats UserInfoCallback's branch once the notice dialog completes: without a union_id the
     * user first authorizes WeChat, otherwise login runs at once with the device ids and a sign
     * built from id, channel and secret.
     */
    override fun complete() {
        if (busData.union_id.isEmpty()) {
            ShareHelper.authorize(userInfoCallback.clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
        } else {
            OperationHomeSkin11_1Fragment.getHomeViewModel(userInfoCallback.clickListener.fragment).loadLoginZb(id.toInt(), name, ZbConfigManager.channelId, headimgurl,
                    YjDeviceUtils.getAndroidId(userInfoCallback.clickListener.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(userInfoCallback.clickListener.fragment.context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.channelId, ZbConfigManager.secret), openid)
        }
    }
}
