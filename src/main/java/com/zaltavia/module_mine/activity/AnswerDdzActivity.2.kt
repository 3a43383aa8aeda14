package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    val ddz1List = ArrayList<Ddz1Data>()
    private var ddz1Count = 0
    private var ddz1Loaded = 0
    private var ddz1Adapter = WelfareFastAwardDdz1AnswerBubbleAdapter(ArrayList<Ddz1Data>())
    val ddz2DataList = ArrayList<Ddz2Data>()
    private var ddz2Count = 0
    private var ddz2Loaded = 0
    private var adapter = WelfareFastAwardDdz2AnswerBubbleAdapter(ArrayList<Ddz2Data>())
    private var feedAdCount = 0

    /**
     * Walks the slot list one entry at a time. position is 1-based, so slot n reads data[n - 1].
     * For example, data = [1, 2, 2] with position 3 reads the last 2.
     */
    private fun refreshBubbles(
        isFirst: Boolean,
        position: Int,
        data: ArrayList<Int>
    ) {
        // A first call wipes both lists, every counter and both adapters, so a reload never mixes
        // in bubbles or ads from an earlier pass.
        if (isFirst) {
            ddz1List.clear()
            ddz2DataList.clear()
            ddz1Count = 0
            ddz1Loaded = 0
            ddz2Count = 0
            ddz2Loaded = 0
            feedAdCount = 0
            ddz1Adapter.setList(null)
            adapter.setList(null)
        }
        //按当前位置的类型加载对应内容
        if (position <= data.size) {
            // Only codes 1 to 4 are dispatched. Any other code ends the chain silently, because no
            // branch runs to advance it.
            when (data[position - 1]) {
                1 -> {
                    showBubbles(position, data)
                }
                2 -> {
                    loadExpressAds(position, data)
                }
                3 -> {
                    showExpressAds(position, data)
                }

                4 -> {
                    loadAdChain(position, data)
                }
            }
        }
    }

    //百度信息流
    private fun loadBaiduFeedAd(
        position: Int,
        data: ArrayList<Int>,
        code: String,
        more: Boolean
    ) {
        // i is the next slot to load. With position 2, the chain continues at slot 3.
        var i = position + 1
        val baiduNativeManager = BaiduNativeManager(this, code)
        baiduNativeManager.loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
            object : BaiduNativeManager.FeedAdListener {

                override fun onVideoDownloadSuccess() {}

                override fun onLpClosed() {}

                override fun onVideoDownloadFailed() {}

                override fun onNativeLoad(nrAds: List<NativeResponse>?) {
                    if (nrAds?.isNotEmpty()!!) {
                        //把第一个 adActionType 不为 2 的广告换到首位
                        for (index in 0 until nrAds.size) {
                            // Moving the first ad whose adActionType is not 2 to index 0 leaves
                            // the rest unordered. If every ad is type 2, the order stays as
                            // delivered.
                            if (nrAds[index].adActionType != 2) {
                                Collections.swap(nrAds, index, 0)
                                break
                            }
                        }

                        // isAddDdz2Data caps this response at one Ddz2Data entry. truNum counts
                        // every ad examined, up to cooldownSeconds.
                        var isAddDdz2Data = false
                        var truNum = 0

                        // Ads become list entries only in this branch. The other branch updates
                        // only the counter and rightAnswer.
                        if (isLoaded4) {

                            //遍历集合数据，只添加一条 adActionType 不为 2 的广告
                            for (myAd in nrAds) {
                                Log.e("XXXXXXXX", myAd.adActionType.toString())
                                if (truNum < cooldownSeconds) {


                                    // Once an entry has been added, later ads still raise truNum
                                    // and reset rightAnswer but add nothing.
                                    if (!isAddDdz2Data) {
                                        if (myAd.adActionType != 2) {
                                            ddz2DataList.add(
                                                Ddz2Data(
                                                    AppOpenUtils.hasUsageStatsPermission(
                                                        this@AnswerDdzActivity
                                                    ),
                                                    AppOpenUtils.hasFloatingPermission(
                                                        this@AnswerDdzActivity
                                                    ),
                                                    0, false, false, false,
                                                    myAd
                                                )
                                            )
                                            truNum += 1
                                            // The same value is assigned on every counted ad, so
                                            // repeats do not change the outcome.
                                            rightAnswer = leftAnswer + 1
                                            isAddDdz2Data = true
                                        } else {
                                            truNum += 1
                                            rightAnswer = leftAnswer + 1
                                        }
                                    } else {
                                        truNum += 1
                                        rightAnswer = leftAnswer + 1
                                    }

                                }
                            }


                        } else {

                            //遍历集合数据
                            for (myAd in nrAds) {
                                Log.e("XXXXXXXX", myAd.adActionType.toString())
                                if (truNum < cooldownSeconds) {
                                    truNum += 1
                                    rightAnswer = leftAnswer + 1
                                }
                            }

                        }



                        // Only the call for the last slot chooses the visible panel and closes the
                        // loading dialog. Earlier slots just hand off to the next one.
                        if (position == data.size) {
                            // The three panels are mutually exclusive: exactly one of
                            // ll_empty_ddz, ll_limit or ll_recycle is VISIBLE.
                            if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                                // If both lists are empty, ll_empty_ddz shows when any of these
                                // flags is set. If none is set, ll_limit shows instead.
                                if (isLoaded1
                                    || isGuangDianTongEnabled
                                    || isKuaiShouEnabled || isLoaded4
                                ) {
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
                                // Only ddz2DataList is bound here. ddz1List affects which panel
                                // shows but is not passed to this adapter.
                                adapter.setList(ddz2DataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // When more is false the chain stops at this slot, and this method
                            // does not update the panels or cancel the dialog.
                            if (more) {
                                refreshBubbles(false, i, data)
                            }

                        }
                    }
                }

                // A no-fill result follows the same last-slot check and hand-off as a successful
                // load, so one empty source does not stop the chain.
                override fun onNoAd(code: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", code.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (position == data.size) {
                        if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                            if (isLoaded1
                                || isGuangDianTongEnabled
                                || isKuaiShouEnabled || isLoaded4
                            ) {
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
                            adapter.setList(ddz2DataList)
                        }

                        LoadingDialog.cancel()
                    } else {
                        if (more) {
                            refreshBubbles(false, i, data)
                        }

                    }
                }

                // A load failure is treated the same as onNoAd. The chain advances, or the view is
                // finalized, with whatever the lists already hold.
                override fun onNativeFail(code: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", code.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (position == data.size) {
                        if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                            if (isLoaded1
                                || isGuangDianTongEnabled
                                || isKuaiShouEnabled || isLoaded4
                            ) {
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
                            adapter.setList(ddz2DataList)
                        }

                        LoadingDialog.cancel()
                    } else {
                        if (more) {
                            refreshBubbles(false, i, data)
                        }

                    }
                }

            })
    }

}
