package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import app.base.util.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_skin_bubble_ddz.*
import java.util.Collections

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    var bubbleCount=0

    private var ddz2Adapter=WelfareFastAwardDdz2SkinBubbleAdapter(ArrayList())

    private var imgAdapter=WelfareFastAwardImgNewAdapter(ArrayList())

    private val ddz1List=ArrayList<Ddz1Data>()

    private val ddz2List=ArrayList<Ddz2Data>()

    private val objectList=ArrayList<Any>()

    private var batchSize = 5

    private var canShowDdz1=true

    private var canShowDdz2=true

    private var canShowDdz3=true

    private var baiduEnabled=true


    /**
     * Shows the loading dialog before reading the config. Only onNativeLoad cancels it here, so
     * the no-config and failure paths leave it open.
     */
    private fun loadBaiduFeedAd(position: Int) {
        LoadingDialog.show(this)
        val listNews = ArrayList<NativeResponse>()
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        val str = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!str.isNullOrEmpty()) {
            var style: ArrayList<AdConfig2Data.Style>? = null
            style = JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java).styles
            var code = ""
            if (style != null) {
                var i = 0
                val len = style.size
                while (i < len) {
                    // When several styles have id "37", the last one wins, because the loop never
                    // breaks.
                    if (style[i].style_id == "37") {
                        ads = style[i].ads!!
                    }
                    i++
                }
            }
            if (ads != null) {
                for (element in ads) {
                    if (element.ad_id == "6") {
                        // If no ad with id "6" exists, code stays "" and the manager is still
                        // created with it.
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

                        // A load failure leaves the row in place, marked empty with the countdown
                        // off.
                        override fun onNativeFail(arg0: Int, arg1: String?) {
                            Log.e("onADLoadErrorbaidu--->", arg0.toString())
                            Log.e("onADLoadErrorbaidu--->", arg1.toString())
                            ddz2Adapter.data[position].countDown = false
                            ddz2Adapter.data[position].isNull = true
                            ddz2Adapter.notifyItemChanged(position)
                        }

                        override fun onNativeLoad(p0: MutableList<NativeResponse>?) {
                            LoadingDialog.cancel()
                            val b1: Boolean? = p0?.isNotEmpty()
                            if (b1!!) {
                                //把第一个adActionType不为2的广告换到最前面
                                for (i in p0.indices) {
                                    if (p0[i].adActionType!=2){
                                        Collections.swap(p0, i, 0)
                                        break
                                    }
                                }
                                // Stays true until one non-type-2 ad has replaced the row at
                                // position. At most one ad fills the row.
                                var isBool = true
                                for (response in p0) {
                                    Log.e("XXXXXXXX", response.adActionType.toString())
                                    if (isAd) {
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
                                                // Extra ads are only collected while adPosition is
                                                // at most bubbleCount. Each one taken advances
                                                // adPosition, so the cap counts ads across loads.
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
                                // No usable ad went into the row, so it is marked empty and its
                                // countdown is stopped, the same as a failed load.
                                if (isBool) {
                                    ddz2Adapter.data[position].countDown = false
                                    ddz2Adapter.data[position].isNull = true
                                }

                                // Refreshes only this row, not the whole list.
                                ddz2Adapter.notifyItemChanged(position)
                            } else {
                                ddz2Adapter.data[position].countDown = false
                                ddz2Adapter.data[position].isNull = true
                                ddz2Adapter.notifyItemChanged(position)
                            }

                        }

                        override fun onNoAd(arg0: Int, arg1: String?) {
                            Log.e("onADLoadErrorbaidu--->", arg0.toString())
                            Log.e("onADLoadErrorbaidu--->", arg1.toString())
                            ddz2Adapter.data[position].countDown = false
                            ddz2Adapter.data[position].isNull = true
                            ddz2Adapter.notifyItemChanged(position)
                        }
                    })
            }
        }

    }

    /**
     * Advances through positions one step per call. When position equals positions.size, the chain
     * is finished and the page state is drawn instead of dispatching again.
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
                // Each remark is a separate ad code. bubbleCount grows by batchSize per remark, so
                // 3 remarks with batchSize 5 add 15.
                if (remarks.isNotEmpty()) {
                    //在这按顺序加在展示
                    for (codeString in remarks) {
                        bubbleCount += batchSize
                        // The last remark is found by value, so an earlier remark equal to the
                        // last one also passes true.
                        if (codeString==remarks[remarks.size-1]) {
                            // Each load is scheduled 200 ms later instead of running inside this
                            // loop.
                            LifecycleOwner.postDelayed(this, 200) {
                                loadFeedAdByCode(position, positions, codeString,true)
                            }
                        }else{
                            LifecycleOwner.postDelayed(this, 200) {
                                loadFeedAdByCode(position, positions, codeString,false)
                            }
                        }

                    }
                }else{
                    //百度自己的广告参数
                    bubbleCount = batchSize
                    loadFeedAdByCode(position, positions, code,true)
                }
            }else {
                // Without an ad config, the chain either finishes here or moves on to the next
                // position.
                if (position==positions.size){
                    if (ddz1List.isEmpty()&&ddz2List.isEmpty()){
                        // The limit view appears only when all three ddz flags and baiduEnabled
                        // are false. Otherwise an empty list shows the plain empty view.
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
                        // The ddz2 adapter is filled from ddz2List only when at least one of the
                        // two lists has data.
                        ddz2Adapter.setList(ddz2List)
                    }

                    // recycler5 is hidden when objectList is empty and filled from it otherwise.
                    if (objectList.isEmpty()){
                        recycler5.visibility=View.GONE
                    }else{
                        recycler5.visibility=View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    // The dialog closes only after the final position has been drawn.
                    LoadingDialog.cancel()
                }else{
                    dispatchItem(false,nextPosition,positions)
                }
            }
        }else {
            // Same end-of-chain handling as above, taken when no config string is stored.
            if (position==positions.size){
                if (ddz1List.isEmpty()&&ddz2List.isEmpty()){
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
                    ddz2Adapter.setList(ddz2List)
                }

                if (objectList.isEmpty()){
                    recycler5.visibility=View.GONE
                }else{
                    recycler5.visibility=View.VISIBLE
                    imgAdapter.setList(objectList)
                }
                LoadingDialog.cancel()
            }else{
                dispatchItem(false,nextPosition,positions)
            }
        }
    }
}
