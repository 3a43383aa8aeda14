/*
 * Sends the user to the WeChat scanner and closes this page once they have stayed away long
 * enough. The button records the launch time in WatchPrefs.stayTime, opens the scanner and
 * schedules a red HTML toast 3 s later, with a repeat 4 s after that. On return, onResume compares
 * the elapsed time with "key_time_duration" seconds and sets WatchPrefs.watch2 when it is
 * exceeded. Half a second later, pollState closes the page if watch2 is set.
 */
package com.zaltavia.module_lorrorix

import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.core.os.HandlerCompat

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.sp.SPUtils

import watch.prefs.WatchPrefs

import kotlinx.android.synthetic.main.activity_jump_wechat_sao_yi_sao.*

class JumpWechatSaoYiSaoActivity : BaseActivity() {
    override fun onBindLayout(): Int {
        return R.layout.activity_jump_wechat_sao_yi_sao
    }

    override fun initView() {
        // Clearing stayTime makes onResume do nothing until the button has been pressed at least
        // once.
        WatchPrefs.stayTime = 0L
    }

    override fun onResume() {
        super.onResume()
        // The duration is in seconds. With the default of 10, the user must be away for more than
        // 10000 ms.
        val max_time = SPUtils.getInstance().get("key_time_duration", 10)
        if (WatchPrefs.stayTime > 0) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - WatchPrefs.stayTime > max_time * 1000) {
                WatchPrefs.watch2 = true
            }
            // Checks watch2 after 500 ms. The check also runs when the threshold was not crossed,
            // but then it only finishes if watch2 was already true from earlier.
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), { pollState() }, 0, 500L)
        }
    }

    override fun initListener() {
        btnJump.setOnClickListener(JumpClickListener(this))
    }

    override fun initData() {
    }

    /** Once the scan was kept open long enough (watch2), the page has done its part and closes. */
    private fun pollState() {
        if (WatchPrefs.watch2) finish()
    }

    class JumpClickListener(private val activity: JumpWechatSaoYiSaoActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Html.fromHtml renders the font tag, so the toast text appears in red.
            val toastMessage = "<font color='#EE0000'>点击相册，添加客服-->></font>"
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), ToastRunnable(this, toastMessage), 0, 3000L)
            // The timestamp is set before WeChat opens, so the time away is measured from the
            // click.
            WatchPrefs.stayTime = System.currentTimeMillis()
            AppOpenUtils.toWeChatScanDirect(activity)
        }

        /**
         * Shows the first toast 3 s after the click and schedules the same message again 4 s
         * later, which is 7 s after the click.
         */
        private class ToastRunnable(val listener: JumpClickListener, val message: String) : Runnable {
            override fun run() {
                val toast = Toast.makeText(listener.activity, Html.fromHtml(message), Toast.LENGTH_LONG)
                toast.show()
                HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), DelayedToastRunnable(this), 0, 4000L)
            }
        }

        /**
         * Reuses the activity and message from the first runnable, so both toasts are identical.
         */
        private class DelayedToastRunnable(private val toast: ToastRunnable) : Runnable {
            override fun run() {
                val delayedToast = Toast.makeText(toast.listener.activity, Html.fromHtml(toast.message), Toast.LENGTH_LONG)
                delayedToast.show()
            }
        }
    }
}
