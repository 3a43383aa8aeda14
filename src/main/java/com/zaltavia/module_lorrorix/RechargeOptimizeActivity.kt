/*
 * Shows a staged power-optimization screen for one of six modes, chosen by the int passed in the
 * launching intent. initView sets the title and four step labels for that mode. initData starts
 * one scan animation and four per-row loading animations downloading, then requests an ad. Only
 * the ad's close or fail callback starts the timed steps, which turn each spinner into a check
 * icon and scroll the percent text up to 100. The last step stores today's date and a per-mode
 * flag in SPUtils, opens the finish page with the same mode and closes this one; it relies on
 * initView having set mode first, or it falls back to the default 1.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.ScrollingDigitalAnimationTextView
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.display.AdDisplayHelper
import ad.duoyou.AdConfig
import java.net.URL
import java.util.Calendar

//充电优化主页面
@Route(path = "/moduleCoreLorrorix/RechargeOptimizeActivity", name = "充电优化主页面")
class RechargeOptimizeActivity : BaseActivity() {

    /**
     * Parser for the scan animation bound to R.id.svg; svg1Parser to svg4Parser below each feed
     * the loading spinner of the matching row, svg1 to svg4.
     */
    private var scanParser: SVGAParser? = null
    private var svg1Parser: SVGAParser? = null
    private var svg2Parser: SVGAParser? = null
    private var svg3Parser: SVGAParser? = null
    private var svg4Parser: SVGAParser? = null

    // 1-屏幕耗电优化、2-蓝牙耗电优化、3-麦克风耗电优化
    // 4-wifi网络耗电优化、5-GPS耗电优化、6-处理器耗电优化
    var mode = 1

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Empty title; the visible heading is written into tv_title by initView according to mode.
     */
    override fun getTitleText(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_optimize
    }

    /**
     * Sets every row to its starting state before the ad is requested, since the ad callbacks are
     * what start the timed steps that change these views.
     */
    override fun initData() {

        StatusBarUtils.transparencyBar(this, false)
        scanParser = SVGAParser(this)
        // decodeFromURL finishes asynchronously, so binding happens later in onComplete and the
        // view lookup is checked for null before use.
        scanParser?.decodeFromURL(
            URL("http://cdn.example/files/platform/saomiao.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg) != null) {
                        findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                        // stepToFrame with true starts playback from frame 0 instead of only
                        // showing that frame.
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                    }
                }

                // A download or parse failure is ignored; the view stays empty and the timed steps
                // still run on schedule.
                override fun onError() {
                }
            })

        // Starting state is all four check icons hidden and all four spinners shown;
        // startProgressAnimation flips them one row at a time.
        findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right4).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.svg1).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg2).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg3).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.svg4).visibility = View.VISIBLE
        // 创建SVGA解析器并加载SVGA文件
        svg1Parser = SVGAParser(this)
        // The same loading animation is decoded separately for each row, so each of svg1 to svg4
        // gets its own video item and callback.
        svg1Parser?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg1) != null) {
                        findViewById<SVGAImageView>(R.id.svg1).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg1).stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })

        svg2Parser = SVGAParser(this)
        svg2Parser?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg2) != null) {
                        findViewById<SVGAImageView>(R.id.svg2).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg2).stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })
        svg3Parser = SVGAParser(this)
        svg3Parser?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg3) != null) {
                        findViewById<SVGAImageView>(R.id.svg3).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg3).stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })
        svg4Parser = SVGAParser(this)
        svg4Parser?.decodeFromURL(
            URL("http://cdn.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (findViewById<SVGAImageView>(R.id.svg4) != null) {
                        findViewById<SVGAImageView>(R.id.svg4).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg4).stepToFrame(0, true)
                    }
                }

                override fun onError() {
                }
            })


        // Requested last; startProgressAnimation is reached only through the ad callbacks, so
        // progress never begins while the ad is on screen.
        showAd()
    }

    override fun initListener() {
        // The back button only finishes the page; this listener itself writes no flags.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Mode comes from the "obj" int extra and is 1 (screen) when absent; values outside 1 to 6
        // match no branch, so the layout's own texts stay and the last step writes no per-mode
        // flag.
        mode = intent.getIntExtra("obj", 1)
        // Each branch sets the page title and the four step labels for the chosen mode.
        when (mode) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "屏幕耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化屏幕亮度"
                findViewById<TextView>(R.id.tv2).text = "优化屏幕漏光"
                findViewById<TextView>(R.id.tv3).text = "优化屏幕hardware"
                findViewById<TextView>(R.id.tv4).text = "开启屏幕防漏光模式"
            }

            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "蓝牙耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化蓝牙output"
                findViewById<TextView>(R.id.tv2).text = "优化蓝牙input"
                findViewById<TextView>(R.id.tv3).text = "优化蓝牙connect"
                findViewById<TextView>(R.id.tv4).text = "开启蓝牙低功耗模式"
            }

            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "麦克风耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化current"
                findViewById<TextView>(R.id.tv2).text = "优化circuit"
                findViewById<TextView>(R.id.tv3).text = "优化receiver"
                findViewById<TextView>(R.id.tv4).text = "开启播放器低耗电模式"
            }

            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "WIFI网络耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化网络upload"
                findViewById<TextView>(R.id.tv2).text = "优化网络Download"
                findViewById<TextView>(R.id.tv3).text = "优化网络Delay"
                findViewById<TextView>(R.id.tv4).text = "开启WIFI网络低耗电模式"
            }

            5 -> {
                findViewById<TextView>(R.id.tv_title).text = "GPS耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化GPS模块组件"
                findViewById<TextView>(R.id.tv2).text = "增强GPS设备信号"
                findViewById<TextView>(R.id.tv3).text = "优化GPS定位准确度"
                findViewById<TextView>(R.id.tv4).text = "开启GPS低耗电模式"
            }

            6 -> {
                findViewById<TextView>(R.id.tv_title).text = "处理器耗电优化"
                findViewById<TextView>(R.id.tv1).text = "优化处理器模块组件"
                findViewById<TextView>(R.id.tv2).text = "优化处理器散热图层"
                findViewById<TextView>(R.id.tv3).text = "优化处理器处理速度"
                findViewById<TextView>(R.id.tv4).text = "开启处理器低耗电模式"
            }
        }
    }


    // 开始进度条动画
    private fun startProgressAnimation() {

        // Delays all count from the same moment, not from each other: 1000, 2000, 3000 and 5000 ms
        // after the ad callback. At 1 s row 1 becomes a check and the percent scrolls from 0 to
        // 25.
        postDelayed(1000) {
            findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
            findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString(
                "0", "25"
            )
        }
        // Each step reapplies the states of the earlier rows, so every step leaves the same full
        // picture for its stage; here rows 1 and 2 are checked and 25 goes to 50.
        postDelayed(2000) {
            findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
            findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString(
                "25", "50"
            )
        }
        // At 3 s rows 1 to 3 are checked and the percent goes from 50 to 75.
        postDelayed(3000) {
            findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right3).visibility = View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.svg3).visibility = View.GONE
            findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString(
                "50", "75"
            )
        }
        // The final step comes two seconds after the third; it checks all four rows and takes the
        // percent from 75 to 100 before saving and leaving.
        postDelayed(5000) {
            findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right4).visibility = View.VISIBLE
            findViewById<SVGAImageView>(R.id.svg1).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.svg2).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.svg3).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.svg4).visibility = View.GONE
            findViewById<ScrollingDigitalAnimationTextView>(R.id.tv_percent).setNumberString(
                "75", "100"
            )
            // Offset 0 makes this today's date in the year.month.day form that getDateString
            // builds.
            SPUtils.getInstance().put("key_recharge_date", getDateString(0))
            // One boolean key per mode marks that mode as done; mode 4, for example, sets
            // key_recharge_wx.
            when (mode) {
                1 -> {
                    SPUtils.getInstance().put("key_recharge_pm", true)
                }

                2 -> {
                    SPUtils.getInstance().put("key_recharge_ly", true)
                }

                3 -> {
                    SPUtils.getInstance().put("key_recharge_mkf", true)
                }

                4 -> {
                    SPUtils.getInstance().put("key_recharge_wx", true)
                }

                5 -> {
                    SPUtils.getInstance().put("key_recharge_gps", true)
                }

                6 -> {
                    SPUtils.getInstance().put("key_recharge_clq", true)
                }
            }
            // Hands mode on to the finish page, then finishes so that going back from the finish
            // page does not land here again.
            RouteNavigator.navigation("/moduleCoreLorrorix/RechargeOptimizeFinishActivity", mode)
            finish()
        }

    }

    // 获取指定天数后的日期
    private fun getDateString(daysOffset: Int): String {
        // Adds daysOffset days to the current time; Calendar carries the month and year over, so
        // an offset of 1 on a month's last day gives day 1 of the next month.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, daysOffset)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1 // 月份从0开始
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Parts are joined with dots and no zero padding, so month 3 and day 7 end the string in
        // ".3.7"; anything comparing the stored value must build it the same way.
        return "$year.$month.$day"
    }

    private fun showAd() {
        // AdConfig supplies the placement id, and the helper's callbacks decide when the timed
        // steps begin.
        AdDisplayHelper().show(this, AdConfig.Companion.getAdId(), object : AdDisplayHelper.AdCallback {
            // Closing the ad is the normal path into the timed steps.
            override fun onCloseAd() {
                startProgressAnimation()
            }

            // Nothing happens while the ad shows; the steps wait for it to close.
            override fun onAdShow() {
            }

            // If the ad fails, the steps start anyway, so the page still reaches the finish screen
            // without an ad.
            override fun onFail() {
                startProgressAnimation()
            }
        })
    }
}
