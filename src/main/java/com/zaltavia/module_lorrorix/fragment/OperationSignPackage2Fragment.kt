package com.zaltavia.module_lorrorix.fragment

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import base.core.ad.floating.FloatConfig
import base.core.ad.video.AdManager
import ad.duoyou.AdConfig
import base.core.frame.common.http.BaseObserver
import app.report.ReportManager
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var count = 0

    private var floatConfig: FloatConfig? = null

    private var returnCountSchedule = false

    private var showAdCount = 0

    private var search_open = false

    private var floatView: View? = null

    private var containerView: ViewGroup? = null

    private var adProgress = 10

    private var pageNum = 1

    private var dayCount = 0

    private var awardItemPosition = 0

    private var durationMillis = 800L

    private var ly_adIndex = 0

    /**
     * 悬浮窗
     */
    private var mFloatingWindow: FloatingWindow1? = null
    private var mFloatingView: View? = null

    private var isTiming = false

    private var timerDisposable: Disposable? = null

    private var isAwarding = false

    private var adapterFast = OperationFastAwardAdapter(ArrayList())

    private var isFirstAward = true

    private var situationSign = true

    private var isFirstLoadView = true

    private var countDown = true

    private var adLoadOpportunity = 3

    private var situationNumberX = 10

    private var opportunityIntervalRandom = 5

    private var opportunityIntervalS = 5

    private var huashu = 0

    private var adj_B = 0

    private var adj = 0

    private var claimStatus = 0

    private var adClickCount = 0

    private var seccall = 0

    private var advertisingPosition = 0

    private var signItemPosition = 0

    private var presentationNumber = 0

    private var clickTime = 0

    private var activityTime = 0

    private var countDownTimer: CountDown? = null

    private val adList = ArrayList<WelfareAdTypeData>()

    /**
     * 播放激励视频，获得奖励后关闭时领奖
     */
    private fun loadVideoAd(context: Context) {
        LoadingDialog.show(context)
        // This is set only through onReward, so closing a video without the reward callback grants
        // nothing.
        var isAwardShowVideoAd = false
        AdManager.Companion.loadRewardVideo(
            context, AdConfig.AdConfigProvider.getRewardVideoId(),
            object : AdManager.AdListener {
                override fun onAdClose(ecpm: String) {
                    // The loading dialog is cancelled on close, show and error, so every exit path
                    // clears it.
                    LoadingDialog.cancel()
                    // The award call runs only on close, after the video has actually been
                    // dismissed, and only when the reward was confirmed.
                    if (isAwardShowVideoAd) {
                        callShowAdAtPosition(
                            this@OperationSignPackage2Fragment,
                            "ad",
                            10,
                            ecpm,
                            false
                        )
                    }
                }

                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

                override fun onReward(isReward: Boolean) {
                    isAwardShowVideoAd = isReward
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
     * 开始计时
     */
    private fun startCountDown(): Disposable {
        // The index is reset before the float is shown, so each countdown starts from an empty
        // ring.
        ly_adIndex = 0
        mFloatingWindow = FloatingWindow1.create(
            0,
            ScreenUtils.getScreenHeight() * 1 / 15,
            Gravity.TOP or Gravity.LEFT
        )
        mFloatingView = layoutInflater.inflate(R.layout.float_yw_ttz_layout, null, false)
        // Attaching needs the hosting activity to be a BaseActivity. Otherwise the cast throws
        // ClassCastException.
        mFloatingWindow?.attach((requireActivity() as BaseActivity), mFloatingView)

        mFloatingWindow?.show()
        val fl_progress = mFloatingView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = mFloatingView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_notes = mFloatingView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = mFloatingView?.findViewById<TextView>(R.id.tv_tips)
        // The ring's maximum comes from adProgress (10 by default).
        progress?.max = adProgress
        val timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    // The index advances once per tick. The first tick comes one second after
                    // subscribing, so a page size of 10 finishes after about 10 seconds.
                    setTabIndex(this@OperationSignPackage2Fragment, getAdIndex(this@OperationSignPackage2Fragment) + 1)
                    // This is an equality check against the page size. Once it matches, the float
                    // switches from the progress ring to the tap hint.
                    if (getAdIndex(this@OperationSignPackage2Fragment) == getPageSize(this@OperationSignPackage2Fragment)) {
                        this@OperationSignPackage2Fragment.setOperationDone(true);
                        // The bar is set to the final index before it is hidden, so it reads full
                        // if it is shown again.
                        progress?.progress = getAdIndex(this@OperationSignPackage2Fragment)
                        fl_progress?.visibility = View.GONE
                        iv_notes?.visibility = View.VISIBLE
                        tv_tips?.setText("点击广告\n再返回领奖")
                        // This throws if the inflated float layout has no tv_tips view.
                        callSetupFloatText(this@OperationSignPackage2Fragment, tv_tips!!);
                        // Ticking stops only when the Disposable from getTimerDisposable is
                        // disposed. The interval otherwise runs on indefinitely.
                        getTimerDisposable(this@OperationSignPackage2Fragment)?.dispose()
                    } else {
                        fl_progress?.visibility = View.VISIBLE
                        iv_notes?.visibility = View.GONE
                        progress?.progress = getAdIndex(this@OperationSignPackage2Fragment)
                        tv_tips?.text = "等待计时完成"
                    }
                    Log.e("XXXXXX",t.toString())
                }
            })
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        // The caller owns this subscription and must dispose it when the fragment goes away.
        return timerDisposable

    }

    /**
     * 循环缩放
     */
    private fun startPulseAnimation(iv: TextView) {
        val scaleAnim = ScaleAnimation(
            1.0f, 0.9f,  // X轴的变化
            1.0f, 0.9f,  // Y轴的变化
            Animation.RELATIVE_TO_SELF,  // 相对于自身
            0.5f,  // X轴的缩放中心
            Animation.RELATIVE_TO_SELF,  // 相对于自身
            0.5f // Y轴的缩放中心
        )
        // Each half-cycle lasts 800 ms. REVERSE shrinks the view to 90% around its centre, then
        // grows it back, and this repeats until the animation is cleared.
        scaleAnim.duration = 800
        // fillAfter keeps the last scale applied if the animation is stopped.
        scaleAnim.fillAfter = true
        scaleAnim.repeatCount = Animation.INFINITE
        scaleAnim.repeatMode = Animation.REVERSE
        iv.startAnimation(scaleAnim)
    }

    /**
     * These fields are shared by every instance and outlive any single fragment, so values set
     * here carry over to new instances.
     */
    companion object {

        private var signIndexData: YwSignIndexData? = null
        private var pendingRequest = false
        /**
         * This default stays in place until setDayCount overwrites it.
         */
        private var defaultLimit = 30

        fun getDefaultLimit(): Int {
            return defaultLimit
        }

        fun getSignIndexData(): YwSignIndexData? {
            return signIndexData
        }

        /**
         * This returns the flag written by setSignEnabled.
         */
        fun isSignAvailable(): Boolean {
            return pendingRequest
        }

        @JvmStatic
        fun newInstance(): OperationSignPackage2Fragment {
            return OperationSignPackage2Fragment()
        }

        fun setDayCount(day: Int) {
            defaultLimit = day
        }

        fun setSignIndexData(data: YwSignIndexData?) {
            signIndexData = data
        }

        fun setSignEnabled(flag: Boolean) {
            pendingRequest = flag
        }
    }

    private fun refreshList(isFirst: Boolean, awardposition: Int, awardList: ArrayList<Int>) {
        // A first load resets the counters and empties both the ad list and the adapter, so the
        // new round does not append to the previous one.
        if (isFirst) {
            val ll_empty = findCachedView(R.id.ll_empty) as LinearLayout
            ll_empty.visibility = View.GONE
            val recycler1 = findCachedView(R.id.recycler1) as RecyclerView
            recycler1.visibility = View.VISIBLE
            adj = 0
            adClickCount = 0
            advertisingPosition = 0
            presentationNumber = 0
            activityTime = 0
            adList.clear()
            adapterFast.setList(null)
        }

        // awardposition is 1-based. Position equal to the list size reads the last element, and a
        // larger position does nothing. Position 0 would read index -1 and throw.
        if (awardposition <= awardList.size) {
            // Only types 1 to 4 start a load. Any other value leaves the list as it is, and no
            // further load happens.
            when (awardList.get(awardposition - 1)) {
                1 -> {
                    loadPageAds(awardposition, awardList)

                }
                2 -> {
                    loadAdSlot(awardposition, awardList)

                }
                3 -> {
                    loadNextAd(awardposition, awardList)

                }
                4 -> {
                    loadExpressAds(awardposition, awardList)

                }
            }
        }
    }

    /**
     * 获取 token 后领取视频奖励
     */
    private fun requestRewardToken() {
        //-------------------------------------获取加密奖励请求----------------------------------------
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The header signature is the MD5 of the JSON body with its own length appended. For
        // example, a 42-character body is hashed as body + "42". It must come from the same string
        // passed to RequestBody, or the two will not match.
        val encode_token_secret =
            MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().mRetrofit.g(
            CommonService::class.java
        )
            .getToken(encode_token_secret, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(respDTO: RespDTO<SkinTokenData>) {
                    val token: String =
                        MD5Coder.getSHA256StrJava(respDTO.data.busData.token)
                    // A 64-character hex digest yields 30 characters here (indices 10 to 39). Any
                    // token digest shorter than 40 characters makes substring throw
                    // StringIndexOutOfBoundsException.
                    val reward = token.substring(10, 40)
                    val sign = MD5Coder.getSHA256StrJava(reward)
                    //----------------------获取视频激励请求签名+token+奖励----------------------
                    val substring: String = sign.substring(10, 50)
                    //-------------------------------------获取视频激励封装------------------------------------------------
                    val params_video = RetrofitManager.getInstance()
                        .getParams(
                            WelfareNewAwardReq(
                                "4",
                                "1",
                                "",
                                substring, 0, 0
                            )
                        )
                    val body_video = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params_video
                    )
                    //-----------------------获取视频激励加密请求----------------------
                    val encode_video_secret =
                        MD5Coder.encode(params_video + params_video.length)
                    RetrofitManager.getInstance().mRetrofit.g(
                        CommonService::class.java
                    )
                        .getWelfareAdAward(encode_video_secret, body_video)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                                // -2 and 0 show the coin dialog, and the list refreshes only after
                                // that dialog completes. -3 and -1 toast and refresh at once. Any
                                // other status shows nothing and does not refresh.
                                when (respDTO.data.busData.coin_status) {
                                    -2, 0 -> {
                                        AccountDialog3_2.show(
                                            requireContext(),
                                            1,
                                            respDTO.data.busData.coin,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    // The list is refreshed only after the dialog
                                                    // reports completion.
                                                    callRefreshAds(
                                                        this@OperationSignPackage2Fragment,
                                                        false,
                                                        false
                                                    )

                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    // The native express ad is rendered into the
                                                    // containers supplied by the dialog.
                                                    showNativeExpressDialog(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }
                                            })
                                    }
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        callRefreshAds(
                                            this@OperationSignPackage2Fragment,
                                            false,
                                            false
                                        )

                                    }

                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        callRefreshAds(
                                            this@OperationSignPackage2Fragment,
                                            false,
                                            false
                                        )
                                    }
                                    else -> {}
                                }
                            }
                        })
                }
            })

    }

    /**
     * 获取 token 后请求视频奖励
     */
    private fun requestVideoAward(
        type: String,
        awardExplanatory: String,
        all_award: Int
    ) {
        ReportManager.LogUtils2.log("领取视频赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        //-------------------------------------获取加密奖励请求-----------------------------
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val encode_token_secret =
            MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().mRetrofit.g(
            CommonService::class.java
        )
            .getToken(encode_token_secret, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                TokenWelfareAwardObserver(
                    this,
                    type,
                    awardExplanatory,
                    all_award
                )
            )
    }

}
