/*
 * Confirmation screen shown after a task is submitted. It shows an estimated review deadline taken
 * from the "time" extra, which is a numeric timestamp string. Unless the screen was opened as a
 * resubmit, it also shows either a VIP price box or a normal box. The normal box starts a
 * countdown on the go button and closes the screen when the countdown ends. The screen should be
 * opened through the companion's startReSubmit or startWithPrices, because the lazy properties
 * read their extras with !!. The go button opens the VIP flow through ZbSdk and then finishes.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.task.api.ZbSdk
import app.util.TimeUtil
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity

class ZB_CommitSuccessActivity : BaseActivity() {
    var countDownTimer: CountDownTimer? = null
    val time by lazy {
        intent.getStringExtra("time")!!
    }
    /**
     * The !! throws if the extra is missing. startReSubmit never puts vipPrice or oldPrice, so
     * these must only be read on the non-resubmit path.
     */
    val vipPrice by lazy {
        intent.getStringExtra("vipPrice")!!
    }
    val oldPrice by lazy {
        intent.getStringExtra("oldPrice")!!
    }
    val isReSubmit by lazy {
        intent.getBooleanExtra("isReSubmit", false)
    }
    val isVip by lazy {
        intent.getBooleanExtra("isVip", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_commit_success;
    }

    override fun initData() {
        // time.toLong() throws a NumberFormatException if the "time" extra is not all digits.
        findViewById<TextView>(R.id.tvDesc).text = Html.fromHtml("预计<font color='#FC2A2A'>${TimeUtil.formatTimestamp(time.toLong(),TimeUtil.TimeFormat.MM月dd日HH点)}</font>前审核完成")

        // A resubmit returns here, so the two boxes keep their layout defaults and no countdown
        // starts. That is why startReSubmit can leave out the prices.
        if (isReSubmit){
            return
        }
        if (isVip){
            findViewById<LinearLayout>(R.id.boxVip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.boxNomal).visibility = View.GONE
            findViewById<TextView>(R.id.tvVipPrice).text = vipPrice
            findViewById<TextView>(R.id.tvNomalPrice).text = "原价: ${oldPrice}元"
        }else{
            findViewById<LinearLayout>(R.id.boxVip).visibility = View.GONE
            findViewById<LinearLayout>(R.id.boxNomal).visibility = View.VISIBLE
            startCountDown()

        }

    }

    override fun initListener() {
        findViewById<AppCompatButton>(R.id.btn_go).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                ZbSdk.getInstance().openVipAccept(this@ZB_CommitSuccessActivity)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a running timer from updating the button or calling finish after the
        // activity is destroyed.
        countDownTimer?.cancel()
    }

    fun startCountDown() {
        // Any earlier timer is cancelled first, so two timers never write to the button at the
        // same time.
        countDownTimer?.cancel()

        // 600,000 ms with 1,000 ms ticks gives a 10-minute countdown that updates once per second.
        val totalMillis = 600_000L
        val intervalMillis = 1_000L

        countDownTimer = object : CountDownTimer(totalMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: millisUntilFinished of 545,300 gives "545", which is then formatted as
                // hours, minutes and seconds.
                val seconds = (millisUntilFinished / 1000).toString()
                val countdown = TimeUtil.formatSeconds(seconds, TimeUtil.TimeFormat.HHmmss)
                findViewById<AppCompatButton>(R.id.btn_go).text = "去开通 $countdown"
            }

            override fun onFinish() {
                finish()
            }
        }.start()
    }
    companion object Launcher {

        /** This companion, as callers name it (launcher.startReSubmit). */
        val launcher get() = this

        /**
         * 只需要 time
         */
        @JvmStatic
        fun startReSubmit(
            context: Context,
            time: String
        ) {
            // Sets only time and isReSubmit=true, so initData stops right after writing the
            // deadline text.
            context.startActivity(
                Intent(context, ZB_CommitSuccessActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        putString("time", time)
                        putBoolean("isReSubmit", true)
                    })
                }
            )
        }

        /**
         * 需要 time 和 vip / old 价格
         */
        @JvmStatic
        fun startWithPrices(
            context: Context,
            time: String,
            isVip: Boolean,
            vipPrice: String,
            oldPrice: String
        ) {
            // isReSubmit is left out and so reads as false, which makes initData choose between
            // the VIP box and the countdown box.
            context.startActivity(
                Intent(context, ZB_CommitSuccessActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        putBoolean("isVip", isVip)
                        putString("time", time)
                        putString("vipPrice", vipPrice)
                        putString("oldPrice", oldPrice)
                    })
                }
            )
        }
    }


}
