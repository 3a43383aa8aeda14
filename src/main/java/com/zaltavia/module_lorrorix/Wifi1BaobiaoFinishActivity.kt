/*
 * Runs a short finishing screen: it loads looping SVGA animations, shows a display ad, then runs a
 * once-per-second checklist that ends by saving state and routing to the next screen. initData
 * starts the animation downloads and the ad. The ad callback starts the RxJava countdown, which
 * turns each of four rows from a spinner into a check mark. A separate button plays a reward
 * video, and the shared tickActive flag pauses the countdown while that video is open. The
 * countdown subscription is kept in a field so that a restart or onDestroy can cancel it.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wifi1_baobiao_finish.*
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(path = "/moduleCoreFindyr/Wifi1BaobiaoFinishActivity", name = "wifi保镖完成")
class Wifi1BaobiaoFinishActivity : BaseActivity() {
    /**
     * There is one parser per animation view: svgParser fills the view svg, while svg1 to svg4
     * each get their own parser for the same loading animation.
     */
    private var svgParser: SVGAParser? = null
    private var svg1Parser: SVGAParser? = null
    private var svg2Parser: SVGAParser? = null
    private var svg3Parser: SVGAParser? = null
    private var svg4Parser: SVGAParser? = null
    /**
     * Holds the running countdown so that a second start or onDestroy can cancel it. It stays null
     * until the first ad callback.
     */
    private var countdownDisposable: Disposable? = null
    // Countdown ticks are ignored while a reward video is being shown
    private var tickActive = true

    override fun getLayoutId() = R.layout.activity_wifi1_baobiao_finish


    /**
     * The spinners are set up before showAd, so the rows already show loading when the countdown
     * begins.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        svgParser = SVGAParser(this)
        svgParser?.decodeFromURL(URL("http://assets.example/files/1123/b351a368e82a3ea8eb26b8fc.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Decoding finishes asynchronously, so the callback checks the synthetic
                        // view before using it. stepToFrame(0, true) starts playback from the
                        // first frame. The error callback is empty, so a failed download just
                        // leaves the view blank.
                        if (svg != null) {
                            svg.setVideoItem(videoItem)
                            svg.stepToFrame(0, true)
                        }

                    }
                })
        // Every row starts unchecked, with its check mark hidden and its spinner visible. The
        // countdown reverses this row by row.
        iv_right1.visibility = View.GONE
        iv_right2.visibility = View.GONE
        iv_right3.visibility = View.GONE
        iv_right4.visibility = View.GONE

        svg1.visibility = View.VISIBLE
        svg2.visibility = View.VISIBLE
        svg3.visibility = View.VISIBLE
        svg4.visibility = View.VISIBLE

        svg1Parser = SVGAParser(this)
        svg1Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg1 != null) {
                            svg1.setVideoItem(videoItem)
                            svg1.stepToFrame(0, true)
                        }

                    }
                })

        svg2Parser = SVGAParser(this)
        svg2Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg2 != null) {
                            svg2.setVideoItem(videoItem)
                            svg2.stepToFrame(0, true)
                        }

                    }
                })

        svg3Parser = SVGAParser(this)
        svg3Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg3 != null) {
                            svg3.setVideoItem(videoItem)
                            svg3.stepToFrame(0, true)
                        }

                    }
                })


        svg4Parser = SVGAParser(this)
        svg4Parser?.decodeFromURL(URL("http://assets.example/files/platform/loding.svga"),
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (svg4 != null) {
                            svg4.setVideoItem(videoItem)
                            svg4.stepToFrame(0, true)
                        }

                    }
                })

        showAd()
    }

    /**
     * A failed ad and a closed ad both lead to startCountdown, so the checklist runs whatever the
     * ad outcome. onAdShow does nothing, so the countdown never ticks while this ad is on screen.
     */
    private fun showAd() {
        AdDisplayHelper().show(this, AdConfigProvider.getDisplayAdCodeId(), object : AdDisplayHelper.AdCallback {
            override fun onFail() {
                startCountdown()
            }

            override fun onAdShow() {
            }

            override fun onCloseAd() {
                startCountdown()

            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        // Pausing first stops the countdown from finishing and navigating away underneath the
        // reward video.
        ll_cancel_protect.setOnClickListener {
            tickActive = false
            // This flag is created fresh for each click, so every press starts unrewarded. Only an
            // onReward(true) from this ad session lets the close handler finish the screen.
            var mIsReward = false
            LoadingDialog.show(this)
            AdManager.show(this, AdConfigProvider.getRewardVideoCodeId(), object : AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onAdSkip() {

                }

                override fun onReward(isReward: Boolean) {
                    mIsReward = isReward
                }


                override fun onAdVideoBarClick() {

                }

                // On failure the countdown resumes where it stopped, because the tick counter was
                // never reset.
                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                    tickActive = true
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    // A rewarded close stores false under the same key the countdown later sets
                    // true, then leaves without navigating. An unrewarded close only shows a toast
                    // and keeps the screen open.
                    if (mIsReward) {
                        SPUtils.getInstance().put("key_wifi1_baobiao", false)
                        finish()
                    } else {
                        ToastUtil.showToast("请看完视频")
                    }
                    tickActive = true
                }

            })
        }
    }


    // Checks off one item per second; on the fifth tick saves the state and moves on
    private fun startCountdown() {
        // Disposing any earlier subscription means that if onFail and onCloseAd both fire, two
        // countdowns cannot run at once. A restart also resets tick to zero.
        if (countdownDisposable != null) {
            if (!countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
        // The counter is local to this subscription, so every start counts from one again.
        var tick = 0
        countdownDisposable =
                Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { tickActive }
                        .doOnNext {
                            tick++
                            when (tick) {
                                // Each case sets every row up to its own index, not just the
                                // newest one, so the display is right regardless of earlier state.
                                1 -> {
                                    iv_right1.visibility = View.VISIBLE
                                    svg1.visibility = View.GONE
                                }
                                2 -> {
                                    iv_right1.visibility = View.VISIBLE
                                    iv_right2.visibility = View.VISIBLE
                                    svg1.visibility = View.GONE
                                    svg2.visibility = View.GONE
                                }
                                3 -> {
                                    iv_right1.visibility = View.VISIBLE
                                    iv_right2.visibility = View.VISIBLE
                                    iv_right3.visibility = View.VISIBLE
                                    svg1.visibility = View.GONE
                                    svg2.visibility = View.GONE
                                    svg3.visibility = View.GONE
                                }
                                // There is no branch for 4, so the fourth active second leaves
                                // three checks showing and the fifth checks all four at once.
                                5 -> {
                                    iv_right1.visibility = View.VISIBLE
                                    iv_right2.visibility = View.VISIBLE
                                    iv_right3.visibility = View.VISIBLE
                                    iv_right4.visibility = View.VISIBLE

                                    svg1.visibility = View.GONE
                                    svg2.visibility = View.GONE
                                    svg3.visibility = View.GONE
                                    svg4.visibility = View.GONE

                                    // Today's date and the true flag are saved before navigating.
                                    // finish() then leads to onDestroy, which disposes this
                                    // subscription.
                                    SPUtils.getInstance().put("key_recharge_date", formatDate(0))
                                    SPUtils.getInstance().put("key_wifi1_baobiao", true)
                                    RouteNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoFinish1Activity")
                                    finish()
                                }
                            }


                        }
                        .doOnComplete { }
                        .doOnError { }
                        .subscribe()


    }

    /**
     * Shifts the current date by day days, then joins year, month and day with dots.
     * Calendar.MONTH is zero-based, hence the +1. No zero-padding is added, so month index 2 on
     * day 5 gives year.3.5.
     */
    private fun formatDate(day: Int): String {
        val calendarInstance = Calendar.getInstance()
        calendarInstance.add(Calendar.DATE, day)
        return "${calendarInstance.get(Calendar.YEAR)}.${calendarInstance.get(Calendar.MONTH) + 1}.${calendarInstance.get(Calendar.DAY_OF_MONTH)}"
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return ""
    }


    /**
     * Stops the interval so that no tick touches the views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countdownDisposable != null) {
            if (!countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
    }
}
