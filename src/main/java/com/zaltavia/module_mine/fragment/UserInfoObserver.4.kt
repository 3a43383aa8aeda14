/*
 * Reacts to the user base info response by choosing the next step of the mine screen's login flow.
 * Users whose auth is not 1 get the real-name tips dialog. Authorized users who have not yet seen
 * the publish notice get that dialog, and its completion reloads the base info through the view
 * model. Otherwise, a user without a union id goes through WeChat authorization via
 * WechatAuthListener, and a user with one logs in directly through the fragment's view model.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import ad.duoyou.ZbConfigManager
import app.common.util.device.YjDeviceUtils
import com.ut.device.UTDevice
import com.zaltavia.utils.coder.MD5Coder

class UserInfoObserver(val fragment: MineFragment) :
    BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
        val info = t.data.busData
        if (t.data.busData.auth == 1) {
            // The flag defaults to false when unset, so a first-time authorized user sees the
            // publish notice before either login path runs.
            val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note",false)
            if (isLookPublishNote as Boolean){
                val id = info.id
                val nickname = info.nickname
                val openid = info.openid
                val headimgurl = info.headimgurl
                val notUionId = info.union_id.isEmpty()
                if (notUionId) {
                    ShareHelper.authorize(
                        fragment.requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        WechatAuthListener(this, id, nickname)
                    )
                } else {
                    // The sign passed to login is computed from the same user id, the app id and
                    // the app key.
                    MineFragment.getViewModel(fragment).login(
                        id.toInt(),
                        nickname,
                        ZbConfigManager.getZbAppId(),
                        headimgurl,
                        YjDeviceUtils.getAndroidId(fragment.context),
                        DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context),
                        MD5Coder.loginSign(
                            id.toInt(),
                            ZbConfigManager.getZbAppId(),
                            ZbConfigManager.getZbAppkey()
                        ),openid
                    )
                }
            }else{
                PublishNoticeDialog.show(fragment.requireContext(),PublishNoticeCompleteListener(this))
            }
        } else {
            RealNameTipsDialog.show(fragment.requireContext(),RealNameJumpListener())
        }

    }
}
