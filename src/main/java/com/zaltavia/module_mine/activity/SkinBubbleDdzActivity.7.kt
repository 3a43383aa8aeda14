package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import lib.common.util.helper.AdManagerHolder
import lib.common.util.helper.JsonUtils
import java.util.Collections

@Route(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    private var adCount: Int = 0

    private var ddz2Adapter = WelfareFastAwardDdz2SkinBubbleAdapter(ArrayList())

    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    // 最外层列表
    private val ddz1List = ArrayList<Ddz1Data>()

    // 里面imag
    private val ddz2List = ArrayList<Ddz2Data>()

    // 最外层模块化数据
    private val objectList = ArrayList<Any>()

    private var adInterval: Int = 10

    private var canShowDdz1: Boolean = true

    private var canShowDdz2: Boolean = true

    private var canShowDdz3: Boolean = true

    private var baiduEnabled: Boolean = true


    /**
     * 加载头条
     */
    private fun loadTtExpressAd(position: Int) {
        LoadingDialog.show(this)
        var codeid = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json != null && json.isNotEmpty()) {
            val fromJson = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = fromJson.styles
            styles?.let {
                // repeat does not stop at the first match, so the last style with id "45" wins. A
                // matching style with null ads throws.
                repeat(styles.size) {
                    if (styles[it].style_id == "45") {
                        ads = styles[it].ads!!
                    }
                }
            }
            ads?.let {
                it.forEach {
                    // As with styles, the last ad with ad_id "1" supplies the code. A null code on
                    // that ad throws.
                    if (it.ad_id == "1") {
                        codeid = it.code!!
                    }
                }
                // Screen width minus 30 dp, converted back to dp. For example, 1080 px at density
                // 3 gives 990 px, which is 330 dp.
                val width: Int = resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
                val mTTAdNative: TTAdNative?
                mTTAdNative = AdManagerHolder.getAdManager()?.createAdNative(context)
                val mAdSlot = AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(DensityUtils.px2dp(width).toFloat(), 0F)
                    .build()

                // A null ad native leaves the request unmade.
                mTTAdNative?.loadNativeExpressAd(mAdSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        LoadingDialog.cancel()
                        Log.e("XXXXXXXXXX", "1、$message")
                        (ddz1Adapter.data[position]).countDown = false
                        (ddz1Adapter.data[position]).isNull = true
                        ddz1Adapter.notifyItemChanged(position)
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        LoadingDialog.cancel()
                        if (ads == null || ads.isEmpty()) {
                            (ddz1Adapter.data[position]).countDown = false
                            (ddz1Adapter.data[position]).isNull = true
                            ddz1Adapter.notifyItemChanged(position)
                            return

                        }
                        var count = 0
                        ads.forEach {
                            // Up to 3 ads are requested, but only the first one replaces the row
                            // data at position.
                            if (count < 1) {
                                ddz1Adapter.data[position] = Ddz1Data(position, false, false, false, it)
                                count++
                            }
                        }

                        if (count == 0) {
                            (ddz1Adapter.data[position]).countDown = false
                            (ddz1Adapter.data[position]).isNull = true
                        }
                        ddz1Adapter.notifyItemChanged(position)
                    }
                })
            }
        }
    }

    /**
     * 加载广点通
     */
    private fun loadGdtNativeAd(position: Int) {

        LoadingDialog.show(this)
        val viewList1 = ArrayList<Any>()
        var codeid = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json != null && json.isNotEmpty()) {
            val fromJson = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = fromJson.styles
            styles?.let {
                repeat(styles.size) {
                    if (styles[it].style_id == "43") {
                        ads = styles[it].ads!!
                    }
                }
            }
            ads?.let {
                it.forEach {
                    if (it.ad_id == "2") {
                        codeid = it.code!!
                    }
                }
            }
            // The config lookup matches the TT loader, but it uses style "43" and ad_id "2". An
            // empty codeid is still passed to the request.
            NativeUnifiedAD(this, codeid, object : NativeADUnifiedListener {
                override fun onADLoaded(list: List<NativeUnifiedADData>) {

                    LoadingDialog.cancel()
                    // 找到一个非下载类广告，交换它的位置到第一
                    for (i in list.indices) {
                        if (!list[i].isAppAd) {
                            Collections.swap(list, i, 0)
                            break
                        }
                    }
                    var count = 0
                    for (ad in list) {
                        Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", ad.title)

                        // Only when show5 is true can a non-download ad fill the slot. Every other
                        // ad goes to viewList1, but only while secondInterval <= firstInterval.
                        if (show5) {
                            if (count < 1) {
                                if (!ad.isAppAd) { // 非下载类广告

                                    ddz2Adapter.data[position] = Ddz2Data(AppOpenUtils.hasUsageStatsPermission(this@SkinBubbleDdzActivity), AppOpenUtils.hasFloatingPermission(this@SkinBubbleDdzActivity), position, false, false, true, ad)
                                    count++
                                } else { // app下载类广告
                                    if (secondInterval <= firstInterval) {
                                        viewList1.add(ad)
                                        // retryCount becomes one more than secondInterval for each
                                        // ad collected into viewList1.
                                        retryCount = secondInterval + 1
                                    }


                                }

                            } else {
                                if (secondInterval <= firstInterval) {
                                    viewList1.add(ad)
                                    retryCount = secondInterval + 1
                                }


                            }
                        } else {
                            if (secondInterval <= firstInterval) {
                                viewList1.add(ad)
                                retryCount = secondInterval + 1
                            }

                        }

                    }

                    // No non-download ad was found, so the row is marked ended and empty, just as
                    // in onNoAD.
                    if (count == 0) {
                        (ddz2Adapter.data[position]).countDown = false
                        (ddz2Adapter.data[position]).isNull = true
                    }
                    ddz2Adapter.notifyItemChanged(position)

                }

                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    (ddz2Adapter.data[position]).countDown = false
                    (ddz2Adapter.data[position]).isNull = true
                    ddz2Adapter.notifyItemChanged(position)
                }


            }).loadData(10)
        }
    }

    private fun showAdsAndLists(position: Int, ids: ArrayList<Int>) {

        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json != null && json.isNotEmpty()) {
            val fromJson = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = fromJson.styles
            styles?.let {
                repeat(styles.size) {
                    if (styles[it].style_id == "37") {
                        ads = styles[it].ads!!
                    }
                }
            }
            var list = ArrayList<String>()
            var codeid = ""
            ads?.let {
                it.forEach {
                    if (it.ad_id == "2") {
                        list = it.remark!!
                        codeid = it.code!!
                    }
                }
                if (list.isNotEmpty()) {
                    list.forEach {
                        // Each remark code adds adInterval once. For example, 3 codes with
                        // adInterval 10 raise adCount by 30.
                        adCount += adInterval
                        // Strings compare by value, so any code equal to the last code in remark
                        // is also loaded with the final flag true.
                        if (it == list[list.size - 1]) {
                            // Every request gets the same 200 ms delay. Requests are not
                            // staggered, so they may finish in any order.
                            postDelayed(200) {
                                loadNativeAds(position, ids, it, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadNativeAds(position, ids, it, false)
                            }
                        }
                    }
                } else {
                    // With no remark codes, adCount is set to adInterval rather than added to, and
                    // the single code loads at once without a delay.
                    adCount = adInterval
                    loadNativeAds(position, ids, codeid, true)
                }
            } ?: kotlin.run {
                // position equal to ids.size means every id has been handled, so the final page
                // state is drawn. Otherwise loading continues with loadMineAds.
                if (position == ids.size) {
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        // The limit view shows only when all four flags are false. Otherwise an
                        // empty result shows the empty view.
                        if (!canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {//限制
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {//空
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                        }
                    } else {//list

                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2List)
                    }

                    // recycler5 is shown only when objectList holds items.
                    if (objectList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadMineAds(position, ids)
                }
            }


        } else {
            // With no stored ad config, the same final rendering or next-step logic runs.
            if (position == ids.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {  //void
                    if (!canShowDdz1 && !canShowDdz2 && !canShowDdz3 && !baiduEnabled) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                    }
                } else {  //list
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }

                if (objectList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(objectList)
                }
                LoadingDialog.cancel()

            } else {
                loadMineAds(position, ids)
            }
        }

    }


}
