/*
 * Shows a finish screen with two ads and a back button. `initView` starts both ad loads: a full ad
 * through `AdDisplayHelper` using the id from `AdConfig`, and a feed ad placed in the `fl_banner`
 * container. `initData` makes the status bar transparent, and `initListener` makes the back icon
 * close the screen. Whether the banner container is visible depends only on the outcome of the
 * feed ad load.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import ad.duoyou.AdConfig
import kotlinx.android.synthetic.main.activity_wifi1_xhzq_finish.*

@Route(path = "/moduleCoreFindyr/Wifi1XhzqFinishActivity", name = "wifi信号增强完成")
class Wifi1XhzqFinishActivity : BaseActivity() {

    private var adDataList: List<NativeUnifiedADData>? = null

    override fun enableToolbar(): Boolean = false

    override fun onBindLayout(): Int =
        R.layout.activity_wifi1_xhzq_finish

    override fun getToolbarTitle(): String {
        return ""
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        loadAd()
        // The banner container is the `fl_banner` view from the bound layout, so the load must run
        // after the layout has been inflated.
        loadBannerAd(this,fl_banner)
    }

    /**
     * 展示广告
     * */
    private fun loadAd() {
        val adHelper = AdDisplayHelper()
        adHelper.showAd(this, AdConfig.AdConfigProvider.getAdId(), object : AdDisplayHelper.AdCallback {
            override fun onAdShow() {
            }

            override fun onFail() {
            }

            override fun onCloseAd() {
            }
        })
    }


    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    /**
     * 加载 Banner 广告
     */
    fun loadBannerAd(context: Context, frameLayout: LinearLayout) {
        // The width is the screen width minus 34dp, in pixels. On a 1080px-wide screen at density
        // 3 this gives 1080 - 102 = 978px, and that width is then passed to the feed ad in dp.
        val width =
            ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = frameLayout.layoutParams
        layoutParams.width = width
        // The layout params are assigned back so that the view is laid out again with the new
        // width.
        frameLayout.layoutParams = layoutParams
        AdHelper.loadFeedAd(context, frameLayout, DensityUtils.px2dp(width).toFloat(), 0f, object :
            AdHelper.AdListener {
            override fun onError() {
                // The container is hidden on failure so that no empty banner area stays on screen.
                frameLayout.visibility = View.GONE
            }

            override fun onSuccess(ttNativeExpressAd: TTFeedAd?) {
                frameLayout.visibility = View.VISIBLE
            }
        })
    }
}
