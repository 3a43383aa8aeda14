/*
 * Acts on a reply saying whether a skin award can be claimed. can 0 plays a rewarded ad and asks
 * for the award through MainMarketFragment.requestSkinAwardFor. can 1 and can 2 only show a toast,
 * and any other value does nothing. For the ad, a loading dialog is shown first. A load listener
 * reports each ad request, and a reward listener handles the callbacks of each ad network.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager

internal class CanAwardSubscriber(
    private val fragment: MainMarketFragment,
    private val skinKey: String,
    private val from: Int
) : BaseObserver<RespDTO<SkinCanAwardData>>() {
    override fun onNext(respDTO: RespDTO<SkinCanAwardData>) {
        val can = respDTO.data.busData.can
        when (can) {
            0 -> {
                // The listener below captures this local flag, and onReward sets it. Each
                // requestSkinAwardFor call passes the value it has at that moment. An award asked
                // for before onReward has run therefore carries false.
                var isReward = false
                // Only a show callback or fail cancels the dialog. The success callbacks leave it
                // as it is.
                LoadingDialog.show(fragment.requireContext())
                val adLoader = AdLoader(fragment.requireActivity())
                adLoader.setLoadListener(object : AdLoader.AdLoadListener {
                    override fun onLoad(codeId: String?) {
                        // codeId!! throws if the loader passes null.
                        ReportManager.reportAdRequest(codeId!!, 1)
                    }
                })
                adLoader.setRewardListener(object : AdLoader.RewardListener {
                    override fun onGdtShow() {
                        LoadingDialog.cancel()
                    }

                    // For this network and for the Csj one, the award is requested in the success
                    // callback. For the Rs and Sigmob networks it is requested already in the show
                    // callback, and their success callbacks only report.
                    override fun onGdtSuccess() {
                        ReportManager.reportAdComplete("2", 1)
                        MainMarketFragment.requestSkinAwardFor(
                            fragment,
                            isReward,
                            skinKey,
                            from
                        )
                    }

                    override fun onRsShow() {
                        LoadingDialog.cancel()
                        MainMarketFragment.requestSkinAwardFor(
                            fragment,
                            isReward,
                            skinKey,
                            from
                        )
                    }

                    override fun onRsSuccess() {
                        ReportManager.reportAdComplete("4", 1)
                    }

                    override fun onCsjShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onCsjSuccess() {
                        ReportManager.reportAdComplete("1", 1)
                        MainMarketFragment.requestSkinAwardFor(
                            fragment,
                            isReward,
                            skinKey,
                            from
                        )
                    }

                    override fun onSigmobShow() {
                        LoadingDialog.cancel()
                        MainMarketFragment.requestSkinAwardFor(
                            fragment,
                            isReward,
                            skinKey,
                            from
                        )
                    }

                    override fun onSigmobSuccess() {
                        ReportManager.reportAdComplete("3", 1)
                    }

                    override fun onReward() {
                        isReward = true //获得奖励
                    }

                    // On failure the dialog is closed and a toast is shown. No award is requested,
                    // so skinKey and from are not used on this path.
                    override fun fail() { //请求失败
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }
                })
                // Both listeners are set before load is called, so callbacks fired while loading
                // reach them.
                adLoader.load()
            }

            1 -> {
                ToastUtil.showToast("请稍后再来")
            }

            2 -> {
                ToastUtil.showToast("今日已领完，请明日再来")
            }
            else -> {}
        }
    }

}
