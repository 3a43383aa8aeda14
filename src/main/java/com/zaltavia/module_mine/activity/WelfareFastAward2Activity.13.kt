package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import lib.core.utils.json.JsonUtils
import java.util.Collections

/**
 * ARouter finds this screen by its path, so changing the path breaks navigation to it.
 */
@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var ddzCount = 0
    private var awardSlotB = 0
    private var expressLoadedCount = 0
    private var bannerLoadedCount = 0
    private var floatingWindow: FloatingWindow? = null
    private var disposable: Disposable? = null
    private var pageCount = 0
    private var adCountX = 10

    private var adapter = WelfareFastAward2Adapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    private val adTypeList = arrayListOf<WelfareAdTypeData>()
    private val adDataList = arrayListOf<Any>()

    /**
     * 加载广点通广告
     */
    private fun loadGdtAds(position: Int) {
        LoadingDialog.show(this)
        val adList = ArrayList<Any>()
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in 0 until styles.size) {
                    // The loop does not break, so when several styles have id 40 the last one
                    // wins. The same holds for ad_id 2 below.
                    if (styles[index].style_id == "40") {
                        ads = styles[index].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        code = ad.code!!
                    }
                }
            }
            val c = NativeUnifiedAD(this@WelfareFastAward2Activity, code, object : NativeADUnifiedListener {
                override fun onADLoaded(data: List<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    // 把第一条应用类广告换到最前面
                    for (index in data.indices) {
                        if (data[index].isAppAd) {
                            // Only the first app ad is moved to the front, so it is the first one
                            // the loop below can place in the slot. The swap writes into the list
                            // the SDK passed in.
                            Collections.swap(data, index, 0)
                            break
                        }
                    }

                    // Counts ads placed into the slot at position. Only one is placed, and only
                    // when CSJ is enabled and the ad is an app ad.
                    var nativeAdccount = 0
                    for (i in data) {
                        Log.e("XXXXXXXXXXgdt", i.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", i.title)
                        if (isCsjEnabled()) {
                            if (nativeAdccount < 1) {
                                if (i.isAppAd) {
                                    if (getDdzIndex() == 0) {
                                        adapter.data[position] = WelfareAdTypeData(position, false, false, false, i)
                                    } else {
                                        // When the ddz index is not 0, an app ad whose app is
                                        // already installed goes to the image list instead. The
                                        // continue skips the count, so a later app ad can still
                                        // take the slot.
                                        if (AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(i.appMiitInfo.appName)) {
                                            // The image list keeps taking ads while C <= D, and C
                                            // goes up after each add. This gives D - C + 1 ads:
                                            // with C = 0 and D = 2, three are added and the rest
                                            // are dropped.
                                            if (getAwardSlotC() <= getAwardSlotD()) {
                                                adList.add(i)
                                                setAwardSlotC(getAwardSlotC() + 1)
                                            }
                                            continue
                                        } else
                                            adapter.data[position] = WelfareAdTypeData(position, false, false, false, i)
                                    }
                                    nativeAdccount += 1
                                } else {
                                    if (getAwardSlotC() <= getAwardSlotD()) {
                                        adList.add(i)
                                        setAwardSlotC(getAwardSlotC() + 1)
                                    }
                                }
                            } else {
                                if (getAwardSlotC() <= getAwardSlotD()) {
                                    adList.add(i)
                                    setAwardSlotC(getAwardSlotC() + 1)
                                }
                            }
                        } else {
                            if (getAwardSlotC() <= getAwardSlotD()) {
                                adList.add(i)
                                setAwardSlotC(getAwardSlotC() + 1)
                            }
                        }

                    }

                    // No ad took the slot, so the item stops its countdown and is marked empty.
                    // The casts need adapter.data[position] to be a WelfareAdTypeData.
                    if (nativeAdccount == 0) {
                        (adapter.data[position] as WelfareAdTypeData).isCountDown = false
                        (adapter.data[position] as WelfareAdTypeData).isNull = true
                    }
                    adapter.notifyItemChanged(position)
                    // Appends to the image list rather than replacing it, so repeated loads add
                    // up.
                    imgAdapter.addData(adList)
                }

                // On failure only the slot is marked empty. The image list is left as it was.
                override fun onNoAD(p0: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg)
                    (adapter.data[position] as WelfareAdTypeData).isCountDown = false
                    (adapter.data[position] as WelfareAdTypeData).isNull = true
                    adapter.notifyItemChanged(position)
                }

            })
            // Asks for up to 10 ads in one request.
            c.loadData(10)
        }
    }

    /**
     * 按弹框信息流配置逐个延时请求广告位，没有配置时直接进入banner配置
     */
    private fun loadExpressAds(position: Int, ad_ids: ArrayList<Int>) {
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "40") {
                        ads = styles[index].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        remarks = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        // Each remark adds adCountX to ddzCount. With 3 remarks and adCountX = 10,
                        // ddzCount grows by 30.
                        ddzCount += adCountX
                        // The last remark is found by value. Any remark equal to the last one also
                        // gets the true flag.
                        if (remark == remarks[remarks.size - 1]) {
                            // Every request uses the same 200 ms delay, so they all fire together
                            // rather than one after another.
                            postDelayed(200L) {
                                loadGdtAdsWithFlag(position, ad_ids, remark, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadGdtAdsWithFlag(position, ad_ids, remark, false)
                        }
                    }
                    // When remarks exist, this return skips the single-code request below.
                    return
                }
                // With no remarks, ddzCount is set to adCountX rather than added to, and the
                // request goes out at once with the configured code.
                ddzCount = adCountX
                loadGdtAdsWithFlag(position, ad_ids, code, true)
            } else if (position == ad_ids.size) {
                if (adTypeList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }
                if (adDataList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
            } else {
                loadBannerAds(position, ad_ids)
            }
        } else if (position == ad_ids.size) {
            if (adTypeList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdsIfNeeded(adapter, adTypeList)
            }
            if (adDataList.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(adDataList)
            }
            LoadingDialog.cancel()
        } else {
            loadBannerAds(position, ad_ids)
        }
    }

    /**
     * 按banner配置逐个延时请求广告位，没有配置时继续下一个位置
     */
    private fun loadBannerAds(position: Int, ad_ids: ArrayList<Int>) {
        // Used only when there is no banner config to request.
        val nextPosition = position + 1
        var code = ""
        val json = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "44") {
                        ads = styles[index].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        remarks = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        // Works like the express remarks, but adds to awardSlotB.
                        awardSlotB += adCountX
                        if (remark == remarks[remarks.size - 1]) {
                            postDelayed(200L) {
                                loadGdtAdsBanner(position, ad_ids, remark, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadGdtAdsBanner(position, ad_ids, remark, false)
                        }
                    }
                    return
                }
                // With no remarks, awardSlotB is reset to adCountX.
                awardSlotB = adCountX
                loadGdtAdsBanner(position, ad_ids, code, true)
            } else if (position == ad_ids.size) {
                if (adTypeList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }
                if (adDataList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
            } else {
                // There is no style 44 config, so the flow moves on to the next position.
                dispatchItem(false, nextPosition, ad_ids)
            }
        } else if (position == ad_ids.size) {
            if (adTypeList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdsIfNeeded(adapter, adTypeList)
            }
            if (adDataList.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(adDataList)
            }
            LoadingDialog.cancel()
        } else {
            dispatchItem(false, nextPosition, ad_ids)
        }
    }

}
