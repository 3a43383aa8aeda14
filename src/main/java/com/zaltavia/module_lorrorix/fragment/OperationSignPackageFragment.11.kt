package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider

class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * These fields live on the companion, so they are shared by every instance and outlive any
     * single fragment.
     */
    companion object {
        var packageCount = 10
        /**
         * This is overwritten on each sign-index event with the latest busData.
         */
        var signIndexData: YwSignIndexData? = null
        var isDialogShown = true
        @JvmStatic
        fun newInstance() = OperationSignPackageFragment()
    }

    private var container: ViewGroup? = null
    private var maxCount = 10

    /**
     * Registers both observers against the fragment's lifecycle; the sign-index observer redraws
     * all three slots and the acquire button on each event.
     */
    override fun s0() {
        // Events must arrive while the fragment has a view, because requireView() throws
        // otherwise.
        viewModel.signIndexEvent.observe(this, Observer {
            val data = it.data
            signIndexData = data.busData
            // The bonus list must hold at least three entries; indexes 0 to 2 are read unchecked,
            // and fewer entries throw.
            requireView().findViewById<TextView>(R.id.tv_package_big_amount1).text =
                data.busData.bonus[0].amount
            requireView().findViewById<TextView>(R.id.tv_package_big_amount2).text =
                data.busData.bonus[1].amount
            requireView().findViewById<TextView>(R.id.tv_package_big_amount3).text =
                data.busData.bonus[2].amount

            requireView().findViewById<TextView>(R.id.tv_package_small_amount1).text =
                data.busData.bonus[0].amount
            requireView().findViewById<TextView>(R.id.tv_package_small_amount2).text =
                data.busData.bonus[1].amount
            requireView().findViewById<TextView>(R.id.tv_package_small_amount3).text =
                data.busData.bonus[2].amount

            // For each slot exactly one of three frames ends up visible: big when current, else
            // small_1 when the date is "签到成功", else small.
            if (data.busData.bonus[0].current) {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big1).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small1).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility =
                    View.GONE

                // This is an exact string match on the server date. On a match the date becomes
                // the title and the button reads "去变大"; otherwise the date goes on the button.
                if (data.busData.bonus[0].date == "明天签到") {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title1).text =
                        data.busData.bonus[0].date
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn1).text = "去变大"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title1).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn1).text =
                        data.busData.bonus[0].date
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big1).visibility = View.GONE
                if (data.busData.bonus[0].date == "签到成功") {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small1_1).visibility =
                        View.GONE
                }
            }
            // Same layout rule as slot 1, applied to bonus[1].
            if (data.busData.bonus[1].current) {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big2).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small2).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility =
                    View.GONE
                if (data.busData.bonus[1].date == "明天签到") {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title2).text =
                        data.busData.bonus[1].date
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn2).text = "去变大"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title2).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn2).text =
                        data.busData.bonus[1].date
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big2).visibility = View.GONE
                if (data.busData.bonus[1].date == "签到成功") {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small2_1).visibility =
                        View.GONE
                }
            }
            // Same layout rule as slot 1, applied to bonus[2].
            if (data.busData.bonus[2].current) {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big3).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small3).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility =
                    View.GONE

                if (data.busData.bonus[2].date == "明天签到") {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title3).text =
                        data.busData.bonus[2].date
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn3).text = "去变大"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_package_big_title3).text =
                        "签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    requireView().findViewById<TextView>(R.id.tv_package_big_btn3).text =
                        data.busData.bonus[2].date
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_package_big3).visibility = View.GONE
                if (data.busData.bonus[2].date == "签到成功") {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_package_small3_1).visibility =
                        View.GONE
                }
            }

            // Set up the acquire button for the current sign status
            when (data.busData.status) {
                // Statuses 1, 3, 4 and 5 share the hidden iv_mdz and the "立即领取" text and differ
                // only in the click listener. A status outside 1 to 5 leaves the button as the
                // previous event set it.
                1 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(OpenSignKeepClickListener)
                }
                // Only status 2 shows iv_mdz and uses the countdown or the tomorrow-sign dialog.
                2 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_btn).text =
                        "变大明日签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    // While a countdown runs, fl_acquire is handed to the timer and no click
                    // listener is set here; the tomorrow-sign listener below is attached only when
                    // count_down is 0 or less.
                    if (data.busData.count_down > 0) {
                        if (countDownTimer == null) {
                            // count_down is in seconds and the timer takes milliseconds, ticking
                            // every 1000 ms; for example, a count_down of 90 gives 90000 ms, or 90
                            // ticks.
                            countDownTimer = AcquireCountDownTimer(
                                (data.busData.count_down * 1000).toLong(),
                                1000,
                                requireView().findViewById(R.id.fl_acquire),
                                data.busData
                            ).apply {
                                start()
                            }
                        } else {
                            // Cancel the running timer before replacing it, so two timers never
                            // drive fl_acquire at once after a repeated sign-index event.
                            countDownTimer?.cancel()
                            countDownTimer = AcquireCountDownTimer(
                                (data.busData.count_down * 1000).toLong(),
                                1000,
                                requireView().findViewById(R.id.fl_acquire),
                                data.busData
                            ).apply {
                                start()
                            }
                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    var amount = ""
                                    // The amount comes from the last bonus marked current; it
                                    // stays "" if none is current.
                                    for (index in data.busData.bonus.indices) {
                                        if (data.busData.bonus[index].current)
                                            amount = data.busData.bonus[index].amount
                                    }
                                    OperationTomorrowSignDialog.show(
                                        requireContext(),
                                        amount,
                                        object : OperationTomorrowSignDialog.OnClick {
                                            override fun big() {
                                                // Set per click and written only by onReward;
                                                // onAdClose grants the reward only when it is true,
                                                // otherwise it shows a toast.
                                                var isReward = false
                                                LoadingDialog.show(requireContext())
                                                // The loading dialog is cancelled on show, complete,
                                                // reward, close and error, but not on skip.
                                                AdManager.show(requireContext(), AdConfigProvider.getAdId(), object : AdManager.AdListener {
                                                    override fun onAdShow() {
                                                        LoadingDialog.cancel()
                                                    }
                                                    override fun onAdClose(ecpm: String) {
                                                        LoadingDialog.cancel()
                                                        if (isReward) {
                                                            // On the reward path the tomorrow-sign dialog is
                                                            // closed before the big-sign reward is loaded; the
                                                            // safe call makes a null dialog a no-op.
                                                            if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing)
                                                                OperationTomorrowSignDialog.dialog?.dismiss()
                                                            viewModel.loadBigSignVideo()
                                                        } else
                                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                                    }
                                                    override fun onAdSkip() {
                                                    }
                                                    override fun onAdComplete() {
                                                        LoadingDialog.cancel()
                                                    }
                                                    override fun onAdVideoBarClick() {

                                                    }
                                                    // An ad error still dismisses the dialog and
                                                    // requests the big-sign reward, so a failed ad never
                                                    // blocks it.
                                                    override fun onError() {
                                                        LoadingDialog.cancel()
                                                        if (OperationTomorrowSignDialog.dialog == null || OperationTomorrowSignDialog.dialog!!.isShowing)
                                                            OperationTomorrowSignDialog.dialog?.dismiss()
                                                        viewModel.loadBigSignVideo()
                                                    }

                                                    // This only records the flag and grants nothing; the
                                                    // reward request waits for onAdClose.
                                                    override fun onReward(isClickAd : Boolean) {
                                                        isReward = isClickAd
                                                        LoadingDialog.cancel()
                                                    }

                                                })
                                            }
                                        })
                                }
                            })
                    }
                }
                3 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(OpenSignKeepAltClickListener)
                }
                4 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(DailyLimitClickListener)
                }
                5 -> {
                    requireView().findViewById<ImageView>(R.id.iv_mdz).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_btn).text = "立即领取"
                    requireView().findViewById<FrameLayout>(R.id.fl_acquire)
                        .setOnClickListener(ClaimFirstHintClickListener)
                }
            }

        })
        // After the big-sign reward arrives, the award dialog's acquire reloads the sign index,
        // which re-runs the observer above and rebuilds the slots and the timer.
        viewModel.bigSignVideoEvent.observe(this, Observer {
            OperationDoubleCardAwardDialog1.show(
                requireContext(),
                it.data.busData.amount,
                object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                        viewModel.loadSignIndex()
                    }
                })
        })
    }

}
