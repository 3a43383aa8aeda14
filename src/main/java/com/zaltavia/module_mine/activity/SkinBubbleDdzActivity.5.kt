package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.util.AdManagerHolder
import com.app.common.util.JsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

/**
 * 点点hb页面
 */
@Route(name = "点点hb页面", path = "/moduleMine/SkinBubbleDdzActivity")
class SkinBubbleDdzActivity : BaseActivity() {

    private var ddz1Limit = 0

    /**
     * The adapter starts with an empty list. Rows must be added before any load that writes to
     * data[position].
     */
    private var ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(ArrayList())
    private val ddz1List = ArrayList<Ddz1Data>()
    private val ddz2List = ArrayList<Ddz2Data>()

    /**
     * One page is 3 entries. ddz1Limit grows or resets in steps of this size.
     */
    private var ddzPageSize = 3

    /**
     * These three flags and baiduEnabled decide whether an empty result shows the empty view or
     * the limit view.
     */
    private var canShowDdz1 = true
    private var canShowDdz2 = true

    private var canShowDdz3 = true

    private var baiduEnabled = true

    private fun loadFeedAd4(position: Int) {

        LoadingDialog.show(this)
        val adList: ArrayList<TTNativeAd> = ArrayList()
        val data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var codeId = ""
        // With no stored config, or no style "37", no feed request is made.
        if (!data.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val busData = JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            if (busData.styles != null) {
                for (i in busData.styles.indices) {
                    // The loop does not break, so the last style with id "37" wins. The same holds
                    // for the last ad with ad_id "1" below. If no ad matches, codeId stays "".
                    if (busData.styles[i].style_id == "37") {
                        ads = busData.styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (x in ads.indices) {
                    if (ads[x].ad_id == "1") {
                        codeId = ads[x].code!!
                    }
                }
                val ttAdManager = AdManagerHolder.getAdManager()
                if (ttAdManager != null) {
                    val ttAdNative: TTAdNative? = ttAdManager.createAdNative(this)
                    if (ttAdNative != null) {
                        ttAdNative.loadFeedAd(
                            AdSlot.Builder()
                                .setCodeId(codeId).setImageAcceptedSize(640, 320).setAdCount(3)
                                .build(),
                            object : TTAdNative.FeedAdListener {
                                override fun onError(errCode: Int, errMsg: String?) {
                                    LoadingDialog.cancel()
                                    Log.e("onADLoadErrorcsj--->", "" + errCode)
                                    Log.e("onADLoadErrorcsj--->", errMsg!!)
                                    // position must still index ddz2Adapter.data when this
                                    // callback arrives, or the lookup throws.
                                    ddz2Adapter.data[position].isCountDown = false
                                    ddz2Adapter.data[position].isNull = true
                                    ddz2Adapter.notifyItemChanged(position)
                                }

                                override fun onFeedAdLoad(feedAds: MutableList<TTFeedAd>) {
                                    LoadingDialog.cancel()
                                    if (feedAds.isNotEmpty()) {
                                        // 把第一条交互类型不为4的广告换到最前面
                                        for (i in 0 until feedAds.size) {
                                            if (feedAds[i].interactionType != 4) {
                                                Collections.swap(feedAds, i, 0)
                                                break
                                            }
                                        }
                                        // isSuccess caps the slot replacement at one ad. Only a
                                        // non-type-4 ad, seen while isFlagC is true, can fill the
                                        // slot. Every other ad goes to the ddz1Count gate instead.
                                        var isSuccess = 0
                                        for (ad in feedAds) {
                                            if (isFlagC(this@SkinBubbleDdzActivity)) {
                                                if (isSuccess < 1) {
                                                    if (ad.interactionType != 4) {
                                                        // The permission flags are read when the ad arrives,
                                                        // not when the row is drawn.
                                                        ddz2Adapter.data[position] = Ddz2Data(
                                                            AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                                            AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                                            position,
                                                            false,
                                                            false,
                                                            false,
                                                            ad

                                                        )
                                                        isSuccess++
                                                    } else {
                                                        // The ddz1Count <= ddz2Count check lets an ad
                                                        // through only while ddz1Count has not passed
                                                        // ddz2Count, and each accepted ad raises ddz1Count.
                                                        // For example, with both at 2, one ad is added,
                                                        // ddz1Count becomes 3, and later ads are skipped.
                                                        if (ddz1Count <= ddz2Count) {
                                                            adList.add(ad)
                                                            ddz1Count++
                                                        }
                                                    }

                                                } else {
                                                    if (ddz1Count <= ddz2Count) {
                                                        adList.add(ad)
                                                        ddz1Count++
                                                    }
                                                }
                                            } else {
                                                if (ddz1Count <= ddz2Count) {
                                                    adList.add(ad)
                                                    ddz1Count++
                                                }
                                            }

                                        }

                                        // If no ad filled the slot, the row at position stops its
                                        // countdown and is marked empty. notifyItemChanged then
                                        // runs in either case, so the row redraws.
                                        if (isSuccess == 0) {
                                            ddz2Adapter.data[position].isCountDown = false
                                            ddz2Adapter.data[position].isNull = true
                                        }
                                        ddz2Adapter.notifyItemChanged(position)
                                    } else {
                                        ddz2Adapter.data[position].isCountDown = false
                                        ddz2Adapter.data[position].isNull = true
                                        ddz2Adapter.notifyItemChanged(position)
                                    }
                                }

                            })
                    }
                }

            }
        }
    }


    private fun loadBannerAd() {

        var codeId="";
        val data  = SPUtils.getInstance().get("ad_banner_mine_new", "")
        // A missing config, or a missing style "46", falls back to loadExpressAd. A null ad
        // manager or ad native ends the load quietly instead.
        if (!data.isNullOrEmpty()) {
            val busData =  JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var ads :ArrayList<AdConfig2Data.Ads>? = null
            if (busData.styles!=null){
                for (i in busData.styles.indices){
                    if(busData.styles.get(i).style_id == "46"){
                        ads=busData.styles.get(i).ads!!
                    }
                }
            }
            if (ads!=null){
                for (x in ads.indices){
                    if(ads[x].ad_id == "1"){
                        codeId=ads[x].code!!
                    }
                }
                //头条banner广告
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)

                    .setAdCount(1) //请求1条广告
                    .setExpressViewAcceptedSize(640F, 100F) //期望模板广告view的size
                    .build()
                //创建TTAdNative对象
                val ttAdManager: TTAdManager? = AdManagerHolder.getAdManager()

                if (ttAdManager != null) {
                    val ttAdNative: TTAdNative? = ttAdManager.createAdNative(context)
                    if (ttAdNative != null) {
                        ttAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                if (ads == null || ads.size == 0) {
                                    return
                                }
                                for (ad in ads) {
                                    // Each loaded banner is appended to getDdz1Data() with
                                    // position 0, not tied to any row.
                                    getDdz1Data().add(
                                            Ddz1Data(0,
                                                    false,

                                                    false,

                                                    true, ad))
                                }
                            }
                            override fun onError(code: Int, message: String?) {
                                //加载banner广告失败   参数code:错误码    message:错误信息
                                Log.e("XXXXXXXXXXcsjbanner模板", "1、$message")
                                // On a banner error, control passes to dispatchC1 rather than to
                                // the express fallback.
                                dispatchC1(this@SkinBubbleDdzActivity)
                            }
                        })
                    }
                }
            }else{
                loadExpressAd()
            }
        }else{
            loadExpressAd()
        }

    }



    /**
     * 为指定位置加载一条banner广告
     */
    private fun loadBannerAdAt(position: Int) {
        LoadingDialog.show(this)
        var codeId="";
        val data  = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!data.isNullOrEmpty()) {
            val busData =  JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            var ads :ArrayList<AdConfig2Data.Ads>? = null
            if (busData.styles!=null){
                for (i in busData.styles.indices){
                    if(busData.styles.get(i).style_id == "46"){
                        ads=busData.styles.get(i).ads!!
                    }
                }
            }
            if (ads!=null){
                for (x in ads.indices){
                    if(ads[x].ad_id == "1"){
                        codeId=ads[x].code!!
                    }
                }
                //头条banner广告
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求1条广告
                    .setExpressViewAcceptedSize(640F, 100F) //期望模板广告view的size
                    .build()
                //创建TTAdNative对象
                val ttAdManager: TTAdManager? = AdManagerHolder.getAdManager()

                if (ttAdManager != null) {
                    val ttAdNative: TTAdNative? = ttAdManager.createAdNative(context)
                    if (ttAdNative != null) {
                        ttAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                // An empty or null result marks the row empty and stops its
                                // countdown, just as onError does.
                                if (ads == null || ads.size == 0) {
                                    LoadingDialog.cancel()
                                    ddz1Adapter.data[position].isCountDown = false
                                    ddz1Adapter.data[position].isNull = true
                                    ddz1Adapter.notifyItemChanged(position)
                                    return
                                }
                                LoadingDialog.cancel()
                                var isSuccess = 0
                                // Only the first banner replaces the row. Any further ads in the
                                // result are ignored.
                                for (ad in ads) {
                                    if (isSuccess < 1) {
                                        // The new Ddz1Data carries position, so the row keeps its
                                        // index after replacement.
                                        ddz1Adapter.data[position] = Ddz1Data(position, false, false, false, ad)
                                        isSuccess++
                                    }
                                }
                                if (isSuccess == 0) {
                                    ddz1Adapter.data[position].isCountDown = false
                                    ddz1Adapter.data[position].isNull = true
                                }
                                ddz1Adapter.notifyItemChanged(position)
                            }
                            override fun onError(code: Int, message: String?) {
                                //加载banner广告失败   参数code:错误码    message:错误信息
                                Log.e("XXXXXXXXXX", "1、$message")
                                LoadingDialog.cancel()
                                ddz1Adapter.data[position].isCountDown = false
                                ddz1Adapter.data[position].isNull = true
                                ddz1Adapter.notifyItemChanged(position)
                            }
                        })
                    }
                }
            }
        }
    }

    private fun processAdQueue(position: Int, data: ArrayList<Int>) {
        //下一条数据的位置
        val nextPosition = position+1
        // adList holds the remark strings of the chosen ad. Each string becomes one dispatchB1
        // call.
        val adList: ArrayList<String>
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var codeId = ""
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val busData: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            if (busData.styles != null) {
                for (i in busData.styles.indices) {
                    if (busData.styles[i].style_id == "37") {
                        ads = busData.styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                adList = ArrayList()
                for (x in ads.indices) {
                    if (ads[x].ad_id == "1") {
                        // Clearing before each addAll means only the remark list of the last ad
                        // with ad_id "1" is kept.
                        adList.clear()
                        adList.addAll(ads[x].remark!!)
                        codeId = ads[x].code!!
                    }
                }
                if (adList.isNotEmpty()) {
                    for (item in adList) {

                            // Each remark item adds one page to ddz1Limit. For example, 3 items
                            // with ddzPageSize 3 raise ddz1Limit by 9 over whatever it held
                            // before.
                            ddz1Limit = ddz1Limit + ddzPageSize
                            // The last item is found by value, not by index. An earlier item equal
                            // to the last one is also dispatched with true. For example, with
                            // ["a","b","a"], both "a" calls get true.
                            if (item == adList[adList.size - 1]) {
                                // Every item is posted with the same 200 ms delay, so the
                                // dispatchB1 calls run in posting order at about the same moment,
                                // not spaced apart.
                                LifecycleOwner.postDelayed(this, 200L) {
                                    dispatchB1(this@SkinBubbleDdzActivity,position, data, item, true)
                                }
                            } else {
                                LifecycleOwner.postDelayed(this, 200L) {
                                    dispatchB1(this@SkinBubbleDdzActivity,position, data, item, false)
                                }
                            }
                    }
                } else {
                    // With no remark items, ddz1Limit is reset to a single page rather than
                    // increased, and the feed load is flagged as the last one.
                    ddz1Limit = ddzPageSize
                    loadFeedAds(position, data, codeId, true)
                }
            } else {
                // Reaching position == data.size ends the queue. Any other position moves on to
                // nextPosition through dispatchItem.
                if (position == data.size) {
                    if (ddz1List.isNotEmpty() || ddz2List.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        // The list view is shown when either list has items, but only ddz2List is
                        // handed to the adapter here.
                        ddz2Adapter.setList(ddz2List)
                    } else {
                        // The empty view is shown while any of the four sources is still enabled.
                        // The limit view is shown only when all four flags are false.
                        if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                          //空了
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                        }

                    }
                    // The loading dialog is cancelled only at the end of the queue, not when the
                    // queue moves to the next position.
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, nextPosition, data)
                }

            }
        }else{
            if (position == data.size) {
                if (ddz1List.isNotEmpty() || ddz2List.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                } else {
                    if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                        //空了

                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                    } else {

                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                    }

                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, nextPosition, data)
            }
        }
    }


}
