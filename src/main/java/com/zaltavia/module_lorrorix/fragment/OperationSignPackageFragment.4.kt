package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import app.core.ad.util.AdLogUtils.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.fragment_operation_sign_package.*
import java.util.Collections

class OperationSignPackageFragment
    : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var currentPosition = 0
    private var adEnabled = true
    // Per-remark increment added to delayTotal in loadExpressAds2.
    private var adCount = 3
    private var adShownCount = 0
    private var delayTotal = 0
    private var countDownTimer: AcquireCountDownTimer? = null
    private var adapter = OperationFastAwardAdapter(arrayListOf())
    val adTypeList = ArrayList<WelfareAdTypeData>()

    companion object {
        // Companion properties are shared by every instance of this fragment and outlive any
        // single one.
        var defaultPageSize = 30
        var signIndexData: YwSignIndexData? = null
        var adEnabled2 = false
    }

    // i is the next index to process. When position equals data.size, the chain is finished. Every
    // callback below ends the same way, so the sequence moves on whether the request fails,
    // returns no ad, or loads.
    private fun loadBaiduFeedAd(position: Int, data: ArrayList<Int>, code: String, isFirst: Boolean) {
        var i = position
        i += 1
        val builder = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)
            .build()
        val adManager = BaiduNativeManager(requireContext(), code)
        adManager.loadFeedAd(builder, object : BaiduNativeManager.FeedAdListener {
            // 请求广告失败后的返回信息
            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                // Final step: shows the empty view when nothing was collected, otherwise binds
                // adTypeList, then closes the loading dialog.
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        bindAwardList(adapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    // Only the call made with isFirst true moves the chain to the next index, so
                    // repeated requests for one position do not advance it twice.
                    if (isFirst) {
                        updateSignList(false, i, data)
                    }
                }
            }

            // 请求广告成功后的展示逻辑
            override fun onNativeLoad(p0: MutableList<NativeResponse>?) {
                if (p0!!.isNotEmpty()) {
                    var count = 0
                    // 处理广告计数
                    p0.forEach {
                        Log.e("XXXXXXXX", it.adActionType.toString())
                        // At most listSpacing ads from one response are counted toward maxAds. For
                        // example, 5 ads with listSpacing 2 add 2.
                        if (count < listSpacing) {
                            count++
                            maxAds += 1
                        }
                    }
                    if (position == data.size) {
                        if (adTypeList.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            bindAwardList(adapter, adTypeList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isFirst) {
                            updateSignList(false, i, data)
                        }
                    }
                }
            }

            // 请求广告失败后的返回信息
            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        bindAwardList(adapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFirst) {
                        updateSignList(false, i, data)
                    }
                }
            }

            override fun onLpClosed() {}
            // 视频素材下载成功后的回调
            override fun onVideoDownloadSuccess() {}
            // 视频素材下载失败后的回调
            override fun onVideoDownloadFailed() {}
        })
    }

    // Shows the loading dialog before reading config. It is cancelled only in the load and error
    // callbacks, so it stays up when config or the ad manager is absent.
    private fun loadCsjFeedAd(position: Int) {
        //开始转圈
        LoadingDialog.show(requireContext())
        val spUtils = SPUtils.getInstance()
        var s = ""
        val removeData = spUtils.get("ad_express_dialog_new", "")
        if (!removeData.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val adConfig2Data = JsonUtils.fromJson(removeData, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        ads = style.ads!!
                    }
                }
            }
            if (ads != null) {
                for (adItem in ads) {
                    if (adItem.ad_id == "1") {
                        s = adItem.code!!
                    }
                }
                val mTTAdManager = AdManagerHolder.get()
                mTTAdManager?.let {
                    val mTTAdNative = it.createAdNative(requireContext())
                    val adslot = AdSlot.Builder()
                        .setCodeId(s)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build()
                    mTTAdNative?.loadFeedAd(adslot, object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                            LoadingDialog.cancel()
                            if (list.isNotEmpty()) {
                                // 将 interactionType 为 4 的广告移到首位
                                for (i in list.indices) {
                                    if (list[i].interactionType == 4) {
                                        Collections.swap(list, i, 0)
                                        break
                                    }
                                }
                                // count caps the fill at one ad: slot position receives at most
                                // one ad with interactionType 4.
                                var count = 0
                                for (ad in list) {
                                    // When signDay is 0, the installed-app check is skipped and
                                    // any ad with interactionType 4 may fill the slot.
                                    if (signDay == 0) {
                                        if (ad.interactionType == 4 && canLoadMore && count < 1) {
                                            adapter.data[position] = WelfareAdTypeData(
                                                position, false, false, false, ad
                                            )
                                            ++count
                                        }
                                    } else {
                                        // 跳过已安装的应用
                                        if (!AppInfoUtils.getAllAppName(requireContext()).contains(ad.title)) {
                                            if (ad.interactionType == 4 && canLoadMore && count < 1) {
                                                adapter.data[position] = WelfareAdTypeData(
                                                    position, false, false, false, ad
                                                )
                                                ++count
                                            }
                                        }
                                    }
                                }
                                // If no ad qualified, the slot stops its countdown and is marked
                                // null rather than keeping stale content.
                                if (count == 0) {
                                    adapter.data[position].isCountDown = false
                                    adapter.data[position].isNull = true
                                }
                                adapter.notifyItemChanged(position)
                            } else {
                                adapter.data[position].isCountDown = false
                                adapter.data[position].isNull = true
                                adapter.notifyItemChanged(position)
                            }

                        }

                        override fun onError(i: Int, s: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", i.toString())
                            Log.e("onADLoadErrorcsj--->", s!!)
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }
                    })
                }
            }
        }
    }

    // Reads the same "ad_express_dialog_new" config as loadCsjFeedAd. When the config, style "40"
    // or its ad list is missing, it either finishes (position == data.size) or moves straight on
    // to index i.
    private fun loadExpressAds2(position: Int, data: ArrayList<Int>) {
        val i = position + 1
        val spUtils = SPUtils.getInstance()
        var s = ""
        val removeData = spUtils.get("ad_express_dialog_new", "")
        if (!removeData.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val adConfig2Data = JsonUtils.fromJson(removeData, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "40") {
                        // No break here, so if several styles have id "40", the last one wins. The
                        // same holds for ad_id "1" below.
                        ads = style.ads!!
                    }
                }
            }
            var remark: ArrayList<String> = arrayListOf()
            if (ads != null) {
                for (style in ads) {
                    if (style.ad_id == "1") {
                        remark = style.remark!!
                        s = style.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    // 每个 remark 延迟加载，最后一项带结束标记
                    remark.forEach { index ->
                        delayTotal += adCount
                        // The final flag is set by value equality, so any entry equal to the last
                        // remark is also passed as final.
                        if (index == remark[remark.size - 1]) {
                            // Every entry is posted with the same 200 ms delay, so the requests
                            // are not staggered relative to each other.
                            LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                                processAwardItem(position, data, index, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                                processAwardItem(position, data, index, false)
                            }
                        }
                    }
                } else {
                    // Without remarks, delayTotal is reset to adCount instead of accumulated. With
                    // remarks, it grows by adCount per entry (e.g. 2 entries from 0 give 6).
                    delayTotal = adCount
                    loadFeedAds(position, data, s, true)
                }
            } else if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                // Unlike the Baidu callbacks, this path advances without an isFirst check.
                updateSignList(false, i, data)
            }

        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                updateSignList(false, i, data)
            }
        }
    }


    // Uses config key "short_video_interaction" and style "41". When the config or style is
    // absent, no video ad is requested.
    private fun loadShortVideoAds() {
        val spUtils = SPUtils.getInstance()
        var remark: ArrayList<String> = arrayListOf()
        var s = ""
        val removeData = spUtils.get("short_video_interaction", "")
        if (!removeData.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(removeData, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (style in styles) {
                    if (style.style_id == "41") {
                        ads = style.ads!!
                    }
                }
            }
            if (ads != null) {
                for (style in ads) {
                    if (style.ad_id == "1") {
                        remark = style.remark!!
                        s = style.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    // Each remark entry triggers its own delayed load. Only when there are no
                    // remarks is the single full-screen video with code s loaded.
                    remark.forEach { index ->
                        LifecycleOwner.postDelayed(this@OperationSignPackageFragment, 200) {
                            loadShortVideoAdAt(requireActivity(), index)
                        }
                    }
                } else {
                    loadFullScreenVideoAd(requireActivity(), s)
                }
            }
        }
    }


}
