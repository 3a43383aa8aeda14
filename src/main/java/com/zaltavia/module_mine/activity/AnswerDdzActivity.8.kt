package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import common.utils.json.helper.JsonUtils

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    /**
     * As a companion member, this is shared across all instances and outlives any single activity.
     */
    companion object {
        private var globalCount = 0
    }

    private val ddz1List = kotlin.collections.ArrayList<Ddz1Data>()
    private val ddz2List = kotlin.collections.ArrayList<Ddz2Data>()

    private var ddz1DataCount = 0

    private var ddz2DataCount = 0
    private var ddz1Adapter: WelfareFastAwardDdz1AnswerBubbleAdapter =
        WelfareFastAwardDdz1AnswerBubbleAdapter(
            ArrayList()
        )
    private var adapter: WelfareFastAwardDdz2AnswerBubbleAdapter =
        WelfareFastAwardDdz2AnswerBubbleAdapter(
            ArrayList()
        )
    /**
     * These are the per-code increments for ddz1DataCount and ddz2DataCount.
     */
    private var needDdz1 = 10
    private var needDdz2 = 5

    /**
     * All four flags start true, which selects the empty panel over the limit panel until they are
     * cleared.
     */
    private var isLoaded1 = true

    private var isLoaded2 = true

    private var isLoaded3 = true

    private var isLoaded4 = true

    /**
     * Reads the "ad_express_dialog_new" config and, for style "37" and ad "5", posts one
     * startDdz2Coded per code in its remark list. If no style matches, it either finishes the
     * sequence or moves on to positionNext.
     */
    private fun isLoaded(position: Int, listData: ArrayList<Int>) {
        val positionNext = position + 1
        val spToEcUtils = SPUtils.getInstance()
        val result = spToEcUtils.get("ad_express_dialog_new", "")
        var adsCode = ""
        if (!result.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val adConfigData = JsonUtils.fromJson(result, AdConfig2Data.BusData::class.java)
            adConfigData.styles?.let { styles ->
                styles.indices.forEach {
                    if (styles[it].style_id == "37") {
                        // A later style with the same id overwrites an earlier one, so the last
                        // match wins. The !! throws if the matched style has null ads.
                        ads = styles[it].ads!!
                    }
                }
            }
            var counter = ArrayList<String>()
            ads?.let { ads1 ->
                ads1.forEach {
                    // The last ad with this id sets both counter and adsCode, and a null remark or
                    // code throws here.
                    if (it.ad_id == "5") {
                        counter = it.remark!!
                        adsCode = it.code!!

                    }
                }
                if (counter.isNotEmpty()) {
                    counter.forEach { code ->
                        ddz2DataCount += needDdz2
                        // This compares by value, so a code equal to the last one also gets true
                        // even if it appears earlier in the list.
                        if (code == counter[counter.size - 1]) {
                            // Every code is posted with the same 200 ms delay, so all requests
                            // start together rather than one after another.
                            postDelayed(200) {
                                startDdz2Coded(
                                    this@AnswerDdzActivity,
                                    position,
                                    listData,
                                    code,
                                    true
                                )
                            }
                        } else {
                            postDelayed(200) {
                                startDdz2Coded(
                                    this@AnswerDdzActivity,
                                    position,
                                    listData,
                                    code,
                                    false
                                )
                            }
                        }
                    }

                } else {
                    // This assigns rather than adds, so with no remark codes the count is exactly
                    // needDdz2 (5).
                    ddz2DataCount = needDdz2
                    loadKsAd(position, listData, adsCode, true)


                }
                // 判断当前道是否就是最后一条列
            } ?: run {
                // Equal to the list size means every position has been dispatched, so this is the
                // end of the sequence.
                if (position == listData.size) {
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        // The limit panel shows only when all four isLoaded flags are false. They
                        // start true, so the empty panel is the default.
                        if (!isLoaded1 && !isLoaded2 && !isLoaded3 && !isLoaded4) {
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
                        // Only ddz2List is handed to the adapter here.
                        adapter.setList(ddz2List)
                    }
                    // The loading dialog is dismissed only on this end-of-sequence path; the other
                    // paths leave it open.
                    LoadingDialog.cancel()

                } else {
                    // The empty-flag false and positionNext move the dispatch on to the next entry
                    // of listData.
                    dispatchAnswerType(false, positionNext, listData)
                }
            }
        } else {
            // 判断当前道是否就是最后一条列
            if (position == listData.size) {
                // This duplicates the completion handling above, for the case where no config has
                // been stored.
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    if (!isLoaded1 && !isLoaded2 && !isLoaded3 && !isLoaded4) {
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
                    adapter.setList(ddz2List)
                }
                LoadingDialog.cancel()

            } else {
                dispatchAnswerType(false, positionNext, listData)
            }
        }
    }

    /**
     * This mirrors isLoaded, using the "ad_banner_mine_new" config, style "43", ad "2",
     * startDdz1Coded and loadGdtAd.
     */
    private fun loadFeedAd(position: Int, listData: ArrayList<Int>) {

        val positionNext = position + 1
        val spToEcUtils = SPUtils.getInstance()
        val result = spToEcUtils.get("ad_banner_mine_new", "")
        var adsCode = ""
        if (!result.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val adConfigData = JsonUtils.fromJson(result, AdConfig2Data.BusData::class.java)
            adConfigData.styles?.let { styles ->
                styles.indices.forEach {
                    if (styles[it].style_id == "43") {
                        // The last style with id "43" wins, and null ads throw on the !!.
                        ads = styles[it].ads!!
                    }

                }
            }
            var counter = ArrayList<String>()
            ads?.let { ads1 ->
                ads1.forEach {
                    if (it.ad_id == "2") {
                        counter = it.remark!!
                        adsCode = it.code!!

                    }
                }
                if (counter.isNotEmpty()) {
                    counter.forEach { code ->
                        ddz1DataCount += needDdz1
                        // A duplicate of the last code also receives true, because the comparison
                        // is by value.
                        if (code == counter[counter.size - 1]) {
                            postDelayed(200) {
                                startDdz1Coded(
                                    this@AnswerDdzActivity,
                                    position,
                                    listData,
                                    code,
                                    true
                                )
                            }
                        } else {
                            postDelayed(200) {
                                startDdz1Coded(
                                    this@AnswerDdzActivity,
                                    position,
                                    listData,
                                    code,
                                    false
                                )
                            }
                        }
                    }

                } else {
                    // This assigns rather than adds, so with no remark codes the count is exactly
                    // needDdz1 (10).
                    ddz1DataCount = needDdz1
                    loadGdtAd(position, listData, adsCode, true)


                }
                // 判断当前道是否就是最后一条列
            } ?: run {
                if (position == listData.size) {
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        if (!isLoaded1 && !isLoaded2 && !isLoaded3 && !isLoaded4) {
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
                        adapter.setList(ddz2List)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchAnswerType(false, positionNext, listData)
                }
            }
        }else{

            // 判断当前道是否就是最后一条列
            if (position == listData.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    if (!isLoaded1 && !isLoaded2 && !isLoaded3 && !isLoaded4) {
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
                    adapter.setList(ddz2List)
                }
                LoadingDialog.cancel()

            } else {
                dispatchAnswerType(false, positionNext, listData)
            }
        }
    }

}
