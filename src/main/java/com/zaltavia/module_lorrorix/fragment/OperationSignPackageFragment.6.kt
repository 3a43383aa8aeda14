package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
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
import io.reactivex.disposables.Disposable
import java.util.Collections

/**
 * Builds adTypeList one index at a time. When index equals positions.size the results are shown,
 * or the empty view if nothing was added, and the loading dialog is closed.
 */
class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var currentPage: Int = 1

    private var adapter = OperationFastAwardAdapter(ArrayList())

    private val adTypeList: ArrayList<WelfareAdTypeData> = ArrayList()

    private var adCount = 0

    private var clickCount = 0

    private var delayStep = 10

    /**
     * These values are shared by every instance. The accessors take an instance because the fields
     * they read are private.
     */
    companion object {
        private var adEnabled : Boolean = false
        private var defaultPageSize = 30

        fun getAdCount(self: OperationSignPackageFragment): Int {
            return self.adCount
        }

        fun forwardWelfareLoad(self: OperationSignPackageFragment, code: String, dataType: Int, adTayId: String, b: Boolean) {
            return self.requestSkinAward(code,dataType,adTayId,b)
        }

        fun isAdEnabled(): Boolean {
            return adEnabled
        }

        fun getCurrentPage(self: OperationSignPackageFragment): Int {
            return self.currentPage
        }

        fun getDisposable(self: OperationSignPackageFragment): Disposable? {
            return self.disposable
        }
    }

    private var disposable: Disposable? =null
    private var number = 0

    /**
     * Reads style "44" from the "ad_banner_mine_new" config and its ad with id "2". The loops
     * never break, so if several styles or ads match, the last one wins. With no config or no ads
     * it skips straight to index + 1.
     */
    private fun loadMineBannerAds(index: Int, positions: ArrayList<Int>) {
        val nextIndex = index + 1
        val config: String? = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var adOtherPlatformId  = ""
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (!config.isNullOrEmpty()) {
            val json = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java);
            val styles = json.styles
            if (styles!=null) {

                for (i in styles.indices) {
                    if ("44" ==styles[i].style_id) {
                        val style = styles[i]
                        // Throws if the matching style has no ads list.
                        ads = styles[i].ads!!
                    }
                }
            }
            var remark: ArrayList<String> = arrayListOf()
            if (ads!=null){
                for (data in ads) {
                    if ("2" == data.ad_id) {
                        // Throws if the matching ad has no remark or no code.
                        remark = data.remark!!
                        adOtherPlatformId = data.code!!
                    }
                }
                if (remark.isNotEmpty()){
                    for (r in remark) {
                        // Each entry adds delayStep once. With delayStep 10 and three entries,
                        // clickCount grows by 30. It is only reset when the list is empty.
                        clickCount += delayStep
                        // only the last entry continues the chain
                        if (r == remark[remark.size - 1]){
                            // Every entry is posted with the same 200 ms delay, so the loads are
                            // not staggered. The check compares string content, so an earlier
                            // entry equal to the last one also passes true.
                            LifecycleOwner.postDelayed(this, 200){
                                loadNextAd(index, positions, r, true)
                            }
                        }else{
                            LifecycleOwner.postDelayed(this, 200) {
                                loadNextAd(index, positions, r, false)
                            }
                        }
                    }
                }else{
                    // With no remark entries this falls back to native ads using the ad's code. If
                    // no ad had id "2", that code is still "".
                    clickCount = delayStep
                    loadNativeAds(index, positions,adOtherPlatformId, true)
                }
            }else{
                // Index equal to positions.size is the final step: show the results and close
                // loading. Any other index continues with index + 1.
                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(adapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchAwardType(false, nextIndex, positions)
                }
            }

        }else{
            if (index == positions.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(adapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAwardType(false, nextIndex, positions)
            }
        }
    }
    /**
     * Uses style "41" from "short_video_interaction". It loads one reward ad per remark entry,
     * otherwise one interstitial with the ad's code. A missing or empty config loads nothing.
     */
    private fun loadShortVideoAds2() {
        val config: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var adOtherPlatformId  = ""
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (!config.isNullOrEmpty()) {
            val json = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java);
            val styles = json.styles
            if (styles!=null) {
                for (i in styles.indices) {
                    if ("41" ==styles[i].style_id) {
                        val style = styles[i]
                        ads = styles[i].ads!!
                    }
                }
            }
            var remark: ArrayList<String> = arrayListOf()
            if (ads!=null){
                for (data in ads) {
                    if ("2" == data.ad_id) {
                        remark = data.remark!!
                        adOtherPlatformId = data.code!!
                    }
                }
                if (remark.isNotEmpty()){
                    for (r in remark) {
                        LifecycleOwner.postDelayed(this, 200){
                            loadRewardAd(requireActivity(), r)
                        }
                    }
                }else{
                    loadInterstitialAd(requireActivity(), adOtherPlatformId)
                }
            }
        }
    }

    //广点通
    private fun loadGdtAds(index: Int, positions: ArrayList<Int>, code: String, refresh: Boolean) {
        Log.e("XXXXXXXXXXXXXXgdt",index.toString())
        // The listener runs after loading finishes. requireView() inside it needs the fragment
        // view to still exist, or it throws IllegalStateException.
        val adLoader: NativeUnifiedAD = NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {

                // move the first app ad to the front
                for (i in ads.indices) {
                    val ad: NativeUnifiedADData = ads[i]
                    if (ad.isAppAd()) {
                        // The swap moves the former first ad to position i, so [a, b, APP, c]
                        // becomes [APP, b, a, c].
                        Collections.swap(ads, i, 0);
                        break
                    }
                }
                // add at most one app ad from this batch
                var isFirstAdd = false
                var listSize = 0
                for (data in ads) {
                    Log.e("XXXXXXXXXXgdt",""+data.isAppAd())
                    Log.e("XXXXXXXXXXgdt",data.title)
                    if (getAllowAds(this@OperationSignPackageFragment) && data.isAppAd) {
                        // When signDay is 0, the first app ad is taken without checking installed
                        // apps. Any other value skips ads whose app name is already installed.
                        if (signDay == 0){
                            if (isFirstAdd){
                                continue
                            }
                            if (listSize >= pageSize)
                                continue
                            adTypeList.add(WelfareAdTypeData(0, false,false,false,data));
                            listSize++
                            lastCount++
                            isFirstAdd = true
                        }else{
                            if (isFirstAdd){
                                continue
                            }
                            val installAppNames: ArrayList<String> = AppInfoUtils.getAllAppName(requireContext())
                            // Throws if an app ad has no appMiitInfo.
                            val appName: String = data.appMiitInfo!!.appName
                            if (installAppNames.contains(appName)) {
                                continue
                            } else {

                                if (listSize >= pageSize)
                                    continue
                                adTypeList.add(WelfareAdTypeData(0, false,false,false,data));
                                listSize++

                                lastCount++
                                isFirstAdd = true
                            }
                        }
                    }
                }

                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        showAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    // Only a refresh call moves on. With refresh false the chain stops here unless
                    // this was the final index.
                    if (refresh)
                    processNextItem(index, positions)
                }

            }

            override fun onNoAD(error: AdError) {
                // An empty result follows the same finish-or-continue rule as a loaded batch.
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error?.getErrorCode().toString() + ", error msg: " + error?.getErrorMsg())
                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        showAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (refresh)
                    processNextItem(index, positions)
                }
            }
        })

        // Requests up to 10 ads, of which at most one is kept.
        adLoader.loadData(10)
    }

    private fun loadNativeAds(index: Int, positions: ArrayList<Int>, code: String, refresh: Boolean) {
        // e is the next index passed to forwardUpdateSignList.
        var e = index
        e =  index+1
        val adLoader: NativeUnifiedAD = NativeUnifiedAD(requireContext(), code, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {

                // move the first app ad to the front
                for (i in ads.indices) {
                    val ad: NativeUnifiedADData = ads[i]
                    if (ad.isAppAd()) {
                        Collections.swap(ads, i, 0);
                        break
                    }
                }
                // add at most one app ad from this batch
                var isFirstAdd = false
                var listSize = 0
                for (data in ads) {

                    Log.e("XXXXXXXXXXgdt",""+data.isAppAd())
                    Log.e("XXXXXXXXXXgdt",data.title)
                        if (getAllowAds(this@OperationSignPackageFragment) &&data.isAppAd ) {
                            if (signDay == 0){
                                if (isFirstAdd){
                                    continue
                                }
                                if (listSize >= pageSize)
                                    continue
                                // Same as loadGdtAds except that the fourth flag of
                                // WelfareAdTypeData is true and the chain continues through
                                // forwardUpdateSignList.
                                adTypeList.add(WelfareAdTypeData(0, false,false,true,data))
                                listSize++
                                totalSlots++
                                isFirstAdd = true
                            }else{
                                // Here the installed-app list is read before the isFirstAdd check,
                                // so it is fetched for every app ad in the batch.
                                val installAppNames: ArrayList<String> = AppInfoUtils.getAllAppName(requireContext())
                                val appName: String = data.appMiitInfo!!.appName
                                if (installAppNames.contains(appName)) {
                                    continue
                                } else {
                                    if (isFirstAdd){
                                        continue
                                    }
                                    if (listSize >= pageSize)
                                        continue
                                    adTypeList.add(WelfareAdTypeData(0, false,false,true,data))
                                    listSize++
                                    totalSlots++
                                    isFirstAdd = true
                                }
                            }
                        }
                }

                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        showAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (refresh)
                        forwardUpdateSignList(false, e, positions)
                }

            }

            // When refresh is set, no ads still advances to e.
            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error?.getErrorCode().toString() + ", error msg: " + error?.getErrorMsg())
                if (index == positions.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        showAwardList(adapter,adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (refresh)
                        forwardUpdateSignList(false, e, positions)
                }
            }
        })
        // Requests up to 10 ads, of which at most one is kept.
        adLoader.loadData(10)
    }
}
