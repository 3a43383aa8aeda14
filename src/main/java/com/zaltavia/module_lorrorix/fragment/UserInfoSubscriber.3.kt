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
import shared.base.module.helper.CloseConfirmHelper
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

/**
 * Decides the next step after the user's base info arrives: real-name check, publish notice,
 * WeChat binding, then login.
 */
class UserInfoSubscriber(
  private val fragment: OperationHomeSkin7Fragment,
) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {

  override fun onNext(it: RespDTO<UserBaseInfoRsp>) {
    val busData = it.data.busData
    val id = busData.id
    val nickname = busData.nickname
    val openid = busData.openid
    val headimgurl = busData.headimgurl
    val auth = busData.auth
    // Only auth == 1 continues. Every other value falls through to the verification tip below.
    if (auth == 1) {
      // The notice dialog appears only while this flag is false. The flag is read here but never
      // written.
      val isLookPublish = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
      if (isLookPublish) {
        // Same branch as PublishNoticeCompleteListener.complete, which runs once the notice has
        // been shown.
        if (busData.union_id.isEmpty()) {
          ShareHelper.authorize(
            fragment.requireActivity(),
            SHARE_MEDIA.WEIXIN,
            WechatAuthListener(
              fragment,
              id,
              nickname,
            )
          )
        } else {
          fragment.viewModel.loadLoginZb(
            id.toInt(),
            nickname,
            CloseConfirmHelper.type(),
            headimgurl,
            YjDeviceUtils.getAndroidId(fragment.context),
            DeviceIdUtils.getOaid(),
            UTDevice.getUtdid(fragment.context),
            MD5Coder.loginSign(
              id.toInt(),
              CloseConfirmHelper.type(),
              CloseConfirmHelper.nonce()
            ),
            openid,
          )
        }
      } else {
        PublishNoticeDialog.show(
          fragment.requireContext(),
          PublishNoticeCompleteListener(
            fragment, busData, id, nickname, headimgurl, openid
          )
        )
      }
    } else {
      // Not real-name verified yet: offer the verification page
      RealNameTipsDialog.show(fragment.requireContext(), RealNameClickListener())
    }
  }
}
