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
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import lib.core.ad.display.AdDisplayHelper
import com.zaltavia.module_mine.fragment.EmptyAdCallback
import lib.core.ad.reward.AdLoader
import app.report.ReportManager
import lib.core.data.ad.config.AdConfigProvider

class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var adInProgress: Boolean = false

    private fun showRewardAd(
        context: Context?,

        floatEnabled: Boolean,
        position: Int,
        assetCount: Int
    ) {
        // Reset on every call, before any ad callback can fire.
        adInProgress = false
        // Captured by every callback below. Reward callbacks set it and close callbacks read it,
        // so a close with no earlier reward callback reports and awards nothing.
        var isRewarded = false
        // The dialog stays up until a show, close or failure callback cancels it, and for one
        // source also a reward or completion callback.
        LoadingDialog.show(context)
        // Precondition: context must be an Activity. This cast throws for any other type,
        // including null.
        val adLoader = AdLoader(context as Activity)
        adLoader.setLoadReportListener(object : AdLoader.LoadReportListener {})
        // Ad source ids reported on close: 1 CSJ, 2 GDT, 3 Sigmob, 5 KS, 6 Baidu
        adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (floatEnabled) {
                    // The overlay is attached to the content view of the top activity, not to this
                    // fragment's view, so it sits above whichever screen is hosting the ad. It is
                    // built only when floatEnabled is true.
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    setContainer(contentView)
                    setTopView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val floatView = getContentView()
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    // The float_video_layout must contain tv_tips; the non-null assertion throws
                    // if the lookup returns null.
                    startTextScaleFor(tvTips!!)
                    getContainer()?.addView(getContentView())
                }
            }

            override fun onBaiduVideoComplete() {

            }

            override fun onBaiduReward() {
                isRewarded = true
            }

            override fun onBaiduAdClose() {
                LoadingDialog.cancel();
                // The overlay is removed before the reward check, so it is dropped on every close
                // whether or not a reward was earned.
                getContainer()?.removeView(getContentView())
                if (isRewarded) {
                    // The completion is reported with this source's id before the award call. Each
                    // close handler passes its own id, "1", "2", "3", "5" or "6", to both calls.
                    ReportManager.reportAdComplete("6", 1)
                    if (floatEnabled) {
                        // The third argument is 1 only when the float is enabled and isClaiming()
                        // is true, otherwise 0. For example, floatEnabled=true with isClaiming()
                        // true gives completeBubbleAward10("6", position, 1, assetCount).
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "6",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "6",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "6",
                            position, 0, assetCount
                        )
                    }
                }
            }

            override fun onBaiduVideoClick() {
                // Animating is flagged and the overlay removed on a click, so a later close finds
                // nothing left to remove.
                setAnimating(true)
                getContainer()?.removeView(getContentView())
            }

            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    setContainer(contentView)
                    setTopView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val floatView = getContentView()
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScaleFor(tvTips!!)
                    getContainer()?.addView(getContentView())
                }
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            override fun onCsjReward() {
                // This source also cancels the loading dialog on reward and on completion, in
                // addition to show and close.
                LoadingDialog.cancel();
                isRewarded = true
            }

            override fun onCsjAdClose() {
                LoadingDialog.cancel();
                getContainer()?.removeView(getContentView())
                if (isRewarded) {
                    ReportManager.reportAdComplete("1", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "1",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "1",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "1",
                            position, 0, assetCount
                        )
                    }
                }

            }

            override fun onCsjVideoClick() {
                setAnimating(true)
                getContainer()?.removeView(getContentView())
            }

            override fun onSigmobReward(info: WindRewardInfo?) {
                // A null info throws here. The flag is copied from the reward info rather than
                // forced to true, so a false value clears an earlier true and the close handler
                // then grants nothing.
                isRewarded = info?.isReward!!
            }

            override fun onSigmobClose() {
                LoadingDialog.cancel();
                getContainer()?.removeView(getContentView())
                if (isRewarded) {
                    ReportManager.reportAdComplete("3", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "3",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "3",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "3",
                            position, 0, assetCount
                        )
                    }
                }
            }

            override fun onSigmobShow() {
                LoadingDialog.cancel();
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    setContainer(contentView)
                    setTopView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val floatView = getContentView()
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScaleFor(tvTips!!)
                    getContainer()?.addView(getContentView())
                }
            }

            override fun onSigmobComplete() {

            }

            override fun onSigmobClick() {
                setAnimating(true)
                getContainer()?.removeView(getContentView())
            }

            override fun onGdtShow() {
                LoadingDialog.cancel();
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    setContainer(contentView)
                    setTopView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val floatView = getContentView()
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScaleFor(tvTips!!)
                    getContainer()?.addView(getContentView())
                }
            }

            override fun onGdtVideoComplete() {
            }

            override fun onGdtReward() {
                isRewarded = true
            }

            override fun onGdtAdClose() {
                LoadingDialog.cancel();
                getContainer()?.removeView(getContentView())
                if (isRewarded) {
                    ReportManager.reportAdComplete("2", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "2",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "2",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "2",
                            position, 0, assetCount
                        )
                    }
                }
            }

            override fun onGdtVideoClick() {
                setAnimating(true)
                getContainer()?.removeView(getContentView())
            }

            override fun onKsShow() {
                LoadingDialog.cancel()
                if (floatEnabled) {
                    val contentView =
                        AppInfoUtils.getTopActivity().window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    setContainer(contentView)
                    setTopView(LayoutInflater.from(context).inflate(R.layout.float_video_layout, null))
                    val floatView = getContentView()
                    val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
                    startTextScaleFor(tvTips!!)
                    getContainer()?.addView(getContentView())
                }
            }

            override fun onKsReward() {
                isRewarded = true
            }

            override fun onKsAdClose() {
                LoadingDialog.cancel();
                getContainer()?.removeView(getContentView())
                if (isRewarded) {
                    ReportManager.reportAdComplete("5", 1)
                    if (floatEnabled) {
                        if (isClaiming()) {
                            completeBubbleAward10(
                                "5",
                                position, 1, assetCount
                            )
                        } else {
                            completeBubbleAward10(
                                "5",
                                position, 0, assetCount
                            )
                        }
                    } else {
                        completeBubbleAward10(
                            "5",
                            position, 0, assetCount
                        )
                    }
                }
            }

            override fun onKsVideoClick() {
                setAnimating(true)
                getContainer()?.removeView(getContentView())
            }

            override fun onKsVideoComplete() {

            }

            // A failure only clears the loading dialog and shows a toast; nothing is reported or
            // awarded.
            override fun onFail() {
                LoadingDialog.cancel();
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })

        // Both listeners are attached before this call.
        adLoader.load()
    }

    private var floatWindow: FloatingWindow1? = null
    private var floatView: View? = null
    /**
     * requireContext() throws if the fragment is not attached. The empty callback means the load
     * result is ignored here.
     */
    private fun loadRewardAd() {
        val adDisplayHelper = AdDisplayHelper()
        val context = requireContext()
        val adConfig = AdConfigProvider.getConfig()
        adDisplayHelper.loadAd(context, adConfig, object : EmptyAdCallback() {

        })
    }

    /**
     * Hides the view on every tick and shows it again on finish, so it stays hidden for the whole
     * countdown. For example, 3000 ms with a 500 ms interval keeps it gone until about 3 s have
     * passed.
     */
    class BlinkTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }

        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage7Fragment {
            return SkinHomePage7Fragment()
        }
    }
}
