package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.utils.json.JsonUtils
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

class OperationSignPackage2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var cachedViews: HashMap<Int, View>? = null

    private var adapter = OperationFastAwardAdapter(ArrayList())
    private var awardEnabled = true
    private var dailyLimit = 10
    private val adList = ArrayList<WelfareAdTypeData>()
    private var delayOffset = 0

    companion object {
        fun getPageSize(): Int = poolFlag
        fun refreshFragment(fragment: OperationSignPackage2Fragment) {
            fragment.loadShortVideoAd()
        }
        fun getHasMore(fragment: OperationSignPackage2Fragment): Boolean = fragment.awardEnabled
        private var poolFlag = 30
        fun postLoadAd(fragment: OperationSignPackage2Fragment, position: Int, indexList: ArrayList<Int>, code: String, isLast: Boolean) {
            fragment.loadAds(position, indexList, code, isLast)
        }
        private var navArg: YwSignIndexData? = null
        private var sharedFlag = false
    }

    private fun loadStyle40Ad(position: Int) {
        LoadingDialog.show(requireContext())
        var str = ""
        val strings = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (strings == null || strings.isEmpty()) return

        var OVEFlashOnclick: List<AdConfig2Data.Ads>? = null
        val configData = JsonUtils.fromJson(strings, AdConfig2Data.BusData::class.java)
        if (configData.styles != null) {
            for (i in configData.styles.indices) {
                if (configData.styles[i].style_id == "40") {
                    OVEFlashOnclick = configData.styles[i].ads!!
                }
            }
        }
        if (OVEFlashOnclick != null) {
            for (ad in OVEFlashOnclick) {
                if (ad.ad_id == "2") {
                    str = ad.code!!
                }
            }
        }
        val adLoader = NativeUnifiedAD(
            requireContext(),
            str,
            object : NativeADUnifiedListener {
                /**
                 * 广告加载
                 * @param adList
                 */
                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()

                    for (i in adList.indices) {
                        val get = adList[i]
                        if (get.isAppAd) {
                            Collections.swap(adList, i, 0)
                            break
                        }
                    }

                    var count = 0

                    for (data in adList) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        if(isAdEnabled(this@OperationSignPackage2Fragment)&&count<1){
                            if (data.isAppAd) {
                                if (getLoadMode() == 0) {
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            stringBoolean = false,
                                            stringBoolean1 = false,
                                            stringBoolean2 = false,
                                            data
                                    )
                                } else {
                                    val appNameList =
                                            AppInfoUtils.getAllAppName(requireContext())
                                    if (appNameList.contains(data.appMiitInfo.appName))
                                        continue
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            stringBoolean = false,
                                            stringBoolean1 = false,
                                            stringBoolean2 = false,
                                            data
                                    )
                                }
                                count++
                            }
                        }
                    }
                    if (count == 0) {
                        adapter.data[position].setCountDown(false)
                        adapter.data[position].setNull(true)
                    }

                    adapter.notifyItemChanged(position)
                }

                /**
                 * 广告加载失败
                 * @param adError
                 */
                override fun onNoAD(adError: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                    adapter.data[position].setCountDown(false)
                    adapter.data[position].setNull(true)
                    adapter.notifyItemChanged(position)
                }
            })
        adLoader.loadData(10)//广告数目
    }

    private fun loadStyle44Ad(position: Int) {
        LoadingDialog.show(requireContext())
        var str = ""
        val strings = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (strings == null || strings.isEmpty()) return

        var OVEFlashOnclick: List<AdConfig2Data.Ads>? = null
        val configData = JsonUtils.fromJson(strings, AdConfig2Data.BusData::class.java)
        if (configData.styles != null) {
            for (i in configData.styles.indices) {
                if (configData.styles[i].style_id == "44") {
                    OVEFlashOnclick = configData.styles[i].ads!!
                }
            }
        }
        if (OVEFlashOnclick != null) {
            for (ad in OVEFlashOnclick) {
                if (ad.ad_id == "2") {
                    str = ad.code!!
                }
            }
        }
        val adLoader = NativeUnifiedAD(
            requireContext(),
            str,
            object : NativeADUnifiedListener {
                /**
                 * 广告加载
                 * @param adList
                 */
                override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()

                    for (i in adList.indices) {
                        val get = adList[i]
                        if (get.isAppAd) {
                            Collections.swap(adList, i, 0)
                            break
                        }
                    }

                    var count = 0

                    for (data in adList) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        if(isAdEnabled(this@OperationSignPackage2Fragment)&&count<1){
                            if (data.isAppAd) {
                                if (getLoadMode() == 0) {
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            stringBoolean = false,
                                            stringBoolean1 = false,
                                            stringBoolean2 = true,
                                            data
                                    )
                                } else {
                                    val appNameList =
                                            AppInfoUtils.getAllAppName(requireContext())
                                    if (appNameList.contains(data.appMiitInfo.appName))
                                        continue
                                    adapter.data[position] = WelfareAdTypeData(
                                            position,
                                            stringBoolean = false,
                                            stringBoolean1 = false,
                                            stringBoolean2 = true,
                                            data
                                    )
                                }
                                count++
                            }
                        }
                    }
                    if (count == 0) {
                        adapter.data[position].setCountDown(false)
                        adapter.data[position].setNull(true)
                    }

                    adapter.notifyItemChanged(position)
                }

                /**
                 * 广告加载失败
                 * @param adError
                 */
                override fun onNoAD(adError: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg
                    )
                    adapter.data[position].setCountDown(false)
                    adapter.data[position].setNull(true)
                    adapter.notifyItemChanged(position)
                }
            })
        adLoader.loadData(10)//广告数目
    }

    private fun loadAdSlot(position: Int, indexList: ArrayList<Int>) {
        var str = ""
        val strings = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (strings == null || strings.isEmpty()) {
            if (position == indexList.size) {
                if (this.adList.isEmpty()) {
                    (findCachedView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findCachedView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    setAwardAdapterData(adapter, this.adList)
                }
                LoadingDialog.cancel()
            } else {
                loadBannerAds(position,indexList)
            }
            return
        }
        var OVEFlashOnclick: List<AdConfig2Data.Ads>? = null
        var adList: ArrayList<String> = ArrayList()
        val configData = JsonUtils.fromJson(strings, AdConfig2Data.BusData::class.java)
        if (configData.styles != null) {
            for (i in configData.styles.indices) {
                if (configData.styles[i].style_id == "40") {
                    OVEFlashOnclick = configData.styles[i].ads!!
                }
            }
        }
        if (OVEFlashOnclick != null) {
            for (ad in OVEFlashOnclick) {
                if (ad.ad_id == "2") {
                    adList = ad.remark!!
                    str = ad.code!!
                }
            }
            if (adList.isNotEmpty()) {
                for (index in adList) {
                    delayOffset += dailyLimit
                    // only the last code of the list is flagged as last
                    if (index == adList[adList.size - 1]) {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadAdAt(this, position, indexList, index, true)
                        }
                    } else {
                        LifecycleOwner.postDelayed(this, 200) {
                            loadAdAt(this, position, indexList, index, false)
                        }
                    }
                }
            } else {
                delayOffset = dailyLimit
                loadNativeAd(position, indexList, str, true)
            }
        } else {
            if (position == indexList.size) {
                if (this.adList.isEmpty()) {
                    (findCachedView(R.id.ll_empty) as LinearLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.recycler1) as RecyclerView).visibility = View.GONE
                } else {
                    (findCachedView(R.id.recycler1) as RecyclerView).visibility = View.VISIBLE
                    setAwardAdapterData(adapter, this.adList)
                }
                LoadingDialog.cancel()
            } else {
                loadBannerAds(position,indexList)
            }
        }

    }

}
