package com.zaltavia.module_mine.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.core.ad.display.AdDisplayHelper
import app.core.ad.display.AdShowListener
import app.core.ad.loader.AdLoader
import app.report.ReportManager
import app.core.config.ad.provider.AdConfigProvider
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Fragment that plays reward video ads from several networks, optionally with a pulsing tip
 * overlay, and requests an award once a rewarded video is closed.
 */
class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Overlay view and the container it was added to, kept as fields so the click and close
     * callbacks can remove what a show callback added.
     */
    private var contentView: View? = null
    private var container: ViewGroup? = null
    private var adInProgress: Boolean = false

    /**
     * 提示文字的动画集合
     */
    private var actionSet: AnimatorSet? = null

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage2FragmentNew {
            return SkinHomePage2FragmentNew()
        }
    }

    private class AdLoadListener : AdLoader.AdLoadListener {
        override fun onNoAd(errorCode: Int, errorMessage: String?) {
        }
    }

    private class EmptyAdShowListener : AdShowListener {

        override fun onSplashAdSuccessShow() {
        }

        override fun onSplashAdSuccessClick() {
        }

        override fun onSplashAdClose() {
        }

        override fun onSplashAdSuccessPresent() {
        }

        override fun onSplashADTick(millisUntilFinished: Long) {
        }

        override fun onSplashAdFailed(code: Int, msg: String?) {
        }

        override fun onRewardVideoAdSuccessShow() {
        }

        override fun onRewardVideoSuccessReward() {
        }

        override fun onRewardVideoAdClose() {
        }

        override fun onRewardVideoAdSuccessClick() {
        }

        override fun onRewardVideoAdFailed(adUnitID: String?, code: Int, msg: String?) {
        }

        override fun onAdSuccessShow() {
        }

        override fun onAdError(errMsg: String?) {
        }

        override fun onAdFail(errCode: String?, errMsg: String?) {
        }

        override fun onAdSuccessClick() {
        }

        override fun onAdClosed() {
        }

        override fun onAdLoadFailed(adPlat: String?) {
        }

        override fun onAdLoadSuccess() {
        }
    }

    /**
     * Hides the view on every tick and shows it on finish; the first tick fires right after start,
     * so the view stays hidden for the whole countdown.
     */
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }

    /**
     * 开启文字闪动动画
     */
    private fun startTextPulse(tv: TextView) {
        // Keyframes are spread evenly over the duration: 13 values over 1200 ms gives 100 ms per
        // step.
        val scaleXAnimator = ObjectAnimator.ofFloat(tv, "scaleX", 1.0f, 1.1f, 0.9f, 1.1f, 0.9f, 1.1f, .9f, 1.1f, .95f,.9f,1.05f,.9f,1.0f)
        scaleXAnimator.duration = 1200
        scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
        // 11 values over 1200 ms gives 120 ms per step, so the Y pulse runs out of step with the X
        // pulse.
        val scaleYAnimator = ObjectAnimator.ofFloat(tv, "scaleY", 1.0f, 1.1f, 0.9f, 1.1f, .9f, 1.1f, .95f,.9f,1.05f,.9f,0.9f)
        scaleYAnimator.duration = 1200
        scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
        // 7 values over 3000 ms gives 500 ms per step; this makes the whole set last 3000 ms, not
        // 1200.
        val alphaAnimator = ObjectAnimator.ofFloat(tv, "alpha", 1.0f, .7f,.7f,.7f,.7f,.7f,1.0f)
        alphaAnimator.duration = 3000
        // This interpolator runs the fraction slightly backward at the start and past the end, so
        // alpha moves a little beyond the first and last keyframes.
        alphaAnimator.interpolator = AnticipateOvershootInterpolator()

        // Each call replaces the stored set, so actionSet always refers to the most recently
        // started pulse.
        actionSet = AnimatorSet()
        (actionSet as AnimatorSet).playTogether(scaleXAnimator, scaleYAnimator,alphaAnimator)
        (actionSet as AnimatorSet).setTarget(tv)
        (actionSet as AnimatorSet).addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            // Listeners are removed here so this callback does not run again for the same set.
            override fun onAnimationCancel(animation: Animator?) {
                (actionSet as AnimatorSet).cancel()
                (actionSet as AnimatorSet).removeAllListeners()
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        (actionSet as AnimatorSet).start()
    }

    private fun showRewardVideo(context: Context?, showFloat: Boolean, position: Int, flag: Int) {
        adInProgress = false
        // Captured by every callback below; a close handler only reports and requests the award
        // when a reward callback set this first.
        var rewarded: Boolean = false
        // Every show, close and failure path cancels this dialog, so it never outlives the ad
        // flow.
        LoadingDialog.show(context)
        // The context must be an Activity; anything else, or null, fails this cast before any
        // listener is set, with the loading dialog already showing.
        val loadRewardVideo = AdLoader(context as Activity)
        loadRewardVideo.setAdLoadListener(AdLoadListener())
        loadRewardVideo.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                // The award is granted on close rather than on the reward callback, so the overlay
                // is gone and the dialog dismissed before the request goes out.
                if (rewarded) {
                    // Each network passes its own code, here "6", to both the completion report
                    // and the award request; the other close handlers follow the same pattern with
                    // their own codes.
                    ReportManager.reportAdComplete("6", 1)
                    // The third argument to requestBubbleAward is 1 only when the overlay was
                    // requested and isSequenceActive() holds; every other rewarded close sends 0.
                    if (showFloat) {
                        if (isSequenceActive()) {
                            requestBubbleAward("6", position, 1, flag)
                        } else {
                            requestBubbleAward("6", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("6", position, 0, flag)
                    }

                }
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    // The overlay goes on the content view of the top activity, not on this
                    // fragment's layout, so it sits above the ad screen.
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onBaiduVideoClick() {
                setSkinMode(true)
                // A click drops the overlay at once; the later close calls removeView again, which
                // does nothing for a view that is no longer a child.
                container?.removeView(contentView)
            }

            override fun onBaiduVideoComplete() {
            }

            override fun onBaiduReward() {
                rewarded = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("1", 1)
                    if (showFloat) {
                        if (isSequenceActive()) {
                            requestBubbleAward("1", position, 1, flag)
                        } else {
                            requestBubbleAward("1", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("1", position, 0, flag)
                    }
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onCsjVideoClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewarded = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("5", 1)
                    if (showFloat) {
                        if (isSequenceActive()) {
                            requestBubbleAward("5", position, 1, flag)
                        } else {
                            requestBubbleAward("5", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("5", position, 0, flag)
                    }
                }
            }

            override fun onKsVideoComplete() {
            }

            override fun onKsReward() {
                rewarded = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse(contentView?.findViewById(R.id.tv_tips) ?: throw NullPointerException())
                    container?.addView(contentView)
                }
            }

            override fun onKsVideoClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("2", 1)
                    if (showFloat) {
                        if (isSequenceActive()) {
                            requestBubbleAward("2", position, 1, flag)
                        } else {
                            requestBubbleAward("2", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("2", position, 0, flag)
                    }
                }
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtReward() {
                rewarded = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onGdtVideoClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            override fun onSigmobComplete() {
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(contentView)
                if (rewarded) {
                    ReportManager.reportAdComplete("3", 1)
                    if (showFloat) {
                        if (isSequenceActive()) {
                            requestBubbleAward("3", position, 1, flag)
                        } else {
                            requestBubbleAward("3", position, 0, flag)
                        }

                    } else {
                        requestBubbleAward("3", position, 0, flag)
                    }
                }
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // Sigmob alone reports whether the reward counts, so a reward event with isReward
                // false still leaves the close unrewarded; a null info throws here.
                rewarded = info?.isReward ?: throw NullPointerException()
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    container = AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById(android.R.id.content)
                    contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    startTextPulse((contentView?.findViewById(R.id.tv_tips)
                            ?: throw NullPointerException()))
                    container?.addView(contentView)
                }
            }

            override fun onSigmobClick() {
                setSkinMode(true)
                container?.removeView(contentView)
            }

            // On failure no reward is reported or requested; the user only sees the toast.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })

        loadRewardVideo.show()
    }


    /**
     * 加载广告
     */
    private fun loadRewardVideo() {
        val adDisplayHelper = AdDisplayHelper()
        // Results are ignored: every callback of EmptyAdShowListener is empty.
        adDisplayHelper.loadAd(requireContext(), AdConfigProvider.getAdId(), EmptyAdShowListener())
    }

}
