/*
 * Shows the Wi-Fi safety check's finish layout with a feed ad banner under a transparent status
 * bar. The banner is sized to the screen width minus 34dp. It becomes visible when the ad loads
 * and is hidden when loading fails.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.base.ad.helper.AdHelper
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils

/**
 * The Wi-Fi safety check's finish page, opened by the check (Wifi1AqjcUnPassActivity) once its video
 * was watched and the network was marked safe: the result and a feed banner.
 */
@Route(path = "/moduleCoreFindyr/Wifi1AqjcFinishActivity", name = "wifi安全检测完成")
class Wifi1AqjcFinishActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wifi1_aqjc_finish

    override fun isTitleBarEnabled(): Boolean = false

    override fun getPageTitle(): String = ""

    override fun initView() {
        val banner = findViewById<LinearLayout>(R.id.fl_banner)
        // Screen width in pixels minus a 34dp margin, converted to dp for AdHelper. For example, a
        // 720px screen at density 2 gives 720 − 68 = 652px, which is 326dp.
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
