/*
 * Routes the user after the base-info response. Users with auth 1 who have already seen the
 * publish notice go either through WEIXIN authorization or straight to loadLoginZb, depending on
 * union_id. Those who have not seen it get PublishNoticeDialog, whose
 * PublishNoticeCompleteListener repeats that same choice on completion. Any other auth value shows
 * the real-name tips dialog.
 */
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

class UserInfoCallback(val clickListener: UserInfoClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    override fun onNext(respDTO: RespDTO<UserBaseInfoRsp>) {
        val busData: UserBaseInfoRsp.BusData = respDTO.data.busData
        val id = busData.id
        val name = busData.nickname
        val openid = busData.openid
        val headimgurl = busData.headimgurl
        when (busData.auth) {
            1 -> {
                // Reads the stored flag with false as the default, so with nothing stored the
                // notice dialog is shown; the cast throws ClassCastException if a non-Boolean
                // value is stored under that key.
                val publishState: Boolean = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
                if (publishState) {
                    if (busData.union_id.isEmpty()) {
                        ShareHelper.authorize(clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, UserInfoWechatAuthListener(this, id, name))
                    } else {
                        // As in PublishNoticeCompleteListener, the Long id is narrowed with toInt
                        // for both the login call and its signature.
                        OperationHomeSkin11_1Fragment.getHomeViewModel(clickListener.fragment).loadLoginZb(id.toInt(), name, ZbConfigManager.channelId, headimgurl,
                                YjDeviceUtils.getAndroidId(clickListener.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(clickListener.fragment.context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.channelId, ZbConfigManager.secret), openid)
                    }
                } else {
                    PublishNoticeDialog.show(clickListener.fragment.requireContext(), PublishNoticeCompleteListener(this, busData, id, name, headimgurl, openid))
                }
            }
            else -> {
                RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())
            }
        }
    }
}
