package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog
import i.b.a.a.e.b.d_2
import java.util.ArrayList
import java.util.Collections

@d_2(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    private var ddz1Count = 0
    private var ddz2Count = 0
    private var clickIndex = 0
    private var adShown = 0
    /**
     * Counts ads added during the current run; dispatchItem resets it to 0 on the first call of a
     * run.
     */
    var adPosition = 0
    private var ddz1Adapter: WelfareFastAwardDdz1SkinBubbleAdapter =
        WelfareFastAwardDdz1SkinBubbleAdapter(arrayListOf())
    private var ddz2Adapter: WelfareFastAwardDdz2SkinBubbleAdapter =
        WelfareFastAwardDdz2SkinBubbleAdapter(arrayListOf())
    private var imgAdapter: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    /**
     * These lists collect results across every source of a run and are given to the adapters only
     * after the last source.
     */
    val ddz1Data: ArrayList<Ddz1Data> = ArrayList()
    val ddz2Data: ArrayList<Ddz2Data> = ArrayList()
    val mixedData: ArrayList<Any> = ArrayList()

    // Loads Baidu feed ads for source i; after the last source the lists are shown,
    // otherwise the next source is dispatched when isMainFeedAd is set.
    private fun loadBaiduFeedAd(
        i: Int,
        data: ArrayList<Int>,
        code: String,
        isMainFeedAd: Boolean
    ) {
        // i is 1-based like dispatchItem's position, so nextIndex names the source after this one.
        val nextIndex = i + 1
        // A new manager is created on each call, one for each ad code.
        val baiduNativeManager = BaiduNativeManager(this, code)
        val builder: RequestParameters =
            RequestParameters.Builder().downloadAppConfirmPolicy(1)
                .build()
        baiduNativeManager.loadFeedAd(builder, object : BaiduNativeManager.FeedAdListener {

            override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
                if (responses != null) {
                    if (responses.isNotEmpty()) {
                        val size = responses.size
                        for (i in 0 until size) {
                            if (responses[i].adActionType != 2) {
                                // Moves the first response whose adActionType is not 2 to the
                                // front, so the loop below can put it in ddz2Data; types [2, 2, 1]
                                // become [1, 2, 2].
                                Collections.swap(responses, i, 0)
                                break
                            }
                        }
                    } else {
                        // An empty list returns here, before the last-source handling and the
                        // dispatch of the next source.
                        return
                    }
                } else {
                    // A null list is thrown as NullPointerException instead of being handled.
                    throw NullPointerException()
                }

                var j = 0
                var permissionAdded = 0
                // At most refillCount responses are taken, and adPosition grows by one for each
                // one taken.
                for (nativeResponse in responses) {
                    Log.e("XXXXXXXX", nativeResponse.adActionType.toString())
                    if (isFlagF) {
                        if (j < refillCount) {
                            // Under isFlagF, only the first response that is not type 2 becomes a
                            // Ddz2Data entry carrying the current usage-stats and floating-window
                            // permission state; every other taken response goes to mixedData.
                            if (permissionAdded == 0) {
                                if (nativeResponse.adActionType != 2) {
                                    ddz2Data.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                            AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity), 0, false, false, false, nativeResponse
                                        )
                                    )
                                    j++
                                    adPosition+=1
                                    permissionAdded = 1
                                }else{
                                    mixedData.add(nativeResponse)
                                    j++
                                    adPosition+=1
                                }
                            } else {
                                mixedData.add(nativeResponse)
                                j++
                                adPosition+=1
                            }
                        }
                    }else{
                        if (j < refillCount) {
                            mixedData.add(nativeResponse)
                            j++
                            adPosition+=1
                        }
                    }
                }
                // i equals data.size only for the last source, so only the last callback updates
                // the empty and limit panels, fills the adapters and closes the loading dialog;
                // earlier sources hand off to dispatchItem instead.
                if (i == data.size) {
                    // && binds tighter than ||, so this branch runs only when both ddz1Data and
                    // ddz2Data are empty; ddz1Data empty with one Ddz2Data entry still shows
                    // ll_recycle.
                    if (ddz1Data == null || ddz1Data.isEmpty() && (ddz2Data == null || ddz2Data.isEmpty())) {
                        // With none of these flags set, ll_limit is shown instead of the empty
                        // panel.
                        if (!isFlagC && !isGdtEnabled && !isKsEnabled && !isFlagF){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2Data)
                    }
                    if (mixedData == null || mixedData.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                } else {
                    // When isMainFeedAd is false, no further source is dispatched.
                    if (isMainFeedAd) {
                        dispatchItem(false, nextIndex, data)
                    }
                }
            }

            // This mirrors the end handling of onNativeLoad, so a failed source still advances the
            // chain or closes the loading dialog.
            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (i == data.size) {
                    if (ddz1Data == null || ddz1Data.isEmpty() && (ddz2Data == null || ddz2Data.isEmpty())) {
                        if (!isFlagC && !isGdtEnabled && !isKsEnabled && !isFlagF){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2Data)
                    }
                    if (mixedData == null || mixedData.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isMainFeedAd) {
                        dispatchItem(false, nextIndex, data)
                    }
                }
            }
            override fun onLpClosed() {
            }

            // Having no ad is handled like a failure: the chain moves on, or the lists are shown
            // if this was the last source.
            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (i == data.size) {
                    if (ddz1Data == null || ddz1Data.isEmpty() && (ddz2Data == null || ddz2Data.isEmpty())) {
                        if (!isFlagC && !isGdtEnabled && !isKsEnabled && !isFlagF){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2Data)
                    }
                    if (mixedData == null || mixedData.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isMainFeedAd) {
                        dispatchItem(false, nextIndex, data)
                    }
                }
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }
        })
    }


    /**
     * Reads source types from data at 1-based positions, so position 1 reads data[0]; a position
     * past data.size does nothing.
     */
    private fun dispatchItem(isFirst: Boolean, position: Int, data: ArrayList<Int>) {
        // The first call of a run clears the lists, counters and adapters, so ads from an earlier
        // run are not added onto.
        if (isFirst) {
            ddz1Data.clear()
            ddz2Data.clear()
            mixedData.clear()
            ddz1Count = 0
            ddz2Count = 0
            clickIndex = 0
            adShown = 0
            adPosition = 0
            ddz1Adapter.setList(null)
            ddz2Adapter.setList(null)
            imgAdapter.setList(null)
        }
        if (position <= data.size) {
            // Types other than 1 to 4 are skipped without dispatching, which ends the chain at
            // that position.
            when (data[position - 1]) {
                1 -> {
                    processAdQueue(position, data)
                }
                2 -> {
                    showAdsAndLists(position, data)
                }

                3 -> {
                    processSlot(position, data)
                }

                4 -> {
                    showNextAd(position, data)
                }
            }
        }
    }


}
