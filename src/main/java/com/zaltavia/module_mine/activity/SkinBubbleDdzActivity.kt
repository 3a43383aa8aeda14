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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import java.util.ArrayList
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.utils.bean.AdConfig2Data
import app.core.ad.util.AdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.utils.DensityUtils
import app.core.ad.util.AdLogUtils
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.utils.json.JsonUtils as JsonHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.report.ReportManager
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.view.WelfareDdzSkinBubbleFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzSkinBubbleFloatWnd2
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_skin_ddz.*
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through the ARouter path below. The chain steps, their SDK callbacks and onEvent all read
 * and write the same instance fields, so a list or counter changed in one method is seen by every
 * later chain step and by the single-row refill methods.
 */
@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    private var clickCount = 0
    private var clickPosition = 0

    /**
     * Backs recycler3, which initData sets up as a vertical list. loadExpressAd fills it from
     * ddz1Data, loadBannerAdAt and loadTtExpressAd replace single rows by position, and events
     * 3027 and 3028 start a countdown on one of its rows.
     */
    private var ddz1Adapter = WelfareFastAwardDdz1SkinBubbleAdapter(ArrayList<Ddz1Data>())
    /**
     * Backs the three-column recycler4. The last chain step hands it ddz2Data, and the single-row
     * loaders replace, flag or remove entries of its data by adapter position, so any position
     * passed in must index its current list.
     */
    var ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(ArrayList<Ddz2Data>())
    /**
     * Backs recycler5. The last chain step gives it mixedData (imgData in loadNativeAD) and hides
     * recycler5 when that list is empty.
     */
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    /**
     * Filled by loadBannerAd and loadExpressAd. The last-step checks count the page as non-empty
     * when either ddz1Data or ddz2Data has items, but only ddz2Data is handed to an adapter there.
     */
    val ddz1Data = ArrayList<Ddz1Data>()
    /**
     * Gets at most one entry per loaded batch: the first ad that passes its source's type test
     * while that source is allowed. Each remark code loads as its own batch and can add one more
     * entry.
     */
    val ddz2Data = ArrayList<Ddz2Data>()
    /**
     * Only loadNativeAD writes to and shows this list. The other chain loaders use mixedData.
     */
    val imgData = ArrayList<Any>()

    private var displayDdz1Count = 3
    private var adPositionOffset = 10
    private var maxDdz2Count = 5
    private var maxTtadCount = 5

    private var gdtEnabled = true
    private var ksEnabled = true
    private var flagC = true
    private var flagF = true

    /**
     * Set from baiDu_request_count through setStepSize. showAdsAndLists adds it to adCount and
     * loadMineAds adds it to ddz1Shown once per remark code.
     */
    private var adInterval = 0
    /**
     * Incremented once for each ad taken in loadNativeAD. loadGdtNativeAd compares it with
     * firstInterval before keeping spare ads.
     */
    var secondInterval = 0
    private var thirdInterval = 0
    /**
     * Per-batch cap for the NativeUnifiedAD chain loaders, copied from
     * guangDianTong_request_count. A value of 0 makes count < maxCount false at once, so no ad of
     * the batch is taken.
     */
    var maxCount = 0
    /**
     * loadFeedAds adds one for every ad it takes, and dispatchItem(true, ...) resets it.
     * loadFeedAd4 keeps an extra ad only while this does not exceed ddz2Count.
     */
    private var ddz1Count = 0
    /**
     * Reset to 0 by dispatchItem(true, ...) and otherwise written only through setDdz2Count.
     * loadFeedAd4 compares ddz1Count against it.
     */
    private var ddz2Count = 0
    private var imgCount = 0
    /**
     * Counts the ads taken by loadKsNativeAds across batches. dispatchItem(true, ...) does not
     * reset it.
     */
    private var loadCount = 0

    /**
     * Companion properties are static, so their values are shared by every instance and outlive a
     * single activity.
     */
    companion object {
        @get:JvmName("interval5Value") @set:JvmName("interval5Value")
        var interval5 = 0
        @get:JvmName("duration4Value") @set:JvmName("duration4Value")
        var duration4 = 0
        @get:JvmName("bubbleViewValue") @set:JvmName("bubbleViewValue")
        var bubbleView: View? = null
        /**
         * onDestroy calls detach on whatever window is stored here when the activity ends.
         */
        @get:JvmName("floatingWindowValue") @set:JvmName("floatingWindowValue")
        var floatingWindow: FloatingWindow? = null

        /**
         * Inside the companion, this is the companion object, so these functions update the same
         * static properties that the renamed accessors expose.
         */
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
        var counter = 0

        /**
         * The activity declares its own bubbleCount further down. Within the activity that
         * instance property wins over this one, so showNextAd and loadBaiduFeedAd(position) use
         * the instance value, and this one is reached as SkinBubbleDdzActivity.bubbleCount.
         */
        var bubbleCount: Int = 0

        var bubbleDelay: Int = 0
    }

    /**
     * Disposed in onDestroy when it holds a subscription.
     */
    var disposable : Disposable ?=null

    /**
     * Requests up to 10 NativeUnifiedAD ads for gdtAdId and spreads up to maxCount of them over
     * ddz2Data and imgData. The step is the last one when retryCount equals nativeCount.size: it
     * then picks the views and closes the dialog. Any other step dispatches retryCount + 1, but
     * only when isRetry is true.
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

                if (gdtAppIndex!=-1){
                    // This is a swap, not a move: the first non-app ad trades places with element
                    // 0, so [app, app, web] becomes [web, app, app].
                    Collections.swap(adList, gdtAppIndex, 0)
                }

                // count caps the batch at maxCount. While gdtEnabled is true, the first non-app ad
                // becomes the single Ddz2Data entry, marked by isHasWebAD; every later ad, app or
                // not, goes to imgData. Example with maxCount 2 and [web, app, web]: web goes to
                // ddz2Data, app to imgData, and the third is dropped; secondInterval grows by 2.
                var count = 0
                var isHasWebAD=false
                for (shipAD in adList) {
                    Log.e("XXXXXXXXXXgdt", shipAD.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", shipAD.title)

                    if (count < maxCount){

                        //网页广告位一
                        if (gdtEnabled){
                            if (!isHasWebAD && !shipAD.isAppAd) {
                                ddz2Data.add( Ddz2Data(
                                    AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                    AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                    0,false,false,true,shipAD
                                ))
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

                // Last chain step. The page counts as empty only when ddz1Data and ddz2Data are
                // both empty. ll_empty_ddz then shows if any of the four flags is true, and
                // ll_limit shows otherwise.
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
                        dispatchItem(false,index + 1,nativeCount)
                    }
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}")
                // A no-fill follows the same tail as a load. On the last step the lists are still
                // rendered from what earlier steps gathered; on an earlier step the chain still
                // moves on when isRetry is set.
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
                        dispatchItem(false,index + 1,nativeCount)
                    }
                }
            }
        })
        // loadData(10) asks for up to 10 ads; all list and view work happens in the listener
        // above.
        mAdManager.loadData(10)
    }

    /**
     * True only after the latest config response had can == 0 for the reward with type_id 3 and
     * ad_id 1, and true before any response arrives. A response without that reward leaves it
     * unchanged.
     */
    private var canShowDdz1 = true

    /**
     * Same rule as canShowDdz1, for the reward with ad_id 2. It gates which NativeUnifiedAD ads
     * may become Ddz2Data entries.
     */
    private var canShowDdz2 = true

    /**
     * Same rule as canShowDdz1, for the reward with ad_id 3. It gates which KsNativeAd ads may
     * become Ddz2Data entries.
     */
    private var canShowDdz3 = true

    /**
     * Set false only when the reward with ad_id 4 has can == 2. The values 0, 1 and 3 set it true,
     * and any other value leaves it as it was.
     */
    private var baiduEnabled = true

    /**
     * Loads up to 5 KsNativeAd ads for one chain step. code must parse as a Long, otherwise toLong
     * throws NumberFormatException before any request. The step is the last when index equals
     * adLoadOrder.size; earlier steps dispatch index + 1 only when isFirst is true.
     */
    private fun loadKsNativeAds(index: Int, adLoadOrder: ArrayList<Int>, code: String, isFirst: Boolean) {
        var nextIndex = index
        nextIndex = index + 1
        val id: Long = code.toLong()
        val scene = KsScene.Builder(id) // 此id为快手后台的id
                .adNum(5) // 请求广告数量为5
                .build()
        // If getLoadManager returns null, ?. skips the request and neither callback runs, so
        // nothing below happens for this step.
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            override fun onError(errorCode: Int, msg: String?) {
                Log.e("onADLoadErrorks--->", errorCode.toString())
                Log.e("onADLoadErrorks--->", msg!!)
                // On the last step the views are chosen from the lists as they already stand, even
                // though this batch failed.
                if (index == adLoadOrder.size){
                    if (ddz1Data.isNullOrEmpty()&&ddz2Data.isNullOrEmpty()){
                        if (canShowDdz1||canShowDdz2||canShowDdz3||baiduEnabled){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility= View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility= View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility= View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility= View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility= View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility= View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility= View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility= View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility= View.VISIBLE
                        ddz2Adapter.setList(ddz2Data)
                    }
                    if (mixedData.isNullOrEmpty()){
                        findViewById<RecyclerView>(R.id.recycler5).visibility= View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler5).visibility= View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                }else{
                    if (isFirst){
                        dispatchItem(false,nextIndex,adLoadOrder)
                    }
                }
            }

            override fun onNativeAdLoad(ad: MutableList<KsNativeAd>?) {
                // An empty or missing result is handled the same way as a load error.
                if (ad.isNullOrEmpty()) {
                    onError(0, "")
                    return
                }
                var range = ad.size
                // 把第一个非类型1的广告移到最前面
                for (i in 0 until range) {
                    // Interaction type 1 is the value pushed back. With [1, 1, 3], the swap of
                    // indices 2 and 0 gives [3, 1, 1].
                    if (ad[i].interactionType != 1) {
                        Collections.swap(ad, i, 0)
                        break
                    }
                }
                // first stays true until a non-type-1 ad is placed, so a type-1 ad before it goes
                // to mixedData without using up the single ddz2Data place. Example with batchSize
                // 2 and [3, 1, 1]: 3 becomes a Ddz2Data entry, the first 1 goes to mixedData and
                // the last is dropped; loadCount grows by 2.
                var first = true
                var index2: Int=0
                ad.forEach {

                    Log.e("XXXXXXXX", it.interactionType.toString())
                    if (canShowDdz3){
                        // Caps how many ads from this batch are kept at batchSize, even
                        // though up to 5 are requested.
                        if (index2<batchSize){
                            if (first){
                                when(it.interactionType){
                                    1->{ mixedData.add(it) }
                                    else->{
                                        ddz2Data.add( Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                                AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                                0,
                                                false,
                                                false,
                                                false,
                                                it))
                                        first = false
                                    }
                                }
                                index2++
                                loadCount++
                            } else{
                                mixedData.add(it)
                                index2++
                                loadCount++
                            }
                        }
                    } else{
                        // With canShowDdz3 false, no Ddz2Data entry is made and up to batchSize
                        // ads go to mixedData.
                        if (index2<batchSize){
                            mixedData.add(it)
                            index2++
                            loadCount++
                        }
                    }
                }
                if (index == adLoadOrder.size){
                    if (ddz1Data.isNullOrEmpty()&&ddz2Data.isNullOrEmpty()){
                        if (canShowDdz1||canShowDdz2||canShowDdz3||baiduEnabled){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility= View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility= View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility= View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility= View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility= View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility= View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility= View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility= View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility= View.VISIBLE
                        ddz2Adapter.setList(ddz2Data)
                    }
                    if (mixedData.isNullOrEmpty()){
                        findViewById<RecyclerView>(R.id.recycler5).visibility= View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler5).visibility= View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                }else{
                    // Only loads started with isFirst true move the chain on. processSlot passes
                    // true for the load of the last remark code, or for its single load when there
                    // are no remarks.
                    if (isFirst){
                        dispatchItem(false,nextIndex,adLoadOrder)
                    }
                }
            }
        })
    }

    /**
     * Fetches the reward config and applies it to this activity's flags, sizes and the companion
     * values. With isUser true it also starts a fresh chain at position 1.
     */
    private fun requestAdConfig(isUser:Boolean) {
        // The sign is the MD5 of the params string with its length appended; for example, params
        // "{}" gives the key "{}2". The same string is sent as the JSON body.
        var params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val key = params + params.length
        val sign = MD5Coder.encode(key)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                // Every response overwrites duration4, interval5 and the per-source flags. A
                // reward entry missing from the response leaves its flag at the earlier value.
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // 点点赚
                    duration4 = t.data.busData.basic_config.dian_dian_zhuan.duration
                    interval5 = t.data.busData.basic_config.dian_dian_zhuan.interval
                    t.data.busData.rewards.forEach {
                        // 穿山甲
                        if (it.type_id == 3 && it.ad_id == 1) {
                            // Each matching reward stores its coin amount under its own SPUtils
                            // key and sets that source's flag, which is true only for can == 0.
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", it.coin)
                            canShowDdz1 = it.can == 0
                        }
                        // 广点通
                        if (it.type_id == 3 && it.ad_id == 2) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", it.coin)
                            canShowDdz2 = it.can == 0
                        }
                        // 快手
                        if (it.type_id == 3 && it.ad_id == 3) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", it.coin)
                            canShowDdz3 = it.can == 0
                        }
                        // 百度
                        if (it.type_id == 3 && it.ad_id == 4) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", it.coin)
                            when(it.can){
                                0->{baiduEnabled = true}
                                1->{baiduEnabled = true}
                                2->{baiduEnabled = false}
                                3->{baiduEnabled = true}
                            }
                        }
                    }
                    // The config counts go to fields whose setter names differ from the fields:
                    // chuanShanJia_request_count goes to ddzPageSize, guangDianTong_request_count
                    // to ddz2Size and maxCount, kuaiShou_request_count to batchSize and
                    // baiDu_request_count to adInterval.
                    this@SkinBubbleDdzActivity.apply {
                        setStartDelay(t.data.busData.basic_config.dian_dian_zhuan.chuanShanJia_request_count)
                        setMaxRetry(t.data.busData.basic_config.dian_dian_zhuan.guangDianTong_request_count)
                        maxCount = t.data.busData.basic_config.dian_dian_zhuan.guangDianTong_request_count
                        setBatchSize(t.data.busData.basic_config.dian_dian_zhuan.kuaiShou_request_count)
                        setStepSize(t.data.busData.basic_config.dian_dian_zhuan.baiDu_request_count)
                        // The sizes are set above before dispatchItem starts, so every loader
                        // started by this chain reads the values from this response.
                        if (isUser){
                            dispatchItem(true,1,t.data.busData.basic_config.dian_dian_zhuan.sort_res)
                        }
                        // The refresh listener is replaced on every response and captures that
                        // response's sort_res. A tap therefore reruns the latest order from
                        // position 1, clearing the lists, without fetching the config again.
                        findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                            LoadingDialog.show(this@SkinBubbleDdzActivity)
                            dispatchItem(true,1,t.data.busData.basic_config.dian_dian_zhuan.sort_res)
                        }
                    }
                }
            })
    }

    /**
     * Set to secondDelay + 1 whenever a NativeUnifiedAD ad is taken, and reset to 0 by
     * dispatchItem(true, ...).
     */
    private var clickIndex = 0

    /**
     * Written by setGridCount, which loadSlotNativeAd calls with secondLimit + 1, and reset to 0
     * by dispatchItem(true, ...).
     */
    private var adShown = 0

    @get:JvmName("adPositionValue") @set:JvmName("adPositionValue")
    var adPosition = 0

    /**
     * Collects every chain ad that did not become a Ddz2Data entry. The last step shows it in
     * recycler5, or hides recycler5 when it is empty.
     */
    val mixedData: ArrayList<Any> = ArrayList()

    // Loads Baidu feed ads for source i; after the last source the lists are shown,
    // otherwise the next source is dispatched when isMainFeedAd is set.
    private fun loadBaiduFeedAd(
        i: Int,
        data: ArrayList<Int>,
        code: String,
        isMainFeedAd: Boolean
    ) {
        val nextIndex = i + 1
        val baiduNativeManager = BaiduNativeManager(this, code)
        val builder: RequestParameters =
            RequestParameters.Builder().downloadAppConfirmPolicy(1)
                .build()
        baiduNativeManager.loadFeedAd(builder, object : BaiduNativeManager.FeedAdListener {

            override fun onNativeLoad(responses: MutableList<NativeResponse>?) {
                if (responses != null) {
                    if (responses.isNotEmpty()) {
                        val size = responses.size
                        // adActionType 2 is the value pushed back. The first response of any other
                        // type is swapped to index 0, so [2, 2, 1] becomes [1, 2, 2].
                        for (i in 0 until size) {
                            if (responses[i].adActionType != 2) {
                                Collections.swap(responses, i, 0)
                                break
                            }
                        }
                    } else {
                        // An empty list is handled the same way as having no ad.
                        onNoAd(0, "")
                        return
                    }
                } else {
                    // A null list is handled the same way as having no ad.
                    onNoAd(0, "")
                    return
                }

                // j caps each batch at refillCount responses, and adPosition counts them across
                // batches. Example with refillCount 2, baiduEnabled true and types [1, 2, 1]: the
                // first 1 goes to ddz2Data, 2 goes to mixedData and the last 1 is dropped;
                // adPosition grows by 2.
                var j = 0
                var permissionAdded = 0
                for (nativeResponse in responses) {
                    Log.e("XXXXXXXX", nativeResponse.adActionType.toString())
                    if (baiduEnabled) {
                        if (j < refillCount) {
                            // While Baidu may show, only the first response that is not type 2 becomes a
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
                        // With baiduEnabled false, every response taken goes to mixedData and none
                        // to ddz2Data.
                        if (j < refillCount) {
                            mixedData.add(nativeResponse)
                            j++
                            adPosition+=1
                        }
                    }
                }
                // Only the last step renders. ddz1Data is a non-null val and && binds tighter than
                // ||, so the test reads as "both lists empty". ll_limit then shows only when all
                // four flags are false.
                if (i == data.size) {
                    if (ddz1Data == null || ddz1Data.isEmpty() && (ddz2Data == null || ddz2Data.isEmpty())) {
                        if (!canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled){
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

            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                // onNativeFail and onNoAd repeat the tail of onNativeLoad. A failure on the last
                // step still renders the lists, and on an earlier step still dispatches the next
                // position when isMainFeedAd is set.
                if (i == data.size) {
                    if (ddz1Data == null || ddz1Data.isEmpty() && (ddz2Data == null || ddz2Data.isEmpty())) {
                        if (!canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled){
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
            // FeedAdListener requires the landing-page and video-download callbacks; they change
            // nothing here.
            override fun onLpClosed() {
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (i == data.size) {
                    if (ddz1Data == null || ddz1Data.isEmpty() && (ddz2Data == null || ddz2Data.isEmpty())) {
                        if (!canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled){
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
     * past data.size, as with an empty order, shows the empty view and closes the dialog.
     */
    private fun dispatchItem(isFirst: Boolean, position: Int, data: ArrayList<Int>) {
        // A fresh chain clears ddz1Data, ddz2Data, mixedData, the three adapters and the counters
        // listed here, so results from an earlier chain or a refilled row cannot mix in.
        // bubbleCount, firstLimit, adCount, ddz1Limit and ddz1Shown are not reset here; their
        // steps add to them per remark code or set them when there are none.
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
        // Example with data [3, 1]: position 1 reads 3 and runs processSlot. Its loader dispatches
        // position 2, which reads 1 and runs processAdQueue, and that step's loader sees 2 ==
        // data.size and renders.
        if (position <= data.size) {
            // A type outside 1 to 4 matches no branch, so nothing further happens from this call.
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
        } else {
            ll_empty_ddz.visibility = View.VISIBLE
            ll_limit.visibility = View.GONE
            ll_recycle.visibility = View.GONE
            LoadingDialog.cancel()
        }
    }

    @get:JvmName("bubbleCountValue") @set:JvmName("bubbleCountValue")
    var bubbleCount=0

    /**
     * Read only by the loadExpressAd fallbacks, which show it in recycler3 or hide recycler3 when
     * it is empty.
     */
    private val ddz1List=ArrayList<Ddz1Data>()

    private val ddz2List=ArrayList<Ddz2Data>()

    private val objectList=ArrayList<Any>()

    /**
     * Per-batch cap for KsNativeAd chain loads, set from kuaiShou_request_count. showNextAd also
     * adds it to bubbleCount once per remark code.
     */
    private var batchSize = 5


    /**
     * Shows the loading dialog before reading the config. The load callbacks cancel it, and so
     * does the no-config path.
     */
    private fun loadBaiduFeedAd(position: Int) {
        LoadingDialog.show(this)
        val listNews = ArrayList<NativeResponse>()
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        // The unit code comes from the cached JSON. The last style with style_id "37" and, inside
        // it, the last entry with ad_id "6" win, since neither loop stops at its first match.
        val str = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!str.isNullOrEmpty()) {
            var style: ArrayList<AdConfig2Data.Style>? = null
            style = JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java).styles
            var code = ""
            if (style != null) {
                var i = 0
                val len = style.size
                while (i < len) {
                    if (style[i].style_id == "37") {
                        ads = style[i].ads!!
                    }
                    i++
                }
            }
            if (ads != null) {
                for (element in ads) {
                    if (element.ad_id == "6") {
                        code = element.code!!
                    }
                }
                //创建原生广告Manager对象 （场景id，请求参数,监听者callback）
                BaiduNativeManager(this, code).loadFeedAd(RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .build(),
                    object : BaiduNativeManager.FeedAdListener {

                        override fun onVideoDownloadSuccess() {
                        }

                        override fun onVideoDownloadFailed() {
                        }

                        override fun onLpClosed() {
                        }

                        // On failure the row keeps its place but stops counting down, is flagged
                        // isNull and is redrawn. position must index a Ddz2Data row of
                        // ddz2Adapter.
                        override fun onNativeFail(arg0: Int, arg1: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorbaidu--->", arg0.toString())
                            Log.e("onADLoadErrorbaidu--->", arg1.toString())
                            ddz2Adapter.data[position].countDown = false
                            ddz2Adapter.data[position].isNull = true
                            ddz2Adapter.notifyItemChanged(position)
                        }

                        override fun onNativeLoad(p0: MutableList<NativeResponse>?) {
                            LoadingDialog.cancel()
                            if (!p0.isNullOrEmpty()) {
                                //把第一个adActionType不为2的广告换到最前面
                                for (i in p0.indices) {
                                    if (p0[i].adActionType!=2){
                                        Collections.swap(p0, i, 0)
                                        break
                                    }
                                }
                                // isBool stays true until one non-type-2 response replaces the
                                // row. Responses before or after that go to listNews while
                                // adPosition <= bubbleCount. With baiduEnabled false, or a batch
                                // of only type 2, no response replaces the row and it ends flagged
                                // isNull.
                                var isBool = true
                                for (response in p0) {
                                    Log.e("XXXXXXXX", response.adActionType.toString())
                                    if (baiduEnabled) {
                                        if (isBool) {
                                            if (response.adActionType != 2) {
                                                ddz2Adapter.data.set(
                                                    position, Ddz2Data(
                                                        AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                                        AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                                        position,
                                                        false,
                                                        false,
                                                        false,
                                                        response
                                                    )
                                                )
                                                isBool = false
                                            }else{
                                                if (adPosition<=bubbleCount) {
                                                    listNews.add(response)
                                                    adPosition++
                                                }
                                            }
                                        }else{
                                            if (adPosition<=bubbleCount) {
                                                listNews.add(response)
                                                adPosition++
                                            }
                                        }
                                    }else{
                                        if (adPosition<=bubbleCount) {
                                            listNews.add(response)
                                            adPosition++
                                        }
                                    }
                                }
                                if (isBool) {
                                    ddz2Adapter.data[position].countDown = false
                                    ddz2Adapter.data[position].isNull = true
                                }

                                ddz2Adapter.notifyItemChanged(position)
                            } else {
                                ddz2Adapter.data[position].countDown = false
                                ddz2Adapter.data[position].isNull = true
                                ddz2Adapter.notifyItemChanged(position)
                            }

                        }

                        override fun onNoAd(arg0: Int, arg1: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorbaidu--->", arg0.toString())
                            Log.e("onADLoadErrorbaidu--->", arg1.toString())
                            ddz2Adapter.data[position].countDown = false
                            ddz2Adapter.data[position].isNull = true
                            ddz2Adapter.notifyItemChanged(position)
                        }
                    })
            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }

    }

    /**
     * Chain step for type 4. It reads the ad_id "6" entry of style "37" and starts one
     * loadBaiduFeedAd(i, ...) per remark code, or one with the entry's own code when there are no
     * remarks. If that style has no ads list, or no config is cached, the step renders when it is
     * the last one and otherwise dispatches the next position.
     */
    private fun showNextAd(position: Int, positions: ArrayList<Int>) {
        val nextPosition = position + 1
        var remarks = ArrayList<String>()
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        val str = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        if (!str.isNullOrEmpty()) {
            var style: ArrayList<AdConfig2Data.Style>? = null
            style = JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java).styles
            if (style != null) {
                for (i in style.indices){
                    if (style[i].style_id=="37"){
                        ads = style[i].ads!!
                    }
                }
            }
            if (ads!=null) {
                //百度
                for (ads1 in ads) {
                    if (ads1.ad_id == "6") {
                        remarks = ads1.remark!!
                        code = ads1.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    //在这按顺序加在展示
                    for (codeString in remarks) {
                        // Each remark code adds batchSize to bubbleCount, so three codes with
                        // batchSize 5 raise it by 15.
                        bubbleCount += batchSize
                        // The last code is found by string equality, so an earlier code equal to
                        // the last one also carries true and can move the chain on as well.
                        if (codeString==remarks[remarks.size-1]) {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadBaiduFeedAd(position, positions, codeString,true)
                            }
                        }else{
                            LifecycleOwner.postDelayed(this, 200) {
                                loadBaiduFeedAd(position, positions, codeString,false)
                            }
                        }

                    }
                }else{
                    //百度自己的广告参数
                    bubbleCount = batchSize
                    // Without remark codes the load runs at once with the entry's code, which is
                    // empty when style "37" has no ad_id "6" entry. bubbleCount is set here, not
                    // added to.
                    loadBaiduFeedAd(position, positions, code,true)
                }
            }else {
                // A missing style "37" ads list is not an error; the step is skipped, or it ends
                // the chain when it is the last one.
                if (position==positions.size){
                    if (ddz1Data.isEmpty()&&ddz2Data.isEmpty()){
                        if(!canShowDdz1&&!canShowDdz2&&!canShowDdz3&&!baiduEnabled){
                            ll_empty_ddz.visibility=View.GONE
                            ll_limit.visibility=View.VISIBLE
                            ll_recycle.visibility=View.GONE
                        }else{
                            ll_empty_ddz.visibility=View.VISIBLE
                            ll_limit.visibility=View.GONE
                            ll_recycle.visibility=View.GONE
                        }
                    }else{
                        ll_empty_ddz.visibility= View.GONE
                        ll_limit.visibility=View.GONE
                        ll_recycle.visibility=View.VISIBLE
                        // The ddz2 adapter is filled from ddz2Data only when at least one of the
                        // two lists has data.
                        ddz2Adapter.setList(ddz2Data)
                    }

                    // recycler5 is hidden when mixedData is empty and filled from it otherwise.
                    if (mixedData.isEmpty()){
                        recycler5.visibility=View.GONE
                    }else{
                        recycler5.visibility=View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                }else{
                    dispatchItem(false,nextPosition,positions)
                }
            }
        }else {
            if (position==positions.size){
                if (ddz1Data.isEmpty()&&ddz2Data.isEmpty()){
                    if(!canShowDdz1&&!canShowDdz2&&!canShowDdz3&&!baiduEnabled){
                        ll_empty_ddz.visibility=View.GONE
                        ll_limit.visibility=View.VISIBLE
                        ll_recycle.visibility=View.GONE
                    }else{
                        ll_empty_ddz.visibility=View.VISIBLE
                        ll_limit.visibility=View.GONE
                        ll_recycle.visibility=View.GONE
                    }
                }else{
                    ll_empty_ddz.visibility= View.GONE
                    ll_limit.visibility=View.GONE
                    ll_recycle.visibility=View.VISIBLE
                    ddz2Adapter.setList(ddz2Data)
                }

                if (mixedData.isEmpty()){
                    recycler5.visibility=View.GONE
                }else{
                    recycler5.visibility=View.VISIBLE
                    imgAdapter.setList(mixedData)
                }
                LoadingDialog.cancel()
            }else{
                dispatchItem(false,nextPosition,positions)
            }
        }
    }

    private var ddz1Limit = 0

    private var ddzPageSize = 3

    /**
     * Refills the ddz2Adapter row at position with a TTFeedAd from the ad_id "1" entry of style
     * "37", asking for 3 ads at 640x320. The dialog shown here is closed by either callback or by
     * the no-config paths.
     */
    private fun loadFeedAd4(position: Int) {

        LoadingDialog.show(this)
        val adList: ArrayList<TTNativeAd> = ArrayList()
        val data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var codeId = ""
        if (!data.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val busData = JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java)
            if (busData.styles != null) {
                for (i in busData.styles.indices) {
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
                                        // non-type-4 ad, seen while canShowDdz1 is true, can fill the
                                        // slot. Every other ad goes to the ddz1Count gate instead.
                                        var isSuccess = 0
                                        for (ad in feedAds) {
                                            if (canShowDdz1) {
                                                if (isSuccess < 1) {
                                                    if (ad.interactionType != 4) {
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
                                                        // Example: with ddz1Count 0 and ddz2Count 0 one
                                                        // extra ad is kept and ddz1Count becomes 1; the next
                                                        // one is kept only if ddz2Count has grown to at
                                                        // least 1.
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

                                        // isSuccess 0 covers both canShowDdz1 false and a batch
                                        // made only of type 4. The old row then stays in place,
                                        // stopped and flagged isNull.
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

            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }
    }


    /**
     * Appends banner express ads from the "ad_banner_mine_new" config (style "46", ad_id "1") to
     * ddz1Data and does not touch ddz1Adapter or recycler3. A missing config, a missing style or a
     * request error falls back to loadExpressAd.
     */
    private fun loadBannerAd() {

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

                // If the manager or createAdNative returns null, nothing is requested and
                // loadExpressAd is not called either.
                if (ttAdManager != null) {
                    val ttAdNative: TTAdNative? = ttAdManager.createAdNative(context)
                    if (ttAdNative != null) {
                        ttAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                            // An empty or null result returns without the loadExpressAd fallback
                            // that onError uses.
                            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                if (ads == null || ads.size == 0) {
                                    return
                                }
                                for (ad in ads) {
                                    // Each loaded banner is appended to ddz1Data with
                                    // position 0, not tied to any row.
                                    ddz1Data.add(
                                            Ddz1Data(0,
                                                    false,

                                                    false,

                                                    true, ad))
                                }
                            }
                            override fun onError(code: Int, message: String?) {
                                //加载banner广告失败   参数code:错误码    message:错误信息
                                Log.e("XXXXXXXXXXcsjbanner模板", "1、$message")
                                // On a banner error the express ad loads instead, as when no
                                // banner is configured.
                                loadExpressAd()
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
                                if (ads == null || ads.size == 0) {
                                    LoadingDialog.cancel()
                                    ddz1Adapter.data[position].isCountDown = false
                                    ddz1Adapter.data[position].isNull = true
                                    ddz1Adapter.notifyItemChanged(position)
                                    return
                                }
                                LoadingDialog.cancel()
                                // Only the first banner is used. It replaces the ddz1Adapter row
                                // at position with a Ddz1Data carrying that same position, and the
                                // row is redrawn.
                                var isSuccess = 0
                                for (ad in ads) {
                                    if (isSuccess < 1) {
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
                            // A request error flags the row isNull and stops its countdown, the
                            // same as an empty result.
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
            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Chain step for type 1. It reads the ad_id "1" entry of style "37" and starts one loadFeedAds
     * per remark code, or one with the entry's code when there are no remarks. If that style has
     * no ads list, or no config is cached, it renders when it is the last step and otherwise
     * dispatches the next position.
     */
    private fun processAdQueue(position: Int, data: ArrayList<Int>) {
        //下一条数据的位置
        val nextPosition = position+1
        // adList holds the remark strings of the chosen ad. Each string becomes one loadFeedAds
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
                        // clear() before addAll means a later ad_id "1" entry replaces an earlier
                        // entry's remarks instead of adding to them.
                        adList.clear()
                        adList.addAll(ads[x].remark!!)
                        codeId = ads[x].code!!
                    }
                }
                if (adList.isNotEmpty()) {
                    for (item in adList) {

                            // ddz1Limit grows by ddzPageSize per remark code, so two codes with
                            // ddzPageSize 3 add 6.
                            ddz1Limit = ddz1Limit + ddzPageSize
                            if (item == adList[adList.size - 1]) {
                                // Every item is posted with the same 200 ms delay, so the
                                // loadFeedAds calls run in posting order at about the same moment,
                                // not spaced apart.
                                LifecycleOwner.postDelayed(this, 200L) {
                                    loadFeedAds(position, data, item, true)
                                }
                            } else {
                                LifecycleOwner.postDelayed(this, 200L) {
                                    loadFeedAds(position, data, item, false)
                                }
                            }
                    }
                } else {
                    // Without remarks ddz1Limit is set, not added to, and the single load runs at
                    // once, with an empty code when style "37" has no ad_id "1" entry.
                    ddz1Limit = ddzPageSize
                    loadFeedAds(position, data, codeId, true)
                }
            } else {
                // Only a null ads list reaches here; the step is skipped, or it ends the chain
                // when it is the last one.
                if (position == data.size) {
                    if (ddz1Data.isNotEmpty() || ddz2Data.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        // The list view is shown when either list has items, but only ddz2Data is
                        // handed to the adapter here.
                        ddz2Adapter.setList(ddz2Data)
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
                    if (mixedData.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, nextPosition, data)
                }

            }
        }else{
            // No cached config takes the same path as a missing style "37" list.
            if (position == data.size) {
                if (ddz1Data.isNotEmpty() || ddz2Data.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2Data)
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
                if (mixedData.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(mixedData)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, nextPosition, data)
            }
        }
    }

    /**
     * Loads one batch of up to 3 feed ads for step i of a chain. Only the step where i equals
     * random.size fills the views and closes the loading dialog. Earlier steps pass i + 1 to
     * dispatchItem, and only when isNative is true.
     */
    private fun loadFeedAds(i: Int, random: ArrayList<Int>, id: String, isNative: Boolean) {
        // The next chain position, passed to dispatchItem only when isNative is true.
        val index = i + 1
        val mTTAdNative = AdLogUtils.AdManagerHolder.get()?.createAdNative(this)
        mTTAdNative?.apply {
            loadFeedAd(
                AdSlot.Builder().setCodeId(id)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onError(errorCode: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", errorCode.toString())
                        Log.e("onADLoadErrorcsj--->", message!!)
                        // A load error on the last step: the page is non-empty if either list has
                        // items, and then only ddz2Data is handed to an adapter.
                        if (i == random.size) {
                            if ((!ddz1Data.isEmpty()) || (!ddz2Data.isEmpty())) {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.VISIBLE
                                ddz2Adapter.setList(ddz2Data)
                            } else {
                                if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                                    ll_empty_ddz.visibility = View.VISIBLE
                                    ll_limit.visibility = View.GONE
                                    ll_recycle.visibility = View.GONE
                                } else {
                                    ll_empty_ddz.visibility = View.GONE
                                    ll_limit.visibility = View.VISIBLE
                                    ll_recycle.visibility = View.GONE
                                }
                            }
                            if (mixedData.isEmpty()) {
                                recycler5.visibility = View.GONE
                            } else {
                                recycler5.visibility = View.VISIBLE
                                imgAdapter.setList(mixedData)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isNative) dispatchItem(false, index, random)
                        }
                    }

                    // An empty batch is handled the same way as a load error.
                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        if (ads.isNotEmpty()) {
                            // This loop's i shadows the parameter i only inside the loop; the i ==
                            // random.size test below reads the parameter again.
                            for (i in ads.indices) {
                                if (ads[i].interactionType != 4) {
                                    Collections.swap(
                                        ads,
                                        i,
                                        0
                                    )//第一条非下载类广告换到首位
                                    break
                                }
                            }
                            //循环遍历，加载数据。
                            var count = 0
                            var hasD = false
                            // With canShowDdz1 true, at most minCount ads are taken, and only the
                            // first non-type-4 ad becomes a Ddz2Data entry. Example with minCount
                            // 3 and types [4, 4, 2, 3]: the swap gives [2, 4, 4, 3]; 2 goes to
                            // ddz2Data, both 4s go to mixedData and 3 is dropped; ddz1Count grows
                            // by 3.
                            for (ad in ads) {
                                if (canShowDdz1) {
                                    // 最多取 minCount 条，第一条非下载类广告放入 ddz2Data
                                    if (count < minCount) {
                                        if (!hasD && ad.interactionType != 4) {
                                            ddz2Data.add(
                                                Ddz2Data(
                                                    AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                                    AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                                    0,
                                                    false,
                                                    false,
                                                    false,
                                                    ad
                                                )
                                            )
                                            ++count
                                            ++ddz1Count
                                            hasD = true
                                        } else {
                                            mixedData.add(ad)
                                            ++count
                                            ++ddz1Count
                                        }
                                    }
                                } else {
                                    // With canShowDdz1 false there is no cap: every ad in the
                                    // batch goes to mixedData.
                                    mixedData.add(ad)
                                    ++count
                                    ++ddz1Count
                                }
                            }
                            if (i == random.size) {
                                if ((!ddz1Data.isEmpty()) || (!ddz2Data.isEmpty())) {
                                    ll_empty_ddz.visibility = View.GONE
                                    ll_limit.visibility = View.GONE
                                    ll_recycle.visibility = View.VISIBLE
                                    ddz2Adapter.setList(ddz2Data)
                                } else {
                                    if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                                        ll_empty_ddz.visibility = View.VISIBLE
                                        ll_limit.visibility = View.GONE
                                        ll_recycle.visibility = View.GONE
                                    } else {
                                        ll_empty_ddz.visibility = View.GONE
                                        ll_limit.visibility = View.VISIBLE
                                        ll_recycle.visibility = View.GONE
                                    }
                                }
                                if (mixedData.isEmpty()) {
                                    recycler5.visibility = View.GONE
                                } else {
                                    recycler5.visibility = View.VISIBLE
                                    imgAdapter.setList(mixedData)
                                }
                                // Every load of the last step renders and closes the dialog on its
                                // own, so with several remark codes the views are refreshed once
                                // per returning batch.
                                LoadingDialog.cancel()
                            } else {
                                if (isNative) dispatchItem(false, index, random)
                            }
                        } else {
                            onError(0, "")
                        }
                    }
                })
        }
    }

    /**
     * Adds one express ad from the ad_id "1" entry of style "45" to ddz1Data and then shows
     * ddz1Data in recycler3, or hides recycler3 when it is empty. Without that style, or without
     * any config, it shows ddz1List instead.
     */
    private fun loadExpressAd() {
        val adConfig2DataStr = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig2DataStr.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(adConfig2DataStr, AdConfig2Data.BusData::class.java)
            val styles: ArrayList<AdConfig2Data.Style>? = adConfig2Data.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            styles?.forEachIndexed { index, style ->
                if (style.style_id == "45") {
                    ads = styles[index].ads!!
                }
            }
            if (ads != null) {
                var id = ""
                ads!!.forEach {
                    if (it.ad_id == "1") {
                        id = it.code!!
                    }
                }
                // The width in px is the screen width minus 30 dp, converted back to dp for the
                // slot. For example, if dp2px(30) gives 90 on a 1080 px screen, 990 px goes
                // through px2dp. Height 0 is passed.
                val screenWidth = resources.displayMetrics.widthPixels
                val expressViewWidth =
                    (screenWidth - DensityUtils.dp2px(30.0f)).toFloat()
                val adSlot = AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        DensityUtils.px2dp(expressViewWidth).toFloat()
                        , 0f
                    )
                    .build()
                val mTTAdNative = AdLogUtils.AdManagerHolder.get()?.createAdNative(context)
                mTTAdNative?.apply {
                    loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                        // On error, whatever ddz1Data already holds, such as banners added by
                        // loadBannerAd, is still shown.
                        override fun onError(errorCode: Int, message: String?) {
                            Log.e("XXXXXXXXXXcsj信息流模板", "1、$message")
                            if (ddz1Data.isNotEmpty()) {
                                recycler3.visibility = View.VISIBLE
                                ddz1Adapter.setList(ddz1Data)
                            } else
                                recycler3.visibility = View.GONE
                        }

                        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                            // A null or empty result changes nothing, so recycler3 keeps whatever
                            // it showed before.
                            if (!ads.isNullOrEmpty()) {
                                //循环遍历，加载数据。
                                var hasDdz1 = 0
                                for (ad in ads) {
                                    if (hasDdz1 < 1) {
                                        ddz1Data.add(
                                            Ddz1Data(
                                                0,
                                                false,
                                                false,
                                                false,
                                                ad
                                            )
                                        )
                                        ++hasDdz1
                                    }
                                }
                                if (ddz1Data.isNotEmpty()) {
                                    recycler3.visibility = View.VISIBLE
                                    ddz1Adapter.setList(ddz1Data)
                                } else
                                    recycler3.visibility = View.GONE
                            }
                        }
                    })
                }
            } else {
                // These fallbacks show ddz1List through ddz1Adapter, not ddz1Data through
                // ddz1Adapter.
                if (ddz1List.isNotEmpty()) {
                    recycler3.visibility = View.VISIBLE
                    ddz1Adapter.setList(ddz1List)
                } else
                    recycler3.visibility = View.GONE
            }
        } else {
            if (ddz1List.isNotEmpty()) {
                recycler3.visibility = View.VISIBLE
                ddz1Adapter.setList(ddz1List)
            } else
                recycler3.visibility = View.GONE
        }
    }

    private var adCount: Int = 0


    /**
     * 加载头条
     */
    private fun loadTtExpressAd(position: Int) {
        LoadingDialog.show(this)
        var codeid = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json != null && json.isNotEmpty()) {
            val fromJson = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = fromJson.styles
            styles?.let {
                repeat(styles.size) {
                    if (styles[it].style_id == "45") {
                        ads = styles[it].ads!!
                    }
                }
            }
            ads?.let {
                it.forEach {
                    if (it.ad_id == "1") {
                        codeid = it.code!!
                    }
                }
                // Same sizing as loadExpressAd: screen width minus 30 dp, passed in dp with height
                // 0; this slot asks for 3 ads.
                val width: Int = resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
                val mTTAdNative: TTAdNative?
                mTTAdNative = AdManagerHolder.getAdManager()?.createAdNative(context)
                val mAdSlot = AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(DensityUtils.px2dp(width).toFloat(), 0F)
                    .build()

                mTTAdNative?.loadNativeExpressAd(mAdSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        LoadingDialog.cancel()
                        Log.e("XXXXXXXXXX", "1、$message")
                        (ddz1Adapter.data[position]).countDown = false
                        (ddz1Adapter.data[position]).isNull = true
                        ddz1Adapter.notifyItemChanged(position)
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        LoadingDialog.cancel()
                        if (ads == null || ads.isEmpty()) {
                            (ddz1Adapter.data[position]).countDown = false
                            (ddz1Adapter.data[position]).isNull = true
                            ddz1Adapter.notifyItemChanged(position)
                            return

                        }
                        // The first ad replaces the ddz1Adapter row at position; the rest of the
                        // batch is dropped.
                        var count = 0
                        ads.forEach {
                            if (count < 1) {
                                ddz1Adapter.data[position] = Ddz1Data(position, false, false, false, it)
                                count++
                            }
                        }

                        if (count == 0) {
                            (ddz1Adapter.data[position]).countDown = false
                            (ddz1Adapter.data[position]).isNull = true
                        }
                        ddz1Adapter.notifyItemChanged(position)
                    }
                })
            } ?: LoadingDialog.cancel()
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * 加载广点通
     */
    private fun loadGdtNativeAd(position: Int) {

        LoadingDialog.show(this)
        val viewList1 = ArrayList<Any>()
        var codeid = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json != null && json.isNotEmpty()) {
            val fromJson = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = fromJson.styles
            styles?.let {
                repeat(styles.size) {
                    // This row loader reads style "43" of the express config, while the chain's
                    // NativeUnifiedAD step reads style "37".
                    if (styles[it].style_id == "43") {
                        ads = styles[it].ads!!
                    }
                }
            }
            ads?.let {
                it.forEach {
                    if (it.ad_id == "2") {
                        codeid = it.code!!
                    }
                }
            }
            // The request is made even when no ad_id "2" entry matched and codeid is still empty.
            NativeUnifiedAD(this, codeid, object : NativeADUnifiedListener {
                override fun onADLoaded(list: List<NativeUnifiedADData>) {

                    LoadingDialog.cancel()
                    // 找到一个非下载类广告，交换它的位置到第一
                    for (i in list.indices) {
                        if (!list[i].isAppAd) {
                            Collections.swap(list, i, 0)
                            break
                        }
                    }
                    var count = 0
                    for (ad in list) {
                        Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", ad.title)

                        // Only when canShowDdz2 is true can a non-download ad fill the slot. Every other
                        // ad goes to viewList1, but only while secondInterval <= firstInterval.
                        if (canShowDdz2) {
                            if (count < 1) {
                                if (!ad.isAppAd) { // 非下载类广告

                                    ddz2Adapter.data[position] = Ddz2Data(AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity), AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity), position, false, false, true, ad)
                                    count++
                                } else { // app下载类广告
                                    if (secondInterval <= firstInterval) {
                                        viewList1.add(ad)
                                        // retryCount is set to secondInterval + 1 for each spare
                                        // ad kept; secondInterval itself is not changed here.
                                        retryCount = secondInterval + 1
                                    }


                                }

                            } else {
                                if (secondInterval <= firstInterval) {
                                    viewList1.add(ad)
                                    retryCount = secondInterval + 1
                                }


                            }
                        } else {
                            if (secondInterval <= firstInterval) {
                                viewList1.add(ad)
                                retryCount = secondInterval + 1
                            }

                        }

                    }

                    // count 0 covers canShowDdz2 false and a batch made only of app ads. The row
                    // then stays in place, stopped and flagged isNull.
                    if (count == 0) {
                        (ddz2Adapter.data[position]).countDown = false
                        (ddz2Adapter.data[position]).isNull = true
                    }
                    ddz2Adapter.notifyItemChanged(position)

                }

                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    (ddz2Adapter.data[position]).countDown = false
                    (ddz2Adapter.data[position]).isNull = true
                    ddz2Adapter.notifyItemChanged(position)
                }


            }).loadData(10)
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Chain step for type 2. It reads the ad_id "2" entry of style "37" and starts one
     * loadNativeAds per remark code, or one with the entry's code when there are no remarks. When
     * style "37" has no ads list, a step that is not the last tries loadMineAds instead of
     * dispatching the next position directly.
     */
    private fun showAdsAndLists(position: Int, ids: ArrayList<Int>) {

        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json != null && json.isNotEmpty()) {
            val fromJson = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = fromJson.styles
            styles?.let {
                repeat(styles.size) {
                    if (styles[it].style_id == "37") {
                        ads = styles[it].ads!!
                    }
                }
            }
            var list = ArrayList<String>()
            var codeid = ""
            ads?.let {
                it.forEach {
                    if (it.ad_id == "2") {
                        list = it.remark!!
                        codeid = it.code!!
                    }
                }
                if (list.isNotEmpty()) {
                    list.forEach {
                        // adCount grows by adInterval per remark code, and is set to adInterval
                        // when there are no remarks.
                        adCount += adInterval
                        if (it == list[list.size - 1]) {
                            postDelayed(200) {
                                loadNativeAds(position, ids, it, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadNativeAds(position, ids, it, false)
                            }
                        }
                    }
                } else {
                    adCount = adInterval
                    // A style "37" without an ad_id "2" entry reaches here with codeid still empty
                    // and still requests.
                    loadNativeAds(position, ids, codeid, true)
                }
            } ?: kotlin.run {
                if (position == ids.size) {
                    if (ddz1Data.isEmpty() && ddz2Data.isEmpty()) {
                        if (!canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {//限制
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {//空
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                        }
                    } else {//list

                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2Data)
                    }

                    // recycler5 is shown only when mixedData holds items.
                    if (mixedData.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadMineAds(position, ids)
                }
            }


        } else {
            // No cached config: the last step renders, and any other step falls back to
            // loadMineAds, as with a missing style.
            if (position == ids.size) {
                if (ddz1Data.isEmpty() && ddz2Data.isEmpty()) {  //void
                    if (!canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                    }
                } else {  //list
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2Data)
                }

                if (mixedData.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(mixedData)
                }
                LoadingDialog.cancel()

            } else {
                loadMineAds(position, ids)
            }
        }

    }

    /**
     * Chain loader for NativeUnifiedAD, called by showAdsAndLists and loadMineAds. It requests up
     * to 10 ads for code and keeps at most maxCount. The step is the last when index equals
     * positions.size; earlier steps dispatch index + 1 only when flag is true.
     */
    private fun loadNativeAds(
        index: Int, positions: ArrayList<Int>, code: String, flag: Boolean
    ) {
        val nativeUnifiedADData = NativeUnifiedAD(
            this@SkinBubbleDdzActivity,
            code,
            object : NativeADUnifiedListener {
                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: ${error.getErrorCode()}, error msg: ${error.getErrorMsg()}"
                    )
                    // A no-fill on the last step still renders, and on an earlier step still moves
                    // the chain on when flag is set.
                    if (index == positions.size) {
                        if (ddz1Data.isNullOrEmpty() && ddz2Data.isNullOrEmpty()) {
                            if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            ddz2Adapter.setList(ddz2Data)
                        }

                        if (mixedData.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                            imgAdapter.setList(mixedData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) dispatchItem(false, index + 1, positions)
                    }
                    return
                }

                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    // Move the first non-app ad to the front
                    val size = ads.size
                    for (i in 0 until size) {
                        if (!ads[i].isAppAd) {
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }
                    // flag1 marks the single ddz2Data place. clickIndex is set to secondDelay + 1
                    // for every ad taken, so its value is the same after one ad or ten. Example
                    // with maxCount 2, canShowDdz2 true and [app, web, app]: the swap gives [web,
                    // app, app]; web goes to ddz2Data, app to mixedData, and the last ad is
                    // dropped.
                    var count = 0
                    var flag1 = 0
                    ads.forEach {
                        Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        if (canShowDdz2) {
                            if (count < maxCount) {
                                if (flag1 == 0) {
                                    if (!it.isAppAd) {
                                        flag1++
                                        ddz2Data.add(
                                            Ddz2Data(
                                                hasUsageStatsPermission = AppOpenUtils.hasUsageStatsPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                hasFloatPermission = AppOpenUtils.hasFloatingPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                position = 0,
                                                isCountDown = false,
                                                isGdtBanner = false,
                                                isNull = false,
                                                ad_type = it
                                            )
                                        )
                                        count++
                                        clickIndex = secondDelay + 1
                                    } else {
                                        mixedData.add(it)
                                        count++
                                        clickIndex = secondDelay + 1
                                    }
                                } else {
                                    mixedData.add(it)
                                    count++
                                    clickIndex = secondDelay + 1
                                }
                            }
                        } else {
                            // With canShowDdz2 false, up to maxCount ads go to mixedData and none
                            // to ddz2Data.
                            if (count < maxCount) {
                                mixedData.add(it)
                                count++
                                clickIndex = secondDelay + 1
                            }
                        }
                    }
                    if (index == positions.size) {
                        if (ddz1Data.isNullOrEmpty() && ddz2Data.isNullOrEmpty()) {
                            if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            ddz2Adapter.setList(ddz2Data)
                        }

                        if (mixedData.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                            imgAdapter.setList(mixedData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) dispatchItem(false, index + 1, positions)
                    }
                }
            })
        nativeUnifiedADData.loadData(10)
    }

    // 加载信息流广告
    private fun loadExpressAdAt(index: Int) {
        // Refills the ddz2Adapter row at index with a NativeUnifiedAD ad from the ad_id "2" entry
        // of style "37". The dialog stays open until a callback returns, or closes at once when no
        // config is cached.
        LoadingDialog.show(this@SkinBubbleDdzActivity)
        val collectedAds = arrayListOf<NativeUnifiedADData>()
        var code = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            val busData = JsonHelper.fromJson(config, AdConfig2Data.BusData::class.java)
            var list: MutableList<AdConfig2Data.Ads>? = null
            busData.styles?.forEachIndexed { _, styles ->
                if (styles.style_id == "37") {
                    list = styles.ads!!
                }
            }
            list?.forEach {
                if (it.ad_id == "2") {
                    code = it.code!!
                }

            }
            val nativeUnifiedADData =
                NativeUnifiedAD(
                    this@SkinBubbleDdzActivity,
                    code,
                    object : NativeADUnifiedListener {
                        // On failure the row at index stops its countdown and is flagged isNull.
                        // index must be a valid position in the adapter data and hold a Ddz2Data,
                        // or this throws.
                        override fun onNoAD(error: AdError) {
                            LoadingDialog.cancel()
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: ${error.getErrorCode()}, error msg: ${error.getErrorMsg()}"
                            )
                            ddz2Adapter.data[index].countDown = false
                            ddz2Adapter.data[index].isNull = true
                            ddz2Adapter.notifyItemChanged(index)
                            return
                        }

                        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                            LoadingDialog.cancel()
                            // Move the first non-app ad to the front
                            val size = ads.size
                            for (i in 0 until size) {
                                if (!ads[i].isAppAd) {
                                    Collections.swap(ads, i, 0)
                                    break
                                }
                            }
                            // flag allows one replacement: the first non-app ad while canShowDdz2
                            // is true. Every other ad is kept in collectedAds only while
                            // secondDelay <= firstDelay.
                            var flag = 0
                            ads.forEach {
                                Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", it.title)
                                if (canShowDdz2) {
                                    if (flag < 1) {
                                        if (!it.isAppAd) {
                                            flag++
                                            ddz2Adapter.data[index] = Ddz2Data(
                                                hasUsageStatsPermission = AppOpenUtils.hasUsageStatsPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                hasFloatPermission = AppOpenUtils.hasFloatingPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                position = index,
                                                isCountDown = false,
                                                isGdtBanner = false,
                                                isNull = false,
                                                ad_type = it
                                            )
                                        } else {
                                            if (secondDelay <= firstDelay) {
                                                collectedAds.add(it)
                                                clickIndex = secondDelay + 1
                                            }
                                        }
                                    } else {
                                        if (secondDelay <= firstDelay) {
                                            collectedAds.add(it)
                                            clickIndex = secondDelay + 1
                                        }
                                    }
                                } else {
                                    if (secondDelay <= firstDelay) {
                                        collectedAds.add(it)
                                        clickIndex = secondDelay + 1
                                    }
                                }
                            }
                            // Without a replacement the old row stays in place, stopped and
                            // flagged isNull.
                            if (flag == 0) {
                                ddz2Adapter.data[index].countDown = false
                                ddz2Adapter.data[index].isNull = true
                            }
                            ddz2Adapter.notifyItemChanged(index)
                            return
                        }
                    })

            nativeUnifiedADData.loadData(10)
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Set from guangDianTong_request_count by setMaxRetry. processSlot adds it to firstLimit per
     * remark code, or assigns it when there are none.
     */
    private var ddz2Size = 5

    /**
     * Written by processSlot and setMixedCount. loadSlotNativeAd keeps spare ads only while
     * secondLimit <= firstLimit.
     */
    var firstLimit = 0

    /**
     * Refills the ddz2Adapter row at index with a KsNativeAd from the ad_id "5" entry of style
     * "37", asking for 5 ads.
     */
    private fun loadSlotNativeAd(index: Int) {
        LoadingDialog.show(this)
        val lists = ArrayList<KsNativeAd>()
        val s = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")

        if (s.isNullOrEmpty()) {
            LoadingDialog.cancel()
            return
        }

        val json = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java)
        var adList: ArrayList<AdConfig2Data.Ads>? = null

        json.styles?.forEach {
            if (it.style_id == "37") {
                adList = it.ads!!
            }
        }

        var code = ""

        adList?.forEach {
            if (it.ad_id == "5") {
                code = it.code!!
            }
        }

        // Unlike the other row loaders, this one flags the row at once when no code is found,
        // instead of requesting with an empty code.
        if (code.isEmpty()) {
            LoadingDialog.cancel()
            ddz2Adapter.data[index].countDown = false
            ddz2Adapter.data[index].isNull = true
            ddz2Adapter.notifyItemChanged(index)
            return
        }

        // toLong throws NumberFormatException if the code is not a whole number.
        val scene = KsScene.Builder(code.toLong()).adNum(5).build()
        val loadManager = KsAdSDK.getLoadManager()

        loadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {

            override fun onError(p0: Int, p1: String?) {
                LoadingDialog.cancel()
                Log.e("onADLoadErrorks--->", "$p0")
                Log.e("onADLoadErrorks--->", p1!!)
                ddz2Adapter.data[index].countDown = false
                ddz2Adapter.data[index].isNull = true
                ddz2Adapter.notifyItemChanged(index)
            }

            override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
                LoadingDialog.cancel()

                if (!list.isNullOrEmpty()) {
                    // 将第一个 interactionType 不为 1 的广告交换到首位
                    for (i in 0 until list.size) {
                        if (list[i].interactionType != 1) {
                            Collections.swap(list, i, 0)
                            break
                        }
                    }

                    // successCount allows one replacement: the first non-type-1 ad while
                    // canShowDdz3 is true. Other ads go to the local list only while secondLimit
                    // <= firstLimit, and each one stores secondLimit + 1 in adShown through
                    // setGridCount.
                    var successCount = 0

                    for (ad in list) {
                        Log.e("XXXXXXXX", ad.interactionType.toString())
                        // With canShowDdz3 false nothing can replace the row, so successCount
                        // stays 0 and the row ends flagged isNull.
                        if (!canShowDdz3) {
                            if (secondLimit <= firstLimit) {
                                lists.add(ad)
                                setGridCount(secondLimit + 1)
                            }
                            continue
                        }

                        when {
                            successCount < 1 -> {
                                if (ad.interactionType != 1) {
                                    ddz2Adapter.data[index] = Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                        AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                        index,
                                        false,
                                        false,
                                        false,
                                        ad
                                    )
                                    successCount++
                                } else {
                                    if (secondLimit <= firstLimit) {
                                        lists.add(ad)
                                        setGridCount(secondLimit + 1)
                                    }
                                }
                            }
                            else -> {
                                if (secondLimit <= firstLimit) {
                                    lists.add(ad)
                                    setGridCount(secondLimit + 1)
                                }
                            }
                        }
                    }

                    if (successCount == 0) {
                        ddz2Adapter.data[index].countDown = false
                        ddz2Adapter.data[index].isNull = true
                    }
                    ddz2Adapter.notifyItemChanged(index)
                    return
                }

                ddz2Adapter.data[index].countDown = false
                ddz2Adapter.data[index].isNull = true
                ddz2Adapter.notifyItemChanged(index)
            }
        })
    }


    /**
     * Chain step for type 3. With no cached config, no style "37" ads list or no ad_id "5" entry,
     * it renders when it is the last step and otherwise dispatches index + 1. Otherwise it starts
     * one loadKsNativeAds per remark code, or one with the entry's code when there are no remarks.
     */
    private fun processSlot(index: Int, indexs: ArrayList<Int>) {
        val dict = index + 1

        val configJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (configJson.isNullOrEmpty()) {
            if (index == indexs.size) {
                // ll_limit needs both lists empty and all four flags false. With both lists empty
                // and any flag true, ll_empty_ddz shows instead.
                if (ddz1Data.isEmpty() && ddz2Data.isEmpty() && !canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else if (ddz1Data.isEmpty() && ddz2Data.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2Data)
                }
                // recycler5 is shown only when mixedData has items.
                if (mixedData.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(mixedData)
                }else{
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, dict, indexs)
            }
            return
        }

        val configData = JsonUtils.fromJson(configJson, AdConfig2Data.BusData::class.java)
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        configData.styles?.forEach {
            if (it.style_id == "37") {
                adsList = it.ads!!
            }
        }

        var position = ArrayList<String>()
        var adCode = ""
        val ads = adsList
        // The same final-step or skip handling applies when style "37" has no ads or no Kuaishou
        // entry.
        if (ads == null || ads.none { it.ad_id == "5" }) {
            if (index == indexs.size) {
                if (ddz1Data.isEmpty() && ddz2Data.isEmpty() && !canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else if (ddz1Data.isEmpty() && ddz2Data.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2Data)
                }
                if (mixedData.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(mixedData)
                }else{
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                }

                LoadingDialog.cancel()
            } else {
                dispatchItem(false, dict, indexs)
            }
            return
        }

        ads.forEach {
            if (it.ad_id == "5") {
                position = it.remark!!
                adCode = it.code!!
            }
        }

        if (position.isNotEmpty()) {
            // 按 remark 逐个延迟加载，最后一个标记为结束
            for (item in position) {
                // firstLimit grows by ddz2Size per remark code, so two codes with ddz2Size 5 add
                // 10.
                firstLimit += ddz2Size
                if (item == position[position.size - 1]) {
                    postDelayed(200L) {
                        loadKsNativeAds(index, indexs, item, true)
                    }
                } else {
                    postDelayed(200L) {
                        loadKsNativeAds(index, indexs, item, false)
                    }
                }
            }
            // The loads are only posted, so this returns before any of them starts.
            return
        }

        // Without remarks firstLimit is set, not added to, and the load runs at once.
        firstLimit = ddz2Size
        loadKsNativeAds(index, indexs, adCode, true)
    }

    /**
     * This layout must hold every view id used here: recycler3 to recycler5, ll_empty_ddz,
     * ll_limit, ll_recycle, tv_refresh_ddz and iv_back.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_skin_ddz
    }

    /**
     * Each recycler gets its layout manager and adapter before requestAdConfig(true) starts the
     * first chain, so the first setList calls already have a view to draw into.
     */
    override fun initData() {

        recycler3.layoutManager = LinearLayoutManager(this)
        recycler3.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
        recycler3.adapter = ddz1Adapter

        // Both grids use 3 columns, matching the column count given to their GridItemDecoration.
        recycler4.layoutManager = GridLayoutManager(this, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = ddz2Adapter

        recycler5.layoutManager = GridLayoutManager(this, 3)
        recycler5.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler5.adapter = imgAdapter

        // Child clicks on ddz2 rows go to ItemChildClickHandler, which is given this activity.
        ddz2Adapter.setOnItemChildClickListener(ItemChildClickHandler(this))
        requestAdConfig(true)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    fun setDdz2Count(ddz2Count: Int) {
        this.ddz2Count = ddz2Count
    }

    fun setDdz1Count(ddz1Count: Int) {
        this.ddz1Count = ddz1Count
    }

    private var ddz1Shown = 0

    /**
     * Stores the value in ddz1Shown, the field loadMineAds adds adInterval to.
     */
    fun setDelayOffset(delayOffset: Int) {
        this.ddz1Shown = delayOffset
    }

    private var retryCount = 0

    /**
     * loadGdtNativeAd also writes this field, with secondInterval + 1.
     */
    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    fun setClickIndex(clickIndex: Int) {
        this.clickIndex = clickIndex
    }

    fun getDdz2Count(): Int {
        return ddz2Count
    }

    fun getDdz1Count(): Int {
        return ddz1Count
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun getClickIndex(): Int {
        return clickIndex
    }

    /**
     * Stores the value in adCount, which showAdsAndLists adds adInterval to per remark code.
     */
    fun setAdCount4(adCount: Int) {
        this.adCount = adCount
    }

    /**
     * Stores the value in adShown. loadSlotNativeAd calls it with secondLimit + 1 for each spare
     * ad it keeps.
     */
    fun setGridCount(gridCount: Int) {
        this.adShown = gridCount
    }

    /**
     * Stores the value in firstLimit, the bound loadSlotNativeAd checks secondLimit against.
     */
    fun setMixedCount(mixedCount: Int) {
        this.firstLimit = mixedCount
    }

    fun setBubbleCount(bubbleCount: Int) {
        this.bubbleCount = bubbleCount
    }

    fun setAdPosition(position: Int) {
        this.adPosition = position
    }

    fun setBatchSize(batchSize: Int) {
        this.batchSize = batchSize
    }

    /**
     * Stores the value in ddz2Size; requestAdConfig passes guangDianTong_request_count here.
     */
    fun setMaxRetry(maxRetry: Int) {
        this.ddz2Size = maxRetry
    }

    /**
     * Stores the value in ddzPageSize, the step processAdQueue adds to ddz1Limit; requestAdConfig
     * passes chuanShanJia_request_count here.
     */
    fun setStartDelay(startDelay: Int) {
        this.ddzPageSize = startDelay
    }

    /**
     * Stores the value in adInterval; requestAdConfig passes baiDu_request_count here.
     */
    fun setStepSize(stepSize: Int) {
        this.adInterval = stepSize
    }

    /**
     * Reports the page entry and makes the status bar transparent each time the view is set up.
     */
    override fun initView() {
        ReportManager.reportAction("进入答题点点赚页面")
        StatusBarUtils.transparencyBar(this, true)
    }


    /**
     * Fallback for type 2 when style "37" has no ads list. It reads the ad_id "2" entry of style
     * "43" from "ad_banner_mine_new" and loads through loadNativeAds, once per remark code.
     * ddz1Shown grows by adInterval per code, or is set to adInterval when there are no remarks.
     */
    private fun loadMineAds(index: Int, ids: ArrayList<Int>) {
        val nextIndex = index + 1
        val config = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (config.isNullOrEmpty()) {
            if (index == ids.size) {
                if (ddz1Data.isEmpty() && ddz2Data.isEmpty()) {
                    if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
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

                if (mixedData.isEmpty()) {
                    recycler5.visibility = View.GONE
                } else {
                    recycler5.visibility = View.VISIBLE
                    imgAdapter.setList(mixedData)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, nextIndex, ids)
            }
        } else {
            val info: AdConfig2Data.BusData = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java)
            val styles: ArrayList<AdConfig2Data.Style>? = info.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var code = ""
            styles?.forEachIndexed { _, style ->
                if (style.style_id == "43")
                    ads = style.ads!!
            }
            var remark = ArrayList<String>()
            if (ads != null) {
                ads?.forEachIndexed { _, adsData ->
                    if (adsData.ad_id == "2") {
                        remark = adsData.remark!!

                        code = adsData.code!!
                    }
                }
                // An entry without remarks loads once with its code. When style "43" has no ad_id
                // "2" entry at all, this path runs with an empty code.
                if (remark.isEmpty()) {
                    ddz1Shown = adInterval
                    loadNativeAds(index, ids, code, true)
                } else {
                    remark.forEach {
                        ddz1Shown += adInterval
                        if (it == remark[remark.size - 1]) {
                            postDelayed(200) {
                                loadNativeAds(index, ids, it, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadNativeAds(index, ids, it, false)
                            }
                        }

                    }
                }
            } else {

                // No style "43" ads list: the last step renders, and any other step dispatches
                // index + 1.
                if (index == ids.size) {
                    if (ddz1Data.isEmpty() && ddz2Data.isEmpty()) {
                        if (canShowDdz1 || canShowDdz2 || canShowDdz3 || baiduEnabled) {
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


                    if (mixedData.isEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter.setList(mixedData)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, nextIndex, ids)
                }
            }

        }
    }

    /**
     * super.onDestroy runs first; then both float window singletons are destroyed, the Rx
     * subscription is disposed and the companion's floating window is detached.
     */
    override fun onDestroy() {
        super.onDestroy()
        WelfareDdzSkinBubbleFloatWnd1.destroy()
        WelfareDdzSkinBubbleFloatWnd2.destroy()
        disposable?.dispose()
        floatingWindow?.detach()
    }


    /**
     * Readable from outside but settable only within this class. loadExpressAdAt keeps spare ads
     * only while secondDelay <= firstDelay and sets clickIndex to secondDelay + 1.
     */
    var firstDelay = 0
        private set

    var secondDelay = 0
        private set

    /**
     * loadGdtNativeAd keeps spare ads only while secondInterval <= firstInterval.
     */
    var firstInterval = 0
        private set

    /**
     * loadSlotNativeAd keeps spare ads only while this is <= firstLimit.
     */
    var secondLimit = 0
        private set

    override fun isFeatureEnabled(): Boolean {
        return false
    }


    /**
     * Per-batch cap in loadFeedAds while canShowDdz1 is true.
     */
    var minCount = 3
        private set

    var initialCount = 5
        private set

    /**
     * Per-batch cap in loadBaiduFeedAd(i, ...), whether or not baiduEnabled is set.
     */
    var refillCount = 5
        private set

    // The event data carries the adapter position the event refers to.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Delivered on the main thread. Each code is tested in its own if, but the codes differ,
        // so at most one branch runs per event. Where data is used it must be an Int, or the cast
        // throws.
        if (event?.code == 3026) {
            // Reloads the config and starts a fresh chain, which clears every list and adapter.
            requestAdConfig(true)
        }
        // 3041, 3040 and 3039 refill one row by position: ddz1Adapter through loadBannerAdAt or
        // loadTtExpressAd, and ddz2Adapter through loadBaiduFeedAd(position).
        if (event?.code == 3041) {
            loadBannerAdAt(event?.data as Int)
        }
        if (event?.code == 3040) {
            loadTtExpressAd(event?.data as Int)
        }
        if (event?.code == 3039) {
            loadBaiduFeedAd(event?.data as Int)
        }
        if (event?.code == 3038) {
            // With one row or none left across both adapters, the page reloads instead of
            // removing, so the last row is never removed. Example: one ddz1 row and one ddz2 row
            // give 2, so the ddz2Adapter row at data is removed and the whole list is redrawn.
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        // 3037, 3035, 3033 and 3031 refill a ddz2Adapter row through loadSlotNativeAd,
        // loadGdtNativeAd, loadExpressAdAt and loadFeedAd4 respectively.
        if (event?.code == 3037) {
            loadSlotNativeAd(event?.data as Int)
        }
        if (event?.code == 3036) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        if (event?.code == 3035) {
            loadGdtNativeAd(event?.data as Int)
        }
        if (event?.code == 3034) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        if (event?.code == 3033) {
            loadExpressAdAt(event?.data as Int)
        }
        if (event?.code == 3032) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.removeAt(event?.data as Int)
                ddz2Adapter.notifyDataSetChanged()
            }

        }
        if (event?.code == 3031) {
            loadFeedAd4(event?.data as Int)
        }
        // 3030 starts the countdown on a ddz2Adapter row, and 3028 and 3027 do the same on a
        // ddz1Adapter row. In each case the page reloads instead when one row or none is left.
        if (event?.code == 3030) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz2Adapter.data[event?.data as Int].isCountDown = true
                ddz2Adapter.notifyItemChanged(event?.data as Int)
            }

        }
        if (event?.code == 3028) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz1Adapter.data[event?.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event?.data as Int)
            }

        }
        if (event?.code == 3027) {
            if ((ddz1Adapter.data.size + ddz2Adapter.data.size) <= 1) {
                requestAdConfig(true)
            } else {
                ddz1Adapter.data[event?.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event?.data as Int)
            }

        }
    }
}
