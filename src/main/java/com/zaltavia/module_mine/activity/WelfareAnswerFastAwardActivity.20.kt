package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_welfare_answer_fast_award.*
import java.util.ArrayList
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {
    private var pendingAdCount = 0
    private var awardLimit = 0
    private var adLimit = 0
    private var loadedCount = 0
    private var headerView: View? = null
    private var adContainer: ViewGroup? = null
    private var footerView: View? = null
    private var adContainer2: ViewGroup? = null
    private var answerAdapter = WelfareFastAward2AnswerAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    private val adItems = ArrayList<Any>()
    private var isFirstLoad = true





    /**
     * Requests one batch of feed ads for the given index and sorts the results into ddz2List and
     * imgItems. Below the last index, a first batch goes on to the next index through updateItems.
     * At the last index, the screen layout is chosen and the loading dialog is dismissed.
     */
    private fun requestFeedAd(index: Int, positions: ArrayList<Int>, adId0: String, isFirstBatch: Boolean) {
        val nextIndex = index + 1
        val nativeManager = BaiduNativeManager(this, adId0)
        //声明请求参数类
        val requestParameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)
            .build()
        //请求广告，onNativeLoad为拉取广告成功回调，
        nativeManager.loadFeedAd(requestParameters, object : BaiduNativeManager.FeedAdListener {
            override fun onVideoDownloadSuccess() {

            }
            override fun onNativeLoad(ads: MutableList<NativeResponse>?) {
                if (ads?.isNotEmpty()!!){
                    // Move the first ad that is not of action type 2 to the front
                    for (i in ads.indices) {
                        val bean = ads[i]
                        if (bean.adActionType != 2) {
                            // Puts the first ad whose action type is not 2 at the front, so it is
                            // the one that becomes the single Ddz2Data entry and is never cut off
                            // by the maxAdCount cap. If every ad has type 2, the order is left
                            // unchanged and no Ddz2Data is made.
                            Collections.swap(ads, i, 0)
                           break
                        }

                    }

                    // imgCount is local, so maxAdCount caps the ads kept from this response only,
                    // while lastAdIndex keeps counting across batches. For example, with
                    // maxAdCount 3 and five ads, three are kept, lastAdIndex grows by 3, and the
                    // last two are dropped.
                    var imgCount =0
                    var hasDdz2=false
                    for (it in ads){
                        Log.e("XXXXXXXX",it.adActionType.toString())
                        if (isShowLimitFlag()){

                            if (imgCount<maxAdCount){
                                // hasDdz2 limits each response to one Ddz2Data entry. Every other
                                // kept ad goes to imgItems, including type 2 ads and any later
                                // non-type-2 ads.
                                if (!hasDdz2&&it.adActionType != 2){
                                    // The two permission flags are read when the ad arrives, so
                                    // each entry holds the permission state at load time.
                                    val data = Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                        AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                        0, false,false,false, bean = it
                                    )
                                    ddz2List.add(data)
                                    imgCount++
                                    lastAdIndex++
                                    hasDdz2=true

                                }else{
                                    imgItems.add(it)
                                    imgCount++
                                    lastAdIndex++
                                }

                            }



                        }else{
                            // Without the limit flag, no Ddz2Data is made and every kept ad goes
                            // to imgItems.
                            if (imgCount<maxAdCount){
                                imgItems.add(it)
                                imgCount++
                                lastAdIndex++
                            }
                        }

                    }


                    // Exactly one of ll_empty_ddz, ll_limit and ll_recycle is left visible. The
                    // list is shown if either ddz1List or ddz2List has items, and in both cases
                    // the adapter is given ddz2List.
                    if (index == positions.size){
                        val ddz1 = ddz1List

                        if (ddz1.isNullOrEmpty()) {
                            val ddz2 = ddz2List

                            if (ddz2.isNullOrEmpty()) {
                                // ll_limit is shown only when all four checks are false. Otherwise
                                // the empty state is shown.
                                if (!isLimitEnabled() && !getRefreshable() && !isTaskReady() && !isShowLimitFlag()) {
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
                        } else {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.VISIBLE
                            ddz2Adapter2.setList(ddz2List)
                        }

                        if (imgItems.isNullOrEmpty()){
                            recycler5.visibility = View.GONE
                        }else{
                            recycler5.visibility = View.VISIBLE
                            imgNewAdapter.setList(imgItems)
                        }

                        LoadingDialog.cancel()
                    }else{
                        // Only a first batch moves the chain forward. A later batch at an earlier
                        // index stops here without requesting more.
                        if (isFirstBatch)
                            updateItems(false,nextIndex,positions)
                    }

                }


            }

            override fun onLpClosed() {

            }


            override fun onVideoDownloadFailed() {

            }

            // A failed request runs the same last-index and chaining steps as a successful one, so
            // one failed index neither stops the chain nor leaves the layout unset.
            override fun onNativeFail(reason: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", reason.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (index == positions.size){
                    val ddz1 = ddz1List

                    if (ddz1.isNullOrEmpty()) {
                        val ddz2 = ddz2List

                        if (ddz2.isNullOrEmpty()) {
                            if (!isLimitEnabled() && !getRefreshable() && !isTaskReady() && !isShowLimitFlag()) {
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
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE
                        ddz2Adapter2.setList(ddz2List)
                    }

                    if (imgItems.isNullOrEmpty()){
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE
                        imgNewAdapter.setList(imgItems)
                    }

                    LoadingDialog.cancel()
                }else{
                    if (isFirstBatch)
                        updateItems(false,nextIndex,positions)
                }

            }

            // Treated like a failure: the final layout is still chosen at the last index, and
            // earlier indexes still chain onward.
            override fun onNoAd(reason: Int, message: String?) {
                Log.e("onADLoadErrorbaidu--->", reason.toString())
                Log.e("onADLoadErrorbaidu--->", message.toString())
                if (index == positions.size){
                    val ddz1 = ddz1List

                    if (ddz1.isNullOrEmpty()) {
                        val ddz2 = ddz2List

                        if (ddz2.isNullOrEmpty()) {
                            if (!isLimitEnabled() && !getRefreshable() && !isTaskReady() && !isShowLimitFlag()) {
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
                    } else {
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE
                        ddz2Adapter2.setList(ddz2List)
                    }

                    if (imgItems.isNullOrEmpty()){
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE
                        imgNewAdapter.setList(imgItems)
                    }

                    LoadingDialog.cancel()
                }else{
                    if (isFirstBatch)
                        updateItems(false,nextIndex,positions)
                }

            }
        })
    }
}
