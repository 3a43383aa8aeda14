/*
 * Runs a timed progress screen. When data is set up, it loads SVGA animations into a main view and
 * into seven placeholder views, hides the seven check images, and then shows an ad. When the ad
 * closes or fails, scheduleRevealStages posts delayed steps that swap the placeholders for check
 * images one at a time. The last step saves two preference values, opens the finish route and
 * closes this screen. Only initData starts this chain. The other overrides supply the layout, the
 * back button and base-class settings.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.view.View
import app.core.ad.display.AdDisplayHelper
import ad.duoyou.AdConfig
import com.zaltavia.frame.common.router.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_wifi1_xhzq.*
import java.net.URL
import java.util.Calendar

/**
 * The path in this annotation must match the string other screens pass when navigating here.
 */
@Route(path = "/moduleCoreFindyr/Wifi1XhzqActivity",name = "信号增强")
class Wifi1XhzqActivity : BaseActivity() {

    /**
     * Each parser field is assigned once in initData. mainSvgaParser decodes into svg, and each
     * numbered parser decodes into the view with the same number.
     */
    private var mainSvgaParser: SVGAParser? = null
    private var svg1Parser: SVGAParser? = null
    private var svg2Parser: SVGAParser? = null
    private var svg3Parser: SVGAParser? = null
    private var svg4Parser: SVGAParser? = null
    private var svg5Parser: SVGAParser? = null
    private var svg6Parser: SVGAParser? = null
    private var svg7Parser: SVGAParser? = null

    /**
     * onCloseAd and onFail both start the reveal sequence, so the screen moves on even when no ad
     * can be shown. onAdShow does nothing, so no stage is scheduled while the ad is on screen.
     */
    private fun showAd() {
        val adDisplayHelper = AdDisplayHelper()
        adDisplayHelper.show(
            this@Wifi1XhzqActivity,
            AdConfig.instance.getAdId(),
            object : AdDisplayHelper.AdCallback {
                override fun onAdShow() {}
                override fun onCloseAd() {
                    scheduleRevealStages()
                }

                override fun onFail() {
                    scheduleRevealStages()
                }
            })
    }

    /**
     * Posts seven steps, timed from this call, at 1, 2, 3, 5, 7, 9 and 11 seconds. Step n shows
     * iv_right1 through iv_rightn and hides svg1 through svgn. Each step re-applies every earlier
     * change instead of only its own. For example, the 5000 ms step sets four checks and four
     * placeholders, so it leaves the same state even if an earlier step had not run.
     */
    private fun scheduleRevealStages() {
        postDelayed(1000) {
            iv_right1.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
        }
        postDelayed(2000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
        }
        postDelayed(3000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
        }
        postDelayed(5000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            iv_right4.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            svg4.setVisibility(View.GONE)
        }
        postDelayed(7000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            iv_right4.setVisibility(View.VISIBLE)
            iv_right5.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            svg4.setVisibility(View.GONE)
            svg5.setVisibility(View.GONE)
        }
        postDelayed(9000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            iv_right4.setVisibility(View.VISIBLE)
            iv_right5.setVisibility(View.VISIBLE)
            iv_right6.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            svg4.setVisibility(View.GONE)
            svg5.setVisibility(View.GONE)
            svg6.setVisibility(View.GONE)
        }
        // Besides revealing the seventh check, this step stores today's date under
        // key_recharge_date and sets key_wifi1_xhzq to true. It then opens the finish screen and
        // calls finish, which removes this activity so back navigation does not return to it.
        postDelayed(11000) {
            iv_right1.setVisibility(View.VISIBLE)
            iv_right2.setVisibility(View.VISIBLE)
            iv_right3.setVisibility(View.VISIBLE)
            iv_right4.setVisibility(View.VISIBLE)
            iv_right5.setVisibility(View.VISIBLE)
            iv_right6.setVisibility(View.VISIBLE)
            iv_right7.setVisibility(View.VISIBLE)
            svg1.setVisibility(View.GONE)
            svg2.setVisibility(View.GONE)
            svg3.setVisibility(View.GONE)
            svg4.setVisibility(View.GONE)
            svg5.setVisibility(View.GONE)
            svg6.setVisibility(View.GONE)
            svg7.setVisibility(View.GONE)
            SPUtils.getInstance().put("key_recharge_date", formatDate(0))
            SPUtils.getInstance().put("key_wifi1_xhzq", true)
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqFinishActivity")
            finish()
        }
    }


