/*
 * Counts down a CPA task's remaining time on callback.activity's views: each tick writes the
 * formatted time into two text views, and finishing switches the screen to a timed-out state.
 * Views are looked up by id on every call, so the activity's layout must contain them.
 */
package com.yj.zbsdk.module.cpa

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util.TimeUtil
import com.yj.zbsdk.R
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData

class TaskCountDownTimer(
    private val data: CpaTaskDetailsData,
    millisInFuture: Long,
    countDownInterval: Long,
    private val callback: TaskInfoCallback
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Shows the timeout text and a disabled apply button with the audit background, and hides the
     * progress box, the time line and the give-up button.
     */
    override fun onFinish() {
        callback.activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE
        callback.activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
        callback.activity.findViewById<TextView>(R.id.tvNormalTips).text = "已超时"
        callback.activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
        callback.activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
        callback.activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.GONE
        callback.activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
        callback.activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Milliseconds are truncated to whole seconds before formatting, e.g. 3,725,400 ms becomes
        // "3725".
        val mss = TimeUtil.format((millisUntilFinished / 1000).toString(), TimeUtil.TimeFormat.HHmmss)
        callback.activity.findViewById<TextView>(R.id.tvNormalTime).text = "任务剩余时间$mss"
        callback.activity.findViewById<TextView>(R.id.tvNormalTime1).text = "任务剩余时间$mss"
    }
}
