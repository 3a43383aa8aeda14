/*
 * Shows a toast when the award status's can value is 1 or 2. Unlike AwardCheckSubscriber it never
 * starts an ad, and any other value does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.frame.common.observer.BaseObserver

class AwardStatusSubscriber : BaseObserver<RespDTO<SkinCanAwardData>>() {

  override fun onNext(t: RespDTO<SkinCanAwardData>) {
    when (t.data.busData.can) {
      1 -> {
        ToastUtil.showToast("请稍后再来")
      }
      2 -> {
        ToastUtil.showToast("今日已领完，请明日再来")
      }
    }
  }
}
