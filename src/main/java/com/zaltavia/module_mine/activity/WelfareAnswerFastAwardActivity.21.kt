package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import lib.core.ad.util.AdLogUtils
import lib.core.ad.util.JsonUtils
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {
    companion object {
        /**
         * These counters live in the companion, so they are shared by every instance of this
         * activity and survive it being recreated.
         */
        private var ddz1AdCount = 0
        private var adRequestCount2 = 0
        private var imgAdCount = 0

        /**
         * These static wrappers let code outside the class reach the private adapters and loaders
         * of a given instance.
         */
        @JvmStatic
        fun getDdz1Adapter(activity: WelfareAnswerFastAwardActivity): WelfareFastAwardDdz1AnswerAdapter {
            return activity.ddz1Adapter;
        }

        @JvmStatic
        fun startTtFullScreenAd(activity: WelfareAnswerFastAwardActivity, host: Activity, code: String) {
            activity.loadTtFullScreenAd(host, code);
        }

        @JvmStatic
        fun getDdz2Adapter(activity: WelfareAnswerFastAwardActivity): WelfareFastAwardDdz2AnswerAdapter {
            return activity.ddz2Adapter;
        }

        @JvmStatic
        fun startGdtInterstitial(activity: WelfareAnswerFastAwardActivity, host: Activity, code: String) {
            activity.loadGdtInterstitial(host, code);
        }

        @JvmStatic
        fun getImgNewAdapter(activity: WelfareAnswerFastAwardActivity): WelfareFastAwardImgNewAdapter {
            // This returns imgAdapter2, not imgAdapter, which the final step fills from
            // adObjectList.
            return activity.imgAdapter2;
        }

        @JvmStatic
        fun startKsInterstitial(activity: WelfareAnswerFastAwardActivity, host: Activity, code: String) {
            activity.loadKsInterstitial(host, code);
        }
    }

    private var currentAdPosition = 0
    private var adRequestCount = 0
    /**
     * hitCount is the upper bound that the pending-award count is checked against before an ad
     * joins the image list.
     */
    private var hitCount = 0
    /**
     * The amount hitCount grows for each remark in loadAdRemarks.
     */
    private var adStep = 3

    private var answerAdapter = WelfareFastAward2AnswerAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())

    private val adTypeList = ArrayList<WelfareAdTypeData>()

    private val adObjectList = ArrayList<Any>()

    private var ddz1Adapter = WelfareFastAwardDdz1AnswerAdapter(arrayListOf())
    private var ddz2Adapter = WelfareFastAwardDdz2AnswerAdapter(arrayListOf())

    private fun loadFeedAd5(position: Int) {
        // The dialog is cancelled in both load callbacks, including an error or an empty ad list.
        LoadingDialog.show(this)
        val adData = ArrayList<TTNativeAd>()
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        if (!adConfig.isNullOrEmpty()) {
            val bean = JsonUtils.parseJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bean.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        // If several styles carry id "40", the last one wins. A matching style
                        // with null ads throws here.
                        ads = style.ads!!
                    }
                }
            }
            if (ads != null) {
                for (bean in ads) {
                    // The last entry with ad id "1" wins. If none matches, the code stays empty
                    // and the load is still requested with it.
                    if (bean.ad_id == "1") code = bean.code!!
                }
                val adManager = AdLogUtils.AdManagerHolder.getAdManager()
                var tTAdNative: TTAdNative? = null
                if (adManager != null) {
                    tTAdNative = adManager.createAdNative(this)
                }
                val mTTAdNative = tTAdNative
                if (mTTAdNative != null) {
                    mTTAdNative.loadFeedAd(
                        AdSlot.Builder()
                            .setCodeId(code)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3)
                            .build(), object : TTAdNative.FeedAdListener {
                            override fun onError(code: Int, message: String?) {
                                LoadingDialog.cancel()
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", message!!)

                                getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position].countDown =
                                    false
                                getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position].setNull(
                                    true
                                )
                                getAnswerAdapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                                    position
                                )
                            }

                            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                                LoadingDialog.cancel()
                                if (ads.isNotEmpty()) {
                                    for (index: Int in ads.indices) {
                                        // The first ad whose interaction type is 4 is moved to the
                                        // front, so it is the first one offered for the single
                                        // item slot at position below.
                                        if (ads[index].interactionType === 4) {
                                            Collections.swap(ads, index, 0)
                                            break
                                        }
                                    }
                                    // number of ads placed into the item at position
                                    var adIndex2 = 0
                                    for (ad in ads) {
                                        when (getAwardIndex()) {
                                            0 -> {
                                                if (!getAdLoaded(this@WelfareAnswerFastAwardActivity)) {
                                                    // Ads join the image list only while the pending
                                                    // count has not passed the hit count, and each
                                                    // addition raises the pending count by one. With
                                                    // pending 4 and hit count 6, at most three ads (at
                                                    // 4, 5 and 6) are added.
                                                    if (getPendingAwards() <= getHitCount()) {
                                                        adData.add(ad)
                                                        setPendingAwards(getPendingAwards() + 1)
                                                    }
                                                } else {
                                                    // The item slot takes only an ad with interaction
                                                    // type 4. Any other ad, and every ad after the first
                                                    // placed one, goes through the pending-count check
                                                    // to the image list.
                                                    if (adIndex2 >= 1) {
                                                        if (getPendingAwards() <= getHitCount()) {
                                                            adData.add(ad)
                                                            setPendingAwards(getPendingAwards() + 1)
                                                        }
                                                    } else {
                                                        if (ad.interactionType === 4) {
                                                            getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position] =
                                                                WelfareAdTypeData(
                                                                    position,
                                                                    false,
                                                                    false,
                                                                    false,
                                                                    ad
                                                                )
                                                            ++adIndex2
                                                        } else {
                                                            if (getPendingAwards() <= getHitCount()) {
                                                                adData.add(ad)
                                                                setPendingAwards(getPendingAwards() + 1)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else -> {
                                                // An ad whose title matches an installed app's name
                                                // never goes into the item slot; it can only go to
                                                // the image list.
                                                if (AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                                        .contains(ad.title)
                                                ) {
                                                    if (getPendingAwards() <= getHitCount()) {
                                                        adData.add(ad)
                                                        setPendingAwards(getPendingAwards() + 1)
                                                    }
                                                } else {
                                                    // When no ad is marked as loaded, the item slot is
                                                    // skipped entirely, so the item ends up marked empty
                                                    // by the check after the loop.
                                                    if (!getAdLoaded(this@WelfareAnswerFastAwardActivity)) {
                                                        if (getPendingAwards() <= getHitCount()) {
                                                            adData.add(ad)
                                                            setPendingAwards(getPendingAwards() + 1)
                                                        }
                                                    } else {
                                                        if (adIndex2 >= 1) {
                                                            if (getPendingAwards() <= getHitCount()) {
                                                                adData.add(ad)
                                                                setPendingAwards(getPendingAwards() + 1)
                                                            }
                                                        } else {
                                                            if (ad.interactionType === 4) {
                                                                getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position] =
                                                                    WelfareAdTypeData(
                                                                        position,
                                                                        false,
                                                                        false,
                                                                        false,
                                                                        ad
                                                                    )
                                                                ++adIndex2
                                                            } else {
                                                                if (getPendingAwards() <= getHitCount()) {
                                                                    adData.add(ad)
                                                                    setPendingAwards(getPendingAwards() + 1)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // No ad landed in the item, so it is shown without a countdown
                                    // and flagged null, the same state as a load error or an empty
                                    // result.
                                    if (adIndex2 == 0) {
                                        getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position].countDown =
                                            false
                                        getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position].setNull(
                                            true
                                        )
                                    }
                                    getAnswerAdapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                                        position
                                    )

                                    // The ads collected for the image list are appended to what it
                                    // already holds, not used to replace it.
                                    getImgAdapter(this@WelfareAnswerFastAwardActivity).addData(adData)
                                } else {
                                    getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position].countDown =
                                        false
                                    getAnswerAdapter(this@WelfareAnswerFastAwardActivity).data[position].setNull(
                                        true
                                    )
                                    //刷新
                                    getAnswerAdapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                                        position
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    private fun loadAdRemarks(position: Int, data: ArrayList<Int>) {
        // The index passed on when this position has no ad config, so dispatching moves to the
        // next item.
        val currentPosition = position + 1
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        if (!adConfig.isNullOrEmpty()) {
            val bean = JsonUtils.parseJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bean.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        ads = style.ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (bean in ads) {
                    if (bean.ad_id == "1") {
                        remarks = bean.remark!!
                        code = bean.code!!
                    }
                }

                // Each remark raises hitCount by adStep, so with adStep 3 and two remarks hitCount
                // grows by 6. All loads are posted with the same 200 ms delay, so they start
                // together rather than one after another.
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        hitCount += adStep
                        // Remarks are compared by value, so any remark equal to the last one is
                        // also started with the final flag set to true.
                        if (remark == remarks[remarks.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200) {
                                startAdLoad(this, position, data, remark, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                startAdLoad(this, position, data, remark, false)
                            }
                        }
                    }
                } else {
                    // Without remarks, hitCount is reset to a single step rather than raised by
                    // one.
                    hitCount = adStep
                    loadTtFeedAd(position, data, code, true)
                }
            } else {
                // A position equal to data.size means every item has been handled. Only then are
                // the result lists shown, and the empty view appears when no item ad was gathered.
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        // The item list is filled from adTypeList only at this final step, not
                        // after each position.
                        loadAdList(answerAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        // The image list is filled here with adObjectList through imgAdapter,
                        // while the companion getter exposes imgAdapter2.
                        imgAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    // No ad config was found for style "40", so no load is made for this position
                    // and dispatch continues with the next one.
                    dispatchItem(false, position = currentPosition, data = data)
                }
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, position = currentPosition, data = data)
            }
        }
    }


    private fun loadInteractionAds2() {
        val adConfig = SPUtils.getInstance().get("short_video_interaction", "")
        var code = ""
        // With no stored config, or no style "41" in it, no full-screen load is started at all.
        if (!adConfig.isNullOrEmpty()) {
            val bean = JsonUtils.parseJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bean.styles
            if (styles != null) {
                for (style in styles) {
                    // Full-screen ads use style "41" from the "short_video_interaction" config,
                    // unlike the feed ads, which use style "40".
                    if (style.style_id == "41") {
                        ads = style.ads!!
                    }

                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (bean in ads) {
                    if (bean.ad_id == "1") {
                        remarks = bean.remark!!
                        code = bean.code!!
                    }
                }

                // One full-screen load is started per remark, all after the same 200 ms delay.
                // Without remarks, a single load uses the code of the last entry with ad id "1".
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        LifecycleOwner.postDelayed(this, 200) {
                            startTtFullScreenAd(this, this, remark)
                        }
                    }
                } else {
                    loadTtFullScreenAd(this, code)
                }
            }

        }
    }


}
