package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

/**
 * 福利
 */
@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {
    private var adOffset = 0

    private var floatingWindow: FloatingWindow1? = null

    private var currentCount = 0

    private var isLoaded = false

    private var adView: View? = null

    private var adContainer: ViewGroup? = null

    private var secondAdContainer: ViewGroup? = null

    var adCountZ = 5

    private var adapter = WelfareFastAward2Adapter(ArrayList())

    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    val adTypeList = ArrayList<WelfareAdTypeData>()

    val adDataList = ArrayList<Any>()

    /**
     * One step of a chain that walks itemIdList by index. The chain ends when index equals
     * itemIdList.size; then both lists are shown and the loading dialog is closed. Otherwise it
     * moves on through loadAdAgain with index + 1.
     */
    private fun loadExpressAds2(
        index: Int,
        itemIdList: ArrayList<Int>
    ) {
        var newIndex = index
//判断功能位置
        val configDataString =
            SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!configDataString.isNullOrEmpty()) {
            // newIndex is only used when this step hands off to loadAdAgain. launchAdLoad and
            // loadBaiduFeedAd receive the unchanged index.
            newIndex += 1
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val configurationListData =
                JsonUtils.fromJson(configDataString, AdConfig2Data.BusData::class.java)
            val configurationList = configurationListData.styles
            if (configurationList != null) {
                // There is no break, so the last style "40" entry wins. Its ads must be non-null,
                // or the !! throws.
                for (i in configurationList.indices) {
                    if (configurationList[i].style_id == "40") {
                        ads = configurationList[i]
                            .ads!!
                    }
                }
            }
            var adIdList = ArrayList<String>()
            var adCode = ""
            if (ads != null) {
                // The last ads entry with ad_id "6" wins. Its remark and code must both be
                // non-null, or the !! throws.
                for (i in ads!!) {
                    if (i.ad_id == "6") {
                        adIdList = i.remark!!
                        adCode = i.code!!
                    }
                }
                if (adIdList.isNotEmpty()) {
                    // Every id is posted with the same 200 ms delay, so the loads start together
                    // rather than spaced apart. adOffset grows by adCountZ per id; with adCountZ 5
                    // and three ids it grows by 15. Any id equal to the last one, duplicates
                    // included, is passed true.
                    adIdList.forEach { it ->
                        adOffset += adCountZ
                        if (it == adIdList.last()) {
                            postDelayed(200L) {
                                launchAdLoad(
                                    index,
                                    itemIdList,
                                    it,
                                    true
                                )
                            }
                        } else {
                            postDelayed(200L) {
                                launchAdLoad(
                                    index,
                                    itemIdList,
                                    it,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    // With no id list, adOffset is set, not added to. loadBaiduFeedAd then carries
                    // the chain forward itself, since isSec is true.
                    adOffset = adCountZ
                    loadBaiduFeedAd(index, itemIdList, adCode, true)
                }
            } else {
                // Without a style "40" ad list, this step loads nothing and only ends or advances
                // the chain.
                if (index == itemIdList.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }

                    if (adDataList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(adDataList)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadAdAgain(
                        false,
                        newIndex,
                        itemIdList
                    )
                }
            }
        } else {
            // Without the stored config, this step also loads nothing and only ends or advances
            // the chain.
            newIndex += 1
            if (index == itemIdList.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }

                if (adDataList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
            } else {
                loadAdAgain(false, newIndex, itemIdList)
            }
        }
    }

    /**
     * Loads interstitials from style "41", ad_id "6" of the stored "short_video_interaction"
     * config. It does nothing when that config is absent or has no style "41" ad list.
     */
    private fun loadShortVideoAds3() {
        //判断功能位置
        val configDataString =
            SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!configDataString.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val configurationListData =
                JsonUtils.fromJson(configDataString, AdConfig2Data.BusData::class.java)
            val configurationList = configurationListData.styles
            if (configurationList != null) {
                for (i in configurationList.indices) {
                    if (configurationList[i].style_id == "41") {
                        ads = configurationList[i]
                            .ads!!
                    }
                }
            }
            var adIdList = ArrayList<String>()
            var adCode = ""
            if (ads != null) {
                for (i in ads!!) {
                    if (i.ad_id == "6") {
                        adIdList = i.remark!!
                        adCode = i.code!!
                    }
                }
                // Each remark id is posted with the same 200 ms delay. The code is used only when
                // the remark list is empty.
                if (adIdList.isNotEmpty()) {
                    adIdList.forEach { it ->
                        postDelayed(200L) {
                            loadBaiduInterstitial(
                                this,
                                it
                            )
                        }
                    }
                } else {
                    loadBaiduInterstitial(this, adCode)
                }
            }
        }
    }

    /**
     * Loads one feed ad batch for the step at index. isSec decides whether this load may advance
     * the chain through loadAdAgain. The chain is ended at index == itemIdList.size whatever isSec
     * is.
     */
    private fun loadBaiduFeedAd(
        index: Int,
        itemIdList: ArrayList<Int>,
        code: String,
        isSec: Boolean
    ) {
        val newIndex = index + 1
        BaiduNativeManager(this, code).loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(
                1
            ).build(), object : BaiduNativeManager.FeedAdListener {

                override fun onNativeLoad(adList: MutableList<NativeResponse>?) {
                    // a null list fails here, an empty one is ignored
                    if (adList?.isNotEmpty()!!) {
                        // An empty list skips this block entirely. Then the chain is neither
                        // advanced nor ended, and the loading dialog stays open.
                        var count = 0
                        adList.forEach {
                            Log.e("XXXXXXXX", it.adActionType.toString())
                            // Keeps at most maxRetryCount ads per response; with 3 and five
                            // returned, the first three are kept. adDataList grows across calls
                            // and is never cleared here.
                            if (count < maxRetryCount) {
                                adDataList.add(it)
                                count += 1
                                remainingCount += 1
                            }
                        }
                        // The check uses the original index, while the next step gets index + 1.
                        if (index == itemIdList.size) {
                            if (adTypeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                loadAdsIfNeeded(adapter, adTypeList)
                            }
                            if (adDataList.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                imgAdapter.setList(adDataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isSec)
                                loadAdAgain(
                                    false,
                                    newIndex,
                                    itemIdList
                                )
                        }
                    }
                }

                override fun onVideoDownloadSuccess() {
                }

                // A failure still ends or advances the chain exactly like a successful load, so
                // one failed slot does not stall the rest.
                override fun onNativeFail(reasonCode: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", reasonCode.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (index == itemIdList.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdsIfNeeded(adapter, adTypeList)
                        }
                        if (adDataList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(adDataList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isSec)
                            loadAdAgain(
                                false,
                                newIndex,
                                itemIdList
                            )
                    }
                }

                // No fill is treated the same as a failure.
                override fun onNoAd(reasonCode: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", reasonCode.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (index == itemIdList.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdsIfNeeded(adapter, adTypeList)
                        }
                        if (adDataList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(adDataList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isSec)
                            loadAdAgain(
                                false,
                                newIndex,
                                itemIdList
                            )
                    }
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onLpClosed() {
                }
            }
        )
    }

}
