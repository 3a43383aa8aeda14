package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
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
import i.b.a.a.e.b.d_2
import lib.core.util.json.JsonHelper
import java.util.Collections

@d_2(path = "/moduleMine/SkinBubbleDdzActivity", name = "点点hb页面")
class SkinBubbleDdzActivity : BaseActivity() {

    /**
     * Loads one batch of native ads for the position at index and splits it between ddz2Data and
     * mixedData. When flag is set, the next position is requested until the last one is reached.
     */
    private fun loadNativeAds(
        index: Int, positions: ArrayList<Int>, code: String, flag: Boolean
    ) {
        val nativeUnifiedADData = NativeUnifiedAD(
            this@SkinBubbleDdzActivity,
            code,
            object : NativeADUnifiedListener {
                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: ${error.getErrorCode()}, error msg: ${error.getErrorMsg()}"
                    )
                    // index equal to positions.size marks the last position in the chain. Only
                    // then is the page layout settled and the loading dialog closed. A failure on
                    // an earlier position still moves the chain on when flag is set, so one empty
                    // slot does not stop later ones.
                    if (index == positions.size) {
                        if (ddz1Data.isNullOrEmpty() && ddz2Data.isNullOrEmpty()) {
                            // With both lists empty, ll_empty_ddz is shown when any source is
                            // enabled, and ll_limit only when none are.
                            if (isFlagC() || isGdtEnabled() || isKsEnabled() || isFlagF()) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            getDdz2Adapter().setList(ddz2Data)
                        }

                        // recycler5 shows mixedData and stays hidden when no ad was put there.
                        if (mixedData.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                            getImgAdapter().setList(mixedData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) callLoadDdz1(this@SkinBubbleDdzActivity, index, positions)
                    }
                    return
                }

                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    // Move the first non-app ad to the front
                    val size = ads.size
                    // After this swap any non-app ad in the batch sits at position 0, so the
                    // single-slot check below can only pick that ad. If the batch holds only app
                    // ads, nothing moves, and an empty list skips the loop.
                    for (i in 0 until size) {
                        if (!ads[i].isAppAd) {
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }
                    var count = 0
                    var flag1 = 0
                    ads.forEach {
                        Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        if (isGdtEnabled()) {
                            // count is local to this callback, so maxCount caps each batch of ads,
                            // not the running totals of ddz2Data and mixedData across positions.
                            if (count < maxCount) {
                                // flag1 lets at most one non-app ad per batch into ddz2Data. Every
                                // other ad goes to mixedData, and so does every ad when the first
                                // one is an app ad.
                                if (flag1 == 0) {
                                    if (!it.isAppAd) {
                                        flag1++
                                        ddz2Data.add(
                                            Ddz2Data(
                                                hasUsageStatsPermission = AppOpenUtils.hasUsageStatsPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                hasFloatingPermission = AppOpenUtils.hasFloatingPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                currentClickCount = 0,
                                                countDown = false,
                                                adFailed = false,
                                                isNull = false,
                                                it
                                            )
                                        )
                                        count++
                                        clickIndex = secondDelay + 1
                                    } else {
                                        mixedData.add(it)
                                        count++
                                        clickIndex = secondDelay + 1
                                    }
                                } else {
                                    mixedData.add(it)
                                    count++
                                    clickIndex = secondDelay + 1
                                }
                            }
                        } else {
                            if (count < maxCount) {
                                mixedData.add(it)
                                count++
                                clickIndex = secondDelay + 1
                            }
                        }
                    }
                    // This is the same end-of-chain handling as in onNoAD, so a change to one must
                    // be made to both.
                    if (index == positions.size) {
                        if (ddz1Data.isNullOrEmpty() && ddz2Data.isNullOrEmpty()) {
                            if (isFlagC() || isGdtEnabled() || isKsEnabled() || isFlagF()) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility =
                                    View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            getDdz2Adapter().setList(ddz2Data)
                        }

                        if (mixedData.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                            getImgAdapter().setList(mixedData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) callLoadDdz1(this@SkinBubbleDdzActivity, index, positions)
                    }
                }
            })
        // This requests up to 10 ads, and the results arrive on the listener above.
        nativeUnifiedADData.loadData(10)
    }

