package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.bus.event.model.EventMessage
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {


    /**
     * Only this class can change these values; other classes can only read them.
     */
    var firstDelay = 0
        private set
    var secondDelay = 0
        private set
    var firstInterval = 0
        private set
    var secondInterval = 0
        private set
    var firstLimit = 0
        private set
    var secondLimit = 0
        private set

    override fun isFeatureEnabled(): Boolean {
        return false
    }

    /**
     * These fields are shared by every instance and outlive any single activity.
     */
    companion object {

        var bubbleCount: Int = 0

        var bubbleDelay: Int = 0

        var bubbleView: View? = null

        var floatingWindow: FloatingWindow? = null

    }


    var minCount = 3
        private set
    var maxCount = 10
        private set
    var initialCount = 5
        private set
    var refillCount = 5
        private set

    private var ddz1Adapter = WelfareFastAwardDdz1SkinBubbleAdapter(arrayListOf())
    private var ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(arrayListOf())

    // The event data carries the adapter position the event refers to.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Each code is tested in its own if, and every code matches at most one branch.
        if (event?.code == 3026) {
            requestAdConfig(true)
        }
        if (event?.code == 3041) {
            // The data must be an Int position; a null or non-Int payload throws here instead of
            // being skipped.
            loadBannerAdAt(event?.data as Int)
        }
        if (event?.code == 3040) {
            loadTtExpressAd(event?.data as Int)
        }
        if (event?.code == 3039) {
            loadBaiduFeedAd(event?.data as Int)
        }
        if (event?.code == 3038) {
            // When the two lists hold one item or fewer in total, the config is requested again
            // instead of removing, so a removal never empties the page; otherwise only the second
            // adapter loses the item.
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        if (event?.code == 3037) {
            loadNativeAds(event?.data as Int)
        }
        if (event?.code == 3036) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        if (event?.code == 3035) {
            loadGdtNativeAd(event?.data as Int)
        }
        if (event?.code == 3034) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        if (event?.code == 3033) {
            loadExpressAdAt(event?.data as Int)
        }
        if (event?.code == 3032) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        if (event?.code == 3031) {
            loadFeedAd4(event?.data as Int)
        }
        if (event?.code == 3030) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                // Here the item is flagged for countdown and kept, and only that row is redrawn;
                // the position must be within the second adapter's list.
                ddz2Adapter.data[event?.data as Int].isCountDown = true
                ddz2Adapter.notifyItemChanged(event?.data as Int)
            }

        }
        if (event?.code == 3028) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                // Same as the countdown branch above, but the position indexes the first adapter's
                // list.
                ddz1Adapter.data[event?.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event?.data as Int)
            }

        }
        if (event?.code == 3027) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz1Adapter.data[event?.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event?.data as Int)
            }

        }
    }
}
