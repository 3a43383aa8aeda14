package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var ddz1Loaded = true
    private var fastAwardEnabled = true
    private var rewardedSlotAttempts = 0
    private var feedSlotAttempts = 0
    private var rewardedSlotId = 0
    private val feedItems = arrayListOf<Any>()

    /**
     * Requests native ads for the slot at index in a sequential chain. Slots before the last hand
     * off to updateItems with index + 1, and the last one (index == list.size) renders the
     * collected lists. adId must parse as a Long, or toLong throws NumberFormatException before
     * any request.
     */
    private fun loadNativeAds(index:Int, list:ArrayList<Int>, adId: String, shouldLoadMore: Boolean) {
        // 下一个要加载的广告位下标
        var nextIndex = index
        nextIndex = index + 1
        // 将 id 转换为 Long 类型
        var booId = adId.toLong()
        //  创建请求场景 KsScene
        val scene = KsScene.Builder(booId)
            //  设置每次请求的广告数量
            .adNum(5)
            .build()
        //  通过 KsLoadManager 开始请求广告
        KsAdSDK.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            //  请求失败回调
            override fun onError(code: Int, msg: String?) {
                Log.e("onADLoadErrorks--->", code.toString())
                Log.e("onADLoadErrorks--->", msg!!)
                // On the last slot a failed request still renders whatever earlier slots
                // collected, so one bad slot does not leave the page blank.
                if (index == list.size) {
                    // Exactly one of ll_empty_ddz, ll_limit and ll_recycle ends up visible.
                    if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                        // With ddz1Loaded the empty panel wins. Otherwise ll_limit shows only when
                        // refreshable, task-ready and show-limit are all false.
                        if (ddz1Loaded) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else if (getRefreshable(this@WelfareAnswerFastAwardActivity) || isTaskReady(this@WelfareAnswerFastAwardActivity) || getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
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
                        getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).setList(ddz2List)
                    }
                    if (imgItems.isNullOrEmpty()){
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        getImgNewAdapter(this@WelfareAnswerFastAwardActivity).setList(imgItems)
                    }
                    // The loading dialog is closed only on the last slot, so it stays up across
                    // the whole chain.
                    LoadingDialog.cancel()
                } else {
                    if (shouldLoadMore) {
                        updateItems(false, nextIndex, list)
                    }
                }
            }

            //  请求成功回调
            override fun onNativeAdLoad(ksNativeAds: MutableList<KsNativeAd>?) {
                // Only a non-empty batch is sorted and placed. An empty one leaves the lists and
                // views untouched.
                if (ksNativeAds?.isNotEmpty()!!) {
                    //  把第一个 interactionType 不为 1 的广告换到第一位
                    val size = ksNativeAds!!.size
                    // Moving the first ad whose type is not 1 to the front lets it reach ddz2List
                    // before the per-batch cap runs out. With maxCount 2 and types [1,1,3], the ad
                    // of type 3 would otherwise be skipped. The swap sends the old first ad to
                    // position i, and a batch with no such ad keeps its order.
                    for (i in 0 until size) {
                        if (ksNativeAds[i].interactionType != 1) {
                            Collections.swap(ksNativeAds, i, 0)
                            break
                        }
                    }
                    // At most one ad per batch goes to ddz2List, and only while the task is ready.
                    var tempDdz2Ad = false
                    //  按上限把广告分到 ddz2List 和 imgItems
                    var cou = 0
                    for (ksNativeAd in ksNativeAds) {
                        Log.e("XXXXXXXX",ksNativeAd.interactionType.toString())
                        if (isTaskReady(this@WelfareAnswerFastAwardActivity)) {
                            // cou caps this batch at maxCount, while currentCount keeps counting
                            // across batches.
                            if (cou < maxCount) {
                                if (!tempDdz2Ad) {
                                    if (ksNativeAd.interactionType != 1) {
                                        ddz2List.add(Ddz2Data(AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),0,false,false,false,ksNativeAd))
                                        cou += 1
                                        currentCount += 1
                                        tempDdz2Ad = true
                                    } else {
                                        imgItems.add(ksNativeAd)
                                        cou += 1
                                        currentCount += 1
                                    }
                                } else {
                                    imgItems.add(ksNativeAd)
                                    cou += 1
                                    currentCount += 1
                                }
                            }
                        } else {
                            // When the task is not ready, every ad up to the cap goes to imgItems.
                            if (cou < maxCount) {
                                imgItems.add(ksNativeAd)
                                cou += 1
                                currentCount += 1
                            }
                        }
                    }
                    if (index == list.size) {
                        if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                            if (ddz1Loaded) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                            } else if (getRefreshable(this@WelfareAnswerFastAwardActivity) || isTaskReady(this@WelfareAnswerFastAwardActivity) || getShowLimitFlag(this@WelfareAnswerFastAwardActivity)) {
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
                            getDdz2Adapter2(this@WelfareAnswerFastAwardActivity).setList(ddz2List)
                        }
                        if (imgItems.isNullOrEmpty()){
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                        }else{
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                            getImgNewAdapter(this@WelfareAnswerFastAwardActivity).setList(imgItems)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (shouldLoadMore) {
                            updateItems(false, nextIndex, list)
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Held in the companion, so one value is shared by all instances for the life of the
         * process.
         */
        var fastAwardFlag = false
    }
}
