/*
 * Completion page opened by the analysis screen's last step. It makes the status bar transparent,
 * wires the back button and loads a banner sized to the screen width minus 34dp. The interstitial
 * and date helpers match those in Wifi1WljsActivity, except that here the ad callbacks do nothing;
 * initData requests only the banner.
 */
package com.zaltavia.module_lorrorix

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import ad.duoyou.AdConfig
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import kotlinx.android.synthetic.main.activity_wifi1_wljs_finish.*
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi1WljsFinishActivity", name = "网络加速完成")
class Wifi1WljsFinishActivity : BaseActivity() {
    override fun getPageName(): String= ""
    override fun initView() {

    }
    override fun isSwipeBackEnabled(): Boolean= false
    override fun getLayoutId(): Int= R.layout.activity_wifi1_wljs_finish

    override fun initData() {
        // Status bar setup runs before the banner request, matching the order used on the analysis
        // screen.
        StatusBarUtils.transparencyBar(this,false)

        loadBannerAd(this, fl_banner)
    }

    override fun initListener() {
        //返回
        iv_back.setOnClickListener {
            finish()
        }

    }
    /**
     * Year.month.day string for today plus offsetDays, without zero padding, with MONTH shifted
     * from zero-based.
     */
    private fun formatDateOffset(offsetDays: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays)
        return "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}"
    }
    private fun loadInterstitialAd() {
        // 创建广告显示助手实例
        val adDisplayHelper = AdDisplayHelper()
        adDisplayHelper.showAd(
            this, AdConfig.AdConfigProvider.getInterstitialAdId(), object : AdDisplayHelper.AdCallback {
                override fun onAdShow() {

                }

                // Unlike the analysis screen, closing or failing the interstitial here starts no
                // follow-up step.
                override fun onCloseAd() {

                }

                override fun onFail() {
                }
            }
        )
    }
    /**
     * Same sizing as on the analysis screen: the container is set to the screen width minus 34dp
     * in pixels, and the ad request uses that value in dp with a height of 0f.
     */
    fun loadBannerAd(context: Context,fl_banner:LinearLayout) {
        val screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        fl_banner.layoutParams = fl_banner.layoutParams.apply {
            width = screenWidth
        }
        AdHelper.showBannerAd(
            context = context,
            adViewContainer = fl_banner,
            adWidth = DensityUtils.px2dp(screenWidth).toFloat(),
            adHeight = 0f,
            listener = BannerAdListener(fl_banner)
        )
    }


    /**
     * Hides the banner container when loading fails, so no empty space remains.
     */
    class BannerAdListener(private val flBanner: LinearLayout) : AdHelper.AdListener {
        override fun onSuccess(ad: TTFeedAd?) {
            flBanner.visibility = View.VISIBLE
        }

        override fun onError() {
            // 广告加载失败的回调
            flBanner.visibility = View.GONE
        }
    }
}