    /**
     * Builds a dot-separated year, month and day string for the date shifted by offset days; the
     * only caller passes 0, meaning today. Calendar months are zero-based, so 1 is added: a MONTH
     * value of 0 prints as 1. No zero padding is applied, so day 5 prints as 5, not 05.
     */
    private fun formatDate(offset: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, offset)
        val y = c[Calendar.YEAR].toString()
        val m = (c[Calendar.MONTH] + 1).toString()
        val d = c[Calendar.DATE].toString()
        return "$y.$m.$d"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_xhzq
    }

    /**
     * Left empty; all view setup for this screen happens in initData.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    /**
     * Order matters here: the animations and visibility resets are set up first, and showAd is
     * called last, because the ad callbacks are what start the reveal steps.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this@Wifi1XhzqActivity, true)

        mainSvgaParser = SVGAParser(this@Wifi1XhzqActivity)
        // The main animation is decoded from a remote asset. On completion the view is
        // null-checked, given the decoded item, and stepped to frame 0 with playback on, so it
        // starts from the beginning.
        mainSvgaParser?.decodeFromURL(URL("http://assets.example/files/1123/d59b1c3ada9ad20976ab71d6.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }

            // A decode error is ignored. The view simply stays without an animation, and the rest
            // of the flow is unaffected.
            override fun onError() {}
        })

        // Forces the starting state in code, whatever the layout defaults are: all checks hidden
        // and all placeholders visible. This is the state the timed steps then undo one by one.
        iv_right1.setVisibility(View.GONE)
        iv_right2.setVisibility(View.GONE)
        iv_right3.setVisibility(View.GONE)
        iv_right4.setVisibility(View.GONE)
        iv_right5.setVisibility(View.GONE)
        iv_right6.setVisibility(View.GONE)
        iv_right7.setVisibility(View.GONE)
        svg1.setVisibility(View.VISIBLE)
        svg2.setVisibility(View.VISIBLE)
        svg3.setVisibility(View.VISIBLE)
        svg4.setVisibility(View.VISIBLE)
        svg5.setVisibility(View.VISIBLE)
        svg6.setVisibility(View.VISIBLE)
        svg7.setVisibility(View.VISIBLE)

        // Each of the seven placeholders gets its own parser and decodes the same asset
        // independently. Each callback touches only its own view, so the decodes can finish in any
        // order.
        svg1Parser = SVGAParser(this@Wifi1XhzqActivity)
        svg1Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg1 != null) {
                    svg1.setVideoItem(videoItem)
                    svg1.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        svg2Parser = SVGAParser(this@Wifi1XhzqActivity)
        svg2Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg2 != null) {
                    svg2.setVideoItem(videoItem)
                    svg2.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        svg3Parser = SVGAParser(this@Wifi1XhzqActivity)
        svg3Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg3 != null) {
                    svg3.setVideoItem(videoItem)
                    svg3.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        svg4Parser = SVGAParser(this@Wifi1XhzqActivity)
        svg4Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg4 != null) {
                    svg4.setVideoItem(videoItem)
                    svg4.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        svg5Parser = SVGAParser(this@Wifi1XhzqActivity)
        svg5Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg5 != null) {
                    svg5.setVideoItem(videoItem)
                    svg5.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        svg6Parser = SVGAParser(this@Wifi1XhzqActivity)
        svg6Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg6 != null) {
                    svg6.setVideoItem(videoItem)
                    svg6.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        svg7Parser = SVGAParser(this@Wifi1XhzqActivity)
        svg7Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg7 != null) {
                    svg7.setVideoItem(videoItem)
                    svg7.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        // The ad is requested after every decode has been started. Decode results arrive through
        // callbacks, so a placeholder may begin animating before or after the ad callbacks
        // schedule the steps.
        showAd()
    }

    override fun initListener() {
        // The back icon closes the screen at any point in the sequence, including before the final
        // step has saved its preferences.
        iv_back.setOnClickListener {  finish() }
    }

    /**
     * Turns off swipe-back for this screen.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return ""
    }
}
