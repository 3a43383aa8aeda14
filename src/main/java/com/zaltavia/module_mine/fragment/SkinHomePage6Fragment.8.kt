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
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding?, MineViewModel?>() {

    private var remainingAds = 0
    private var adIndex = 0
    private var countdownRunning: Boolean = false
    private var delayMillis:Long =800L

    fun startInteractionAds() {
        remainingAds = 0
        adIndex = 0
        countdownRunning = false
        LoadingDialog.show(requireContext())
        /**
         * 1 -> key_ttz_csj_time 穿山甲
         * 2 -> key_ttz_gdt_time 广点通
         * 3 -> key_ttz_ks_time 快手
         * 4 -> key_ttz_bd_time 百度
         */
        val adMap = HashMap<Int, Long>()
        adMap[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        adMap[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        adMap[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        adMap[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)


        val csjTime =  SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        // When no source has a stored time, all four are requested at once with no delay between
        // them.
        if (csjTime==0L &&
            SPUtils.getInstance().get("key_ttz_gdt_time", 0L)==0L &&
            SPUtils.getInstance().get("key_ttz_ks_time", 0L)==0L &&
            SPUtils.getInstance().get("key_ttz_bd_time", 0L)==0L){
            showInteractionAd1()
            showInteractionAd2()
            showInteractionAd5()
            showInteractionAd6()
        }else{
            // Sorts ascending by stored time, so the source with the smallest value is shown
            // first. The sort is stable, so tied values keep the map's iteration order.
            var sortedEntries = adMap.entries.sortedBy { it.value }

            // The LinkedHashMap keeps insertion order, so the sorted order survives into adList2.
            val adMap2 = LinkedHashMap<Int, Long>()
            for (entry in sortedEntries) {
                adMap2[entry.key] = entry.value
            }


            val adList2 = ArrayList<Int>()
            for (entry in adMap2) {
                adList2.add(entry.key)
            }
            Log.e("XXXXXXXXX", adList2.toString())
            // The first source shows at once, the others follow one delay step apart
            when (adList2[0]) {
                1 -> {
                    showInteractionAd1()
                }
                2 -> {
                    showInteractionAd2()
                }
                3 -> {
                    showInteractionAd5()
                }

                4 -> {
                    showInteractionAd6()
                }

                else -> {}
            }

            when (adList2[1]) {
                1 -> {
                    postDelayed(delayMillis){
                        showInteractionAd1()
                    }
                }
                2 -> {
                    postDelayed(delayMillis){
                        showInteractionAd2()
                    }
                }
                3 -> {
                    postDelayed(delayMillis){
                        showInteractionAd5()
                    }
                }

                4 -> {
                    postDelayed(delayMillis){
                        showInteractionAd6()
                    }
                }

                else -> {}
            }
            // The third source waits 2 × 800 = 1600 ms.
            when (adList2[2]) {
                1 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd1()
                    }
                }
                2 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd2()
                    }
                }
                3 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd5()
                    }
                }

                4 -> {
                    postDelayed(delayMillis*2){
                        showInteractionAd6()
                    }
                }

                else -> {}
            }
            // The fourth source waits 3 × 800 = 2400 ms, which is after the 2000 ms step below has
            // already run.
            when (adList2[3]) {
                1 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd1()
                    }
                }
                2 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd2()
                    }
                }
                3 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd5()
                    }
                }

                4 -> {
                    postDelayed(delayMillis*3){
                        showInteractionAd6()
                    }
                }

                else -> {}
            }
        }


        // The loading dialog closes and the floating window appears 2000 ms after start, whichever
        // branch ran.
        postDelayed(2000){
            LoadingDialog.cancel()
            // The window is pinned top-left, one fifteenth of the screen height down, e.g. 160 px
            // on a 2400 px screen.
            this@SkinHomePage6Fragment.floatWindow1 = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15,
                Gravity.TOP or Gravity.LEFT)
            contentView =
                layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            floatWindow1?.attach(requireActivity() as BaseActivity, contentView)
            floatWindow1?.show()
            contentView?.findViewById<TextView>(R.id.tv_tips)?.text = "恭喜获得弹弹赚" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
            // This runs 4000 ms after start.
            postDelayed(2000) {
                requestDisposable = timerDisposable
            }
        }
    }
}
