/*
 * Reacts to the server's answer on whether a skin award can be claimed. When can is 0 it shows a
 * loading dialog and loads a rewarded video through FloatingWindow4; when can is 1 or 2 it shows a
 * toast telling the user to come back later or tomorrow; any other value does nothing. The ad
 * listeners share the local reward flag: onReward sets it, and each network's success callback
 * reports completion, then passes the flag with adId and awardType to
 * SkinHomePage2Fragment.claimRewardStatic. The loading dialog stays up until some network reports
 * a show or a failure.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.reward.FloatingWindow4
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

/**
 * 可领取时加载激励视频广告, 否则提示稍后或明日再来
 */
class AdAwardSubscriber(val fragment: SkinHomePage2Fragment,
                        val adId: String,
                        val awardType: Int) : BaseObserver<RespDTO<SkinCanAwardData>>() {

    override fun onNext(dto: RespDTO<SkinCanAwardData>) {
        val data = dto.data.busData
        when (data.can) {
            0 -> {
                // Captured by the listeners below and read at claim time; it is still false if a
                // success callback runs before onReward.
                var reward = false
                // requireContext and requireActivity throw when the fragment is detached, so this
                // reply must arrive while the page is attached.
                LoadingDialog.show(fragment.requireContext())
                val loadActivity = fragment.requireActivity()
                val floatingWindow = FloatingWindow4(loadActivity)
                floatingWindow.setOnAdLoadListener(object : FloatingWindow4.AdLoadListener {
                    override fun onLoad(ad_id: String?) {
                        //-------------上报-------------------
                        ReportManager.reportAdRequest(ad_id!!, 1)
                    }
                })
                floatingWindow.setOnAdEventListener(object : FloatingWindow4.AdEventListener {
                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onRsShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                    }

                    // A failure cancels the dialog and shows a toast, but makes no claim, so no
                    // award is requested.
                    override fun fail() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onReward() {
                        reward = true
                    }

                    // Every network claims on success rather than on show, so reward includes an
                    // onReward that fires during playback.
                    override fun onCsjSuccess() {
                        //-------------上报-------------------
                        ReportManager.reportAdComplete("1", 1)
                        SkinHomePage2Fragment.claimRewardStatic(fragment, reward, adId, awardType)
                    }

                    // Each network's success callback reports completion with its own code string
                    // ("1", "4", "2" or "3") before claiming.
                    override fun onRsSuccess() {
                        //-------------上报-------------------
                        ReportManager.reportAdComplete("4", 1)
                        SkinHomePage2Fragment.claimRewardStatic(fragment, reward, adId, awardType)
                    }

                    override fun onGdtSuccess() {
                        //-------------上报-------------------
                        ReportManager.reportAdComplete("2", 1)
                        SkinHomePage2Fragment.claimRewardStatic(fragment, reward, adId, awardType)
                    }

                    override fun onSigmobSuccess() {
                        //-------------上报-------------------
                        ReportManager.reportAdComplete("3", 1)
                        SkinHomePage2Fragment.claimRewardStatic(fragment, reward, adId, awardType)
                    }
                })
                // Both listeners are set before loading, so callbacks raised while the ad loads
                // reach them.
                floatingWindow.loadAd()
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
