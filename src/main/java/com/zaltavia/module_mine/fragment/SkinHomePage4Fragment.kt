package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag4FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import lib.core.base.frame.manager.ActivityManager
import lib.core.base.frame.observer.BaseObserver
import app.report.ReportManager
import lib.core.data.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Keeps the view GONE on every tick and makes it VISIBLE only when the countdown runs out. A
     * timer that is cancelled never reaches onFinish, so its view stays hidden.
     */
    class VisibilityCountDownTimer1(
            millisInFuture: Long,
            countDownInterval: Long,
            var view: View
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.visibility = View.GONE
        }
    }


    companion object {

        /**
         * Each read builds a new fragment, so two reads of instance never give the same object.
         */
        @JvmStatic
        val instance: SkinHomePage4Fragment
            get() = SkinHomePage4Fragment()
    }


    private var adD: Int = 0
    private var adF: Int = 0
    private var dataReady = false
    private var view: View? = null
    private var mParent: ViewGroup? = null
    private var currentY: Int = 0
    private var previousY: Int = 0
    private var isScrolling: Boolean = false
    private var mFloatWindow1: FloatingWindow1? = null
    private var mFloatView1: View? = null

    private var disposableFloatWindow1: Disposable? = null

    private var adIntervalTime: Long = 800L
    private var adTimerM4: Int = 0
    private var adTimerM5: Int = 0
    private var adTimerM6: Int = 0
    private var mTimerD: VisibilityCountDownTimer1? = null
    private var mTimerE: VisibilityCountDownTimer1? = null
    private var mTimerF: VisibilityCountDownTimer1? = null
    private var mTimerG: VisibilityCountDownTimer1? = null
    private var mTimerH: VisibilityCountDownTimer1? = null
    private var mTimerI: VisibilityCountDownTimer1? = null

    private val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)


    /**
     * 领取泡泡气泡--金币
     */
    private fun claimBubbleAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val jsonElement: String = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 4, "1", 0))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonElement)
        val bodyJson: String = jsonElement
        val bodyLength: Int = jsonElement.length
        val params: String = bodyJson + bodyLength
        // The signature is the MD5 of the exact JSON body followed by its length in decimal
        // characters. For a body of {"a":1} (7 characters) the hashed string is {"a":1}7, so the
        // body that is sent must be built from this same jsonElement.
        val sign: String = MD5Coder.encode(params)
        RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .completeBubbleAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose<RespDTO<WelfareResultInfoData>>(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                        // Only -2 and 0 open the reward dialog with the returned coin amount. -3
                        // and -1 show a toast only, and any other status does nothing.
                        when (data.data.busData.coin_status) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            -2, 0 -> {
                                var activity = ActivityManager.getInstance().currentActivity()
                                AccountDialog3_2.show(activity, 1, data.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        // The dialog hands over its own containers, and this
                                        // fragment fills them with native express ads.
                                        loadNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {

                                    }
                                })
                            }
                            -1 -> {
                                ToastUtil.showToast("未配置")
                            }
                            else -> {
                            }
                        }
                    }
                })
    }

    /**
     * 弹弹赚广告插励4
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "6" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdSix() {
        // A missing or empty config returns before parsing, so no ad is loaded.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null

        // The loop does not stop at the first match, so if several styles have style_id "41", the
        // last one wins. The !! throws when that style has no ads list.
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }


        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                // The last entry with ad_id "6" wins. Its remark and code must both be non-null,
                // or the !! throws.
                if (it[ii].ad_id == "6") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    // Every remark entry is posted with the same 200 ms delay. The loads therefore
                    // run one after another after a single 200 ms wait, not 200 ms apart.
                    // requireActivity() is called when each posted block runs, not when it is
                    // posted.
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadInterstitialAd(requireActivity(), index)
                    }
                }
            } else {
                // Runs whenever remark is empty, including when no ad has ad_id "6". In that case
                // adsCode still holds its initial value.
                loadInterstitialAd(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 短视频页面 广告插励 全屏激励视频广告1
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "1" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdOne() {
        // Same lookup as showShortVideoAdSix, but it picks ad_id "1" and loads through
        // loadFullScreenAd.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }

        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                if (it[ii].ad_id == "1") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadFullScreenAd(requireActivity(), index)
                    }
                }
            } else {
                loadFullScreenAd(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 短视频页面 广告插励 插屏广告2
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "2" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdTwo() {
        // Same lookup as showShortVideoAdSix, but it picks ad_id "2" and loads through
        // loadInterstitialAd2.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }

        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                if (it[ii].ad_id == "2") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadInterstitialAd2(requireActivity(), index)
                    }
                }
            } else {
                loadInterstitialAd2(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 短视频页面 广告插励 插屏广告3
     * 取 short_video_interaction 中 style_id 为 "41"、ad_id 为 "5" 的广告：
     * remark 非空时逐个延时 200ms 加载，否则加载 code
     */
    private fun showShortVideoAdFive() {
        // Same lookup as showShortVideoAdSix, but it picks ad_id "5" and loads through
        // loadInterstitialAd3.
        var jsonAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (jsonAds.isNullOrEmpty()) {
            return
        }
        var data = JsonUtils.fromJson(jsonAds, AdConfig2Data.BusData::class.java)
        var mStyleA: ArrayList<AdConfig2Data.Ads>? = null
        data.styles?.let {
            for (ii in 0 until it.size) {
                if (it[ii].style_id == "41") {
                    mStyleA = it[ii].ads!!
                }
            }
        }

        var adsCode: String = ""
        var jsonAdsRemark: ArrayList<String> = arrayListOf()

        mStyleA?.let {
            for (ii in 0 until it.size) {
                if (it[ii].ad_id == "5") {
                    jsonAdsRemark = it[ii].remark!!
                    adsCode = it[ii].code!!
                }
            }

            if (jsonAdsRemark.isNotEmpty()) {
                for (index in jsonAdsRemark) {
                    LifecycleOwner.postDelayed(this@SkinHomePage4Fragment, 200) {
                        loadInterstitialAd3(requireActivity(), index)
                    }
                }
            } else {
                loadInterstitialAd3(requireActivity(), adsCode)
            }
        }
    }

    /**
     * 福袋首页数据，开启福袋时显示福袋悬浮窗
     */
    private fun loadLuckBagHomeData() {
        val jsonElement: String = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonElement)
        val bodyJson: String = jsonElement
        val bodyLength: Int = jsonElement.length
        val params: String = bodyJson + bodyLength
        // Same signing rule as the bubble claim: MD5 of the body JSON followed by its decimal
        // length. Here the body comes from getParams(null), with no request object.
        val sign: String = MD5Coder.encode(params)
        RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .getLuckBagHomeData(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose<RespDTO<BusDataDTO<LuckBagData>>>(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                    override fun onNext(data: RespDTO<BusDataDTO<LuckBagData>>) {
                        // The window is shown only when the local flag key_open_fudai is true; the
                        // response itself does not decide it. When the flag is unset, the default
                        // is false and nothing is added.
                        val open: Boolean = SPUtils.getInstance().get("key_open_fudai", false)
                        if (open) {
                            LuckBag4FloatWnd.addToWindow(requireContext(), data.data.busData.complete_all)
                        }
                    }
                })
    }


}
