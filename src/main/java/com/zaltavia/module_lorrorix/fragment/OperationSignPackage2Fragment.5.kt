package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import androidx.databinding.ViewDataBinding
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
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
import kotlinx.android.synthetic.main.fragment_operation_sign_package2.*
import lib.common.core.support.util.JsonUtil
import java.util.ArrayList
import java.util.Collections

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var loadIndex = 0
    private var countDownTimer: CountDown? = null

    private var adapter = OperationFastAwardAdapter(ArrayList())
    private var dailyLimit = 10
    private var adOffset = 0 //偏移广告数量

    val adList = ArrayList<WelfareAdTypeData>()//广告

    companion object {
        /*签到数据*/
        var signIndexData: YwSignIndexData? = null
    }

    /**广告*/
    private fun loadBannerAds(index: Int, data: ArrayList<Int>) {

        val pos = index + 1

        val mineAds = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (mineAds.isNullOrEmpty()) {
            if (index == data.size) {
                if (adList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAwardAdapterData(adapter, adList)
                }
                LoadingDialog.cancel()
            } else {
                renderList(false, pos, data)
            }
            return
        }
        val mineConfig = JsonUtil.fromJson(mineAds, AdConfig2Data.BusData::class.java)
        var bannerAds: ArrayList<AdConfig2Data.Ads>? = null
        val styles = mineConfig.styles
        if (styles != null) {
            for (style in styles) {
                if (style.style_id == "44") {
                    bannerAds = style.ads!!
                }
            }
        }

        if (bannerAds != null) {
            var placement = ArrayList<String>()
            var adId = ""
            for (ads in bannerAds) {
                //优量汇
                if (ads.ad_id == "2") {
                    placement = ads.remark!!
                    adId = ads.code!!
                }
            }

            if (placement.isEmpty()) {
                adOffset = dailyLimit
                loadNativeAdFallback(index, data, adId, true)
            } else {
                for (id in placement) {
                    adOffset += dailyLimit
                    if (id == placement[placement.size - 1]) {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadAdAtDelayed(index, data, id, true)
                        }
                    } else {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadAdAtDelayed(index, data, id, false)
                        }
                    }

                }
            }
        } else {
            if (index == data.size) {
                if (adList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAwardAdapterData(adapter, adList)
                }
                LoadingDialog.cancel()
            } else {
                renderList(false, pos, data)
            }
        }
    }

    /**短视频*/
    private fun loadShortVideoAds3() {

        val shortVideoAds = SPUtils.getInstance().get("short_video_interaction", "")
        if (shortVideoAds.isNullOrEmpty()) {
            return
        }
        val videoConfig = JsonUtil.fromJson(shortVideoAds, AdConfig2Data.BusData::class.java)
        var videoAds: ArrayList<AdConfig2Data.Ads>? = null
        val styles = videoConfig.styles
        if (styles != null) {
            for (style in styles) {
                if (style.style_id == "41") {
                    videoAds = style.ads!!
                }
            }
        }
        if (videoAds != null) {
            var placement = ArrayList<String>()
            var adId = ""
            for (ads in videoAds) {
                //优量汇
                if (ads.ad_id == "2") {
                    placement = ads.remark!!
                    adId = ads.code!!
                }
            }
            if (placement.isEmpty()) {
                loadGdtInterstitial(requireActivity(), adId)
            } else {
                for (id in placement) {
                    LifecycleOwner.postDelayed(this, 200) {

                        callShowFeedAd(requireActivity(), id)
                    }
                }
            }
        }
    }

    /**所有应用*/
    private fun loadNativeAd(index: Int, data: ArrayList<Int>, placementId: String, isLoad: Boolean) {
        Log.e("XXXXXXXXXXXXXXgdt", index.toString())
        val adManager = NativeUnifiedAD(requireContext(), placementId, object : NativeADUnifiedListener {
            override fun onADLoaded(nativeAdDataList: MutableList<NativeUnifiedADData>) {
                for (i in nativeAdDataList.indices) {
                    if (nativeAdDataList[i].isAppAd) {
                        Collections.swap(nativeAdDataList, i, 0)
                        break
                    }
                }

                var hasAppAd = false
                var load = 0
                for (config in nativeAdDataList) {
                    Log.e("XXXXXXXXXXgdt", config.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", config.title)
                    if (isAdEnabled() && config.isAppAd) {
                        if (loadMode == 0) {
                            //0  展示
                            if (!hasAppAd && load < adLimit) {
                                adList.add(WelfareAdTypeData(0, false, false, false, config))
                                hasAppAd = true
                                load += 1
                                clickCount += 1
                            }
                        } else {
                            //1  过滤已经安装的
                            if (hasAppAd) {
                                continue
                            }
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(config.appMiitInfo.appName)) {
                                continue
                            }
                            if (load < adLimit) {
                                adList.add(WelfareAdTypeData(0, false, false, false, config))
                                hasAppAd = true
                                load += 1
                                clickCount += 1
                            }
                        }
                    }
                }

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        loadNextAd(index, data)
                    }
                }
            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        loadNextAd(index, data)
                    }
                }
            }

        })

        val loadCount = 10
        adManager.loadData(loadCount)

    }

    /**所有应用*/
    private fun loadNativeAdFallback(index: Int, data: ArrayList<Int>, placementId: String, isLoad: Boolean) {
        val pos = index + 1
        val adManager = NativeUnifiedAD(requireContext(), placementId, object : NativeADUnifiedListener {
            override fun onADLoaded(nativeAdDataList: MutableList<NativeUnifiedADData>) {
                for (i in nativeAdDataList.indices) {
                    if (nativeAdDataList[i].isAppAd) {
                        Collections.swap(nativeAdDataList, i, 0)
                        break
                    }
                }

                var hasAppAd = false
                var load = 0
                for (config in nativeAdDataList) {
                    Log.e("XXXXXXXXXXgdt", config.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", config.title)
                    if (isAdEnabled() && config.isAppAd) {
                        if (loadMode == 0) {
                            //0  展示
                            if (!hasAppAd && load < adLimit) {
                                adList.add(WelfareAdTypeData(0, false, false, true, config))
                                hasAppAd = true
                                load += 1
                                loadedAdCount += 1
                            }
                        } else {
                            //1  过滤已经安装的
                            if (AppInfoUtils.getAllAppName(requireContext()).contains(config.appMiitInfo.appName)) {
                                continue
                            }
                            if (!hasAppAd && load < adLimit) {
                                adList.add(WelfareAdTypeData(0, false, false, true, config))
                                hasAppAd = true
                                load += 1
                                loadedAdCount += 1
                            }
                        }
                    }
                }

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        renderList(false, pos, data)
                    }
                }
            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)

                if (index == data.size) {
                    if (adList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAwardAdapterData(adapter, adList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        renderList(false, pos, data)
                    }
                }
            }
        })

        val loadCount = 10
        adManager.loadData(loadCount)

    }
}
