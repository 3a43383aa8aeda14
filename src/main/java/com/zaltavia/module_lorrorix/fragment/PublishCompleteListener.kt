/*
 * Continues the login flow after the publish notice dialog completes, using the user data that
 * UserBaseInfoSubscriber captured when it built this listener. If there is no union id, it starts
 * WeChat authorization through ShareHelper with WechatAuthListener2. Otherwise it calls
 * loadLoginZb on the fragment's HomeViewModel with the user's id, name and avatar, the device ids
 * and a login signature.
 */
package com.zaltavia.module_lorrorix.fragment

import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog

class PublishCompleteListener(
    val parent: UserBaseInfoSubscriber,
    val busData: UserBaseInfoRsp.BusData,
    val id: Long,
    val nickname: String,
    val headImgUrl: String,
    val openId: String
) : PublishNoticeDialog.CompleteListener {

    override fun complete() {
        if (busData.union_id.isEmpty()) {
            // parent.parent.fragment reaches the fragment through the subscriber and then the
            // PublishTaskClickListener that created it.
            ShareHelper.authorize(parent.parent.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener2(this))
        } else {
            // id is narrowed with toInt for both the call and the signature, so a Long outside the
            // Int range wraps to a different number in both places.
            OperationHomeSkin2Fragment.getHomeViewModel(parent.parent.fragment)
                .loadLoginZb(
                    id.toInt(),
                    nickname,
                    CloseConfirmHelper.appId(),
                    headImgUrl,
                    YjDeviceUtils.getAndroidId(parent.parent.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(parent.parent.fragment.context),
                    MD5Coder.loginSign(id.toInt(), CloseConfirmHelper.appId(), CloseConfirmHelper.signKey()), openId
                )
        }
    }

}
