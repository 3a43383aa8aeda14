package com.zaltavia.module_mine.activity

import android.util.Log
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.sdk.utils.AdManagerHolder
import app.ads.sdk.utils.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/Welfare2Activity",name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {
    private var ddzIndex = 0

    val ddz1List = arrayListOf<Ddz1Data>()

    val ddz2List = arrayListOf<Ddz2Data>()

    private var itemsPerRow = 5

    var adIndexX0 = 0

    var adIndexY0 = 0

    var adCountX = 10

    var adCountY = 5

    var gdtCount = 0

    var gdtLimit = 0

    private var adapter = WelfareFastAward2Adapter(arrayListOf())

    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())

    val recyclerItems = arrayListOf<Any>()

    val itemList = arrayListOf<Any>()

    var superFastAdCount = 0

    var disableBtnPlaying = false

    private var shouKuanSwitch = true

    private var cqCorvusBupt = true

    private var goCommonCpmBupt = true

    private var isMerged = true

    var technologyCount = 0

    private var ddz2Adapter = WelfareFastAwardDdz2Adapter(arrayListOf())

    /**
     * Runs after page i of messages. When i equals messages.size every page is done and the panels
     * are settled; otherwise the next page is fetched with i + 1.
     */
    fun showAdPage(i: Int, messages: ArrayList<Int>) {
        val nextIndex = i + 1
        // The cached ad config is read on each call. An empty value skips the ad load and goes
        // straight to the page logic below.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val busData: AdConfig2Data.BusData =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = busData.getStyles()
            if (styles != null) {
                // When several styles have id "37", the last one wins. A match with null ads
                // throws on the !! assertion.
                for (j in 0 until styles.size) {
                    if (styles[j].getStyle_id() == "37") {
                        ads = styles[j].getAds()!!
                    }
                }
            }
            var list = arrayListOf<String>()
            var code = ""
            if (ads != null) {
                // When several entries have ad id "6", the last one supplies both code and remark
                // list. A null code or remark throws.
                for (ad in ads) {
                    if (ad.getAd_id() == "6") {
                        code = ad.getCode()!!
                        list = ad.getRemark()!!
                    }
                }
                // Each remark schedules its own 200 ms delayed load, and every one is posted
                // before any of them runs.
                if (list.isNotEmpty()) {
                    list.forEach {
                        // adIndexX0 grows by one row per remark and is never reset on this path.
                        // For example, 3 remarks with 5 items per row add 15.
                        adIndexX0 += itemsPerRow
                        // This compares by value, so any remark equal to the last one is also
                        // passed true, not just the final entry.
                        if (it == list[list.size - 1]) {
                            postDelayed(200L) {
                                loadBaiduAds(i, messages, it, true)
                            }
                        } else {
                            postDelayed(200L) {
                                loadBaiduAds(i, messages, it, false)
                            }
                        }
                    }
                } else {
                    // With no remarks, adIndexX0 is reset to a single row and the load runs at
                    // once, even when code is still empty.
                    adIndexX0 = itemsPerRow
                    loadBaiduAds(i, messages, code, true)
                }
            } else {
                // No style "37" was found, so no ad is loaded and flow moves on as if the ads were
                // done.
                if (i == messages.size) {
                    // Either list being non-empty shows the recycle panel, and in both cases the
                    // adapter is given ddz2List.
                    if (ddz1List.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                        ddz2Adapter.setList(ddz2List)
                    } else if (ddz2List.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                        ddz2Adapter.setList(ddz2List)
                    } else {
                        // The limit panel appears only when all four flags are false. Any flag
                        // still true shows the empty panel instead.
                        if (!shouKuanSwitch && !cqCorvusBupt && !goCommonCpmBupt && !isMerged) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                            findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                            findViewById<LinearLayout>(R.id.ll_limit).isVisible = true
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = true
                            findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                            findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                        }
                    }
                    // recycler5 stays hidden until recyclerItems has entries, so no empty grid is
                    // shown.
                    if (recyclerItems.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).isVisible = false
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).isVisible = true
                        imgAdapter2.setList(recyclerItems)
                    }
                    // The loading dialog is dismissed only after the final page, never on the
                    // intermediate ones.
                    LoadingDialog.cancel()

                } else {
                    getAwardPage(false, nextIndex, messages)
                }
            }
        } else {
            if (i == messages.size) {
                if (ddz1List.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                    ddz2Adapter.setList(ddz2List)
                } else if (ddz2List.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                    ddz2Adapter.setList(ddz2List)
                } else {
                    if (!shouKuanSwitch && !cqCorvusBupt && !goCommonCpmBupt && !isMerged) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = true
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = true
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                    }
                }
                if (recyclerItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).isVisible = false
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).isVisible = true
                    imgAdapter2.setList(recyclerItems)
                }
                LoadingDialog.cancel()

            } else {
                getAwardPage(false, nextIndex, messages)
            }
        }
    }

    companion object {
        private var countdownStatic2 = 0
    }

    /**
     * position must be a valid index in ddz2Adapter.data holding a Ddz2Data, because every outcome
     * casts that item.
     */
    private fun loadFeedAd6(position: Int) {
        LoadingDialog.show(this@WelfareFastAward2Activity)
        val list = arrayListOf<TTNativeAd>()
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val busData: AdConfig2Data.BusData =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = busData.getStyles()
            if (styles != null) {
                for (j in 0 until styles.size) {
                    if (styles[j].getStyle_id() == "37") {
                        ads = styles[j].getAds()!!
                    }
                }
            }
            var codeId = ""
            if (ads != null) {
                for (ad in ads) {
                    if (ad.getAd_id() == "1") {
                        codeId = ad.getCode()!!
                    }
                }
                val mTTAdNative = AdManagerHolder.get()?.createAdNative(this)
                // Up to 3 feed ads are requested. At most one fills the slot and the rest may go
                // to the image list.
                val adSlot = AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(640, 320)
                    .setAdCount(3).build()
                mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(errorCode: Int, message: String?) {
                        // On failure the slot is marked empty and its countdown stopped, so the
                        // item no longer waits on an ad.
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorcsj--->", errorCode.toString())
                        Log.e("onADLoadErrorcsj--->", message.toString())
                        (ddz2Adapter.data[position] as Ddz2Data).countDown = false
                        (ddz2Adapter.data[position] as Ddz2Data).isNull = true
                        ddz2Adapter.notifyItemChanged(position)
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        LoadingDialog.cancel()
                        if (ads.isNotEmpty()) {
                            // 将第一个交互类型不为 4 的广告移到首位
                            for (j in 0 until ads.size) {
                                if (ads[j].interactionType != 4) {
                                    // Swapping also moves the old first ad to index j, which
                                    // changes the order the leftovers reach the list.
                                    Collections.swap(ads, j, 0)
                                    break
                                }
                            }
                            var count = 0
                            for (j in 0 until ads.size) {
                                if (isAdEnabled()) {
                                    // Only the first ad whose type is not 4 fills the slot, and
                                    // only while isAdEnabled() is true.
                                    if (count < 1) {
                                        val tempAd = ads[j]
                                        if (tempAd.interactionType != 4) {
                                            ddz2Adapter.data[position] = Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                position,
                                                false,
                                                false,
                                                false,
                                                ads[j]
                                            )
                                            count++
                                        } else {
                                            // The <= check lets one more ad through than gdtLimit.
                                            // For example, with a limit of 0 one ad is added.
                                            // gdtCount is never reset here, so the cap spans
                                            // calls.
                                            if (gdtCount <= gdtLimit) {
                                                list.add(ads[j]);
                                                gdtCount += 1;
                                            }
                                        }
                                    } else {
                                        if (gdtCount <= gdtLimit) {
                                            list.add(ads[j]);
                                            gdtCount += 1;
                                        }
                                    }
                                } else {
                                    if (gdtCount <= gdtLimit) {
                                        list.add(ads[j]);
                                        gdtCount += 1;
                                    }
                                }
                            }
                            // If no ad filled the slot, whether because all were type 4 or ads
                            // were disabled, it is marked empty like an error.
                            if (count == 0) {
                                (ddz2Adapter.data[position] as Ddz2Data).countDown = false
                                (ddz2Adapter.data[position] as Ddz2Data).isNull = true
                            }
                            ddz2Adapter.notifyItemChanged(position)
                            // The leftover ads are appended to the image adapter, not to
                            // recyclerItems.
                            imgAdapter2.addData(list)
                        } else {
                            (ddz2Adapter.data[position] as Ddz2Data).countDown = false
                            (ddz2Adapter.data[position] as Ddz2Data).isNull = true
                            ddz2Adapter.notifyItemChanged(position)
                        }
                    }
                })
            }
        }
    }
}
