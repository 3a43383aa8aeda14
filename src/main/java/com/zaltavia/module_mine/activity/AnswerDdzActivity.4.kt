package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.common.ad.util.AdManagerHolder
import com.common.ad.util.JsonUtils
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_answer_ddz.*
import java.util.ArrayList
import java.util.Collections

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    //答案气泡
    private var adapter: WelfareFastAwardDdz2AnswerBubbleAdapter = WelfareFastAwardDdz2AnswerBubbleAdapter(arrayListOf())

    private val ddz1Items = arrayListOf<Ddz1Data>()

    private val ddz2Items = arrayListOf<Ddz2Data>()

    /**
     * This is added to bubbleDelay once per remark in showBubbles.
     */
    private var roundCount = 3

    private var bubbleDelay = 0

    /**
     * If any of these four flags is true, an empty result shows ll_empty_ddz; if all are false, it
     * shows ll_limit.
     */
    private var limitA = true

    private var limitB = true

    private var limitC = true

    private var limitD = true

    /**
     * Loads up to three feed ads for style "37", ad "1", into slot position of adapter2. On error
     * or with no usable ad, the slot is marked null and its countdown is switched off.
     */
    private fun loadFeedAds(position: Int) {
        LoadingDialog.show(this)
        val remark1List = ArrayList<TTNativeAd>()
        val spu = SPUtils.getInstance()
        var adCodeId = ""
        val json = spu.get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    // There is no break, so the last style with id "37" wins. The !! throws if
                    // that style has null ads.
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        // The last entry with ad_id "1" supplies the code. The !! throws if its
                        // code is null.
                        adCodeId = ads[i].code!!
                    }
                }
                AdManagerHolder.getManager()?.createAdNative(this@AnswerDdzActivity)?.loadFeedAd(
                        AdSlot.Builder()
                                .setCodeId(adCodeId)
                                .setImageAcceptedSize(640, 320)
                                .setAdCount(3)
                                .build(),
                        object : TTAdNative.FeedAdListener {
                            override fun onError(code: Int, msg: String?) {
                                LoadingDialog.cancel()
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", msg!!)
                                adapter2.data[position].countDown = false
                                adapter2.data[position].isNull = true
                                adapter2.notifyItemChanged(position)
                            }


                            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                                LoadingDialog.cancel()
                                if (ads.isNotEmpty()) {
                                    for (i in 0 until ads.size) {
                                        if (ads[i].interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                            // If no ad is non-download, the list keeps its order.
                                            // Otherwise the first non-download ad moves to index 0
                                            // and the ad that was there takes its old index. For
                                            // example, [download, download, app] becomes [app,
                                            // download, download].
                                            Collections.swap(ads, i, 0)
                                            break
                                        }
                                    }
                                    var isLoad = true
                                    for (ad1 in ads) {
                                        // The first non-download ad fills this slot; the others are collected while rightScore <= leftScore
                                        if (isLoaded1) {
                                            if (isLoad) {
                                                if (ad1.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                                    isLoad = false
                                                    // Both permission flags are read at load time, so
                                                    // the new item reflects the permission state at that
                                                    // moment.
                                                    adapter2.data[position] = Ddz2Data(AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity), AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity), position, false, false, false, ad1)
                                                    continue
                                                }
                                                // Each collected ad increments rightScore, so
                                                // collection stops once rightScore passes leftScore.
                                                // With rightScore 0 and leftScore 1, two ads are
                                                // added and a third is skipped.
                                                if (rightScore <= leftScore) {
                                                    remark1List.add(ad1)
                                                    rightScore++
                                                }
                                            } else {
                                                if (rightScore <= leftScore) {
                                                    remark1List.add(ad1)
                                                    rightScore++
                                                }
                                            }
                                        } else {
                                            if (rightScore <= leftScore) {
                                                remark1List.add(ad1)
                                                rightScore++
                                            }
                                        }
                                    }

                                    // isLoad still true means no ad was placed into the slot, so
                                    // the slot is marked empty and its countdown stops.
                                    if (isLoad) {
                                        adapter2.data[position].countDown = false
                                        adapter2.data[position].isNull = true
                                    }

                                    adapter2.notifyItemChanged(position)
                                } else {
                                    adapter2.data[position].countDown = false
                                    adapter2.data[position].isNull = true
                                    adapter2.notifyItemChanged(position)
                                }
                            }

                        })
            }
        }
    }

    /**
     * Appends every banner loaded for style "46", ad "1", as a Ddz1Data at position 0. It falls
     * back to loadTopExpressAds when the stored config is empty or has no style "46".
     */
    private fun loadBannerAd() {
        val spu = SPUtils.getInstance()
        var adCodeId = ""
        val json = spu.get("ad_banner_mine_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "46") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        adCodeId = ads[i].code!!
                    }
                }
                val adSlot = AdSlot.Builder()
                        .setCodeId(adCodeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(640f, 100f)
                        .build()


                AdManagerHolder.getManager()?.createAdNative(context)?.loadBannerExpressAd(adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(code: Int, msg: String?) {
                                Log.e("XXXXXXXXXXcsjbanner模板", "1、" + msg)
                                resetAnswers()
                            }

                            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                if (!ads.isNullOrEmpty()) {
                                    for (ad1 in ads) {
                                        // Every returned ad is appended, and each gets position 0.
                                        ddz1List.add(Ddz1Data(0, false, false, true, ad1))
                                    }
                                }
                            }
                        })
            } else {
                // This is the fallback when the config has no style "46".
                loadTopExpressAds()
            }
        } else {
            // This is the fallback when no banner config is stored.
            loadTopExpressAds()
        }
    }

    /**
     * Replaces slot position of adapter1 with a single banner ad. On error or an empty result, the
     * slot is marked null and its countdown stops.
     */
    private fun loadBannerAdAt(position: Int) {
        LoadingDialog.show(this)
        val spu = SPUtils.getInstance()
        var adCodeId = ""
        val json = spu.get("ad_banner_mine_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "46") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        adCodeId = ads[i].code!!
                    }
                }
                val adSlot = AdSlot.Builder()
                        .setCodeId(adCodeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(640f, 100f)
                        .build()


                AdManagerHolder.getManager()?.createAdNative(context)?.loadBannerExpressAd(adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(code: Int, msg: String?) {
                                Log.e("XXXXXXXXXX", "1、" + msg)
                                LoadingDialog.cancel()

                                adapter1.data[position].countDown = false
                                adapter1.data[position].isNull = true
                                adapter1.notifyItemChanged(position)
                            }

                            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                if (!ads.isNullOrEmpty()) {
                                    LoadingDialog.cancel()
                                    var isLoad = true
                                    // Only the first ad is used; the isLoad guard skips any
                                    // others.
                                    for (ad in ads) {
                                        if (isLoad) {
                                            adapter1.data[position] = Ddz1Data(position, false, false, false, ad)
                                            isLoad = false
                                        }
                                    }

                                    if (isLoad) {
                                        adapter1.data[position].countDown = false
                                        adapter1.data[position].isNull = true
                                    }
                                    adapter1.notifyItemChanged(position)
                                } else {
                                    adapter1.data[position].countDown = false
                                    adapter1.data[position].isNull = true
                                    adapter1.notifyItemChanged(position)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Shows answer bubbles for position from the remarks of style "37", ad "1". Each remark
     * schedules showAnswerBubble after 200 ms, and the last one is flagged true. With no remarks
     * it calls loadFeedAd3 with the ad code. Without config it either finishes or moves to the
     * next position.
     */
    private fun showBubbles(position: Int, data: ArrayList<Int>) {
        val nextPosition = position + 1

        var remark: ArrayList<String> = ArrayList()
        val spu = SPUtils.getInstance()
        var code = ""
        val json = spu.get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null

            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        remark = ads[i].remark!!
                        code = ads[i].code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    remark.forEach {
                        // bubbleDelay is never reset here, so it accumulates across calls. With
                        // roundCount 3 and two remarks, it rises by 6 in one call.
                        bubbleDelay += roundCount
                        // The last flag comes from text equality, so any remark whose text equals
                        // the final one is also passed true.
                        if (it == remark[remark.size - 1]) {
                            postDelayed(200) {
                                showAnswerBubble(position, data, it, true)
                            }
                        } else {
                            postDelayed(200) {
                                showAnswerBubble(position, data, it, false)
                            }
                        }
                    }
                } else {
                    // Without remarks, bubbleDelay is overwritten with a single roundCount instead
                    // of being added to.
                    bubbleDelay = roundCount
                    loadFeedAd3(position, data, code, true)
                }
            } else {
                // position equal to data.size means every entry has been handled, so the final
                // layout is chosen here.
                if (position == data.size) {
                    if (ddz1Items.isEmpty() && ddz2Items.isEmpty()) {
                        // All four flags start true, so the limit layout appears only once every
                        // flag is false.
                        if (limitA || limitB || limitC || limitD) {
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
                        // The recycler shows ddz2Items, even when only ddz1Items is non-empty.
                        adapter.setList(ddz2Items)
                    }
                    LoadingDialog.cancel()
                } else {
                    // Moves to position + 1 with false as the first argument.
                    dispatchAnswerType(false, nextPosition, data)
                }
            }
        } else {
            // This is the same final-layout choice as above, taken when no dialog config is
            // stored.
            if (position == data.size) {
                if (ddz1Items.isEmpty() && ddz2Items.isEmpty()) {
                    if (limitA || limitB || limitC || limitD) {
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
                    adapter.setList(ddz2Items)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAnswerType(false, nextPosition, data)
            }
        }
    }

}
