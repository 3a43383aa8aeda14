package com.zaltavia.module_lorrorix

import android.Manifest
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.common.utils.json.JsonUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>(){

    /**
     * 悬浮窗
     */
    private var floatingWindow: FloatingWindow1? = null

    private var floatView: View? = null
    private var elapsedSeconds = 0 // 已经过去的秒数
    private var disposable: Disposable? = null

    var isLoading: Boolean = false

    // 用来记录点击广告的次数
    private var adClickCount = 0

    private var retryCount = 0

    private var adCount = 0

    private var startStep = 1

    private var maxStep = 2
    private var adEnabled3 = true
    private var pageTag = ""

    /**
     * 点击广告的次数
     */
    private var requiredAdClicks = 1
    /**
     * 倒计时时长
     */
    private var maxProgress = 10

    private var animationDuration: Long = 800

    private var csjAdAvailable = true
    private var adEnabled: Boolean = true
    private var adEnabled2: Boolean = true
    private var baiduAdEnabled: Boolean = true


    private fun startProgressTimer(): Disposable {
        elapsedSeconds = 0 // 重置已经过去的秒数
        // The window is placed at the left edge, one fifteenth of the screen height down, e.g. a
        // 2400 px screen gives y = 160.
        floatingWindow = FloatingWindow1.create(0, ScreenUtils.getScreenHeight() * 1 / 15, Gravity.TOP or Gravity.LEFT)
        floatView = layoutInflater.inflate(R.layout.float_yw_ttz_layout, null, false)
        floatingWindow?.attach(this, floatView)
        floatingWindow?.show()
        val flProgress: FrameLayout? = floatView?.findViewById(R.id.fl_progress)
        val progress: CircleProgressBar? = floatView?.findViewById(R.id.progress)
        val ivNotes: ImageView? = floatView?.findViewById(R.id.iv_notes)
        val tvTips: TextView? = floatView?.findViewById(R.id.tv_tips)
        progress?.setMax(maxProgress)

        // Ticks are emitted on an io thread but handled on the main thread, because the handler
        // changes views.
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { second ->
                elapsedSeconds++
                if (elapsedSeconds == maxProgress) {
                    isLoading = true
                    Log.e("cj csj",csjAdAvailable.toString())
                    Log.e("cj gdt",adEnabled.toString())
                    Log.e("cj ks",adEnabled2.toString())
                    Log.e("cj baidu",baiduAdEnabled.toString())
                    // The reward is granted straight away only when all four ad flags are false;
                    // otherwise the user is told to click an ad first.
                    if (!csjAdAvailable && !adEnabled && !adEnabled2 && !baiduAdEnabled ){
                        floatingWindow?.detach()
                        viewModel.createScanOrder(1)
                    }else{
                        progress?.setProgress(elapsedSeconds)
                        flProgress?.visibility = View.GONE
                        ivNotes?.visibility = View.VISIBLE
                        tvTips?.text = "点击广告\n再返回领奖"
                        startScaleAnimation(tvTips!!)
                    }


                    // Inside this lambda, disposable refers to the class field, not the local
                    // being initialised, so the timer stops only if the caller stored the returned
                    // Disposable in that field.
                    disposable?.dispose() // 完成后释放订阅
                } else {
                    flProgress?.visibility = View.VISIBLE
                    ivNotes?.visibility = View.GONE
                    progress?.setProgress(elapsedSeconds)
                    tvTips?.text = "等待计时完成"
                }
                Log.e("XXXXXX",second.toString())

            }
            .doOnComplete { }
            .doOnError { }
            .subscribe()
        return disposable
    }

    private val CALENDAR_PERMISSIONS = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

   

    /**
     * 加载插屏广告
     */
    private fun loadInterstitialAd() {

        val interactionJson = SPUtils.getInstance().get("short_video_interaction", "")

        // Without a stored config, Baidu is marked unavailable and nothing is loaded.
        if (interactionJson.isNullOrEmpty()) {
            baiduAdEnabled = false
            return
        }

        val tBusinessData = JsonUtils.fromJson(interactionJson, AdConfig2Data.BusData::class.java)

        val weatherStyleAds = tBusinessData.styles
        var weatherAdCodeList: ArrayList<AdConfig2Data.Ads>? = null
        if (weatherStyleAds != null) {
            for (i in weatherStyleAds.indices) {
                // If several styles have id "41", the last one wins. Its ads list must be
                // non-null.
                if (weatherStyleAds[i].style_id.equals("41")) {
                    val weatherAds = weatherStyleAds[i]
                    weatherAdCodeList = weatherStyleAds[i].ads!!
                }
            }
        }

        val adCodeList = ArrayList<AdConfig2Data.Ads>()

        var adCode = ""
        if (weatherAdCodeList != null) {
            for (ads in weatherAdCodeList) {
                // If several ads have ad_id "6", the last one supplies the code.
                if (ads.ad_id.equals("6")) {
                    ads.remark!!
                    adCode = ads.code!!
                }
            }
        } else{
            baiduAdEnabled = false
            return
        }

        // 百度插屏广告：加载成功后直接显示
        val bdAdUtil = ExpressInterstitialAd(this, adCode)
        bdAdUtil.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                // Each loaded ad stores its load time and raises adCount, which onAdClose lowers
                // again.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                adCount++
                bdAdUtil?.show(this@OperationCashPackageKeepActivity)
            }

            override fun onLpClosed() {
            }

            override fun onAdFailed(i: Int, message: String?) {
                Log.e("adUtilsbaidu", i.toString())
                Log.e("adUtilsbaidu", message!!)
                // Clearing this flag lets the countdown skip the click step when no other ad
                // source is enabled.
                baiduAdEnabled = false
            }

            override fun onAdClick() {
                adClickCount++
                Log.e("XXXXXXXXXX", adClickCount.toString())
                Log.e("XXXXXXXXXX", requiredAdClicks.toString())
                // The floating window is removed as soon as the click count reaches
                // requiredAdClicks, which is 1 by default.
                if (adClickCount >= requiredAdClicks) {
                    floatingWindow?.detach()
                }
            }

            override fun onADExposed() {

            }

            override fun onADExposureFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onAdClose() {
                if (adClickCount > 0){
                    floatingWindow?.detach()
                }
                adCount--
                if (adCount == 0){
                    floatingWindow?.detach()
                    // Closing before the countdown ends shows a warning and never creates the
                    // order. After the countdown, the order is created only once enough clicks
                    // were made.
                    if (isLoading){
                        if (adClickCount == 0) {
                            findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(this,3000){
                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        } else if (adClickCount < requiredAdClicks){
                            findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(this,3000){
                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        }else{
                            viewModel.createScanOrder(1)
                        }
                    }else{
                        findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(this,3000){
                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onNoAd(i: Int, message: String?) {
                Log.e("adUtilsbaidu", i.toString())
                Log.e("adUtilsbaidu", message!!)
                // A no-fill result is treated like a load failure.
                baiduAdEnabled = false
            }
        })

        bdAdUtil?.load()
    }
}
