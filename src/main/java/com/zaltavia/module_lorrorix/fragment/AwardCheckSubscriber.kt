/*
 * Reacts to the check on whether a skin award can be claimed. A can value of 0 opens a loading
 * dialog and plays a reward-video ad, 1 and 2 only show a toast, and any other value does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class AwardCheckSubscriber(
  private val fragment: OperationHomeSkin7Fragment,
  private val tag: String,
  private val position: Int,
) : BaseObserver<RespDTO<SkinCanAwardData>>() {

  override fun onNext(t: RespDTO<SkinCanAwardData>) {
    when (t.data.busData.can) {
      0 -> {
        // Reward flag shared with the ad callbacks
        val reward = Ref.BooleanRef()
        // AdPlayListener closes this dialog when the ad shows or fails.
        LoadingDialog.show(fragment.requireContext())
        // Each response builds its own loader and flag, so one ad's reward never carries into
        // another.
        val adLoader = AdLoader(fragment.requireActivity())
        adLoader.setAdLoadListener(RewardVideoLoadListener())
        adLoader.setAdStateListener(AdPlayListener(fragment, reward, tag, position))
        adLoader.show()
      }
      1 -> {
        ToastUtil.showToast("请稍后再来")
      }
      2 -> {
        ToastUtil.showToast("今日已领完，请明日再来")
      }
    }
  }
}
