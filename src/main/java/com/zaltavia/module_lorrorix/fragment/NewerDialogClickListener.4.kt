package com.zaltavia.module_lorrorix.fragment

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import app.core.ad.reward.FloatingWindow4
import app.report.ReportManager

class NewerDialogClickListener(fragment: OperationHomeSkin8Fragment, data: YwCashIndexData) :
        OperationNewerDialog.OnClick {
    var fragment: OperationHomeSkin8Fragment
    var data: YwCashIndexData
    override fun acquire() {
        var finishVideo = false
        LoadingDialog.show(fragment.requireContext())
        var floatingWindow: FloatingWindow4 = FloatingWindow4(fragment.requireActivity())
        floatingWindow.setAdLoadListener(object : FloatingWindow4.AdLoadListener {
            override fun onLoad(ad_id: String?) {
                ReportManager.reportAdRequest(ad_id!!, 1)
            }
        })
        floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onSigmobClick() {}
            override fun onSigmobShow() {
                LoadingDialog.cancel()
            }

            override fun onSigmobComplete() {}
            override fun onKsVideoClick() {}
            override fun onBaiduVideoClick() {}
            override fun onCsjVideoClick() {}
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                if (finishVideo) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    OperationHomeSkin8Fragment.refreshTaskFrom(fragment)
                    fragment.onCashIndexRefreshed(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                finishVideo = info?.isReward ?: throw NullPointerException()
            }

            override fun onBaiduVideoComplete() {}
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                if (finishVideo) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    OperationHomeSkin8Fragment.refreshTaskFrom(fragment)
                    fragment.onCashIndexRefreshed(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onBaiduReward() {
                finishVideo = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                if (finishVideo) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    OperationHomeSkin8Fragment.refreshTaskFrom(fragment)
                    fragment.onCashIndexRefreshed(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                finishVideo = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                if (finishVideo) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    OperationHomeSkin8Fragment.refreshTaskFrom(fragment)
                    fragment.onCashIndexRefreshed(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onGdtReward() {
                finishVideo = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
            }

            override fun onGdtVideoClick() {}
            override fun onGdtVideoComplete() {}
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                if (finishVideo) {
                    if (OperationNewerDialog.dialog?.isShowing == true) {
                        OperationNewerDialog.dialog?.dismiss()
                    }
                    OperationHomeSkin8Fragment.refreshTaskFrom(fragment)
                    fragment.onCashIndexRefreshed(data)
                } else {
                    ToastUtil.showToast("完整看完视频后即可领取！")
                }
            }

            override fun onKsReward() {
                finishVideo = true
            }

            override fun onKsVideoComplete() {}
            override fun onKsShow() {
                LoadingDialog.cancel()
            }

            override fun onFail() {
                LoadingDialog.cancel()
                if (OperationNewerDialog.dialog?.isShowing == true) {
                    OperationNewerDialog.dialog?.dismiss()
                }
                OperationHomeSkin8Fragment.refreshTaskFrom(fragment)
                fragment.onCashIndexRefreshed(data)
            }
        })
        floatingWindow.loadRewardVideo()
    }

    init {
        this.fragment = fragment
        this.data = data
    }
}
