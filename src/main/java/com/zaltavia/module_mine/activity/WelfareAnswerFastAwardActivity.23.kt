package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.ad.utils.AdManagerHolder
import com.zaltavia.ad.utils.JsonUtils
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.mine_activity_welfare_answer_fast_award.*
import java.util.ArrayList
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity",name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    var awardCount = 0
    var answerProgress = 0
    private var awardIndex = 0
    var adCount = 0
    var ddzAdCount = 0
    var delayAccumulator = 0
    private var delayStep = 5
    var countdownTotal = 10
    var countdownSeconds = 5

    private var ddz1Loaded = true
    private var ddz2Loaded = true
    private var adEnabled = true
    private var ddz2SecondFlag = true
    var ddz2Enabled = false
    private var answerAdapter = WelfareFastAward2AnswerAdapter(ArrayList())
    private var ddz2Adapter = WelfareFastAwardDdz2AnswerAdapter(ArrayList())
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(ArrayList())
    var pendingAdCount = 0
    val ddz1List = ArrayList<Ddz1Data>()
    val ddz2DataList = ArrayList<Ddz2Data>()
    val feedItems = ArrayList<Any>()
    val imageItems = ArrayList<Any>()

    private fun refreshAdSection(position: Int, data: ArrayList<Int>) {
        val nextIndex = position + 1
        val raw = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var targetCode = ""
        if (!raw.isNullOrEmpty()) {
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(raw, AdConfig2Data.BusData::class.java).styles
            // If several styles have style_id "37", the last one wins. A matching style with null
            // ads throws.
            styles?.forEachIndexed { index, _ ->
                if (styles[index].style_id == "37") {
                    adsList = styles[index].ads!!
                }
            }
            val adsList1 = adsList
            var remarkList = ArrayList<String>()
            if (adsList1 != null) {
                for (ads in adsList1) {
                    // If several ads have ad_id "6", the last one's remark and code are used.
                    if (ads.ad_id == "6") {
                        remarkList = ads.remark!!
                        targetCode = ads.code!!
                    }
                }
                if (remarkList.isNotEmpty()) {
                    // each remark is an ad code; the last one is flagged as final
                    for (remark in remarkList) {
                        // delayAccumulator grows by delayStep for each remark. Three remarks with
                        // delayStep 5 add 15.
                        delayAccumulator += delayStep
                        // The check compares by value, so any earlier remark equal to the last one
                        // is also passed true.
                        if (remark == remarkList[remarkList.size - 1]) {
                            // Every remark is posted with the same fixed 200 ms delay, whatever
                            // delayAccumulator holds.
                            LifecycleOwner.postDelayed(this, 200L) {
                                forwardRequestFeedAd(this@WelfareAnswerFastAwardActivity, position, data, remark, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200L) {
                                forwardRequestFeedAd(this@WelfareAnswerFastAwardActivity, position, data, remark, false)
                            }
                        }
                    }
                } else {
                    // With no remarks, the counter restarts at one step and targetCode is used.
                    // targetCode stays empty if no ad has ad_id "6".
                    delayAccumulator = delayStep
                    requestFeedAd(position, data, targetCode,true)
                }
            } else {
                // position equal to data.size means every entry has been handled, so the final
                // views are shown. Otherwise the next index is loaded.
                if (position == data.size) {
                    if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                        // every source switched off: show the limit view
                        if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag) {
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
                        /** 斗地主2**/
                        ddz2Adapter.setList(ddz2DataList)
                    }
                    if (imageItems.isNotEmpty() && !imageItems.isNullOrEmpty()) {
                        recycler5.visibility = View.VISIBLE
                        imgAdapter2.setList(imageItems)
                    } else {
                        recycler5.visibility = View.GONE
                    }
                    // The loading dialog is closed only once the last position is reached.
                    LoadingDialog.cancel()
                } else {
                    loadAwardItem(false, nextIndex, data)
                }

            }
        } else {
            // With no stored ad config, the same finish-or-advance step runs without any request.
            if (position == data.size) {
                if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                    if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !ddz2SecondFlag) {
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
                    ddz2Adapter.setList(ddz2DataList)
                }
                if (imageItems.isNullOrEmpty()) {
                    recycler5.visibility = View.GONE
                } else {
                    recycler5.visibility = View.VISIBLE
                    imgAdapter2.setList(imageItems)
                }
                LoadingDialog.cancel()
            } else {
                loadAwardItem(false, nextIndex, data)
            }
        }
    }

    /**
     * This marks the Ddz2Data at position as filled or empty, so that entry must already be a
     * Ddz2Data.
     */
    private fun loadFeedAds(position: Int) {
        LoadingDialog.show(this)
        val ads = ArrayList<Any>()
        val adId = "1"
        var adsList: java.util.ArrayList<AdConfig2Data.Ads>? = null
        var code = ""

        // 获取广告配置
        val raw = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!raw.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(raw, AdConfig2Data.BusData::class.java)
            val styles = busData.styles
            styles?.forEachIndexed { index, _ ->
                if (styles[index].style_id == "37") {
                    adsList = styles[index].ads!!
                }
            }
            // 获取对应广告ID的代码
            if (adsList != null) {
                // If several ads have ad_id "1", the last one's code is used. code stays empty if
                // none matches.
                for (i in 0 until adsList!!.size) {
                    if (adsList!![i].ad_id == adId) {
                        code = adsList!![i].code!!
                    }
                }
                var mTTAdNative: TTAdNative? = null
                val mTTAdManager = AdManagerHolder.getAdManager()
                if (mTTAdManager == null) return
                mTTAdNative = mTTAdManager.createAdNative(this)
                if (mTTAdNative == null) return
                // Requests up to three feed ads with 640x320 images.
                val adSlot = AdSlot.Builder()
                    .setCodeId(code)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()

                mTTAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(errorCode: Int, message: String?) {
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorcsj--->", "$errorCode")
                        Log.e("onADLoadErrorcsj--->", message ?: "")
                        (ddz2Adapter.data[position] as Ddz2Data).setCountDown(false)
                        (ddz2Adapter.data[position] as Ddz2Data).setNull(true)
                        ddz2Adapter.notifyItemChanged(position)
                    }

                    override fun onFeedAdLoad(adList: MutableList<TTFeedAd>) {
                        LoadingDialog.cancel()
                        if (adList.isNotEmpty()) {
                            // move the first ad that is not of interaction type 4 to the front
                            for (j in 0..adList.size - 1) {
                                if (adList[j].interactionType != 4) {
                                    Collections.swap(adList, j, 0)
                                    break
                                }
                            }
                            var shownCount = 0
                            adList.forEach { ad ->
                                if (isLimitEnabled(this@WelfareAnswerFastAwardActivity)) {
                                    if (shownCount >= 1) {
                                        // adCount is a field and keeps counting across loads, so
                                        // with answerProgress 2 at most three ads (adCount 0, 1,
                                        // 2) are ever added.
                                        if (adCount <= answerProgress) {
                                            ads.add(ad)
                                            adCount++
                                        }
                                    } else {
                                        if (ad.interactionType != 4) {
                                            ddz2Adapter.data[position] = Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@WelfareAnswerFastAwardActivity),
                                                AppOpenUtils.hasFloatingPermission(this@WelfareAnswerFastAwardActivity),
                                                position,
                                                false,
                                                false,
                                                false,
                                                ad
                                            )
                                            shownCount++
                                        } else {
                                            if (adCount <= answerProgress) {
                                                ads.add(ad)
                                                adCount++
                                            }
                                        }
                                    }
                                } else {
                                    if (adCount <= answerProgress) {
                                        ads.add(ad)
                                        adCount++
                                    }
                                }
                            }
                            // No ad took the slot, so it is marked empty and its countdown
                            // stopped, the same as on a load error.
                            if (shownCount == 0) {
                                (ddz2Adapter.data[position] as Ddz2Data).setCountDown(false)
                                (ddz2Adapter.data[position] as Ddz2Data).setNull(true)
                            }
                            ddz2Adapter.notifyItemChanged(position)
                            // Appends, so images from earlier loads stay in the list.
                            imgAdapter2.addData(ads)
                        } else {
                            (ddz2Adapter.data[position] as Ddz2Data).setCountDown(false)
                            (ddz2Adapter.data[position] as Ddz2Data).setNull(true)
                            ddz2Adapter.notifyItemChanged(position)
                        }
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance of the activity.
         */
        private var loadRoundCount = 0

        fun forwardShowAd(
            welfareAnswerActivity: WelfareAnswerFastAwardActivity,
            position: Int,
            data: java.util.ArrayList<Int>,
            code: String,
            code1: Boolean
        ) {
            // Calls straight through to the instance method with unchanged arguments.
            welfareAnswerActivity.loadBaiduFeedAd(position, data, code, code1)
        }

        fun setAnswerAdapter2(
            welfareAnswerActivity: WelfareAnswerFastAwardActivity,
            answerAdapter: WelfareFastAward2AnswerAdapter
        ) {
            // Replaces the answer adapter held by the given activity.
            welfareAnswerActivity.answerAdapter = answerAdapter
        }
    }
}
