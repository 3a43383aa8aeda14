package com.zaltavia.module_mine.fragment

import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var adShowCount = 0
    private var clickCount = 0
    private var bubbleShown = false
    private var delayMillis = 800L // 每个广告触发之间的延迟

    fun startRedPacketFlow() {
        // Counters and the bubble flag reset on every start, so repeated flows never carry over
        // state from an earlier run.
        adShowCount = 0
        clickCount = 0
        bubbleShown = false
        LoadingDialog.show(requireContext())
        // 读取各广告源保存的时间
        val adTimes = hashMapOf<Int, Long>(
            1 to SPUtils.getInstance().get("key_ttz_csj_time", 0L),
            2 to SPUtils.getInstance().get("key_ttz_gdt_time", 0L),
            3 to SPUtils.getInstance().get("key_ttz_ks_time", 0L),
            4 to SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        )
        val csjTime = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        val gdtTime = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        val ksTime = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        val bdTime = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // When no source has a saved time, all four load at once with no staggering.
        if (csjTime == 0L && gdtTime == 0L && ksTime == 0L && bdTime == 0L) {
            loadAdStyle1()
            loadAdStyle2()
            loadAdStyle5()
            loadAdStyle6()
        } else {
            // 按保存的时间排列广告源
            val sortedTimes =
                adTimes
                    .entries
                    .sortedBy {
                        // Ascending sort puts the oldest saved time first, and a source whose time
                        // is 0 comes before any saved one. sortedBy is stable, so equal times keep
                        // the order 1, 2, 3, 4.
                        it.value
                    }
                    .associate {
                        // associate builds a LinkedHashMap, which keeps the sorted order. The four
                        // keys are distinct, so nothing is dropped and indexes 0 to 3 always
                        // exist.
                        it.toPair()
                    }
            val keylists =
                arrayListOf<Int>().apply {
                    sortedTimes.forEach {
                        add(it.key)
                    }
                }
            // 加载广告
            Log.e("XXXXXXXXX", keylists.toString())
            // Only the first source is loaded at once. The other three are triggered 800, 1600 and
            // 2400 ms later. Sources 3 and 4 map to styles 5 and 6.
            when (keylists[0]) {
                1 -> {
                    loadAdStyle1()
                }

                2 -> {
                    loadAdStyle2()
                }

                3 -> {
                    loadAdStyle5()
                }

                4 -> {
                    loadAdStyle6()
                }
            }
            when (keylists[1]) {
                1 -> {
                    postDelayed(delayMillis) { triggerAdStyle1() }
                }

                2 -> {
                    postDelayed(delayMillis) { triggerAdStyle2() }
                }

                3 -> {
                    postDelayed(delayMillis) { triggerAdStyle5() }
                }

                4 -> {
                    postDelayed(delayMillis) { triggerAdSequence6() }
                }
            }
            when (keylists[2]) {
                1 -> {
                    postDelayed(delayMillis * 2) { triggerAdStyle1() }
                }

                2 -> {
                    postDelayed(delayMillis * 2) { triggerAdStyle2() }
                }

                3 -> {
                    postDelayed(delayMillis * 2) { triggerAdStyle5() }
                }

                4 -> {
                    postDelayed(delayMillis * 2) { triggerAdSequence6() }
                }
            }
            when (keylists[3]) {
                1 -> {
                    postDelayed(delayMillis * 3) { triggerAdStyle1() }
                }

                2 -> {
                    postDelayed(delayMillis * 3) { triggerAdStyle2() }
                }

                3 -> {
                    postDelayed(delayMillis * 3) { triggerAdStyle5() }
                }

                4 -> {
                    postDelayed(delayMillis * 3) { triggerAdSequence6() }
                }
            }
        }

        // 2秒后显示悬浮按钮
        postDelayed(2000L) {
            // The dialog closes at 2000 ms, before the 2400 ms trigger has fired.
            LoadingDialog.cancel()
            // The window sits one fifteenth of the screen height from the top, for example 128 px
            // on a 1920 px screen.
            floatingWindow = FloatingWindow1.create(0, (ScreenUtils.getScreenHeight() * 1) / 15, Gravity.TOP or Gravity.LEFT)
            overlayView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            floatingWindow?.attach(requireActivity() as BaseActivity, floatVideoView)
            floatingWindow?.show()
            val icoe = floatVideoView?.findViewById<TextView>(R.id.tv_tips)
            icoe?.text = "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
            // The timer starts 4 s after the flow begins.
            postDelayed(2000L) {
                timerDisposable = getTimerDisposable()
            }
        }
    }
}
