package com.zaltavia.module_mine.fragment

import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var remainingAdCount = 0
    private var clickCount = 0
    private var adShown = false
    private var blinkIntervalMs = 800L

    /**
     * Shows the four interaction ads, then after 2 s swaps the loading dialog for the floating
     * window.
     */
    fun startTtzFlow() {
        // Reset per run so a restarted flow does not carry counts over from the previous one.
        remainingAdCount = 0
        clickCount = 0
        adShown = false

        LoadingDialog.show(requireContext())

        val cacheTimeMap = HashMap<Int, Long>()
        cacheTimeMap[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        cacheTimeMap[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        cacheTimeMap[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        cacheTimeMap[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // With no stored time for any of the four keys, all four ads are requested at once, with
        // no staggering.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L &&
                SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L &&
                SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L &&
                SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L
        ){
            showInteractionAd1()
            showInteractionAd2()
            showInteractionAd5()
            showInteractionAd6()
        }else{

            // Orders keys 1..4 by stored time, newest first; associate keeps that order.
            // sortedWith is stable, so equal times keep their map iteration order.
            val sortedDescending = cacheTimeMap.entries.sortedWith(EntryValueComparator()).associate { it.key to it.value }
            val keyArray = mutableListOf<Int>()
            sortedDescending.forEach {
                keyArray.add(it.key)
            }
            Log.e("XXXXXXXXX", "$keyArray")
            // keyArray always holds four entries because cacheTimeMap has exactly four keys. The
            // first runs immediately; the rest follow at 800, 1600 and 2400 ms with the default
            // interval.
            if (keyArray[0] == 1) {
                showInteractionAd1()
            } else if (keyArray[0] == 2){
                showInteractionAd2()
            } else if (keyArray[0] == 3){
                showInteractionAd5()
            } else if (keyArray[0] == 4){
                showInteractionAd6()
            }

            when (keyArray[1]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        runInteractionAd1(this)
                    }
                }
                2 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        runInteractionAd2(this)
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        runInteractionAd5(this)
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs) {
                        runInteractionAd6(this)
                    }
                }
            }

            when (keyArray[2]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        runInteractionAd1(this)
                    }
                }
                2 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        runInteractionAd2(this)
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        runInteractionAd5(this)
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 2) {
                        runInteractionAd6(this)
                    }
                }
            }

            when (keyArray[3]) {
                1 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        runInteractionAd1(this)
                    }
                }
                2 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        runInteractionAd2(this)
                    }
                }
                3 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        runInteractionAd5(this)
                    }
                }
                4 -> {
                    LifecycleOwner.postDelayed(this, blinkIntervalMs * 3) {
                        runInteractionAd6(this)
                    }
                }
            }
        }

        /** 显示悬浮球 */
        LifecycleOwner.postDelayed(this, 2000L) {
            LoadingDialog.cancel()

            // The y offset is a fifteenth of the screen height in integer division, e.g. 1920 / 15
            // = 128 px, pinned to the top-left.
            mFloatingWindow = FloatingWindow1.create(0, 1 * ScreenUtils.getScreenHeight() / 15, Gravity.TOP or Gravity.LEFT)
            mRootView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            mFloatingWindow?.attach(requireActivity() as BaseActivity, mRootView)
            mFloatingWindow?.show()

            mRootView?.findViewById<TextView>(R.id.tv_tips)?.setText("恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}")
            // This runs 2 s after the window appears, so 4 s after the flow starts.
            LifecycleOwner.postDelayed(this@SkinHomePage7Fragment, 2000L) { // 延迟2s
                mProgressDisposable = getRequestDisposable(this)
            }
        }
    }

    /**
     * Sorts in descending order because o2 is compared to o1; a null entry counts as time 0.
     */
    inner class EntryValueComparator : java.util.Comparator<Map.Entry<Int, Long>> {
        override fun compare(o1: Map.Entry<Int, Long>?, o2: Map.Entry<Int, Long>?): Int {
            return (o2?.value ?: 0L).compareTo(o1?.value ?: 0L)
        }
    }
}
