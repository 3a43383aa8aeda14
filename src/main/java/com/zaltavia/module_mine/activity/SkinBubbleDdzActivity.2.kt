package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.observer.BaseObserver
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import java.util.Collections
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    private var disposable: Disposable? = null

    private var ddz1Adapter = WelfareFastAwardDdz1SkinBubbleAdapter(arrayListOf())
    private var ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var canShowDdz1 = true
    private var canShowDdz2 = true
    private var canShowDdz3 = true
    private var baiduEnabled = true

    companion object {
        var interval5 = 0
        var duration4 = 0
        var bubbleView: View? = null
        var floatingWindow: FloatingWindow? = null
    }

    /**
     * Loads Kuaishou native ads for one step of the source order. index is 1-based: the first call
     * passes 1, and index == adLoadOrder.size marks the last source.
     */
    private fun loadKsNativeAds(index: Int, adLoadOrder: ArrayList<Int>, code: String, isFirst: Boolean) {
        var nextIndex = index
        nextIndex = index + 1
        // code must be a decimal number; anything else makes toLong() throw NumberFormatException
        // before any request.
        val id: Long = code.toLong()
        val scene = KsScene.Builder(id) // 此id为快手后台的id
                .adNum(5) // 请求广告数量为5
                .build()
        val loadManager = KsAdSDK.getLoadManager()
        // If the SDK returns no load manager, nothing is requested and neither callback runs.
        loadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            override fun onError(errorCode: Int, msg: String?) {
                Log.e("onADLoadErrorks--->", errorCode.toString())
                Log.e("onADLoadErrorks--->", msg!!)
                // A failure on the last source still settles the layout and closes the loading
                // dialog, using whatever earlier sources collected.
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
                    // Moves on to the next source only when this call began the chain; the
                    // follow-up call passes isFirst = false.
                    if (isFirst){
                        loadAdByOrder(false,nextIndex,adLoadOrder)
                    }
                }
            }

            override fun onNativeAdLoad(ad: MutableList<KsNativeAd>?) {
                // An empty result returns here, so neither the final layout step nor the next
                // source in the order runs.
                if (ad!!.isEmpty()) {
                    return
                }
                var range = ad.size
                // 把第一个非类型1的广告移到最前面
                for (i in 0 until range) {
                    if (ad[i].interactionType != 1) {
                        Collections.swap(ad, i, 0)
                        break
                    }
                }
                // After the swap, only the head can be non-type-1, so each batch adds at most one
                // Ddz2Data entry. Everything else goes to mixedData.
                var first = true
                var index2: Int=0
                ad.forEach {

                    Log.e("XXXXXXXX", it.interactionType.toString())
                    if (canShowDdz3){
                        // Caps how many ads from this batch are kept at default_ad_count, even
                        // though up to 5 are requested.
                        if (index2<default_ad_count){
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
                                loadedAdCount++
                            } else{
                                mixedData.add(it)
                                index2++
                                loadedAdCount++
                            }
                        }
                    } else{
                        // When Kuaishou rewards are not allowed, every kept ad goes to the mixed
                        // list only.
                        if (index2<default_ad_count){
                            mixedData.add(it)
                            index2++
                            loadedAdCount++
                        }
                    }
                }
                // The empty panel shows while any source is still allowed. The limit panel shows
                // only when all four flags are false.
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
                        loadAdByOrder(false,nextIndex,adLoadOrder)
                    }
                }
            }
        })
    }

    private fun requestAdConfig(isUser:Boolean) {
        var params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the params string followed by its length. For example,
        // params "{}" gives key "{}2".
        val key = params + params.length
        val sign = MD5Coder.encode(key)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getAdAwardNewConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // 点点赚
                    duration4 = t.data.busData.basic_config.dian_dian_zhuan.duration
                    interval5 = t.data.busData.basic_config.dian_dian_zhuan.interval
                    t.data.busData.rewards.forEach {
                        // 穿山甲
                        if (it.type_id == 3 && it.ad_id == 1) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", it.coin)
                            // For the first three networks, only can == 0 allows showing.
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
                            // For Baidu, only can == 2 disables it. Values outside 0–3 leave the
                            // previous flag unchanged.
                            when(it.can){
                                0->{baiduEnabled = true}
                                1->{baiduEnabled = true}
                                2->{baiduEnabled = false}
                                3->{baiduEnabled = true}
                            }
                        }
                    }
                    this@SkinBubbleDdzActivity.apply {
                        // These fields receive the per-network request counts from the config.
                        default_start_delay = t.data.busData.basic_config.dian_dian_zhuan.chuanShanJia_request_count
                        default_max_retry = t.data.busData.basic_config.dian_dian_zhuan.guangDianTong_request_count
                        default_batch_size = t.data.busData.basic_config.dian_dian_zhuan.kuaiShou_request_count
                        default_step_size = t.data.busData.basic_config.dian_dian_zhuan.baiDu_request_count
                        // When isUser is false, the flags and counts are updated but nothing loads
                        // until refresh is tapped.
                        if (isUser){
                            loadAdByOrder(true,1,t.data.busData.basic_config.dian_dian_zhuan.sort_res)
                        }
                        // Each config response replaces this listener, so a refresh always
                        // restarts at index 1 with the sort_res from the latest response.
                        findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                            LoadingDialog.show(this@SkinBubbleDdzActivity)
                            loadAdByOrder(true,1,t.data.busData.basic_config.dian_dian_zhuan.sort_res)
                        }
                    }
                }
            })
    }

}
