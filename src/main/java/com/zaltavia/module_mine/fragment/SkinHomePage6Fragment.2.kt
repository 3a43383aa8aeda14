package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import app.core.base.common.manager.ActivityManager
import app.core.base.common.observer.BaseObserver
import app.report.ReportManager
import app.core.util.json.JsonUtils
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.view.LuckBag6FloatWnd
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage6Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    private var disposable: Disposable? = null
    private var bubbleCount = 0
    private var adCount = 0
    private var adLimit = 0
    private var containerView: ViewGroup? = null
    private var initialized = false
    private var intervalMillis = 800L
    private var requestCount = 0
    private var rewardCount = 0
    private val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
    /**
     * Hides the view on every tick and shows it again on finish, so the view stays invisible for
     * the whole countdown and reappears when it ends. CountDownTimer delivers its first tick right
     * after start, so the view disappears at once.
     */
    class ViewBlinkTimer(millisInFuture: Long, countDownInterval: Long,var view: View) :
        CountDownTimer(millisInFuture, countDownInterval) { //倒计时
        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            view.visibility = View.INVISIBLE
        }
        override fun onFinish() {
            view.visibility = View.VISIBLE
        }
    }
    private var blinkTimer1: ViewBlinkTimer? = null

    private var blinkTimer2: ViewBlinkTimer? = null
    private var blinkTimer3: ViewBlinkTimer? = null
    private var blinkTimer4: ViewBlinkTimer? = null
    private var blinkTimer5: ViewBlinkTimer? = null
    private var blinkTimer6: ViewBlinkTimer? = null

    /**
     * Claims the skin bubble award and shows the result. A coin_status of -2 or 0 opens the coin
     * dialog; -3 and -1 only show a toast; any other status is ignored.
     */
    private fun claimBubbleAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") )

        val requestParams = RetrofitManager.getInstance()
            .getParams(BubbleCompleteReq(0,  4, "1",  0))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        // The sign is the MD5 of the request JSON with its character count appended. For example,
        // a body of "{}" (length 2) is signed as MD5("{}2"). The same JSON string must go into
        // both the body and the sign.
        val sign = MD5Coder.encode(requestParams + requestParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    // -2 and 0 open the same dialog with the returned coin amount; the branches
                    // differ only in status.
                    when (t.data.busData.coin_status) {
                        -3 -> {
                            // 今日已抢完，请明日再来
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }

                        -2 -> {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),1,t.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout,
                                ) {
                                    setupNativeExpressAds(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                }

                                // Closing the dialog triggers no follow-up request or refresh.
                                override fun complete() {

                                }
                            })
                        }

                        -1 -> {
                            // 未配置
                            ToastUtil.showToast("未配置")
                        }

                        0 -> {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),1,t.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout,
                                ) {
                                    setupNativeExpressAds(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                }
                                override fun complete() {

                                }
                            })
                        }

                        else -> {
                        }
                    }
                }
            })
    }

    private var adIndex = 0
    private var adInProgress = false

    //交互广告弹窗
    private fun showInteractionAd6() {
        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            // forEach keeps overwriting, so if several styles have id "41", the last one wins.
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    // The !! throws a NullPointerException when the matching style, or the
                    // matching ad below, has no ads, remark or code field.
                    adList = it.ads!!
                }
            }
            if (adList != null) {
                // The last ad with a matching ad_id wins. When nothing matches, remarkList stays
                // empty and the initial code value is what gets passed to the loader.
                adList?.forEach {
                    if (it.ad_id == "6") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                if (!remarkList.isNullOrEmpty()) {

                    // Every remark is posted with the same 200 ms delay, so all loads start at
                    // about the same time rather than one after another.
                    remarkList.forEach {
                        postDelayed(200) {
                            // requireActivity() throws IllegalStateException if the fragment is
                            // detached when the delayed block runs.
                            loadBaiduAd(requireActivity(), it)
                        }
                    }
                } else {

                    loadBaiduAd(requireActivity(), code)
                }
            }
        }
    }

    //交互广告弹窗
    private fun showInteractionAd1() {
        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    adList = it.ads!!
                }
            }
            if (adList != null) {
                adList?.forEach {
                    if (it.ad_id == "1") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                if (!remarkList.isNullOrEmpty()) {

                    remarkList.forEach {
                        postDelayed(200) {
                            loadFullScreenVideoAd(requireActivity(), it)
                        }
                    }
                } else {

                    loadFullScreenVideoAd(requireActivity(), code)
                }
            }
        }
    }


    /**
     * Same lookup as showInteractionAd6; ad_id "2" goes to loadInterstitialAd.
     */
    private fun showInteractionAd2() {
        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    adList = it.ads!!
                }
            }
            if (adList != null) {
                adList?.forEach {
                    if (it.ad_id == "2") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                if (!remarkList.isNullOrEmpty()) {

                    remarkList.forEach {
                        postDelayed(200) {
                            loadInterstitialAd(requireActivity(), it)
                        }
                    }
                } else {
                    loadInterstitialAd(requireActivity(), code)
                }
            }
        }
    }

    /**
     * Same lookup as showInteractionAd6; ad_id "5" goes to showKsInterstitialAd.
     */
    private fun showInteractionAd5() {

        val busDataStr = SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!busDataStr.isNullOrEmpty()
        ) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(
                busDataStr,
                AdConfig2Data.BusData::class.java
            )
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            busData.styles?.forEach {
                if (it.style_id == "41") {
                    adList = it.ads!!
                }
            }
            if (adList != null) {
                adList?.forEach {
                    if (it.ad_id == "5") {
                        remarkList = it.remark!!
                        code = it.code!!
                    }
                }
                if (!remarkList.isNullOrEmpty()) {

                    remarkList.forEach {
                        postDelayed(200) {
                            showKsInterstitialAd(requireActivity(), it)
                        }
                    }
                } else {
                    showKsInterstitialAd(requireActivity(), code)
                }
            }
        }
    }

    /**
     * The request sends getParams(null) and is signed the same way as the bubble claim.
     */
    private fun requestLuckBagHome() {

        val requestParams = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        val sign = MD5Coder.encode(requestParams + requestParams.length)

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(savanJsonBean: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The lucky-bag float window is added only when the locally stored
                    // "key_open_fudai" flag is true; otherwise the response is ignored.
                    val isOpenLuckBag: Boolean = SPUtils.getInstance().get("key_open_fudai",false)
                    if (isOpenLuckBag){

                    // requireContext() throws if the fragment is detached by the time the response
                    // arrives.
                    LuckBag6FloatWnd.addToWindow(requireContext(),savanJsonBean.data.busData.complete_all)
                    }
                }
            })
    }


    companion object {
        @JvmStatic
        fun newInstance() = SkinHomePage6Fragment()
    }

    private var contentView: View? = null
    private var floatWindow: FloatingWindow1? = null
    private var remainingAds = 0
    private var contentView2: View? = null
}
