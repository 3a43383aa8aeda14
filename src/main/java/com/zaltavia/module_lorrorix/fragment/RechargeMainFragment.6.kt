package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.calendar.NotificationUtils
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationNewerResultDialog
import io.reactivex.functions.Consumer
import java.util.Calendar

class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var dialogsSuppressed = false
    var loadCount = 0
    var showCount = 0
    var closeCount = 0
    var bannerIndex = 0
    var taskIndex = 0
    var taskCount = 0
    var finishCount = 0
    var retryCount = 0
    var skipCount = 0
    var pageIndex = 0
    var pageCount = 0
    var animating = false
    var floatAnimation: TranslateAnimation? = null
    var offsetY = 0
    var currentStep = 0
    var autoPlay = true
    private var awaitingDoubleCard = false
    var awardCount = 0
    var clickCount = 0
    var rewardCount = 0
    var videoCount = 0
    val welfareAdTypes = ArrayList<WelfareAdTypeData>()
    val calendarPermissions: Array<String>
    private var adReady = false
    private var cachedFlag = false
    private var firstLoad = true
    private var dataLoaded = false
    private var taskAdapter: YwDyTaskAdapter? = null

    /**
     * Shows the cash result dialog. Any instance already showing is dismissed first, so only one
     * result dialog is open at a time. Every path through acquire() posts event 17001: on
     * declining the reminder, and after the permission result, whether it was granted or not.
     */
    private fun showCashResultDialog(data: YwCashIndexData) {
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(this.requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            // The subscription's return value is deliberately not kept, so this warning is
            // suppressed.
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermission = i.n0.a.c(this@RechargeMainFragment.requireActivity())
                    // The spread operator passes calendarPermissions as separate varargs.
                    rxPermission.q(*this@RechargeMainFragment.calendarPermissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                // The notification is cleared before it is shown again, so
                                // repeated acceptances replace it rather than stacking copies.
                                NotificationUtils.clear(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.show(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
                            }
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    })
                } else {
                    n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            }
        })
    }

    /**
     * Same flow as showCashResultDialog, but DialogChecker state is reset first, before any open
     * dialog is dismissed.
     */
    private fun showSkinResultDialog(data: YwCashSkinIndexData) {
        resetWelfare()
        if (OperationNewerResultDialog.dialog?.isShowing == true) {
            OperationNewerResultDialog.dialog?.dismiss()
        }
        OperationNewerResultDialog.show(this.requireContext(), data.min_cash_bonus, data.balance_cash_bonus, object : OperationNewerResultDialog.OnClick {
            @SuppressLint("CheckResult")
            override fun acquire(isRemind: Boolean) {
                if (isRemind) {
                    val rxPermission = i.n0.a.c(this@RechargeMainFragment.requireActivity())
                    rxPermission.q(*this@RechargeMainFragment.calendarPermissions).subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean) {
                            if (aBoolean) {
                                NotificationUtils.clear(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName())
                                NotificationUtils.show(this@RechargeMainFragment.getContext(), AppInfoUtils.getAppName(), "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "未" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "！", 0, 0)
                            }
                            n.a.a.c.f().q(EventMessage<Any>(17001))
                        }
                    })
                } else {
                    n.a.a.c.f().q(EventMessage<Any>(17001))
                }
            }
        })
    }

    // Items already used today stay hidden; on a new day all flags are cleared and every item is shown.
    private fun refreshRechargeIcons() {
        // The skin config request is made on every call, whichever date branch follows.
        requestSkinHomeConfig()
        // Both sides are "year.month.day" strings with no zero padding, so the stored value must
        // be written in the same format as formatDate(0) to match. Nothing here stores
        // key_recharge_date, so the reset branch runs on each call until today's date is saved
        // under that key.
        if (formatDate(0).toString() == SPUtils.getInstance().get("key_recharge_date", "") as String?) {
            // Each stored flag controls one icon and its label: pm→hd1, ly→hd2, mkf→hd3, wx→hd4,
            // gps→hd5, clq→hd6. True hides both views, false shows both.
            if (SPUtils.getInstance().get("key_recharge_pm", false) as Boolean) {
                // requireView() throws if the fragment has no view, so this method must only run
                // between view creation and view destruction.
                val ivHd1 = requireView().findViewById<ImageView>(R.id.iv_hd1)
                ivHd1.setVisibility(View.GONE)
                val tvHd1 = requireView().findViewById<TextView>(R.id.tv_hd1)
                tvHd1.visibility = View.GONE
            } else {
                val ivHd1 = requireView().findViewById<ImageView>(R.id.iv_hd1)
                ivHd1.setVisibility(View.VISIBLE)
                val tvHd1 = requireView().findViewById<TextView>(R.id.tv_hd1)
                tvHd1.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_ly", false) as Boolean) {
                val ivHd2 = requireView().findViewById<ImageView>(R.id.iv_hd2)
                ivHd2.setVisibility(View.GONE)
                val tvHd2 = requireView().findViewById<TextView>(R.id.tv_hd2)
                tvHd2.visibility = View.GONE
            } else {
                val ivHd2 = requireView().findViewById<ImageView>(R.id.iv_hd2)
                ivHd2.setVisibility(View.VISIBLE)
                val tvHd2 = requireView().findViewById<TextView>(R.id.tv_hd2)
                tvHd2.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_mkf", false) as Boolean) {
                val ivHd3 = requireView().findViewById<ImageView>(R.id.iv_hd3)
                ivHd3.setVisibility(View.GONE)
                val tvHd3 = requireView().findViewById<TextView>(R.id.tv_hd3)
                tvHd3.visibility = View.GONE
            } else {
                val ivHd3 = requireView().findViewById<ImageView>(R.id.iv_hd3)
                ivHd3.setVisibility(View.VISIBLE)
                val tvHd3 = requireView().findViewById<TextView>(R.id.tv_hd3)
                tvHd3.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_wx", false) as Boolean) {
                val ivHd4 = requireView().findViewById<ImageView>(R.id.iv_hd4)
                ivHd4.setVisibility(View.GONE)
                val tvHd4 = requireView().findViewById<TextView>(R.id.tv_hd4)
                tvHd4.visibility = View.GONE
            } else {
                val ivHd4 = requireView().findViewById<ImageView>(R.id.iv_hd4)
                ivHd4.setVisibility(View.VISIBLE)
                val tvHd4 = requireView().findViewById<TextView>(R.id.tv_hd4)
                tvHd4.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_gps", false) as Boolean) {
                val ivHd5 = requireView().findViewById<ImageView>(R.id.iv_hd5)
                ivHd5.setVisibility(View.GONE)
                val tvHd5 = requireView().findViewById<TextView>(R.id.tv_hd5)
                tvHd5.visibility = View.GONE
            } else {
                val ivHd5 = requireView().findViewById<ImageView>(R.id.iv_hd5)
                ivHd5.setVisibility(View.VISIBLE)
                val tvHd5 = requireView().findViewById<TextView>(R.id.tv_hd5)
                tvHd5.visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_clq", false) as Boolean) {
                val ivHd6 = requireView().findViewById<ImageView>(R.id.iv_hd6)
                ivHd6.setVisibility(View.GONE)
                val tvHd6 = requireView().findViewById<TextView>(R.id.tv_hd6)
                tvHd6.visibility = View.GONE
            } else {
                val ivHd6 = requireView().findViewById<ImageView>(R.id.iv_hd6)
                ivHd6.setVisibility(View.VISIBLE)
                val tvHd6 = requireView().findViewById<TextView>(R.id.tv_hd6)
                tvHd6.visibility = View.VISIBLE
            }
        } else {
            // The flags are cleared before the views are shown, so a later same-day check starts
            // from "nothing used yet".
            SPUtils.getInstance().put("key_recharge_pm", false)
            SPUtils.getInstance().put("key_recharge_ly", false)
            SPUtils.getInstance().put("key_recharge_mkf", false)
            SPUtils.getInstance().put("key_recharge_wx", false)
            SPUtils.getInstance().put("key_recharge_gps", false)
            SPUtils.getInstance().put("key_recharge_clq", false)

            var ivHd1 = requireView().findViewById<ImageView>(R.id.iv_hd1)
            ivHd1.setVisibility(View.VISIBLE)
            var tvHd1 = requireView().findViewById<TextView>(R.id.tv_hd1)
            tvHd1.visibility = View.VISIBLE
            var ivHd2 = requireView().findViewById<ImageView>(R.id.iv_hd2)
            ivHd2.setVisibility(View.VISIBLE)
            var tvHd2 = requireView().findViewById<TextView>(R.id.tv_hd2)
            tvHd2.visibility = View.VISIBLE
            var ivHd3 = requireView().findViewById<ImageView>(R.id.iv_hd3)
            ivHd3.setVisibility(View.VISIBLE)
            var tvHd3 = requireView().findViewById<TextView>(R.id.tv_hd3)
            tvHd3.visibility = View.VISIBLE
            var ivHd4 = requireView().findViewById<ImageView>(R.id.iv_hd4)
            ivHd4.setVisibility(View.VISIBLE)
            var tvHd4 = requireView().findViewById<TextView>(R.id.tv_hd4)
            tvHd4.visibility = View.VISIBLE
            var ivHd5 = requireView().findViewById<ImageView>(R.id.iv_hd5)
            ivHd5.setVisibility(View.VISIBLE)
            var tvHd5 = requireView().findViewById<TextView>(R.id.tv_hd5)
            tvHd5.visibility = View.VISIBLE
            var ivHd6 = requireView().findViewById<ImageView>(R.id.iv_hd6)
            ivHd6.setVisibility(View.VISIBLE)
            var tvHd6 = requireView().findViewById<TextView>(R.id.tv_hd6)
            tvHd6.visibility = View.VISIBLE
        }

    }

    private fun startPulseAnimation(iv: ImageView) {
        // Scales from 100% down to 80% around the view's centre (pivots at 0.5 of its own size).
        // With REVERSE each cycle shrinks for 800 ms and grows back for 800 ms, 1600 ms in all.
        val scaleAnimation = ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.setDuration(800)
        scaleAnimation.setFillAfter(true)
        // INFINITE never ends on its own, so the caller must clear the view's animation to stop
        // it. fillAfter keeps the last frame applied while it is stopped.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        iv.startAnimation(scaleAnimation)
    }
    private fun resetWelfare() {
        DialogChecker.reset()
    }
    // Formats today plus the given number of days as "year.month.day".
    private fun formatDate(add: Int): String {
        val calendar = Calendar.getInstance();
        // Negative values count back, and the add rolls over month and year boundaries. For
        // example, -1 on the first of a month gives the last day of the previous month.
        calendar.add(Calendar.DATE, add);
        // Calendar.MONTH is zero-based, hence the +1. Day and month are not zero-padded, so the
        // third of the ninth month formats as "year.9.3".
        return calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(
                Calendar.MONTH
        ) + 1).toString() + "." + calendar.get(Calendar.DATE).toString()
    }

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance of this fragment.
         */
        var awardLimit = 0

        @JvmStatic
        fun newInstance(): RechargeMainFragment = RechargeMainFragment()
    }
}
