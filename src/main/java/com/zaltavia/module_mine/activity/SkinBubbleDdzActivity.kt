package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_skin_bubble_ddz.*
import java.util.Collections

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    private var clickCount = 0
    private var clickPosition = 0

    private var ddz1Adapter = WelfareFastAwardDdz1SkinBubbleAdapter(ArrayList<Ddz1Data>())
    private var ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(ArrayList<Ddz2Data>())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    val ddz1Data = ArrayList<Ddz1Data>()
    val ddz2Data = ArrayList<Ddz2Data>()
    val imgData = ArrayList<Any>()

    private var displayDdz1Count = 3
    private var adPositionOffset = 10
    private var maxDdz2Count = 5
    private var maxTtadCount = 5

    private var gdtEnabled = true
    private var ksEnabled = true
    private var flagC = true
    private var flagF = true

    private var adInterval = 0
    var secondInterval = 0
    private var thirdInterval = 0
    var maxCount = 0
    private var ddz1Count = 0
    private var ddz2Count = 0
    private var imgCount = 0
    private var loadCount = 0

    /**
     * Companion fields are shared by every instance of this activity and keep their values after
     * it is destroyed.
     */
    companion object {
        private var interval5 = 0
        private var duration4 = 0
        private var bubbleView :  View  ?=  null
        private var floatingWindow  : FloatingWindow  ?=  null

        fun setInterval5(interval5: Int){
            this.interval5 = interval5
        }

        fun getInterval5() = this.interval5

        fun setDuration4(duration4: Int){
            this.duration4 = duration4
        }

        fun getDuration4() = this.duration4

        fun setBubbleView(view: View ?){
            this.bubbleView = view
        }

        fun getBubbleView() = this.bubbleView

        fun setFloatingWindow(floatingWindow: FloatingWindow ?){
            this.floatingWindow = floatingWindow
        }

        fun getFloatingWindow() = this.floatingWindow
    }

    private var disposable : Disposable ?=null

    /**
     * Loads one batch of GDT native ads. retryCount is this load's place in the chain: only when
     * it equals nativeCount.size is the page rendered; before that, results are only collected
     * and, if isRetry, the next load is started with the index plus one.
     */
    private fun loadNativeAD(retryCount: Int, nativeCount: ArrayList<Int>, gdtAdId: String, isRetry: Boolean){
        var index = retryCount

        val mAdManager = NativeUnifiedAD(this, gdtAdId, object : NativeADUnifiedListener {
            override fun onADLoaded(adList: List<NativeUnifiedADData>) {

                // Move the first non-app ad to the front
                var gdtAppIndex=-1
                for (i in adList.indices){
                    if (!adList[i].isAppAd){
                        gdtAppIndex=i
                        break
                    }
                }

                // If every ad is an app ad, the order is left unchanged.
                if (gdtAppIndex!=-1){
                    Collections.swap(adList, gdtAppIndex, 0)
                }

                var count = 0
                var isHasWebAD=false
                for (shipAD in adList) {
                    Log.e("XXXXXXXXXXgdt", shipAD.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", shipAD.title)

                    // At most maxCount ads are kept from one load; the rest are dropped. With
                    // maxCount 0, nothing is kept.
                    if (count < maxCount){

                        //网页广告位一
                        if (gdtEnabled){
                            // Only one web ad per load goes to ddz2Data, and thanks to the swap it
                            // is the first one. Any other ad, or every ad when gdtEnabled is
                            // false, goes to imgData.
                            if (!isHasWebAD && !shipAD.isAppAd) {
                                ddz2Data.add( Ddz2Data(
                                    AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                    AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                    0,false,false,true,shipAD
                                ))
                                // secondInterval counts every kept ad, whether web or image.
                                secondInterval++
                                isHasWebAD=true
                                count++
                                continue
                            }
                        }

                        imgData.add(shipAD)
                        count++
                        secondInterval++
                    }
                }

                // Only the last load in the chain updates the views. An earlier load with isRetry
                // false starts nothing further.
                if (nativeCount.size == index) {
                    if (ddz1Data.isNullOrEmpty() && ddz2Data.isNullOrEmpty()) {
                        // The limit view shows only when all four flags are false; otherwise an
                        // empty result shows the empty view.
                        if (flagC || gdtEnabled || ksEnabled || flagF){
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        }
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE

                        ddz2Adapter.setList(ddz2Data)
                    }

                    if (imgData.isNullOrEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter.setList(imgData)
                    }

                    // The loading dialog is closed only by the last load in the chain.
                    LoadingDialog.cancel()
                } else {
                    if (isRetry) {
                        loadAd(false,index + 1,nativeCount)
                    }
                }
            }

            // A failed load goes through the same render-or-chain step as an empty successful one,
            // so the chain keeps moving and the last load still updates the views.
            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}")
                if (nativeCount.size == index) {
                    if (ddz1Data.isNullOrEmpty() && ddz2Data.isNullOrEmpty()) {
                        if (flagC || gdtEnabled || ksEnabled || flagF){
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        }
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE

                        ddz2Adapter.setList(ddz2Data)
                    }

                    if (imgData.isNullOrEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter.setList(imgData)
                    }

                    LoadingDialog.cancel()
                } else {
                    if (isRetry) {
                        loadAd(false,index + 1,nativeCount)
                    }
                }
            }
        })
        // Asks for up to 10 ads; maxCount trims the batch further.
        mAdManager.loadData(10)
    }
}
