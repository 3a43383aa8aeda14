package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.report.ReportManager
import app.core.ad.display.AdDisplayHelper
import app.core.ad.video.FloatingWindow4
import app.core.config.ad.provider.AdConfigProvider
import io.reactivex.disposables.Disposable

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var disposable: Disposable? = null
    private var adInProgress = false
    private var adCount: Int = 0
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage6Fragment {
            return SkinHomePage6Fragment()
        }
    }

    /**
     * Starts one reward video through FloatingWindow4. The activity must be a non-null Activity,
     * or the cast below throws. A reward is only passed on when the network reports it before the
     * close.
     */
    private fun showRewardAd(activity: Context?, isShow: Boolean, reportpositon: Int, bubbleid: Int) {
        // Cleared on entry, so a new request starts with no ad marked as in progress.
        adInProgress = false

        LoadingDialog.show(activity)

        // Set once the ad network reports that the reward was earned
        var isClose = false
        // Listeners are attached before load() is called at the end, so early callbacks from the
        // load still find them.
        var floatingWindow = FloatingWindow4((activity as Activity))
        floatingWindow.setLoadListener(AdLoadCallback())
        floatingWindow.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onBaiduReward() {
                isClose = true
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                // The tip overlay goes into the content view of whatever activity is on top when
                // the ad shows, not into this fragment. It is inflated with no parent, so the
                // container supplies its layout params.
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    view = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = view?.findViewById<TextView>(R.id.tv_tips)
                    // The tip view must exist in float_video_layout, or this throws.
                    delegatePulseAnimation(textView!!)
                    container?.addView(view)
                }

            }

            // The overlay is removed on every close, whether or not the reward was earned.
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(view)
                // Each network passes the same code string to both reportAdComplete and
                // completeBubbleAward9, and the two must stay matched. The third award argument is
                // 1 only when isShow is true and isRewardEnabled() returns true. Otherwise it is
                // 0. Example: isShow = false always sends 0.
                if (isClose) {
                    ReportManager.reportAdComplete("6", 1)
                    if (isShow) {
                        if (isRewardEnabled()){
                            completeBubbleAward9("6", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("6", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("6", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onBaiduVideoClick() {
                // A click hides the in-ad overlay and turns the floating window on instead.
                setFloatVisible(true)
                container?.removeView(view)
            }

            override fun onBaiduVideoComplete() {}

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                container?.removeView(view)
                if (isClose) {
                    ReportManager.reportAdComplete("1", 1)
                    if (isShow) {
                        if (isRewardEnabled()){
                            completeBubbleAward9("1", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("1", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("1", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onCsjReward() {
                // This network's reward callback also dismisses the loading dialog. The other
                // reward callbacks only set the flag.
                LoadingDialog.cancel()
                isClose = true
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    view = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = view?.findViewById<TextView>(R.id.tv_tips)
                    delegatePulseAnimation(textView!!)
                    container?.addView(view)
                }

            }

            override fun onCsjVideoClick() {
                setFloatVisible(true)
                container?.removeView(view)
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // On failure the loading dialog and a toast are shown and nothing else happens. No
            // overlay was added, and no completion is reported.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(view)
                if (isClose) {
                    ReportManager.reportAdComplete("2", 1)
                    if (isShow) {
                        if (isRewardEnabled()){
                            completeBubbleAward9("2", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("2", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("2", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onGdtReward() {
                isClose = true
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    view = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = view?.findViewById<TextView>(R.id.tv_tips)
                    delegatePulseAnimation(textView!!)
                    container?.addView(view)
                }
            }

            override fun onGdtVideoClick() {
                setFloatVisible(true)
                container?.removeView(view)
            }

            override fun onGdtVideoComplete() {

            }

            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(view)
                if (isClose) {
                    ReportManager.reportAdComplete("5", 1)
                    if (isShow) {
                        if (isRewardEnabled()){
                            completeBubbleAward9("5", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("5", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("5", reportpositon, 0, bubbleid)
                    }
                }

            }

            override fun onKsReward() {
                isClose = true
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    view = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = view?.findViewById<TextView>(R.id.tv_tips)
                    delegatePulseAnimation(textView!!)
                    container?.addView(view)
                }

            }

            override fun onKsVideoClick() {
                setFloatVisible(true)
                container?.removeView(view)
            }

            override fun onKsVideoComplete() {

            }

            override fun onSigmobClick() {
                setFloatVisible(true)
                container?.removeView(view)
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(view)
                if (isClose) {
                    ReportManager.reportAdComplete("3", 1)
                    if (isShow) {
                        if (isRewardEnabled()){
                            completeBubbleAward9("3", reportpositon, 1, bubbleid)
                        }else{
                            completeBubbleAward9("3", reportpositon, 0, bubbleid)

                        }
                    } else {
                        completeBubbleAward9("3", reportpositon, 0, bubbleid)

                    }
                }
            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobReward(rewardInfo: WindRewardInfo?) {
                // Unlike the other networks, this one can set the flag back to false when isReward
                // is false. A null rewardInfo throws.
                isClose = rewardInfo?.isReward!!
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (isShow) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    container = topActivity.window.decorView.rootView.findViewById(android.R.id.content)
                    view = LayoutInflater.from(activity).inflate(R.layout.float_video_layout, null)
                    val textView = view?.findViewById<TextView>(R.id.tv_tips)
                    delegatePulseAnimation(textView!!)
                    container?.addView(view)
                }

            }

        })
        floatingWindow.load()

    }

    /**
     * Keeps the view invisible for the whole countdown, because every tick hides it, and shows it
     * again once the timer finishes. Example: 3000 ms with 500 ms ticks hides the view for about 3
     * s.
     */
    class ViewBlinkTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.INVISIBLE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    private fun requestAd() {
        // Uses the shared ad config from AdConfigProvider. None of the listener callbacks change
        // fragment state or grant anything.
        AdDisplayHelper().show(
            requireContext(),
            AdConfigProvider.getAdConfig(),
            object :IAdShowListener{
                override fun showSuccess(position: String) {
                }

                override fun showFailed(position: String, msg: String) {
                }

                override fun onAdClick() {

                }

                override fun onReward() {

                }

                override fun onClose() {

                }

            }
        )

    }
}
