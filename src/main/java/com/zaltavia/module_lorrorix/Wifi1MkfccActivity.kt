/*
 * Plays an SVGA animation on one screen, but only after the user has watched a reward video ad in
 * full, and shows a banner ad in a container sized to the screen. initData decodes the animation
 * from a remote URL, holds it on its first frame and loads the banner. initListener wires the back
 * button and the play button. A play click opens a loading dialog and records the reward in a
 * per-click flag. When the ad closes with that flag set, the prompt is hidden and the animation
 * runs; after a delay an interstitial is requested, the device vibrates once and the animation
 * jumps to its end.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import ad.duoyou.AdConfig
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import java.net.URL
import java.util.Calendar

@Route(name = "wifi麦克风除尘", path = "/moduleCoreFindyr/Wifi1MkfccActivity")
class Wifi1MkfccActivity : BaseActivity() {

    private var svgaParser: SVGAParser? = null

    override fun isSwipeBackEnabled() = false
    override fun getPageTitle() = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_mkfcc
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        svgaParser = SVGAParser(this)
        // Decoding is asynchronous, so the view receives the animation some time after initData
        // returns.
        svgaParser?.decodeFromURL(
            URL("http://upload.example/files/1124/09521e28b69c3da1b1b247c5.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The null check covers a layout without this view. The false argument to
                    // stepToFrame shows frame 0 without playing, so the animation waits for a
                    // completed ad.
                    if (findViewById<SVGAImageView>(R.id.svg) != null) {
                        findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, false)
                    }
                }

                override fun onError() {

                }
            })

        val flBanner = findViewById<LinearLayout>(R.id.fl_banner)
        loadBannerAd(this, flBanner)
    }

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<LinearLayout>(R.id.ll_play_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                com.zaltavia.view.dialog.LoadingDialog.show(this@Wifi1MkfccActivity)
                // A fresh flag is made for each click, so a reward earned on an earlier click
                // never unlocks a later one. onReward writes it and onAdClose reads it, so a close
                // that arrives with no reward reported first counts as not watched.
                var isComplete = false

                AdManager.showRewardVideo(
                    this@Wifi1MkfccActivity,
                    AdConfig.AdConfigProvider.rewardId(),
                    object : AdManager.AdListener {
                        override fun onReward(isReward: Boolean) {
                            isComplete = isReward
                        }

                        override fun onAdVideoBarClick() {
                            // 广告点击回调
                        }

                        override fun onAdShow() {
                            // 加载成功回调 - 关闭loading
                            com.zaltavia.view.dialog.LoadingDialog.cancel()
                        }

                        override fun onError() {
                            // 加载失败回调
                            com.zaltavia.view.dialog.LoadingDialog.cancel()
                            com.zaltavia.utils.ToastUtil.showToast("视频加载失败，请稍后再试")
                        }

                        override fun onAdClose(ecpm: String) {
                            com.zaltavia.view.dialog.LoadingDialog.cancel()

                            // 只有观看完整广告才能获得奖励
                            if (isComplete) {
                                // Hiding the play button means it can no longer be tapped, so the
                                // reward flow runs once per screen. stepToFrame(0, true) restarts
                                // the animation from frame 0 and plays it.
                                findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_play_video).visibility = View.GONE
                                findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)

                                // After the postDelayed(3000) wait, the vibration pattern is 100
                                // ms off then 100 ms on, and repeat index -1 means it plays once.
                                // stepToPercentage(1.0, false) pins the animation to its last
                                // frame without playing.
                                postDelayed(3000) {
                                    showInterstitialAd()
                                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    vibrator.vibrate(longArrayOf(100, 100), -1)
                                    findViewById<SVGAImageView>(R.id.svg).stepToPercentage(1.0, false)
                                }
                            } else {
                                com.zaltavia.utils.ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onAdComplete() {
                            // 播放完成回调
                            com.zaltavia.view.dialog.LoadingDialog.cancel()
                        }

                        override fun onAdSkip() {
                            // 跳过回调
                        }
                    })
            }
        })
    }

    private fun onAdDismissed() {
        // 广告关闭后的业务逻辑
    }

    private fun showInterstitialAd() {
        val adDisplayHelper = AdDisplayHelper()
        // Failure and close both lead to onAdDismissed, whose body is empty, so nothing follows
        // the interstitial either way.
        adDisplayHelper.show(this, AdConfig.AdConfigProvider.interstitialId(), object : AdDisplayHelper.AdCallback {
            override fun onAdShow() {}
            override fun onFail() {
                onAdDismissed()
            }

            override fun onCloseAd() {
                onAdDismissed()
            }
        })
    }

    /**
     * Calendar.add rolls the month and year over when needed. MONTH is zero-based, hence the +1.
     * The parts are joined with dots and no zero padding, so the fifth day of the third month ends
     * in ".3.5".
     */
    private fun formatDateAfterDays(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, days)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year.$month.$day"
    }

    /**
     * This is a nested class, not an inner one, so it holds only the container and no reference to
     * the activity. A loaded ad reveals the container, and an error collapses it to GONE so no
     * blank gap is left.
     */
    class BannerAdListener(
        private val flBanner: LinearLayout
    ) : AdHelper.AdListener {

        override fun onSuccess(bannerAd: com.bytedance.sdk.openadsdk.TTFeedAd?) {
            flBanner.visibility = View.VISIBLE
        }

        override fun onError() {
            flBanner.visibility = View.GONE
        }
    }

    /**
     * 加载 Banner 广告
     * @param context Context
     * @param flBanner 广告容器（LinearLayout）
     */
    fun loadBannerAd(
        context: Context,
        flBanner: LinearLayout
    ) {
        // 计算 BannerAd 宽度为 screenWidth - 34，并调整其 layoutParams
        val screenWidth = ScreenUtils.getScreenWidth()
        // For example, if the screen is 1080 px wide and dp2px(34f) returns 102, the container
        // becomes 978 px wide, and that width converted back to dp is what the loader receives.
        val bannerWidth = screenWidth - DensityUtils.dp2px(34f)
        val params = flBanner.layoutParams
        params.width = bannerWidth
        flBanner.layoutParams = params

        // 加载 Banner 广告
        AdHelper.loadBanner(
            context,
            flBanner,
            DensityUtils.px2dp(bannerWidth),
            0f,
            BannerAdListener(flBanner)
        )
    }
}
