package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.fromJson
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

/**
 * 新版fl天天赚主页面
 */
@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var headerView: View? = null
    private var footerView: View? = null
    private var progressMax = 0


    /**
     * Reads the cached ad config. When it is missing or empty, nothing is loaded. If no style has
     * id "41", adsList stays null and no ad is requested.
     */
    private fun loadInteractionAds() {
        SPUtils.getInstance().get("short_video_interaction", "").apply {
            if (!isNullOrEmpty()) {
                var adsList: ArrayList<AdConfig2Data.Ads>? = null
                val interactionData = this.fromJson(AdConfig2Data.BusData::class.java)
                // If several styles have id "41", the last one wins. A matching style with null
                // ads throws here.
                interactionData.styles?.forEach { style ->
                    if (style.style_id == "41") {
                        adsList = style.ads!!
                    }
                }
                var remarks = ArrayList<String>()
                var code = ""
                // Likewise, the last ad with id "6" supplies both remark and code. A null remark
                // or code on it throws.
                adsList?.let { list ->
                    list.forEach { Ads ->
                        if (Ads.ad_id == "6") {
                            remarks = Ads.remark!!
                            code = Ads.code!!
                        }
                    }
                    // Remarks take precedence; the interstitial code is only used when there are none
                    if (remarks.isNotEmpty()) {
                        // Every remark is posted with the same 200 ms delay, so the loads start
                        // together rather than one after another.
                        remarks.forEach {
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200) {
                                loadRemarkAd(this@WelfareAnswerFastAwardActivity, it)
                            }
                        }
                    } else loadBaiduInterstitial(this@WelfareAnswerFastAwardActivity, code)
                }
            }
        }


    }

    /**
     * Loads one feed-ad slot of a chain over data; the chain ends when position equals data.size.
     * For example, with data.size 3, position 2 passes 3 to dispatchItem, and position 3 renders
     * both lists and closes the loading dialog.
     */
    private fun loadBaiduFeedAd(position: Int, data: ArrayList<Int>, code: String, isSelf: Boolean) {
        var itemPosition = position
        itemPosition += 1


        val adInstance: BaiduNativeManager = BaiduNativeManager(this@WelfareAnswerFastAwardActivity, code)
        val requestParameters = RequestParameters.Builder().downloadAppConfirmPolicy(1).build()
        val listener: BaiduNativeManager.FeedAdListener = object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                list!!.apply {
                    if (isNotEmpty()) {
                        var count = 0
                        forEach {
                            Log.e("XXXXXXXX", it.adActionType.toString())
                            // count restarts in each callback, so one load adds at most
                            // answerLimit responses to objectList. tanCount keeps the running
                            // total across loads.
                            if (count < answerLimit) {
                                objectList.add(it)
                                count++
                                tanCount++
                            }
                        }

                        // Last position reached: show what was loaded
                        if (position == data.size) {
                            if (adTypeList.isNullOrEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                attachAds(ddz2Adapter, adTypeList)
                            }

                            if (objectList.isNullOrEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                imgAdapter.setList(objectList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // Only chained loads (isSelf) advance to the next slot; a standalone
                            // load stops here.
                            if (isSelf) dispatchItem(false, itemPosition, data)
                        }
                    }
                }
            }

            // Failure and no-fill run the same ending as a successful load. A failed last slot
            // still renders the lists and dismisses the dialog, and a failed middle slot does not
            // stop the chain.
            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (position == data.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        attachAds(ddz2Adapter, adTypeList)
                    }

                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isSelf) dispatchItem(false, itemPosition, data)
                }
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (position == data.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        attachAds(ddz2Adapter, adTypeList)
                    }

                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isSelf) dispatchItem(false, itemPosition, data)
                }

            }


            // Video download and landing-page close events need no handling here.
            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onLpClosed() {
            }

        }
        adInstance.loadFeedAd(requestParameters, listener)


    }


}
