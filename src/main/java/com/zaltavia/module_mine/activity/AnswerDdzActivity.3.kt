package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.common.util.json.JsonUtils
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    private var adDelay = 0

    private var adapter = WelfareFastAwardDdz2AnswerBubbleAdapter(arrayListOf())

    private val ddz1Items = arrayListOf<Ddz1Data>()
    private val ddz2Items = arrayListOf<Ddz2Data>()

    private var baiDuRequestCount = 5

    /**
     * All four limit flags start true, so an empty result shows the empty view until every flag is
     * cleared.
     */
    private var limitA = true
    private var limitB = true
    private var limitC = true
    private var limitD = true

    private fun loadBaiduFeedAd(i: Int) {
        LoadingDialog.show(this)
        val arrayList = arrayListOf<NativeResponse>()
        val s = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (!s.isNullOrEmpty()) {
            var data: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i1 in 0 until styles.size) {
                    // If several styles have id "37", the last one wins. The !! throws if its ads
                    // are null.
                    if (styles[i1].style_id == "37") {
                        data = styles[i1].ads!!
                    }
                }
            }
            if (data != null) {
                var baiDuAdApi = ""
                for (j in 0 until data.size) {
                    // The code of the last entry with ad_id "6" is used as the placement id.
                    if (data[j].ad_id == "6") {
                        baiDuAdApi = data[j].code!!
                    }
                }
                //第一个参数为容器Activity，第二个参数为广告位id
                val mBaiduNativeManager = BaiduNativeManager(
                    this, baiDuAdApi)

                val builder = RequestParameters.Builder()
                builder.downloadAppConfirmPolicy(1)
                val build = builder.build()
                mBaiduNativeManager.loadFeedAd(build, object : BaiduNativeManager.FeedAdListener {
                    override fun onNativeFail(errorCode: Int, message: String?) {
                        Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                        Log.e("onADLoadErrorbaidu--->", message.toString())
                        // Only row i is refreshed. Row i must still be a valid index in
                        // adapter.data when this callback runs.
                        adapter.data[i].countDown = false
                        adapter.data[i].isNull = true
                        adapter.notifyItemChanged(i)
                    }

                    override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                        // Closes the dialog shown at the start of loadBaiduFeedAd before the list
                        // is checked, so an empty result also dismisses it.
                        LoadingDialog.cancel()
                        if (null == list || list.size <= 0) {
                            adapter.data[i].countDown = false
                            adapter.data[i].isNull = true
                            adapter.notifyItemChanged(i)
                            return
                        }
                        //把第一条 adActionType 不为 2 的广告移到首位
                        for (j in 0 until list.size) {
                            if (list[j].adActionType != 2) {
                                Collections.swap(list, j, 0)
                                break
                            }
                        }
                        // Counts ads placed into row i. It never goes above 1, so at most one ad
                        // replaces the row.
                        var IndexX = 0

                        list.forEachIndexed { _, ad ->
                            Log.e("XXXXXXXX", ad.adActionType.toString())
                            // When isLoaded4() is false, no ad replaces row i and every ad goes
                            // through the left/right check. IndexX stays 0, so the row is then
                            // marked empty.
                            if (isLoaded4()) {
                                if (IndexX < 1) {
                                    if (ad.adActionType != 2) {
                                        adapter.data.set(
                                            i, Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(
                                                    this@AnswerDdzActivity
                                                ),
                                                AppOpenUtils.hasFloatingPermission(
                                                    this@AnswerDdzActivity
                                                ),
                                                i,
                                                false,
                                                false,
                                                false,
                                                ad
                                            )
                                        )
                                        IndexX++
                                    } else {
                                        // An ad is added to arrayList only while getLeftAnswer()
                                        // <= getRightAnswer(). Each added ad sets the right value
                                        // to left + 1.
                                        if (getLeftAnswer() <= getRightAnswer()) {
                                            arrayList.add(ad)
                                            setRightAnswer(getLeftAnswer() + 1)
                                        }
                                    }
                                } else {
                                    if (getLeftAnswer() <= getRightAnswer()) {
                                        arrayList.add(ad)
                                        setRightAnswer(getLeftAnswer() + 1)
                                    }
                                }
                            } else {
                                if (getLeftAnswer() <= getRightAnswer()) {
                                    arrayList.add(ad)
                                    setRightAnswer(getLeftAnswer() + 1)
                                }
                            }
                        }
                        // If no non-type-2 ad took the row, it is shown the same way as onNoAd and
                        // onNativeFail: countdown off and isNull set.
                        if (IndexX == 0) {
                            adapter.data[i].countDown = false
                            adapter.data[i].isNull = true
                        }
                        adapter.notifyItemChanged(i)
                    }

                    override fun onNoAd(errorCode: Int, message: String?) {
                        Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                        Log.e("onADLoadErrorbaidu--->", message.toString())
                        adapter.data[i].countDown = false
                        adapter.data[i].isNull = true
                        adapter.notifyItemChanged(i)
                    }

                    override fun onLpClosed() {

                    }

                    override fun onVideoDownloadFailed() {

                    }

                    override fun onVideoDownloadSuccess() {
                    }
                })
            }
        }
    }

    /**
     * Reads the same style "37" config as loadBaiduFeedAd. With a matching style, it dispatches
     * one express item per remark entry. Without one, it moves on to index i + 1, or at the end of
     * mList1 chooses which panel to show.
     */
    private fun loadAdChain(i: Int, mList1: ArrayList<Int>) {
        val i2 = i + 1
        val s = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        var baiDuAdApi2 = ""
        if (!s.isNullOrEmpty()) {
            var data: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(s, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i1 in 0 until styles.size) {
                    if (styles[i1].style_id == "37") {
                        data = styles[i1].ads!!
                    }
                }
            }
            var left = arrayListOf<String>()
            if (data != null) {
                for (i1 in 0 until data.size) {
                    if (data[i1].ad_id == "6") {
                        left = data[i1].remark!!
                        baiDuAdApi2 = data[i1].code!!
                    }
                }

                if (left.isNotEmpty()) {
                    for (s1 in left) {
                        // adDelay grows by baiDuRequestCount for each remark entry. With 3 entries
                        // and a count of 5, it grows by 15.
                        adDelay += baiDuRequestCount
                        // The entry equal to the list's last element is dispatched with true,
                        // marking it as final.
                        if (s1 == left[left.size - 1]) {
                            postDelayed(200L) {
                                dispatchExpressItem(i, mList1, s1, true)
                            }
                        } else {
                            postDelayed(200L) {
                                dispatchExpressItem(i, mList1, s1, false)
                            }
                        }
                    }
                } else {
                    // With no remark entries, a single dispatch uses the placement code, is
                    // flagged final, and adDelay is set to baiDuRequestCount.
                    adDelay = baiDuRequestCount
                    dispatchExpressItem(i, mList1, baiDuAdApi2, true)
                }
            } else {
                // i equal to mList1.size means every index has been handled, so the result panel
                // is chosen here.
                if (i == mList1.size) {
                    if (ddz1Items.isEmpty() && ddz2Items.isEmpty()) {
                        // When both lists are empty, the empty view is shown while any limit flag
                        // is still true. The limit view is shown only when all four flags are
                        // false.
                        if (limitA || limitB || limitC || limitD) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        // Only ddz2Items reach the adapter. ddz1Items only decides whether the
                        // result counts as empty.
                        adapter.setList(ddz2Items)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchAnswerType(false, i2, mList1)
                }
            }

        } else {
            // Same panel choice as above, reached when no ad config is stored.
            if (i == mList1.size) {
                if (ddz1Items.isEmpty() && ddz2Items.isEmpty()) {
                    if (limitA || limitB || limitC || limitD) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    adapter.setList(ddz2Items)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAnswerType(false, i2, mList1)
            }
        }
    }
}
