package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.data.WelfareAdTypeData
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var loadIndex: Int = 0
    private var loadTotal: Int = 0
    private var taskIndex: Int = 0
    private var taskTotal: Int = 0
    private var awardIndex: Int = 0
    private var awardTotal: Int = 0
    private val feedItems = ArrayList<Any>()
    private var firstLoad: Boolean = true
    private var adCount2: Int = 0
    private var adLoaded: Boolean = true
    private fun loadNativeAds2(position: Int, pending: ArrayList<Int>, code: String, retry: Boolean) {
        NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
            override fun onNoAD(p0: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                )
                // Only the request whose position equals pending.size finishes the chain, so it
                // alone sets the final layout and closes the loading dialog. Any earlier position
                // hands off to dispatchAdRequest when retry is set, even on no ad, so one empty
                // slot does not stop the chain.
                if (position == pending.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                        // The limit layout shows only when all four flags are false. If any flag
                        // is true, the empty layout shows instead.
                        if (!isLimitEnabled(this@WelfareAnswerFastAwardActivity) && !getRefreshable(this@WelfareAnswerFastAwardActivity) && !isTaskReady(this@WelfareAnswerFastAwardActivity) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            //如果没数据.显示空布局  暂无数据
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        val ddz2Adapter2 = getDdz2Adapter2(this@WelfareAnswerFastAwardActivity)
                        ddz2Adapter2.setList(ddz2List)
                    }

                    // recycler5 depends only on imgItems, so it can be visible even when the empty
                    // or limit layout is shown.
                    if (imgItems.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        val imgNewAdapter = getImgNewAdapter(this@WelfareAnswerFastAwardActivity)
                        imgNewAdapter.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (retry) {
                        dispatchAdRequest(this@WelfareAnswerFastAwardActivity, position, pending)
                    }
                }
            }

            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                //将第一个非下载类广告放在0号位
                for (i in p0.indices) {
                    val nativeUnifiedADData = p0[i]
                    if (!nativeUnifiedADData.isAppAd) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }
                var k = 0
                var j = 0
                // 最多一条非下载类广告放入ddz2列表，其余放入图片列表
                var ddz2Added = false
                // Each ad counts toward adQuota through j. Ads past the quota are dropped and
                // never added to filledCount. When refreshable, at most one non-download ad goes
                // to ddz2List and the others go to imgItems. With adQuota 3 and [app, web, web,
                // app], the swap gives [web, app, web, app]. The first web goes to ddz2List, the
                // app and the second web go to imgItems, the last app is dropped, and filledCount
                // rises by 3.
                while (k < p0.size) {
                    val t: NativeUnifiedADData = p0[k]
                    Log.e("XXXXXXXXXXgdt", "" + t.isAppAd)
                    Log.e("XXXXXXXXXXgdt", t.title)
                    if (getRefreshable(this@WelfareAnswerFastAwardActivity)) {
                        if (j < adQuota) {
                            if (!ddz2Added) {
                                if (!t.isAppAd) {
                                    ddz2List.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                            0,
                                            false,
                                            false,
                                            false,
                                            t
                                        )
                                    )
                                    filledCount += 1
                                    ddz2Added = true
                                } else {
                                    imgItems.add(t)
                                    filledCount += 1
                                }
                            } else {
                                imgItems.add(t)
                                filledCount += 1
                            }
                            j++
                        }
                    } else {
                        // When not refreshable, ddz2List gets nothing from this batch, so the ddz2
                        // list only shows if ddz1List or ddz2List already holds items.
                        if (j < adQuota) {
                            imgItems.add(t)
                            filledCount += 1
                            j++
                        }
                    }
                    k++
                }
                if (position == pending.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                        if (!isLimitEnabled(this@WelfareAnswerFastAwardActivity) && !getRefreshable(this@WelfareAnswerFastAwardActivity) && !isTaskReady(this@WelfareAnswerFastAwardActivity) && !getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            //如果没数据.显示空布局  暂无数据
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        val ddz2Adapter2 = getDdz2Adapter2(this@WelfareAnswerFastAwardActivity)
                        ddz2Adapter2.setList(ddz2List)
                    }

                    if (imgItems.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        val imgNewAdapter = getImgNewAdapter(this@WelfareAnswerFastAwardActivity)
                        imgNewAdapter.setList(imgItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (retry) {
                        dispatchAdRequest(this@WelfareAnswerFastAwardActivity, position, pending)
                    }
                }
            }
        }).loadData(10)

    }

    /**
     * Refills a single ddz2 slot at position from one request. Extra ads are appended to the image
     * adapter.
     */
    private fun loadExpressAd2(position: Int) {
        LoadingDialog.show(this)
        val list = ArrayList<Any>()
        var read: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!read.isNullOrEmpty()) {
            var adid = ""
            val adsConfigIndexBean = JsonUtils.fromJson(read, AdConfig2Data.BusData::class.java)
            var mGeneralsBeans: ArrayList<AdConfig2Data.Ads>? = null
            val ccGeneralData = adsConfigIndexBean.styles
            if (null != ccGeneralData) {
                // If more than one style has id "37", the last match wins. The same holds for
                // ad_id "2" below.
                for (i in ccGeneralData.indices) {
                    if ("37" == ccGeneralData[i].style_id) {
                        ccGeneralData[i]
                        mGeneralsBeans = ccGeneralData[i].ads!!
                    }
                }
            }
            if (null != mGeneralsBeans) {
                for (i in mGeneralsBeans.indices) {
                    if ("2" == mGeneralsBeans[i].ad_id) {
                        adid = mGeneralsBeans[i].code!!
                    }
                }
            }

            val nativeUnifiedAD =
                NativeUnifiedAD(this, adid, object : NativeADUnifiedListener {
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                        // The dialog is cancelled first in both callbacks, so it closes whatever
                        // the result.
                        LoadingDialog.cancel()
                        //将第一个非下载类广告放在0号位
                        for (i in p0.indices) {
                            val nativeUnifiedADData = p0[i]
                            if (!nativeUnifiedADData.isAppAd) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }
                        var j = 0
                        for (t in p0) {
                            Log.e("XXXXXXXXXXgdt", "" + t.isAppAd)
                            Log.e("XXXXXXXXXXgdt", t.title)
                            if (getRefreshable(this@WelfareAnswerFastAwardActivity)) {
                                // j caps replacements at one, so only the first non-download ad
                                // replaces data[position].
                                if (j < 1) {
                                    if (!t.isAppAd) {
                                        // position must be a valid index of the ddz2 adapter's
                                        // data, and that item must be a Ddz2Data, for the casts
                                        // below to hold.
                                        getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).data[position] = Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                            position,
                                            false,
                                            false,
                                            false,
                                            t
                                        )
                                        j++
                                    } else {
                                        // filledCount is shared with the first load, so ads that
                                        // earlier requests already counted limit what is added
                                        // here.
                                        if (filledCount <= maxCount) {
                                            list.add(t)
                                            filledCount += 1
                                        }
                                    }
                                } else {
                                    if (filledCount <= maxCount) {
                                        list.add(t)
                                        filledCount += 1
                                    }
                                }
                            } else {
                                if (filledCount <= maxCount) {
                                    list.add(t)
                                    filledCount += 1
                                }
                            }
                        }
                        // j is still 0 when no non-download ad came back or refresh is off. The
                        // slot is then marked isNull with its countdown stopped, the same as on no
                        // ad.
                        if (j == 0) {
                            (getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).data[position] as Ddz2Data).isCountDown = false
                            (getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).data[position] as Ddz2Data).isNull = true
                        }
                        getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).notifyItemChanged(position)
                        // Ads are appended, not swapped in, so earlier image items stay.
                        getImgNewAdapter(this@WelfareAnswerFastAwardActivity).addData(list)
                    }

                    override fun onNoAD(p0: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                        )
                        (getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).data[position] as Ddz2Data).isCountDown = false
                        (getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).data[position] as Ddz2Data).isNull = true
                        getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).notifyItemChanged(position)
                    }
                })
            nativeUnifiedAD.loadData(10)
        }
    }

    /**
     * These helpers let other classes reach this activity's private state and loaders.
     */
    companion object {
        fun setFirstLoad2(activity: WelfareAnswerFastAwardActivity, value: Boolean) {
            // This writes adLoaded, not firstLoad.
            activity.adLoaded = value
        }

        fun loadAdsForPosition(
            t: WelfareAnswerFastAwardActivity, position: Int,
            pendingAdPositions: ArrayList<Int>,
            posId: String, loadNext: Boolean
        ) {
            t.loadFeedAds(position, pendingAdPositions, posId, loadNext)
        }

        fun attachAds(
            t: WelfareAnswerFastAwardActivity,
            adapter: WelfareFastAward2AnswerAdapter,
            ads: ArrayList<WelfareAdTypeData>
        ) {
            t.loadAdList(adapter, ads)
        }

        fun updateItems(
            activity: WelfareAnswerFastAwardActivity,
            isFirstLoad: Boolean, index: Int,
            idList: ArrayList<Int>
        ) {
            activity.loadAwardItem(isFirstLoad, index, idList)
        }

        fun getAdCount(t: WelfareAnswerFastAwardActivity): Int {
            return t.adCount2
        }

        fun setAdCount5(t: WelfareAnswerFastAwardActivity, count: Int) {
            t.adCount2 = count
        }

    }
}
