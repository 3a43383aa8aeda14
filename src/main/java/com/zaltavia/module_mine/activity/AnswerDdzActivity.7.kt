package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import lib.common.util.json.JsonUtils
import java.util.Collections

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    /**
     * 加载广点通广告
     */
    private fun loadGdtNativeAds(position: Int, ids: ArrayList<Int>, code: String, nextLoad: Boolean) {
        var nativeAdManager =
            NativeUnifiedAD(
                this, code, object : NativeADUnifiedListener {
                    override fun onADLoaded(nativeAdList: MutableList<NativeUnifiedADData>) {
                        var adCount = 0;

                        // move the first non-app ad to the front
                        for (i in nativeAdList.indices) {
                            // The first non-app ad is swapped to index 0, so the loop below
                            // reaches it before any app ad. If every ad is an app ad, the list
                            // stays unchanged. If index 0 already qualifies, it is swapped with
                            // itself.
                            if (!nativeAdList.get(i).isAppAd) {
                                Collections.swap(nativeAdList, i, 0)
                                break
                            }
                        }
                        var ifFirstAd = false
                        for (mData in nativeAdList) {
                            Log.e("XXXXXXXXXXgdt", mData.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", mData.title)
                            if (isGuangDianTongEnabled()) {
                                // Once adCount reaches maxAnswers, the remaining ads in the batch
                                // are ignored entirely.
                                if (adCount < maxAnswers) {
                                    if (!ifFirstAd) {
                                        // An app ad can only come before the first non-app ad when
                                        // the batch has no non-app ad. It is then counted in
                                        // rightCount and adCount but never added to ddz2DataList.
                                        if (mData.isAppAd) {
                                            rightCount++
                                            adCount++
                                            continue
                                        }
                                        // At most one Ddz2Data is added per callback, because
                                        // ifFirstAd blocks every later ad. Its index field is 0,
                                        // not position.
                                        ddz2DataList.add(
                                            Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                                AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity),
                                                0,
                                                false,
                                                false,
                                                false,
                                                mData
                                            )
                                        )
                                        rightCount++
                                        adCount++
                                        ifFirstAd = true
                                        continue
                                    } else {
                                        // Ads after the first non-app one are counted but not
                                        // kept. rightCount therefore counts every ad up to
                                        // maxAnswers, not only the shown ones.
                                        rightCount++
                                        adCount++
                                    }
                                }
                            } else {
                                // With this source disabled, ads are still counted up to
                                // maxAnswers, but none are added.
                                if (adCount < maxAnswers) {
                                    rightCount++
                                    adCount++
                                }
                            }
                        }
                        // position equal to ids.size marks the last step of the load chain, so the
                        // final view state is chosen here. Otherwise the chain continues through
                        // startWelfareDdz1, but only when nextLoad is set.
                        if (position == ids.size) {
                            if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                                // The limit view is shown only when all four sources are off or
                                // not loaded. If any source is active and no data came back, the
                                // empty view is shown instead.
                                if (!isLoaded1() && !isGuangDianTongEnabled() && !isKuaiShouEnabled() && !isLoaded4()) {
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
                                adapter2.setList(ddz2DataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (nextLoad) {
                                startWelfareDdz1(position, ids)
                            }
                        }
                    }

                    // A failed load takes the same steps as a successful one, so a missing ad
                    // never stops the chain or leaves the loading dialog open on the last step.
                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        if (position == ids.size) {
                            if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                                if (!isLoaded1() && !isGuangDianTongEnabled() && !isKuaiShouEnabled() && !isLoaded4()) {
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
                                adapter2.setList(ddz2DataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (nextLoad) {
                                startWelfareDdz1(position, ids)
                            }
                        }
                    }
                })
        // This requests up to 10 ads in one batch.
        nativeAdManager.loadData(10)
    }

    /**
     * 加载广点通广告
     */
    private fun loadGdtExpressAdAt(position: Int) {
        LoadingDialog.show(this)
        var code = ""
        var adId = "2"
        var adList = ArrayList<Any>()
        var mDdz2ShowGDTList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored config, the method returns without starting a request.
        if (mDdz2ShowGDTList.isNullOrEmpty()) return
        var showList = JsonUtils.fromJson(mDdz2ShowGDTList, AdConfig2Data.BusData::class.java).styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (showList != null) {
            for (i in showList.indices) {
                // The loop does not break, so when several styles match, the last one wins. ads!!
                // throws if that style has no ads list.
                if (showList[i].style_id == "37") {
                    ads = showList[i].ads!!
                }
            }
        }
        if (ads != null) {
            for (i in ads.indices) {
                // The last entry with a matching ad_id wins. If none matches, code stays empty.
                if (ads[i].ad_id == adId) {
                    code = ads[i].code!!
                }
            }
        }
        var nativeAdManager =
            NativeUnifiedAD(
                this, code, object : NativeADUnifiedListener {
                    override fun onADLoaded(nativeAdList: MutableList<NativeUnifiedADData>) {
                        // The dialog is cancelled before the list is processed, so it closes even
                        // if an exception follows.
                        LoadingDialog.cancel()
                        var yesApp = false;

                        for (i in nativeAdList.indices) {
                            if (!nativeAdList.get(i).isAppAd) {
                                Collections.swap(nativeAdList, i, 0)
                                break
                            }
                        }
                        for (mData in nativeAdList) {
                            Log.e("XXXXXXXXXXgdt", mData.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", mData.title)
                            if (isGuangDianTongEnabled()) {
                                if (!yesApp) {
                                    if (mData.isAppAd) {
                                        // rightCount grows only while it is at most leftCount. For
                                        // example, with rightCount 3 and leftCount 3, one more ad
                                        // is taken and rightCount becomes 4, which stops any
                                        // further additions.
                                        if (rightCount <= leftCount) {
                                            adList.add(mData)
                                            rightCount++
                                        }
                                    } else {
                                        // The slot at position is replaced by the first non-app
                                        // ad. This is the only change to the item here; all other
                                        // ads go to adList.
                                        adapter2.data[position] = Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                            AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity), position, false, false, false, mData
                                        )
                                        yesApp = true
                                        continue
                                    }
                                } else {
                                    if (rightCount <= leftCount) {
                                        adList.add(mData)
                                        rightCount++
                                    }
                                }

                            } else {
                                if (rightCount <= leftCount) {
                                    adList.add(mData)
                                    rightCount++
                                }
                            }
                        }
                        // When no non-app ad arrived, the existing slot is marked empty and its
                        // countdown stops instead of being replaced.
                        if (!yesApp) {
                            adapter2.data[position].countDown = false
                            adapter2.data[position].isNull = true
                        }
                        adapter2.notifyItemChanged(position)
                    }

                    // A failed load leaves the slot in the same empty, stopped state as a batch
                    // with no usable ad.
                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        adapter2.data[position].countDown = false
                        adapter2.data[position].isNull = true
                        adapter2.notifyItemChanged(position)
                    }
                })
        nativeAdManager.loadData(10)
    }

    /**
     * 快手广告
     */
    private fun loadKsNativeAdAt(position: Int) {
        LoadingDialog.show(this)
        var code = ""
        var adId = "5"
        var adList = ArrayList<Any>()
        var mDdz2ShowGDTList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (mDdz2ShowGDTList.isNullOrEmpty()) return
        var showList = JsonUtils.fromJson(mDdz2ShowGDTList, AdConfig2Data.BusData::class.java).styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (showList != null) {
            for (i in showList.indices) {
                if (showList[i].style_id == "37") {
                    ads = showList[i].ads!!
                }
            }
        }
        if (ads != null) {
            for (i in ads.indices) {
                if (ads[i].ad_id == adId) {
                    code = ads[i].code!!
                }
            }
        }
        // code must parse as a Long, otherwise toLong throws NumberFormatException. Up to 5 ads
        // are requested.
        val mCurrentScene: KsScene = KsScene.Builder(code.toLong()).adNum(5).build()
        // If no load manager is returned, no request is made and neither callback runs.
        val loadManager: KsLoadManager? = KsAdSDK.getLoadManager()
        loadManager?.loadNativeAd(mCurrentScene, object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, msg: String?) {
                LoadingDialog.cancel()
                Log.e("onADLoadErrorks--->", "$code")
                Log.e("onADLoadErrorks--->", msg!!)
                adapter2.data[position].countDown = false
                adapter2.data[position].isNull = true
                adapter2.notifyItemChanged(position)
            }

            override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                LoadingDialog.cancel()
                // p0!! throws on a null list. An empty list marks the slot empty and ends
                // processing.
                if (p0!!.isEmpty()) {
                    adapter2.data[position].countDown = false
                    adapter2.data[position].isNull = true
                    adapter2.notifyItemChanged(position)
                    return
                }
                var notApp = false;


                // move the first ad whose interaction type is not 1 to the front
                for (i in p0.indices) {
                    // Ads whose interactionType is not 1 play the part that non-app ads play in
                    // the other loaders. The first such ad is moved to the front.
                    if (p0.get(i).interactionType != 1) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }
                for (mData in p0) {
                    Log.e("XXXXXXXX", mData.interactionType.toString())
                    if (isKuaiShouEnabled()) {
                        if (!notApp) {
                            if (mData.interactionType == 1) {
                                // This uses rightIndex and leftIndex, separate from the rightCount
                                // and leftCount that the other loader uses, so the two sources
                                // keep separate caps.
                                if (rightIndex <= leftIndex) {
                                    adList.add(mData)
                                    rightIndex++
                                }
                            } else {
                                adapter2.data[position] = Ddz2Data(
                                    AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                    AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity), position, false, false, false, mData
                                )
                                notApp = true
                                continue
                            }
                        } else {
                            if (rightIndex <= leftIndex) {
                                adList.add(mData)
                                rightIndex++
                            }
                        }

                    } else {
                        if (rightIndex <= leftIndex) {
                            adList.add(mData)
                            rightIndex++
                        }
                    }
                }
                // Without an ad whose interactionType is not 1, the slot is marked empty, matching
                // the other loader's behaviour.
                if (!notApp) {
                    adapter2.data[position].countDown = false
                    adapter2.data[position].isNull = true
                }
                adapter2.notifyItemChanged(position)
            }
        })
    }
}
