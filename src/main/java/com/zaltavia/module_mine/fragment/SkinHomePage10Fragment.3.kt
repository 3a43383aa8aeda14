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
import app.core.ad.display.AdDisplayHelper
import app.core.ad.video.FloatingWindow4
import app.report.ReportManager
import ad.duoyou.AdConfig
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var floatVideoView: View? = null

    private var container: ViewGroup? = null

    private var awardEnabled = false

    private var floatingWindow: FloatingWindow1? = null

    private class AdShowListener: FloatingWindow4.ShowListener {
        override fun onBaiduShow() {

        }

        override fun onCsjShow() {

        }

        override fun onGdtShow() {

        }

        override fun onKsShow() {

        }

        override fun onSigmobShow() {

        }
    }

    private class AdStateListener: AdDisplayHelper.StateListener {
        override fun onRewardSuccess(extra: String?, msg: String?) {

        }

        override fun onRewardFailed(extra: String?, msg: String?) {

        }
    }

    // Hides the view while counting down and shows it again when the timer finishes.
    class ViewVisibilityTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * CountDownTimer.cancel() never calls onFinish, so a cancelled timer leaves the view GONE.
         */
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(l1: Long) {
            view.visibility = View.GONE
        }

    }

    // Plays a reward video; when it closes after a reward, reports it and claims the award.
    private fun showRewardVideo(context: Context?, cache: Boolean, position:Int,bonus:Int) {
        // Cleared before every playback so state from an earlier video does not carry over.
        awardEnabled = false
        LoadingDialog.show(context)
        // Captured by the listener below. Only the reward callbacks set it, and a close reports
        // and claims only when it is true, so closing early claims nothing.
        var videoFinish = false
        // The context must be an Activity. A null or non-Activity context fails at this cast
        // before any ad loads.
        val floatingWindow4 = FloatingWindow4(context as Activity)
        floatingWindow4.setShowListener(AdShowListener())
        floatingWindow4.setRewardVideoListener(object : FloatingWindow4.RewardVideoListener {
            override fun onKsShow() {
                LoadingDialog.cancel()
                // The tip overlay is added only for cached plays. It goes on the content view of
                // the topmost activity, which need not be this fragment's host.
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    setContainer(id)
                    setBannerView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = getContentView()?.findViewById<TextView>(R.id.tv_tips)
                    // Throws if float_video_layout has no tv_tips view.
                    callStartTextPulse(viewById!!)
                    container?.addView(getContentView())
                }
            }

            override fun onKsReward() {
                videoFinish = true
            }

            override fun onKsVideoComplete() {

            }

            // The overlay is removed on every close, rewarded or not, before the reward check.
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                container?.removeView(getContentView())
                if (videoFinish) {
                    ReportManager.reportAdComplete("5", 1)
                    if (cache) {
                        // The third argument is 1 only when cache is true and isAwardEnabled()
                        // holds at close time. Every other path passes 0. The first argument
                        // matches the code sent to reportAdComplete just above.
                        if(isAwardEnabled()){
                            completeBubbleAward7("5",position,  1,bonus)
                        }else{
                            completeBubbleAward7("5",position, 0,bonus)
                        }
                    } else {
                        completeBubbleAward7("5",position,  0,bonus)
                    }
                }
            }

            // A click also marks the float as shown and drops the overlay, so the later close
            // removes a view that is no longer attached.
            override fun onKsVideoClick() {
                setFloatShown(true)
                container?.removeView(getContentView())
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    setContainer(id)
                    setBannerView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    callStartTextPulse(getContentView()?.findViewById(R.id.tv_tips)!!)
                    container?.addView(getContentView())
                }
            }

            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                // A null WindRewardInfo throws here. A non-reward callback sets this to false,
                // unlike the other networks, which only ever set true.
                videoFinish = windRewardInfo?.isReward!!
            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobClose() {
                LoadingDialog.cancel()
                container?.removeView(getContentView())
                if (videoFinish) {
                    ReportManager.reportAdComplete("3", 1)
                    if (cache) {
                        if(isAwardEnabled()){
                            completeBubbleAward7("3",position,  1,bonus)
                        }else{
                            completeBubbleAward7("3",position,  0,bonus)
                        }
                    } else {
                        completeBubbleAward7("3",position,  0,bonus)
                    }
                }
            }

            override fun onSigmobClick() {
                setFloatShown(true)
                container?.removeView(getContentView())
            }

            // On failure no overlay was added and videoFinish stays false, so only the dialog and
            // a toast are needed.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    setContainer(id)
                    setBannerView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = getContentView()?.findViewById<TextView>(R.id.tv_tips)
                    callStartTextPulse(viewById!!)
                    container?.addView(getContentView())
                }
            }

            override fun onBaiduReward() {
                videoFinish = true
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduVideoClick() {
                setFloatShown(true)
                container?.removeView(getContentView())
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                container?.removeView(getContentView())
                if (videoFinish) {
                    ReportManager.reportAdComplete("6", 1)
                    if (cache) {
                        if(isAwardEnabled()){
                            completeBubbleAward7("6",position,  1,bonus)
                        }else{
                            completeBubbleAward7("6",position,  0,bonus)
                        }
                    } else {
                        completeBubbleAward7("6",position,  0,bonus)
                    }
                }
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    setContainer(id)
                    setBannerView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = getContentView()?.findViewById<TextView>(R.id.tv_tips)
                    callStartTextPulse(viewById!!)
                    container?.addView(getContentView())
                }
            }

            override fun onCsjVideoClick() {
                setFloatShown(true)
                container?.removeView(getContentView())
            }

            // This network also dismisses the loading dialog on reward and on completion, in case
            // show did not fire first.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                videoFinish = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                container?.removeView(getContentView())
                if (videoFinish) {
                    ReportManager.reportAdComplete("1", 1)
                    if (cache) {
                        if(isAwardEnabled()){
                            completeBubbleAward7("1",position,  1,bonus)
                        }else{
                            completeBubbleAward7("1",position,  0,bonus)
                        }
                    } else {
                        completeBubbleAward7("1",position,  0,bonus)
                    }
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (cache) {
                    val topActivity = AppInfoUtils.getTopActivity()
                    val decorView = topActivity.window.decorView
                    val id = decorView.rootView.findViewById<ViewGroup>(android.R.id.content);
                    setContainer(id)
                    setBannerView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val viewById = getContentView()?.findViewById<TextView>(R.id.tv_tips)
                    callStartTextPulse(viewById!!)
                    container?.addView(getContentView())
                }
            }

            override fun onGdtVideoClick() {
                setFloatShown(true)
                container?.removeView(getContentView())
            }

            override fun onGdtReward() {
                videoFinish = true
            }

            override fun onGdtVideoComplete() {

            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                container?.removeView(getContentView())
                if (videoFinish) {
                    ReportManager.reportAdComplete("2", 1)
                    if (cache) {
                        if(isAwardEnabled()){
                            completeBubbleAward7("2",position, 1,bonus)
                        }else{
                            completeBubbleAward7("2",position, 0,bonus)
                        }
                    } else {
                        completeBubbleAward7("2",position, 0,bonus)
                    }
                }
            }
        })
        // All listeners are attached before loading starts, so every callback goes through them.
        floatingWindow4.loadVideo()
    }

    private fun initAdSdk() {
        // Throws if the fragment is not attached, because requireContext() is used. Each call
        // builds a new AdDisplayHelper.
        AdDisplayHelper().show(requireContext(), AdConfig.AdConfigProvider.getConfig(), AdStateListener())
    }

    companion object {
        /**
         * Lets Java callers use SkinHomePage10Fragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = SkinHomePage10Fragment()

    }
}
