package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.ad.util.AdManagerHolder
import com.zaltavia.ad.util.JsonUtils
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var storedIndex = 0
    private var storedCount = 0
    private var adLimit = 0
    private val storedItems = ArrayList<Any>()

    /**
     * Fills slot `count` of ddz1Adapter with one express ad, using the code from the
     * "ad_express_dialog_new" config under style "45" and ad id "1". On an error or an empty
     * result the slot stops its countdown and is marked empty.
     */
    private fun loadTouTiaoExpressAd(count: Int) {
        LoadingDialog.show(this)
        var code = ""
        val str: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!str.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // No break, so if several styles share the id, the last matching one wins. The same
            // applies to the ad id loop below.
            adConfig2Data.styles?.forEach { style ->
                if (style.style_id == "45") {
                    ads = style.ads!!
                }
            }
            if (ads != null) {
                ads?.forEach {
                    if (it.ad_id == "1") {
                        code = it.code!!
                    }
                }

                val dm = resources.displayMetrics
                // Requested width is the screen width minus 30dp, converted back to dp for the
                // SDK. For example, 1080px at density 3 gives 1080 - 90 = 990px, which is 330dp. A
                // height of 0 lets the SDK size the view.
                val acceptedWidth: Int = dm.widthPixels - DensityUtils.dp2px( 30f)
                val adSlot = AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(DensityUtils.px2dp( acceptedWidth).toFloat(), 0f)   //期望模板广告view的size,单位dp
                    .build()
                val ttAdManager: TTAdManager? = AdManagerHolder.getTTAdManager()
                var mttAdNative: TTAdNative? = null
                if (ttAdManager != null) {
                    mttAdNative = ttAdManager.createAdNative(context)
                    mttAdNative?.loadNativeExpressAd(
                        adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(
                                i: Int,
                                s: String?
                            ) {
                                LoadingDialog.cancel()
                                Log.e("XXXXXXXXXX", "1、$s")
                                ddz1Adapter.data[count].countDown = false
                                ddz1Adapter.data[count].isNull = true
                                ddz1Adapter.notifyItemChanged(count)
                            }

                            override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                                LoadingDialog.cancel()
                                if (list.isNullOrEmpty()) {
                                    ddz1Adapter.data[count].countDown = false
                                    ddz1Adapter.data[count].isNull = true
                                    ddz1Adapter.notifyItemChanged(count)
                                } else {
                                    var i = 0
                                    list.forEach {
                                        if (i < 1) {
                                            // Up to three ads are requested, but only the first
                                            // one replaces the slot's data. The rest are dropped.
                                            ddz1Adapter.data[count] = Ddz1Data(count, false, false, false, it)
                                            i += 1
                                        }
                                    }
                                    if (i == 0) {
                                        ddz1Adapter.data[count].countDown = false
                                        ddz1Adapter.data[count].isNull = true
                                    }
                                    ddz1Adapter.notifyItemChanged(count)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Fills slot `count` of ddz2Adapter with one non-app GDT ad, using the code from style "43"
     * and ad id "2". Other ads go to imgAdapter2.
     */
    private fun loadGdtNativeAd(count: Int) {
        LoadingDialog.show(this)
        val nativeAdList = ArrayList<NativeUnifiedADData>()
        var code = ""
        val str: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!str.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            adConfig2Data.styles?.forEach { style ->
                if (style.style_id == "43") {
                    ads = style.ads!!
                }
            }
            ads?.forEach {
                if (it.ad_id == "2") {
                    code = it.code!!
                }
            }

            // Requests 10 ads. onNoAD marks the slot empty the same way a batch without a usable
            // ad does.
            NativeUnifiedAD(this,
                code,
                object : NativeADUnifiedListener {
                    override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // 第一个非应用类广告移动到第一位（如果有的话）
                        val nonAppIndex = adList.indexOfFirst { !it.isAppAd }
                        // Moving the first non-app ad to the front lets the slot take it before
                        // any app ad is routed to the side list.
                        if (nonAppIndex != -1) {
                            Collections.swap(adList, nonAppIndex, 0)
                        }
                        var i = 0
                        adList.forEach {
                            Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", it.title)

                            // With gdtIsAdSwitch off, no ad fills the slot, so `i` stays 0 and the
                            // slot is marked empty below.
                            if (gdtIsAdSwitch) {
                                if (i < 1) {
                                    if (it.isAppAd == false) {
                                        ddz2Adapter.data[count] = Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                            count,
                                            false,
                                            false,
                                            true,
                                            it
                                        )

                                        i += 1
                                    } else {
                                        // `<=` admits one more ad than csjAdCount. For example,
                                        // with pendingGdtLoads 0 and csjAdCount 2, three ads are
                                        // added. pendingGdtLoads is a field and is not reset here,
                                        // so the cap counts across calls.
                                        if (pendingGdtLoads <= csjAdCount) {
                                            nativeAdList.add(it)
                                            pendingGdtLoads = pendingGdtLoads + 1
                                        }
                                    }
                                } else {
                                    if (pendingGdtLoads <= csjAdCount) {
                                        nativeAdList.add(it)
                                        pendingGdtLoads = pendingGdtLoads + 1
                                    }
                                }
                            } else {
                                if (pendingGdtLoads <= csjAdCount) {
                                    nativeAdList.add(it)
                                    pendingGdtLoads = pendingGdtLoads + 1
                                }
                            }
                        }
                        if (i == 0) {
                            ddz2Adapter.data[count].countDown = false
                            ddz2Adapter.data[count].isNull = true
                        }
                        ddz2Adapter.notifyItemChanged(count)
                        imgAdapter2.addData(nativeAdList)
                    }

                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        ddz2Adapter.data[count].countDown = false
                        ddz2Adapter.data[count].isNull = true
                        ddz2Adapter.notifyItemChanged(count)
                    }

                }
            ).loadData(10)
        }
    }

    /**
     * One link in a chain of Kuaishou loads. Each call appends ads to adTypeList and itemList,
     * then calls reloadAt with index + 1 while `flag` is set. Once `index` equals list.size, this
     * call renders both lists and closes the loading dialog, on success or on error.
     */
    private fun loadKsNativeAd(index: Int, list: ArrayList<Int>, code: String, flag: Boolean) {
        val position = index + 1

        // `code` must be numeric, because toLong throws on anything else.
        val ksscene = KsScene.Builder(code.toLong()).adNum(5).build()
        val manager1 = KsAdSDK.getLoadManager()
        manager1?.loadNativeAd(ksscene, object : KsLoadManager.NativeAdListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                Log.e("onADLoadErrorks--->", errorCode.toString())
                Log.e("onADLoadErrorks--->", errorMsg!!)
                // On error the chain still advances or finishes, so one failed code does not leave
                // the page unrendered.
                if (index == list.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        updateListAdapter(adapter, adTypeList)
                    }
                    if (itemList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(itemList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (flag) {
                        reloadAt(false, position, list)
                    }
                }
            }

            override fun onNativeAdLoad(adList: MutableList<KsNativeAd>?) {
                // An empty list neither renders nor calls reloadAt.
                if (adList!!.isNotEmpty()) {

                    // 下载类广告移动到第一位（如果有的话）
                    val downloadIndex = adList.indexOfFirst { it.interactionType == 1 }
                    // Putting a download ad (interactionType 1) first makes it the candidate for
                    // adTypeList.
                    if (downloadIndex != -1) {
                        Collections.swap(adList, downloadIndex, 0)
                    }

                    var j = 0
                    var f = 0
                    adList.forEach {
                        Log.e("XXXXXXXX", it.interactionType.toString())
                        if (isAutoPlayEnabled) {
                            // `j` caps how many ads this call takes from the batch at `y`,
                            // whichever list they go to.
                            if (j < y) {
                                if (it.interactionType == 1) {
                                    if (ddzIndex == 0) {
                                        // `f` stays 0 until a download ad has been handled, so
                                        // only one download ad per batch reaches adTypeList. Later
                                        // ones go to itemList.
                                        if (f == 0) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, it))
                                            j ++
                                            awardSlotE = awardSlotE + 1
                                        } else {
                                            itemList.add(it)
                                            j ++
                                            awardSlotE = awardSlotE + 1
                                        }
                                    } else {
                                        // 传递检查的APP名称和已安装应用列表
                                        val isExtractEqual =
                                            AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(it.appName)
                                        // A download ad whose app name matches an installed app
                                        // goes to itemList. The return skips setting `f`, so the
                                        // next download ad for an app that is not installed can
                                        // still take the adTypeList entry.
                                        if (isExtractEqual) {
                                            itemList.add(it)
                                            j ++
                                            awardSlotE = awardSlotE + 1
                                            return@forEach
                                        } else if (f == 0){
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, it))
                                            j++
                                            awardSlotE = awardSlotE + 1
                                        } else {
                                            itemList.add(it)
                                            j++
                                            awardSlotE = awardSlotE + 1
                                        }
                                    }
                                    // 设置第一个下载类广告已存在
                                    f = 1
                                }else {
                                    // Non-download ads always go to itemList, within the `y` cap.
                                    itemList.add(it)
                                    j ++
                                    awardSlotE = awardSlotE + 1
                                }
                            }
                        }else {
                            // Without isAutoPlayEnabled, every ad goes to itemList, up to `y`.
                            if (j < y) {
                                itemList.add(it)
                                j ++
                                awardSlotE = awardSlotE + 1
                            }
                        }
                    }

                    // Same rendering as the error path: an empty adTypeList shows ll_empty in
                    // place of recycler1, and an empty itemList hides recycler2.
                    if (index == list.size) {
                        if (adTypeList.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            updateListAdapter(adapter, adTypeList)
                        }
                        if (itemList.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(itemList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) {
                            reloadAt(false, position, list)
                        }
                    }
                }
            }
        })
    }
}
