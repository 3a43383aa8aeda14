/*
 * Handles every rewarded-video callback from AdLoader across five ad networks. Show callbacks
 * close the loading dialog, and reward callbacks set the shared rewarded flag. Close callbacks
 * read that flag. If it is true, they dismiss any showing OperationNewerDialog, refresh the
 * fragment's index task and show the newer result for the stored cash index data. Otherwise they
 * toast a prompt. onFail runs the dismiss, refresh and result steps without checking the flag.
 * Most click and complete callbacks do nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref

/**
 * rewarded is the same Ref object created in AcquireRewardClickListener.acquire, so reward
 * callbacks here write the value that the close callbacks read.
 */
class AdRewardListener(private val parent: AcquireRewardClickListener, private val rewarded: Ref.BooleanRef) : AdLoader.RewardVideoListener {

    override fun onBaiduAdClose() {
        LoadingDialog.cancel()

        // The flag is true only if a reward callback for this ad ran before close; otherwise
        // nothing is granted and only the toast appears.
        if (rewarded.element) {
            with(OperationNewerDialog) {
                with(getDialog()) {
                    // getDialog can return null, so dismiss is guarded by both the null check and
                    // isShowing.
                    if (null != this && isShowing) {
                        dismiss()
                    }
                }
            }
            // The index task is refreshed before the result is shown, and both use the fragment
            // held by parent.
            RechargeMain3Fragment.refreshViewModelIndexTask(parent.fragment)
            RechargeMain3Fragment.showNewerResultFromIndex(parent.fragment, parent.cashIndexData)
        } else {
            // The toast asks the user to watch the whole video before claiming.
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onBaiduReward() {
        rewarded.element = true
    }

    override fun onBaiduShow() {
        LoadingDialog.cancel()
    }

    override fun onBaiduVideoClick() {

    }

    override fun onBaiduVideoComplete() {

    }

    override fun onCsjAdClose() {
        LoadingDialog.cancel()

        if (rewarded.element) {
            with(OperationNewerDialog) {
                with(getDialog()) {
                    if (null != this && isShowing) {
                        dismiss()
                    }
                }
            }
            RechargeMain3Fragment.refreshViewModelIndexTask(parent.fragment)
            RechargeMain3Fragment.showNewerResultFromIndex(parent.fragment, parent.cashIndexData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onCsjReward() {
        // Unlike the other reward callbacks, this one also cancels the loading dialog before
        // setting the flag.
        LoadingDialog.cancel()
        rewarded.element = true
    }

    override fun onCsjShow() {
        LoadingDialog.cancel()
    }

    override fun onCsjVideoClick() {

    }

    override fun onCsjVideoComplete() {
        // CSJ completion only cancels the loading dialog and leaves the flag unchanged.
        LoadingDialog.cancel()
    }

    /**
     * A failure takes the same path as a rewarded close but ignores the flag, so the result dialog
     * still appears.
     */
    override fun onFail() {
        LoadingDialog.cancel()

        with(OperationNewerDialog) {
            with(getDialog()) {
                if (null != this && isShowing) {
                    dismiss()
                }
            }
        }
        RechargeMain3Fragment.refreshViewModelIndexTask(parent.fragment)
        RechargeMain3Fragment.showNewerResultFromIndex(parent.fragment, parent.cashIndexData)
    }

    override fun onGdtAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            with(OperationNewerDialog) {
                with(getDialog()) {
                    if (null != this && isShowing) {
                        dismiss()
                    }
                }
            }
            RechargeMain3Fragment.refreshViewModelIndexTask(parent.fragment)
            RechargeMain3Fragment.showNewerResultFromIndex(parent.fragment, parent.cashIndexData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onGdtReward() {
        rewarded.element = true
    }

    override fun onGdtShow() {
        LoadingDialog.cancel()
    }

    override fun onGdtVideoClick() {

    }

    override fun onGdtVideoComplete() {

    }

    override fun onKsAdClose() {
        LoadingDialog.cancel()
        if (rewarded.element) {
            with(OperationNewerDialog) {
                with(getDialog()) {
                    if (null != this && isShowing) {
                        dismiss()
                    }
                }
            }
            RechargeMain3Fragment.refreshViewModelIndexTask(parent.fragment)
            RechargeMain3Fragment.showNewerResultFromIndex(parent.fragment, parent.cashIndexData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onKsReward() {
        rewarded.element = true
    }

    override fun onKsShow() {
        LoadingDialog.cancel()
    }

    override fun onKsVideoClick() {

    }

    override fun onKsVideoComplete() {

    }

    override fun onSigmobClick() {

    }

    override fun onSigmobClose() {
        LoadingDialog.cancel()

        if (rewarded.element) {
            with(OperationNewerDialog) {
                with(getDialog()) {
                    if (null != this && isShowing) {
                        dismiss()
                    }
                }
            }
            RechargeMain3Fragment.refreshViewModelIndexTask(parent.fragment)
            RechargeMain3Fragment.showNewerResultFromIndex(parent.fragment, parent.cashIndexData)
        } else {
            ToastUtil.showToast("完整看完视频后即可领取！")
        }
    }

    override fun onSigmobComplete() {

    }

    override fun onSigmobReward(p0: WindRewardInfo?) {
        // The flag takes isReward, so a false report can overwrite an earlier true; p0!! throws if
        // the info is null.
        rewarded.element = p0!!.isReward
    }

    override fun onSigmobShow() {
        LoadingDialog.cancel()
    }
}
