package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog
import i.b.a.a.e.b.Route
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_answer_ddz.*
import java.util.ArrayList
import java.util.Collections

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    companion object {
        /**
         * Kept in the companion, so the value is shared by all instances and outlives any one
         * activity.
         */
        private var ddzCount = 0
        fun getDdzCount() = ddzCount
    }

    private var loadDisposable: Disposable? = null

    private val ddz1Items = ArrayList<Ddz1Data>()

    /**
     * Returns the same list instance, not a copy; the empty checks below read it directly.
     */
    fun getDdz1List() = ddz1Items

    private fun loadGdtAd(index: Int, adIds: ArrayList<Int>, adId: String, isRefresh: Boolean) {
        val nativeAD =
            NativeUnifiedAD(this@AnswerDdzActivity, adId, object : NativeADUnifiedListener {
                override fun onADLoaded(mutableList: MutableList<NativeUnifiedADData>) {
                    var isSame = false
                    // move the first non-app ad to the front
                    for (i in mutableList.indices) {
                        if (!mutableList[i].isAppAd) {
                            Collections.swap(mutableList, i, 0)
                            break
                        }
                    }
                    // Every ad inside the cap moves rightTimer by one, whether or not it is added.
                    // Example: 10 ads and maxAnswers 3 give count 3 and rightTimer +3.
                    var count = 0
                    for (it in mutableList) {
                        Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        if (isGuangDianTongEnabled) {
                            if (count < maxAnswers) {
                                // Once one ad has been added, later ads only advance count and
                                // rightTimer. Each load adds at most one Ddz2Data.
                                if (isSame) {
                                    count++
                                    rightTimer = rightTimer + 1
                                    continue
                                }
                                if (!it.isAppAd) {
                                    // The sixth argument is true here and false in loadKsAd, so
                                    // each item records which SDK it came from.
                                    getDdz2DataList().add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(
                                                this@AnswerDdzActivity
                                            ),
                                            AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity),
                                            0,
                                            false,
                                            false,
                                            true,
                                            it
                                        )
                                    )
                                    isSame = true
                                }
                                count++
                                rightTimer = rightTimer + 1
                            }
                        } else {
                            if (count < maxAnswers) {
                                count++
                                rightTimer = rightTimer + 1
                            }
                        }
                    }
                    // The step whose index equals adIds.size ends the chain and settles the UI.
                    // Any earlier step hands on to index + 1, but only when isRefresh is true.
                    if (index == adIds.size) {
                        // Exactly one of the three layouts is left visible. The empty view needs
                        // both lists empty and at least one of these flags set; with none set,
                        // ll_limit shows instead.
                        if (getDdz1List().isNullOrEmpty() && getDdz2DataList().isNullOrEmpty()) {
                            if (isLoaded1 || isGuangDianTongEnabled || isKuaiShouEnabled || isLoaded4) {
                                ll_empty_ddz.visibility = View.VISIBLE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.GONE
                            } else {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.VISIBLE
                                ll_recycle.visibility = View.GONE
                            }
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.VISIBLE
                            // The adapter gets the list only when at least one list has items, so
                            // an empty result never replaces its contents.
                            getAdapter2().setList(getDdz2DataList())
                        }
                        // The loading dialog is dismissed only at the final step, so it stays up
                        // for the whole chain.
                        LoadingDialog.cancel()
                    } else {
                        if (isRefresh) {
                            refreshBubbles(false, index + 1, adIds)
                        }
                    }
                }

                override fun onNoAD(p0: AdError) {
                    Log.e(
                        "XXXXXXXXXX", "onNoAd error codegdt: " +
                                p0.getErrorCode() + ", error msg: " + p0.getErrorMsg()
                    )
                    // A failed load goes through the same final handling and the same chaining as
                    // a successful one, so one SDK with no fill does not stop the sequence.
                    if (index == adIds.size) {
                        if (getDdz1List().isNullOrEmpty() && getDdz2DataList().isNullOrEmpty()) {
                            if (isLoaded1 || isGuangDianTongEnabled || isKuaiShouEnabled || isLoaded4) {
                                ll_empty_ddz.visibility = View.VISIBLE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.GONE
                            } else {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.VISIBLE
                                ll_recycle.visibility = View.GONE
                            }
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.VISIBLE
                            getAdapter2().setList(getDdz2DataList())
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isRefresh) {
                            refreshBubbles(false, index + 1, adIds)
                        }
                    }
                }

            })
        // Requests up to 10 native ads; fewer or none may arrive.
        nativeAD.loadData(10)
    }

    private fun loadKsAd(index: Int, adIds: ArrayList<Int>, adId: String, isRefresh: Boolean) {
        // adId must be numeric, since toLong throws NumberFormatException otherwise. Up to 5 ads
        // are requested.
        val scene = KsScene.Builder(adId.toLong()).adNum(5).build()
        KsAdSDK.getLoadManager()?.loadNativeAd(
            scene,
            object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e("onADLoadErrorks--->", "" + code)
                    Log.e("onADLoadErrorks--->", msg!!)
                    if (index == adIds.size) {
                        if (getDdz1List().isNullOrEmpty() && getDdz2DataList().isNullOrEmpty()) {
                            if (isLoaded1 || isGuangDianTongEnabled || isKuaiShouEnabled || isLoaded4) {
                                ll_empty_ddz.visibility = View.VISIBLE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.GONE
                            } else {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.VISIBLE
                                ll_recycle.visibility = View.GONE
                            }
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.VISIBLE
                            getAdapter2().setList(getDdz2DataList())
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isRefresh) {
                            refreshBubbles(false, index + 1, adIds)
                        }
                    }
                }

                override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                    if (!p0!!.isNullOrEmpty()) {
                        var isSame = false
                        // move the first non-app ad to the front
                        for (i in p0.indices) {
                            // Ads whose interactionType is 1 are skipped for adding, mirroring
                            // isAppAd on the other SDK. The swap keeps the first eligible ad
                            // inside bubbleCount.
                            if (p0[i].interactionType != 1) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }
                        var count = 0
                        for (it in p0) {
                            Log.e("XXXXXXXX", it.interactionType.toString())
                            if (isKuaiShouEnabled) {
                                // bubbleCount caps this loop and rightIndex is advanced, in place
                                // of maxAnswers and rightTimer on the other SDK.
                                if (count < bubbleCount) {
                                    if (isSame) {
                                        count++
                                        rightIndex = rightIndex + 1
                                        continue
                                    }
                                    if (it.interactionType != 1) {
                                        getDdz2DataList().add(
                                            Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(
                                                    this@AnswerDdzActivity
                                                ),
                                                AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity),
                                                0,
                                                false,
                                                false,
                                                false,
                                                it
                                            )
                                        )
                                        isSame = true
                                    }
                                    count++
                                    rightIndex = rightIndex + 1
                                }
                            } else {
                                if (count < bubbleCount) {
                                    count++
                                    rightIndex = rightIndex + 1
                                }
                            }
                        }
                        if (index == adIds.size) {
                            if (getDdz1List().isNullOrEmpty() && getDdz2DataList().isNullOrEmpty()) {
                                if (isLoaded1 || isGuangDianTongEnabled || isKuaiShouEnabled || isLoaded4) {
                                    ll_empty_ddz.visibility = View.VISIBLE
                                    ll_limit.visibility = View.GONE
                                    ll_recycle.visibility = View.GONE
                                } else {
                                    ll_empty_ddz.visibility = View.GONE
                                    ll_limit.visibility = View.VISIBLE
                                    ll_recycle.visibility = View.GONE
                                }
                            } else {
                                ll_empty_ddz.visibility = View.GONE
                                ll_limit.visibility = View.GONE
                                ll_recycle.visibility = View.VISIBLE
                                getAdapter2().setList(getDdz2DataList())
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isRefresh) {
                                refreshBubbles(false, index + 1, adIds)
                            }
                        }
                    }
                }
            })
    }

}
