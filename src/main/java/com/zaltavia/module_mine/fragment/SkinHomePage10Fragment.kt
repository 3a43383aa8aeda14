package com.zaltavia.module_mine.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

import lib.base.frame.common.manager.ActivityManager
import lib.base.frame.common.observer.BaseObserver
import app.report.ReportManager
import lib.base.utils.json.JsonUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import java.util.concurrent.TimeUnit

class SkinHomePage10Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    private var floatVideoView: View? = null
    private var progress = 0
    private var loadedAdCount = 0
    private var clickLimit = 0
    private var adShowCount = 0
    private var clickCount = 0
    private var bannerView: View? = null
    private var container: ViewGroup? = null
    private var firstTimer: ViewVisibilityTimer? = null
    private var secondTimer: ViewVisibilityTimer? = null
    private var thirdTimer: ViewVisibilityTimer? = null
    private var fourthTimer: ViewVisibilityTimer? = null
    private var fifthTimer: ViewVisibilityTimer? = null
    private var secondaryTimer: ViewVisibilityTimer? = null
    var animation: TranslateAnimation? = null
    private var hideBubbleIcon = false
    private var durationPer = 0
    private var AdCompletionCount = 0
    private var delayMillis: Long = 800
    private var floatingWindow: FloatingWindow1? = null
    private var isClickedAwardBubble = false

    // 模拟读秒红包进度
    private var disposable: Disposable? = null
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    private fun startProgressTimer(): Disposable {
        progress = 0
        val fl_progress: FrameLayout? = floatVideoView?.findViewById(R.id.fl_progress)
        val progressBar: CircleProgressBar? = floatVideoView?.findViewById(R.id.progress)
        val iv_notes: ImageView? = floatVideoView?.findViewById(R.id.iv_notes)
        val tv_tips: TextView? = floatVideoView?.findViewById(R.id.tv_tips)
        progressBar?.setMax(loadedAdCount)
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong ->

                    progress++
                    if (progress == loadedAdCount) {
                        setSignedIn(true)
                        progressBar?.setProgress(progress)
                        fl_progress?.setVisibility(View.GONE)
                        iv_notes?.setVisibility(View.VISIBLE)
                        tv_tips?.setText("点击广告\n再返回领奖")
                        callStartTextPulse(tv_tips!!)
                        disposable?.dispose()
                    } else {
                        fl_progress?.setVisibility(View.VISIBLE)
                        iv_notes?.setVisibility(View.GONE)
                        progressBar?.setProgress(progress)
                        tv_tips?.setText("等待计时完成")
                    }
                    Log.e("XXXXXX", aLong.toString() + "")
                }
                .doOnComplete { }
                .doOnError { }
                .subscribe()
    }


    private fun claimBubbleAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        val map = BubbleCompleteReq(0, 4, "1", 0)
        val json = RetrofitManager.getInstance().getParams(map)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .completeBubbleAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                        when (t.data.busData.coin_status) {
                            -3 -> {
                                ToastUtil.showToast("今日已抢完，请明日再来")
                            }
                            -2, 0 -> {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), 1, t.data.busData.coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun complete() {
                                            }

                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                callLoadNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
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

    private fun loadAdStyle6() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                if (ads.ad_id == "6") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        requestAd(requireActivity(), remark)
                    }
                } else {
                loadInterstitialAd(requireActivity(), code)
            }
        }
    }

    private fun loadAdStyle1() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                if (ads.ad_id == "1") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        requestFullScreenVideoAd(requireActivity(), remark)
                    }
                } else {
                loadFullScreenVideoAd(requireActivity(), code)
            }
        }
    }

    private fun loadAdStyle2() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction",
                "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                if (ads.ad_id == "2") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        requestInterstitialAd2(requireActivity(), remark)
                    }
                } else {
                loadInterstitialAd2(requireActivity(), code)
            }
        }
    }

    private fun loadAdStyle5() {
        val shortVideoInteractionStr: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var bean: AdConfig2Data.BusData? = null
        var ads_41: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var remarks: java.util.ArrayList<String> = java.util.ArrayList()
        var code: String = ""
        if (!shortVideoInteractionStr.isNullOrEmpty()) {
            bean = JsonUtils.fromJson(shortVideoInteractionStr, AdConfig2Data.BusData::class.java)

        }
        bean?.styles?.let {
            var size = it.size
            for (i in 0 until size) {
                if (it[i].style_id == "41") {
                    ads_41 = it[i].ads!!
                }
            }
        }
        ads_41?.let {
            for (ads in it) {
                if (ads.ad_id == "5") {
                    remarks = ads.remark!!
                    code = ads.code!!
                }
            }
            if (!remarks.isEmpty())
                for (remark in remarks) {
                    postDelayed(200) {
                        callLoadRewardInterstitial(requireActivity(), remark)
                    }
                } else {
                loadRewardInterstitial(requireActivity(), code)
            }
        }
    }


    //倒计时  显示
    class ViewVisibilityTimer(millisInFuture: Long, countDownInterval: Long, view: View) :
            CountDownTimer(millisInFuture, countDownInterval) {
        var view: View
        override fun onFinish() {
            view.setVisibility(View.VISIBLE)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view.setVisibility(View.GONE)
        }

        init {
            this.view = view
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage10Fragment {
            return SkinHomePage10Fragment()
        }
    }

}
