/*
 * Shows which part the charging optimiser finished, chosen from the int extra "obj", and loads a
 * feed ad into a banner. The banner's width is the screen width minus 34dp. It is shown when the
 * ad loads and hidden when loading fails, and the back arrow only finishes the page.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.base.ad.helper.AdHelper
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils

/**
 * The charging optimiser's finish page, opened by RechargeOptimizeActivity with the optimised part's
 * mode (1 screen ... 6 processor) under "obj": which part was optimised, and a feed banner.
 */
@Route(path = "/moduleCoreLorrorix/RechargeOptimizeFinishActivity", name = "耗电优化完成")
class RechargeOptimizeFinishActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_recharge_optimize_finish

    override fun isTitleBarEnabled(): Boolean = false

    override fun getPageTitle(): String = ""

    override fun initView() {
        // A missing extra defaults to 1, so the title names the screen.
        val mode = intent.getIntExtra("obj", 1)
        // A mode outside 1 to 6 gives an empty part, and the title becomes just "耗电优化已完成".
        val part = when (mode) {
            1 -> "屏幕"
            2 -> "蓝牙"
            3 -> "麦克风"
            4 -> "WIFI网络"
            5 -> "GPS"
            6 -> "处理器"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_title).text = "${part}耗电优化已完成"
        val banner = findViewById<LinearLayout>(R.id.fl_banner)
        // Screen width in pixels minus a 34dp margin, converted back to dp for AdHelper. For
        // example, a 1080px screen at density 3 gives 1080 − 102 = 978px, which is 326dp.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        AdHelper.loadFeedAd(this, banner, DensityUtils.px2dp(width).toFloat(), 0f, object : AdHelper.AdListener {
            override fun onSuccess(ad: TTFeedAd?) {
                // The banner is made visible only after an ad has loaded.
                banner.visibility = View.VISIBLE
            }

            override fun onError() {
                // On failure the banner is removed from the layout, so it takes up no space.
                banner.visibility = View.GONE
            }
        })
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun initListener() {
        // Closes the page and returns to the screen below.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
