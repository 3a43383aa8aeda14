package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ad.util.AdManagerHolder
import app.core.ad.util.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {
    private var pendingAdCount = 0
    private var awardLimit = 0
    private var progressMax = 0
    private var adLimit = 0
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())

    private val feedItems: ArrayList<Any> = ArrayList()


    private var firstLoad = true


    /**
     * Fills the row at position in the Ddz2 adapter with one Kuaishou native ad, requesting up to
     * 5. The remaining ads go to the image adapter.
     */
    private fun loadKsNativeAds(position: Int) {
        LoadingDialog.show(this)
        // Collects every ad that did not go into the row at position, for the image adapter.
        val list2 = java.util.ArrayList<Any>()
        var pId = ""
        val aConfig: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (aConfig != null && aConfig.isNotEmpty()) {
            var list1: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(
                aConfig,
                AdConfig2Data.BusData::class.java
            ).styles
            if (styles != null) {
                for (values in styles) {
                    // The loop does not break, so the last style with id "40" wins. The same holds
                    // for the ad with id "5" below.
                    if (values.style_id == "40") {
                        list1 = values.ads!!
                    }
                }
            }

            if (list1 != null) {
                for (ads in list1) {
                    if (ads.ad_id == "5") {
                        pId = ads.code!!
                    }
                }
            }
            // The config must hold a style "40" with an ad "5" whose code is numeric. If there is
            // no match, pId stays empty and toLong throws NumberFormatException. If the config
            // itself is empty, nothing is requested.
            val iPositionId = pId.toLong()
            val scene = KsScene.Builder(iPositionId)
                .adNum(5)
                .build()
            val loadManager = KsAdSDK.getLoadManager()
            if (loadManager != null) {
                loadManager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    // On failure the row at position stops its countdown, is marked null, and only
                    // that row is redrawn.
                    override fun onError(code: Int, msg: String?) {
                        LoadingDialog.cancel()
                        Log.e(
                            "onADLoadErrorks--->", code.toString()
                        )
                        Log.e("onADLoadErrorks--->", msg!!)
                        (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] as WelfareAdTypeData).countDown =
                            false
                        (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] as WelfareAdTypeData).setNull(
                            true
                        )
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                            position
                        )
                    }

                    override fun onNativeAdLoad(ads: List<KsNativeAd?>?) {
                        LoadingDialog.cancel()
                        if (ads!!.isEmpty()) {
                            (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] as WelfareAdTypeData).countDown =
                                false
                            (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] as WelfareAdTypeData).setNull(
                                true
                            )
                            getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                                position
                            )
                        } else {
                            var k = 0
                            // set once the first download-type ad has been placed into the list item
                            var flag = false
                            while (k < ads.size) {
                                // Move the first ad with interactionType 1 to the front so the row
                                // slot is offered to it before any other ad. Only the first match
                                // is moved. If there is none, the order is unchanged and no ad can
                                // fill the row.
                                if (ads[k]!!.interactionType == 1) {
                                    Collections.swap(ads, k, 0)
                                    break
                                }
                                k++

                            }
                            for (ad in ads) {
                                Log.e("XXXXXXXX", ad!!.interactionType.toString())
                                if (isAdLoaded(this@WelfareAnswerFastAwardActivity)) {
                                    if (!flag) {
                                        if (ad.interactionType == 1) {
                                            // At awardIndex 0, the first interactionType 1 ad
                                            // always takes the row. Otherwise it takes the row
                                            // only if its appName is not among the names from
                                            // AppInfoUtils.getAllAppName. A matching one goes to
                                            // list2 instead, and the next type 1 ad gets the
                                            // chance.
                                            if (this@WelfareAnswerFastAwardActivity.awardIndex == 0) {
                                                getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] = WelfareAdTypeData(
                                                    position,
                                                    false,
                                                    false,
                                                    false,
                                                    ad
                                                )
                                                flag = true
                                            } else {
                                                val pkNameList =
                                                    AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                                if (pkNameList.contains(ad.appName)) {
                                                    // Extra ads are appended only while progressStep <=
                                                    // rewardCounter, and each one raises progressStep.
                                                    // With progressStep 2 and rewardCounter 3, two ads
                                                    // are added (at 2 and 3) and the rest are dropped.
                                                    // progressStep is not reset here, so the cap carries
                                                    // over to later loads.
                                                    if (progressStep <= rewardCounter) {
                                                        list2.add(ad)
                                                        progressStep++
                                                    }
                                                } else {
                                                    getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] =
                                                        WelfareAdTypeData(
                                                            position,
                                                            false,
                                                            false,
                                                            false,
                                                            ad
                                                        )
                                                    flag = true
                                                }
                                            }
                                        } else {
                                            if (progressStep <= rewardCounter) {
                                                list2.add(ad)
                                                progressStep++
                                            }
                                        }
                                    } else {
                                        if (progressStep <= rewardCounter) {
                                            list2.add(ad)
                                            progressStep++
                                        }
                                    }
                                } else {
                                    if (progressStep <= rewardCounter) {
                                        list2.add(ad)
                                        progressStep++
                                    }
                                }
                            }
                            // No ad was placed in the row, so it is cleared the same way as on a
                            // load error: countDown stops and setNull(true).
                            if (!flag) {
                                (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] as WelfareAdTypeData).countDown =
                                    false
                                (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[position] as WelfareAdTypeData).setNull(
                                    true
                                )
                            }
                            getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                                position
                            )
                            // addData appends to what the image adapter already holds, so ads from
                            // earlier loads stay.
                            getImgAdapter(this@WelfareAnswerFastAwardActivity).addData(list2)

                        }
                    }
                })
            }
        }

    }

    /**
     * Loads up to 3 feed ads for one slot in a chain. position indexes the slot, and position ==
     * feedPositions.size marks the last one. At that point the final layout is chosen; earlier
     * slots pass nextPosition to updateItems.
     */
    private fun loadFeedAds(
        position: Int,
        feedPositions: ArrayList<Int>,
        s: String,
        isDdzHome: Boolean
    ) {
        // Index of the next slot handed to updateItems. position itself is kept to test for the
        // last slot.
        var nextPosition = position
        nextPosition += 1

        val mTTAdNative: TTAdNative?
        val mTTAdManager = AdManagerHolder.getAdManager()
        if (mTTAdManager != null) {
            mTTAdNative = mTTAdManager.createAdNative(this)
            if (mTTAdNative != null) {
                // Images are requested at 640x320, up to 3 ads per slot.
                val adSlot = AdSlot.Builder()
                    .setCodeId(s)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
             mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", msg!!)
                        // After the last slot exactly one of ll_recycle, ll_limit and ll_empty_ddz
                        // is shown. ll_recycle shows when ddz1List or ddz2List has items, and it
                        // is filled from ddz2List in both cases. ll_limit shows only when both
                        // lists are empty and all four flags are false. Any other case shows
                        // ll_empty_ddz.
                        if (position == feedPositions.size) {
                            if (ddz1List == null || ddz1List!!.isEmpty()) {
                                if (ddz2List == null || ddz2List!!.isEmpty()) {
                                    if (!isLimitEnabled(this@WelfareAnswerFastAwardActivity) && !getRefreshable(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !isTaskReady(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)
                                    ) {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    }

                                } else {
                                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                        View.VISIBLE
                                    getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).setList(ddz2List)
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.VISIBLE
                                getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).setList(ddz2List)
                            }
                            // recycler5 is hidden when no image ads were collected across the
                            // chain.
                            if (imgItems == null || imgItems.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.VISIBLE
                                getImgNewAdapter(this@WelfareAnswerFastAwardActivity).setList(
                                    imgItems
                                )
                            }
                            // The loading dialog is closed only after the last slot. Earlier slots
                            // leave it open for the next request.
                            LoadingDialog.cancel()
                        } else {
                            // Before the last slot, the chain moves on only when isDdzHome is
                            // true.
                            if (isDdzHome) {
                                updateItems(
                                    this@WelfareAnswerFastAwardActivity,
                                    false,
                                    nextPosition,
                                    feedPositions
                                )

                            }

                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        if (ads.isNullOrEmpty())
                            return


                        // Move the first ad whose interactionType is not 4 to the front. The
                        // ddz2List slot below only takes such an ad, so it is filled whenever the
                        // batch has one.
                        var i = 0
                        while (i < ads.size) {
                            if (ads[i].interactionType != 4) {
                                Collections.swap(ads, i, 0)
                                break
                            }
                            i++
                        }
                        // imgIndex counts ads taken from this batch, and ddz2Index keeps ddz2List
                        // to at most one ad per batch. For example, with types [4,2,4],
                        // feedAdLimit 2 and the limit on, the swap gives [2,4,4]. The 2 goes to
                        // ddz2List and the first 4 to imgItems, the last 4 is dropped, and adCount
                        // rises by 2.
                        var imgIndex = 0
                        var ddz2Index = 0
                        for (ad in ads) {
                            if (isLimitEnabled(this@WelfareAnswerFastAwardActivity)) {
                                if (imgIndex < feedAdLimit) {
                                    when (ddz2Index) {
                                        0 -> {
                                            if (ad.interactionType != 4) {
                                                // The usage-stats and floating-window permission
                                                // flags are read once, when the ad is added. They
                                                // are not refreshed here.
                                                ddz2List.add(
                                                    Ddz2Data(
                                                        AppOpenUtils.hasUsageStatsPermission(
                                                            this@WelfareAnswerFastAwardActivity
                                                        ),
                                                        AppOpenUtils.hasFloatingPermission(
                                                            this@WelfareAnswerFastAwardActivity
                                                        ), 0, false, false, false,
                                                        ad
                                                    )
                                                )
                                                imgIndex++
                                                adCount++
                                                ddz2Index++

                                            }else{
                                                // An interactionType 4 ad never goes to ddz2List. It
                                                // still counts against feedAdLimit.
                                                imgItems.add(ad)
                                                imgIndex++
                                                adCount++
                                            }
                                        }
                                        else -> {
                                            imgItems.add(ad)
                                            imgIndex++
                                            adCount++
                                        }
                                    }
                                }
                            } else {
                                // With the limit off, every ad goes to imgItems and feedAdLimit is
                                // not applied.
                                imgItems.add(ad)
                                imgIndex++
                                adCount++
                            }
                        }
                        // This layout step is the same as in onError, so the screen ends the same
                        // way whether the last slot loads or fails.
                        if (position == feedPositions.size) {
                            if (ddz1List == null || ddz1List!!.isEmpty()) {
                                if (ddz2List == null || ddz2List!!.isEmpty()) {
                                    if (!isLimitEnabled(this@WelfareAnswerFastAwardActivity) && !getRefreshable(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !isTaskReady(
                                            this@WelfareAnswerFastAwardActivity
                                        ) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)
                                    ) {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                            View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                            View.GONE
                                    }

                                } else {
                                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                        View.VISIBLE
                                    getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).setList(ddz2List)
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.VISIBLE
                                getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).setList(ddz2List)
                            }
                            if (imgItems == null || imgItems.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler5).visibility =
                                    View.VISIBLE
                                getImgNewAdapter(this@WelfareAnswerFastAwardActivity).setList(
                                    imgItems
                                )
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isDdzHome) {
                                updateItems(
                                    this@WelfareAnswerFastAwardActivity,
                                    false,
                                    nextPosition,
                                    feedPositions
                                )
                            }

                        }
                    }

                })
            }

        }

    }


    /**
     * Static accessors let code outside the class read adLimit and replace imgAdapter2.
     */
    companion object {
        @JvmStatic
        fun getRewardLimit(fastAwardActivity: WelfareAnswerFastAwardActivity): Int {
            return fastAwardActivity.adLimit
        }

        @JvmStatic
        fun setFastAwardAdapter(
            welfareAnswerFastAwardActivity: WelfareAnswerFastAwardActivity,
            ddz2Adapter: WelfareFastAwardImgNewAdapter
        ) {
            // Replaces the adapter instance. Anything still holding the old adapter no longer sees
            // what this class adds.
            welfareAnswerFastAwardActivity.imgAdapter2=ddz2Adapter

        }




    }
}