    // 加载信息流广告
    private fun loadExpressAdAt(index: Int) {
        // Loads one replacement ad for the row at index in the ddz2 adapter, using the code found
        // in the stored config.
        LoadingDialog.show(this@SkinBubbleDdzActivity)
        val collectedAds = arrayListOf<NativeUnifiedADData>()
        var code = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            val busData = JsonHelper.fromJson(config, AdConfig2Data.BusData::class.java)
            var list: MutableList<AdConfig2Data.Ads>? = null
            // When several styles match, the last one wins, since forEachIndexed does not stop
            // early. ads must be non-null on a matching style or the !! throws.
            busData.styles?.forEachIndexed { _, styles ->
                if (styles.style_id == "37") {
                    list = styles.ads!!
                }
            }
            // Likewise the last matching entry sets code, and its code must be non-null.
            list?.forEach {
                if (it.ad_id == "2") {
                    code = it.code!!
                }

            }
            val nativeUnifiedADData =
                NativeUnifiedAD(
                    this@SkinBubbleDdzActivity,
                    code,
                    object : NativeADUnifiedListener {
                        // On failure the row at index stops its countdown and is flagged isNull.
                        // index must be a valid position in the adapter data and hold a Ddz2Data,
                        // or the cast throws.
                        override fun onNoAD(error: AdError) {
                            LoadingDialog.cancel()
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error codegdt: ${error.getErrorCode()}, error msg: ${error.getErrorMsg()}"
                            )
                            (getDdz2Adapter().data[index] as Ddz2Data).countDown = false
                            (getDdz2Adapter().data[index] as Ddz2Data).isNull = true
                            getDdz2Adapter().notifyItemChanged(index)
                            return
                        }

                        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                            LoadingDialog.cancel()
                            // Move the first non-app ad to the front
                            val size = ads.size
                            for (i in 0 until size) {
                                if (!ads[i].isAppAd) {
                                    Collections.swap(ads, i, 0)
                                    break
                                }
                            }
                            // flag counts replacements, so at most one non-app ad replaces the row
                            // at index. The new row takes index as its currentClickCount and reads
                            // the permission states at load time.
                            var flag = 0
                            ads.forEach {
                                Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                                Log.e("XXXXXXXXXXgdt", it.title)
                                if (isGdtEnabled()) {
                                    if (flag < 1) {
                                        if (!it.isAppAd) {
                                            flag++
                                            getDdz2Adapter().data[index] = Ddz2Data(
                                                hasUsageStatsPermission = AppOpenUtils.hasUsageStatsPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                hasFloatingPermission = AppOpenUtils.hasFloatingPermission(
                                                    this@SkinBubbleDdzActivity
                                                ),
                                                currentClickCount = index,
                                                countDown = false,
                                                adFailed = false,
                                                isNull = false,
                                                it
                                            )
                                        } else {
                                            // App ads and any ads after the first replacement are
                                            // only collected, and clickIndex moved, while
                                            // secondDelay does not exceed firstDelay.
                                            if (secondDelay <= firstDelay) {
                                                collectedAds.add(it)
                                                clickIndex = secondDelay + 1
                                            }
                                        }
                                    } else {
                                        if (secondDelay <= firstDelay) {
                                            collectedAds.add(it)
                                            clickIndex = secondDelay + 1
                                        }
                                    }
                                } else {
                                    if (secondDelay <= firstDelay) {
                                        collectedAds.add(it)
                                        clickIndex = secondDelay + 1
                                    }
                                }
                            }
                            // If the batch has no non-app ad, the old row stays in place, marked
                            // isNull with its countdown stopped, the same as in onNoAD.
                            if (flag == 0) {
                                (getDdz2Adapter().data[index] as Ddz2Data).countDown = false
                                (getDdz2Adapter().data[index] as Ddz2Data).isNull = true
                            }
                            // Only this one row is refreshed; other rows and the list size stay
                            // unchanged.
                            getDdz2Adapter().notifyItemChanged(index)
                            return
                        }
                    })

            nativeUnifiedADData.loadData(10)
        }
    }
}
