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

class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

 private var clickCount: Int = 0
    private var stepDelayMillis = 800L


    private var adShowCount: Int = 0

    private var adLoaded = false


fun startTtzFloatSequence() {
        // Reset per-run state so a repeated call does not carry counts or the loaded flag over.
        adShowCount = 0
        clickCount = 0
        adLoaded = false
        LoadingDialog.show(requireContext())


        val map = HashMap<Int,Long>()
        map[1] = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        map[2] = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        map[3] = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        map[4] = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // When no source has a stored time yet, all four are prepared together and none is
        // scheduled to play.
        if (SPUtils.getInstance().get("key_ttz_csj_time", 0L) == 0L && SPUtils.getInstance().get("key_ttz_gdt_time", 0L) == 0L
            && SPUtils.getInstance().get("key_ttz_ks_time", 0L) == 0L && SPUtils.getInstance().get("key_ttz_bd_time", 0L) == 0L){
            prepareCsj()
            prepareGdt()
            prepareKs()
            prepareBd()
        } else {
            // Ad sources ordered by their stored time: the first is prepared, the others play one step apart
            val entryList =map.entries.sortedBy { it.value }
            val keyList = ArrayList<Int>()
            for (entry in entryList){
                keyList.add(entry.key)
            }
            Log.e("XXXXXXXXX",keyList.toString())
            // Only the source with the smallest stored time is prepared. The other three are
            // played.
            when (keyList[0]) {
                1 ->
                    prepareCsj()
                2 ->
                    prepareGdt()
                3 ->
                    prepareKs()
                4 ->
                    prepareBd()
            }
            // With stepDelayMillis at 800, the three plays fire at 800, 1600 and 2400 ms. The last
            // one lands after the 2000 ms window step below.
            when (keyList[1]) {
                1 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playCsjAd()
                    }
                2 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playGdtAd()
                    }
                3 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playKsAd()
                    }
                4 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis){
                        playBdAd()
                    }
            }
            when (keyList[2]) {
                1 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playCsjAd()
                    }
                2 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playGdtAd()
                    }
                3 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playKsAd()
                    }
                4 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*2){
                        playBdAd()
                    }
            }
            when (keyList[3]) {
                1 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playCsjAd()
                    }
                2 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playGdtAd()
                    }
                3 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playKsAd()
                    }
                4 ->
                    LifecycleOwner.postDelayed(this,stepDelayMillis*3){
                        playBdAd()
                    }
            }
        }

        // The loading dialog is cancelled at 2000 ms whether or not any ad step has run.
        LifecycleOwner.postDelayed(this,2000){
            LoadingDialog.cancel()
            // The window is placed at the left edge, a fifteenth of the screen height down. For
            // example, a 2400 px screen gives y = 160.
            floatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.LEFT or Gravity.TOP)
            // The layout is inflated with no parent because the floating window attaches it
            // itself.
            overlayView = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
            floatingWindow?.attach(
                requireActivity() as BaseActivity, overlayView
            )

            floatingWindow?.show()
            val tvTips = overlayView?.findViewById<TextView>(R.id.tv_tips)
            tvTips?.text = "恭喜获得弹弹赚${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
            LifecycleOwner.postDelayed(this, 2000) {
                disposable = disposable

            }
        }
    }
}
