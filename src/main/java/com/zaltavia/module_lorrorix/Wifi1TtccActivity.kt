/*
 * Shows a screen that loads an SVGA animation from a URL and holds it on its first frame, with a
 * banner ad underneath. Tapping the play button opens a rewarded video. Only when that ad reports
 * a reward does the screen hide its prompt, play the animation, and, 3 seconds later, show a
 * display ad, vibrate and jump the animation to its end.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import kotlinx.android.synthetic.main.activity_wifi1_ttcc.*
import java.net.URL
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi1TtccActivity", name = "wifi听筒除尘")
class Wifi1TtccActivity : BaseActivity() {
    // 声明一个成员变量存储解析器
    private var svgaParser: SVGAParser? = null

    override fun getLayoutResId(): Int = R.layout.activity_wifi1_ttcc

    override fun getPageTitle(): String = ""

    override fun isFullscreen(): Boolean = false

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)

        svgaParser = SVGAParser(this)  // 初始化解析器
        // On success the decoded item is attached to svg and parked on frame 0 without playing, so
        // nothing moves until a reward is earned. onError does nothing, so svg gets no video item.
        svgaParser?.decodeFromURL(
            URL("http://upload.example/files/1123/782769dee5127f7544a478c9.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (svg != null) {
                        svg.setVideoItem(videoItem)
                        svg.stepToFrame(0, false)
                    }
                }

                override fun onError() {}

            }
        )
        // The banner is sized and loaded straight away, independent of whether the animation
        // decode succeeds.
        loadBannerAd(this, fl_banner)
    }

    override fun initListener() {

        iv_back.setOnClickListener {
            finish()
        }

        ll_play_video.setOnClickListener {
            // Reset on every tap and captured by the listener below. onReward writes it and
            // onAdClose reads it, so the result depends on onReward arriving before the close
            // callback.
            var isReward = false
            // The dialog stays up until the ad shows, completes, closes or fails, and each of
            // those callbacks cancels it.
            LoadingDialog.show(this)
            AdManager.showRewardVideo(this, AdConfigProvider.rewardVideoAdId(), object:
                AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onReward(reward: Boolean) {
                    isReward = reward
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdSkip() {
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (isReward) {
                        tv_content.visibility = View.GONE
                        ll_play_video.visibility = View.GONE
                        // Passing true plays the animation from the start. The delayed block then
                        // jumps to 100 percent without playing, so the screen ends on the final
                        // frame.
                        svg.stepToFrame(0, true)
                        postDelayed(3000) {
                            showAd()
                            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                            // 等待100毫秒后震动100毫秒，不重复
                            vibrator.vibrate(longArrayOf(100, 100), -1)
                            svg.stepToPercentage(1.0, false)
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

    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        // The banner is 34 dp narrower than the screen. For example, on a 1080 px screen where 34
        // dp is 102 px, the width is 978 px. It is converted back to dp for the ad request, and
        // height 0.0 is passed.
        val screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34.0F)
        val params = fl_banner.layoutParams
        params.width = screenWidth
        fl_banner.layoutParams = params
        AdHelper.loadBanner(context, fl_banner, DensityUtils.px2dp(screenWidth), 0.0F, BannerAdListener(fl_banner))
    }

    private fun getDateAfterDays(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}"
    }

    /**
     * Closing the ad and failing to load it both lead to onAdClosed, so callers see the same
     * outcome either way.
     */
    private fun showAd() {
        AdDisplayHelper().show(this, AdConfigProvider.displayAdId(), object:
            AdDisplayHelper.AdCallback {
            override fun onAdShow() {
            }

            override fun onCloseAd() {
                onAdClosed()
            }

            override fun onFail() {
                onAdClosed()
            }
        })
    }

    private fun onAdClosed() {
    }
}
