package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import app.common.util.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import java.util.Collections

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    private var ddz1Adapter = WelfareFastAwardDdz1SkinBubbleAdapter(ArrayList())
    private var ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(ArrayList())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private val ddz1List = ArrayList<Ddz1Data>()
    private val ddz2List = ArrayList<Ddz2Data>()
    private val objectList = ArrayList<Any>()
    private var disposable: Disposable? = null

    private var ddz2Size = 5

    private var firstLimit = 0

    private var canShowDdz1 = true
    private var canShowDdz2 = true
    private var canShowDdz3 = true
    private var baiduEnabled = true

    /**
     * Loads up to five native ads for the ddz2 slot at index. At most one fills the slot; the
     * others can only be added to lists.
     */
    private fun loadSlotNativeAd(index: Int) {
        LoadingDialog.show(this)
        val lists = ArrayList<KsNativeAd>()
        val s = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")

        if (s.isNullOrEmpty()) return

        val json = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java)
        var adList: ArrayList<AdConfig2Data.Ads>? = null

        // If several styles have id "37", the last one wins. The same holds for ad_id "5" below.
        json.styles?.forEach {
            if (it.style_id == "37") {
                adList = it.ads!!
            }
        }

        var code = ""

        adList?.forEach {
            if (it.ad_id == "5") {
                code = it.code!!
            }
        }

        val scene = KsScene.Builder(code.toLong()).adNum(5).build()
        val loadManager = KsAdSDK.getLoadManager()

        loadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {

            override fun onError(p0: Int, p1: String?) {
                LoadingDialog.cancel()
                Log.e("onADLoadErrorks--->", "$p0")
                Log.e("onADLoadErrorks--->", p1!!)
                // A failed load stops the slot's countdown and flags it empty, then redraws only
                // that row.
                ddz2Adapter.data[index].countDown = false
                ddz2Adapter.data[index].isNull = true
                ddz2Adapter.notifyItemChanged(index)
            }

            override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
                LoadingDialog.cancel()

                if (list?.isNotEmpty()!!) {
                    // 将第一个 interactionType 不为 1 的广告交换到首位
                    for (i in 0 until list.size) {
                        if (list[i].interactionType != 1) {
                            Collections.swap(list, i, 0)
                            break
                        }
                    }

                    // Counts ads placed in the slot. The when branch below caps this at one.
                    var successCount = 0

                    for (ad in list) {
                        Log.e("XXXXXXXX", ad.interactionType.toString())
                        // With KS disabled, no ad fills the slot. Every ad takes the grid path, so
                        // the slot ends up flagged empty.
                        if (!isKsEnabled(this@SkinBubbleDdzActivity)) {
                            // An ad is accepted for the grid only while the second limit does not
                            // exceed the first limit.
                            if (getSecondLimit() <= getFirstLimit()) {
                                lists.add(ad)
                                setGridCount(getSecondLimit() + 1)
                            }
                            continue
                        }

                        when {
                            successCount < 1 -> {
                                // Ads of interactionType 1 never fill the slot. Because of the
                                // swap above, a non-1 ad, if there is one, is seen first.
                                if (ad.interactionType != 1) {
                                    ddz2Adapter.data[index] = Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity),
                                        AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity),
                                        index,
                                        false,
                                        false,
                                        false,
                                        ad
                                    )
                                    successCount++
                                } else {
                                    if (getSecondLimit() <= getFirstLimit()) {
                                        lists.add(ad)
                                        setGridCount(getSecondLimit() + 1)
                                    }
                                }
                            }
                            else -> {
                                if (getSecondLimit() <= getFirstLimit()) {
                                    lists.add(ad)
                                    setGridCount(getSecondLimit() + 1)
                                }
                            }
                        }
                    }

                    // When nothing filled the slot, it gets the same empty marking as on error.
                    if (successCount == 0) {
                        ddz2Adapter.data[index].countDown = false
                        ddz2Adapter.data[index].isNull = true
                    }
                    ddz2Adapter.notifyItemChanged(index)
                    return
                }

                ddz2Adapter.data[index].countDown = false
                ddz2Adapter.data[index].isNull = true
                ddz2Adapter.notifyItemChanged(index)
            }
        })
    }


    /**
     * Handles one step of the dispatch over indexs, and dict is the next step passed to
     * dispatchItem. When index equals indexs.size, the final layout is rendered instead of
     * dispatching.
     */
    private fun processSlot(index: Int, indexs: ArrayList<Int>) {
        val dict = index + 1

        val configJson = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (configJson.isNullOrEmpty()) {
            if (index == indexs.size) {
                // The limit view shows only when both lists are empty and every source flag is
                // off. The empty view shows when the lists are empty but some flag is still on.
                // Otherwise the list is shown.
                if (ddz1List.isEmpty() && ddz2List.isEmpty() && !canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                // recycler5 is shown only when objectList has items.
                if (objectList.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(objectList)
                }else{
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                }
                LoadingDialog.cancel()
            } else {
                // With no config, this slot is skipped and the dispatch moves to the next step.
                dispatchItem(false, dict, indexs)
            }
            return
        }

        val configData = JsonUtils.fromJson(configJson, AdConfig2Data.BusData::class.java)
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        configData.styles?.forEach {
            if (it.style_id == "37") {
                adsList = it.ads!!
            }
        }

        var position = ArrayList<String>()
        var adCode = ""
        val ads = adsList
        // The same final-step or skip handling applies when style "37" has no ads.
        if (ads == null) {
            if (index == indexs.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty() && !canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                if (objectList.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(objectList)
                }else{
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                }

                LoadingDialog.cancel()
            } else {
                dispatchItem(false, dict, indexs)
            }
            return
        }

        ads.forEach {
            if (it.ad_id == "5") {
                position = it.remark!!
                adCode = it.code!!
            }
        }

        if (position.isNotEmpty()) {
            // 按 remark 逐个延迟加载，最后一个标记为结束
            for (item in position) {
                // firstLimit grows by ddz2Size for each remark entry and is not reset here, so
                // three entries add 15.
                firstLimit += ddz2Size
                // The comparison is by value, so any entry equal to the last one is also flagged
                // as final.
                if (item == position[position.size - 1]) {
                    // Every load uses the same 200 ms delay, so the loads are not spaced apart
                    // from each other.
                    postDelayed(200L) {
                        callLoadNativeAds(this@SkinBubbleDdzActivity, index, indexs, item, true)
                    }
                } else {
                    postDelayed(200L) {
                        callLoadNativeAds(this@SkinBubbleDdzActivity, index, indexs, item, false)
                    }
                }
            }
            return
        }

        // Without remark entries, the limit is a single batch of ddz2Size and one load runs,
        // flagged as final.
        firstLimit = ddz2Size
        loadKsNativeAds(index, indexs, adCode, true)
    }

    companion object {
        var counter = 0
    }
}
