package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.common.sdk.util.AdLogUtils
import app.common.sdk.util.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {
    /**
     * These fields belong to the companion, so every instance of the activity reads and writes the
     * same values.
     */
    companion object {
        var ddz1AdCount = 0
        var imgAdCount = 0
        var adShowingCount = 0
        var loadRoundCount = 0
        var adIndex = 0
        var adRequestCount2 = 0
        var awardEnabled = false
        var floatingWindow3: FloatingWindow? = null
        var adView: View? = null

        @JvmStatic
        fun callRequestFeedAd(instance: WelfareAnswerFastAwardActivity, b: Int, c: ArrayList<Int>, code: String, d: Boolean) {
            instance.requestFeedAd(b, c, code, d)
        }

        @JvmStatic
        fun setImgAdapter(instance: WelfareAnswerFastAwardActivity, adapter: WelfareFastAwardImgNewAdapter) {
            instance.imgAdapter = adapter
        }

        @JvmStatic
        fun getShowLimitFlag(instance: WelfareAnswerFastAwardActivity): Boolean {
            return instance.isLoadDdz4
        }

        @JvmStatic
        fun setDdz1Adapter(instance: WelfareAnswerFastAwardActivity, adapter: WelfareFastAwardDdz1AnswerAdapter) {
            instance.ddz1Adapter = adapter
        }

        @JvmStatic
        fun getShowDdz2Flag(instance: WelfareAnswerFastAwardActivity): Boolean {
            return instance.canShowAd
        }

        @JvmStatic
        fun setDdz2Adapter(instance: WelfareAnswerFastAwardActivity, adapter: WelfareFastAwardDdz2AnswerAdapter) {
            instance.ddz2Adapter = adapter
        }
    }
    /**
     * The adapters start empty; the setters in the companion can replace imgAdapter, ddz1Adapter
     * and ddz2Adapter.
     */
    private var answerAdapter = WelfareFastAward2AnswerAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var ddz1Adapter = WelfareFastAwardDdz1AnswerAdapter(arrayListOf())
    private var ddz2Adapter = WelfareFastAwardDdz2AnswerAdapter(arrayListOf())
    private var floatingWindow: FloatingWindow? = null
    private lateinit var floatingWindow2: FloatingWindow
    private lateinit var firstFloatingWindow: FloatingWindow1
    private lateinit var floatWindowC: FloatingWindow2
    private lateinit var floatWindowD: FloatingWindow3
    private lateinit var headerView: View
    private lateinit var footerView: View
    private var floatWindowView: View? = null
    private lateinit var bannerView: View
    private lateinit var adContainer: ViewGroup
    private lateinit var adContainer2: ViewGroup
    val ddz1List = arrayListOf<Ddz1Data>()
    private val ddz2DataList = arrayListOf<Ddz2Data>()
    private var isLoadAd1 = true
    private var isLoadAd2 = true
    private var isLoadAd3 = true
    private var canShowAd = true
    private var isLoadDdz1 = true
    private var isLoadDdz2 = true
    private var isLoadDdz3 = true
    private var isLoadDdz4 = true
    private var awardIndex = 0
    private var adRequestCount = 0
    private var adCount = 0
    private var adLimit = 0
    private var ddzAdCount = 0
    private var adLimit2 = 0
    private var adCount2 = 0
    private var lastAdPosition = 0
    private var currentProgress = 0
    private var answerCount = 0
    private var rewardCount = 0
    private var clickCount = 0
    private var showCount = 0
    private var closeCount = 0
    private var retryCount = 0
    private var pageIndex = 0
    private var ddz1Index = 0
    private var ddz2Index = 0
    private var imgAdIndex = 0
    private var feedAdIndex = 0
    private var bannerIndex = 0
    private var expressIndex = 0
    private var countDownSeconds = 0
    private var isPause = false
    private lateinit var adDisposable2: Disposable
    private var first = true

    private var isHighSpeedReward = false
    private var isDldShow = false
    private var delay = 800L
    private var secondSDKNum = 3
    private var random1 = 10
    private var random2 = 5
    private var random3 = 5

    // Same defaults for the ddz requests
    private var ddzSdkNum = 3
    private var ddzRandom1 = 10
    private var ddzRandom2 = 5
    private var ddzRandom3 = 5
    private var ddzSdkCount = 0


    private var ad1List: List<WelfareAdTypeData> = ArrayList()
    private var ad2List: List<WelfareAdTypeData> = ArrayList()
    private var ad3List: List<WelfareAdTypeData> = ArrayList()
    private var allLists: List<WelfareAdTypeData> = ArrayList()
    private val adTypeList = ArrayList<WelfareAdTypeData>()


    private lateinit var adDisposable: Disposable
    private var adDelayTime = 0
    private var adCloseNum = 0
    private var countDownNum = 0

    private val adEntityList = ArrayList<Any>()

    private val imgAdEntityList = ArrayList<Any>()

    private val imgList = arrayListOf<Any>()

    private fun loadMineBannerAd() {
        var codeId = ""
        var mResponse = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var isAdNull = if (mResponse.isNullOrEmpty()) {
            true
        } else {
            false
        }
            if (!isAdNull) {
                var remark: ArrayList<AdConfig2Data.Ads>? = null
                val mAdData = JsonUtils.fromJson(mResponse, AdConfig2Data.BusData::class.java)

                // Only style "46" is used, and a later match overwrites an earlier one; a null ads
                // list on it throws.
                mAdData.styles?.let {
                        for(i in 0 until it.size){
                            if (it[i].style_id == "46") {
                                remark = it[i].ads!!
                            }
                        }
                    }
                // No stored config or no style "46" falls through to loadExpressAd instead of a
                // banner request.
                val adsList = remark
                if (adsList != null) {
                    // If no entry has ad_id "1", codeId stays empty and the request is still sent
                    // with it.
                    for (data in adsList) {
                        if (data.ad_id == "1") {
                            codeId = data.code!!
                        }
                    }
                    val adSlot = AdSlot.Builder()
                        .setCodeId(codeId) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(640f, 100f) //期望模板广告view的size,单位dp
                        .build()
                    AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(context)?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                            if (ads == null || ads.size == 0) {
                                return
                            }
                            for (info in ads) {
                                // Each returned ad is appended to ddz1List with position 0 rather
                                // than placed at a row.
                                ddz1List.add(Ddz1Data(0, false, false, true, info))

                            }

                        }

                        override fun onError(p0: Int, message: String?) {
                            Log.e("XXXXXXXXXXcsjbanner模板", "1、"+message)

                            // A failed banner load refreshes the page instead of retrying.
                            refreshAll(this@WelfareAnswerFastAwardActivity)
                        }

                    })
                } else {
                    loadExpressAd()
                }
            }else{
                loadExpressAd()
            }

    }
    private fun loadBannerAdAt(
            _id: Int
    ) {
        // The dialog is shown before the config is read and is cancelled in the load and error
        // callbacks.
        LoadingDialog.show(this)
        var codeId = ""
        var mResponse = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var isAdNull = if (mResponse.isNullOrEmpty()) {
            true
        } else {
            false
        }
        if (!isAdNull) {
            var remark: ArrayList<AdConfig2Data.Ads>? = null
            val mAdData = JsonUtils.fromJson(mResponse, AdConfig2Data.BusData::class.java)

            mAdData.styles?.let {
                for(i in 0 until it.size){
                    if (it[i].style_id == "46") {
                        remark = it[i].ads!!
                    }
                }
            }
            remark?.let {
                for (data in it) {
                    if (data.ad_id == "1") {
                        codeId = data.code!!
                    }
                }
                val adSlot = AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(640f, 100f) //期望模板广告view的size,单位dp
                    .build()
                AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(context)?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (ads == null || ads.size == 0) {
                            // An empty result turns off the countdown and marks the row as empty;
                            // only that row is redrawn.
                            ddz1Adapter.data[_id].countDown = false
                            ddz1Adapter.data[_id].isNull = true
                            ddz1Adapter.notifyItemChanged(_id)
                            return
                        }

                        LoadingDialog.cancel()

                        // Only the first ad replaces the item
                        var i=0
                        for (info in ads) {
                            if(i<1){
                                // The replacement keeps the row index as its position, unlike
                                // banners appended to ddz1List, which use 0.
                                ddz1Adapter.data[_id] = Ddz1Data(_id, false, false, false, info)
                                i++
                            }


                        }
                        if(i==0){
                            ddz1Adapter.data[_id].countDown = false
                            ddz1Adapter.data[_id].isNull = true
                        }
                        ddz1Adapter.notifyItemChanged(_id)

                    }

                    override fun onError(p0: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "1、"+message)
                        LoadingDialog.cancel()
                        // A load error leaves the row in the same state as an empty result.
                        ddz1Adapter.data[_id].countDown = false
                        ddz1Adapter.data[_id].isNull = true
                        ddz1Adapter.notifyItemChanged(_id)
                    }

                })
            }
        }
    }




    private fun loadExpressAdAt(
            _id: Int, _list: ArrayList<Int>
    ) {
        // Position after this one; it is handed on when this position has nothing to request.
        val id = _id + 1
        var code = ""
        var mResponse = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var isAdNull = if (mResponse.isNullOrEmpty()) {
            true
        } else {
            false
        }
        if (!isAdNull) {
            val mAdData = JsonUtils.fromJson(mResponse, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null

            // If several styles match, the last one wins; a null ads list on the matching style
            // throws.
            mAdData.styles?.let {
                for(i in 0 until it.size){
                    if (it[i].style_id == "37") {
                        ads = it[i].ads!!
                    }
                }
            }
            var topOnAdIds = ArrayList<String>()
            ads?.let {
                // The last entry with ad_id "1" supplies both the remark ids and the code; a null
                // remark or code throws.
                for (data in it) {
                    if (data.ad_id == "1") {
                        topOnAdIds = data.remark!!
                        code = data.code!!
                    }
                }

            } ?: let {
                // _id equal to the list size means every position has been tried, so the round
                // ends here and one of the three panels is chosen.
                if (_id == _list.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                        // The limit panel shows only when all four isLoadDdz flags are false; if
                        // any is still true an empty result shows the empty panel.
                        if (!isLoadDdz1 && !isLoadDdz2 && !isLoadDdz3 && !isLoadDdz4) {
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
                        ddz2Adapter.setList(ddz2DataList)
                    }

                    LoadingDialog.cancel()
                } else {
                    loadAwardItem(false, id, _list)
                }
                return
            }

            // A matched entry with no remark ids falls back to one feed request with this code,
            // and the SDK count is reset to ddzSdkNum rather than added to.
            if (topOnAdIds.isEmpty()) {
                ddzSdkCount = ddzSdkNum
                loadFeedAds(_id, _list, code, true)
                return
            }
            // The last id is flagged so the final load can finish the round
            for (topOnAdId in topOnAdIds) {
                // The count grows by ddzSdkNum for each id without being reset first: two ids with
                // ddzSdkNum = 3 add 6 to whatever is already there.
                ddzSdkCount += ddzSdkNum
                // The match is by value, so an earlier id equal to the last one is also flagged as
                // final.
                if (topOnAdId == topOnAdIds[topOnAdIds.size - 1]) {
                    // Every id is posted with the same 200 ms delay, so the requests go out
                    // together rather than one after another.
                    postDelayed(200L) {
                        loadAdsForPosition(this@WelfareAnswerFastAwardActivity, _id, _list, topOnAdId, true)
                    }
                } else {
                    postDelayed(200L) {
                        loadAdsForPosition(this@WelfareAnswerFastAwardActivity, _id, _list, topOnAdId, false)
                    }
                }
            }

        } else {
            // Same end-of-round handling as the branch with no matching style, used when no
            // express config is stored.
            if (_id == _list.size) {
                if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                    if (!isLoadDdz1 && !isLoadDdz2 && !isLoadDdz3 && !isLoadDdz4) {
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
                    ddz2Adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()

            } else {
                loadAwardItem(false, id, _list)
            }
        }

    }


}
