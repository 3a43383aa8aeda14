/*
 * Runs a timed Wi-Fi check screen whose progress comes only from fixed timers. initData decodes
 * remote SVGA animations into a header view and six row spinners, hides the six check icons and
 * loads a banner ad. It then shows an interstitial ad. When that ad fails or is closed,
 * runScanProgress schedules steps that swap row spinners for check icons and raise the percentage
 * text. The last step opens the next route and finishes this activity. Views are looked up by id
 * each time they are used, and the parser fields are the only state the activity holds.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import ad.duoyou.AdConfig
import java.net.URL
import java.util.Calendar

/**
 * 描述: wifi安全监测
 */
@Route(path = "/moduleCoreFindyr/Wifi1AqjcActivity", name = "wifi安全检测")
class Wifi1AqjcActivity : BaseActivity() {

    /**
     * Parser for the header animation in R.id.svg; it is assigned once in initData and kept for
     * the activity's lifetime.
     */
    private var mainSvgaParser: SVGAParser? = null
    /**
     * Each of these six parsers feeds exactly one row spinner, svg1 through svg6, so each decode
     * callback binds its result to only its own view.
     */
    private var svg1Parser: SVGAParser? = null
    private var svg2Parser: SVGAParser? = null
    private var svg3Parser: SVGAParser? = null
    private var svg4Parser: SVGAParser? = null
    private var svg5Parser: SVGAParser? = null
    private var svg6Parser: SVGAParser? = null


