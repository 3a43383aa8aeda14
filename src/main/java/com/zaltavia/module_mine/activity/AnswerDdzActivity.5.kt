package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import common.ad.sdk.util.AdLogUtils
import common.ad.sdk.util.JsonUtils
import kotlinx.android.synthetic.main.activity_answer_ddz.*
import java.util.Collections

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    private var ddz1Adapter = WelfareFastAwardDdz1AnswerBubbleAdapter(ArrayList())

    val ddz1Items: ArrayList<Ddz1Data> = ArrayList()



private fun loadFeedAd3(
    i: Int,
    temp: ArrayList<Int>,
    code: String?,
    clickLlAnswer: Boolean
) {
    // index is the next slot (i + 1), handed to refreshBubbles so the chain moves on by one
    // position per request.
    var index = i
    index++
    AdLogUtils.AdManagerHolder.getManager()?.createAdNative(this)?.loadFeedAd(AdSlot.Builder().setCodeId(code)
        .setImageAcceptedSize(640, 320).setAdCount(3).build(), object : TTAdNative.FeedAdListener {

        override fun onError(errorCode: Int, errorMsg: String?) {
            Log.e("onADLoadErrorcsj--->", errorCode.toString())
            Log.e("onADLoadErrorcsj--->", errorMsg!!)
            // Only the request whose i equals temp.size settles the page state and closes the
            // loading dialog. Earlier requests continue the chain, and only when clickLlAnswer is
            // true.
            if (i == temp.size) {
                if (ddz1Items==null||ddz1Items.isEmpty()) {
                    if (ddz2DataList==null||ddz2DataList.isEmpty()) {
                        // The limit view appears only when none of the four sources (isLoaded1,
                        // isGuangDianTongEnabled, isKuaiShouEnabled, isLoaded4) is on. Otherwise
                        // an empty result shows the empty view.
                        if (!isLoaded1&&!isGuangDianTongEnabled && !isKuaiShouEnabled&&!isLoaded4) {
                            ll_empty_ddz.visibility=View.GONE
                            ll_limit.visibility=View.VISIBLE
                            ll_recycle.visibility=View.GONE
                        } else {
                            ll_empty_ddz.visibility=View.VISIBLE
                            ll_limit.visibility=View.GONE
                            ll_recycle.visibility=View.GONE
                        }
                    } else {
                        ll_empty_ddz.visibility=View.GONE
                        ll_limit.visibility=View.GONE
                        ll_recycle.visibility=View.VISIBLE
                        ddz2Adapter.setList(ddz2DataList)
                    }
                } else {
                    ll_empty_ddz.visibility=View.GONE
                    ll_limit.visibility=View.GONE
                    ll_recycle.visibility=View.VISIBLE
                    ddz2Adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()
            } else {
                if (clickLlAnswer) {
                    refreshBubbles(false, index, temp)
                }
            }
        }

        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
            // An empty ad list skips both the counting and the page-state step.
            if (!ads.isEmpty()) {
                val dataSize = ads.size
                var cuowuProId = 0
                var added = false

                // After this swap, a non-download ad, if there is one, comes first, so the
                // single-add rule below picks it. With only download ads the order is unchanged
                // and nothing is added.
                for (i in 0 until dataSize) {
                    if (ads[i].interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        Collections.swap(ads, i, 0)
                        break
                    }
                }//将第一个非下载类广告换到首位
                // When isLoaded1 is set, at most roundCount ads are counted and only the first
                // non-download one is added to ddz2DataList. Each counted ad adds one to
                // rightScore whether or not it was added. For example, roundCount 2 and 3 ads give
                // rightScore +2 and one new item. When isLoaded1 is false, every ad is counted and
                // none is added, so 3 ads give +3.
                for (ad in ads) {
                    if (isLoaded1) {
                        if (cuowuProId < roundCount) {
                            //只添加一条非下载类广告
                            if (!added && ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                ddz2DataList.add(
                                    Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                        AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity)
                                        , 0
                                        , false
                                        , false
                                        , false
                                        , ad
                                    )
                                )
                                added = true
                            }
                            cuowuProId++
                            rightScore = rightScore + 1
                        }
                    } else {
                        cuowuProId++
                        rightScore = rightScore + 1
                    }
                }
                if (i == temp.size) {
                    if (ddz1Items==null||ddz1Items.isEmpty()) {
                        if (ddz2DataList==null||ddz2DataList.isEmpty()) {
                            if (!isLoaded1&&!isGuangDianTongEnabled && !isKuaiShouEnabled&&!isLoaded4) {
                                ll_empty_ddz.visibility=View.GONE
                                ll_limit.visibility=View.VISIBLE
                                ll_recycle.visibility=View.GONE
                            } else {
                                ll_empty_ddz.visibility=View.VISIBLE
                                ll_limit.visibility=View.GONE
                                ll_recycle.visibility=View.GONE
                            }
                        } else {
                            ll_empty_ddz.visibility=View.GONE
                            ll_limit.visibility=View.GONE
                            ll_recycle.visibility=View.VISIBLE
                            ddz2Adapter.setList(ddz2DataList)
                        }
                    } else {
                        ll_empty_ddz.visibility=View.GONE
                        ll_limit.visibility=View.GONE
                        ll_recycle.visibility=View.VISIBLE
                        ddz2Adapter.setList(ddz2DataList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (clickLlAnswer) {
                        refreshBubbles(false, index, temp)
                    }
                }
            }
        }
    })
}


    /**
     * 加载信息流模板广告并显示在 recycler3
     */
    private fun loadTopExpressAds() {
        var list = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored config, no request is made: recycler3 shows whatever ddz1Items already
        // holds, or is hidden.
        if (list == null || list.length == 0) {
            if (!ddz1Items.isEmpty()) {
                recycler3.visibility=View.VISIBLE
                ddz1Adapter.setList(ddz1Items)
            } else {
                recycler3.visibility=View.GONE
            }
            return
        }
        val data = JsonUtils.fromJson(list, AdConfig2Data.BusData::class.java)
        val styles = data.styles
        var adsBeans: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in styles.indices) {
                // If several styles carry id "45", the last one wins. With no match, adsBeans
                // stays null and only cached ddz1Items are shown.
                if (styles[i].style_id == "45") {
                    styles[i]
                    adsBeans = styles[i].ads!!
                }
            }
        }
        if (adsBeans == null) {
            if (!ddz1Items.isEmpty()) {
                recycler3.visibility=View.VISIBLE
                ddz1Adapter.setList(ddz1Items)
            } else {
                recycler3.visibility=View.GONE
            }
            return
        }
        var appCodeId = ""
        for (adsBean in adsBeans) {
            // The last ad with ad_id "1" sets the code. With none, appCodeId stays empty.
            if (adsBean.ad_id == "1") {
                appCodeId = adsBean.code!!
            }
        }

        val screenWidth = resources.displayMetrics.widthPixels
        // The width is the screen width less 30dp, given in dp. For example, 1080px at density 3
        // gives (1080 - 90) / 3 = 330dp.
        val expressViewWidth = DensityUtils.px2dp(screenWidth - DensityUtils.dp2px(30f)).toFloat()
        val expressViewHeight = 0f  //高度设置为0,则高度会自适应
        val adSlot = AdSlot.Builder()
            .setCodeId(appCodeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).build()

        //创建信息流广告Adload（）Listener,监听广告请求状态
        AdLogUtils.AdManagerHolder.getManager()?.createAdNative(context)?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXXcsj信息流模板", "1、" + message)
                    if (ddz1Items.isNotEmpty()) {
                        recycler3.visibility=View.VISIBLE
                        ddz1Adapter.setList(ddz1Items)
                    } else {
                        recycler3.visibility=View.GONE
                    }
                }
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // An empty result returns without changing recycler3 visibility.
                    if (ads == null || ads.size == 0) {
                        return
                    }
                    var cuowuProId2 = 0
                    for (ad in ads) {
                        // Only the first returned ad is appended per load.
                        if (cuowuProId2 < 1) {
                            cuowuProId2++
                            ddz1Items.add(
                                Ddz1Data(
                                    0, false
                                    , false
                                    , false
                                    , ad
                                )
                            )
                        }
                    }
                    if (ddz1Items.isNotEmpty()) {
                        recycler3.visibility=View.VISIBLE
                        ddz1Adapter.setList(ddz1Items)
                    } else {
                        recycler3.visibility=View.GONE
                    }
                }
            })
    }

    /**
     * 重新加载第 i 个位置的信息流模板广告
     */
    private fun loadExpressAdAt(i: Int) {
        // The dialog is cancelled in both SDK callbacks below.
        LoadingDialog.show(this)
        var list = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (list == null || list.length == 0) {
            return
        }
        val data = JsonUtils.fromJson(list, AdConfig2Data.BusData::class.java)
        val styles = data.styles
        var adsBeans: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (j in styles.indices) {
                if (styles[j].style_id == "45") {
                    styles[j]
                    adsBeans = styles[j].ads!!
                }
            }
        }
        if (adsBeans == null) {
            return
        }
        var appCodeId = ""
        for (adsBean in adsBeans) {
            if (adsBean.ad_id == "1") {
                appCodeId = adsBean.code!!
            }
        }

        val screenWidth = resources.displayMetrics.widthPixels
        val expressViewWidth = DensityUtils.px2dp(screenWidth - DensityUtils.dp2px(30f)).toFloat()
        val expressViewHeight = 0f  //高度设置为0,则高度会自适应
        val adSlot = AdSlot.Builder()
            .setCodeId(appCodeId)
            .setSupportDeepLink(true)
            .setAdCount(3)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).build()

        //创建信息流广告Adload（）Listener,监听广告请求状态
        AdLogUtils.AdManagerHolder.getManager()?.createAdNative(context)?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "1、" + message)
                    // On failure, slot i stops its countdown and is marked null. Only that row is
                    // redrawn.
                    ddz1Adapter.data[i].setCountDown(false)
                    ddz1Adapter.data[i].setNull(true)
                    ddz1Adapter.notifyItemChanged(i)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    LoadingDialog.cancel()
                    if (ads == null || ads.size == 0) {
                        // An empty result is handled like a failure: slot i is marked null and
                        // redrawn.
                        ddz1Adapter.data[i].setCountDown(false)
                        ddz1Adapter.data[i].setNull(true)
                        ddz1Adapter.notifyItemChanged(i)
                        return
                    }
                    var cuowuProId2 = 0
                    for (ad in ads) {
                        if (cuowuProId2 < 1) {
                            cuowuProId2++
                            ddz1Adapter.data.set(
                                i, Ddz1Data(
                                    i
                                    , false
                                    , false
                                    , false
                                    , ad
                                )
                            )
                        }
                    }
                    if (cuowuProId2 == 0) {
                        ddz1Adapter.data[i].setCountDown(false)
                        ddz1Adapter.data[i].setNull(true)
                    }
                    ddz1Adapter.notifyItemChanged(i)
                }
            })

    }

}
