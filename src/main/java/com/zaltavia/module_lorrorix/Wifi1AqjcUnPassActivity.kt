/*
 * Shows a failed security-check result with two SVGA animations and a banner feed ad, and lets the
 * user run an optimization after watching a rewarded video. initData starts both animation
 * downloads and the banner load, and initListener wires the back and optimize buttons. On each
 * optimize tap, the rewarded-ad listener sets a flag that onAdClose then reads. Only when that
 * flag is true does the screen switch to the scanning animation. After 2000 ms it then stores
 * today's date and a done flag in SPUtils, opens the finish route and closes itself.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import kotlinx.android.synthetic.main.activity_wifi1_aqjc_un_pass.*
import java.net.URL
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi1XhzqUnPassActivity",name = "安全检测")
class Wifi1AqjcUnPassActivity: BaseActivity() {

    override fun getPageName(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_aqjc_un_pass
    }

    override fun shouldShowTitleBar(): Boolean = false

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        svgParser = SVGAParser(this)
        // Decoding happens asynchronously. onComplete binds the decoded animation to svg and
        // starts playback from frame 0, and the null check skips binding if the synthetic lookup
        // finds no view. The empty onError leaves the view with no animation.
        svgParser?.decodeFromURL(URL("http://cdn.example/files/1123/cf3f5ca68bdb383ca208654e.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }

            }

            override fun onError() {

            }

        })
        scanSvgParser = SVGAParser(this)
        // The second parser loads the scanning animation into svg1. The reward branch below is the
        // only place that makes svg1 visible.
        scanSvgParser?.decodeFromURL(URL("http://cdn.example/files/platform/saomiao.svga"), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg1 != null) {
                    svg1.setVideoItem(videoItem)
                    svg1.stepToFrame(0, true)
                }

            }

            override fun onError() {

            }

        })

        loadBannerAd(this, fl_banner)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        ll_optimize.setOnClickListener {
            // The dialog covers the wait for the ad. onAdShow, onAdComplete, onAdClose and onError
            // all cancel it, so any of them ends the wait.
            LoadingDialog.show(this@Wifi1AqjcUnPassActivity)
            // Each tap creates a new flag that the listener captures. It stays false unless
            // onReward reports true before onAdClose runs, so skipping or closing the video early
            // leads to the toast branch.
            var reward = false
            AdManager.showRewardAd(this@Wifi1AqjcUnPassActivity, AdConfigProvider.rewardConfig(), object : AdManager.AdListener {
                override fun onReward(isReward: Boolean) {
                    reward = isReward
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdSkip() {
                }

                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    // The result views and the optimize button are hidden so the button cannot be
                    // tapped again during the 2000 ms delay while the scanning animation plays.
                    if (reward) {
                        svg1.visibility = View.VISIBLE
                        iv.visibility = View.GONE
                        iv_img.visibility = View.GONE
                        ll.visibility = View.GONE
                        ll_optimize.visibility = View.GONE
                        svg.visibility = View.VISIBLE
                        postDelayed(2000) {
                            // The date is stored as year.month.day from formatDate(0), and
                            // key_wifi1_aqjc records that the check was completed.
                            SPUtils.getInstance().put( "key_recharge_date", formatDate(0))
                            SPUtils.getInstance().put("key_wifi1_aqjc" , true)
                            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1AqjcFinishActivity")
                            finish()
                        }
                    } else {
                        ToastUtil.showToast("请看完视频")
                    }
                }

                override fun onAdComplete() {

                    LoadingDialog.cancel()
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

            })
        }
    }

    private fun loadAd(){
        val displayHelper = AdDisplayHelper()
        val adConfig = AdConfigProvider.interstitialConfig()
        displayHelper.showAd(this, adConfig, object : AdDisplayHelper.AdCallback {
            override fun onAdShow() {
            }

            override fun onFail() {

            }

            override fun onCloseAd() {
            }
        })
    }

    /**
     * Calendar.add shifts by offset days and handles month and year rollover, so a negative offset
     * goes back in time. The parts are joined with dots and never padded, so a month index of 2
     * and day 5 give "<year>.3.5".
     */
    private fun formatDate(offset: Int): String {
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, offset)
        }
        return "${calendar.get(Calendar.YEAR)}." +
                "${(calendar.get(Calendar.MONTH)+1).toString()}." +  // 月份从0开始
                calendar.get(Calendar.DAY_OF_MONTH).toString()  // 直接拼接，不补零
    }

    /**
     * Both parsers are created in initData and held here. They are nullable because nothing is
     * assigned until initData runs.
     */
    private var svgParser:SVGAParser? = null
    private var scanSvgParser:SVGAParser? = null

    // Sizes the banner container to the screen width minus margins and loads a feed ad into it
    fun loadBannerAd(context: Context,  fl_banner:LinearLayout){
        // The width is in pixels. If dp2px scales by a density of 3, a 1080 px screen gives 1080 −
        // 102 = 978 px.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        // pxWidth holds the width converted back to dp (978 px at density 3 gives 326). loadFeed
        // receives that value along with 0f.
        val pxWidth = DensityUtils.px2dp(width)
        AdHelper.loadFeed(context, fl_banner, pxWidth, 0f, object : AdHelper.AdListener {
            override fun onSuccess(ad: TTFeedAd?) {
                // The container is shown only on success and collapsed on error, so a failed load
                // leaves no empty gap.
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }

        })
    }
}
