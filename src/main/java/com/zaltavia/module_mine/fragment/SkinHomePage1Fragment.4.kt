package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.feature.ad.config.AdConfigProvider
import app.report.ReportManager
import app.core.ads.helper.AdDisplayHelper
import com.zaltavia.module_mine.fragment.AdStateListener
import app.core.ads.loader.AdLoadListener
import app.core.ads.loader.AdLoader

/**
 * Fragment that shows a rewarded video ad through AdLoader and, on a rewarded close, completes the
 * bubble award for the network that served the ad.
 */
class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private lateinit var contentView: View
    private var container: ViewGroup? = null
    private var floatingWindow: FloatingWindow1? = null

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage1Fragment {
            return SkinHomePage1Fragment()
        }
    }

    private var adInProgress: Boolean = false
    /**
     * isTask decides two things: whether the float_video_layout overlay is added while the ad
     * shows, and whether the third completeBubbleAward8 argument can be 1. position and pos are
     * passed through unchanged. activity must be a non-null Activity, or the cast below throws.
     */
    private fun showRewardVideo(activity: Context?, isTask: Boolean, position: Int, pos: Int) {
        adInProgress = false
        // Local to this call, so each ad starts unrewarded. Only the reward callbacks set it, and
        // the close handlers read it, so closing an ad before a reward grants nothing.
        var rewarded: Boolean = false
        LoadingDialog.show(activity)
        val adLoader = AdLoader(activity as Activity)
        // Load events are ignored here; every outcome arrives through the reward-video listener
        // below.
        adLoader.setAdLoadListener(object : AdLoadListener() {})
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduReward() {
                rewarded = true
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded = true
            }

            override fun onGdtReward() {
                rewarded = true
            }

            override fun onKsReward() {
                rewarded = true
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // Sigmob's value comes from the SDK's own isReward flag, so it can stay false,
                // unlike the other networks, which always set true.
                rewarded = info!!.isReward
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    // The overlay goes into the content frame of whatever activity is on top when
                    // the ad shows, which can differ from the activity the loader and inflater
                    // use.
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    floatVideoView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    // The layout must contain tv_tips, or the non-null assertion throws.
                    tipsView = floatVideoView?.findViewById<TextView>(R.id.tv_tips)!!
                    container?.addView(floatVideoView)
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    floatVideoView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    tipsView = floatVideoView?.findViewById<TextView>(R.id.tv_tips)!!
                    container?.addView(floatVideoView)
                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    floatVideoView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    tipsView = floatVideoView?.findViewById<TextView>(R.id.tv_tips)!!
                    container?.addView(floatVideoView)
                }
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    floatVideoView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    tipsView = floatVideoView?.findViewById<TextView>(R.id.tv_tips)!!
                    container?.addView(floatVideoView)
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (isTask) {
                    // 获取顶层activity
                    val topActivity: Activity = AppInfoUtils.getTopActivity()
                    var window: Window = topActivity.window
                    var rootView: View = window.decorView.rootView
                    container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    floatVideoView = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    tipsView = floatVideoView?.findViewById<TextView>(R.id.tv_tips)!!
                    container?.addView(floatVideoView)
                }
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                // The overlay is removed before the reward check, so it goes away whether or not
                // the ad paid out. With no overlay added, container is null or floatVideoView is
                // absent and nothing happens.
                container?.removeView(floatVideoView)
                if (rewarded) {
                    // The string names the closing network in both the report and the award call:
                    // "1" Csj, "2" Gdt, "3" Sigmob, "5" Ks, "6" Baidu.
                    ReportManager.reportAdComplete("1", 1)

                    if (isTask) {
                        // The third argument is 1 only when isTask is true and getTaskEnabled() is
                        // true at close time. Every other path passes 0.
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "1",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "1",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8(
                            "1",
                            position,
                            0,
                            pos
                        )
                    }
                }
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(floatVideoView)
                if (rewarded) {
                    ReportManager.reportAdComplete("2", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "2",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "2",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8("2", position, 0, pos)
                    }
                }
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(floatVideoView)
                if (rewarded) {
                    ReportManager.reportAdComplete("3", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "3",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "3",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8("3", position, 0, pos)
                    }
                }
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(floatVideoView)
                if (rewarded) {
                    ReportManager.reportAdComplete("6", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "6",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "6",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8("6", position, 0, pos)
                    }
                }
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(floatVideoView)
                if (rewarded) {
                    ReportManager.reportAdComplete("5", 1)
                    if (isTask) {
                        if (getTaskEnabled()) {
                            completeBubbleAward8(
                                "5",
                                position,
                                1,
                                pos
                            )
                        } else {
                            completeBubbleAward8(
                                "5",
                                position,
                                0,
                                pos
                            )
                        }
                    } else {
                        completeBubbleAward8(
                            "5",
                            position,
                            0,
                            pos
                        )
                    }
                }
            }

            // A click enables the skin and drops the overlay at once, so the overlay does not stay
            // over the page after the user leaves the ad.
            override fun onCsjVideoClick() {
                setSkinEnabled(true)


                container?.removeView(floatVideoView)
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()

            }

            override fun onSigmobClick() {
                setSkinEnabled(true)
                container?.removeView(floatVideoView)
            }

            override fun onBaiduVideoClick() {
                setSkinEnabled(true)
                container?.removeView(floatVideoView)
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onGdtVideoClick() {
                setSkinEnabled(true)
                container?.removeView(floatVideoView)
            }

            override fun onGdtVideoComplete() {

            }

            override fun onKsVideoClick() {
                setSkinEnabled(true)
                container?.removeView(floatVideoView)
            }

            override fun onKsVideoComplete() {

            }

            override fun onSigmobComplete() {

            }

            // A failed load only dismisses the loading dialog and shows a message. No report and
            // no award are made.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
            }
        })
        // Listeners are attached before load() so no callback is fired without them.
        adLoader.load()
    }

    /**
     * Hides the view on every tick and shows it again when the countdown ends. For example,
     * ViewToggleTimer(3000, 1000, v).start() keeps v GONE for about 3 s and then makes it VISIBLE.
     * Cancelling the timer early leaves v hidden.
     */
    class ViewToggleTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {
        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            this.view.visibility = View.GONE
        }

        override fun onFinish() {
            this.view.visibility = View.VISIBLE
        }
    }

    /**
     * Loads with the shared AdConfigProvider config and an empty AdStateListener, so no load
     * result is handled here. requireContext() throws if the fragment is not attached.
     */
    private fun preloadAds() {
        AdDisplayHelper().load(this.requireContext(), AdConfigProvider.getConfig(),
            object : AdStateListener() {

            })
    }

}
