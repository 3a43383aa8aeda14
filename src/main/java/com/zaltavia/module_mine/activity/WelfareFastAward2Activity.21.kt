package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import app.common.ad.util.AdLogUtils
import app.common.ad.util.JsonUtils

import java.util.Collections

/**
 * ARouter resolves this activity by this path string, so callers must navigate with exactly this
 * path.
 */
@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    companion object {
        /**
         * Held on the companion object, so these values are shared by every instance of this
         * activity and outlive any one of them.
         */
        private var floatingWindow: FloatingWindow? = null
        private var floatingView: View? = null
        private var floatingState = 0
    }

    private var adRetryCount = 0

    private var awardQuotaA = 0
    private var awardQuotaC = 0

    private val ddz1List = java.util.ArrayList<Ddz1Data>()
    private val ddz2List = java.util.ArrayList<Ddz2Data>()
    private var ddz1Count = 0
    private var imgAdapter2: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private var imgProgress2 = 0
    private var bannerBatchOffset = 0

    private var adIndex = 0
    private val recyclerItems = ArrayList<Any>()

    private var ddz1Adapter: WelfareFastAwardDdz1Adapter = WelfareFastAwardDdz1Adapter(ArrayList())
    private var ddz2Adapter: WelfareFastAwardDdz2Adapter = WelfareFastAwardDdz2Adapter(ArrayList())


    /**
     * Loads up to three feed ads for one entry of types and splits them between adTypeList and
     * itemList. The last entry also sets the two lists' visibility and closes the loading dialog.
     */
    private fun loadFeedAds(index: Int, types: ArrayList<Int>, code: String, retryOnFail: Boolean) {
        var index = index
        // realIndex keeps the position this request was made for, while index now names the next
        // entry in types. realIndex == types.size marks the last configured type: with three
        // types, index 3 finalizes and index 2 chains on to 3.
        val realIndex = index
        index++
        val adManager = AdLogUtils.AdManagerHolder.get()
        val mTTAdNative = adManager?.createAdNative(this)
        if (mTTAdNative != null) {
            mTTAdNative.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(code) // 广告位id
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onError(i: Int, s: String?) {
                        Log.e("onADLoadErrorcsj--->", "" + i)
                        Log.e("onADLoadErrorcsj--->", s!!)
                        // A failure on the last type still shows the collected lists and closes
                        // the loading dialog. Failures on earlier types move on to the next type,
                        // so one failed source does not end the chain.
                        if (realIndex == types.size) {
                            if (adTypeList == null || adTypeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.VISIBLE)
                                updateListAdapter(
                                    this@WelfareFastAward2Activity, adapter,
                                    adTypeList
                                )
                            }

                            if (itemList == null || itemList.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.VISIBLE)
                                imgAdapter.setList(itemList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // Chaining happens only when retryOnFail is set. Without it, this
                            // request ends the sequence without touching the UI.
                            if (retryOnFail) reloadAt(
                                this@WelfareFastAward2Activity,
                                false,
                                index,
                                types
                            )
                        }
                    }

                    override fun onFeedAdLoad(ttFeedAds: List<TTFeedAd>) {
                        if (ttFeedAds.isEmpty()) return
                        // Moves the first ad with interaction type 4 to the front so it is the one
                        // considered for the single adTypeList slot below. Apart from the swapped
                        // pair, the order is kept.
                        for (i in ttFeedAds.indices) {
                            if (ttFeedAds[i].getInteractionType() === 4) {
                                Collections.swap(ttFeedAds, i, 0)
                                break
                            }
                        }
                        var count : Int = 0
                        // isLoad limits adTypeList to one ad per batch. Once it is set, every
                        // later ad in the batch goes to itemList.
                        var isLoad = false
                        for (ad in ttFeedAds) {
                            if (ddzIndex == 0) {
                                if (!getFirstLoad(this@WelfareFastAward2Activity)) {
                                    // Each batch adds at most minRetryCount ads, and every added
                                    // ad also advances countDownOne by one.
                                    if (count < minRetryCount) {
                                        itemList.add(ad)
                                        count += 1
                                        setCountDownOne(countDownOne+1)
                                    }
                                } else if (isLoad) {
                                    if (count < minRetryCount) {
                                        itemList.add(ad)
                                        count += 1
                                        setCountDownOne(countDownOne+1)
                                    }
                                } else {
                                    if (ad.getInteractionType() === 4) {
                                        if (count < minRetryCount) {
                                            adTypeList.add(WelfareAdTypeData(0,
                                                false,
                                                false,
                                                false,
                                                ad
                                            ))
                                            count += 1
                                            setCountDownOne(countDownOne+1)
                                            isLoad = true
                                        }
                                    } else {
                                        if (count < minRetryCount) {
                                            itemList.add(ad)
                                            count += 1
                                            setCountDownOne(countDownOne+1)
                                        }
                                    }
                                }
                            } else {
                                // Ads whose title matches an installed app's name never take the
                                // adTypeList slot and go to itemList.
                                if (!AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity)
                                        .contains(ad.getTitle())
                                ) {
                                    if (!getFirstLoad(this@WelfareFastAward2Activity)) {
                                        if (count < minRetryCount) {
                                            itemList.add(ad)
                                            count += 1
                                            setCountDownOne(countDownOne+1)
                                        }
                                    } else if (isLoad) {
                                        if (count < minRetryCount) {
                                            itemList.add(ad)
                                            count += 1
                                            setCountDownOne(countDownOne+1)
                                        }
                                    } else {
                                        if (ad.getInteractionType() === 4) {
                                            adTypeList.add(
                                                WelfareAdTypeData(
                                                    0,
                                                    false,
                                                    false,
                                                    false,
                                                    ad
                                                )
                                            )
                                            count += 1
                                            setCountDownOne(countDownOne+1)
                                            isLoad = true
                                        } else {
                                            if (count < minRetryCount) {
                                                itemList.add(ad)
                                                count += 1
                                                setCountDownOne(countDownOne+1)
                                            }
                                        }
                                    }
                                } else {
                                    if (count < minRetryCount) {
                                        itemList.add(ad)
                                        count += 1
                                        setCountDownOne(countDownOne+1)
                                    }
                                }
                            }
                        }
                        // Same finalization as the error path. An empty adTypeList shows ll_empty
                        // instead of recycler1, and an empty itemList hides recycler2.
                        if (realIndex == types.size) {
                            if (adTypeList == null || adTypeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.VISIBLE)
                                updateListAdapter(
                                    this@WelfareFastAward2Activity, adapter,
                                    adTypeList
                                )
                            }

                            if (itemList == null || itemList.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.VISIBLE)
                                imgAdapter.setList(itemList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (retryOnFail) reloadAt(
                                this@WelfareFastAward2Activity,
                                false,
                                index,
                                types
                            )
                        }
                    }
                }
            )
        }
    }


    private fun dispatchPosition(isFirst: Boolean, position: Int, data: ArrayList<Int>) {
        // isFirst starts a fresh pass: lists, counters and all three adapters are cleared before
        // the first type is loaded.
        if(isFirst){
            ddz1List.clear()
            ddz2List.clear()
            recyclerItems.clear()
            awardQuotaA = 0
            awardQuotaC = 0
            ddz1Count = 0
            bannerBatchOffset = 0
            adIndex = 0
            ddz1Adapter.setList(null)
            ddz2Adapter.setList(null)
            imgAdapter2.setList(null)
        }
        // position is 1-based, so position == data.size selects the last entry. Type values other
        // than 1 to 4 load nothing. For data [3, 1], position 1 calls loadAdsAndRender and
        // position 2 calls loadExpressDialogAd.
        if (position <= data.size) {
            when(data[position - 1]){
                1 -> {
                    loadExpressDialogAd(position,data)
                }
                2 -> showAdExpress(position,data)
                3 -> {
                    loadAdsAndRender(position,data)
                }
                4 -> {
                    showAdPage(position,data)
                }
            }
        }
    }

    /**
     * Requests Baidu feed ads for the ddz2Adapter slot at index. One ad may replace that slot, and
     * the rest feed imgAdapter2.
     */
    private fun loadBaiduAds(index: Int) {
        LoadingDialog.show(this)
        val list = java.util.ArrayList<NativeResponse>()
        var ad_id = ""
        val types = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (types.isNullOrEmpty()) return
        val config = JsonUtils.fromJson(types, AdConfig2Data.BusData::class.java)
        val styles: java.util.ArrayList<AdConfig2Data.Style>? = config.getStyles()
        var adList: java.util.ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            // If several styles carry id "37", the last one wins. The same holds for ad id "6"
            // below.
            for (i in styles.indices) {
                if (styles[i].getStyle_id() == "37") {
                    adList = styles[i].getAds()!!
                }
            }
        }
        // Without that style there is no code to request, so no Baidu request is made.
        if(adList == null) return
        for (i in adList.indices) {
            if (adList[i].getAd_id() == "6") {
                ad_id = adList[i].getCode()!!
            }
        }


        // ad_id stays empty when no entry with ad id "6" exists.
        val mBaiduNativeManager: BaiduNativeManager = BaiduNativeManager(this, ad_id)

        mBaiduNativeManager.loadFeedAd(
            RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build(),
            object : BaiduNativeManager.FeedAdListener {
                // A failed request marks the slot at index as empty and stops its countdown, and
                // the slot is redrawn.
                override fun onNativeFail(errCode: Int, msg: String?) {
                    Log.e("onADLoadErrorbaidu--->", "" + errCode)
                    Log.e("onADLoadErrorbaidu--->", "" + msg)
                    (ddz2Adapter.data[index] as Ddz2Data).setCountDown(false)
                    (ddz2Adapter.data[index] as Ddz2Data).setNull(true)
                    ddz2Adapter.notifyItemChanged(index)
                }

                override fun onNativeLoad(ads: List<NativeResponse>?) {
                    LoadingDialog.cancel()
                    // An empty result marks the slot empty the same way and adds nothing to the
                    // banner list.
                    if (ads!!.isEmpty()) {
                        (ddz2Adapter.data[index] as Ddz2Data).setCountDown(false)
                        (ddz2Adapter.data[index] as Ddz2Data).setNull(true)
                        ddz2Adapter.notifyItemChanged(index)
                        return
                    }
                    // Moves the first ad whose action type is not 2 to the front so it is tried
                    // first for the slot at index.
                    for (i in ads.indices) {
                        if (ads[i].getAdActionType() != 2) {
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }
                    var isLoad = false
                    for (ad in ads) {
                        Log.e("XXXXXXXX",ad.getAdActionType().toString())
                        // Only when getDdz4Ready holds can an ad replace the slot. Otherwise every
                        // ad is offered to the banner list.
                        if (getDdz4Ready(this@WelfareFastAward2Activity)) {
                            if (!isLoad) {
                                if (ad.getAdActionType() == 2){
                                    // The banner list grows only while bannerCount is at most
                                    // adProgress. Each added ad calls setProgressB with
                                    // bannerCount + 1.
                                    if (bannerCount <= adProgress){
                                        list.add(ad)
                                        setProgressB(bannerCount+1)
                                    }
                                }
                                else {
                                    // The replacement Ddz2Data carries the usage-stats and
                                    // floating-window permission state as read at load time.
                                    ddz2Adapter.data[index] = Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                        AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                        index,
                                        false,
                                        false,
                                        false,
                                        ad
                                    )
                                    isLoad = true
                                }

                            }else{
                                if (bannerCount <= adProgress){
                                    list.add(ad)
                                    setProgressB(bannerCount+1)
                                }
                            }
                        } else {
                            if (bannerCount <= adProgress){
                                list.add(ad)
                                setProgressB(bannerCount+1)
                            }
                        }
                    }
                    // If no ad filled the slot, it is marked empty as on failure. The slot is
                    // refreshed either way.
                    if (!isLoad) {
                        (ddz2Adapter.data[index] as Ddz2Data).setCountDown(false)
                        (ddz2Adapter.data[index] as Ddz2Data).setNull(true)
                    }
                    ddz2Adapter.notifyItemChanged(index)
                    // Banner ads from this batch are appended to imgAdapter2 and do not replace
                    // earlier entries.
                    imgAdapter2.addData(list)

                }


                override fun onLpClosed() {
                }

                override fun onNoAd(errCode: Int, msg: String?) {
                    Log.e("onADLoadErrorbaidu--->", "" + errCode)
                    Log.e("onADLoadErrorbaidu--->", "" + msg)
                    (ddz2Adapter.data[index] as Ddz2Data).setCountDown(false)
                    (ddz2Adapter.data[index] as Ddz2Data).setNull(true)
                    ddz2Adapter.notifyItemChanged(index)
                }

                override fun onVideoDownloadFailed() {

                }

                override fun onVideoDownloadSuccess() {
                }

            }
        )

    }

}
