package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import kotlinx.android.synthetic.main.findyr_fragment_operation_sign_package2.*
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider

/**
 * @Description: 签到红包页面
 */
class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {

        var dayCount = 0
        var signIndexData: YwSignIndexData? = null
        var isSignEnabled = false

        @JvmStatic
        fun newInstance(): OperationSignPackage2Fragment {
            return OperationSignPackage2Fragment()
        }
    }

    private lateinit var container: ViewGroup
    private var dailyLimit = 10

    override fun observeViewModels() {
        viewModel.getSignIndexData().observe(this, object : Observer<RespDTO<BusDataDTO<YwSignIndexData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwSignIndexData>>) {
                val ywSignIndexData = respDTO.data.busData
                // Kept in the companion object, so the last loaded index data is shared by every
                // instance of this fragment until the next response overwrites it.
                signIndexData = ywSignIndexData
                // The bonus list must hold at least three entries, since slots 0 to 2 are read by
                // fixed index and a shorter list throws before any view changes.
                tv_package_big_amount1.text = ywSignIndexData.bonus.get(0).amount
                tv_package_big_amount2.text = ywSignIndexData.bonus.get(1).amount
                tv_package_big_amount3.text = ywSignIndexData.bonus.get(2).amount
                tv_package_small_amount1.text = ywSignIndexData.bonus.get(0).amount
                tv_package_small_amount2.text = ywSignIndexData.bonus.get(1).amount
                tv_package_small_amount3.text = ywSignIndexData.bonus.get(2).amount

                // Each slot shows either its big card or one of two small cards. The current slot
                // shows the big card, and the others pick a small card by whether their date text
                // reads "签到成功".
                if (ywSignIndexData.bonus.get(0).current) {
                    fl_package_big1.visibility = View.VISIBLE
                    fl_package_small1.visibility = View.GONE
                    fl_package_small1_1.visibility = View.GONE
                    // For "明天签到" the date becomes the title and the button reads "去变大". Any other
                    // date text goes onto the button under a fixed title.
                    if (ywSignIndexData.bonus.get(0).date == "明天签到") {
                        tv_package_big_title1.text = ywSignIndexData.bonus.get(0).date
                        tv_package_big_btn1.text = "去变大"
                    } else {
                        tv_package_big_title1.text = "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        tv_package_big_btn1.text = ywSignIndexData.bonus.get(0).date
                    }
                } else {
                    fl_package_big1.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(0).date == "签到成功") {
                        fl_package_small1.visibility = View.GONE
                        fl_package_small1_1.visibility = View.VISIBLE
                    } else {
                        fl_package_small1.visibility = View.VISIBLE
                        fl_package_small1_1.visibility = View.GONE
                    }
                }
                if (ywSignIndexData.bonus.get(1).current) {
                    fl_package_big2.visibility = View.VISIBLE
                    fl_package_small2.visibility = View.GONE
                    fl_package_small2_1.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(1).date == "明天签到") {
                        tv_package_big_title2.text = ywSignIndexData.bonus.get(1).date
                        tv_package_big_btn2.text = "去变大"
                    } else {
                        tv_package_big_title2.text = "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        tv_package_big_btn2.text = ywSignIndexData.bonus.get(1).date
                    }
                } else {
                    fl_package_big2.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(1).date == "签到成功") {
                        fl_package_small2.visibility = View.GONE
                        fl_package_small2_1.visibility = View.VISIBLE
                    } else {
                        fl_package_small2.visibility = View.VISIBLE
                        fl_package_small2_1.visibility = View.GONE
                    }
                }
                if (ywSignIndexData.bonus.get(2).current) {
                    fl_package_big3.visibility = View.VISIBLE
                    fl_package_small3.visibility = View.GONE
                    fl_package_small3_1.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(2).date == "明天签到") {
                        tv_package_big_title3.text = ywSignIndexData.bonus.get(2).date
                        tv_package_big_btn3.text = "去变大"
                    } else {
                        tv_package_big_title3.text = "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        tv_package_big_btn3.text = ywSignIndexData.bonus.get(2).date
                    }
                } else {
                    fl_package_big3.visibility = View.GONE
                    if (ywSignIndexData.bonus.get(2).date == "签到成功") {
                        fl_package_small3.visibility = View.GONE
                        fl_package_small3_1.visibility = View.VISIBLE
                    } else {
                        fl_package_small3.visibility = View.VISIBLE
                        fl_package_small3_1.visibility = View.GONE
                    }
                }

                // Statuses 1, 3, 4 and 5 install an empty click listener, which replaces a handler
                // bound by an earlier status 2 response. Any other status leaves the previous
                // listener and text in place.
                when (ywSignIndexData.status) {
                    1 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                    2 -> {
                        iv_mdz.visibility = View.VISIBLE
                        tv_btn.text = "变大明日签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                        // count_down is in seconds and the timer takes milliseconds with a
                        // one-second tick, so 90 becomes a 90000 ms countdown. The click handler
                        // is bound only when no countdown remains.
                        if (ywSignIndexData.count_down > 0) {
                            if (countDownTimer == null) {
                                countDownTimer = CountDown((ywSignIndexData.count_down * 1000).toLong(), 1000, fl_acquire, ywSignIndexData)
                                countDownTimer?.start()
                            } else {
                                // A running timer is cancelled before being replaced, so repeated
                                // index loads never leave two timers driving fl_acquire.
                                countDownTimer?.cancel()
                                countDownTimer = CountDown((ywSignIndexData.count_down * 1000).toLong(), 1000, fl_acquire, ywSignIndexData)
                                countDownTimer?.start()
                            }
                        } else {
                            fl_acquire.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    // This takes the amount of the last bonus marked current, and
                                    // stays empty when none is.
                                    var bonusFee = ""
                                    for (item in ywSignIndexData.bonus) {
                                        if (item.current) {
                                            bonusFee = item.amount
                                        }
                                    }
                                    OperationTomorrowSignDialog.show(requireContext(), bonusFee, object : OperationTomorrowSignDialog.OnClick {
                                        override fun big() {
                                            // Set by onReward and read in onAdClose, so the reward
                                            // is requested only when the ad reported a completed
                                            // view. The flag is fresh for each tap.
                                            var isAdComplete = false
                                            // Every ad callback except skip and bar click cancels
                                            // this loading dialog, so it closes whether the ad
                                            // shows, finishes, closes or fails.
                                            LoadingDialog.show(requireContext())
                                            AdManager.showRewardVideo(requireContext(), AdConfigProvider.getRewardVideoId(), object : AdManager.AdListener {
                                                override fun onAdShow() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onReward(complete: Boolean) {
                                                    isAdComplete = complete
                                                    LoadingDialog.cancel()
                                                }

                                                // An ad error takes the same path as a completed
                                                // view: it closes the tomorrow-sign dialog and
                                                // requests the enlarged sign reward.
                                                override fun onError() {
                                                    LoadingDialog.cancel()
                                                    if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing) {
                                                        OperationTomorrowSignDialog.dialog?.dismiss()
                                                    }
                                                    viewModel.loadBigSignVideo()
                                                }

                                                override fun onAdComplete() {
                                                    LoadingDialog.cancel()
                                                }

                                                override fun onAdSkip() {

                                                }

                                                override fun onAdClose(ecpm: String) {
                                                    LoadingDialog.cancel()
                                                    if (isAdComplete) {
                                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing) {
                                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                                        }
                                                        viewModel.loadBigSignVideo()
                                                    } else {
                                                        // An incomplete view keeps the tomorrow-sign dialog
                                                        // open so the user can try again.
                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                }

                                                override fun onAdVideoBarClick() {

                                                }
                                            })
                                        }
                                    })
                                }
                            })
                        }
                    }
                    3 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                    4 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                    5 -> {
                        iv_mdz.visibility = View.GONE
                        tv_btn.text = "立即领取"
                        fl_acquire.setOnClickListener { }
                    }
                }
            }
        })

        // Fires after loadBigSignVideo succeeds, which happens from either onAdClose or onError
        // above.
        viewModel.bigSignVideo.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                val ywBigSignByVideoData = respDTO.data.busData
                OperationDoubleCardAwardDialog1.show(requireContext(), ywBigSignByVideoData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                        // Reloading the index re-runs the first observer, which redraws all three
                        // slots and restarts the countdown from the new status.
                        viewModel.loadSignIndex()
                    }
                })
            }
        })
    }

}
