package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.common.utils.AdLogUtils
import com.common.utils.JsonUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_welfare_fast_award2.*
import java.util.Collections

/**
 * @Description: 新版fl天天赚福利页面
 */
@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {


    var awardIndex = 0
    var ddzCount = 0
    /**
     * This field is filled by loadCsjFeedAds and shown through imgAdapter2. It is not cleared
     * between chained loads.
     */
    val mixedList = ArrayList<Any>()

    private var imgAdapter: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    var adPosition = 0
    private var adLimit = 0
    private var adEnabled2 = true


    /**
     * 加载快手原生广告
     */
    private fun loadKsNativeAds(position: Int) {
        // The dialog is cancelled in both the error and the load callbacks.
        LoadingDialog.show(this)
        // This local list hides the field of the same name. Only it collects the Kuaishou ads
        // passed to imgAdapter.
        val mixedList = ArrayList<Any>()
        var ddzCode = ""
        val configData = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (!configData.isNullOrEmpty()) {
            val adsList = JsonUtils.fromJson(configData, AdConfig2Data.BusData::class.java)
            val styles = adsList.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                // There is no break, so the last style with id 40 wins. The same holds for ad id 5
                // below.
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    if (ads[i].ad_id == "5") {
                        ddzCode = ads[i].code!!
                    }
                }
            }
            // Up to five ads are requested. ddzCode must parse as a Long.
            val scene =
                KsScene.Builder(ddzCode.toLong()).adNum(5)
                    .build()

            val manager = KsAdSDK.getLoadManager()

            if (manager != null) {
                manager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    override fun onError(code: Int, msg: String?) {
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorks--->", code.toString())
                        Log.e("onADLoadErrorks--->", msg!!)
                        adapter.data[position].setCountDown(false)
                        adapter.data[position].setNull(true)
                        adapter.notifyItemChanged(position)
                    }

                    override fun onNativeAdLoad(ksNativeAds: List<KsNativeAd>?) {
                        LoadingDialog.cancel()
                        // An empty result marks the slot null and leaves imgAdapter untouched.
                        if (ksNativeAds!!.isEmpty()) {
                            adapter.data[position].setCountDown(false)
                            adapter.data[position].setNull(true)
                            adapter.notifyItemChanged(position)
                            return
                        }

                        val adSize = ksNativeAds.size
                        for (i in 0 until adSize) {
                            // The first ad with interactionType 1 is swapped to the front, so it
                            // is the first one considered for the position slot.
                            if (ksNativeAds[i].interactionType == 1) {
                                Collections.swap(ksNativeAds, i, 0)
                                break
                            }
                        }
                        // At most one ad may replace the item at position; eRate counts it, and
                        // every later ad goes to mixedList instead. Each ad added there raises
                        // awardSlotE, so adding stops once awardSlotE passes awardSlotF. For
                        // example, with awardSlotE 2 and awardSlotF 3, two more ads are added and
                        // then none.
                        var eRate = 0 //E广告播出的个数
                        for (ks in ksNativeAds) {
                            Log.e("XXXXXXXX", ks.interactionType.toString())
                            if (isAutoPlay) {
                                if (eRate<1) {
                                    if (ks.interactionType != 1) {
                                        if (awardSlotE <= awardSlotF) {
                                            mixedList.add(ks)
                                            awardSlotE += 1
                                        }
                                    } else if (ddzIndex == 0) {
                                        adapter.data[position] = WelfareAdTypeData(position,false,false,false,ks)
                                        eRate += 1
                                    } else {
                                        // When ddzIndex is not zero, an interactionType 1 ad whose
                                        // appName is in the AppInfoUtils.getAllAppName list goes
                                        // to mixedList rather than taking the slot.
                                        if (AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(ks.appName)) {
                                            if (awardSlotE <= awardSlotF) {
                                                mixedList.add(ks)
                                                awardSlotE += 1
                                            }
                                        } else {
                                            adapter.data[position] = WelfareAdTypeData(position,false,false,false,ks)
                                            eRate += 1
                                        }
                                    }
                                } else {
                                    if (awardSlotE <= awardSlotF) {
                                        mixedList.add(ks)
                                        awardSlotE += 1
                                    }
                                }
                            } else {
                                if (awardSlotE <= awardSlotF) {
                                    mixedList.add(ks)
                                    awardSlotE += 1
                                }
                            }
                        }

                        // If no ad took the slot, the item stops its countdown and is marked null.
                        // notifyItemChanged then runs once for either case.
                        if(eRate==0){
                            adapter.data[position].setCountDown(false)
                            adapter.data[position].setNull(true)
                        }
                        adapter.notifyItemChanged(position)
                        imgAdapter.addData(mixedList)
                    }
                })
            }
        }


    }


    /**
     * 加载穿山甲信息流广告
     */
    private fun loadCsjFeedAds(position: Int, ids: ArrayList<Int>,adCode:String,isNeedCountDown:Boolean) {
        // newPosition is handed to dispatchAdData so the next id in ids is loaded after this one
        // finishes.
        val newPosition=position+1
        val ttAdManager = AdLogUtils.AdManagerHolder.get()
        if(ttAdManager!=null){
            val ttAdNative = ttAdManager.createAdNative(this)
            if(ttAdNative!=null){
                // Up to three ads are requested with a 640x320 image size.
                val adSlot = AdSlot.Builder()
                    .setCodeId(adCode)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
                ttAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", msg!!)
                        // position equal to ids.size marks the last load in the chain. Only then
                        // are the panels chosen and the dialog cancelled. The branch repeats in
                        // onFeedAdLoad, so a failed last load still sets the panels.
                        if (position == ids.size) {
                            if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                                // With no ddz entries, ll_empty_ddz shows if any source flag is
                                // on. Otherwise ll_limit shows.
                                if (isAdEnabled || isGdtEnabled || isTimerEnabled || ddz4Ready) {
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
                                ddz2Adapter.setList(ddz2List)
                            }
                            if (mixedList.isNullOrEmpty()) {
                                recycler5.visibility = View.GONE
                            } else {
                                recycler5.visibility = View.VISIBLE
                                imgAdapter2.setList(mixedList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // Without isNeedCountDown, the chain stops here and no further ids are
                            // loaded.
                            if(isNeedCountDown){
                                dispatchAdData(false, newPosition, ids)
                            }
                        }
                    }

                    override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                        // An empty batch skips both the panel update and the next dispatch.
                        if (!list.isNullOrEmpty()) {
                            val adSize = list.size
                            for (i in 0 until adSize) {
                                // The first ad whose interactionType is not 4 is swapped to the
                                // front. If any exists, it is the one that takes the single
                                // ddz2List entry.
                                if (list[i].interactionType != 4) {
                                    Collections.swap(list, i, 0)
                                    break
                                }
                            }
                            var xRate=0
                            var jRate=0
                            list.iterator().apply {
                                this.forEach {
                                    if (isAdEnabled) {
                                        // When isAdEnabled is set, only the first gridSpanCount
                                        // ads of a batch are kept, and the rest are dropped. For
                                        // example, with gridSpanCount 2 and three ads: the first
                                        // non-4 ad goes to ddz2List, the second to mixedList, and
                                        // the third to neither.
                                        if(xRate < gridSpanCount){
                                            // jRate lets only one ad per batch enter ddz2List.
                                            // Later ads go to mixedList.
                                            if(jRate == 0){
                                                if (it.interactionType != 4) {
                                                    ddz2List.add(
                                                        Ddz2Data(
                                                            isOpenSeek = AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                            isStart = AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                            menuIndex = 0,
                                                            outDate = false,
                                                            all = false,
                                                            isAdd = false,
                                                            data = it
                                                        )
                                                    )
                                                    jRate += 1
                                                    xRate += 1
                                                    // Each kept ad sets gdtCount to the same value,
                                                    // feedCount + 1, rather than incrementing it.
                                                    gdtCount = feedCount + 1
                                                } else {
                                                    mixedList.add(it)
                                                    gdtCount = feedCount + 1
                                                    xRate += 1
                                                }
                                            }else{
                                                mixedList.add(it)
                                                gdtCount = feedCount + 1
                                                xRate += 1
                                            }
                                        }
                                    } else {
                                        // With isAdEnabled off, every ad goes to mixedList with no
                                        // gridSpanCount limit.
                                        mixedList.add(it)
                                        gdtCount = feedCount + 1
                                    }
                                }
                            }

                            if (position == ids.size) {
                                if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                                    if (isAdEnabled || isGdtEnabled || isTimerEnabled || ddz4Ready) {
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
                                    ddz2Adapter.setList(ddz2List)
                                }
                                if (mixedList.isNullOrEmpty()) {
                                    recycler5.visibility = View.GONE
                                } else {
                                    recycler5.visibility = View.VISIBLE
                                    imgAdapter2.setList(mixedList)
                                }
                                LoadingDialog.cancel()
                            } else {
                                if(isNeedCountDown){
                                    dispatchAdData(false, newPosition, ids)
                                }
                            }


                        }

                    }

                })
            }
        }
    }
}
