package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.display.AdDisplayHelper
import app.core.ad.video.AdLoader
import app.core.base.common.stats.AdStats
import ad.duoyou.AdConfig

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var position = 0
    private var mainView: View? = null

    // Keeps the view hidden while counting down and shows it again when the time is up.
    class VisibilityCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // This runs on every tick, so the view is forced back to GONE even if something else
            // shows it while the timer runs.
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = SkinHomePage4Fragment()
    }

    private var adPending = false

    /**
     * Shows a rewarded video through AdLoader and asks for the reward only after a network reports
     * the reward and then closes. The parameter position shadows the field of the same name, so
     * every callback below uses the value passed in.
     */
    private fun showRewardAd(context: Context?, isFloat: Boolean, position: Int, ad2ChargeTime: Int) {
        adPending = false
        // This flag is new for each call, so a reward earned on one video never carries over to
        // the next. The close callbacks request the reward only when a reward callback has set it
        // first.
        var rewardFinish = false
        // The loading dialog stays up until a network shows its video, closes it, or reports a
        // failure. Each of those paths cancels it.
        LoadingDialog.show(context)
        // The cast throws when the context is not an Activity, so callers must pass the hosting
        // Activity rather than an application context.
        AdLoader(context as Activity).apply {
            setLoadListener(VideoAdLoadListener())
            // The listeners are set before load() is called, so no callback fired during loading
            // is missed.
            setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onGdtShow() {
                    LoadingDialog.cancel()
                    // With isFloat, a tips overlay is inflated into the content root of the
                    // current top Activity and kept in container and contentView. A click or a
                    // close removes it again.
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            runTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onGdtVideoClick() {
                    // A click marks the data as ready and removes the overlay at once, whatever
                    // happens to the video afterwards.
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    // A close without a prior reward callback only dismisses the dialog and
                    // overlay: nothing is recorded and no reward is requested. The string is the
                    // network code. This handler uses "2", and the others use "1", "6", "5" and
                    // "3". The same code goes to both AdStats and requestAdReward.
                    if (rewardFinish) {
                        AdStats.record("2", 1)
                        if (isFloat) {
                            // The third argument is 1 only when the video was floated and
                            // isAllRewardAvailable() holds, and 0 in every other case. For
                            // example, with isFloat false the call is always requestAdReward("2",
                            // position, 0, ad2ChargeTime).
                            if (isAllRewardAvailable()) {
                                requestAdReward("2", position, 1, ad2ChargeTime)
                            } else {
                                requestAdReward("2", position, 0, ad2ChargeTime)
                            }
                        } else {
                            requestAdReward("2", position, 0, ad2ChargeTime)
                        }
                    }
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtReward() {
                    rewardFinish = true
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            runTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onCsjVideoClick() {
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                // Unlike the other networks, this reward callback also cancels the loading dialog.
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    rewardFinish = true
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        AdStats.record("1", 1)
                        if (isFloat) {
                            if (isAllRewardAvailable()) {
                                requestAdReward("1", position, 1, ad2ChargeTime)
                            } else {
                                requestAdReward("1", position, 0, ad2ChargeTime)
                            }
                        } else {
                            requestAdReward("1", position, 0, ad2ChargeTime)
                        }
                    }
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            runTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduReward() {
                    rewardFinish = true
                }

                override fun onBaiduVideoClick() {
                    setDataReady(true)
                    container?.removeView(contentView)

                }

                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        AdStats.record("6", 1)
                        if (isFloat) {
                            if (isAllRewardAvailable()) {
                                requestAdReward("6", position, 1, ad2ChargeTime)
                            } else {
                                requestAdReward("6", position, 0, ad2ChargeTime)

                            }
                        } else {
                            requestAdReward("6", position, 0, ad2ChargeTime)

                        }
                    }
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            runTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onKsVideoClick() {
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                override fun onKsVideoComplete() {
                }

                override fun onKsReward() {
                    rewardFinish = true
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        AdStats.record("5", 1)
                        if (isFloat) {
                            if (isAllRewardAvailable()) {
                                requestAdReward("5", position, 1, ad2ChargeTime)
                            } else {
                                requestAdReward("5", position, 0, ad2ChargeTime)
                            }
                        } else {
                            requestAdReward("5", position, 0, ad2ChargeTime)
                        }
                    }
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                    if (isFloat) {
                        AppInfoUtils.getTopActivity().let {
                            container = it.window.decorView.rootView.findViewById(android.R.id.content)
                            contentView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                            val textView = contentView?.findViewById<TextView>(R.id.tv_tips)
                            runTextPulse(textView!!)
                            container?.addView(contentView) //添加自定义布局到Activity的根布局
                        }
                    }
                }

                override fun onSigmobClick() {
                    setDataReady(true)
                    container?.removeView(contentView)
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // Sigmob sets the flag from the reward info instead of forcing it to true, so
                    // a callback that reports no reward leaves the close handler doing nothing.
                    rewardFinish = info?.isReward!!
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    container?.removeView(contentView)
                    if (rewardFinish) {
                        AdStats.record("3", 1)
                        if (isFloat) {
                            if (isAllRewardAvailable()) {
                                requestAdReward("3", position, 1, ad2ChargeTime)

                            } else {
                                requestAdReward("3", position, 0, ad2ChargeTime)

                            }
                        } else {
                            requestAdReward("3", position, 0, ad2ChargeTime)

                        }
                    }
                }

                override fun onSigmobComplete() {
                }


                // A failure only drops the dialog and shows a toast. No overlay has been added by
                // then, so there is nothing to remove.
                override fun onFail() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }


            })
            load()

        }
    }



    /**
     * requireContext() throws if the fragment is not attached, so this may only run while the
     * fragment is attached.
     */
    private fun loadAd() {
        val adHelper = AdDisplayHelper()
        adHelper.load(
            requireContext(),
            AdConfig.AdConfigProvider.provide(),
            AdEventListener()
        )

    }


}
