/*
 * Both public attach overloads pass only the title, so the counter is keyed by title text, and two
 * recipes with the same title share one count. A repeated attach is detected by finding the tagged
 * label on the decor view. A main-thread Handler drives the counting: each tick adds one stored
 * second, redraws the label and reposts itself one second later.
 */
package com.zaltavia.module_caipu.view.timerReward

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
import com.zaltavia.module_caipu.data.MenuDetailData
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.sp.SPUtils

/**
 * 看菜谱计时浮窗：贴在菜谱详情页右下角，页面在前台时每秒累计这道菜谱（按标题）的浏览秒数
 * （保存在本地），浮窗显示累计时长。同一页面再次附加时沿用已有的浮窗。
 */
object TimerRewardFloatNewWindow {

    private const val KEY = "caipu_read_seconds_"

    /**
     * A missing key reads as 0 seconds.
     */
    fun readSeconds(title: String): Int = SPUtils.getInstance().getInt(KEY + title, 0)

    fun attach(activity: Activity, data: CategoryData.BusData) = attach(activity, data.title)

    fun attach(activity: Activity, data: MenuDetailData) = attach(activity, data.title)

    private fun attach(activity: Activity, title: String) {
        val decor = activity.window.decorView as ViewGroup
        // A label already tagged on this window means the timer is attached, so nothing new is
        // added.
        if (decor.findViewWithTag<TextView>(KEY) != null) {
            return
        }
        val label = TextView(activity).apply {
            tag = KEY
            setBackgroundColor(Color.parseColor("#CCFF5722"))
            setTextColor(Color.WHITE)
            setPadding(24, 12, 24, 12)
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM)
        decor.addView(label, params)
        val handler = Handler(Looper.getMainLooper())
        fun show() {
            label.text = "已浏览 ${readSeconds(title)} 秒"
        }
        val tick = object : Runnable {
            override fun run() {
                SPUtils.getInstance().put(KEY + title, readSeconds(title) + 1)
                show()
                handler.postDelayed(this, 1000)
            }
        }
        // The stored total is shown at once, and counting starts only when the observer sees
        // onResume. An observer added while the activity is already resumed still receives
        // onResume. An activity that is not a LifecycleOwner never counts, and onPause removes the
        // pending tick.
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
