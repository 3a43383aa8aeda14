package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.ad.support.AdManagerHolder
import com.zaltavia.ad.support.JsonUtils
import com.zaltavia.base.common.manager.ActivityManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.activity.DialogAdListener
import com.zaltavia.module_mine.activity.DialogAdLoadListener
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.ArrayList
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var progressMax: Int = 0
    private var currentAdPosition = 0
    private var adLimit = 0
    private val feedItems = ArrayList<Any>()


    /**
     * Fills row `position` of ddz1Adapter with one express ad. On an error or an empty result, the
     * row stops its countdown and is flagged isNull. Each callback cancels the loading dialog.
     */
    private fun loadExpressAd(position: Int) {
        LoadingDialog.show(this)
        var codeId = ""
        val mAdConfig2 =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!mAdConfig2.isNullOrEmpty()) {
            val mConfig2 = JsonUtils.fromJson(mAdConfig2, AdConfig2Data.BusData::class.java)
            var mList: ArrayList<AdConfig2Data.Ads>? = null
            // The loop does not break, so if several styles have id "45", the last one wins. The
            // !! below throws if that style's ads list is null.
            mConfig2.styles?.forEachIndexed { index, it ->
                if (it.style_id == "45") {
                    mList = it.ads!!
                }
            }
            if (mList != null) {
                // Likewise, the last ad with ad_id "1" supplies codeId. If none matches, codeId
                // keeps its initial value.
                mList?.forEachIndexed { index, it ->
                    if (it.ad_id == "1") {
                        codeId = it.code!!
                    }
                }


                // The ad width is the screen width less 30dp, converted to dp. For example, 1080px
                // at density 3 gives 1080 - 90 = 990px, which is 330dp. A height of 0 lets the ad
                // size its own height.
                val args = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(30F));
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true).setAdCount(3).setExpressViewAcceptedSize(
                        DensityUtils.px2dp(args).toFloat(), 0f
                    )
                    .build()
                val mTTAdManager: TTAdManager? = AdManagerHolder.getAdManager()
                mTTAdManager?.let {
                    val mTTAdNative = it.createAdNative(getContext())
                    mTTAdNative?.let {
                        it.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                            override fun onError(
                                errCode: Int,
                                errMsg: String?,
                            ) {
                                LoadingDialog.cancel()
                                Log.e("XXXXXXXXXX", "1、$errMsg")
                                ddz1Adapter.data[position].countDown = false
                                ddz1Adapter.data[position].isNull = true
                                ddz1Adapter.notifyItemChanged(position)
                            }

                            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                                LoadingDialog.cancel()
                                if (ads == null || ads.isEmpty()) {
                                    ddz1Adapter.data[position].countDown = false
                                    ddz1Adapter.data[position].isNull = true
                                    ddz1Adapter.notifyItemChanged(position)
                                    return
                                }

                                var adNum = 0
                                // Only the first ad replaces the row item. The remaining ads are
                                // dropped.
                                ads.forEach { ad ->
                                    if (adNum < 1) {
                                        ddz1Adapter.data[position] = Ddz1Data(position, false, false, false, ad)
                                        adNum += 1
                                    }
                                }
                                if (adNum == 0) {
                                    ddz1Adapter.data[position].countDown = false
                                    ddz1Adapter.data[position].isNull = true
                                }
                                ddz1Adapter.notifyItemChanged(position)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Loads native ads as one step of a chain over `indexes`. The step whose position equals
     * indexes.size publishes adTypeList and objectList to the screen. Any other step moves on to
     * position + 1, but only when retry is true.
     */
    private fun loadKsAd(
        position: Int,
        indexes: ArrayList<Int>,
        code: String,
        retry: Boolean,
    ) {
        var index = position + 1

        // toLong throws NumberFormatException if code is not numeric.
        val codeId = code.toLong()
        val mScene = KsScene.Builder(codeId).adNum(5).build()
        KsAdSDK.getLoadManager()?.let {
            it.loadNativeAd(mScene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e("onADLoadErrorks--->", code.toString())
                    Log.e("onADLoadErrorks--->", msg!!)
                    // This publish block is repeated in onNativeAdLoad. Keep both copies in step.
                    if (position == indexes.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            attachAds(ddz2Adapter, adTypeList)
                        }

                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (retry)
                            continueLoad(
                                false,
                                index,
                                indexes
                            )
                    }

                }

                override fun onNativeAdLoad(ads: MutableList<KsNativeAd>?) {
                    // An empty list returns here, before both the final publish and continueLoad.
                    if (ads!!.isEmpty()) {
                        return
                    }
                    var isShowAd = false
                    // Move the first ad with interaction type 1 to the front
                    for (i in ads.indices) {
                        if (ads[i].interactionType == 1) {
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }
                    var adNum = 0
                    ads.forEach { ad ->
                        Log.e("XXXXXXXX", ad.interactionType.toString())
                        // Each accepted ad raises adNum and progressStep together. adNum stops
                        // acceptance at maxRetries per response. When isAdLoaded is false, every
                        // accepted ad goes to objectList.
                        if (isAdLoaded) {
                            if (adNum < maxRetries) {
                                if (ad.interactionType == 1) {
                                    if (awardIndex == 0) {
                                        // isShowAd is local to this callback, so each response can
                                        // add at most one ad to adTypeList. Across the chain,
                                        // several can be added.
                                        if (!isShowAd) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, ad))
                                            adNum += 1
                                            progressStep += 1
                                            isShowAd = true
                                        } else {
                                            objectList.add(ad)
                                            adNum += 1
                                            progressStep += 1
                                        }
                                    } else {
                                        // When awardIndex is not 0, an ad whose appName matches an
                                        // installed app's name goes to objectList rather than
                                        // adTypeList.
                                        if (AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                                .contains(ad.appName)
                                        ) {
                                            objectList.add(ad)
                                            adNum += 1
                                            progressStep += 1
                                        } else {
                                            if (!isShowAd) {
                                                adTypeList.add(WelfareAdTypeData(0, false, false, false, ad))
                                                adNum += 1
                                                progressStep += 1
                                                isShowAd = true
                                            } else {
                                                objectList.add(ad)
                                                adNum += 1
                                                progressStep += 1
                                            }
                                        }
                                    }

                                } else {
                                    // Ads of any other interaction type always go to objectList.
                                    objectList.add(ad)
                                    adNum += 1
                                    progressStep += 1
                                }
                            }
                        } else {
                            if (adNum < maxRetries) {
                                objectList.add(ad)
                                adNum += 1
                                progressStep += 1
                            }
                        }


                    }

                    if (position == indexes.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            attachAds(ddz2Adapter, adTypeList)
                        }

                        if (objectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(objectList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (retry)
                            continueLoad(
                                false,
                                index,
                                indexes
                            )
                    }
                }

            })
        }
    }

    private fun showDialogAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout,
    ) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(activity).apply {
            setLoadListener(object : DialogAdLoadListener() {
            })
            setAdListener(object : DialogAdListener() {
            })
        }.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Fills row `position` of ddz2Adapter2 with one non-app ad. App ads are appended to
     * imgNewAdapter instead, through a list that is fresh for each call.
     */
    private fun loadGdtAd(position: Int) {
        LoadingDialog.show(this)
        val list = ArrayList<Any>();
        var codeId = ""
        val mAdConfig2 =
            SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!mAdConfig2.isNullOrEmpty()) {
            val mConfig2 = JsonUtils.fromJson(mAdConfig2, AdConfig2Data.BusData::class.java)
            var mList: ArrayList<AdConfig2Data.Ads>? = null
            // The last style with id "43" and the last ad with ad_id "2" win, as in loadExpressAd.
            mConfig2.styles?.forEachIndexed { index, it ->
                if (it.style_id == "43") {
                    mList = it.ads!!
                }
            }
            mList?.forEachIndexed { index, it ->
                if (it.ad_id == "2") {
                    codeId = it.code!!
                }
            }


            NativeUnifiedAD(
                this@WelfareAnswerFastAwardActivity,
                codeId,
                object : NativeADUnifiedListener {
                    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()

                        // Move the first non-app ad to the front
                        for (i in ads.indices) {
                            if (!ads[i].isAppAd) {
                                Collections.swap(ads, i, 0)
                                break
                            }
                        }

                        var js = 0;

                        ads.forEach { data ->
                            Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", data.title)
                            // When refreshable is false, no ad fills the row, and every ad goes to
                            // the list, subject to the cap.
                            if (refreshable) {
                                if (js < 1) {
                                    if (data.isAppAd) {
                                        // The cap is inclusive. With totalAdRequests starting at 0
                                        // and adRequestLimit 3, ads are added at counts 0, 1, 2
                                        // and 3, which makes four ads.
                                        if (totalAdRequests <= adRequestLimit) {
                                            list.add(data)
                                            totalAdRequests += 1
                                        }
                                    } else {
                                        // The usage-stats and floating-window permission flags are
                                        // read once, at load time. They are stored in the row
                                        // item.
                                        ddz2Adapter2.data[position] =
                                            Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(
                                                    this@WelfareAnswerFastAwardActivity
                                                ),
                                                AppOpenUtils.hasFloatingPermission(
                                                    this@WelfareAnswerFastAwardActivity
                                                ), position, false, false, true, data
                                            )
                                        // js reaches at most 1, so only one non-app ad ever
                                        // replaces the row.
                                        js += 1
                                    }
                                } else {
                                    if (totalAdRequests <= adRequestLimit) {
                                        list.add(data)
                                        totalAdRequests += 1
                                    }
                                }
                            } else {
                                if (totalAdRequests <= adRequestLimit) {
                                    list.add(data)
                                    totalAdRequests += 1
                                }
                            }
                        }

                        // js stays 0 when no non-app ad arrived or when refreshable is false. The
                        // row is then flagged empty, while any app ads are still appended below.
                        if (js == 0) {
                            val mData = ddz2Adapter2.data[position]
                            mData.countDown = false
                            mData.isNull = true
                        }

                        ddz2Adapter2.notifyItemChanged(
                            position
                        );
                        // addData appends, so repeated loads add to earlier items rather than
                        // replacing them.
                        imgNewAdapter.addData(list);
                    }

                    // On no fill, the row stops its countdown and is flagged isNull, the same as
                    // an empty response.
                    override fun onNoAD(error: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + error.errorCode.toString() + ", error msg: " + error.errorMsg
                        )
                        ddz2Adapter2.data[position].countDown =
                            false
                        ddz2Adapter2.data[position].isNull =
                            true
                        ddz2Adapter2.notifyItemChanged(
                            position
                        )
                    }
                }).loadData(10);
        }
    }

}
