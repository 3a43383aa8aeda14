/*
 * Checks skin-award eligibility and, when allowed, plays a rewarded video before asking the
 * fragment to grant the award. onNext reads busData.can. A value of 0 shows a loading dialog,
 * builds a FloatingWindow4 on the fragment's activity and loads it with VideoAdCallback attached,
 * while 1 and 2 only show toasts. VideoAdCallback shares a BooleanRef with onNext and hides the
 * dialog once any ad network shows its ad. On each network's success it reports a distinct
 * completion code and calls getSkinAward with the key, the type and the reward flag.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.reward.FloatingWindow4
import kotlin.jvm.internal.Ref
import app.report.ReportManager

class AwardVideoSubscriber(val fragment: OperationHomeSkin3Fragment, val rewardKey: String, val rewardType: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(dto: RespDTO<SkinCanAwardData>) {

        // Values other than 0, 1 and 2 fall through with no action.
        when (dto.data.busData.can) {
            0 -> {
                // set once the video grants its reward
                val rewarded = Ref.BooleanRef()
                rewarded.element = false
                // requireContext and requireActivity throw if the fragment is detached when the
                // response arrives.
                LoadingDialog.show(fragment.requireContext())

                FloatingWindow4(
                    fragment.requireActivity()
                ).run {

                    setAdLoadListener(AdLoadListener())

                    setVideoListener(VideoAdCallback(this@AwardVideoSubscriber, rewarded))

                    load()
                }
            }
            1 -> {
                ToastUtil.showToast("请稍后再来")
            }
            2 -> {
                ToastUtil.showToast("今日已领完，请明日再来")
            }
        }
    }

    /**
     * Each ad load gets one callback. The success handlers pass rewarded.element, so getSkinAward
     * receives false if onReward never fired before success.
     */
    class VideoAdCallback(private val subscriber: AwardVideoSubscriber, private val rewarded: Ref.BooleanRef) : FloatingWindow4.VideoAdListener {

        override fun onReward() {
            rewarded.element = true
        }

        override fun onCsjShow() {

            LoadingDialog.cancel()
        }

        /**
         * A load failure cancels the loading dialog and never calls getSkinAward.
         */
        override fun fail() {

            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        override fun onCsjSuccess() {

            ReportManager.reportAdComplete("1", 1)
            subscriber.fragment.getSkinAward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)
        }

        override fun onGdtShow() {

            LoadingDialog.cancel()
        }

        override fun onGdtSuccess() {

            ReportManager.reportAdComplete("2", 1)
            subscriber.fragment.getSkinAward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)
        }

        override fun onSigmobShow() {
            LoadingDialog.cancel()
        }

        override fun onSigmobSuccess() {
            ReportManager.reportAdComplete("3", 1)
            subscriber.fragment.getSkinAward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)
        }

        override fun onRsShow() {
            LoadingDialog.cancel()
        }

        override fun onRsSuccess() {
            ReportManager.reportAdComplete("4", 1)
            subscriber.fragment.getSkinAward(rewarded.element, subscriber.rewardKey, subscriber.rewardType)
        }
    }
}
