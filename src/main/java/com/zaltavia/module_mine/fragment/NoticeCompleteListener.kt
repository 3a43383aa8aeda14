/*
 * Runs when the user completes the publish-notice dialog, carrying the user data that
 * UserInfoSubscriber read so the next step can use it. Without a union_id it starts WeChat
 * authorization with a NoticeWechatAuthListener holding this object, and binding continues there.
 * Otherwise it calls login on the home fragment's view model at once.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

class NoticeCompleteListener constructor(
    val subscriber: UserInfoSubscriber,
    val busData: UserBaseInfoRsp.BusData,
    val userId: Long,
    val nickname:String?,
    val headimgurl:String?,
    val openid:String?
) : PublishNoticeDialog.CompleteListener {

    override fun complete() {
        val fragment = subscriber.clickListener.fragment!!
        // An empty union_id counts as not yet bound to WeChat; the login branch passes nickname,
        // headimgurl and openid as they are, possibly null.
        if (busData.union_id.isEmpty()) {
            // 绑定微信
            ShareHelper.authorize(
                fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN, NoticeWechatAuthListener(this)
            )
        } else {
            // 刷新TOKEN
            SkinHomePage2Fragment.getViewModel(fragment).login(
                userId.toInt(), nickname, CloseConfirmHelper.getAppId(),
                headimgurl, YjDeviceUtils.getAndroidId(fragment.context),
                DeviceIdUtils.getOaid(),
                UTDevice.getUtdid(fragment.context),
                MD5Coder.loginSign(
                    userId.toInt(),
                    CloseConfirmHelper.getAppId(),
                    CloseConfirmHelper.getAppKey()
                ),
                openid
            )
        }
    }
}
