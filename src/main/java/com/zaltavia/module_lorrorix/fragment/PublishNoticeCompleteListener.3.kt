package com.zaltavia.module_lorrorix.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import shared.base.module.helper.CloseConfirmHelper
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

/**
 * Runs after the publish notice dialog completes. Users without a union_id authorize WeChat first;
 * the rest log in directly with their stored profile.
 */
class PublishNoticeCompleteListener(
  private val fragment: OperationHomeSkin7Fragment,
  private val busData: UserBaseInfoRsp.BusData,
  private val id: Long,
  private val nickname: String,
  private val headimgurl: String,
  private val openid: String,
) : PublishNoticeDialog.CompleteListener {

  override fun complete() {
    // An empty union_id means no WeChat account is bound yet.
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
  }
}
