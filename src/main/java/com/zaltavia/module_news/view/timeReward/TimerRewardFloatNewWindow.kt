/*
 * Keeps a reading-seconds counter per tag in SPUtils and shows it in a label added to the
 * activity's decor view at the bottom end. attach shows the stored count at once. While the
 * activity is resumed, a main-looper Runnable adds one to the stored value every 1000 ms and
 * refreshes the label, and onPause removes that Runnable. If the activity is not a LifecycleOwner,
 * no observer is added and the count is only shown, never advanced.
 */
package com.zaltavia.module_news.view.timeReward

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zaltavia.utils.sp.SPUtils

/**
 * 阅读计时浮窗：贴在新闻详情页右下角，页面在前台时每秒累计该来源标签的阅读秒数（保存在本地），
 * 浮窗显示累计时长
 */
object TimerRewardFloatNewWindow {

    private const val KEY = "news_read_seconds_"

    fun readSeconds(tag: String): Int = SPUtils.getInstance().getInt(KEY + tag, 0)

    fun attach(activity: Activity, tag: String) {
        val label = TextView(activity).apply {
            setBackgroundColor(Color.parseColor("#CCFF5722"))
            setTextColor(Color.WHITE)
            setPadding(24, 12, 24, 12)
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM)
        (activity.window.decorView as ViewGroup).addView(label, params)
        val handler = Handler(Looper.getMainLooper())
        fun show() {
            label.text = "已阅读 ${readSeconds(tag)} 秒"
        }
        val tick = object : Runnable {
            override fun run() {
                // Reads the stored value back before writing, so 41 becomes 42; the store holds
                // the total across attaches.
                SPUtils.getInstance().put(KEY + tag, readSeconds(tag) + 1)
                show()
                handler.postDelayed(this, 1000)
            }
        }
        show()
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                handler.postDelayed(tick, 1000)
            }

            override fun onPause(owner: LifecycleOwner) {
                handler.removeCallbacks(tick)
            }
        })
    }
}
