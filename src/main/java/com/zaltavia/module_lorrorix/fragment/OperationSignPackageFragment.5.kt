package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.util.AdLogUtils.AdManagerHolder
import com.zaltavia.utils.json.JsonUtils
import java.util.Collections

class OperationSignPackageFragment  : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        var signIndexData: YwSignIndexData? = null

        var defaultPageSize = 30
    }

    private var awardAdapter = OperationFastAwardAdapter(ArrayList())
    val adTypeList = ArrayList<WelfareAdTypeData>()

    private var adShownCount = 0


    private var flag = true

    private var countDownTimer: AcquireCountDownTimer? = null
    private var awardedCount = 0
    private var delayStep = 10


    private fun loadFeedAds(
        index: Int,
        indexes: ArrayList<Int>,
        code: String,
        continueLoad: Boolean
    ) {
        var next = index + 1
        val mTTAdNative = AdManagerHolder.getManager()?.createAdNative(requireContext())
        mTTAdNative?.loadFeedAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(), object : TTAdNative.FeedAdListener {

                override fun onError(errorCode: Int, message: String?) {
                    Log.e("onADLoadErrorcsj--->", "" + errorCode)
                    Log.e("onADLoadErrorcsj--->", message ?: throw NullPointerException())

                    if (index == indexes.size) {
                        if (adTypeList.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            bindAwardList(awardAdapter, adTypeList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (continueLoad) {
                            forwardUpdateSignList(false, next, indexes)
                        }
                    }

                }

                override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                    if (list.isNotEmpty()) {
                        // Move the first download ad to the front
                        val size = list.size
                        for (i in 0 until size) {
                            if (list[i].interactionType == 4) {
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var isFirstAD = false
                        var adCount = 0
                        for (ad in list) {
                            if (signDay == 0) {
                                if (canLoadMore && !isFirstAD && ad.interactionType == 4 && adCount < spanCount) {
                                    adTypeList.add(
                                        WelfareAdTypeData(
                                            0,
                                            false,
                                            false,
                                            false,
                                            ad
                                        )
                                    )
                                    adCount++
                                    minClickCount = minClickCount + 1
                                    isFirstAD = true
                                }
                            } else {
                                // Skip apps that are already installed
                                if (!AppInfoUtils.getAllAppName(requireContext())
                                        .contains(ad.title)
                                ) {
                                    if (canLoadMore && !isFirstAD && ad.interactionType == 4) {
                                        adTypeList.add(
                                            WelfareAdTypeData(
                                                0,
                                                false,
                                                false,
                                                false,
                                                ad
                                            )
                                        )
                                        adCount++
                                        minClickCount = minClickCount + 1
                                        isFirstAD = true
                                    }
                                }
                            }

                        }
                        if (index == indexes.size) {
                            if (adTypeList.isEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                                    View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.recycler1).visibility =
                                    View.VISIBLE
                                bindAwardList(
                                    awardAdapter,
                                    adTypeList
                                )
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (continueLoad) {
                                forwardUpdateSignList(false, next, indexes)
                            }
                        }
                    }
                }

            })
    }

    private fun loadGdtAds44(index: Int) {
        LoadingDialog.show(requireContext())
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig?.isNotEmpty() == true) {
            var gdtAdCode = ""
            var oList: ArrayList<AdConfig2Data.Ads>? = null
            val data1 =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = data1.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "44") {
                        oList = styles[i].ads!!
                    }
                }
            }

            if (oList != null) {
                for (ads in oList) {
                    if (ads.ad_id == "2") {
                        gdtAdCode = ads.code ?: throw NullPointerException()
                    }
                }
            }

            val mAdManager =
                NativeUnifiedAD(
                    requireContext(),
                    gdtAdCode,
                    object : NativeADUnifiedListener {

                        override fun onNoAD(error: AdError) {
                            LoadingDialog.cancel()
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                            )
                            (awardAdapter.data[index] as WelfareAdTypeData).countDown = false
                            (awardAdapter.data[index] as WelfareAdTypeData).isNull = true
                            awardAdapter.notifyItemChanged(index)
                        }

                        override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                            LoadingDialog.cancel()
                            // Move the first app ad to the front
                            val size = list.size
                            for (i in 0 until size) {
                                if (list[i].isAppAd) {
                                    Collections.swap(list, i, 0)
                                    break
                                }
                            }
                            var adCount = 0
                            for (data in list) {
                                Log.e("XXXXXXXXXXgdt", "${data.isAppAd}")
                                Log.e("XXXXXXXXXXgdt", data.title)
                                if (allowAds && adCount < 1 && data.isAppAd) {
                                    if (signDay == 0) {
                                        awardAdapter.data[index] = WelfareAdTypeData(
                                            index,
                                            false,
                                            false,
                                            true,
                                            data
                                        )
                                        adCount++
                                    } else {
                                        // Skip apps that are already installed
                                        if (!AppInfoUtils.getAllAppName(requireContext())
                                                .contains(data.appMiitInfo.appName)
                                        ) {
                                            awardAdapter.data[index] = WelfareAdTypeData(
                                                index,
                                                false,
                                                false,
                                                true,
                                                data
                                            )
                                            adCount++
                                        }
                                    }
                                }
                            }
                            if (adCount == 0) {
                                (awardAdapter.data[index] as WelfareAdTypeData).countDown = false
                                (awardAdapter.data[index] as WelfareAdTypeData).isNull = true
                            }
                            awardAdapter.notifyItemChanged(index)
                        }

                    })
            mAdManager.loadData(10)
        }
    }

    private fun loadGdtAds40(index: Int) {
        LoadingDialog.show(requireContext())
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig?.isNotEmpty() == true) {
            var gdtAdCode = ""
            var oList: ArrayList<AdConfig2Data.Ads>? = null
            val data1 =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = data1.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        oList = styles[i].ads!!
                    }
                }
            }

            if (oList != null) {
                for (ads in oList) {
                    if (ads.ad_id == "2") {
                        gdtAdCode = ads.code ?: throw NullPointerException()
                    }
                }
            }

            val mAdManager =
                NativeUnifiedAD(
                    requireContext(),
                    gdtAdCode,
                    object : NativeADUnifiedListener {

                        override fun onNoAD(error: AdError) {
                            LoadingDialog.cancel()
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                            )
                            (awardAdapter.data[index] as WelfareAdTypeData).countDown = false
                            (awardAdapter.data[index] as WelfareAdTypeData).isNull = true
                            awardAdapter.notifyItemChanged(index)
                        }

                        override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                            LoadingDialog.cancel()
                            // Move the first app ad to the front
                            val size = list.size
                            for (i in 0 until size) {
                                if (list[i].isAppAd) {
                                    Collections.swap(list, i, 0)
                                    break
                                }
                            }
                            var adCount = 0
                            for (data in list) {
                                Log.e("XXXXXXXXXXgdt", "${data.isAppAd}")
                                Log.e("XXXXXXXXXXgdt", data.title)
                                if (allowAds && adCount < 1 && data.isAppAd) {
                                    if (signDay == 0) {
                                        awardAdapter.data[index] = WelfareAdTypeData(
                                            index,
                                            false,
                                            false,
                                            false,
                                            data
                                        )
                                        adCount++
                                    } else {
                                        // Skip apps that are already installed
                                        if (!AppInfoUtils.getAllAppName(requireContext())
                                                .contains(data.appMiitInfo.appName)
                                        ) {
                                            awardAdapter.data[index] = WelfareAdTypeData(
                                                index,
                                                false,
                                                false,
                                                false,
                                                data
                                            )
                                            adCount++
                                        }
                                    }
                                }
                            }
                            if (adCount == 0) {
                                (awardAdapter.data[index] as WelfareAdTypeData).countDown = false
                                (awardAdapter.data[index] as WelfareAdTypeData).isNull = true
                            }
                            awardAdapter.notifyItemChanged(index)
                        }

                    })
            mAdManager.loadData(10)
        }
    }

    private fun loadAdSequence(index: Int, indexes: ArrayList<Int>) {
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig?.isNotEmpty() == true) {
            var gdtAdCode = ""
            var oList: ArrayList<AdConfig2Data.Ads>? = null
            val data1 =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = data1.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        oList = styles[i].ads!!
                    }
                }
            }
            var dataList = ArrayList<String>()
            if (oList != null) {
                for (ads in oList) {
                    if (ads.ad_id == "2") {
                        dataList = ads.remark ?: throw NullPointerException()
                        gdtAdCode = ads.code ?: throw NullPointerException()
                    }
                }
                if (dataList.isNotEmpty()) {
                    for (ad in dataList) {
                        awardedCount += delayStep

                        // Only the last code keeps the chain going
                        if (ad == dataList[dataList.size - 1]) {
                            postDelayed(200) {
                                loadGdtAds(index, indexes, ad, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadGdtAds(index, indexes, ad, false)
                            }
                        }
                    }
                } else {
                    awardedCount = delayStep
                    loadGdtAds(index, indexes, gdtAdCode, true)
                }
            } else {
                if (index == indexes.size) {
                    if (adTypeList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        bindAwardList(awardAdapter, adTypeList)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadMineBannerAds(index, indexes)
                }
            }
        } else {
            if (index == indexes.size) {
                if (adTypeList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    bindAwardList(awardAdapter, adTypeList)
                }
                LoadingDialog.cancel()
            } else {
                loadMineBannerAds(index, indexes)
            }
        }
    }
}
