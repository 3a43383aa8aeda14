package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import java.util.Collections
import kotlinx.android.synthetic.main.activity_welfare_answer_fast_award.*

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var firstLoad = true
    private var loadFlag = false
    private var delayTime = 800L

    private fun getAd3(position: Int, list: ArrayList<Int>, code: String, isLast: Boolean) {
        val nextPosition = position + 1
        val mNativeAD = NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                // Move the first non-app ad to the front
                for (index in 0 until p0.size) {
                    if (!p0[index].isAppAd) {
                        // Moves the first non-app ad to the front so it is taken before maxAdCount
                        // is reached. Example: with maxAdCount 2 and [app, app, nonApp], the two
                        // app ads would fill the cap and the non-app ad would be dropped. After
                        // the swap the order is [nonApp, app, app], so nonApp goes to ddz2List and
                        // one app ad goes to imgItems. A swap at index 0 changes nothing.
                        Collections.swap(p0, index, 0)
                        break
                    }
                }
                // ddzSize is local to this callback, so maxAdCount caps each response, not the
                // total across all sids.
                var ddzSize = 0
                var hasAd = 0
                p0.forEach {
                    Log.e("XXXXXXXXXX" + "gdt", "${it.isAppAd}")
                    Log.e("XXXXXXXXXX" + "gdt", it.title)
                    if (refreshable) {
                        if (ddzSize < maxAdCount) {
                            // When refreshable, only one non-app ad per response becomes a
                            // Ddz2Data entry. Every other ad is shown as an image item.
                            if (hasAd == 0) {
                                if (!it.isAppAd) {
                                    ddz2List.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                            0,
                                            false,
                                            false,
                                            true,
                                            it
                                        )
                                    )
                                    ddzSize++
                                    totalAdRequests++
                                    hasAd++
                                } else {
                                    imgItems.add(it)
                                    ddzSize++
                                    totalAdRequests++
                                }
                            } else {
                                imgItems.add(it)
                                ddzSize++
                                totalAdRequests++
                            }
                        }
                    } else {
                        if (ddzSize < maxAdCount) {
                            imgItems.add(it)
                            ddzSize++
                            totalAdRequests++
                        }
                    }
                }
                // position equal to list.size marks the step past the last entry. Only then are
                // the views shown and the loading dialog closed.
                if (position == list.size) {
                    if (ddzList.isEmpty() && ddz2List.isEmpty()) {
                        // The limit view shows only when the lists are empty and none of these
                        // four flags is set. Otherwise the empty view shows.
                        if (!isLimit && !refreshable && !isTaskReady && !showLimitFlag) {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        } else {
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        }
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE
                        ddz2Adapter2.setList(ddz2List)
                    }
                    if (imgItems.isEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
                    }

                    LoadingDialog.cancel()
                } else {
                    // Several sids load side by side. Only the callback flagged isLast moves the
                    // chain on, so the other callbacks just add their ads.
                    if (isLast) {
                        updateItems(false, nextPosition, list)
                    }
                }
            }

            override fun onNoAD(p0: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}")
                // The no-ad path ends the chain the same way as onADLoaded. This keeps a failed
                // load from leaving the loading dialog open.
                if (position == list.size) {
                    if (ddzList.isEmpty() && ddz2List.isEmpty()) {
                        if (!isLimit && !refreshable && !isTaskReady && !showLimitFlag) {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        } else {
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        }
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE
                        ddz2Adapter2.setList(ddz2List)
                    }
                    if (imgItems.isEmpty()) {
                        recycler5.visibility = View.GONE
                    } else {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLast) {
                        updateItems(false, nextPosition, list)
                    }
                }
            }
        })
        // Asks for up to 10 ads. maxAdCount decides how many are kept.
        mNativeAD.loadData(10)
    }


    var totalAdRequests = 0
    val imgItems = ArrayList<Any>()
    var maxAdCount = 0
    private var adDisposable2: Disposable? = null
    private var answerAdapter = WelfareFastAward2AnswerAdapter(ArrayList())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private var limit = 0
    private var retryCount = 0
    private var baseCt = 5

    private val adTypeList = ArrayList<WelfareAdTypeData>()

    private val adObjectList = ArrayList<Any>()

    companion object {
        fun getAdDisposable(activity: WelfareAnswerFastAwardActivity): Disposable? {
            return activity.adDisposable2
        }

        // loadRoundCount sits in the companion object, so all instances of this activity share it.
        private var loadRoundCount = 0
        fun getLoadRoundCount(): Int {
            return loadRoundCount
        }
    }

    private fun dispatchAdLoad(position: Int, list: ArrayList<Int>) {
        val nextPosition = position + 1
        var map = ""
        val data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no stored ad config, the step either shows the current lists or moves on to the
        // next position without loading.
        if (data.isNullOrEmpty()) {
            if (position == list.size) {
                if (adTypeList.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    showAdTypeList(answerAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    imgAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, nextPosition, list)
            }
        } else {
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            val style40 = JsonUtils.fromJson(data, AdConfig2Data.BusData::class.java).styles
            if (style40 != null) {
                for (i in 0 until style40.size) {
                    // There is no break, so the last style with id "40" wins. A null ads list
                    // throws.
                    if (style40[i].style_id == "40") {
                        adsList = style40[i].ads ?: throw NullPointerException()
                    }
                }
            }
            var sids = ArrayList<String>()
            if (adsList != null) {
                for (ads in adsList) {
                    // Later entries with ad_id "6" overwrite earlier ones. A null remark or code
                    // throws.
                    if (ads.ad_id == "6") {
                        sids = ads.remark ?: throw NullPointerException()
                        map = ads.code ?: throw NullPointerException()
                    }
                }
                if (sids.isNotEmpty()) {

                    for (sid in sids) {
                        // retryCount grows by baseCt for each sid. For example, 3 sids with baseCt
                        // 5 add 15.
                        retryCount += baseCt
                        // This compares by value, so any sid equal to the last one is also passed
                        // as last.
                        if (sid == sids[sids.size - 1]) {
                            // Every load is posted with the same 200 ms delay, so the requests
                            // start together rather than one after another.
                            LifecycleOwner.postDelayed(this, 200) {
                                forwardShowAd(position, list, sid, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                forwardShowAd(position, list, sid, false)
                            }
                        }
                    }
                } else {
                    // With no sids, retryCount is reset to a single baseCt and loading falls back
                    // to loadBaiduFeedAd with the matched code.
                    retryCount = baseCt
                    loadBaiduFeedAd(position, list, map, true)
                }
            } else {
                if (position == list.size) {
                    if (adTypeList.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        showAdTypeList(answerAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, nextPosition, list)
                }
            }
        }
    }

}
