package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import java.util.ArrayList
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity" ,name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity(){
    companion object {
        /**
         * This is held in the companion object, so one value is shared by every instance of this
         * activity.
         */
        var sharedValue = 0
    }

    private var stateValue = 0
    private var ddz1Done = 0
    private var extraValue = 0
    private var img_adapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private val img_data = ArrayList<Any>()
    private var batchSize = 5
    private var ddz1Loaded = true
    private var ddz2Loaded = true
    private var adEnabled = true
    private var ddz2SecondFlag = true
    private var ddz2_adapter2 = WelfareFastAwardDdz2AnswerAdapter(ArrayList())
    private val ddz1_list = ArrayList<Ddz1Data>()
    private val ddz2_data_list = ArrayList<Ddz2Data>()
    private var isTaskReady = true

    private fun loadExpressAd3(b: Int) {
        LoadingDialog.show(this)
        val c = ArrayList<Any>()
        var ads: MutableList<AdConfig2Data.Ads>? = null
        val s: String? = SPUtils.getInstance().get<Any>("ad_express_dialog_new", "") as String?
        if (s != null && s.isNotEmpty()) {
            val adConfigResp2: AdConfig2Data.BusData =
                JsonUtils.fromJson<AdConfig2Data.BusData>(s, AdConfig2Data.BusData::class.java)
            if (adConfigResp2.styles != null) {
                for (numberBean in adConfigResp2.styles!!) {
                    // Every style is scanned, so if "37" occurs more than once, the last match
                    // supplies the ads.
                    if (numberBean.style_id == "37") {
                        ads = numberBean.ads!!
                    }
                }
            }
            var code: String = ""
            if (ads != null) {
                for (ads1 in ads) {
                    if (ads1.ad_id == "5") {
                        code = ads1.code!!
                    }
                }
            }
            // This needs a matching ad entry whose code parses as a Long.
            var b1: Long = code.toLong()
            val builder: KsScene = KsScene.Builder(b1)
                .adNum(5)
                .build()
            val loadManager = KsAdSDK.getLoadManager()
            if (loadManager != null) {
                loadManager.loadNativeAd(builder, object : KsLoadManager.NativeAdListener {
                    override fun onError(p0: Int, p1: String?) {
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorks--->",p0.toString())
                        Log.e("onADLoadErrorks--->",p1!!)
                        // On a load error, slot b stops its countdown and is flagged empty, so the
                        // row can redraw without an ad.
                        ddz2_adapter2.data.get(b).setCountDown(false)
                        ddz2_adapter2.data.get(b).setNull(true)
                        ddz2_adapter2.notifyItemChanged(b)
                    }

                    override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                        LoadingDialog.cancel()
                        if (p0?.isNotEmpty()!!) {
                            val size = p0!!.size
                            for (i1 in 0 until size) {
                                // Move the first ad whose interaction type isn't 1 to the front
                                if(p0.get(i1).getInteractionType() != 1){
                                    // The swap puts the first ad with an interaction type other
                                    // than 1 at index 0, so the forEach below reaches it first and
                                    // it fills slot b. If every ad is type 1, the order is
                                    // unchanged and count stays 0.
                                    Collections.swap(p0, i1, 0)
                                    break
                                }
                            }

                            var count = 0

                            p0.forEach { ksnativeads ->
                                Log.e("XXXXXXXX",ksnativeads.getInteractionType().toString())
                                if (isTaskReady) {
                                    // Only one ad (count < 1) replaces slot b. Every later ad, and
                                    // every type-1 ad, goes to the image list c instead.
                                    if (count < 1) {
                                        if (ksnativeads.getInteractionType() != 1) {
                                            ddz2_adapter2.data.set(
                                                b,
                                                Ddz2Data(
                                                    AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                                    AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                                    b,
                                                    false,
                                                    false,
                                                    false,
                                                    ksnativeads
                                                )
                                            )
                                            count = count + 1
                                        } else {
                                            // The check is <= rather than <, so imgAdCount can end
                                            // one past imgAdMax before ads stop being added.
                                            if (imgAdCount <= imgAdMax) {
                                                c.add(ksnativeads)
                                                imgAdCount = imgAdCount + 1
                                            }
                                        }
                                    } else {
                                        if (imgAdCount <= imgAdMax) {
                                            c.add(ksnativeads)
                                            imgAdCount = imgAdCount + 1
                                        }
                                    }
                                } else {
                                    if (imgAdCount <= imgAdMax) {
                                        c.add(ksnativeads)
                                        imgAdCount = imgAdCount + 1
                                    }
                                }
                            }
                            if(count == 0){
                                // No usable ad: stop the countdown and mark the item empty
                                ddz2_adapter2.data.get(b).setCountDown(false)
                                ddz2_adapter2.data.get(b).setNull(true)
                            }
                            // This is called even when slot b was replaced, so the new Ddz2Data is
                            // drawn.
                            ddz2_adapter2.notifyItemChanged(b)
                            img_adapter.addData(c)
                        } else {
                            // No ad loaded: stop the countdown and mark the item empty
                            ddz2_adapter2.data.get(b).setCountDown(false)
                            ddz2_adapter2.data.get(b).setNull(true)
                            ddz2_adapter2.notifyItemChanged(b)
                        }
                    }
                })
            }
        }
    }

    private fun showNextAd(b:Int,c: ArrayList<Int>) {
        // b1 is the index of the next item, passed on when this one has no ads to load.
        val b1 = b + 1
        var ads: MutableList<AdConfig2Data.Ads>? = null
        val s: String? = SPUtils.getInstance().get<Any>("ad_express_dialog_new", "") as String?
        if(s == null || s.length == 0){
            // b equal to c.size means every item has been handled. The page state is settled here
            // instead of loading another item.
            if(b == c.size){
                if ((ddz1_list.isNotEmpty() ||  ddz2_data_list.isNotEmpty())) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)

                    findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.VISIBLE)
                    ddz2_adapter2.setList(ddz2_data_list)
                } else {
                    // The limit panel shows only when all four flags are false. Any other empty
                    // case shows the plain empty panel.
                    if(!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag){
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)
                    }
                }

                // The image list stays hidden when no image ads were collected.
                if (img_data.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.GONE)
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.VISIBLE)
                    img_adapter.setList(img_data)
                }
                // The dialog is closed only on this final branch. Other branches move on to the
                // next item.
                LoadingDialog.cancel()


            }
            else{
                // With no ad config stored, the next index b + 1 is loaded straight away, with no
                // ad request.
                loadAwardItem(false, b1, c)
            }
        }
        else{
            val adConfigResp2: AdConfig2Data.BusData =
                JsonUtils.fromJson<AdConfig2Data.BusData>(s, AdConfig2Data.BusData::class.java)

            if (adConfigResp2.styles != null) {
                for (numberBean in adConfigResp2.styles!!) {
                    if (numberBean.style_id == "37") {
                        ads = numberBean.ads!!
                    }
                }
            }
            var codeList: MutableList<String> = ArrayList()
            var code: String = ""
            if (ads != null) {
                for (ads1 in ads) {
                    if (ads1.ad_id == "5") {
                        // The last ad with ad_id "5" wins, and both its remark list and its code
                        // are taken from it.
                        codeList = ads1.remark!!
                        code = ads1.code!!
                    }
                }

                if (codeList.isNotEmpty()) {
                    for (s1 in codeList) {
                        // Each remark code adds one batch. For example, 3 codes with batchSize 5
                        // raise ddz1Done by 15.
                        ddz1Done += batchSize
                        // This compares by value, so an earlier entry equal to the last code is
                        // also loaded with the final flag true.
                        if(s1 == codeList.get(codeList.size - 1)){
                            // Every load is posted during the same pass with the same 200 ms
                            // delay. They all fire about 200 ms from now rather than 200 ms apart.
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadNativeAds(b,c,s1,true)
                            }
                        }
                        else{
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadNativeAds(b,c,s1,false)
                            }
                        }
                    }
                }
                else {
                    // With no remark codes, ddz1Done is set rather than added to, so it becomes
                    // exactly one batch (5).
                    ddz1Done = batchSize

                    loadNativeAds(b,c,code,true)
                }
            }
            else{
                // The config exists but has no style "37" entry, so this follows the same path as
                // having no config.
                if(b == c.size){
                    if ((ddz1_list.isNotEmpty() ||  ddz2_data_list.isNotEmpty())) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.VISIBLE)
                        ddz2_adapter2.setList(ddz2_data_list)
                    } else {
                        if(!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.ll_recycle).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.ll_limit).setVisibility(View.GONE)
                        }
                    }

                    if (img_data.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.GONE)
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).setVisibility(View.VISIBLE)
                        img_adapter.setList(img_data)
                    }
                    LoadingDialog.cancel()
                }
                else{
                    loadAwardItem(false, b1, c)
                }

            }
        }
    }



}
