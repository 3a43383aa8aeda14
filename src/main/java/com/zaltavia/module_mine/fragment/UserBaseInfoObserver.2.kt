package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import lib.base.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager
import lib.base.share.ShareHelper
import lib.base.share.device.YjDeviceUtils

class UserBaseInfoObserver constructor(val listener: ProfileClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    /**
     * 回调下一步
     * @param data T 数据对象
     */

    override fun onNext(data: RespDTO<UserBaseInfoRsp>) {
        val user = data.data.busData
        val auth = data.data.busData.auth
        val fragment = listener.fragment
        if (auth == 1) {
            //是否查看过发文注意事项
            val is_look_publish_note = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (is_look_publish_note) {
                if (user.union_id.isEmpty()) { // 未绑定微信
                    ShareHelper.authorize(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this, user.id, user.nickname))
                } else {
                    fragment.getMineViewModel().login(user.id.toInt(), user.nickname, ZbConfigManager.getZbAppId(), user.headimgurl, YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(user.id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()), user.openid)
                }
            } else {
                PublishNoticeDialog.show(fragment.requireContext(), PublishNoticeCompleteListener(this))
            }
        }else{
            //显示实名认证弹窗
            RealNameTipsDialog.show(fragment.requireContext(), RealNameTipsJumpListener())
        }


    }
}
