/*
 * Routes the playback callbacks of a reward-video ad back to the fragment. Each network's show
 * callback, and fail, close the loading dialog opened before the ad. onReward sets the shared
 * flag. Each success callback reports completion under its own network code, then passes the
 * flag's current value, the tag and the position to showRewardStatic.
 */
package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref

class AdPlayListener(
  private val fragment: OperationHomeSkin7Fragment,
  private val reward: Ref.BooleanRef,
  private val tag: String,
  private val position: Int,
) : AdLoader.AdStateListener {

  override fun fail() {
    LoadingDialog.cancel()
    ToastUtil.showToast("视频加载失败，请稍后再试")
  }

  override fun onCsjShow() {
    LoadingDialog.cancel()
  }

  override fun onCsjSuccess() {
    ReportManager.reportAdComplete("1", 1)
    // Every network shows the reward on success, after onReward can set the flag.
    OperationHomeSkin7Fragment.showRewardStatic(fragment, reward.element, tag, position)
  }

  override fun onGdtShow() {
    LoadingDialog.cancel()
  }

  override fun onGdtSuccess() {
    ReportManager.reportAdComplete("2", 1)
    OperationHomeSkin7Fragment.showRewardStatic(fragment, reward.element, tag, position)
  }

  override fun onReward() {
    reward.element = true
  }

  override fun onRsShow() {
    LoadingDialog.cancel()
  }

  override fun onRsSuccess() {
    ReportManager.reportAdComplete("4", 1)
    OperationHomeSkin7Fragment.showRewardStatic(fragment, reward.element, tag, position)
  }

  override fun onSigmobShow() {
    LoadingDialog.cancel()
  }

  override fun onSigmobSuccess() {
    ReportManager.reportAdComplete("3", 1)
    OperationHomeSkin7Fragment.showRewardStatic(fragment, reward.element, tag, position)
  }
}
