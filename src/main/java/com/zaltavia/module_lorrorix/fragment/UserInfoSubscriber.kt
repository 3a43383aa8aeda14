/*
 * Chooses a user's next step toward publishing from their base info. Unverified users see a
 * real-name tip dialog. Verified users who have not seen the publish notice get
 * PublishNoticeDialog, with a completion callback that holds their fields. Verified users who have
 * seen it start WeChat authorization when union_id is empty. Otherwise the fragment's view model
 * loads a login with device identifiers and a loginSign signature.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.common.observer.BaseObserver
import lib.common.config.app.AppConfig
import app.core.util.ShareAuthHelper
import app.core.device.util.DeviceInfoUtils

class UserInfoSubscriber(val clickListener: UserInfoClickListener): BaseObserver<RespDTO<UserBaseInfoRsp>>() {
    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
        val busData = t.data.busData
        val id = busData.id
        val nickname = busData.nickname
        val openid = busData.openid
        val headimgurl = busData.headimgurl

        // Only auth equal to 1 counts as verified; any other value shows the tip dialog.
        if (busData.auth == 1) {
            //已实名
            val isLooked =
                SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            // The flag defaults to false, so a missing key counts as not seen.
            if (isLooked) {
                if (busData.union_id.isEmpty()) {
                    //去授权
                    ShareAuthHelper.authorize(clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this, id, nickname))
                } else {
                    val mHomeViewModel = clickListener.fragment.getViewModel()
                    // The same id and AppConfig code feed both loadLoginZb and loginSign.
                    mHomeViewModel.loadLoginZb(id.toInt(),nickname,AppConfig.getCode(),headimgurl, DeviceInfoUtils.getAndroidId(clickListener.fragment.context), DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(clickListener.fragment.context), MD5Coder.loginSign(id.toInt(), AppConfig.getCode(), AppConfig.getKey()),openid)
                }
            } else {
                PublishNoticeDialog.show(clickListener.fragment.requireContext(), PublishNoticeCompleteCallback(this, busData, id, nickname, headimgurl, openid))
            }
        } else {
            //未实名
            RealNameTipsDialog.show(clickListener.fragment.requireContext(), RealNameJumpListener())
        }
    }
}
