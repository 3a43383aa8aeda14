package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.core.common.utils.AdManagerHolder
import com.core.common.utils.JsonUtils
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    companion object {
        var floatingWindow3: FloatingWindow? = null
        var totalDegree = 0
        var adView: View? = null
    }

    private var adRequestCount = 0
    private var adCount = 0

    private var imgAdapter2 =
        WelfareFastAwardImgNewAdapter(ArrayList())

    private val imageItems = ArrayList<Any>()

    private var selectIndex = 0

    private val ddz1List = ArrayList<Ddz1Data>()
    private var ddz1Adapter = WelfareFastAwardDdz1AnswerAdapter(ArrayList())

    private var ddz1Total = 0

    private var ddzAdCount = 0

    private val ddz2DataList = ArrayList<Ddz2Data>()
    private var ddz2Adapter = WelfareFastAwardDdz2AnswerAdapter(ArrayList())

    private var ddz2Done = 0

    private var awardCount = 0

    /**
     * codeId is the 1-based position of this source in posId. Only when it equals posId.size does
     * this call render the lists; otherwise it may hand off to the next source.
     */
    private fun loadTtFeedAd(codeId: Int, posId: ArrayList<Int>, adId: String, againRequest: Boolean) {
        val ttAdNative = AdManagerHolder.get()?.createAdNative(this)
        val adSlot = AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(640, 320) //期望的图片宽高
                .setAdCount(3)
                .build()
        //加载广告
        ttAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorcsj--->", errorCode.toString())
                Log.e("onADLoadErrorcsj--->", message!!)
                // On the last source, an error still renders whatever earlier sources collected,
                // so the empty view appears only if adTypeList holds nothing.
                if (codeId == posId.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        attachAds(fastAward2Adapter, adTypeList)
                    }
                    if (objectList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter2.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    //重新拉取一条
                    if (againRequest)
                        // Passing false stops the chain after one extra source: that next load
                        // will not advance again on its own.
                        continueLoad(false, codeId + 1, posId)
                }
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                // An empty batch returns before the last-source check, so neither rendering nor
                // the hand-off to the next source happens for this call.
                if (ads.isEmpty())
                    return
                //下载类型广告
                //根据规则决定有多少条优选下载类型广告
                val size = ads.size
                // Finds the first ad with interactionType 4 and swaps it to the front so it is the
                // first one tried for the single adTypeList slot. For example, types [2, 3, 4]
                // become [4, 3, 2].
                var downloadIdx = -1
                for (i in 0 until size) {
                    if (ads[i].interactionType == 4) {
                        downloadIdx = i
                        break
                    }
                }
                if (downloadIdx >= 0) {
                    Collections.swap(ads, downloadIdx, 0)
                }
                // downloadAdCount caps how many ads from this batch are kept (at most
                // questionLimit). findDownload ensures at most one ad per batch goes to
                // adTypeList; all others go to objectList.
                var downloadAdCount = 0
                var findDownload = false
                ads.forEach {
                    // When awardIndex is 0, the interactionType 4 ad is added to adTypeList only
                    // if it still fits under questionLimit.
                    if (awardIndex == 0) {
                        if (getAdLoaded()) {
                            if (!findDownload) {
                                if (it.interactionType == 4) {
                                    if (downloadAdCount < questionLimit) {
                                        adTypeList.add(
                                            WelfareAdTypeData(
                                                type = 0,
                                                isComplete = false,
                                                isShowLoading = false,
                                                isReopen = false,
                                                ad = it
                                            )
                                        )
                                        downloadAdCount++
                                        findDownload = true
                                        pendingAwards++
                                    }

                                } else {
                                    if (downloadAdCount < questionLimit) {
                                        objectList.add(it)
                                        downloadAdCount++
                                        pendingAwards++
                                    }
                                }
                            } else {
                                if (downloadAdCount < questionLimit) {
                                    objectList.add(it)
                                    downloadAdCount++
                                    pendingAwards++
                                }
                            }
                        } else {
                            if (downloadAdCount < questionLimit) {
                                objectList.add(it)
                                downloadAdCount++
                                pendingAwards++

                            }

                        }
                    } else {
                        // For other awardIndex values, an ad whose title matches an installed app
                        // name never reaches adTypeList. It can only fill an objectList place.
                        if (!AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity).contains(it.title)) {
                            if (getAdLoaded()) {
                                if (!findDownload) {
                                    if (it.interactionType == 4) {
                                        // Unlike the awardIndex 0 branch, this add has no
                                        // questionLimit check, but it still counts toward
                                        // downloadAdCount.
                                        adTypeList.add(
                                            WelfareAdTypeData(
                                                type = 0,
                                                isComplete = false,
                                                isShowLoading = false,
                                                isReopen = false,
                                                ad = it
                                            )
                                        )
                                        downloadAdCount++
                                        findDownload = true
                                        pendingAwards++
                                    } else {
                                        if (downloadAdCount < questionLimit) {
                                            objectList.add(it)
                                            downloadAdCount++
                                            pendingAwards++
                                        }
                                    }
                                } else {
                                    if (downloadAdCount < questionLimit) {
                                        objectList.add(it)
                                        downloadAdCount++
                                        pendingAwards++
                                    }
                                }
                            } else {
                                if (downloadAdCount < questionLimit) {
                                    objectList.add(it)
                                    downloadAdCount++
                                    pendingAwards++
                                }
                            }
                        } else {
                            if (downloadAdCount < questionLimit) {
                                objectList.add(it)
                                downloadAdCount++
                                pendingAwards++
                            }
                        }
                    }
                }

                // Same rendering as the error path, so the last source shows combined results
                // whether it succeeds or fails.
                if (codeId == posId.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        attachAds(fastAward2Adapter, adTypeList)
                    }
                    if (objectList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter2.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    //重新拉取一条
                    if (againRequest)
                        continueLoad(false, codeId + 1, posId)
                }
            }
        })

    }

    /**
     * index is 1-based into posId: posId[index - 1] picks the loader for this step. An index past
     * posId.size ends the chain, and posId values other than 1 to 4 load nothing.
     */
    private fun loadAwardItem(isFirstLoad: Boolean, index: Int, posId: ArrayList<Int>) {
        // The first step clears every list, counter and adapter so results from an earlier round
        // are not mixed in.
        if (isFirstLoad) {
            // 重置所有计数和列表
            ddz1List.clear()
            ddz2DataList.clear()
            imageItems.clear()

            adCount = 0

            ddz1Total = 0
            ddzAdCount = 0
            ddz2Done = 0

            awardCount = 0
            ddz1Adapter.setList(null)
            ddz2Adapter.setList(null)
            imgAdapter2.setList(null)
        }
        if (index > posId.size) return

        // 根据 posId，选择对应的广告包

        when (posId[index - 1]) {
            1 -> {
                refreshAdSection(index, posId)
            }
            2 -> {
                loadExpressAdAt(index, posId)
            }

            3 -> {
                showNextAd(index, posId)

            }


            4 -> {
                updateAdAndLayout(index, posId)

            }


        }
    }

    private fun loadBaiduFeedAd(codeId: Int) {
        LoadingDialog.show(this)
        val mutableList = ArrayList<NativeResponse>()
        var baiduAppId = ""
        // The code comes from the cached JSON config. If it is absent or has no style "37", no
        // request is made.
        val baiduConfigData = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!baiduConfigData.isNullOrEmpty()) {
            val adConfigData = JsonUtils.fromJson(baiduConfigData, AdConfig2Data.BusData::class.java)
            val baiduData = adConfigData.styles
            var baidu: ArrayList<AdConfig2Data.Ads>? = null
            baiduData?.let {
                for (i in baiduData.indices) {
                    // Later matches overwrite earlier ones, so the last style with id "37" wins;
                    // the same holds for ad_id "6" below.
                    if (baiduData[i].style_id == "37") {
                        baidu = baiduData[i].ads!!
                    }
                }
            }
            baidu?.let { it ->
                for (item in it) {
                    //百度-斗地主二
                    if (item.ad_id == "6") {
                        baiduAppId = item.code!!
                    }
                }
                // If no ad_id "6" entry exists, baiduAppId stays at its initial value when passed
                // here.
                val adManager = BaiduNativeManager(this, baiduAppId)
                adManager.loadFeedAd(
                    RequestParameters.Builder().downloadAppConfirmPolicy(1)
                        .build(),
                    object : BaiduNativeManager.FeedAdListener {
                        // codeId here is a position in ddz2Adapter2.data. Every outcome ends by
                        // updating that one item, so its countdown always stops.
                        override fun onNativeLoad(ads: MutableList<NativeResponse>?) {
                            LoadingDialog.cancel()
                            // No ads: mark the slot as empty and stop its countdown instead of
                            // waiting.
                            if (ads!!.isEmpty()) {
                                (ddz2Adapter2.data[codeId] as Ddz2Data).isCountDown = false

                                (ddz2Adapter2.data[codeId] as Ddz2Data).isNull = true
                                ddz2Adapter2.notifyItemChanged(codeId)

                            } else {
                                // Moves the first ad whose action type is not 2 to the front, so
                                // it is the first candidate for the slot at codeId.
                                var downloadIdx = -1
                                for (i in ads.indices) {
                                    if (ads[i].getAdActionType() != 2) {
                                        downloadIdx = i
                                        break
                                    }
                                }
                                if (downloadIdx >= 0) {
                                    Collections.swap(ads, downloadIdx, 0)
                                }
                                var count = 0

                                for (item in ads) {
                                    Log.e("XXXXXXXX", "" + item.getAdActionType())

                                    // When getShowLimitFlag() is true, at most one non-type-2 ad
                                    // replaces the item at codeId. Every other ad is appended to
                                    // the image list while lastAdIndex <= delayAccumulator. For
                                    // example, with lastAdIndex 0 and delayAccumulator 1, two ads
                                    // are appended.
                                    if (getShowLimitFlag()) {
                                        if (count < 1) {
                                            if (item.getAdActionType() != 2) {
                                                // The item is rebuilt with the current usage-stats
                                                // and floating-window permission state, so it
                                                // reflects permissions at load time.
                                                ddz2Adapter2.data[codeId] = Ddz2Data(
                                                    AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity), AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity), codeId,
                                                    isNull = false,
                                                    isCountDown = false,
                                                    item
                                                )

                                                count++
                                            } else {
                                                if (lastAdIndex <= delayAccumulator) {
                                                    mutableList.add(item)
                                                    lastAdIndex++
                                                }
                                            }
                                        } else {
                                            if (lastAdIndex <= delayAccumulator) {
                                                mutableList.add(item)
                                                lastAdIndex++
                                            }
                                        }
                                    } else {
                                        if (lastAdIndex <= delayAccumulator) {
                                            mutableList.add(item)
                                            lastAdIndex++
                                        }
                                    }
                                }


                                // No ad filled the slot (for example, all were type 2 or the flag
                                // was off), so it is marked empty just as in the no-ads case.
                                if (count == 0) {
                                    (ddz2Adapter2.data[codeId] as Ddz2Data).isCountDown = false

                                    (ddz2Adapter2.data[codeId] as Ddz2Data).isNull = true
                                }
                                ddz2Adapter2.notifyItemChanged(codeId)
                                // Extra ads are appended rather than replacing the list, so they
                                // accumulate across calls.
                                imgNewAdapter.addData(mutableList)

                            }

                        }

                        // A failure and a no-fill result are handled the same way: the slot is
                        // shown as empty and its countdown stops.
                        override fun onNativeFail(errorCode: Int, message: String?) {
                            Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                            Log.e("onADLoadErrorbaidu--->", message.toString())
                            (ddz2Adapter2.data[codeId] as Ddz2Data).isCountDown = false

                            (ddz2Adapter2.data[codeId] as Ddz2Data).isNull = true
                            ddz2Adapter2.notifyItemChanged(codeId)
                        }

                        override fun onNoAd(errorCode: Int, message: String?) {
                            Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                            Log.e("onADLoadErrorbaidu--->", message.toString())
                            (ddz2Adapter2.data[codeId] as Ddz2Data).isCountDown = false

                            (ddz2Adapter2.data[codeId] as Ddz2Data).isNull = true
                            ddz2Adapter2.notifyItemChanged(codeId)
                        }

                        override fun onVideoDownloadSuccess() {
                        }

                        override fun onVideoDownloadFailed() {
                        }

                        override fun onLpClosed() {
                        }
                    }
                )
            }
        }


    }



}
