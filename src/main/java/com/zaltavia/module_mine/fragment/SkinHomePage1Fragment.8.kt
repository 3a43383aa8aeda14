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

class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var loadCount: Int = 0
    private var clickCount: Int = 0
    private var adEnabled: Boolean = false
    private var delayMillis = 800L

    fun startFloatingWindowFlow() {
        /**
         * 按各 SDK 记录的时间排序，依次每隔 delayMillis 加载，2 秒后弹出悬浮挂件
         */
        loadCount = 0
        clickCount = 0
        adEnabled = false
        LoadingDialog.show(requireContext())

        val sdkupdatetimeMap: Map<Int, Long> = hashMapOf<Int, Long>(
            1 to SPUtils.getInstance().get("key_ttz_csj_time", 0L),
            2 to SPUtils.getInstance().get("key_ttz_gdt_time", 0L),
            3 to SPUtils.getInstance().get("key_ttz_ks_time", 0L),
            4 to SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        )
        //第一次加载
        if(SPUtils.getInstance().get("key_ttz_csj_time", 0L)==0L&&SPUtils.getInstance().get("key_ttz_gdt_time", 0L)==0L&&SPUtils.getInstance().get("key_ttz_ks_time", 0L)==0L&&SPUtils.getInstance().get("key_ttz_bd_time", 0L)==0L){
            // This branch runs only when all four stored times are 0. All four slots then load at
            // once, with no stagger.
            showAdSlot1()
            showAdSlot2()
            showInteractionAd()
            showAdSlot6()
        }else{
            //非第一次根据时间排序
            val sortedMap = sdkupdatetimeMap.entries.sortedWith(Comparator { e1, e2 -> e2.value.compareTo(e1.value) })
            // Entries are sorted newest stored time first, and the LinkedHashMap keeps that order,
            // so orderList runs from the most to the least recent SDK key.
            val map = LinkedHashMap<Int, Long>(maxOf(sortedMap.size, 16))
            for (entry in sortedMap) {
                map[entry.key] = entry.value
            }
            val orderList = ArrayList<Int>()
            for ((key, value) in map) {
                orderList.add(key)
            }
            Log.e("XXXXXXXXX",orderList.toString())
            // orderList always holds exactly four keys, one per map entry, so indexes 0 to 3
            // always exist.
            if (orderList.get(0) == 1) {
                showAdSlot1()
            } else if (orderList.get(0) == 2) {
                showAdSlot2()
            } else if (orderList.get(0) == 3) {
                showInteractionAd()
            } else if (orderList.get(0) == 4) {
                showAdSlot6()
            }
            if (orderList.get(1) == 1) {
                // Later slots are spaced by delayMillis: 800, 1600 and 2400 ms with the default.
                // The last one therefore fires after the loading dialog closes at 2000 ms.
                postDelayed( delayMillis) { triggerAdSlot1() }
            } else if (orderList.get(1) == 2) {
                postDelayed( delayMillis) { triggerAdSlot2() }
            } else if (orderList.get(1) == 3) {
                postDelayed( delayMillis) { triggerAdSlot3() }
            } else if (orderList.get(1) == 4) {
                postDelayed( delayMillis) { triggerAdSlot6() }
            }
            if (orderList.get(2) == 1) {
                postDelayed( delayMillis*2) { triggerAdSlot1() }
            } else if (orderList.get(2) == 2) {
                postDelayed( delayMillis*2) { triggerAdSlot2() }
            } else if (orderList.get(2) == 3) {
                postDelayed( delayMillis*2) { triggerAdSlot3() }
            } else if (orderList.get(2) == 4) {
                postDelayed( delayMillis*2) { triggerAdSlot6() }
            }
            if (orderList.get(3) == 1) {
                postDelayed( delayMillis*3) { triggerAdSlot1() }
            } else if (orderList.get(3) == 2) {
                postDelayed( delayMillis*3) { triggerAdSlot2() }
            } else if (orderList.get(3) == 3) {
                postDelayed( delayMillis*3) { triggerAdSlot3() }
            } else if (orderList.get(3) == 4) {
                postDelayed( delayMillis*3) { triggerAdSlot6() }
            }
        }
        //用于控制 Loading 效果,弹金币挂件
        postDelayed(2000) {
            // The dialog closes at 2000 ms whatever state the ads are in.
            LoadingDialog.cancel()
            // The Y offset is 1/15 of the screen height, so a 2400 px screen gives 160 px.
            setFloatWindow( FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT))
            setFloatVideoView( layoutInflater.inflate(R.layout.float_ttz_layout, null, false))
            // The host activity must be a BaseActivity, or this cast throws.
            getFloatWindow()?.attach(requireActivity() as BaseActivity, getFloatVideoView())
            getFloatWindow()?.show()
            getFloatVideoView()?.findViewById<TextView>(R.id.tv_tips)?.text = "恭喜获得弹弹赚" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
            // The progress timer starts 4000 ms after the flow begins.
            postDelayed(2000) {
                setProgressTimer( getProgressTimer())
            }
        }
    }
}