    /**
     * Does nothing; all view setup for this screen is done in initData.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_aqjc
    }

    /**
     * Builds a dotted year.month.day string for today shifted by dateOffset days. Calendar.add
     * rolls over month and year boundaries, so an offset of 3 from day 30 of a 31-day month gives
     * day 2 of the next month. MONTH is zero-based, hence the +1, and no field is zero-padded, so
     * the result looks like Y.2.2 rather than Y.02.02.
     */
    private fun calFormatDate(dateOffset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, dateOffset)
        return calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1).toString() + "." + calendar.get(
                Calendar.DAY_OF_MONTH
        ).toString()
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        mainSvgaParser = SVGAParser(this@Wifi1AqjcActivity)
        // decodeFromURL works asynchronously, so the view is filled in only when onComplete fires.
        // stepToFrame(0, true) starts playback from the first frame. The null check skips binding
        // if the layout has no R.id.svg view.
        mainSvgaParser?.decodeFromURL(URL("http://assets.example/files/1123/cf3f5ca68bdb383ca208654e.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg) != null) {
                    findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                }
            }

            // An empty error handler means a failed download simply leaves the header animation
            // blank.
            override fun onError() {
            }
        })

        // Every row starts unchecked; runScanProgress later reveals these icons one row at a time.
        findViewById<ImageView>(R.id.iv_right1).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_right2).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_right3).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_right4).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_right5).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_right6).visibility=View.GONE

        // The spinners are made visible before their animations arrive, so each row shows its
        // spinner as soon as its decode completes.
        findViewById<SVGAImageView>(R.id.svg1).visibility=View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg2).visibility=View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg3).visibility=View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg4).visibility=View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg5).visibility=View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg6).visibility=View.VISIBLE

        // All six rows decode the same file, each through its own parser and callback. A failed
        // decode leaves only that row's spinner empty; the timed steps still hide it later.
        svg1Parser = SVGAParser(this@Wifi1AqjcActivity)
        svg1Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg1) != null) {
                    findViewById<SVGAImageView>(R.id.svg1).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg1).stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        svg2Parser = SVGAParser(this@Wifi1AqjcActivity)
        svg2Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg2) != null) {
                    findViewById<SVGAImageView>(R.id.svg2).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg2).stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        svg3Parser = SVGAParser(this@Wifi1AqjcActivity)
        svg3Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg3) != null) {
                    findViewById<SVGAImageView>(R.id.svg3).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg3).stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        svg4Parser = SVGAParser(this@Wifi1AqjcActivity)
        svg4Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg4) != null) {
                    findViewById<SVGAImageView>(R.id.svg4).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg4).stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        svg5Parser = SVGAParser(this@Wifi1AqjcActivity)
        svg5Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg5) != null) {
                    findViewById<SVGAImageView>(R.id.svg5).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg5).stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        svg6Parser = SVGAParser(this@Wifi1AqjcActivity)
        svg6Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg6) != null) {
                    findViewById<SVGAImageView>(R.id.svg6).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg6).stepToFrame(0, true)
                }
            }

            override fun onError() {

            }
        })

        // The banner is requested before the interstitial, and its container stays hidden or
        // visible according to BannerAdListener.
        loadBannerAd(this@Wifi1AqjcActivity, findViewById<LinearLayout>(R.id.fl_banner))

        // The scan steps do not start here; they start only from the interstitial's fail or close
        // callback.
        showInterstitialAd()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun showInterstitialAd() {
        val adDisplayHelper = AdDisplayHelper()

        // onFail and onCloseAd both call runScanProgress, while onAdShow does nothing. The
        // progress therefore waits while the ad is on screen and starts once the ad is dismissed,
        // or at once if it cannot show.
        adDisplayHelper.show(this, AdConfig.AdConfigProvider.getInterstitialAdId(), object : AdDisplayHelper.AdCallback {
            override fun onFail() {
                runScanProgress()
            }

            override fun onAdShow() {
            }

            override fun onCloseAd() {
                runScanProgress()
            }
        })
    }

    private fun runScanProgress() {
        // Every delay is measured from this call rather than from the previous step, so the steps
        // fire at 1, 2, 3, 5, 7 and 9 seconds and show 10, 30, 50, 70, 90 and 100 percent. Each
        // step re-applies the states of all earlier rows, so the screen is correct at that step
        // whether or not the earlier steps changed anything.
        postDelayed(1000L) {

            findViewById<ImageView>(R.id.iv_right1).visibility=View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility=View.GONE

            findViewById<TextView>(R.id.tv_progress).setText("智能网络分析中...10%")
        }

        // 2秒的时候
        postDelayed(2000L) {

            // At 2 seconds, rows 1 and 2 show their check icons and their spinners are hidden.
            findViewById<ImageView>(R.id.iv_right1).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility=View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility=View.GONE

            findViewById<TextView>(R.id.tv_progress).setText("智能网络分析中...30%")
        }

        // 3秒的时候
        postDelayed(3000L) {

            // At 3 seconds, rows 1 to 3 are checked.
            findViewById<ImageView>(R.id.iv_right1).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right3).visibility=View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg3).visibility=View.GONE

            findViewById<TextView>(R.id.tv_progress).setText("智能网络分析中...50%")
        }

        // 5秒的时候
        postDelayed(5000L) {

            // At 5 seconds, rows 1 to 4 are checked.
            findViewById<ImageView>(R.id.iv_right1).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right3).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right4).visibility=View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg3).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg4).visibility=View.GONE

            findViewById<TextView>(R.id.tv_progress).setText("智能网络分析中...70%")
        }

        // 7秒的时候
        postDelayed(7000L) {

            // At 7 seconds, rows 1 to 5 are checked.
            findViewById<ImageView>(R.id.iv_right1).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right3).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right4).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right5).visibility=View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg3).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg4).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg5).visibility=View.GONE

            findViewById<TextView>(R.id.tv_progress).setText("智能网络分析中...90%")
        }

        // 9秒的时候
        postDelayed(9000L) {

            // At 9 seconds, all six rows are checked, the text reads 100%, and the screen leaves.
            findViewById<ImageView>(R.id.iv_right1).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right3).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right4).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right5).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_right6).visibility=View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg3).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg4).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg5).visibility=View.GONE
            findViewById<SVGAImageView>(R.id.svg6).visibility=View.GONE

            findViewById<TextView>(R.id.tv_progress).setText("智能网络分析中...100%")
            // Navigation is started before finish, so this screen is removed from the back stack
            // and pressing back on the next screen does not return here.
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqUnPassActivity")
            finish()
        }
    }

    /**
     * Sizes the banner container to the screen width minus 34dp of margin, then requests a feed
     * banner of that width in dp. For a 1080px-wide screen at density 3, 34dp is 102px, so adWidth
     * is 978px and the ad request gets 326dp.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val displayMetrics = ScreenUtils.getScreenWidth()

        val width = displayMetrics
        val adWidth = width - DensityUtils.dp2px(34f);


        // 设置容器的宽
        val params: ViewGroup.LayoutParams = fl_banner.getLayoutParams()
        // The changed params are set back on the view with setLayoutParams so the new width takes
        // part in layout before the ad is added.
        params.width = adWidth
        fl_banner.setLayoutParams(params)

        // The listener only toggles fl_banner's visibility: it stays hidden on an error and
        // becomes visible on success.
        AdHelper.loadFeedBanner(context, fl_banner, DensityUtils.px2dp(adWidth), 0f, BannerAdListener(fl_banner))

    }
}
