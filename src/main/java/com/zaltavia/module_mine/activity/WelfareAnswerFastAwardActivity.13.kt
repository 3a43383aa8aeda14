package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import common.core.util.json.JsonUtils
import i.b.a.a.e.b.d_2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Collections

@d_2(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var adLoaded2 = true
    private var adDisposable2: Disposable? = null
    private var progressMax = 0
    private var answerIndex = 0
    private var adLoading = false
    private var adRequestCount = 0
    private var delayAccumulator = 0
    private var headerView: View? = null
    private var adContainer: ViewGroup? = null
    private var footerView: View? = null
    private var adContainer2: ViewGroup? = null
    private var active = true
    private var ddz2Loaded = true
    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow1: FloatingWindow1? = null
    private var floatingWindow2: FloatingWindow2? = null
    private var floatingWindow3: FloatingWindow3? = null

    private val feedItems = ArrayList<Any>()

    companion object {
        // These counters live in the companion object, so every instance shares them and they
        // outlive any single activity.
        private var adIndex = 0
        private var ddz1AdCount = 0
        private var adRequestCount2 = 0
        private var loadRoundCount = 0
        // This writes adLoaded2, not a field named countingDown.
        @JvmStatic
        fun setCountingDown(activity: WelfareAnswerFastAwardActivity, countingDown: Boolean) {
            activity.adLoaded2 = countingDown
        }
        @JvmStatic
        fun getAdLoading(activity: WelfareAnswerFastAwardActivity) = activity.adLoading
        @JvmStatic
        fun setAdContainer(activity: WelfareAnswerFastAwardActivity, adContainer: ViewGroup) {
            activity.adContainer = adContainer
        }
        @JvmStatic
        fun getActive(activity: WelfareAnswerFastAwardActivity) = activity.active
        // This writes progressMax. answerIndex is written by setSelectedPosition.
        @JvmStatic
        fun setCurrentAdIndex(activity: WelfareAnswerFastAwardActivity, index: Int) {
            activity.progressMax = index
        }
        // Forwards to loadNativeAd with the arguments unchanged.
        @JvmStatic
        fun dispatchAdLoad(
            activity: WelfareAnswerFastAwardActivity,
            index: Int,
            dataList1: ArrayList<Int>,
            gdtAdId: String,
            b: Boolean
        ) {
            activity.loadNativeAd(index, dataList1, gdtAdId, b)
        }
        // This returns ddz2Loaded.
        @JvmStatic
        fun getRefreshable(activity: WelfareAnswerFastAwardActivity) = activity.ddz2Loaded
        @JvmStatic
        fun setSelectedPosition(activity: WelfareAnswerFastAwardActivity, selectedPosition: Int) {
            activity.answerIndex = selectedPosition
        }
        @JvmStatic
        fun setBottomContainer(
            activity: WelfareAnswerFastAwardActivity,
            adContainer: ViewGroup
        ) {
            activity.adContainer2 = adContainer
        }
        @JvmStatic
        fun setAdDisposable(activity: WelfareAnswerFastAwardActivity, disposable: Disposable?) {
            activity.adDisposable2 = disposable
        }
        // This stores into ddz1AdCount, which getSecondAwardLimit does not read. That getter
        // returns adRequestCount2.
        @JvmStatic
        fun setFirstAwardLimit(amount: Int) {
            ddz1AdCount = amount
        }
        @JvmStatic
        fun getSecondAwardLimit() = adRequestCount2
        @JvmStatic
        fun refreshAds(activity: WelfareAnswerFastAwardActivity) {
            activity.loadShortVideoInteraction()
        }
        // This stores into loadRoundCount. getFourthAwardLimit returns adIndex.
        @JvmStatic
        fun setThirdAwardLimit(amount: Int) {
            loadRoundCount = amount
        }
        @JvmStatic
        fun getFourthAwardLimit() = adIndex
        @JvmStatic
        fun setFooterView(activity: WelfareAnswerFastAwardActivity, footerView: View) {
            activity.footerView = footerView
        }
        // Forwards to loadKsAd. topOnAdId is passed through as the first argument.
        @JvmStatic
        fun dispatchAdLoadWithCode(
            activity: WelfareAnswerFastAwardActivity,
            topOnAdId: Int,
            codeList: ArrayList<Int>,
            appId: String,
            isFirst: Boolean
        ) {
            activity.loadKsAd(topOnAdId, codeList, appId, isFirst)
        }
        @JvmStatic
        fun setHeaderView(activity: WelfareAnswerFastAwardActivity, headerView: View) {
            activity.headerView = headerView
        }
        // Forwards to bindAnswerList with the position and list unchanged.
        @JvmStatic
        fun dispatchAdRequest(
            activity: WelfareAnswerFastAwardActivity,
            position: Int,
            dataList: ArrayList<Int>
        ) {
            activity.bindAnswerList(position, dataList)
        }
    }

    // 加载广告列表
    private fun loadAdList(
        mDDzAnswerAdapter: WelfareFastAward2AnswerAdapter,
        adList: ArrayList<WelfareAdTypeData>
    ) {
        // The award config is requested only while the stored amount is still "0". Any other
        // stored value fills the adapter at once, with no network call.
        if (SPUtils.getInstance().get("key_fast_award_amount1_csj",
                "0") as String? == "0"
        ) {
            val params = RetrofitManager.getInstance().getParams(null)
            RetrofitManager.getInstance().getmRetrofit()
                .g(CommonService::class.java)
                .getAdAwardNewConfig(
                    MD5Coder.encode(
                        params + params.length
                    ),
                    RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType), params
                    )
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(RewardListSubscriber(mDDzAnswerAdapter, adList))
        } else {
            mDDzAnswerAdapter.setList(adList)
        }

    }

    private fun loadNativeAdStyle44(ddz2Index: Int) {
        // The dialog is cancelled in both onADLoaded and onNoAD.
        LoadingDialog.show(this)
        val adList = ArrayList<Any>()
        var mAdCodeID = ""
        // When nothing is stored under "ad_express_dialog_new", no ad is requested.
        val gdtAdConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!gdtAdConfig.isNullOrEmpty()) {
            val buayerAdData: AdConfig2Data.BusData =
                JsonUtils.fromJson(gdtAdConfig, AdConfig2Data.BusData::class.java)
            var styleAds: ArrayList<AdConfig2Data.Ads>? = null
            val buyerStyles = buayerAdData.getStyles()
            if (buyerStyles != null) {
                // There is no break, so when several styles have id "44" the last one wins. If
                // none match, styleAds stays null and mAdCodeID stays "".
                for (i in buyerStyles.indices) {
                    if (buyerStyles[i].getStyle_id() == "44") {
                        styleAds = buyerStyles[i].getAds()!!
                    } else {
                        continue
                    }
                }
            }
            if (styleAds != null) {
                for (i in styleAds!!.indices) {
                    // The last entry with ad id "2" wins. With no match, the ad is requested with
                    // an empty code ID.
                    if (styleAds[i].getAd_id() == "2") {
                        mAdCodeID = styleAds[i].getCode()!!
                    } else {
                        continue
                    }
                }
            }
            NativeUnifiedAD(
                this,
                mAdCodeID, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // Move the first app ad to the front of the list
                        for (i in list.indices) {
                            if (list[i].isAppAd()) {
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var adCount = 0
                        for (data in list) {
                            Log.e("XXXXXXXXXXgdt", data.isAppAd().toString())
                            Log.e("XXXXXXXXXXgdt", data.getTitle())
                            if (getActive(this@WelfareAnswerFastAwardActivity)) {
                                // Only one ad fills the slot at ddz2Index. adCount goes above 0
                                // only when an ad has been placed there, and every later ad goes
                                // through the limit check instead.
                                if (adCount < 1) {
                                    if (data.isAppAd()) {
                                        // When getAwardIndex() is 0, the app ad takes the slot
                                        // without the installed-app check.
                                        if (this@WelfareAnswerFastAwardActivity.getAwardIndex() == 0) {
                                            // Replaces the slot item with a new WelfareAdTypeData
                                            // wrapping this ad. Its first argument repeats
                                            // ddz2Index.
                                            getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] =
                                                WelfareAdTypeData(ddz2Index, false, false, true, data)
                                        } else {
                                            // 获取已安装的app
                                            val packageNameList = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                            // Installed apps are matched by appMiitInfo.appName
                                            // against the name list from AppInfoUtils. An ad for
                                            // an app not in that list fills the slot.
                                            if (!packageNameList.contains(data.appMiitInfo.appName)) {
                                                getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] =
                                                    WelfareAdTypeData(ddz2Index, false, false, true, data)
                                            } else {
                                                // An app ad whose app is already installed never
                                                // takes the slot. The continue below skips
                                                // adCount++, so the next ad in the list can still
                                                // fill it.
                                                if (this@WelfareAnswerFastAwardActivity.getAwardLimit()
                                                    > this@WelfareAnswerFastAwardActivity.getDoneAwards()
                                                ) {
                                                    // Ads are appended only while getAwardLimit() is not
                                                    // greater than getDoneAwards(), and each append
                                                    // raises the limit by 1. For example, with limit 3
                                                    // and done 4, two ads are added (3→4→5) and the rest
                                                    // are skipped.
                                                    continue
                                                } else {
                                                    adList.add(data)
                                                    this@WelfareAnswerFastAwardActivity.setAwardLimit(
                                                        this@WelfareAnswerFastAwardActivity.getAwardLimit() + 1
                                                    )
                                                }
                                                continue
                                            }
                                        }
                                        adCount++
                                    } else {
                                        if (this@WelfareAnswerFastAwardActivity.getAwardLimit()
                                            > this@WelfareAnswerFastAwardActivity.getDoneAwards()
                                        ) {
                                            continue
                                        } else {
                                            adList.add(data)
                                            this@WelfareAnswerFastAwardActivity.setAwardLimit(
                                                this@WelfareAnswerFastAwardActivity.getAwardLimit() + 1
                                            )
                                        }
                                    }
                                } else {
                                    if (this@WelfareAnswerFastAwardActivity.getAwardLimit()
                                        > this@WelfareAnswerFastAwardActivity.getDoneAwards()
                                    ) {
                                        continue
                                    } else {
                                        adList.add(data)
                                        this@WelfareAnswerFastAwardActivity.setAwardLimit(
                                            this@WelfareAnswerFastAwardActivity.getAwardLimit() + 1
                                        )
                                    }
                                }
                            } else {
                                // When the page is not active, no ad takes the slot. Every ad goes
                                // through the limit check into adList, so adCount stays 0 and the
                                // slot is marked empty.
                                if (this@WelfareAnswerFastAwardActivity.getAwardLimit() > this@WelfareAnswerFastAwardActivity.getDoneAwards()) {
                                    continue
                                } else {
                                    adList.add(data)
                                    this@WelfareAnswerFastAwardActivity.setAwardLimit(
                                        this@WelfareAnswerFastAwardActivity.getAwardLimit() + 1
                                    )
                                }
                            }
                        }
                        // No ad reached the slot, so its item is marked empty and its countdown is
                        // stopped. The cast assumes the item at ddz2Index is already a
                        // WelfareAdTypeData.
                        if (adCount == 0) {
                            (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).countDown =
                                false
                            (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).isNull =
                                true
                        }
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                            ddz2Index
                        )
                        // Ads that did not take the slot are appended to the image list after the
                        // slot row is refreshed.
                        getImgAdapter(this@WelfareAnswerFastAwardActivity).addData(adList)
                    }

                    // Failure leaves the slot in the same empty, non-counting state as a load that
                    // placed nothing.
                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}"
                        )
                        (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).countDown =
                            false
                        (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).isNull =
                            true
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                            ddz2Index
                        )
                    }
                })
                .loadData(/*adCount = */
                    10
                )
        }
    }

    /**
     * This matches loadNativeAdStyle44 with three differences: style id "40", false for the fourth
     * WelfareAdTypeData argument, and the getPendingAward/getAwardAmount pair as the limit
     * counters.
     */
    private fun loadNativeAdStyle40(ddz2Index: Int) {
        LoadingDialog.show(this)
        val adList = ArrayList<Any>()
        var mAdCodeID = ""
        val gdtAdConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!gdtAdConfig.isNullOrEmpty()) {
            val buayerAdData: AdConfig2Data.BusData =
                JsonUtils.fromJson(gdtAdConfig, AdConfig2Data.BusData::class.java)
            var styleAds: ArrayList<AdConfig2Data.Ads>? = null
            val buyerStyles = buayerAdData.getStyles()
            if (buyerStyles != null) {
                for (i in buyerStyles.indices) {
                    if (buyerStyles[i].getStyle_id() == "40") {
                        styleAds = buyerStyles[i].getAds()!!
                    } else {
                        continue
                    }
                }
            }
            if (styleAds != null) {
                for (i in styleAds!!.indices) {
                    if (styleAds[i].getAd_id() == "2") {
                        mAdCodeID = styleAds[i].getCode()!!
                    } else {
                        continue
                    }
                }
            }
            NativeUnifiedAD(
                this,
                mAdCodeID, object : NativeADUnifiedListener {
                    override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // Move the first app ad to the front of the list
                        for (i in list.indices) {
                            if (list[i].isAppAd()) {
                                Collections.swap(list, i, 0)
                                break
                            }
                        }
                        var adCount = 0
                        for (data in list) {
                            Log.e("XXXXXXXXXXgdt", data.isAppAd().toString())
                            Log.e("XXXXXXXXXXgdt", data.getTitle())
                            if (getActive(this@WelfareAnswerFastAwardActivity)) {
                                if (adCount < 1) {
                                    if (data.isAppAd()) {
                                        if (this@WelfareAnswerFastAwardActivity.getAwardIndex() == 0) {
                                            // Replaces the slot item with a wrapper built with
                                            // false as the fourth argument, where style 44 passes
                                            // true.
                                            getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] =
                                                WelfareAdTypeData(ddz2Index, false, false, false, data)
                                        } else {
                                            // 获取已安装的app
                                            val packageNameList = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)
                                            // An app ad for an app not in the installed-name list
                                            // fills the slot. An installed one goes through the
                                            // limit check and never counts toward adCount.
                                            if (!packageNameList.contains(data.appMiitInfo.appName)) {
                                                getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] =
                                                    WelfareAdTypeData(ddz2Index, false, false, false, data)
                                            } else {
                                                // Ads are appended only while getPendingAward() is
                                                // not greater than getAwardAmount(), and each append
                                                // raises the pending count by 1. With 2 and 3, two
                                                // ads are added (2→3→4).
                                                if (this@WelfareAnswerFastAwardActivity.getPendingAward()
                                                    > this@WelfareAnswerFastAwardActivity.getAwardAmount()
                                                ) {
                                                    continue
                                                } else {
                                                    adList.add(data)
                                                    this@WelfareAnswerFastAwardActivity.setPendingAward(
                                                        this@WelfareAnswerFastAwardActivity.getPendingAward() + 1
                                                    )
                                                }
                                                continue
                                            }
                                        }
                                        adCount++
                                    } else {
                                        if (this@WelfareAnswerFastAwardActivity.getPendingAward()
                                            > this@WelfareAnswerFastAwardActivity.getAwardAmount()
                                        ) {
                                            continue
                                        } else {
                                            adList.add(data)
                                            this@WelfareAnswerFastAwardActivity.setPendingAward(
                                                this@WelfareAnswerFastAwardActivity.getPendingAward() + 1
                                            )
                                        }
                                    }
                                } else {
                                    if (this@WelfareAnswerFastAwardActivity.getPendingAward()
                                        > this@WelfareAnswerFastAwardActivity.getAwardAmount()
                                    ) {
                                        continue
                                    } else {
                                        adList.add(data)
                                        this@WelfareAnswerFastAwardActivity.setPendingAward(
                                            this@WelfareAnswerFastAwardActivity.getPendingAward() + 1
                                        )
                                    }
                                }
                            } else {
                                if (this@WelfareAnswerFastAwardActivity.getPendingAward() > this@WelfareAnswerFastAwardActivity.getAwardAmount()) {
                                    continue
                                } else {
                                    adList.add(data)
                                    this@WelfareAnswerFastAwardActivity.setPendingAward(
                                        this@WelfareAnswerFastAwardActivity.getPendingAward() + 1
                                    )
                                }
                            }
                        }
                        // No ad reached the slot, so it is marked empty and its countdown is
                        // stopped.
                        if (adCount == 0) {
                            (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).countDown =
                                false
                            (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).isNull =
                                true
                        }
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                            ddz2Index
                        )
                        getImgAdapter(this@WelfareAnswerFastAwardActivity).addData(adList)
                    }

                    // A failed load marks the slot empty and non-counting, the same as a load that
                    // placed nothing.
                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}"
                        )
                        (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).countDown =
                            false
                        (getDdz2Adapter(this@WelfareAnswerFastAwardActivity).data[ddz2Index] as WelfareAdTypeData).isNull =
                            true
                        getDdz2Adapter(this@WelfareAnswerFastAwardActivity).notifyItemChanged(
                            ddz2Index
                        )
                    }
                })
                .loadData(/*adCount = */
                    10
                )
        }
    }


    // Fills the adapter with the given list once the award config request finishes
    private class RewardListSubscriber(
        val mDDzAnswerAdapter: WelfareFastAward2AnswerAdapter,
        val adList: ArrayList<WelfareAdTypeData>
    ) : Observer<Any> {
        override fun onSubscribe(disposable: Disposable) {
        }

        /**
         * The response body is ignored. Its arrival only triggers showing the prepared list.
         */
        override fun onNext(result: Any) {
            mDDzAnswerAdapter.setList(adList)
        }

        /**
         * A failed config request still fills the adapter with the same list, so the page is never
         * left empty by this call.
         */
        override fun onError(e: Throwable) {

            mDDzAnswerAdapter.setList(adList)
        }

        override fun onComplete() {
        }

    }
}
