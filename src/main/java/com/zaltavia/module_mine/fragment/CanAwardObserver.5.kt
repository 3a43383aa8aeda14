package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.report.ReportManager
import lib.core.base.common.observer.BaseObserver
import lib.core.support.video.AdLoader

/**
 * Handles the can-award check: can 0 plays a rewarded video, 1 and 2 only toast, and other values
 * do nothing.
 */
class CanAwardObserver(private val fragment: SkinHomePage4Fragment , private val awardType : String, private val position: Int) :
    BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(t: RespDTO<SkinCanAwardData>) {
        when(t.data.busData.can) {
            0 -> {
                // Set only by onReward and read when startReward runs, so a reward reported after
                // that call is not passed on.
                var isReward = false
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.run {
                    setLoadListener(VideoAdLoadListener())
                    setRewardCallback(object : AdLoader.RewardCallback {
                        override fun onReward() {
                            isReward = true
                        }
                        // Each show callback and fail close the loading dialog opened above.
                        override fun onCsjShow() {
                            LoadingDialog.cancel()
                        }
                        // For Csj and Gdt the reward starts on success.
                        override fun onCsjSuccess() {
                            ReportManager.reportAdComplete("1",1)
                            SkinHomePage4Fragment.startReward(fragment,isReward,awardType,position)
                        }
                        override fun onGdtShow() {
                            LoadingDialog.cancel()
                        }
                        override fun onGdtSuccess() {
                            ReportManager.reportAdComplete("2",1)
                            SkinHomePage4Fragment.startReward(fragment,isReward,awardType,position)
                        }
                        // For Sigmob and Rs the reward starts on show, before success is reported,
                        // so isReward reflects only earlier onReward calls.
                        override fun onSigmobShow() {
                            LoadingDialog.cancel()
                            SkinHomePage4Fragment.startReward(fragment,isReward,awardType,position)
                        }
                        override fun onSigmobSuccess() {
                            ReportManager.reportAdComplete("3",1)
                        }
                        override fun onRsShow() {
                            LoadingDialog.cancel()
                            SkinHomePage4Fragment.startReward(fragment,isReward,awardType,position)
                        }
                        override fun onRsSuccess() {
                            ReportManager.reportAdComplete("4",1)
                        }
                        override fun fail() {
                            LoadingDialog.cancel()
                            ToastUtil.showToast("视频加载失败，请稍后再试")
                        }
                    })
                    // load() comes last so both listeners are attached before any callback can
                    // fire.
                    load()
                }
            }
            1 -> ToastUtil.showToast("请稍后再来")
            2 -> ToastUtil.showToast("今日已领完，请明日再来")
        }
    }
}
