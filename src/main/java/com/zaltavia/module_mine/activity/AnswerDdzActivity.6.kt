package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.common.json.util.JsonUtils
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(name = "点点hb页面", path = "/moduleMine/AnswerDdzActivity")
class AnswerDdzActivity : BaseActivity() {

    private var adapter = WelfareFastAwardDdz2AnswerBubbleAdapter(arrayListOf())

    private val ddz1Items: ArrayList<Ddz1Data> = arrayListOf()

    private val ddz2Items: ArrayList<Ddz2Data> = arrayListOf()

    /**
     * All four flags start true and must each be cleared before the limit panel can appear.
     */
    private var limitA = true
    private var limitB = true
    private var limitC = true
    private var limitD = true

    private var leftCount = 0

    private var maxAnswers = 10

    private fun loadNativeAdAt(position: Int) {
        LoadingDialog.show(this)
        val ToutiaoAds = ArrayList<NativeUnifiedADData>()
        var mADManager: NativeUnifiedAD? = null
        var placeIds2 = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored config, no ad request is made.
        if (!config.isNullOrEmpty()) {
            var iTensportAds: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "43") {
                        // The loop does not break, so the last style with id "43" wins. A null ads
                        // list throws.
                        iTensportAds = styles[i].ads!!
                    }
                }
            }

            if (iTensportAds != null) {
                for (each_ads in iTensportAds) {
                    if (each_ads.ad_id == "2") {
                        // The last ad with ad_id "2" supplies the placement code.
                        placeIds2 = each_ads.code!!
                    }
                }
            }

            val adListener = object : NativeADUnifiedListener {
                override fun onADLoaded(list: List<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    // Move the first non-app ad to the front of the list
                    for (i in list.indices) {
                        if (!list[i].isAppAd()) {
                            // Only the first non-app ad is swapped to the front. If every ad is an
                            // app ad, the order is left as loaded.
                            Collections.swap(list, i, 0)
                            break
                        }
                    }

                    var count = 0
                    list.forEach {

                        Log.e("XXXXXXXXXXgdt", it.isAppAd().toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        if (isGuangDianTongEnabled()) {
                            // At most one non-app ad fills the slot at position. Every other ad is
                            // collected into ToutiaoAds only while rightTimer <= leftTimer, and
                            // each one collected increments rightTimer.
                            if (count < 1) {
                                if (!it.isAppAd()) {


                                    // Replaces the item at position with one carrying the ad. The
                                    // usage-stats and floating permissions are read at the moment
                                    // the ad arrives.
                                    getAdapter2().data.set(
                                        position,
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                            AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity),
                                            position, false, false, true, it
                                        )
                                    )
                                    count++

                                } else {

                                    if (rightTimer <= leftTimer) {

                                        ToutiaoAds.add(it)
                                        rightTimer++

                                    }

                                }

                            } else {
                                if (rightTimer <= leftTimer) {
                                    ToutiaoAds.add(it)
                                    rightTimer++
                                }
                            }
                        } else {
                            if (rightTimer <= leftTimer) {
                                ToutiaoAds.add(it)
                                rightTimer++
                            }
                        }
                    }

                    // No ad filled the slot, either because all were app ads or because
                    // isGuangDianTongEnabled() was false. The item is marked empty with its
                    // countdown stopped.
                    if (count == 0) {
                        (getAdapter2().data[position] as Ddz2Data).isCountDown = false
                        (getAdapter2().data[position] as Ddz2Data).isNull = true
                    }
                    getAdapter2().notifyItemChanged(position)


                }

                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    (getAdapter2().data[position] as Ddz2Data).isCountDown = false
                    (getAdapter2().data[position] as Ddz2Data).isNull = true
                    // A failed load leaves the slot marked empty with its countdown stopped, the
                    // same as a load that yields no usable ad.
                    getAdapter2().notifyItemChanged(position)
                }

            }

            mADManager = NativeUnifiedAD(this, placeIds2, adListener)
            // Requests up to 10 ads in one load.
            mADManager.loadData(10)
        }
    }

    private fun loadExpressAds(position: Int, indexes: ArrayList<Int>) {
        var placeIds2 = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            var iTensportAds: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "37") {
                        // The last style with id "37" wins. A null ads list throws.
                        iTensportAds = styles[i].ads!!
                    }
                }
            }

            var remarks = ArrayList<String>()
            if (iTensportAds != null) {
                for (each_ads in iTensportAds) {
                    if (each_ads.ad_id == "2") {
                        // The last ad with ad_id "2" supplies both remarks and code. A null remark
                        // or code throws.
                        remarks = each_ads.remark!!
                        placeIds2 = each_ads.code!!
                    }
                }

                if (remarks.isNotEmpty()) {
                    // One delayed call per remark; only the last one passes true
                    for (remark in remarks) {
                        // Adds maxAnswers for each remark on top of the current value: with 3
                        // remarks and maxAnswers 10, leftCount grows by 30.
                        leftCount += maxAnswers
                        // Compared by value, not position, so any remark equal to the last one
                        // also passes true.
                        if (remark == remarks[remarks.size - 1]) {
                            // Every call is posted with the same 200 ms delay, so the calls are
                            // not spaced apart from each other.
                            LifecycleOwner.postDelayed(this, 200L) {
                                playBubbleSequence(position, indexes, remark, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200L) {
                                playBubbleSequence(position, indexes, remark, false)
                            }
                        }
                    }
                } else {
                    // Without remarks the count is set to maxAnswers, not added to.
                    leftCount = maxAnswers
                    loadGdtNativeAds(position, indexes, placeIds2, true)
                }

            } else if (position == indexes.size) {
                // Reached once position equals indexes.size. Exactly one of the three panels is
                // made visible.
                if (ddz1Items.isNullOrEmpty() && ddz2Items.isNullOrEmpty()) {
                    // The limit panel shows only when all four limit flags are false. Since they
                    // start true, any flag left set shows the empty panel instead.
                    if (!limitA && !limitB && !limitC && !limitD) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    adapter.setList(ddz2Items)
                }
                LoadingDialog.cancel()
            } else {
                // Before the end of indexes, this position falls through to banner ads.
                showBannerAds(position, indexes)
            }

        } else if (position == indexes.size) {
            if (ddz1Items.isNullOrEmpty() && ddz2Items.isNullOrEmpty()) {
                if (!limitA && !limitB && !limitC && !limitD) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                adapter.setList(ddz2Items)
            }
            LoadingDialog.cancel()
        } else {
            showBannerAds(position, indexes)
        }

    }

}
