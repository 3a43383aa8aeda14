/*
 * Handles the reply to binding an account with an id, nickname, avatar URL and openid. When the
 * reply asks for reload, it clears the stored token, routes to LucencyActivity and finishes the
 * fragment's activity. Otherwise it reloads user info through the fragment's view model, then
 * calls loadLoginZb with those values plus device identifiers and a signature.
 */
package com.zaltavia.module_lorrorix.fragment

import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import shared.base.module.helper.CloseConfirmHelper
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.util.device.YjDeviceUtils

class BindWechatSubscriber(
  private val fragment: OperationHomeSkin7Fragment,
  private val id: Long,
  private val nickname: String,
  private val headimgurl: String?,
  private val openid: String?
) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

  override fun onNext(it: RespDTO<BusDataDTO<BindWechatCodeData>>) {
    if (it.data.busData.reload) {
      TokenManager.saveToken("")
      RouteNavigator.navigate("/zaltavia/LucencyActivity")
      fragment.requireActivity().finish()
    } else {
      fragment.viewModel.loadUserBaseInfo()
      // toInt() keeps only the low 32 bits of the Long id, and the same narrowed id goes into the
      // signature. A null avatar URL or openid is sent as an empty string.
      fragment.viewModel.loadLoginZb(
        id.toInt(),
        nickname,
        CloseConfirmHelper.type(),
        headimgurl ?: "",
        YjDeviceUtils.getAndroidId(fragment.context),
        DeviceIdUtils.getOaid(),
        UTDevice.getUtdid(fragment.context),
        MD5Coder.loginSign(
          id.toInt(),
          CloseConfirmHelper.type(),
          CloseConfirmHelper.nonce()
        ),
        openid ?: ""
      )
    }
  }
}
