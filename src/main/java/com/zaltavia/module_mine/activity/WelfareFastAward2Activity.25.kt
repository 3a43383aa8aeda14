package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.common.base.bus.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.view.WelfareDdzFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzFloatWnd2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow2: FloatingWindow1? = null
    var adCountC: Int = 0
    private var ddz2FloatWindow: FloatingWindow2? = null
    private var ddz3FloatWindow: FloatingWindow3? = null
    private var randomIndex1: Int = 0
    var ddz1FloatWindow: FloatingWindow? = null
    var floatWindowView: View? = null
    var limitCountMax: Int = 0
    var feedAdCount: Int = 0
    var expressAdCount: Int = 0
    var gdtAdCount: Int = 0
    var toutiaoAdCount: Int = 0
    var baiduAdCount: Int = 0
    var splashAdCount: Int = 0
    var nativeAdCount: Int = 0
    var isRefreshing: Boolean = false
    var currentIndex: Int = 0
    private var requestCount: Int = 0
    private var loadedCount: Int = 0
    private var failCount: Int = 0
    private var retryCount: Int = 0
    private var isFirstLoad: Boolean = true
    var adLimit: Int = 5
    var startBeforeAlertLimit: Int = 3
    var retryInterval: Int = 10
    /**
     * All adapters start with empty lists, so a countdown event that arrives before data is loaded
     * takes the reload branch.
     */
    private var mAdapter = WelfareFastAward2Adapter(mutableListOf()) //主适配器
    private var ddzAdapter = WelfareFastAwardDdz1Adapter(mutableListOf()) //斗地主1适配器
    private var ddz2Adapter = WelfareFastAwardDdz2Adapter(mutableListOf()) // 斗地主2适配器
    private var countdownTime: Long = 800

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
      // The checks are separate ifs rather than else-if, but each event carries one code, so at
      // most one branch runs per event.
      if (event.code == 3010) {
            requestAwardConfig(isLazy = true, isAnim = true)
      }
      if (event.code == 3025) {
            requestAwardConfig(isLazy = true, isAnim = true)
      }
      if (event.code == 3026) {
            requestAwardConfig(isLazy = true, isAnim = false)
      }
      if (event.code == 3017) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  // With one item or none, the configuration is requested again instead of marking
                  // an item; reloads for the main-list codes animate.
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  // event.data must be an Int within the bounds of mAdapter.data, or this throws
                  // before notifyItemChanged is reached.
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3018) {
        // Load codes carry an index in event.data (for 3024, a count); a null or non-Int payload
        // throws here.
        val index = event.data as Int
        loadFeedAds(index)
      }
      if (event.code == 3019) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3020) {
        val index = event.data as Int
        requestNativeExpressAd(index)
      }
      if (event.code == 3021) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3022) {
        val index = event.data as Int
        loadExpressAds(index)
      }
      if (event.code == 3023) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3024) {
      val count = event.data as Int
        loadExpressFeedAd(count)
      }
      // The ddz codes test the combined size of both ddz lists but index only one of them, so
      // event.data must be valid for the list it touches. Reloads for these codes run without
      // animation.
      if (event.code == 3028) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddzAdapter.data[(event.data as Int)].isCountDown = true
                  ddzAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3041) {
        val index = event.data as Int
        loadDdz1Ad(index)
      }
      if (event.code == 3027) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddzAdapter.data[(event.data as Int)].isCountDown = true
                  ddzAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3040) {
        val index = event.data as Int
        loadTouTiaoExpressAd(index)
      }
      if (event.code == 3030) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3031) {
        val index = event.data as Int
        loadFeedAd6(index)
      }
      if (event.code == 3032) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3033) {
        val index = event.data as Int
        loadAdAt(index)
      }
      if (event.code == 3034) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3035) {
        val index = event.data as Int
        loadGdtNativeAd(index)
      }
      if (event.code == 3036) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3037) {
        val index = event.data as Int
        loadAdForPosition(index)
      }
      if (event.code == 3038) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3039) {
        val index = event.data as Int
        loadBaiduAds(index)
      }
    }

    override fun enableFeature(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // Windows are released only when the activity is finishing, so an ordinary pause keeps
        // them attached. Releasing them here, rather than later, frees them as soon as finishing
        // is known.
        if (isFinishing) {
            WelfareDdzFloatWnd1.destroy()
            WelfareDdzFloatWnd2.destroy()
            floatingWindow?.detach()
            floatingWindow2?.detach()
            ddz2FloatWindow?.detach()
            ddz3FloatWindow?.detach()
        }
    }

    /**
     * Companion fields belong to the class rather than to one instance. They outlive this activity
     * and are shared by every instance, so values left here carry into the next launch unless they
     * are reset.
     */
    companion object {
        var inAdClickWindow: Boolean = false
        var dnClickCount: Int = 0
        var ignoreConfigType: Int = 0
        var showFloatView: View? = null
        var showFloatWindow: FloatingWindow? = null
        var floatWindowX: Int = 0
        var floatWindowY: Int = 0
        var showCount: Int = 0
        var clickIndex: Int = 0
    }

}
