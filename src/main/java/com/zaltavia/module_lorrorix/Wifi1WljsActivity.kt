/*
 * Runs a timed "network analysis" screen. initData starts five SVGA animations decoded from remote
 * URLs and hides the four check marks. It then requests an interstitial and a banner ad. When the
 * interstitial closes or fails, scheduleProgressSteps queues four delayed updates. Each update
 * swaps a loading animation for its check mark and raises the progress text to 30, 60, 90 and then
 * 100%. The last update clears the "key_wifi1_wljs" flag, posts an EventMessage, opens the finish
 * route and closes this activity; the percentages follow fixed delays, not any measurement in this
 * code.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import ad.duoyou.AdConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import kotlinx.android.synthetic.main.activity_wifi1_wljs.*
import org.greenrobot.eventbus.EventBus
import java.net.URL
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi1WljsActivity", name = "wifi网络加速")
class Wifi1WljsActivity : BaseActivity() {
    /**
     * Each of the four row parsers decodes into exactly one view (svg1 to svg4), so decodes can
     * finish in any order without affecting each other.
     */
    private var svg1Parser: SVGAParser? = null
    private var svg2Parser: SVGAParser? = null
    private var svg3Parser: SVGAParser? = null
    private var svg4Parser: SVGAParser? = null
    /**
     * Drives the separate main animation view `svg`, which stays visible throughout; only the four
     * row views are toggled later.
     */
    private var mainSvgaParser: SVGAParser? = null
    override fun getPageName(): String= ""
    override fun initView() {

    }
    override fun isSwipeBackEnabled(): Boolean= false
    override fun getLayoutId(): Int= R.layout.activity_wifi1_wljs

    /**
     * Animations and view states are set up before the interstitial is requested, so the loading
     * rows are already playing while the ad is on screen.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this,false)
        mainSvgaParser = SVGAParser(this)
        // stepToFrame(0, true) puts the decoded animation on its first frame and starts playback.
        mainSvgaParser?.decodeFromURL(URL("http://media.example/files/1123/a91936f694e54f041ba440f1.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0, true)
                }
            }

            // A failed decode is ignored, and the view simply shows no animation.
            override fun onError() {

            }
        })
        // Start state: all check marks hidden and all loading animations shown;
        // scheduleProgressSteps reverses these pairs one row at a time.
        iv_right1.visibility = View.GONE
        iv_right2.visibility = View.GONE
        iv_right3.visibility = View.GONE
        iv_right4.visibility = View.GONE
        svg1.visibility= View.VISIBLE
        svg2.visibility= View.VISIBLE
        svg3.visibility= View.VISIBLE
        svg4.visibility= View.VISIBLE
        svg1Parser = SVGAParser(this)
        // All four rows load the same asset, but each uses its own parser and decode call.
        svg1Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg1?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })
        svg2Parser = SVGAParser(this)
        svg2Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg2?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })
        svg3Parser = SVGAParser(this)
        svg3Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg3?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })
        svg4Parser = SVGAParser(this)
        svg4Parser?.decodeFromURL(URL("http://media.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svg4?.let {
                    it.setVideoItem(videoItem)
                    it.stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        // The progress steps are scheduled only from the interstitial's close or fail callback, so
        // the screen stays in its start state until one of them fires.
        loadInterstitialAd()
        loadBannerAd(this, fl_banner)
    }

    override fun initListener() {
        //返回
        iv_back.setOnClickListener {
            finish()
        }

    }
    /**
     * MONTH from Calendar is zero-based, hence the +1. Calendar.add carries across month and year
     * borders, so an offset of -1 on the first of a month gives the last day of the previous
     * month. Fields are not zero-padded.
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

                // Closing the ad and failing to load it lead to the same schedule, so the flow
                // continues even with no ad.
                override fun onCloseAd() {
                    scheduleProgressSteps()

                }

                override fun onFail() {
                    scheduleProgressSteps()
                }
            }
        )
    }
    @SuppressLint("SetTextI18n")
    private fun scheduleProgressSteps() {
        // 第一步：30%
        LifecycleOwner.postDelayed(this, 1000) {
            iv_right1.visibility = View.VISIBLE
            svg1.visibility= View.GONE
            tv_progress.text = "智能网络分析中...30%"
        }
        // 第二步：60%
        LifecycleOwner.postDelayed(this, 2000) {
            iv_right1.visibility = View.VISIBLE
            iv_right2.visibility = View.VISIBLE
            svg1.visibility= View.GONE
            svg2.visibility= View.GONE
            tv_progress.text = "智能网络分析中...60%"
        }
        // 第三步：90%
        LifecycleOwner.postDelayed(this, 3000) {
            iv_right1.visibility = View.VISIBLE
            iv_right2.visibility = View.VISIBLE
            iv_right3.visibility = View.VISIBLE
            svg1.visibility= View.GONE
            svg2.visibility= View.GONE
            svg3.visibility= View.GONE
            tv_progress.text = "智能网络分析中...90%"
        }
        // 第四步：100%
        LifecycleOwner.postDelayed(this, 5000) {
            iv_right1.visibility = View.VISIBLE
            iv_right2.visibility = View.VISIBLE
            iv_right3.visibility = View.VISIBLE
            iv_right4.visibility = View.VISIBLE
            svg1.visibility= View.GONE
            svg2.visibility= View.GONE
            svg3.visibility= View.GONE
            svg4.visibility= View.GONE
            tv_progress.text = "智能网络分析中...100%"
            // 第四步完成，跳转到完成页
            SPUtils.getInstance().put("key_wifi1_wljs",false)
            EventBus.getDefault().post(EventMessage<Any>(17021))
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsFinishActivity")
            // Finishing removes this screen, so pressing back on the finish page does not return
            // to the analysis.
            finish()
        }
    }
    /**
     * The container width is the screen width minus 34dp, in pixels; the ad width is the same
     * value converted back to dp. Example: a 1080px screen at density 3 gives 1080 − 102 = 978px,
     * or 326dp. adHeight is passed as 0f.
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
     * Only toggles the container's visibility: shown on success, gone on error. The returned ad
     * object is not read.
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
