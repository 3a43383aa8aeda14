package com.zaltavia.module_mine.fragment

import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var clickedAdCount = 0
    private var animating = false
    private var intervalMillis = 800L
    private var counterD: Int = 0
    fun startFloatingFlow() {
        // The counters are reset so that a repeated call starts from zero.
        counterD = 0
        clickedAdCount = 0
        animating = false
        LoadingDialog.show(requireContext())

        // Ad source (1..4) mapped to the time stored for it
        val priorities = hashMapOf<Int, Long>().apply {
            put(1, SPUtils.getInstance().get("key_ttz_csj_time", 0L))
            put(2, SPUtils.getInstance().get("key_ttz_gdt_time", 0L))
            put(3, SPUtils.getInstance().get("key_ttz_ks_time", 0L))
            put(4, SPUtils.getInstance().get("key_ttz_bd_time", 0L))
        }
        // When all four stored times are zero, every source loads at once with no stagger.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L &&
            SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L &&
            SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L &&
            SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L
        ) {
            showShortVideoAdOne()
            showShortVideoAdTwo()
            showShortVideoAdFive()
            showShortVideoAdSix()
        } else {
            // Sources ordered by stored time: the first loads at once, the others staggered
            val temp = priorities.entries.sortedBy { it.value }
            val sortedPriorities = LinkedHashMap<Int, Long>()
            for ((key, value) in temp) {
                sortedPriorities.put(key, value)
            }
            val comb = mutableListOf<Int>()
            sortedPriorities.keys.forEach { key->
                comb.add(key)
            }
            Log.e("XXXXXXXXX",comb.toString())
            when (comb[0]) {
                1 -> showShortVideoAdOne()
                2 -> showShortVideoAdTwo()
                // Source 3 maps to showShortVideoAdFive and source 4 maps to showShortVideoAdSix.
                3 -> showShortVideoAdFive()
                4 -> showShortVideoAdSix()
            }
            // The map always holds four keys, so comb always has exactly four entries and indexes
            // 0..3 exist.
            comb[1].let {
                when (it) {
                    1 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdOne() })
                    2 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdTwo() })
                    3 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdFive() })
                    4 -> LifecycleOwner.postDelayed(this,intervalMillis,{ showShortVideoAdSix() })
                }
            }
            comb[2].let {
                when (it) {
                    1 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdOne() })
                    2 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdTwo() })
                    3 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdFive() })
                    4 -> LifecycleOwner.postDelayed(this,intervalMillis*2,{ showShortVideoAdSix() })
                }
            }
            // With intervalMillis 800, the four sources start at 0, 800, 1600 and 2400 ms. The
            // last one fires after the window at 2000 ms.
            comb[3].let {
                when (it) {
                    1 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdOne() })
                    2 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdTwo() })
                    3 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdFive() })
                    4 -> LifecycleOwner.postDelayed(this,intervalMillis*3,{ showShortVideoAdSix() })
                }
            }
        }
        // The window is shown 2000 ms after start, and the timer starts 2000 ms later, at 4000 ms.
        LifecycleOwner.postDelayed(this,2000,{
            LoadingDialog.cancel()
            // The window sits one fifteenth of the screen height from the top. A 1920 px screen
            // gives 128 px.
            floatingWindow1 = FloatingWindow1.create(0, ScreenUtils.getScreenHeight()*1 / 15, Gravity.LEFT or Gravity.TOP)
            overlayView = layoutInflater.inflate(com.zaltavia.module_mine.R.layout.float_ttz_layout, null, false)
            floatingWindow1?.attach(requireActivity() as BaseActivity, overlayView)
            floatingWindow1?.show()
            overlayView?.findViewById<TextView>(com.zaltavia.module_mine.R.id.tv_tips)?.setText("恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}")
            LifecycleOwner.postDelayed(this,2000,{
                disposable = getTimerDisposable()
            })
        })
    }
}
