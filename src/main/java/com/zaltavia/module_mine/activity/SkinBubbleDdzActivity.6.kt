package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.support.common.util.AdLogUtils
import app.support.common.util.JsonUtils
import kotlinx.android.synthetic.main.activity_skin_bubble_ddz.*
import java.util.Collections

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    private var ddz1Adapter = WelfareFastAwardDdz1SkinBubbleAdapter(arrayListOf())
    private val ddz1List = ArrayList<Ddz1Data>()

    /**
     * Loads one batch of up to 3 feed ads for step i of a chain. Only the step where i equals
     * random.size fills the views and closes the loading dialog. Earlier steps pass i + 1 to
     * loadNextFeedAd, and only when isNative is true.
     */
    private fun loadFeedAds(i: Int, random: ArrayList<Int>, id: String, isNative: Boolean) {
        val index = i + 1
        // If no ad manager is available, no request is made and neither callback runs, so this
        // step never advances the chain or updates the views.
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
                        // Only the last step shows the final state. An error there still shows
                        // whatever earlier batches collected.
                        if (i == random.size) {
                            // Either list being non-empty shows the list area, but only ddz2Data
                            // is handed to an adapter here.
                            if ((!ddz1Data.isEmpty()) || (!ddz2Data.isEmpty())) {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.VISIBLE
                                getDdz2Adapter().setList(ddz2Data)
                            } else {
                                // With nothing collected, the empty view shows if any ad source is
                                // enabled. Otherwise the limit view shows.
                                if (isDdz2Enabled() || isGdtEnabled() || isKsEnabled() || isOtherAdEnabled()) {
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
                                getImgAdapter().setList(mixedData)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // When isNative is false, a failed intermediate step ends the chain
                            // without touching the views.
                            if (isNative) loadNextFeedAd(false, index, random)
                        }
                    }

                    // An empty batch neither advances the chain nor finishes it.
                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        if (ads.isNotEmpty()) {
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
                            // Thanks to the swap above, any non-download ad sits at index 0. So
                            // ddz2Data gains at most one entry per batch, always the first ad.
                            var hasD = false
                            for (ad in ads) {
                                // Only this branch is capped at minCount. When ddz2 is disabled,
                                // every ad in the batch goes to mixedData.
                                if (isDdz2Enabled()) {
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
                                            // ddz1Count grows for every ad taken, whichever list
                                            // it lands in.
                                            ++ddz1Count
                                            hasD = true
                                        } else {
                                            mixedData.add(ad)
                                            ++count
                                            ++ddz1Count
                                        }
                                    }
                                } else {
                                    mixedData.add(ad)
                                    ++count
                                    ++ddz1Count
                                }
                            }
                            // This block mirrors the one in onError, so both must stay in step.
                            if (i == random.size) {
                                if ((!ddz1Data.isEmpty()) || (!ddz2Data.isEmpty())) {
                                    ll_empty_ddz.visibility = View.GONE
                                    ll_limit.visibility = View.GONE
                                    ll_recycle.visibility = View.VISIBLE
                                    getDdz2Adapter().setList(ddz2Data)
                                } else {
                                    if (isDdz2Enabled() || isGdtEnabled() || isKsEnabled() || isOtherAdEnabled()) {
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
                                    getImgAdapter().setList(mixedData)
                                }
                                LoadingDialog.cancel()
                            } else {
                                if (isNative) loadNextFeedAd(false, index, random)
                            }
                        }
                    }
                })
        }
    }

    private fun loadExpressAd() {
        // The JSON config is cached under this key. If it is missing or empty, the fallback list
        // below is shown instead.
        val adConfig2DataStr = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig2DataStr.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(adConfig2DataStr, AdConfig2Data.BusData::class.java)
            val styles: ArrayList<AdConfig2Data.Style>? = adConfig2Data.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // If several styles carry style_id "45", the last one wins.
            styles?.forEachIndexed { index, style ->
                if (style.style_id == "45") {
                    ads = styles[index].ads!!
                }
            }
            if (ads != null) {
                // This stays "" when no ad has ad_id "1". If several match, the last one wins.
                var id = ""
                ads!!.forEach {
                    if (it.ad_id == "1") {
                        id = it.code!!
                    }
                }
                // For example, a 1080 px screen at density 3 gives 1080 - 90 = 990 px, which is
                // passed to the SDK as 330 dp.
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
                        override fun onError(errorCode: Int, message: String?) {
                            Log.e("XXXXXXXXXXcsj信息流模板", "1、$message")
                            if (ddz1Data.isNotEmpty()) {
                                recycler3.visibility = View.VISIBLE
                                getDdz1Adapter().setList(ddz1Data)
                            } else
                                recycler3.visibility = View.GONE
                        }

                        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                            // A null or empty result leaves recycler3 as it was.
                            if (!ads.isNullOrEmpty()) {
                                //循环遍历，加载数据。
                                var hasDdz1 = 0
                                for (ad in ads) {
                                    // Only the first returned ad is kept, matching setAdCount(1).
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
                                    getDdz1Adapter().setList(ddz1Data)
                                } else
                                    recycler3.visibility = View.GONE
                            }
                        }
                    })
                }
            } else {
                // These fallbacks show ddz1List through ddz1Adapter, not ddz1Data through
                // getDdz1Adapter().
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
}
