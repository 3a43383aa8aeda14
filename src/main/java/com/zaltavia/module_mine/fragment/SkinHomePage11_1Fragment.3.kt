package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.ad.helper.AdDisplayHelper
import app.core.ad.loader.AdLoader
import app.report.ReportManager
import ad.duoyou.AdConfig
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.JvmStatic

class SkinHomePage11_1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel?>() {
    private var adInProgress = false
    private var floatView: View? = null
    private var currentPosition: Int = 0

    // Hides the view while the countdown runs and shows it again when it finishes
    class HideViewTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The view is made visible only here, once the full countdown has elapsed.
         */
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Android delivers the first tick right when the timer starts, so the view is hidden
            // immediately rather than after one interval.
            view.visibility = View.GONE
        }
    }

    /**
     * Shows a rewarded video for the given bubble. The loading dialog stays up until a show,
     * close, reward or failure callback cancels it.
     */
    private fun showRewardVideo(
        context: Context?,
        showFloat: Boolean,
        position: Int,
        bubbleStatus: Int
    ) {
        adInProgress = false
        // Local to this call, so each video starts unrewarded. It is only set by the network's
        // reward callback, and nothing is reported or completed without it.
        var isReward = false
        LoadingDialog.show(context)
        // The context must be an Activity; a null or non-Activity context fails this cast before
        // any ad is requested.
        val adLoader = AdLoader(
            context as Activity
        )
        adLoader.setLoadCallback(object : AdLoader.AdLoadCallback() {
        })
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            //穿山甲
            override fun onCsjVideoClick() {
                // A click on the ad takes the floating tip off screen at once, rather than leaving
                // it until the ad closes.
                setSkinReady(true)
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                // The floating tip is only added when showFloat is set. The remove calls in the
                // click and close handlers go through the nullable container, so they do nothing
                // if no tip was ever added.
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    // The tip is attached to the content view of whatever activity is on top while
                    // the ad plays, not to this fragment's own layout.
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    // This is inflated with no parent, so the layout's root layout_ attributes are
                    // dropped and addView applies default layout params. Each show replaces the
                    // previously stored view.
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    // float_video_layout must contain tv_tips, or the forced non-null call throws
                    // here.
                    this@SkinHomePage11_1Fragment.startTextPulse(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                // The tip is removed on every close, even when no reward was earned.
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                // Closing before the reward callback fires reports nothing and completes no
                // bubble.
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("1", 1)
                    // The third argument is 1 only when the tip was shown and isRewardReady()
                    // holds. Otherwise it is 0, so a no-float video always passes 0.
                    if (showFloat) {
                        if (isRewardReady()) {
                            completeBubble("1", position, 1, bubbleStatus)
                        } else {
                            completeBubble("1", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("1", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                isReward = true
            }

            //百度
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("6", 1)
                    if (showFloat) {
                        if (isRewardReady()) {
                            completeBubble("6", position, 1, bubbleStatus)
                        } else {
                            completeBubble("6", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("6", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onBaiduReward() {
                isReward = true
            }

            override fun onBaiduVideoClick() {
                setSkinReady(true)
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onBaiduVideoComplete() {}
            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextPulse(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            //快手
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("5", 1)
                    if (showFloat) {
                        if (isRewardReady()) {
                            completeBubble("5", position, 1, bubbleStatus)
                        } else {
                            completeBubble("5", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("5", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onKsReward() {
                isReward = true
            }

            override fun onKsVideoClick() {
                setSkinReady(true)
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onKsVideoComplete() {}
            override fun onKsShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextPulse(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            //广点通
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("2", 1)
                    if (showFloat) {
                        if (isRewardReady()) {
                            completeBubble("2", position, 1, bubbleStatus)

                        } else {
                            completeBubble("2", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("2", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onGdtReward() {
                isReward = true
            }

            override fun onGdtVideoClick() {
                setSkinReady(true)
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onGdtVideoComplete() {}
            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextPulse(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            //Sigmob
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
                if (isReward) {
                    //上报广告播放完成
                    ReportManager.reportAdComplete("3", 1)
                    if (showFloat) {
                        if (isRewardReady()) {
                            completeBubble("3", position, 1, bubbleStatus)
                        } else {
                            completeBubble("3", position, 0, bubbleStatus)
                        }
                    } else {
                        completeBubble("3", position, 0, bubbleStatus)
                    }
                }
            }

            override fun onSigmobClick() {
                setSkinReady(true)
                this@SkinHomePage11_1Fragment.container?.removeView(this@SkinHomePage11_1Fragment.containerView)
            }

            override fun onSigmobComplete() {}
            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // Unlike the other networks, Sigmob's reward flag comes from the reward info, so a
                // reward callback can still leave isReward false.
                isReward = rewardInfo?.isReward!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val rootView = topActivity.window.decorView.rootView
                    this@SkinHomePage11_1Fragment.container =
                        rootView.findViewById(android.R.id.content)
                    this@SkinHomePage11_1Fragment.containerView =
                        LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    this@SkinHomePage11_1Fragment.startTextPulse(
                        containerView?.findViewById<TextView>(R.id.tv_tips)!!
                    )
                    this@SkinHomePage11_1Fragment.container?.addView(this@SkinHomePage11_1Fragment.containerView)
                }
            }

            // On failure isReward stays false, so no report or bubble completion follows.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        adLoader.load()

    }
    /**
     * Loads the ad for the code currently held by AdConfig; the listener overrides no callbacks.
     */
    private fun loadAd() {
         // requireContext() throws if the fragment is not attached when this runs.
         AdDisplayHelper().load(requireContext(), AdConfig.current.adCode(), object : AdDisplayHelper.AdStatusListener(){

        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage11_1Fragment {
            return SkinHomePage11_1Fragment()
        }
    }
}
