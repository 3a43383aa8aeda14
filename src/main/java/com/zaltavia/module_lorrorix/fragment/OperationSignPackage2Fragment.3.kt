package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import java.util.ArrayList
import java.util.Collections

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Number of ads added to adProgress for each feed request.
     */
    private var adsPerLoad = 3
    /**
     * Goes up by one for each download ad added to adList.
     */
    var secondaryAdWeight: Int = 0
    private var countDownSeconds: Int = 0
    private var adProgress: Int = 0
    private var countDownTimer: CountDown? = null
    private var adapter = OperationFastAwardAdapter(ArrayList())
    private var loadEnabled = true
    val adList = ArrayList<WelfareAdTypeData>()

    /**
     * Reads the "short_video_interaction" config from SPUtils and does nothing if it is absent or
     * empty.
     */
    private fun loadShortVideoAds2() {
        val spUtils = SPUtils.getInstance()
        val appInfoData = spUtils.get("short_video_interaction", "")
        if (!appInfoData.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(appInfoData, AdConfig2Data.BusData::class.java)
            val strategy = busData.styles
            var codeId = ""
            var type: ArrayList<String> = ArrayList<String>()
            var arrayList: ArrayList<AdConfig2Data.Ads>? = null
            if (strategy != null) {
                var i = 0
                val size = strategy.size
                while (i < size) {
                    // There is no break, so if several styles have id "41" the last one wins. Its
                    // ads must be non-null, or !! throws.
                    if (strategy[i].style_id == "41") {
                        arrayList = strategy[i].ads!!
                    }
                    i++
                }
            }
            if (arrayList != null) {
                var i = 0
                val size = arrayList.size
                while (i < size) {
                    // Likewise, the last ad with ad_id "1" supplies both the remark list and the
                    // code.
                    if (arrayList[i].ad_id == "1") {
                        type = arrayList[i].remark!!
                        codeId = arrayList[i].code!!
                    }
                    i++
                }
                // Each remark location gets its own dialog ad, and all are posted with the same
                // 200 ms delay. With no remarks, the full-screen video ad uses codeId, which stays
                // empty if no ad_id "1" matched.
                if (type.isNotEmpty()) {
                    for (location in type) {
                        LifecycleOwner.postDelayed(
                            this@OperationSignPackage2Fragment,
                            200L,
                            {
                                callShowDialogAd(this@OperationSignPackage2Fragment, requireActivity(), location)
                            }
                        )
                    }
                } else {
                    loadFullScreenVideoAd(requireActivity(), codeId)
                }
            }
        }
    }

    /**
     * Requests three 640x320 feed ads for code and adds at most one app-download ad to adList.
     */
    private fun loadFeedAds(position: Int, data: ArrayList<Int>, code: String, retry: Boolean) {
        var nextIndex = position
        nextIndex += 1
        val adManager = TTAdManagerHolder.get()
        val ttAdNative = adManager?.createAdNative(requireContext())
        ttAdNative?.loadFeedAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(),
            object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(ad: MutableList<TTFeedAd>) {
                    // An empty response returns before the end-of-list check, so this callback
                    // reaches neither the final view nor the next step.
                    if (ad.isEmpty()) return
                    // move the first app download ad (interaction type 4) to the front
                    for (i in ad.indices) {
                        if (ad[i].interactionType == 4) {
                            Collections.swap(ad, i, 0)
                            break
                        }
                    }
                    var isHaveAppAd = false
                    var dowmloadApp = 0

                    for (ttFeedAd in ad) {
                        if (getLoadMode() == 0) {
                            if (!getActive(this@OperationSignPackage2Fragment)) continue
                            // At most one download ad is taken per response; once a type-4 ad has
                            // been handled, the rest of the list is skipped.
                            if (isHaveAppAd) continue
                            val feedAd = ttFeedAd
                            if (feedAd.interactionType != 4) continue
                            // When getDownloadAdLimit() is 0 or less nothing is added, yet
                            // isHaveAppAd is still set, so no later ad in this response is taken.
                            if (getDownloadAdLimit() > dowmloadApp) {
                                adList.add(WelfareAdTypeData(0, false, false, false, ttFeedAd))
                                dowmloadApp++
                                secondaryAdWeight++
                            }
                            isHaveAppAd = true
                        } else {
                            // An ad whose title is among the names from getAllAppName is skipped,
                            // so an installed app is not offered again.
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(ttFeedAd.title)) continue
                            if (!getActive(this@OperationSignPackage2Fragment)) continue
                            if (isHaveAppAd) continue
                            val feedAd = ttFeedAd
                            if (feedAd.interactionType != 4) continue
                            adList.add(WelfareAdTypeData(0, false, false, false, ttFeedAd))
                            dowmloadApp++
                            secondaryAdWeight++
                            isHaveAppAd = true
                        }
                    }

                    // Only the call whose position equals data.size builds the final view. Earlier
                    // positions go on to refreshList with position + 1 when retry is set: with
                    // data of size 3, position 1 moves to 2. Without retry, this step ends here.
                    if (position == data.size) {
                        val welfareAdTypes = adList
                        if (welfareAdTypes.isEmpty()) {
                            val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                            layout.visibility = View.VISIBLE
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.GONE
                        } else {
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.VISIBLE

                            val adapter = getFastAwardAdapter(this@OperationSignPackage2Fragment)
                            val welfareAdTypes = adList
                            callRefreshAdapter(this@OperationSignPackage2Fragment, adapter, welfareAdTypes)
                        }
                        LoadingDialog.cancel()
                    } else if (retry) {
                        refreshList(this@OperationSignPackage2Fragment, false, nextIndex, data)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Log.e("onADLoadErrorcsj--->", code.toString())
                    Log.e("onADLoadErrorcsj--->", message!!)

                    // Same end-of-list handling as onFeedAdLoad, so a failed request still
                    // finishes or advances the list.
                    if (position == data.size) {
                        val welfareAdTypes = adList
                        if (welfareAdTypes.isEmpty()) {
                            val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                            layout.visibility = View.VISIBLE
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.GONE
                        } else {
                            val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                            group.visibility = View.VISIBLE
                            val adapter = getFastAwardAdapter(this@OperationSignPackage2Fragment)
                            val welfareAdTypes = adList
                            callRefreshAdapter(this@OperationSignPackage2Fragment, adapter, welfareAdTypes)
                        }
                        LoadingDialog.cancel()
                    } else if (retry) {
                        refreshList(this@OperationSignPackage2Fragment, false, nextIndex, data)
                    }
                }
            }
        )
    }

    /**
     * Refills the single adapter row at position with a download ad from style "40", ad id "1".
     * Position must be a valid index into adapter.data.
     */
    private fun loadExpressAds(
        position: Int
    ) {
        // Both listener callbacks cancel this dialog.
        LoadingDialog.show(requireContext())
        val spUtils = SPUtils.getInstance()
        val appInfoData = spUtils.get("ad_express_dialog_new", "")
        var code = ""
        if (!appInfoData.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(appInfoData, AdConfig2Data.BusData::class.java)
            val strategy = busData.styles
            var list: ArrayList<AdConfig2Data.Ads>? = null
            if (strategy != null) {
                val size = strategy.size
                for (i in 0 until size) {
                    if (strategy[i].style_id == "40") {
                        list = strategy[i].ads!!
                    }
                }
            }
            if (list != null) {
                for (i in list.indices) {
                    if (list[i].ad_id == "1") {
                        code = list[i].code!!
                    }
                }
                val adManager = TTAdManagerHolder.get()
                val ttAdNative = adManager?.createAdNative(requireContext())

                ttAdNative?.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(code) //场景id
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            // A failed load marks the slot as empty and stops its countdown, and
                            // the row is redrawn in that state.
                            adapter.data[position].countDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }

                        override fun onFeedAdLoad(ad: MutableList<TTFeedAd>) {
                            LoadingDialog.cancel()
                            if (ad.isEmpty()) {
                                adapter.data[position].countDown = false
                                adapter.data[position].isNull = true
                                adapter.notifyItemChanged(position)
                                return
                            }

                            var isHaveAppDownloadAd = false
                            var appDownloadAdCount = 0

                            // move the first app download ad (interaction type 4) to the front
                            for (i in ad.indices) {
                                if (ad[i].interactionType == 4) {
                                    Collections.swap(ad, i, 0)
                                    break
                                }
                            }

                            for (item in ad) {
                                if (getLoadMode() == 0) {
                                    if (getActive(this@OperationSignPackage2Fragment) && !isHaveAppDownloadAd && item.interactionType == 4) {
                                        // Only one ad can replace the slot; the new item carries
                                        // position as its first field.
                                        if (appDownloadAdCount < 1) {
                                            appDownloadAdCount++
                                            val feedAd1 = item
                                            adapter.data[position] = WelfareAdTypeData(position, false, false, false, feedAd1)
                                        }
                                        isHaveAppDownloadAd = true
                                    }
                                } else {
                                    if (!AppInfoUtils.getAllAppName(requireContext()).contains(item.title) &&
                                        getActive(this@OperationSignPackage2Fragment) && !isHaveAppDownloadAd && item.interactionType == 4) {
                                        if (appDownloadAdCount < 1) {
                                            appDownloadAdCount++
                                            val feedAd1 = item
                                            adapter.data[position] = WelfareAdTypeData(position, false, false, false, feedAd1)
                                        }
                                        isHaveAppDownloadAd = true
                                    }
                                }
                            }

                            // When no usable download ad was found, the slot is marked empty, the
                            // same as after an error.
                            if (appDownloadAdCount == 0) {
                                adapter.data[position].countDown = false
                                adapter.data[position].isNull = true
                            }

                            adapter.notifyItemChanged(position)
                        }
                    })
            }
        }

    }

    /**
     * Runs one step of the list load for position. The step where position equals data.size is the
     * last one; it shows either the empty view or the collected adList.
     */
    private fun loadExpressFeedAds(position: Int, data: ArrayList<Int>) {
        val nextIndex = position + 1
        val spUtils = SPUtils.getInstance()
        var code = ""
        val appInfoData = spUtils.get("ad_express_dialog_new", "")
        if (!appInfoData.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(appInfoData, AdConfig2Data.BusData::class.java)
            val strategy = busData.styles
            var list: ArrayList<AdConfig2Data.Ads>? = null
            if (strategy != null) {
                val size = strategy.size
                for (i in 0 until size) {
                    if (strategy[i].style_id == "40") {
                        list = strategy[i].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (list != null) {
                for (ads in list) {
                    if (ads.ad_id == "1") {
                        remarks = ads.remark!!
                        code = ads.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    // one delayed request per remark code; only the last one goes on with the list
                    for (index in remarks) {
                        // Each remark adds one batch of adsPerLoad to adProgress; with three
                        // remarks and adsPerLoad 3, adProgress rises by 9 on top of its previous
                        // value.
                        adProgress += adsPerLoad
                        // The match is by value, so an earlier remark equal to the last one is
                        // also posted with retry true and can also advance the list.
                        if (index == remarks[remarks.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200L, {
                                requestFeedAd(this, position, data, index, true)
                            })
                            continue
                        }
                        LifecycleOwner.postDelayed(this, 200L, {
                            requestFeedAd(this, position, data, index, false)
                        })
                    }
                    // Returning here keeps the single-code request below from also running when
                    // remarks exist.
                    return
                }
                // The single-code path resets adProgress to one batch instead of adding to it.
                adProgress = adsPerLoad
                loadFeedAds(position, data, code, true)
            } else if (position == data.size) {
                if (adList.isEmpty()) {
                    val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                    layout.visibility = View.VISIBLE
                    val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                    group.visibility = View.GONE
                } else {
                    val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                    group.visibility = View.VISIBLE
                    setAwardAdapterData(adapter, adList)
                }
                LoadingDialog.cancel()
            } else {
                // Without a style "40" list, this step is skipped and loading moves on to the next
                // position.
                renderList(false, nextIndex, data)
            }
        } else if (position == data.size) {
            if (adList.isEmpty()) {
                val layout = requireView().findViewById<LinearLayout>(R.id.ll_empty)
                layout.visibility = View.VISIBLE
                val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                group.visibility = View.GONE
            } else {
                val group = requireView().findViewById<RecyclerView>(R.id.recycler1)
                group.visibility = View.VISIBLE
                setAwardAdapterData(adapter, adList)
            }
            LoadingDialog.cancel()
        } else {
            renderList(false, nextIndex, data)
        }
    }

    /**
     * Static entry points through which callers outside the instance reach its private members.
     */
    companion object {

        @JvmStatic
        fun loadAdAt(
            fragment: OperationSignPackage2Fragment,
            position: Int,
            data: ArrayList<Int>,
            code: String,
            retry: Boolean
        ): Unit {
            fragment.loadNativeAd(position, data, code, retry)
        }

        @JvmStatic
        fun loadAdAtDelayed(
            fragment: OperationSignPackage2Fragment,
            position: Int,
            data: ArrayList<Int>,
            code: String,
            retry: Boolean
        ): Unit {
            fragment.loadNativeAdFallback(position, data, code, retry)
        }

        @JvmStatic
        fun isLoadEnabled(fragment: OperationSignPackage2Fragment): Boolean {
            // Exposes the private loadEnabled flag to static callers.
            return fragment.loadEnabled
        }
    }
}
