/*
 * Plays an SVGA animation on one screen once a reward video ad has been watched to the end, then
 * reveals a finish panel. initData starts decoding the animation, resets the panels to their
 * starting state (prompt and play button shown, finish panel hidden) and sizes and loads a banner
 * ad. A play click shows a loading dialog and requests the reward ad. The close callback decides
 * between running the animation and showing a toast asking the user to finish the video. After the
 * animation starts, a delayed step shows the finish panel and an interstitial, vibrates the device
 * and freezes the animation on its last frame.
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

@Route(name = "wifi手机除湿", path = "/moduleCoreFindyr/Wifi1SjcsActivity")
class Wifi1SjcsActivity : BaseActivity() {

    private var svgaParser: SVGAParser? = null

    override fun isSwipeBackEnabled() = false
    override fun getPageTitle() = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_sjcs
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        // The parser is created here rather than at construction because it needs the activity as
        // its Context.
        svgaParser = SVGAParser(this)
        svgaParser?.decodeFromURL(
            URL("http://upload.example/files/1123/f4b5edf415f454af8699e8e6.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The view is looked up again on each call. The false argument to stepToFrame
                    // parks the animation on frame 0 without playing until a reward is earned.
                    if (findViewById<SVGAImageView>(R.id.svg) != null) {
                        findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, false)
                    }
                }

                override fun onError() {

                }
            })
        // These explicit visibility settings fix the starting state regardless of what the layout
        // file declares, so the finish panel only appears at the end of a rewarded run.
        findViewById<LinearLayout>(R.id.ll_finish).visibility = View.GONE
        findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_play_video).visibility = View.VISIBLE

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
                com.zaltavia.view.dialog.LoadingDialog.show(this@Wifi1SjcsActivity)
                // This local flag is captured by the listener below and is new on every click.
                // onAdClose trusts it only if onReward arrived first; otherwise the close is
                // treated as an unfinished video.
                var isComplete = false

                AdManager.showRewardVideo(
                    this@Wifi1SjcsActivity,
                    AdConfig.AdConfigProvider.rewardId(),
                    object : AdManager.AdListener {
                        override fun onReward(isReward: Boolean) {
                            isComplete = isReward
                        }

                        override fun onAdVideoBarClick() {
                            // 广告点击回调
                        }

                        // Besides here, the loading dialog is also cancelled on error, on
                        // completion and on close. So it closes even when the ad closes without
                        // reporting a show.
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
                                // All three panels are hidden while the animation plays, which
                                // also removes the play button so the reward cannot be claimed
                                // twice on this screen. stepToFrame(0, true) replays from the
                                // start.
                                findViewById<TextView>(R.id.tv_content).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_play_video).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_finish).visibility = View.GONE
                                findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)

                                // The finish panel is shown only inside this deferred block, so it
                                // appears together with the interstitial and the vibration. The
                                // pattern 100, 100 with repeat -1 waits 100 ms and vibrates 100
                                // ms, once.
                                postDelayed(3000) {
                                    findViewById<LinearLayout>(R.id.ll_finish).visibility = View.VISIBLE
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

    /**
     * A new helper is created for each display. A failed or closed interstitial both route to
     * onAdDismissed, so callers see the same outcome either way.
     */
    private fun showInterstitialAd() {
        val adDisplayHelper = AdDisplayHelper()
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
     * The month is shifted from Calendar's zero-based value. For example, adding 1 day on the last
     * day of the twelfth month rolls over to the first month, so the string ends in ".1.1".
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
     * The listener keeps only the container it toggles. A successful load makes the container
     * visible, and onError sets it to GONE so the layout closes up.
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
        // The container is made 34 dp narrower than the screen in pixels, and the loader is given
        // the same width in dp. With a 720 px screen and dp2px(34f) returning 68, the width is 652
        // px.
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
