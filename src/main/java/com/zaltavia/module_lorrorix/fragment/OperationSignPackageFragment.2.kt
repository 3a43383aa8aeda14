package com.zaltavia.module_lorrorix.fragment

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import app.common.ad.reward.RewardVideoHelper
import com.zaltavia.frame.common.observer.BaseObserver
import app.common.config.ad.code.AdCodes

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    
    /**
     * This state is static, so it is shared by all instances and outlives any single fragment.
     */
    companion object {
        private var signIndexData: YwSignIndexData? = null
        private var enabled: Boolean = false
        private var packageCount = 1

        @JvmStatic
        fun newInstance(): OperationSignPackageFragment {
            return OperationSignPackageFragment()
        }

        fun setRewardCount(i2: Int) {
            packageCount = i2
        }

        fun getRewardCount(): Int = packageCount

        fun setSignIndexData(data: YwSignIndexData?) {
            signIndexData = data
        }

        fun getSignIndexData(): YwSignIndexData? = signIndexData

        fun setSignEnabled(z1: Boolean) {
            enabled = z1
        }

        fun isSignEnabled(): Boolean = enabled
    }

    private var floatingWindow: FloatingWindow1? = null
    private var floatView: View? = null
    private var countdownSeconds = 0
    private var maxProgress = 10
    private var shownAdCount = 0
    private var adLimit = 0
    private var clickCount = 0
    private var active = true
    
    /**
     * 加载并展示快手插屏广告
     */
    private fun loadKsInterstitialAd(activity: Activity, code: String) {
        // The code must be a decimal position id; toLong() throws NumberFormatException for
        // anything else.
        val posId = code.toLong()
        // Exactly one ad is requested, and only list[0] is ever shown.
        val scene = KsScene.Builder(posId).adNum(1).build()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(errorCode: Int, msg: String?) {
                Log.e("adUtilsks", errorCode.toString())
                Log.e("adUtilsks", msg!!)
            }

            override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
                if (list != null) {
                    val config = KsVideoPlayConfig.Builder().build()
                    list[0].setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            // Once the click count reaches adLimit, the floating window is
                            // removed. With adLimit 0 the first click already removes it.
                            clickCount += 1
                            Log.e("XXXXXXXXXX", clickCount.toString())
                            Log.e("XXXXXXXXXX", adLimit.toString())
                            if (clickCount >= adLimit) {
                                floatingWindow?.detach()
                            }
                        }

                        override fun onAdClosed() {
                            // Any click before closing removes the floating window, even when the
                            // later award check fails.
                            if (clickCount > 0) {
                                floatingWindow?.detach()
                            }
                            // shownAdCount goes up in onAdShow and down here. The award decision
                            // runs only when the last shown ad closes and the count is back to 0.
                            shownAdCount -= 1
                            if (shownAdCount == 0) {
                                floatingWindow?.detach()
                                // The countdown must have finished (setPopupClicked(true)) before
                                // any award. After that, adLimit 0 awards without clicks, zero
                                // clicks fails, fewer than adLimit is "not enough", and adLimit or
                                // more awards.
                                if (isPopupClicked()) {
                                    if (adLimit == 0) {
                                        requestWelfareAward()
                                    } else if (clickCount == 0) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        // Every tip shown in this block is hidden again after 3000
                                        // ms.
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else if (clickCount < adLimit) {
                                        requireView().findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                        requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                        postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                    } else {
                                        requestWelfareAward()
                                    }
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000L) { requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE }
                                }
                            }
                        }

                        override fun onAdShow() {
                            // Stores the show time under "key_ttz_ks_time" before counting the
                            // show.
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            shownAdCount += 1
                        }

                        override fun onPageDismiss() {}

                        override fun onSkippedAd() {}

                        override fun onVideoPlayEnd() {}

                        override fun onVideoPlayError(code: Int, extra: Int) {}

                        override fun onVideoPlayStart() {}
                    })
                    list[0].showInterstitialAd(activity, config)
                }
            }

            override fun onRequestResult(adNumber: Int) {}
        })
    }
    
    /**
     * 加载激励视频广告
     */
    private fun loadRewardAd(context: Context) {
        LoadingDialog.show(context)
        // The reward result is only remembered here. The award is sent on close, so closing
        // without a reward grants nothing.
        var rewarded = false
        RewardVideoHelper.loadRewardVideo(
            context,
            AdCodes.rewardVideoCode(),
            object : RewardVideoHelper.AdListener {
                override fun onReward(isReward: Boolean) {
                    rewarded = isReward
                }
                
                override fun onAdClose(ecpm: String) {
                    // The loading dialog is cancelled on show, close or error, so it is dismissed
                    // however loading ends.
                    LoadingDialog.cancel()
                    if (rewarded) {
                        forwardWelfareLoad("ad", 10, ecpm, false)
                    }
                }
                
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }
                
                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }
                
                override fun onAdComplete() {
                }
                
                override fun onAdSkip() {
                }
                
                override fun onAdVideoBarClick() {
                }
                
            }
        )
    }
    
    /**
     * 请求广告奖励配置
     */
    private fun requestAdConfig(isShowLoadingDialog: Boolean, isShowFamilyProgram: Boolean) {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the params followed by their length. For example, params
        // "{}" (length 2) are signed as MD5("{}2").
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(CommonService::class.java)
                .getAdAwardNewConfig(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(
                    object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(welfareInfoDataRespDTO: RespDTO<WelfareInfoData>) {
                            setAdShowCount(welfareInfoDataRespDTO.data.busData.basic_config.shi_pin_zhuan.click_rate)
                            val rewards = welfareInfoDataRespDTO.data.busData.rewards
                            for (reward in rewards) {
                                // Only type_id 2 entries are used. ad_id 1 to 4 pick the setter
                                // and the SPUtils coin key; can == 0 turns that entry on, and a
                                // later duplicate entry overwrites an earlier one.
                                if (reward.type_id == 2 && reward.ad_id == 1) {
                                    setCsjEnabled(reward.can == 0)
                                    SPUtils.getInstance().put("key_fast_award_amount1_csj", reward.coin)
                                }
                                if (reward.type_id == 2 && reward.ad_id == 2) {
                                    setGdtEnabled(reward.can == 0)
                                    SPUtils.getInstance().put("key_fast_award_amount1_gdt", reward.coin)
                                }
                                if (reward.type_id == 2 && reward.ad_id == 3) {
                                    setFlag((reward.can == 0))
                                    SPUtils.getInstance().put("key_fast_award_amount1_ks", reward.coin)
                                }
                                if (reward.type_id == 2 && reward.ad_id == 4) {
                                    setBaiduEnabled((reward.can == 0))
                                    SPUtils.getInstance().put("key_fast_award_amount1_bd", reward.coin)
                                }
                            }
                            val data = welfareInfoDataRespDTO.data
                            val busData = data.busData
                            val basicConfig = busData.basic_config
                            setRetryLimit(
                                basicConfig.hyper_reward.chuanShanJia_request_count
                            )
                            setLoadLimit(basicConfig.hyper_reward.guangDianTong_request_count)
                            setBatchSize(basicConfig.hyper_reward.kuaiShou_request_count)
                            setStepCount(basicConfig.hyper_reward.baiDu_request_count)
                            // This writes the companion's packageCount, which every instance of
                            // this fragment shares.
                            setRewardCount(basicConfig.hyper_reward.interval)
                            // The retry count is reset to 1 after each successful config load.
                            setRetryCount(1)
                            if (isShowLoadingDialog) {
                                // With isShowLoadingDialog, the dialog appears only when adCount
                                // is nonzero. The sign list is refreshed only when
                                // isShowFamilyProgram is also set.
                                if (adCount != 0) {
                                    LoadingDialog.show(requireContext())
                                }
                                if (isShowFamilyProgram) {
                                    forwardUpdateSignList(true, 1, data.busData.basic_config.hyper_reward.sort_res)
                                }
                            }
                        }
                    }
                )
    }
    
    /**
     * 开启悬浮窗计时器
     */
    private fun startCountdown(): Disposable {
        // Restart from 0 so a new window always runs the full countdown.
        countdownSeconds = 0

        // Pinned to the left edge, one fifteenth of the screen height down from the top.
        floatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() / 15, Gravity.LEFT or Gravity.TOP)
        floatView = layoutInflater.inflate(R.layout.float_yw_ttz_layout, null, false)
        floatingWindow?.attach(requireActivity() as BaseActivity, floatView)
        floatingWindow?.show()
        val fl_progress: FrameLayout? = floatView?.findViewById(R.id.fl_progress)
        val progress: CircleProgressBar? = floatView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = floatView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = floatView?.findViewById(R.id.tv_tips)

        // The bar's max equals the tick target, so the bar fills at the final tick.
        progress?.max = maxProgress
        // Ticks once per second on the io scheduler but is observed on the main thread, because
        // the handlers change views. The caller owns the returned Disposable.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { l: Long ->

                countdownSeconds++

                if (countdownSeconds == maxProgress) {
                    // After maxProgress ticks (10 s by default), the popup step counts as done,
                    // the tip is shown, and disposable is disposed.
                    setPopupClicked(true)
                    progress?.progress = countdownSeconds
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    showPopupTip(tv_tips!!)
                    disposable?.dispose()
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = countdownSeconds
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", l.toString())
            }
            .doOnComplete {
            }
            .doOnError {
            }
            .subscribe()
    }
}
