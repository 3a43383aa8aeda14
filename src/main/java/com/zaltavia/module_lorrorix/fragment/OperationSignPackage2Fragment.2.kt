package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.utils.json.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var requestCount = 0
    private var loadedCount = 0
    private var failedCount = 0
    private var adIndex = 0
    private var shownCount = 0
    private var loadIndex = 0
    private var finishedCount = 0
    private var adapter = OperationFastAwardAdapter(ArrayList())
    private var active = true
    private var backupLimit = 5
    private val adList = ArrayList<WelfareAdTypeData>()

    private fun loadExpressAds(
        index: Int,
        list: ArrayList<Int>
    ) {
        val prefs = SPUtils.getInstance()
        val get: String? = prefs.get("ad_express_dialog_new", "")

        var adId = ""
        if (get?.isNotEmpty() == true) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // The loop does not break, so when several styles carry id "40" the last one wins. A
            // matching style whose ads is null throws at the !!.
            for (style in JsonUtils.fromJson(get, AdConfig2Data.BusData::class.java).styles ?: arrayListOf()) {
                if (style.style_id == "40") {
                    ads = style.ads!!
                }
            }
            var remark = ArrayList<String>()
            // The whole if is returned, so the block after the outer if only runs when the stored
            // config string is null or empty.
            return if (ads != null) {
                for (ad in ads) {
                    // The last ad with ad_id "6" supplies both the slot list and the code; if none
                    // matches, remark stays empty and the Baidu branch runs with an empty code.
                    if (ad.ad_id == "6") {
                        remark = ad.remark!!
                        adId = ad.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    // the last slot continues the chain, the others only load
                    remark.forEach {
                        val adSlotId = it
                        // Grows by backupLimit once per slot; with 3 slots and the default 5 it
                        // rises by 15. The empty-remark branch sets it to exactly backupLimit
                        // instead.
                        loadIndex+=backupLimit
                        // The check compares by value, so any slot id equal to the last entry also
                        // passes true and continues the chain.
                        if (it == remark[remark.size - 1]) {
                            // Every slot is posted with the same 200 ms delay, so the loads start
                            // together rather than one after another.
                            LifecycleOwner.postDelayed(this, 200L) {
                                handleAward(
                                    this,
                                    index,
                                    list,
                                    adSlotId,
                                    true
                                )
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200L) {
                                handleAward(
                                    this,
                                    index,
                                    list,
                                    adSlotId,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    loadIndex=backupLimit
                    loadBaiduFeedAd(
                        index,
                        list,
                        adId,
                        true
                    )
                }
            } else {
                // An index equal to list.size marks the end of the chain: show the list or the
                // empty view and close the loading dialog. Any other index moves on to index + 1.
                if (index == list.size) {
                    if (adList.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    renderList(false, index + 1, list)
                }
            }
        }
        if (index == list.size) {
            if (adList.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                setAwardAdapterData(adapter, adList)
            }
            LoadingDialog.cancel()
        } else {
            renderList(false, index + 1, list)
        }
    }

    private fun setAwardAdapterData(
        adapter: OperationFastAwardAdapter,
        awardAds: ArrayList<WelfareAdTypeData>
    ) {
        val get = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
        // "0" is also the default when the key is absent, so the award config is fetched from the
        // server until a real amount has been stored.
        if (get == "0") {
            val params: String =
                RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody = RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), params
            )
            // The request is signed with the MD5 of the params followed by their length, so a
            // params string "{}" is hashed as "{}2".
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(
                    sign, requestBody
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(FastAwardRewardsObserver(adapter, awardAds))
        } else {
            adapter.setList(awardAds)
        }
    }


    private fun loadShortVideoAds() {
        val prefs = SPUtils.getInstance()
        val get: String? = prefs.get("short_video_interaction", "")

        var adId = ""
        if (get?.isNotEmpty() == true) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // A config with no styles ends the method here, with no ad and no fallback.
            for (style in JsonUtils.fromJson(get, AdConfig2Data.BusData::class.java).styles ?: return) {
                if (style.style_id == "41") {
                    ads = style.ads!!
                }
            }
            var remark = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "6") {
                        remark = ad.remark!!
                        adId = ad.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    remark.forEach {
                        val adSlotId = it
                        LifecycleOwner.postDelayed(this, 200L) {
                            callShowFloatAd(
                                this,
                                requireActivity(),
                                adSlotId
                            )
                        }
                    }
                }else loadExpressInterstitialAd(requireActivity(),adId)

            }

        }

    }

    private fun loadBaiduFeedAd(
        index: Int,
        list: ArrayList<Int>,
        code: String,
        isPlay: Boolean
    ) {
        // ind is the next position in the chain; index itself is still used to detect the end of
        // the list.
        var ind = index
        ind += 1
        val listener = object : BaiduNativeManager.FeedAdListener {
            override fun onNativeFail(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (index == list.size) {
                    if (getWelfareAdTypes().isNullOrEmpty()) {
                        // requireView() throws IllegalStateException if the fragment view is gone
                        // by the time the SDK calls back.
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        callRefreshAdapter(
                            this@OperationSignPackage2Fragment,
                            getFastAwardAdapter(this@OperationSignPackage2Fragment),
                            getWelfareAdTypes()
                        )
                    }
                    LoadingDialog.cancel()
                } else {
                    // With isPlay false this callback never advances the chain, so loading stops
                    // here unless index is already at the end.
                    if (isPlay) {
                        refreshList(this@OperationSignPackage2Fragment, false, ind, list)
                    }
                }
            }

            override fun onNativeLoad(nrAdList: MutableList<NativeResponse>?) {
                if (nrAdList?.isNotEmpty()!!) {
                    var k = 0
                    nrAdList!!.forEach {
                        Log.e("XXXXXXXX", it.adActionType.toString())
                        // The counter rises once per returned ad, capped at getPrimaryAdWeight();
                        // with a weight of 2 and 5 ads it rises by 2.
                        if (k < getPrimaryAdWeight()) {
                            k++
                            setErrorCount(getErrorCount()+1)
                        }

                    }
                    if (index == list.size) {
                        if (getWelfareAdTypes().isNullOrEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            callRefreshAdapter(
                                this@OperationSignPackage2Fragment,
                                getFastAwardAdapter(this@OperationSignPackage2Fragment),
                                getWelfareAdTypes()
                            )

                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isPlay) {
                            refreshList(this@OperationSignPackage2Fragment, false, ind, list)

                        }

                    }
                }
            }

            override fun onNoAd(errorCode: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (index == list.size) {
                    if (getWelfareAdTypes().isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        callRefreshAdapter(
                            this@OperationSignPackage2Fragment,
                            getFastAwardAdapter(this@OperationSignPackage2Fragment),
                            getWelfareAdTypes()
                        )
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isPlay) {
                        refreshList(this@OperationSignPackage2Fragment, false, ind, list)
                    }
                }
            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onLpClosed() {
            }

            override fun onVideoDownloadFailed() {
            }

        }
        // Only the download-confirm policy is set; every other request parameter keeps the SDK
        // default.
        val requestParameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)    // 声明应用下载类广告在非Wi-Fi网络环境下是否进行apk下载
            .build();
        val mBaiduNativeManager =
            BaiduNativeManager(
                requireContext(),
                code
            );
        // A new manager is built for each call with the given code, so each chain step issues its
        // own request.
        mBaiduNativeManager.loadFeedAd(requestParameters, listener)
    }
    companion object {
        /**
         * The companion functions expose private members and loaders to callers that hold only a
         * fragment reference.
         */
        fun refreshAwardList(fragment: OperationSignPackage2Fragment) {
            fragment.loadShortVideoAds2()

        }

        fun dispatchAdLoad(
            fragment: OperationSignPackage2Fragment,
            index: Int,
            list: java.util.ArrayList<Int>,
            code: String,
            isPlay: Boolean,
        ) {
            fragment.loadFeedAds(index, list, code, isPlay)
        }

        fun getActive(fragment: OperationSignPackage2Fragment): Boolean {
            return fragment.active
        }

        fun loadNextAd(
            fragment: OperationSignPackage2Fragment,
            index: Int,
            list: java.util.ArrayList<Int>
        ) {
            fragment.loadBannerAds(index, list)
        }

        fun getAdIndex(fragment: OperationSignPackage2Fragment): Int {
            return fragment.adIndex
        }

        fun refreshOnResume(fragment: OperationSignPackage2Fragment) {
            fragment.loadShortVideoAds3()

        }
    }
}
