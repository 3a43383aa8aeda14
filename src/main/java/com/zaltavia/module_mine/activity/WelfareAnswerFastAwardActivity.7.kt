package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var adRequestCount = 0
    private var retryCount = 0
    private var answerCount = 0
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var adLoaded = true
    private val imageItems = arrayListOf<Any>()
    private var MAX_AD_COUNT = 10
    private var ddz1Loaded = true
    private var ddz2Loaded = true
    private var adEnabled = true
    private var ddz2SecondFlag = true
    private var ddz2Adapter = WelfareFastAwardDdz2AnswerAdapter(arrayListOf())
    private val ddz1List = arrayListOf<Ddz1Data>()
    private val ddz2DataList = arrayListOf<Ddz2Data>()

    /**
     * With a stored config this requests the style-37 express ads. Without ads, once position
     * reaches positions.size it settles which section shows; before that it hands over to
     * bindAnswerList.
     */
    private fun loadExpressAds(position: Int, positions: ArrayList<Int>) {
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        if (!config.isNullOrEmpty()) {
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    // ads of style 37 are the ones used on this page
                    if (styles[i].style_id == "37") {
                        val style = styles[i]
                        // The loop does not stop at the first match, so with several style-37
                        // entries the last one's ads are used. A null ads list throws.
                        list = styles[i].ads!!
                    }
                }
            }
            var remarks: ArrayList<String> = ArrayList()
            if (list != null) {
                for (ads in list) {
                    // As with styles, the last ad with id "2" wins. A null remark or code throws.
                    if (ads.ad_id == "2") {
                        remarks = ads.remark!!
                        code = ads.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    // one request per remark code, the last one finishes the loading
                    for (index in remarks) {
                        // This adds rather than assigns: three remarks with MAX_AD_COUNT 10 raise
                        // answerCount by 30 on top of its current value.
                        answerCount += MAX_AD_COUNT
                        // The check compares by value, so an earlier remark equal to the last one
                        // is also sent with true.
                        if (index == remarks[remarks.size - 1]) {
                            postDelayed(200L) {
                                loadNativeAds2(position, positions, index, true)
                            }
                        } else {
                            postDelayed(200L) {
                                loadNativeAds2(position, positions, index, false)
                            }
                        }
                    }
                    // Returning here skips the single-code request below.
                    return
                }
                // Without remarks, one request is made with the ad's own code, and answerCount is
                // reset to MAX_AD_COUNT.
                answerCount = MAX_AD_COUNT
                loadNativeAds2(position, positions, code, true)
            } else if (position == positions.size) {
                if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                    // The limit view appears only when both lists are empty and all four flags are
                    // false. Otherwise the empty placeholder shows.
                    if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag) {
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
                    // Only ddz2DataList is bound. ddz1List only decides which container shows.
                    ddz2Adapter.setList(ddz2DataList)
                }
                if (imageItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(imageItems)
                }
                // The loading dialog is closed only on this final branch.
                LoadingDialog.cancel()
            } else {
                bindAnswerList(position, positions)
            }
        } else if (position == positions.size) {
            if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag) {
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
            if (imageItems.isEmpty()) {
                findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                imgAdapter2.setList(imageItems)
            }
            LoadingDialog.cancel()
        } else {
            bindAnswerList(position, positions)
        }
    }
}
