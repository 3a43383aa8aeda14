package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.utils.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@Route(
    path = "/moduleMine/Welfare2Activity",
    name = "新版fl天天赚主页面"
)
class WelfareFastAward2Activity : BaseActivity() {
    private var adIndex4 = 0

    /**
     * 悬浮窗
     */
    private var floatingWindow2: FloatingWindow1? = null

    /**
     * 领取阈值
     */
    private var adPosition = 0
    private var floatTimerView: View? = null

    private var adDisposable: Disposable? = null
    private var mPage = 0

    private var adLimit = 0

    private var adFlag = false

    private var limitView: View? = null

    private var imgReady3 = true
    private var adReady3 = true
    private var canShow = true

    /**
     * Stops any earlier page timer first, so only one interval advances the shared ad index at a
     * time.
     */
    private fun startPageCountdown() {
        //倒计时
        mPage = 0
        if (adDisposable != null) {
            if (!adDisposable!!.isDisposed) {
                adDisposable?.dispose()
            }
        }

        val fl_progress = limitView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = limitView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_notes = limitView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = limitView?.findViewById<TextView>(R.id.tv_tips)
        // The ring fills in one step per second, reaching full when the ad index equals
        // adPosition; with adPosition 15 that takes 15 ticks.
        progress?.max = adPosition
        // The first tick arrives one second after subscribing, and ticks are observed on the main
        // thread because they update views.
        adDisposable = io.reactivex.Observable.interval(1, TimeUnit.SECONDS).subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { t ->
                setAdIndex(this, getAdIndex(this) + 1)
                // The end state is reached only on an exact match of index and position; it shows
                // the click-and-return hint and disposes the other timer.
                if (getAdIndex(this) == getAdPosition(this)) {
                    setSharedFlag(true)
                    progress?.progress = getAdIndex(this)
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    getDisposable2(this)?.dispose()
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = getAdIndex(this)
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", t.toString())
            }.doOnComplete {
            }.doOnError {
                Log.e("XXXXXX", "error" + " ")
            }.subscribe()
    }

    /**
     * Reads the cached ad config JSON; an empty or absent value loads nothing.
     */
    private fun loadShortVideoAds2() {
       val info = SPUtils.getInstance()
            .get("short_video_interaction","")
        if (info?.isNotEmpty() == true) {
            val bean = JsonUtils.fromJson<AdConfig2Data.BusData>(
                 info,AdConfig2Data.BusData::class.java)
            val styles = bean.styles
            var ads:  ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            if (styles != null) {
                // The loop does not break, so the last style with id "41" wins.
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "41") {
                       val style =  styles[index]
                        ads = styles[index].ads!!
                    }
                }
            }
            // With no matching style there is nothing to load.
            if (ads == null) return
            // Likewise the last ad with ad_id "2" supplies the remarks and code; with no match,
            // code stays empty.
            for (elem in ads) {
                if (elem.ad_id == "2") {
                    remarkList = elem.remark!!
                    code = elem.code!!
                }
            }
            if (remarkList.isNotEmpty()) {

                // Every remark is posted with the same 200 ms delay, not staggered ones.
                remarkList.forEach {
                    postDelayed(200) {
                        loadAdByIndex(this, this, it)
                    }
                }

            } else {
                // Without remarks, the single code drives an interstitial instead.
                loadGdtInterstitialAd(this, code)
            }
        }
    }

    /**
     * Unlike the page timer, this does not dispose an earlier timer; the caller owns the returned
     * Disposable.
     */
    private fun startFloatingCountdown(): Disposable {
        //倒计时
        mPage = 0
        floatingWindow2 =
            FloatingWindow1.create( 0, 1 * ScreenUtils.getScreenHeight() / 15, Gravity.LEFT or Gravity.TOP)
        val floatLayout = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
        floatTimerView = floatLayout
        floatingWindow2?.attach(this, floatLayout)
        floatingWindow2?.show()
        val progress = floatTimerView?.findViewById<CircleProgressBar>(R.id.progress)
        val fl_progress = floatTimerView?.findViewById<FrameLayout>(R.id.fl_progress)
        val iv_notes = floatTimerView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = floatTimerView?.findViewById<TextView>(R.id.tv_tips)
        progress?.max = adPosition
        val dispose = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->
                setAdIndex(this, getAdIndex(this) + 1)
                if (getAdIndex(this) == getAdPosition(this)) {
                    setSharedFlag(true)
                    progress?.progress = getAdIndex(this)
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    onCountdownFinished(this, tv_tips!!)
                    getDisposable2(this)?.dispose()
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = getAdIndex(this)
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", t.toString())
            }
            .doOnComplete {
            }.doOnError { Log.e("XXXXXX", "error" + " ") }
            .subscribe()
        return dispose
    }

    companion object {
        fun isTimerEnabled(activity: WelfareFastAward2Activity): Boolean {
            return activity.adReady3
        }

        fun isAutoPlayEnabled(activity: WelfareFastAward2Activity): Boolean {
            return activity.imgReady3
        }

        private var adRequestCount = 0

        var bannerView2: View? = null
    }

}
