package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import app.core.share.ShareHelper
import app.core.share.util.DeviceUtils
import ad.duoyou.ZbConfigManager

class NoticeCompleteListener(val userInfoObserver: UserInfoObserver, private val busData: UserBaseInfoRsp.BusData, val userId: Long, val nickname: String?, private val headimgurl: String?, private val openid: String?) : PublishNoticeDialog.CompleteListener {
    override fun complete() {
        //判断当前账号是否绑定微信
        if (busData.union_id.isEmpty()) {
            ShareHelper.authorize(userInfoObserver.clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, NoticeWechatAuthListener(this))
        } else {
            SkinHomePage2FragmentNew.getMineViewModel(userInfoObserver.clickListener.fragment).login(userId.toInt(), nickname, ZbConfigManager.instance.getAppId(), headimgurl!!, DeviceUtils.getAndroidId(userInfoObserver.clickListener.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(userInfoObserver.clickListener.fragment.context), MD5Coder.loginSign(userId.toInt(), ZbConfigManager.instance.getAppId(), ZbConfigManager.instance.getAppKey()), openid!!)
        }
    }
}
