package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.ad.utils.JsonUtils
import com.zaltavia.ad.utils.TTAdManagerHolder
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    companion object {
        /**
         * Companion properties are shared by every instance of this activity and keep their values
         * when it is recreated within the same process.
         */
        private var adRequestCountA = 0
        private var adRequestCountB = 0
        private var adRequestCountC = 0
    }

    private var adIndexA0 = 0
    private var adIndexB0 = 0
    private var adIndexC0 = 0
    private var adBatchStep = 3
    private var adapter = WelfareFastAward2Adapter(ArrayList())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(ArrayList())
    private val fastAwardItems: ArrayList<WelfareAdTypeData> = ArrayList()
    private val fastAwardImgItems: ArrayList<Any> = ArrayList()
    private var ddz1Adapter = WelfareFastAwardDdz1Adapter(ArrayList())
    private var ddz2Adapter = WelfareFastAwardDdz2Adapter(ArrayList())

    private fun loadFeedAd(position: Int) {
        LoadingDialog.show(this)
        val images = ArrayList<Any>()
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                // The loop does not stop at a match, so the last style with id "40" wins. The same
                // holds for the last ad with ad_id "1" below.
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        code = ad.code!!
                    }
                }
                TTAdManagerHolder.get()?.createAdNative(this)?.loadFeedAd(
                    AdSlot.Builder().setCodeId(code).setImageAcceptedSize(640, 320).setAdCount(3).build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(errorCode: Int, message: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", errorCode.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            // position must still be a valid index in adapter.data when this
                            // callback arrives.
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }

                        override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                            LoadingDialog.cancel()
                            if (list.isNotEmpty()) {
                                // 下载类广告换到第一位
                                for (i in 0 until list.size) {
                                    // Only the first download-type ad is moved to the front.
                                    // Whatever was at index 0 takes its old index, so the rest of
                                    // the list keeps its relative order only in part.
                                    if (list[i].interactionType == 4) {
                                        Collections.swap(list, i, 0)
                                        break
                                    }
                                }
                                // 放进当前位置的广告数
                                var slotCount = 0
                                for (ad in list) {
                                    val installed = adFilterType != 0 &&
                                            AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(ad.title)
                                    // An ad fills the slot only if it is download-type, download
                                    // ads are allowed in the slot, the slot is still empty and,
                                    // when filtering is on, its title is not an installed app
                                    // name. Every other ad goes to the image list while
                                    // feedAdCount has not passed feedAdMaxCount.
                                    if (installed || !showDownloadAdInSlot || slotCount >= 1 || ad.interactionType != 4) {
                                        if (feedAdCount <= feedAdMaxCount) {
                                            images.add(ad)
                                            feedAdCount++
                                        }
                                        continue
                                    }
                                    // Replaces the placeholder item with one that carries the ad.
                                    // slotCount then stops any later ad from taking the same slot.
                                    adapter.data[position] = WelfareAdTypeData(position, false, false, false, ad)
                                    slotCount++
                                }
                                // No ad qualified for the slot, so it is marked empty the same way
                                // as a failed or empty load.
                                if (slotCount == 0) {
                                    adapter.data[position].isCountDown = false
                                    adapter.data[position].isNull = true
                                }
                                adapter.notifyItemChanged(position)
                                // Image ads are appended even when the slot itself stays empty.
                                imgAdapter.addData(images)
                                return
                            }
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }
                    })
            }
        }
    }

    private fun loadAdsFrom(index: Int, sceneList: ArrayList<Int>) {
        val next = index + 1
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var codeList = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        codeList = ad.remark!!
                        code = ad.code!!
                    }
                }

                // 只有最后一个 remark 传 isLast=true
                if (codeList.isNotEmpty()) {
                    for (adType in codeList) {
                        // Grows by adBatchStep once per remark entry. For example, 3 entries with
                        // a step of 3 give an increase of 9. Without remarks it is reset to
                        // adBatchStep instead.
                        adIndexC0 += adBatchStep
                        // Entries are compared by value, so every entry equal to the last one is
                        // loaded with isLast=true.
                        if (adType == codeList[codeList.size - 1]) {
                            // All requests share the same 200 ms delay. They are not spaced apart
                            // from one another.
                            postDelayed(200L) {
                                loadAd(index, sceneList, adType, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadAd(index, sceneList, adType, false)
                        }
                    }
                    // Skips the single-code fallback once the remark entries have been scheduled.
                    return
                }
                adIndexC0 = adBatchStep
                loadAd(index, sceneList, code, true)
            } else if (index == sceneList.size) {
                if (fastAwardItems.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, fastAwardItems)
                }

                if (fastAwardImgItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(fastAwardImgItems)
                }

                LoadingDialog.cancel()
            } else {
                // Moves on to the next scene without loading ads for this one.
                dispatchItem(false, next, sceneList)
            }
        } else if (index == sceneList.size) {
            if (fastAwardItems.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdsIfNeeded(adapter, fastAwardItems)
            }

            if (fastAwardImgItems.isEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(fastAwardImgItems)
            }

            LoadingDialog.cancel()
        } else {
            dispatchItem(false, next, sceneList)
        }
    }

    private fun loadInteractionAdConfig() {
        var code = ""
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var codeList = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        codeList = ad.remark!!
                        code = ad.code!!
                    }
                }
                // One interaction ad is requested per remark entry. The single code is used only
                // when there are no entries.
                if (codeList.isNotEmpty()) {
                    for (adType in codeList) {
                        postDelayed(200L) {
                            loadInteractionAd(this, adType)
                        }
                    }
                    return
                }
                loadInteractionAd(this, code)
            }
        }
    }
}
