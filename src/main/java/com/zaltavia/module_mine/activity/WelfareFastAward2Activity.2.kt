package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.core.utils.helper.AdLogUtils
import app.core.utils.helper.JsonUtils
import io.reactivex.disposables.Disposable

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    /**
     * Everything in this companion object is static, so it is shared by every instance of this
     * activity and survives the activity being recreated. Reset it explicitly if a fresh screen
     * should start from zero.
     */
    companion object {
        private var isRequesting = false

        private var adIndex = 0
        private var adRequestCountA = 0
        private var adRequestCountB = 0
        private var adRequestCountC = 0
        var floatingWindow4: FloatingWindow? = null

        var bannerView2: View? = null
        private var activeAdCount: Int = 0
        var countdownStatic2: Int = 0


        /**
         * These companion helpers let code outside the class read or replace private members of a
         * given activity instance.
         */
        fun setImgAdapter(it: WelfareFastAward2Activity, imgAdapter: WelfareFastAwardImgNewAdapter) {
            it.imgAdapter = imgAdapter
        }

        fun getAdDone(it: WelfareFastAward2Activity): Boolean {
            return it.adDone
        }

        fun setDdz1Adapter(it: WelfareFastAward2Activity, ddz1Adapter: WelfareFastAwardDdz1Adapter) {
            it.ddz1Adapter = ddz1Adapter
        }

        fun getAdLoadAllowed(it: WelfareFastAward2Activity): Boolean {
            return it.adLoadAllowed
        }

        fun setDdz2Adapter(it: WelfareFastAward2Activity, ddz2Adapter: WelfareFastAwardDdz2Adapter) {
            it.ddz2Adapter = ddz2Adapter
        }

        fun invokeLoadBaiduAds(it: WelfareFastAward2Activity, i: Int, adTypesData: ArrayList<Int>, s: String, b: Boolean) {
            it.loadBaiduAds(i, adTypesData, s, b)
        }
    }

    var floatingWindow3: FloatingWindow? = null
    var bannerView: View? = null
    private var adFlagShown: Boolean = false
    private var adShownT: Boolean = false
    private var adLoaded: Boolean = false

    private var adBatchStep: Int = 3

    private var adRequestSlotA: Int = 0
    private var adRequestSlotB: Int = 0
    private var adRequestSlotC: Int = 0

    private var adCountX: Int = 10
    private var adCountY: Int = 5
    private var adCountZ: Int = 5

    private var adTypesA: List<WelfareAdTypeData> = ArrayList()
    private var adTypesB: List<WelfareAdTypeData> = ArrayList()
    private var adTypesC: List<WelfareAdTypeData> = ArrayList()
    private var adTypesD: List<WelfareAdTypeData> = ArrayList()

    private var adapter: WelfareFastAward2Adapter = WelfareFastAward2Adapter(ArrayList())
    private var imgAdapter: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private var imgAdapter2: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    private var firstLoad: Boolean = true
    private var csjEnabled3: Boolean = true
    private var imgReady3: Boolean = true
    private var adLoadAllowed: Boolean = true
    private var adReady3: Boolean = true
    val adTypeList: ArrayList<WelfareAdTypeData> = arrayListOf()
    val adDataList: ArrayList<Any> = arrayListOf()
    val recyclerItems: ArrayList<Any> = arrayListOf()
    private var durationPer: Int = 3
    private var completeCount: Int = 10
    private var headerCount: Int = 5
    private var itemsPerRow: Int = 5
    private var adEnabled: Boolean = true
    private var adReady2: Boolean = true
    private var adDone: Boolean = true
    private var ddz1Adapter: WelfareFastAwardDdz1Adapter = WelfareFastAwardDdz1Adapter(ArrayList())
    private var ddz2Adapter: WelfareFastAwardDdz2Adapter = WelfareFastAwardDdz2Adapter(ArrayList())
    val ddz1List: ArrayList<Ddz1Data> = arrayListOf()
    val ddz2List: ArrayList<Ddz2Data> = arrayListOf()
    val adItems: ArrayList<Any> = arrayListOf()

    private var countDownIntervalMs = 800L
    private var adDisposableB: Disposable? = null


    private var refreshCountdownMs: Int = 0
    private var awardSlotB: Int = 0
    private var awardCountA: Int = 0
    private var awardIndex: Int = 0
    private var adCountX2: Int = 0
    private var awardSlotC: Int = 0
    private var awardCountB: Int = 0
    private var adSlotStart: Int = 0
    private var awardSlotE: Int = 0
    private var xTotal: Int = 0
    private var adSlotDelta: Int = 0
    private var bannerAdCount: Int = 0
    private var csjCount: Int = 0
    private var awardQuotaA: Int = 0
    private var awardQuotaB: Int = 0
    private var awardQuotaC: Int = 0
    private var ddzCsjCount: Int = 0
    private var ddz1Count: Int = 0
    private var ddzCount2: Int = 0
    private var bannerDisposable: Disposable? = null
    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow2: FloatingWindow1? = null
    private var ddz2FloatWindow: FloatingWindow2? = null
    private var ddz3FloatWindow: FloatingWindow3? = null
    private var bannerViewE1: View? = null
    private var adEnabled3: Boolean = true
    private var adIndexD: Int = 0
    private var adCountA2: Int = 0
    private var adCountAward1: Int = 0
    private var adCountAward2: Int = 0
    private var adCountD2: Int = 0
    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    private var secondAdView: View? = null
    private var secondAdContainer: ViewGroup? = null

    //新版banner广告
    private fun loadBannerAd() {
        // An empty banner config skips the banner and goes straight to loadFeedAds().
        val sp = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var newAdPlatformCode = ""
        if (sp.isNullOrEmpty()) {
            loadFeedAds()
        } else {
            val busDataBean = JsonUtils.fromJson(sp, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busDataBean.styles?.let {
                // The loop does not break, so when several styles have id "46" the last one wins.
                // A matching style with null ads throws.
                for (i in it.indices) {
                    if (it[i].style_id == "46") {
                        ads = it[i].ads!!
                    }
                }
            }
            if (null != ads) {
                // The last ad with ad_id "1" supplies the code id. A matching entry with a null
                // code throws.
                for (it in ads!!) {
                    if (it.ad_id == "1") {
                        newAdPlatformCode = it.code!!
                    }
                }

                // Requests exactly one express banner, sized 640 by 100.
                val mSlot = AdSlot.Builder().setCodeId(newAdPlatformCode)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        640f,
                        100f
                    ).build()
                // If no ad manager is available, the safe call skips the load. Neither listener
                // callback then runs, so nothing downstream is triggered.
                val mTTAdNative = AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(getContext())

                mTTAdNative?.loadBannerExpressAd(mSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXXcsjbanner模板", "1、" + message)
                        runPendingUpdate(this@WelfareFastAward2Activity)
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (null != ads && ads.isNotEmpty()) {
                            for (ad in ads) {
                                // Each loaded banner is appended with index 0, whatever its
                                // position in ddz1List.
                                ddz1List.add(Ddz1Data(0, false, false, true, ad))
                            }
                        }

                    }

                })
            } else {
                loadFeedAds()
            }
        }

    }

    //新版banner广告，只填充列表中第 b 项
    private fun loadDdz1Ad(b: Int) {
        // The loading dialog is cancelled only inside the listener callbacks below.
        LoadingDialog.show(this)
        val sp = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var newAdPlatformCode = ""
        if (!sp.isNullOrEmpty()) {
            val busDataBean = JsonUtils.fromJson(sp, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busDataBean.styles?.let {
                for (i in it.indices) {
                    if (it[i].style_id == "46") {
                        ads = it[i].ads!!
                    }
                }
            }
            if (null != ads) {
                for (it in ads!!) {
                    if (it.ad_id == "1") {
                        newAdPlatformCode = it.code!!
                    }
                }

                val mSlot = AdSlot.Builder().setCodeId(newAdPlatformCode)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        640f,
                        100f
                    ).build()
                val mTTAdNative = AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(getContext())

                mTTAdNative?.loadBannerExpressAd(mSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "1、" + message)
                        LoadingDialog.cancel()
                        // b must be a valid index into the ddz1 adapter's data, or this throws. On
                        // failure the item at b is kept but marked null with its countdown
                        // stopped.
                        getDdz1Adapter(this@WelfareFastAward2Activity).data[b].setCountDown(false)

                        getDdz1Adapter(this@WelfareFastAward2Activity).data[b].setNull(true)
                        getDdz1Adapter(this@WelfareFastAward2Activity).notifyItemChanged(b)
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (null != ads && ads.isNotEmpty()) {
                            LoadingDialog.cancel()
                            var index = 0
                            for (ad in ads) {
                                // Only the first returned ad is used. It replaces the placeholder
                                // at position b with a new Ddz1Data carrying index b.
                                if (index < 1) {
                                    getDdz1Adapter(this@WelfareFastAward2Activity).data
                                        .set(b, Ddz1Data(b, false, false, false, ad))
                                    ++index
                                }
                            }
                            if (index == 0) {
                                getDdz1Adapter(this@WelfareFastAward2Activity).data[b].setCountDown(false)
                                getDdz1Adapter(this@WelfareFastAward2Activity).data[b].setNull(true)
                            }
                            getDdz1Adapter(this@WelfareFastAward2Activity).notifyItemChanged(b)
                        } else {
                            // A null or empty ad list is handled like an error: the item at b is
                            // marked null and redrawn.
                            getDdz1Adapter(this@WelfareFastAward2Activity).data[b].setCountDown(false)

                            getDdz1Adapter(this@WelfareFastAward2Activity).data[b].setNull(true)
                            getDdz1Adapter(this@WelfareFastAward2Activity).notifyItemChanged(b)
                        }
                    }

                })
            }
        }
    }

    //新版信息流
    private fun loadExpressDialogAd(i: Int, data: ArrayList<Int>) {
        // b is the next position to process. It is passed to dispatchPosition when this position
        // produces no ad request.
        val b = i + 1
        // A stored null is treated the same as an empty config.
        val sp = SPUtils.getInstance().get("ad_express_dialog_new", "") ?: ""
        var newAdPlatformCode = ""

        if (sp.isNullOrEmpty()) {
            // i equal to data.size means every position has been handled, so one of the three
            // panels is chosen. The limit panel shows only when all four flags are false and both
            // lists are empty. The empty panel shows when the lists are empty but any flag is
            // still true. The list shows as soon as either list has items.
            if (i == data.size) {
                if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                    if (!adEnabled && !adReady2 && !adReady3 && !adDone) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                LoadingDialog.cancel()
            } else {
                // Moves on to the next position without requesting an ad for this one.
                dispatchPosition(false, b, data)
            }
        } else {
            val busDataBean = JsonUtils.fromJson(sp, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busDataBean.styles?.let {
                for (if1 in it.indices) {
                    // The express dialog config uses style "37". As above, the last matching style
                    // wins.
                    if (it[if1].style_id == "37") {
                        ads = it[if1].ads!!
                    }
                }
            }
            var remarkArray: ArrayList<String> = ArrayList()
            if (null != ads) {
                for (it in ads!!) {
                    if (it.ad_id == "1") {
                        // remark holds the code ids to request. When it is non-empty it takes over
                        // from the single code.
                        remarkArray = it.remark!!
                        newAdPlatformCode = it.code!!
                    }
                }
                if (remarkArray.isNotEmpty()) {
                    for (index in remarkArray) {
                        // csjCount grows by durationPer for each remark. For example, three
                        // remarks with durationPer 3 add 9.
                        csjCount += durationPer
                        // Entries are compared by value, so an earlier entry equal to the last one
                        // is also flagged true.
                        if (index == remarkArray[remarkArray.size - 1]) {
                            // Every request is posted with the same 200 ms delay from the same
                            // moment. They therefore fire together rather than one after another,
                            // and are tied to this activity's lifecycle.
                            LifecycleOwner.postDelayed(this, 200) {
                                loadAdWithCode(this, i, data, index, true)

                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadAdWithCode(this, i, data, index, false)

                            }
                        }
                    }
                } else {
                    // With no remarks, csjCount is overwritten rather than added to. The single
                    // code is loaded with the flag set to true.
                    csjCount = durationPer
                    loadExpressAdAt(i, data, newAdPlatformCode, true)
                }
            } else {
                // A missing style "37" is handled exactly like an empty config.
                if (i == data.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                        if (!adEnabled && !adReady2 && !adReady3 && !adDone) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2List)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchPosition(false, b, data)
                }
            }
        }
    }

}
