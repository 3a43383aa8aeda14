package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import lib.base.utils.json.JsonUtils

//新版fl天天赚主页面
@Route(path = "/moduleMine/WelfareAnswerActivity",name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity(){


    private var expressAdCount = 0

    private var countdownProgress = 0

    private var adCount3 = 0

    private var adCount4 = 0

    private var adDisposable2: Disposable? = null

    private var progressMax = 0

    private var headerView: View? = null

    private var footerView: View? = null

    /**
     * The amount added to expressAdCount and countdownProgress for each code.
     */
    private var adCountStep = 10


    private var answerAdapter = WelfareFastAward2AnswerAdapter(arrayListOf())

    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    private var adLoaded2 = true

    private var adCount2 = 0

    private val adTypeList = ArrayList<WelfareAdTypeData>()

    private val adObjectList = ArrayList<Any>()


    private var adEnabled=true

    private var firstLoad = true

    /**
     * 800 ms in total.
     */
    private var delayMillis = 300L + 500L


    /**
     * 插屏广告
     */
    private fun showExpressAd(position:Int,ids:ArrayList<Int>){
        val expressAdString = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!expressAdString.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(expressAdString, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            styles?.let {
                for (i in it.indices) {
                    val style = it[i]
                    // The last style with id "40" wins. Its ads must be non-null or this throws.
                    if (style.style_id == "40") {
                        ads = it[i].ads!!
                    }
                }
            }
            val adsARR = ads
            var androidId = ""
            var remarkList = arrayListOf<String>()
            if (adsARR != null) {
                for (i in adsARR.indices) {
                    // The last entry with ad_id "2" wins. Its remark and code must both be
                    // non-null or this throws.
                    if (adsARR[i].ad_id == "2") {
                        remarkList = adsARR[i].remark!!
                        androidId = adsARR[i].code!!
                    }
                }
                if (remarkList.isNotEmpty()) {
                    //逐个加载代码位，最后一个传 true
                    for (index in remarkList) {
                        // Grows by one adCountStep per code. With the default step of 10, three
                        // codes add 30.
                        expressAdCount += adCountStep
                        // The last code is matched by value, so any earlier entry equal to the
                        // last one also loads with true.
                        if (index == remarkList[remarkList.size - 1]) {
                            // Every code is posted with the same 200 ms delay, so the loads start
                            // together rather than one after another.
                            LifecycleOwner.postDelayed(this, 200) {
                                loadRewardItems(this, position, ids, index, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadRewardItems(
                                    this,
                                    position,
                                    ids,
                                    index,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    // Assigned, not added. With no remark codes, the count is exactly one step.
                    expressAdCount = adCountStep
                    loadNativeAds3(position, ids, androidId, true)
                }
            } else if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                // The loading dialog is closed only once position has reached ids.size.
                LoadingDialog.cancel()
            } else {
                showBannerAd(position,ids)
            }
        }else{
            // With no saved config for this step, the flow is the same as when no style matched.
            if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                   loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                showBannerAd(position,ids)
            }
        }
    }


   /**
     * banner广告
     */
    private fun showBannerAd(position:Int,ids:ArrayList<Int>){
        // The banner step is the last one for a position, so the chain resumes at the following
        // index.
        val nextPosition = position + 1
        val bannerAdString = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!bannerAdString.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(bannerAdString, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            styles?.let {
                for (i in it.indices) {
                    val style = it[i]
                    // The last style with id "44" wins, as in the express step.
                    if (style.style_id == "44") {
                        ads = it[i].ads!!
                    }
                }
            }
            var adsARR = ads
            var androidId = ""
            var remarkList = arrayListOf<String>()
            if (adsARR != null) {
                for (i in adsARR.indices) {
                    if (adsARR[i].ad_id == "2") {
                        remarkList = adsARR[i].remark!!
                        androidId = adsARR[i].code!!
                    }
                }
                if (remarkList.isNotEmpty()) {
                    //逐个加载代码位，最后一个传 true
                    for (index in remarkList) {
                        // Same counting as expressAdCount, but for the banner codes.
                        countdownProgress += adCountStep
                        if (index == remarkList[remarkList.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadDdzRewardItems(
                                    this,
                                    position,
                                    ids,
                                    index,
                                    true
                                )
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadDdzRewardItems(
                                    this,
                                    position,
                                    ids,
                                    index,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    // Assigned, not added, as in the express step.
                    countdownProgress = adCountStep
                    loadNativeAds4(position, ids, androidId, true)
                }
            } else if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                // Continues with the next item. The chain ends only when a step sees position ==
                // ids.size.
                dispatchItem(false,nextPosition,ids)
            }
        }else{
            if (position == ids.size) {
                //数据全部请求完成，开始展示父布局内容
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter,adTypeList)
                }

                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false,nextPosition,ids)
            }
        }
    }



    companion object {


        fun showAdStep(
            activity: WelfareAnswerFastAwardActivity,
            position: Int,
            ids: ArrayList<Int>,
            code:String,
            flag:Boolean
        ){
            // Entry point for callers outside the activity to continue the native ad step at a
            // given position.
            activity.loadNativeAds(position,ids,code,flag)
        }

        fun reloadPage(activity: WelfareAnswerFastAwardActivity){
            activity.addFloatVideo()
        }


        fun isTaskReady(activity: WelfareAnswerFastAwardActivity): Boolean {
            // Reports adEnabled without changing it.
            return activity.adEnabled
        }

        private var adRequestCount2 = 0

        fun isAdLoaded(activity: WelfareAnswerFastAwardActivity):Boolean{
            return activity.adLoaded2
        }
    }


    //开启倒计时
    private fun startCountdown(){
        adCount2 =0
        // The previous timer is disposed so that two intervals never tick into the same counter.
        if (adDisposable2 != null && !adDisposable2!!.isDisposed) {
            adDisposable2?.dispose()
        }
            // When footerView is null these are all null. The ticks still count, but nothing on
            // screen changes.
            val flProgress = footerView?.findViewById<FrameLayout>(R.id.fl_progress)
            val progress =footerView?.findViewById<CircleProgressBar>(R.id.progress)
            val ivNotes =footerView?.findViewById<ImageView>(R.id.iv_notes)
            val tvTips = footerView?.findViewById<TextView>(R.id.tv_tips)
            // The bar runs from 0 to progressMax and advances by one per second.
            progress?.setMax(progressMax)
            // The first tick comes after one second, so adCount2 is already 1 on the first pass.
            // If getAdCount2 returns 15, the timer stops after 15 seconds.
            adDisposable2 =
                Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                        adCount2++
                        if (adCount2 -getAdCount2(this)==0){
                            setCountdownRunning(true)
                            progress?.setProgress(adCount2)
                            flProgress?.visibility = View.GONE
                            ivNotes?.visibility = View.VISIBLE
                            tvTips?.text ="点击广告\n再返回领奖"
                            // Disposing from inside doOnNext ends the interval after this final
                            // tick.
                            adDisposable2?.dispose()
                        }else{
                            flProgress?.visibility = View.VISIBLE
                            ivNotes?.visibility = View.GONE
                            progress?.setProgress(adCount2)
                            tvTips?.text = "等待计时完成"
                        }
                            Log.e("XXXXXX",it.toString())
                    }.doOnComplete {

                    }.doOnError {

                    }.subscribe()
        }


    private fun showShortVideoAd(){
        // Without a saved config, nothing is shown.
        val expressAdString = SPUtils.getInstance().get("short_video_interaction", "")
        if (!expressAdString.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(expressAdString, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            styles?.let {
                for (i in it.indices) {
                    val style = it[i]
                    // The last style with id "41" wins. Its ads must be non-null or this throws.
                    if (style.style_id == "41") {
                        ads = it[i].ads!!
                    }
                }
            }
            val adsARR = ads
            var androidId = ""
            var remarkList = arrayListOf<String>()
            if (adsARR != null) {
                for (i in adsARR.indices) {
                    if (adsARR[i].ad_id == "2") {
                        remarkList = adsARR[i].remark!!
                        androidId = adsARR[i].code!!
                    }
                }

                    // Every interstitial code is posted. Unlike the other steps, there is no
                    // last-code flag and the chain does not continue.
                    if (!remarkList.isEmpty()) {
                        for (index in remarkList) {
                            LifecycleOwner.postDelayed(this, 200) {
                                showInterstitialAd(this, this, index)
                            }
                        }
                    }else{
                       // androidId stays empty when no entry has ad_id "2".
                       loadGdtInterstitial(this, androidId)
                    }
            }
        }
    }
}
