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
import app.kit.base.core.manager.ActivityManager
import app.kit.base.core.observer.BaseObserver
import app.report.ReportManager
import app.kit.util.json.JsonUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding?, MineViewModel?>() {
    private var durationPer = 0
    private var completeCount = 0
    private var delayMillis: Long = 800

    companion object {
        @kotlin.jvm.JvmStatic
        fun newInstance(): SkinHomePage1Fragment {
            return SkinHomePage1Fragment()
        }
    }


    private var loadCount = 0

    private var adInProgress = false

    private var clickCount = 0

    private var adEnabled = false

    private var floatingWindow: FloatingWindow1? = null

    private var contentView: View?  = null

    private var disposable: Disposable? = null

    private var adShowCount = 0

    private var adTimes = 0

    private var adStep = 0

    private var bubbleView: View? = null

    private var container: ViewGroup? = null

    private var floatTimer1 :ViewToggleTimer?= null

    private var floatTimer2 :ViewToggleTimer?= null

    private var floatTimer3 :ViewToggleTimer?= null

    private var floatTimer4 :ViewToggleTimer?= null

    private var floatTimer5 :ViewToggleTimer?= null

    private var floatTimer6 :ViewToggleTimer?= null

    private var slideAnimation: TranslateAnimation ?= null

    private val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Hides the view on every tick and shows it again on finish, so the view stays hidden for the
     * whole countdown. CountDownTimer also ticks once right at start, so hiding begins
     * immediately.
     */
    class ViewToggleTimer(millisInFuture: Long, countDownInterval: Long, var view: View) : CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view?.let {
                it.visibility = View.GONE
            }
        }

        override fun onFinish() {
            view?.let {
                it.visibility = View.VISIBLE
            }
        }

    }

    /**
     * 开启计时器，每1s增加一
     */
    @SuppressLint("CheckResult")
    private fun startProgressTimer():Disposable{
        // Reset so a restarted timer counts from zero again, not from the last run's step.
        adStep = 0
        val flProgress = contentView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = contentView?.findViewById<CircleProgressBar>(R.id.progress)
        val ivNotes = contentView?.findViewById<ImageView>(R.id.iv_notes)
        val tvTips = contentView?.findViewById<TextView>(R.id.tv_tips)
        // The ring's max equals the number of one-second ticks to wait. With adShowCount = 5, each
        // tick fills a fifth and the ring is full after 5 s.
        progress?.setMax(adShowCount)
        // interval emits its first value after one second, not at once, so adStep reaches 1 only
        // after the first full second.
        val disposable: Disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { l: Long? ->
                adStep++
                if(adStep == adShowCount){
                    // Only the tick that reaches adShowCount exactly switches to the "click the
                    // ad" state. Every other tick shows the waiting state.
                    setFloatShown(true)
                    progress?.setProgress(adStep)
                    flProgress?.visibility = View.GONE
                    ivNotes?.visibility = View.VISIBLE
                    tvTips?.text = "点击广告\n再返回领奖"
                    // tv_tips must exist in contentView by this point, or the !! throws on the
                    // main thread.
                    showCompletionTip(tvTips!!)
                    // This stops the subscription stored in the field, not the local one created
                    // above, so further ticks stop only once that field holds it.
                    this@SkinHomePage1Fragment.disposable?.dispose()
                }else{
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.setProgress(adStep)
                    tvTips?.text = "等待计时完成"
                }

                Log.e("XXXXXX", l.toString())
            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        return disposable
    }

    private fun requestBubbleAward() {
        ReportManager.reportAction("领取皮肤气泡弹弹赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        //领取奖励接口
        val params: String = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0,4,"1",0))
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The header is the MD5 of the JSON body followed by its character count. A 20-character
        // body is hashed as body + "20", so any change to params after this line breaks the match
        // with the body.
        val head: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().g(
            CommonService::class.java
        )
            .completeBubbleAward(head, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareResultInfoData>) {
                    // Both 0 and -2 open the reward dialog with the returned coin amount. -1 and
                    // -3 only show a toast, and any other status is ignored.
                    when(dto.data.busData.coin_status){
                        0,-2 ->{
                            AccountDialog3_2.show(
                                ActivityManager.getInstance().currentActivity(),
                                1,
                                dto.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        forwardNativeExpress(
                                            fl_layout,
                                            fl_container,
                                            fl_layout_csj,
                                            fl_container_csj
                                        )
                                    }

                                    override fun complete() {

                                    }
                                })

                        }
                        -1 ->{
                            ToastUtil.showToast("未配置");
                        }
                        -3 ->{
                            ToastUtil.showToast("今日已抢完，请明日再来");
                        }
                    }
                }
            })
    }

    /**
     * Reads the cached ad config JSON. If nothing is cached under short_video_interaction, no ad
     * is requested.
     */
    private fun showAdSlot6() {
        val instance = SPUtils.getInstance()
        val short_video_interaction = instance.get("short_video_interaction", "")
        if (short_video_interaction.isNullOrEmpty()) {
            return
        }
        val config2Data = JsonUtils.fromJson(short_video_interaction, AdConfig2Data.BusData::class.java)
        val styles = config2Data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        // Every match overwrites ads, so the last style with style_id "41" wins. ads on a matching
        // style must be non-null or the !! throws.
        styles?.forEachIndexed { index, element ->
            if (element.style_id == "41") {
                ads = styles!![index].ads!!
            }
        }
        var remarks: ArrayList<String> = ArrayList<String>()
        var code = ""
        ads?.let {
            // The last ad with this ad_id wins. Its remark and code must be non-null.
            it.forEach { adss ->
                if (adss.ad_id == "6") {
                    remarks = adss.remark!!
                    code = adss.code!!
                }
            }
            if (remarks.isNotEmpty()) {
                // Every remark key is posted with the same 200 ms delay, so the requests are not
                // staggered. They all run together about 200 ms later.
                remarks.forEach { key ->
                    LifecycleOwner.postDelayed(this, 200L, {
                        requestAd(requireActivity(), key)
                    })
                }
            } else {
                loadExpressAd(requireActivity(), code)
            }
        }
    }

    /**
     * Same lookup as showAdSlot6 but for ad_id "1", loading a full-screen ad instead.
     */
    private fun showAdSlot1() {
        val instance = SPUtils.getInstance()
        val short_video_interaction = instance.get("short_video_interaction", "")
        if (short_video_interaction.isNullOrEmpty()) {
            return
        }
        val config2Data = JsonUtils.fromJson(short_video_interaction, AdConfig2Data.BusData::class.java)
        val styles = config2Data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        styles?.forEachIndexed { index, element ->
            if (element.style_id == "41") {
                ads = styles!![index].ads!!
            }
        }
        var remarks: ArrayList<String> = ArrayList<String>()
        var code = ""
        ads?.let {
            it.forEach { adss ->
                if (adss.ad_id == "1") {
                    remarks = adss.remark!!
                    code = adss.code!!
                }
            }
            if (remarks.isNotEmpty()) {
                remarks.forEach { key ->
                    LifecycleOwner.postDelayed(this, 200L, {
                        requestFullScreenAd(requireActivity(), key)
                    })
                }
            } else {
                loadFullScreenAd(requireActivity(), code)
            }
        }


    }

    /**
     * Same lookup as showAdSlot6 but for ad_id "2", loading an interstitial ad instead.
     */
    private fun showAdSlot2() {
        val instance = SPUtils.getInstance()
        val short_video_interaction = instance.get("short_video_interaction", "")
        if (short_video_interaction.isNullOrEmpty()) {
            return
        }
        val config2Data = JsonUtils.fromJson(short_video_interaction, AdConfig2Data.BusData::class.java)
        val styles = config2Data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        styles?.forEachIndexed { index, element ->
            if (element.style_id == "41") {
                ads = styles!![index].ads!!
            }
        }
        var remarks: ArrayList<String> = ArrayList<String>()
        var code = ""
        ads?.let {
            it.forEach { adss ->
                if (adss.ad_id == "2") {
                    remarks = adss.remark!!
                    code = adss.code!!
                }
            }
            if (remarks.isNotEmpty()) {
                remarks.forEach { key ->
                    LifecycleOwner.postDelayed(this, 200L, {
                        requestInterstitialAd(requireActivity(), key)
                    })
                }
            } else {
                loadInterstitialAd(requireActivity(), code)
            }
        }
    }

}
