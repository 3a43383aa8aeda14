/*
 * Builds a screen of ad bubbles in two lists: recycler3, fed by ddz1Adapter, and the three-column
 * recycler4, fed by adapter. The data comes from a signed server config plus an ad config JSON
 * cached in SPUtils. initData attaches the adapters and calls loadAdConfig, whose response sets
 * four per-source flags (limitA to limitD) and per-source request counts, then starts
 * refreshBubbles at position 1 of the server's sort_res list. Each position's type code picks a
 * loader that reads style and ad codes from the cache, requests ads from one SDK, appends at most
 * one ad per response to ddz2DataList and calls refreshBubbles with position + 1, until the last
 * position chooses between ll_empty_ddz, ll_limit and ll_recycle. Left-hand budget counters grow
 * by a per-source count for each code requested and right-hand counters count the ads taken. The
 * load*At methods, started by EventBus codes in onEvent, later replace single items in one
 * adapter.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.leo.android.videoplayer.PlayerAttachListManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.frame.common.observer.BaseObserver
import lib.player.video.core.config.PlayerConfig
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.RequestBody
import android.util.Log
import android.widget.LinearLayout
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.utils.AppOpenUtils
import java.util.Collections
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.utils.bean.AdConfig2Data
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import app.core.ad.util.AdManagerHolder
import kotlinx.android.synthetic.main.activity_answer_ddz.*
import com.zaltavia.utils.DensityUtils
import app.core.ad.util.AdLogUtils
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.event.EventMessage
import app.report.ReportManager
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.dialog.PptAnswerDialog
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd2
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter registers the activity under this path, so it is opened by path string rather than by
 * class; the name is a descriptive label kept with the route.
 */
@Route(path = "/moduleMine/AnswerDdzActivity", name = "点点hb页面")
class AnswerDdzActivity : BaseActivity() {

    /**
     * State kept on the class instead of the instance, so it outlives any one activity and is
     * shared by every instance. sInterval and sEnable are overwritten on each config response,
     * while the view, window and ddz values change only through the setters below.
     */
    companion object {
        /**
         * Written in loadAdConfig from the interval field of dian_dian_zhuan; stays 0 until the
         * first config response arrives.
         */
        var sEnable = 0
        /**
         * The JvmName renames stop a JVM signature clash: without them the property's generated
         * getFloatingWindow and setFloatingWindow would collide with the explicit functions of the
         * same names below. onDestroy reads this field directly to detach the window.
         */
        @get:JvmName("floatingWindowValue") @set:JvmName("floatingWindowValue")
        var floatingWindow: FloatingWindow? = null
        /**
         * Set through setCachedView and read through getCachedView; nothing in this class clears
         * it, so it stays referenced after the activity that set it is destroyed.
         */
        var contentView: View? = null
        /**
         * Written in loadAdConfig from the duration field of dian_dian_zhuan.
         */
        var sInterval = 0
        private var globalCount = 0
        /**
         * Read by both getDdzCount and getDuration3 and written by setDuration, so those two
         * getters always return the same value.
         */
        private var ddzCount = 0
        fun getDdzCount() = ddzCount
        /**
         * Read through getInterval2 and written through setInterval; no other code in this class
         * touches it.
         */
        private var ddzInterval: Int = 0

        fun getInterval2(): Int {
            return ddzInterval
        }

        fun getDuration3(): Int {
            return ddzCount
        }

        fun getCachedView(): View? {
            return contentView
        }

        fun getFloatingWindow(): FloatingWindow? {
            return floatingWindow
        }

        fun setInterval(i: Int) {
            ddzInterval = i
        }

        fun setDuration(i: Int) {
            ddzCount = i
        }

        fun setCachedView(view: View?) {
            contentView = view
        }

        fun setFloatingWindow(window: FloatingWindow?) {
            floatingWindow = window
        }
    }

    /**
     * Reset to 0 at the start of every first-pass refresh in refreshBubbles.
     */
    var ddz1Count: Int = 0
    /**
     * Budget compared with rightCount in loadGdtExpressAdAt. loadExpressAds adds maxAnswers for
     * each remark code, or assigns maxAnswers when there is none. refreshBubbles does not reset
     * it, so it keeps growing across refreshes.
     */
    private var leftCount: Int = 0
    private var ddz1TimerFlag: Int = 0
    private var delayCounter1: Int = 0
    var ddz2Count: Int = 0
    private var delayCounter2: Int = 0
    private var ddz2TimerFlag: Int = 0
    /**
     * Budget read back as leftAnswer by both Baidu loaders. loadAdChain adds baiDuRequestCount per
     * remark code, so two codes with a count of 5 add 10, and it assigns baiDuRequestCount
     * outright when no remark codes exist. refreshBubbles does not reset it.
     */
    var adDelay: Int = 0
    /**
     * Incremented for each feed ad counted by loadFeedAd3 and each ad collected by loadFeedAds.
     * loadFeedAds compares it with leftScore to decide whether to keep collecting. It returns to 0
     * only on a first-pass refresh.
     */
    var feedAdCount: Int = 0
    private var feedAdIndex: Int = 0
    private var countDownDisposable: Disposable? = null
    /**
     * Backs recycler3, the vertical list of Ddz1Data items. The event handlers index its data by
     * event.data, so those indexes must match the list last given to setList.
     */
    private var ddz1Adapter = WelfareFastAwardDdz1AnswerBubbleAdapter(ArrayList())
    /**
     * Backs recycler4, the three-column grid of Ddz2Data items. It receives ddz2DataList at the
     * end of each pass, and the single-slot reloaders then replace entries in its data in place
     * and redraw only that item.
     */
    internal var adapter = WelfareFastAwardDdz2AnswerBubbleAdapter(ArrayList())
    private val ddz1Data: ArrayList<Ddz1Data> = ArrayList()
    private val ddz2Data: ArrayList<Ddz2Data> = ArrayList()
    /**
     * Defaults, overwritten by each config response. sBannerCount takes chuanShanJia_request_count
     * and is read as roundCount. sInterstitialCount takes guangDianTong_request_count and is read
     * as maxAnswers and needDdz1. sNativeCount takes kuaiShou_request_count and is read as
     * needDdz2 and as the loadKsAd cap. baiDuRequestCount takes baiDu_request_count and is read as
     * cooldownSeconds.
     */
    var sBannerCount = 3
    var sInterstitialCount = 10
    var sNativeCount = 5
    var baiDuRequestCount = 5
    /**
     * Per-source flags, read through isLoaded1 to isLoaded4. True lets a loader place ads and
     * makes an empty pass show ll_empty_ddz. All four false makes an empty pass show ll_limit.
     * They start true and are set from the rewards of each config response.
     */
    private var limitA = true
    private var limitB = true
    private var limitC = true
    private var limitD = true
    /**
     * Built on first access from this activity, with an IJK-only player config that turns on
     * snapshots and caching, and with listeners switched on.
     */
    private val playerManager by lazy {
        PlayerAttachListManager.Builder(this)
                .player(PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build())
                .openListener(true).build()
    }

    /**
     * Posts the signed config request. On success it copies timing values, per-source reward
     * amounts, flags and request counts into fields, then starts a fresh bubble pass when refresh
     * is true. The tv_refresh_ddz click restarts the same pass on demand.
     */
    private fun loadAdConfig(refresh: Boolean) {
        // The params string is used twice, as the JSON body and as the input of the signature
        // below, so both must come from this one value.
        var params = RetrofitManager.getInstance().getParams(null)
        var body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        var finger = MD5Coder.encode(params + params.length)
        // Only onNext is overridden in this observer. After a failed request no field changes here
        // and no pass starts, so the previous config values stay in effect.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(finger, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(t: RespDTO<WelfareInfoData>) {
                        // sInterval receives the duration field and sEnable receives the interval
                        // field.
                        sInterval = t.data.busData.basic_config.dian_dian_zhuan.duration
                        sEnable = t.data.busData.basic_config.dian_dian_zhuan.interval
                        // Only rewards with type_id 3 are used. Each ad_id from 1 to 4 stores its
                        // coin value under its own SPUtils key and sets one flag. If two entries
                        // share an ad_id, the later one wins. Other ids leave every flag as it
                        // was.
                        for (item in t.data.busData.rewards) {
                            if (item.type_id == 3 && item.ad_id == 1) {
                                //穿山甲
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", item.coin)
                                // The flag is on only when can equals 0. For example, can 0 gives
                                // true and can 1 gives false; limitB and limitC follow the same
                                // rule.
                                limitA = item.can == 0
                            }
                            if (item.type_id == 3 && item.ad_id == 2) {
                                //广点通
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", item.coin)
                                limitB = item.can == 0
                            }
                            if (item.type_id == 3 && item.ad_id == 3) {
                                //快手
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", item.coin)
                                limitC = item.can == 0
                            }
                            if (item.type_id == 3 && item.ad_id == 4) {
                                //百度
                                SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", item.coin)
                                // For this source, can values 0, 1 and 3 turn the flag on and only
                                // 2 turns it off. Any other value leaves limitD as it was, which
                                // is true before the first response.
                                when (item.can) {
                                    0 -> {
                                        limitD = true
                                    }

                                    1 -> {
                                        limitD = true
                                    }

                                    2 -> {
                                        limitD = false
                                    }

                                    3 -> {
                                        limitD = true
                                    }
                                }
                            }
                        }

                        // The counts are read after the flags, so a pass started below sees both
                        // the new flags and the new counts.
                        var basicConfig = t.data.busData.basic_config
                        sBannerCount = basicConfig.dian_dian_zhuan.chuanShanJia_request_count
                        sInterstitialCount = basicConfig.dian_dian_zhuan.guangDianTong_request_count
                        sNativeCount = basicConfig.dian_dian_zhuan.kuaiShou_request_count
                        baiDuRequestCount = basicConfig.dian_dian_zhuan.baiDu_request_count
                        // Every call in this class passes true. The pass starts at position 1
                        // because refreshBubbles reads data[position - 1].
                        if (refresh) {
                            refreshBubbles(true, 1, basicConfig.dian_dian_zhuan.sort_res)
                        }
                        // The listener is installed again on each response and replaces the
                        // earlier one, so a click always uses the sort_res of the latest config.
                        // The dialog shown on click is cancelled by whichever loader handles the
                        // last position.
                        findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                            LoadingDialog.show(this@AnswerDdzActivity)
                            refreshBubbles(true, 1, basicConfig.dian_dian_zhuan.sort_res)
                        }

                    }
                })
    }

    /**
     * Tested for emptiness when a pass ends and cleared at the start of each first pass. Ads are
     * appended to it only by loadBannerAd.
     */
    private val ddz1List = ArrayList<Ddz1Data>()

    /**
     * Reset together with the other pass counters in refreshBubbles.
     */
    private var ddz1Loaded = 0

    /**
     * Collects the grid items of one pass, at most one ad per loader response. It is handed to
     * adapter only when the pass reaches its last position, so the grid shows nothing from the
     * pass until then.
     */
    val ddz2DataList = ArrayList<Ddz2Data>()

    private var ddz2Loaded = 0

    /**
     * Walks data one position at a time. Each loader, when done, calls back here with position +
     * 1, so the pass is strictly sequential. For data [1, 3, 2], position 1 runs showBubbles,
     * position 2 runs isLoaded, and position 3 runs loadExpressAds, whose chain sets the page
     * state.
     */
    private fun refreshBubbles(
        isFirst: Boolean,
        position: Int,
        data: ArrayList<Int>
    ) {
        // A first pass clears both collecting lists and the pass counters and empties both
        // adapters, so items from an earlier pass never mix with new ones. adDelay, bubbleDelay,
        // leftCount, ddz1DataCount, ddz2DataCount and the right-hand counters are not reset here.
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
            when (data[position - 1]) {
                1 -> {
                    showBubbles(position, data)
                }
                2 -> {
                    loadExpressAds(position, data)
                }
                3 -> {
                    isLoaded(position, data)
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
        // Loads feed ads for one code as part of a pass. i is the next position; it is used only
        // when this call may advance (more true) and the current position is not the last.
        var i = position + 1
        // A new manager is created for each code, so each remark code from loadAdChain gets its
        // own request and callback.
        val baiduNativeManager = BaiduNativeManager(this, code)
        baiduNativeManager.loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
            object : BaiduNativeManager.FeedAdListener {

                override fun onVideoDownloadSuccess() {}

                override fun onLpClosed() {}

                override fun onVideoDownloadFailed() {}

                // A null list is treated as empty. The counting loops then do nothing, and the
                // end-of-pass or advance step still runs.
                override fun onNativeLoad(nrAds: List<NativeResponse>?) {
                    val nrAds = nrAds.orEmpty()
                    run {
                        //把第一个 adActionType 不为 2 的广告换到首位
                        for (index in 0 until nrAds.size) {
                            if (nrAds[index].adActionType != 2) {
                                Collections.swap(nrAds, index, 0)
                                break
                            }
                        }

                        // truNum counts the ads taken from this response and stops at
                        // cooldownSeconds. isAddDdz2Data keeps the number of ads added to
                        // ddz2DataList at one per response.
                        var isAddDdz2Data = false
                        var truNum = 0

                        // With the flag on, the first counted ad whose adActionType is not 2 is
                        // added, and the other counted ads only move the counters. Example: count
                        // 2 and types [2, 1, 2] become [1, 2, 2] after the swap; the first ad is
                        // added, the second is only counted and the third is skipped.
                        if (isLoaded4) {

                            //遍历集合数据，只添加一条 adActionType 不为 2 的广告
                            for (myAd in nrAds) {
                                Log.e("XXXXXXXX", myAd.adActionType.toString())
                                if (truNum < cooldownSeconds) {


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
                                            // Each counted ad sets rightAnswer to leftAnswer + 1,
                                            // whether or not it was added, so after any counted ad
                                            // the right value sits one above adDelay.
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



                        // End-of-pass step shared by all pass loaders. If both lists are empty,
                        // ll_empty_ddz shows when any flag is on and ll_limit shows when all four
                        // are off. Otherwise ll_recycle shows and the grid receives ddz2DataList.
                        // The loading dialog is closed only in this branch.
                        if (position == data.size) {
                            if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                                if (isLoaded1
                                    || isLoaded2
                                    || isLoaded3 || isLoaded4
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
                            // Only the call for the last remark code has more set to true, so the
                            // pass advances once per position even when several codes are
                            // requested for it.
                            if (more) {
                                refreshBubbles(false, i, data)
                            }

                        }
                    }
                }

                // No ads: nothing is added, but the same end-of-pass or advance step runs, so the
                // pass continues.
                override fun onNoAd(code: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", code.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (position == data.size) {
                        if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                            if (isLoaded1
                                || isLoaded2
                                || isLoaded3 || isLoaded4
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

                // Handled like onNoAd; both failure callbacks let the pass continue.
                override fun onNativeFail(code: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", code.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (position == data.size) {
                        if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                            if (isLoaded1
                                || isLoaded2
                                || isLoaded3 || isLoaded4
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

    /**
     * Filled by loadTopExpressAds, which adds at most one express ad per successful call, and
     * shown in recycler3. getDdz1List returns it. loadFeedAd3, loadGdtAd and loadKsAd test it,
     * rather than ddz1List, when they decide whether a pass ended empty.
     */
    val ddz1Items = arrayListOf<Ddz1Data>()

    val ddz2Items = arrayListOf<Ddz2Data>()

    /**
     * Replaces grid slot i with a Baidu feed ad after events 3039 and 3040. It uses the code of ad
     * 6 in style 37; when several entries match, the last one wins. The dialog shown here is
     * cancelled in each load callback.
     */
    private fun loadBaiduFeedAd(i: Int) {
        LoadingDialog.show(this)
        // Collects ads that were not placed in slot i, while the leftAnswer budget allows. The
        // list is local, so the collection ends with this call.
        val arrayList = arrayListOf<NativeResponse>()
        val s = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        // With no cached config string, no request is made.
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
            if (data != null) {
                var baiDuAdApi = ""
                for (j in 0 until data.size) {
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
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                        Log.e("onADLoadErrorbaidu--->", message.toString())
                        // On failure the slot is marked empty, its countdown is stopped, and only
                        // that item is redrawn.
                        adapter.data[i].countDown = false
                        adapter.data[i].isNull = true
                        adapter.notifyItemChanged(i)
                    }

                    override fun onNativeLoad(list: MutableList<NativeResponse>?) {
                        LoadingDialog.cancel()
                        // A null or empty list is handled the same way as a failure.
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
                        // Counts ads placed in slot i; it never exceeds 1, because placement is
                        // tried only while it is below 1.
                        var IndexX = 0

                        list.forEachIndexed { _, ad ->
                            Log.e("XXXXXXXX", ad.adActionType.toString())
                            // When isLoaded4 is false, no ad replaces row i and every ad goes
                            // through the left/right check. IndexX stays 0, so the row is then
                            // marked empty.
                            if (isLoaded4) {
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
                                        // An ad is added to arrayList only while leftAnswer
                                        // <= rightAnswer. Each added ad sets the right value
                                        // to left + 1.
                                        if (leftAnswer <= rightAnswer) {
                                            arrayList.add(ad)
                                            rightAnswer = leftAnswer + 1
                                        }
                                    }
                                } else {
                                    if (leftAnswer <= rightAnswer) {
                                        arrayList.add(ad)
                                        rightAnswer = leftAnswer + 1
                                    }
                                }
                            } else {
                                if (leftAnswer <= rightAnswer) {
                                    arrayList.add(ad)
                                    rightAnswer = leftAnswer + 1
                                }
                            }
                        }
                        // Zero also covers a response in which every ad has adActionType 2, since
                        // none of them can fill the slot.
                        if (IndexX == 0) {
                            adapter.data[i].countDown = false
                            adapter.data[i].isNull = true
                        }
                        adapter.notifyItemChanged(i)
                    }

                    override fun onNoAd(errorCode: Int, message: String?) {
                        LoadingDialog.cancel()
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
     * Type-4 step of a pass. It reads the remark codes and base code of ad 6 in style 37, adds
     * baiDuRequestCount to adDelay for each remark code, and schedules one load per code through
     * postDelayed with 200. Example: remark [a, b] with a count of 5 raises adDelay by 10 and
     * schedules two loads, and only the load for b may advance the pass.
     */
    private fun loadAdChain(i: Int, mList1: ArrayList<Int>) {
        // Next position, used when no request is made and the pass must move on directly.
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
            // Holds the remark codes of ad 6; an empty list falls back to the single base code.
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
                        adDelay += baiDuRequestCount
                        // The last code is found by value, so an earlier copy of the same code
                        // also gets true and can advance the pass a second time.
                        if (s1 == left[left.size - 1]) {
                            postDelayed(200L) {
                                loadBaiduFeedAd(i, mList1, s1, true)
                            }
                        } else {
                            postDelayed(200L) {
                                loadBaiduFeedAd(i, mList1, s1, false)
                            }
                        }
                    }
                } else {
                    // Without remark codes the budget is assigned instead of added, and the single
                    // request starts at once.
                    adDelay = baiDuRequestCount
                    loadBaiduFeedAd(i, mList1, baiDuAdApi2, true)
                }
            } else {
                // Style 37 has no ad list, so nothing is requested; the pass either ends here or
                // moves to the next position.
                if (i == mList1.size) {
                    if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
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
                        // Only ddz2DataList reaches the adapter. ddz1List only decides whether the
                        // result counts as empty.
                        adapter.setList(ddz2DataList)
                    }
                    LoadingDialog.cancel()
                } else {
                    refreshBubbles(false, i2, mList1)
                }
            }

        } else {
            // No cached ad config: the same end-or-advance step as above.
            if (i == mList1.size) {
                if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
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
                    adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()
            } else {
                refreshBubbles(false, i2, mList1)
            }
        }
    }

    /**
     * Caps the ads counted per response in loadFeedAd3 and is the step added to bubbleDelay per
     * code in showBubbles.
     */
    private val roundCount get() = sBannerCount
    /**
     * Budget read as leftScore in loadFeedAds. showBubbles adds roundCount per remark code, or
     * assigns roundCount when there are none. Nothing resets it between passes.
     */
    var bubbleDelay = 0

    /**
     * Loads up to three feed ads for style "37", ad "1", into slot position of adapter. On error
     * or with no usable ad, the slot is marked null and its countdown is switched off.
     */
    private fun loadFeedAds(position: Int) {
        LoadingDialog.show(this)
        val remark1List = ArrayList<TTNativeAd>()
        val spu = SPUtils.getInstance()
        // Stays empty until ad 1 of style 37 is found; when several entries match, the last one
        // wins.
        var adCodeId = ""
        val json = spu.get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        adCodeId = ads[i].code!!
                    }
                }
                // Requests three feed ads with an accepted image size of 640 by 320. If the
                // manager or the created native loader is null, the ?. chain makes no request and
                // no callback runs.
                AdManagerHolder.getManager()?.createAdNative(this@AnswerDdzActivity)?.loadFeedAd(
                        AdSlot.Builder()
                                .setCodeId(adCodeId)
                                .setImageAcceptedSize(640, 320)
                                .setAdCount(3)
                                .build(),
                        object : TTAdNative.FeedAdListener {
                            override fun onError(code: Int, msg: String?) {
                                LoadingDialog.cancel()
                                Log.e("onADLoadErrorcsj--->", code.toString())
                                Log.e("onADLoadErrorcsj--->", msg!!)
                                adapter.data[position].countDown = false
                                adapter.data[position].isNull = true
                                adapter.notifyItemChanged(position)
                            }


                            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                                LoadingDialog.cancel()
                                if (ads.isNotEmpty()) {
                                    for (i in 0 until ads.size) {
                                        // Moves the first non-download ad to the front, so the
                                        // placement loop below reaches it first.
                                        if (ads[i].interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                            Collections.swap(ads, i, 0)
                                            break
                                        }
                                    }
                                    var isLoad = true
                                    for (ad1 in ads) {
                                        // The first non-download ad fills this slot; the others are collected while feedAdCount <= leftScore
                                        if (isLoaded1) {
                                            if (isLoad) {
                                                if (ad1.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                                    isLoad = false
                                                    adapter.data[position] = Ddz2Data(AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity), AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity), position, false, false, false, ad1)
                                                    continue
                                                }
                                                // Each collected ad increments feedAdCount, so
                                                // collection stops once feedAdCount passes leftScore.
                                                // With feedAdCount 0 and leftScore 1, two ads are
                                                // added and a third is skipped.
                                                if (feedAdCount <= leftScore) {
                                                    remark1List.add(ad1)
                                                    feedAdCount++
                                                }
                                            } else {
                                                if (feedAdCount <= leftScore) {
                                                    remark1List.add(ad1)
                                                    feedAdCount++
                                                }
                                            }
                                        } else {
                                            if (feedAdCount <= leftScore) {
                                                remark1List.add(ad1)
                                                feedAdCount++
                                            }
                                        }
                                    }

                                    // isLoad still true means nothing went into the slot: every ad
                                    // was a download ad, or isLoaded1 was off.
                                    if (isLoad) {
                                        adapter.data[position].countDown = false
                                        adapter.data[position].isNull = true
                                    }

                                    adapter.notifyItemChanged(position)
                                } else {
                                    adapter.data[position].countDown = false
                                    adapter.data[position].isNull = true
                                    adapter.notifyItemChanged(position)
                                }
                            }

                        })
            }
        }
    }

    /**
     * Loads one banner express ad from style 46 of the ad_banner_mine_new entry and appends it to
     * ddz1List. An error, or a missing config, style or ad list, falls back to loadTopExpressAds.
     * A successful load neither updates an adapter nor calls the fallback.
     */
    private fun loadBannerAd() {
        val spu = SPUtils.getInstance()
        var adCodeId = ""
        val json = spu.get("ad_banner_mine_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "46") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        adCodeId = ads[i].code!!
                    }
                }
                val adSlot = AdSlot.Builder()
                        .setCodeId(adCodeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(640f, 100f)
                        .build()


                AdManagerHolder.getManager()?.createAdNative(context)?.loadBannerExpressAd(adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(code: Int, msg: String?) {
                                Log.e("XXXXXXXXXXcsjbanner模板", "1、" + msg)
                                loadTopExpressAds()
                            }

                            // Each returned ad is appended with the fourth argument true; a null
                            // or empty list adds nothing.
                            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                if (!ads.isNullOrEmpty()) {
                                    for (ad1 in ads) {
                                        ddz1List.add(Ddz1Data(0, false, false, true, ad1))
                                    }
                                }
                            }
                        })
            } else {
                loadTopExpressAds()
            }
        } else {
            loadTopExpressAds()
        }
    }

    /**
     * Replaces slot position of ddz1Adapter with a single banner ad. On error or an empty result, the
     * slot is marked null and its countdown stops.
     */
    private fun loadBannerAdAt(position: Int) {
        LoadingDialog.show(this)
        val spu = SPUtils.getInstance()
        var adCodeId = ""
        // Reads the banner entry, style 46 and ad 1, unlike the grid reloaders, which read the
        // express dialog entry.
        val json = spu.get("ad_banner_mine_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "46") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        adCodeId = ads[i].code!!
                    }
                }
                val adSlot = AdSlot.Builder()
                        .setCodeId(adCodeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(640f, 100f)
                        .build()


                AdManagerHolder.getManager()?.createAdNative(context)?.loadBannerExpressAd(adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(code: Int, msg: String?) {
                                Log.e("XXXXXXXXXX", "1、" + msg)
                                LoadingDialog.cancel()

                                ddz1Adapter.data[position].countDown = false
                                ddz1Adapter.data[position].isNull = true
                                ddz1Adapter.notifyItemChanged(position)
                            }

                            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                                if (!ads.isNullOrEmpty()) {
                                    LoadingDialog.cancel()
                                    // Only the first ad in the response is placed; the others are
                                    // ignored.
                                    var isLoad = true
                                    for (ad in ads) {
                                        if (isLoad) {
                                            ddz1Adapter.data[position] = Ddz1Data(position, false, false, false, ad)
                                            isLoad = false
                                        }
                                    }

                                    if (isLoad) {
                                        ddz1Adapter.data[position].countDown = false
                                        ddz1Adapter.data[position].isNull = true
                                    }
                                    ddz1Adapter.notifyItemChanged(position)
                                } else {
                                    LoadingDialog.cancel()
                                    ddz1Adapter.data[position].countDown = false
                                    ddz1Adapter.data[position].isNull = true
                                    ddz1Adapter.notifyItemChanged(position)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Type-1 step of a pass. It reads the remark codes and base code of ad 1 in style 37, hands
     * each code to loadFeedAd3 and adds roundCount to bubbleDelay per code. Example: three remark
     * codes with roundCount 3 add 9 and schedule three loads, and only the last code's load may
     * advance the pass.
     */
    private fun showBubbles(position: Int, data: ArrayList<Int>) {
        val nextPosition = position + 1

        var remark: ArrayList<String> = ArrayList()
        val spu = SPUtils.getInstance()
        var code = ""
        val json = spu.get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null

            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        ads = styles[i].ads!!
                    }
                }
            }

            if (ads != null) {
                for (i in 0 until ads.size) {
                    if (ads[i].ad_id == "1") {
                        remark = ads[i].remark!!
                        code = ads[i].code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    remark.forEach {
                        bubbleDelay += roundCount
                        // The last code is matched by value, so an earlier copy of it also passes
                        // true.
                        if (it == remark[remark.size - 1]) {
                            postDelayed(200) {
                                loadFeedAd3(position, data, it, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadFeedAd3(position, data, it, false)
                            }
                        }
                    }
                } else {
                    // No remark codes: the budget is assigned instead of added, and the base code
                    // loads at once.
                    bubbleDelay = roundCount
                    loadFeedAd3(position, data, code, true)
                }
            } else {
                // No style-37 ad list, so nothing is requested; the pass ends or moves on.
                if (position == data.size) {
                    if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                        if (limitA || limitB || limitC || limitD) {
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
                        // The recycler shows ddz2DataList, even when only ddz1List is non-empty.
                        adapter.setList(ddz2DataList)
                    }
                    LoadingDialog.cancel()
                } else {
                    refreshBubbles(false, nextPosition, data)
                }
            }
        } else {
            // No cached ad config at all: the same end-or-advance step.
            if (position == data.size) {
                if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
                    if (limitA || limitB || limitC || limitD) {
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
                    adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()
            } else {
                refreshBubbles(false, nextPosition, data)
            }
        }
    }



/**
 * Loads up to three feed ads for one code during a pass and adds at most one to ddz2DataList. It
 * then ends the pass if i is the last position, or advances to i + 1 when clickLlAnswer is true.
 * temp is the pass's sort order.
 */
private fun loadFeedAd3(
    i: Int,
    temp: ArrayList<Int>,
    code: String?,
    clickLlAnswer: Boolean
) {
    // index is the next position, used only when the pass advances.
    var index = i
    index++
    AdLogUtils.AdManagerHolder.getManager()?.createAdNative(this)?.loadFeedAd(AdSlot.Builder().setCodeId(code)
        .setImageAcceptedSize(640, 320).setAdCount(3).build(), object : TTAdNative.FeedAdListener {

        // A failed load adds nothing but still runs the end-or-advance step.
        override fun onError(errorCode: Int, errorMsg: String?) {
            Log.e("onADLoadErrorcsj--->", errorCode.toString())
            Log.e("onADLoadErrorcsj--->", errorMsg!!)
            // This empty check uses ddz1Items. When ddz1Items is non-empty, the grid is shown even
            // if ddz2DataList is empty.
            if (i == temp.size) {
                if (ddz1Items==null||ddz1Items.isEmpty()) {
                    if (ddz2DataList==null||ddz2DataList.isEmpty()) {
                        // The limit view appears only when none of the four sources (isLoaded1,
                        // isLoaded2, isLoaded3, isLoaded4) is on. Otherwise
                        // an empty result shows the empty view.
                        if (!isLoaded1&&!isLoaded2 && !isLoaded3&&!isLoaded4) {
                            ll_empty_ddz.visibility=View.GONE
                            ll_limit.visibility=View.VISIBLE
                            ll_recycle.visibility=View.GONE
                        } else {
                            ll_empty_ddz.visibility=View.VISIBLE
                            ll_limit.visibility=View.GONE
                            ll_recycle.visibility=View.GONE
                        }
                    } else {
                        ll_empty_ddz.visibility=View.GONE
                        ll_limit.visibility=View.GONE
                        ll_recycle.visibility=View.VISIBLE
                        adapter.setList(ddz2DataList)
                    }
                } else {
                    ll_empty_ddz.visibility=View.GONE
                    ll_limit.visibility=View.GONE
                    ll_recycle.visibility=View.VISIBLE
                    adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()
            } else {
                if (clickLlAnswer) {
                    refreshBubbles(false, index, temp)
                }
            }
        }

        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
            // An empty ad list adds nothing but still reaches the page-state step.
            run {
                val dataSize = ads.size
                var cuowuProId = 0
                var added = false

                for (i in 0 until dataSize) {
                    if (ads[i].interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        Collections.swap(ads, i, 0)
                        break
                    }
                }//将第一个非下载类广告换到首位
                // When isLoaded1 is set, at most roundCount ads are counted and only the first
                // non-download one is added to ddz2DataList. Each counted ad adds one to
                // feedAdCount whether or not it was added. For example, roundCount 2 and 3 ads give
                // feedAdCount +2 and one new item. When isLoaded1 is false, every ad is counted and
                // none is added, so 3 ads give +3.
                for (ad in ads) {
                    if (isLoaded1) {
                        if (cuowuProId < roundCount) {
                            //只添加一条非下载类广告
                            if (!added && ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                ddz2DataList.add(
                                    Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                        AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity)
                                        , 0
                                        , false
                                        , false
                                        , false
                                        , ad
                                    )
                                )
                                added = true
                            }
                            cuowuProId++
                            feedAdCount = feedAdCount + 1
                        }
                    } else {
                        cuowuProId++
                        feedAdCount = feedAdCount + 1
                    }
                }
                // The same end-or-advance step as in onError.
                if (i == temp.size) {
                    if (ddz1Items==null||ddz1Items.isEmpty()) {
                        if (ddz2DataList==null||ddz2DataList.isEmpty()) {
                            if (!isLoaded1&&!isLoaded2 && !isLoaded3&&!isLoaded4) {
                                ll_empty_ddz.visibility=View.GONE
                                ll_limit.visibility=View.VISIBLE
                                ll_recycle.visibility=View.GONE
                            } else {
                                ll_empty_ddz.visibility=View.VISIBLE
                                ll_limit.visibility=View.GONE
                                ll_recycle.visibility=View.GONE
                            }
                        } else {
                            ll_empty_ddz.visibility=View.GONE
                            ll_limit.visibility=View.GONE
                            ll_recycle.visibility=View.VISIBLE
                            adapter.setList(ddz2DataList)
                        }
                    } else {
                        ll_empty_ddz.visibility=View.GONE
                        ll_limit.visibility=View.GONE
                        ll_recycle.visibility=View.VISIBLE
                        adapter.setList(ddz2DataList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (clickLlAnswer) {
                        refreshBubbles(false, index, temp)
                    }
                }
            }
        }
    })
}


    /**
     * 加载信息流模板广告并显示在 recycler3
     */
    private fun loadTopExpressAds() {
        // Loads one express ad from ad 1 of style 45 for recycler3 and appends it to ddz1Items. On
        // each early exit and on error, recycler3 is shown only when ddz1Items already holds
        // items, so earlier ads stay visible.
        var list = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (list == null || list.length == 0) {
            if (!ddz1Items.isEmpty()) {
                recycler3.visibility=View.VISIBLE
                ddz1Adapter.setList(ddz1Items)
            } else {
                recycler3.visibility=View.GONE
            }
            return
        }
        val data = JsonUtils.fromJson(list, AdConfig2Data.BusData::class.java)
        val styles = data.styles
        var adsBeans: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in styles.indices) {
                // When several style-45 entries exist, the last one wins.
                if (styles[i].style_id == "45") {
                    styles[i]
                    adsBeans = styles[i].ads!!
                }
            }
        }
        if (adsBeans == null) {
            if (!ddz1Items.isEmpty()) {
                recycler3.visibility=View.VISIBLE
                ddz1Adapter.setList(ddz1Items)
            } else {
                recycler3.visibility=View.GONE
            }
            return
        }
        var appCodeId = ""
        for (adsBean in adsBeans) {
            if (adsBean.ad_id == "1") {
                appCodeId = adsBean.code!!
            }
        }

        val screenWidth = resources.displayMetrics.widthPixels
        // The slot width is the screen width in pixels less dp2px(30f), passed through px2dp
        // before it goes to the slot.
        val expressViewWidth = DensityUtils.px2dp(screenWidth - DensityUtils.dp2px(30f)).toFloat()
        val expressViewHeight = 0f  //高度设置为0,则高度会自适应
        val adSlot = AdSlot.Builder()
            .setCodeId(appCodeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).build()

        //创建信息流广告Adload（）Listener,监听广告请求状态
        AdLogUtils.AdManagerHolder.getManager()?.createAdNative(context)?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXXXXXXcsj信息流模板", "1、" + message)
                    if (ddz1Items.isNotEmpty()) {
                        recycler3.visibility=View.VISIBLE
                        ddz1Adapter.setList(ddz1Items)
                    } else {
                        recycler3.visibility=View.GONE
                    }
                }
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty result returns without touching recycler3, so its visibility
                    // stays as it was.
                    if (ads == null || ads.size == 0) {
                        return
                    }
                    var cuowuProId2 = 0
                    for (ad in ads) {
                        // Only the first ad is kept. It is appended, so each successful call adds
                        // one item to ddz1Items.
                        if (cuowuProId2 < 1) {
                            cuowuProId2++
                            ddz1Items.add(
                                Ddz1Data(
                                    0, false
                                    , false
                                    , false
                                    , ad
                                )
                            )
                        }
                    }
                    if (ddz1Items.isNotEmpty()) {
                        recycler3.visibility=View.VISIBLE
                        ddz1Adapter.setList(ddz1Items)
                    } else {
                        recycler3.visibility=View.GONE
                    }
                }
            })
    }

    /**
     * 重新加载第 i 个位置的信息流模板广告
     */
    private fun loadExpressAdAt(i: Int) {
        // Replaces recycler3 slot i with an express ad after event 3041. Three ads are requested
        // from ad 1 of style 45, but only the first fills the slot. A failure or an empty list
        // marks the slot empty and stops its countdown.
        LoadingDialog.show(this)
        var list = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // With no cached config, or with no style-45 list below, the method returns before any
        // request.
        if (list == null || list.length == 0) {
            return
        }
        val data = JsonUtils.fromJson(list, AdConfig2Data.BusData::class.java)
        val styles = data.styles
        var adsBeans: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (j in styles.indices) {
                if (styles[j].style_id == "45") {
                    styles[j]
                    adsBeans = styles[j].ads!!
                }
            }
        }
        if (adsBeans == null) {
            return
        }
        var appCodeId = ""
        for (adsBean in adsBeans) {
            if (adsBean.ad_id == "1") {
                appCodeId = adsBean.code!!
            }
        }

        val screenWidth = resources.displayMetrics.widthPixels
        val expressViewWidth = DensityUtils.px2dp(screenWidth - DensityUtils.dp2px(30f)).toFloat()
        val expressViewHeight = 0f  //高度设置为0,则高度会自适应
        val adSlot = AdSlot.Builder()
            .setCodeId(appCodeId)
            .setSupportDeepLink(true)
            .setAdCount(3)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).build()

        //创建信息流广告Adload（）Listener,监听广告请求状态
        AdLogUtils.AdManagerHolder.getManager()?.createAdNative(context)?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "1、" + message)
                    ddz1Adapter.data[i].countDown = false
                    ddz1Adapter.data[i].isNull = true
                    ddz1Adapter.notifyItemChanged(i)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    LoadingDialog.cancel()
                    if (ads == null || ads.size == 0) {
                        ddz1Adapter.data[i].countDown = false
                        ddz1Adapter.data[i].isNull = true
                        ddz1Adapter.notifyItemChanged(i)
                        return
                    }
                    var cuowuProId2 = 0
                    for (ad in ads) {
                        if (cuowuProId2 < 1) {
                            cuowuProId2++
                            ddz1Adapter.data.set(
                                i, Ddz1Data(
                                    i
                                    , false
                                    , false
                                    , false
                                    , ad
                                )
                            )
                        }
                    }
                    if (cuowuProId2 == 0) {
                        ddz1Adapter.data[i].countDown = false
                        ddz1Adapter.data[i].isNull = true
                    }
                    ddz1Adapter.notifyItemChanged(i)
                }
            })

    }
    /**
     * Caps the ads counted per response in loadGdtAd and loadGdtNativeAds, and is the step added
     * to leftCount per code.
     */
    val maxAnswers get() = sInterstitialCount

    /**
     * Replaces grid slot position after event 3035, using ad 2 of style 43 from the express dialog
     * entry. Ten ads are requested. The first non-app ad fills the slot with the sixth argument
     * true, and other ads are collected while rightTimer does not exceed leftTimer.
     */
    private fun loadNativeAdAt(position: Int) {
        LoadingDialog.show(this)
        val ToutiaoAds = ArrayList<NativeUnifiedADData>()
        var mADManager: NativeUnifiedAD? = null
        var placeIds2 = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            var iTensportAds: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "43") {
                        iTensportAds = styles[i].ads!!
                    }
                }
            }

            if (iTensportAds != null) {
                for (each_ads in iTensportAds) {
                    if (each_ads.ad_id == "2") {
                        placeIds2 = each_ads.code!!
                    }
                }
            }

            val adListener = object : NativeADUnifiedListener {
                override fun onADLoaded(list: List<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    // Move the first non-app ad to the front of the list
                    for (i in list.indices) {
                        if (!list[i].isAppAd()) {
                            Collections.swap(list, i, 0)
                            break
                        }
                    }

                    // Counts ads placed in the slot; it never exceeds 1.
                    var count = 0
                    list.forEach {

                        Log.e("XXXXXXXXXXgdt", it.isAppAd().toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        if (isLoaded2) {
                            if (count < 1) {
                                if (!it.isAppAd()) {


                                    adapter.data.set(
                                        position,
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                            AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity),
                                            position, false, false, true, it
                                        )
                                    )
                                    count++

                                } else {

                                    // Example: leftTimer 10 and rightTimer 9 collect two ads and
                                    // leave rightTimer at 11, after which nothing more is
                                    // collected.
                                    if (rightTimer <= leftTimer) {

                                        ToutiaoAds.add(it)
                                        rightTimer++

                                    }

                                }

                            } else {
                                if (rightTimer <= leftTimer) {
                                    ToutiaoAds.add(it)
                                    rightTimer++
                                }
                            }
                        } else {
                            if (rightTimer <= leftTimer) {
                                ToutiaoAds.add(it)
                                rightTimer++
                            }
                        }
                    }

                    // No ad filled the slot, either because all were app ads or because
                    // isLoaded2 was false. The item is marked empty with its
                    // countdown stopped.
                    if (count == 0) {
                        adapter.data[position].isCountDown = false
                        adapter.data[position].isNull = true
                    }
                    adapter.notifyItemChanged(position)


                }

                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    adapter.data[position].isCountDown = false
                    adapter.data[position].isNull = true
                    adapter.notifyItemChanged(position)
                }

            }

            mADManager = NativeUnifiedAD(this, placeIds2, adListener)
            mADManager.loadData(10)
        }
    }

    /**
     * Type-2 step of a pass. It reads the remark codes and base code of ad 2 in style 37, hands
     * each code to loadGdtNativeAds and adds maxAnswers to leftCount per code. When style 37 has
     * no ad list and this is not the last position, it continues with loadFeedAd for the same
     * position instead of advancing.
     */
    private fun loadExpressAds(position: Int, indexes: ArrayList<Int>) {
        var placeIds2 = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            var iTensportAds: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "37") {
                        iTensportAds = styles[i].ads!!
                    }
                }
            }

            var remarks = ArrayList<String>()
            if (iTensportAds != null) {
                for (each_ads in iTensportAds) {
                    if (each_ads.ad_id == "2") {
                        remarks = each_ads.remark!!
                        placeIds2 = each_ads.code!!
                    }
                }

                if (remarks.isNotEmpty()) {
                    // One delayed call per remark; only the last one passes true
                    for (remark in remarks) {
                        // Example: two remark codes with maxAnswers 10 add 20 to leftCount.
                        leftCount += maxAnswers
                        if (remark == remarks[remarks.size - 1]) {
                            LifecycleOwner.postDelayed(this, 200L) {
                                loadGdtNativeAds(position, indexes, remark, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200L) {
                                loadGdtNativeAds(position, indexes, remark, false)
                            }
                        }
                    }
                } else {
                    leftCount = maxAnswers
                    loadGdtNativeAds(position, indexes, placeIds2, true)
                }

            } else if (position == indexes.size) {
                // Last position with no ad list. The flags are tested in negated form, but the
                // same panel is chosen for each case as in the other loaders.
                if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                    if (!limitA && !limitB && !limitC && !limitD) {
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
                    adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()
            } else {
                // Not the last position: the same position goes to loadFeedAd, which moves the
                // pass forward.
                loadFeedAd(position, indexes)
            }

        } else if (position == indexes.size) {
            if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                if (!limitA && !limitB && !limitC && !limitD) {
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
                adapter.setList(ddz2DataList)
            }
            LoadingDialog.cancel()
        } else {
            loadFeedAd(position, indexes)
        }

    }

    /**
     * 加载广点通广告
     */
    private fun loadGdtNativeAds(position: Int, ids: ArrayList<Int>, code: String, nextLoad: Boolean) {
        // Loads up to ten native ads for one code. The first non-app ad among the first maxAnswers
        // goes into ddz2DataList, and every considered ad raises rightCount. At the last position
        // it ends the pass; otherwise, when nextLoad is true, it hands the same position to
        // loadFeedAd rather than refreshBubbles.
        var nativeAdManager =
            NativeUnifiedAD(
                this, code, object : NativeADUnifiedListener {
                    override fun onADLoaded(nativeAdList: MutableList<NativeUnifiedADData>) {
                        var adCount = 0;

                        // move the first non-app ad to the front
                        for (i in nativeAdList.indices) {
                            if (!nativeAdList.get(i).isAppAd) {
                                Collections.swap(nativeAdList, i, 0)
                                break
                            }
                        }
                        var ifFirstAd = false
                        for (mData in nativeAdList) {
                            Log.e("XXXXXXXXXXgdt", mData.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", mData.title)
                            if (isLoaded2) {
                                // Example: maxAnswers 3 and [non-app, app, app, app] add the first
                                // ad, count three and ignore the fourth, which raises rightCount
                                // by 3.
                                if (adCount < maxAnswers) {
                                    if (!ifFirstAd) {
                                        // An app ad seen before any placement is counted but not
                                        // added. After the swap this happens only when the
                                        // response holds no non-app ad.
                                        if (mData.isAppAd) {
                                            rightCount++
                                            adCount++
                                            continue
                                        }
                                        ddz2DataList.add(
                                            Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                                AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity),
                                                0,
                                                false,
                                                false,
                                                false,
                                                mData
                                            )
                                        )
                                        rightCount++
                                        adCount++
                                        ifFirstAd = true
                                        continue
                                    } else {
                                        rightCount++
                                        adCount++
                                    }
                                }
                            } else {
                                if (adCount < maxAnswers) {
                                    rightCount++
                                    adCount++
                                }
                            }
                        }
                        // This end-of-pass step tests ddz1List, not ddz1Items.
                        if (position == ids.size) {
                            if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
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
                                adapter.setList(ddz2DataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (nextLoad) {
                                loadFeedAd(position, ids)
                            }
                        }
                    }

                    // No ads: the pass still ends here or goes on to loadFeedAd.
                    override fun onNoAD(adError: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        if (position == ids.size) {
                            if (ddz1List.isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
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
                                adapter.setList(ddz2DataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (nextLoad) {
                                loadFeedAd(position, ids)
                            }
                        }
                    }
                })
        nativeAdManager.loadData(10)
    }

    /**
     * 加载广点通广告
     */
    private fun loadGdtExpressAdAt(position: Int) {
        // Replaces grid slot position with the first non-app ad for ad 2 of style 37. App ads are
        // collected into a local list while rightCount does not exceed leftCount.
        LoadingDialog.show(this)
        var code = ""
        var adId = "2"
        var adList = ArrayList<Any>()
        var mDdz2ShowGDTList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (mDdz2ShowGDTList.isNullOrEmpty()) return
        var showList = JsonUtils.fromJson(mDdz2ShowGDTList, AdConfig2Data.BusData::class.java).styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (showList != null) {
            for (i in showList.indices) {
                if (showList[i].style_id == "37") {
                    ads = showList[i].ads!!
                }
            }
        }
        if (ads != null) {
            for (i in ads.indices) {
                if (ads[i].ad_id == adId) {
                    code = ads[i].code!!
                }
            }
        }
        var nativeAdManager =
            NativeUnifiedAD(
                this, code, object : NativeADUnifiedListener {
                    override fun onADLoaded(nativeAdList: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // Set to true once a non-app ad has filled the slot; every later ad then
                        // falls to the collection branch.
                        var yesApp = false;

                        for (i in nativeAdList.indices) {
                            if (!nativeAdList.get(i).isAppAd) {
                                Collections.swap(nativeAdList, i, 0)
                                break
                            }
                        }
                        for (mData in nativeAdList) {
                            Log.e("XXXXXXXXXXgdt", mData.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", mData.title)
                            if (isLoaded2) {
                                if (!yesApp) {
                                    if (mData.isAppAd) {
                                        if (rightCount <= leftCount) {
                                            adList.add(mData)
                                            rightCount++
                                        }
                                    } else {
                                        adapter.data[position] = Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                            AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity), position, false, false, false, mData
                                        )
                                        yesApp = true
                                        continue
                                    }
                                } else {
                                    if (rightCount <= leftCount) {
                                        adList.add(mData)
                                        rightCount++
                                    }
                                }

                            } else {
                                if (rightCount <= leftCount) {
                                    adList.add(mData)
                                    rightCount++
                                }
                            }
                        }
                        // The slot was not filled, so it is marked empty and its countdown is
                        // stopped.
                        if (!yesApp) {
                            adapter.data[position].countDown = false
                            adapter.data[position].isNull = true
                        }
                        adapter.notifyItemChanged(position)
                    }

                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        adapter.data[position].countDown = false
                        adapter.data[position].isNull = true
                        adapter.notifyItemChanged(position)
                    }
                })
        nativeAdManager.loadData(10)
    }

    /**
     * 快手广告
     */
    private fun loadKsNativeAdAt(position: Int) {
        LoadingDialog.show(this)
        var code = ""
        var adId = "5"
        var adList = ArrayList<Any>()
        var mDdz2ShowGDTList = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (mDdz2ShowGDTList.isNullOrEmpty()) return
        var showList = JsonUtils.fromJson(mDdz2ShowGDTList, AdConfig2Data.BusData::class.java).styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (showList != null) {
            for (i in showList.indices) {
                if (showList[i].style_id == "37") {
                    ads = showList[i].ads!!
                }
            }
        }
        if (ads != null) {
            for (i in ads.indices) {
                if (ads[i].ad_id == adId) {
                    code = ads[i].code!!
                }
            }
        }
        // A code that does not parse as a Long leaves the slot empty, as a failed load does. Up to
        // 5 ads are requested.
        val ksPosId = code.toLongOrNull()
        if (ksPosId == null) {
            LoadingDialog.cancel()
            adapter.data[position].countDown = false
            adapter.data[position].isNull = true
            adapter.notifyItemChanged(position)
            return
        }
        val mCurrentScene: KsScene = KsScene.Builder(ksPosId).adNum(5).build()
        // getLoadManager may return null; the ?. call then makes no request and no callback runs.
        val loadManager: KsLoadManager? = KsAdSDK.getLoadManager()
        loadManager?.loadNativeAd(mCurrentScene, object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, msg: String?) {
                LoadingDialog.cancel()
                Log.e("onADLoadErrorks--->", "$code")
                Log.e("onADLoadErrorks--->", msg!!)
                adapter.data[position].countDown = false
                adapter.data[position].isNull = true
                adapter.notifyItemChanged(position)
            }

            override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                LoadingDialog.cancel()
                // A null or empty list marks the slot empty and ends processing.
                if (p0.isNullOrEmpty()) {
                    adapter.data[position].countDown = false
                    adapter.data[position].isNull = true
                    adapter.notifyItemChanged(position)
                    return
                }
                var notApp = false;


                // move the first ad whose interaction type is not 1 to the front
                for (i in p0.indices) {
                    // Ads with interactionType 1 are never placed in the slot. The first ad of any
                    // other type moves to the front, so the loop places it first.
                    if (p0.get(i).interactionType != 1) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }
                for (mData in p0) {
                    Log.e("XXXXXXXX", mData.interactionType.toString())
                    if (isLoaded3) {
                        if (!notApp) {
                            if (mData.interactionType == 1) {
                                // rightIndex counts collected ads against leftIndex, which is the
                                // ddz2DataCount budget.
                                if (rightIndex <= leftIndex) {
                                    adList.add(mData)
                                    rightIndex++
                                }
                            } else {
                                adapter.data[position] = Ddz2Data(
                                    AppOpenUtils.hasUsageStatsPermission(this@AnswerDdzActivity),
                                    AppOpenUtils.hasFloatingPermission(this@AnswerDdzActivity), position, false, false, false, mData
                                )
                                notApp = true
                                continue
                            }
                        } else {
                            if (rightIndex <= leftIndex) {
                                adList.add(mData)
                                rightIndex++
                            }
                        }

                    } else {
                        if (rightIndex <= leftIndex) {
                            adList.add(mData)
                            rightIndex++
                        }
                    }
                }
                // No placement happened: every ad had type 1, or isLoaded3 was off.
                if (!notApp) {
                    adapter.data[position].countDown = false
                    adapter.data[position].isNull = true
                }
                adapter.notifyItemChanged(position)
            }
        })
    }

    private val ddz2List = kotlin.collections.ArrayList<Ddz2Data>()

    /**
     * Budget read as leftTimer. loadFeedAd adds needDdz1 per remark code, or assigns it when there
     * are none.
     */
    private var ddz1DataCount = 0

    /**
     * Budget read as leftIndex. isLoaded adds needDdz2 per remark code, or assigns it when there
     * are none.
     */
    private var ddz2DataCount = 0

    private val needDdz1 get() = sInterstitialCount

    private val needDdz2 get() = sNativeCount

    /**
     * The four flags under the names the loaders use: isLoaded1 is limitA, isLoaded2 is limitB,
     * isLoaded3 is limitC and isLoaded4 is limitD.
     */
    private val isLoaded1 get() = limitA

    private val isLoaded2 get() = limitB

    private val isLoaded3 get() = limitC

    private val isLoaded4 get() = limitD

    /**
     * Type-3 step of a pass. It reads the remark codes and base code of ad 5 in style 37, hands
     * each code to loadKsAd and adds needDdz2 to ddz2DataCount per code. With no list or no
     * config, it ends the pass or advances itself.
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
                        ads = styles[it].ads!!
                    }
                }
            }
            var counter = ArrayList<String>()
            // The run fallback below executes only when ads is null, because the let body ends in
            // Unit from forEach or loadKsAd, never null. If the body were changed to end in a
            // nullable value, the fallback would run as well.
            ads?.let { ads1 ->
                ads1.forEach {
                    if (it.ad_id == "5") {
                        counter = it.remark!!
                        adsCode = it.code!!

                    }
                }
                // The last code is matched by value, so an earlier copy of it also advances the
                // pass.
                if (counter.isNotEmpty()) {
                    counter.forEach { code ->
                        ddz2DataCount += needDdz2
                        if (code == counter[counter.size - 1]) {
                            postDelayed(200) {
                                loadKsAd(position,
                                    listData,
                                    code,
                                    true
                                )
                            }
                        } else {
                            postDelayed(200) {
                                loadKsAd(position,
                                    listData,
                                    code,
                                    false
                                )
                            }
                        }
                    }

                } else {
                    // Without remark codes the budget is assigned, and the base code loads at
                    // once.
                    ddz2DataCount = needDdz2
                    loadKsAd(position, listData, adsCode, true)


                }
                // 判断当前道是否就是最后一条列
            } ?: run {
                if (position == listData.size) {
                    if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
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
                        // Only ddz2DataList is handed to the adapter here.
                        adapter.setList(ddz2DataList)
                    }
                    LoadingDialog.cancel()

                } else {
                    refreshBubbles(false, positionNext, listData)
                }
            }
        } else {
            // 判断当前道是否就是最后一条列
            if (position == listData.size) {
                if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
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
                    adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()

            } else {
                refreshBubbles(false, positionNext, listData)
            }
        }
    }

    /**
     * Continues the type-2 step. It reads ad 2 of style 43 from the ad_banner_mine_new entry,
     * hands each remark code to loadGdtAd and adds needDdz1 to ddz1DataCount per code. When
     * nothing can be requested, it ends the pass or advances to position + 1 itself.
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
                        ads = styles[it].ads!!
                    }

                }
            }
            var counter = ArrayList<String>()
            // As in isLoaded, the run fallback executes only when ads is null.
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
                        if (code == counter[counter.size - 1]) {
                            postDelayed(200) {
                                loadGdtAd(position,
                                    listData,
                                    code,
                                    true
                                )
                            }
                        } else {
                            postDelayed(200) {
                                loadGdtAd(position,
                                    listData,
                                    code,
                                    false
                                )
                            }
                        }
                    }

                } else {
                    ddz1DataCount = needDdz1
                    loadGdtAd(position, listData, adsCode, true)


                }
                // 判断当前道是否就是最后一条列
            } ?: run {
                if (position == listData.size) {
                    if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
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
                        adapter.setList(ddz2DataList)
                    }
                    LoadingDialog.cancel()
                } else {
                    refreshBubbles(false, positionNext, listData)
                }
            }
        }else{

            // 判断当前道是否就是最后一条列
            if (position == listData.size) {
                if (ddz1List.isEmpty() && ddz2DataList.isEmpty()) {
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
                    adapter.setList(ddz2DataList)
                }
                LoadingDialog.cancel()

            } else {
                refreshBubbles(false, positionNext, listData)
            }
        }
    }

    internal var loadDisposable: Disposable? = null

    /**
     * Returns ddz1Items, not ddz1List; the end-of-pass checks in loadGdtAd and loadKsAd go through
     * this.
     */
    fun getDdz1List() = ddz1Items

    /**
     * Loads up to ten native ads for one code. The first non-app ad goes into ddz2DataList with
     * the sixth argument true, and up to maxAnswers ads raise rightTimer. Example: maxAnswers 2
     * and [non-app, app, non-app] add the first, count two and skip the third. With isRefresh true
     * and a non-final index, the pass moves to index + 1.
     */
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
                    var count = 0
                    for (it in mutableList) {
                        Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        if (isLoaded2) {
                            if (count < maxAnswers) {
                                // After one ad has been added, later ads within the cap are only
                                // counted.
                                if (isSame) {
                                    count++
                                    rightTimer = rightTimer + 1
                                    continue
                                }
                                if (!it.isAppAd) {
                                    ddz2DataList.add(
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
                    // End-of-pass step, testing ddz1Items through getDdz1List.
                    if (index == adIds.size) {
                        if (getDdz1List().isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                            if (isLoaded1 || isLoaded2 || isLoaded3 || isLoaded4) {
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
                            adapter.setList(ddz2DataList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isRefresh) {
                            refreshBubbles(false, index + 1, adIds)
                        }
                    }
                }

                // No ads: the same end-or-advance step runs, so the pass continues.
                override fun onNoAD(p0: AdError) {
                    Log.e(
                        "XXXXXXXXXX", "onNoAd error codegdt: " +
                                p0.getErrorCode() + ", error msg: " + p0.getErrorMsg()
                    )
                    if (index == adIds.size) {
                        if (getDdz1List().isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                            if (isLoaded1 || isLoaded2 || isLoaded3 || isLoaded4) {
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
                            adapter.setList(ddz2DataList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isRefresh) {
                            refreshBubbles(false, index + 1, adIds)
                        }
                    }
                }

            })
        nativeAD.loadData(10)
    }

    private fun loadKsAd(index: Int, adIds: ArrayList<Int>, adId: String, isRefresh: Boolean) {
        // adId must be numeric to be requested; any other value is handled as an empty result.
        // Up to 5 ads are requested.
        val posId = adId.toLongOrNull()
        // One listener serves both the SDK request and the direct call below, so a non-numeric
        // code goes through the same end-or-advance step as an empty response.
        val listener =
            object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e("onADLoadErrorks--->", "" + code)
                    Log.e("onADLoadErrorks--->", msg!!)
                    if (index == adIds.size) {
                        if (getDdz1List().isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                            if (isLoaded1 || isLoaded2 || isLoaded3 || isLoaded4) {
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
                            adapter.setList(ddz2DataList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isRefresh) {
                            refreshBubbles(false, index + 1, adIds)
                        }
                    }
                }

                override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                    // A null list becomes empty, so both loops below do nothing.
                    val p0 = p0 ?: ArrayList<KsNativeAd>()
                    run {
                        var isSame = false
                        // move the first non-app ad to the front
                        for (i in p0.indices) {
                            // Ads whose interactionType is 1 are skipped for adding, mirroring
                            // isAppAd on the other SDK. The swap keeps the first eligible ad
                            // inside sNativeCount.
                            if (p0[i].interactionType != 1) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }
                        var count = 0
                        for (it in p0) {
                            Log.e("XXXXXXXX", it.interactionType.toString())
                            if (isLoaded3) {
                                // sNativeCount caps this loop and rightIndex is advanced, in place
                                // of maxAnswers and rightTimer on the other SDK.
                                if (count < sNativeCount) {
                                    if (isSame) {
                                        count++
                                        rightIndex = rightIndex + 1
                                        continue
                                    }
                                    if (it.interactionType != 1) {
                                        ddz2DataList.add(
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
                                if (count < sNativeCount) {
                                    count++
                                    rightIndex = rightIndex + 1
                                }
                            }
                        }
                        // End-of-pass step, testing ddz1Items through getDdz1List.
                        if (index == adIds.size) {
                            if (getDdz1List().isNullOrEmpty() && ddz2DataList.isNullOrEmpty()) {
                                if (isLoaded1 || isLoaded2 || isLoaded3 || isLoaded4) {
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
                                adapter.setList(ddz2DataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isRefresh) {
                                refreshBubbles(false, index + 1, adIds)
                            }
                        }
                    }
                }
            }
        // The listener is called before returning, so with a non-numeric code the pass ends or
        // advances at once, without a request.
        if (posId == null) {
            listener.onNativeAdLoad(ArrayList<KsNativeAd>())
            return
        }
        val scene = KsScene.Builder(posId).adNum(5).build()
        KsAdSDK.getLoadManager()?.loadNativeAd(scene, listener)
    }

    /**
     * Budget compared with feedAdCount in loadFeedAds.
     */
    val leftScore get() = bubbleDelay

    /**
     * Raised for each ad counted by loadGdtAd and each ad collected by loadNativeAdAt.
     * refreshBubbles does not reset it, so it grows across passes.
     */
    var rightTimer = 0

    /**
     * Budget for rightTimer, taken from ddz1DataCount.
     */
    val leftTimer get() = ddz1DataCount

    /**
     * Raised for each ad counted by loadGdtNativeAds and each ad collected by loadGdtExpressAdAt,
     * where it is compared with leftCount. refreshBubbles does not reset it.
     */
    var rightCount = 0

    /**
     * Raised for each ad counted by loadKsAd and each ad collected by loadKsNativeAdAt, where it
     * is compared with leftIndex.
     */
    var rightIndex = 0

    val leftIndex get() = ddz2DataCount

    /**
     * Disposed in onDestroy when it has been set.
     */
    private var subscribe: Disposable? = null

    /** Baidu ads taken this pass, against the Baidu limit (adDelay). */
    var rightAnswer = 0

    /**
     * The Baidu budget: adDelay as built up by loadAdChain.
     */
    val leftAnswer get() = adDelay

    /**
     * Caps the Baidu ads counted per response in the pass loader.
     */
    val cooldownSeconds get() = baiDuRequestCount

    var currentPlacementCount = 5

    /**
     * Created lazily through the no-argument constructor, apart from playerManager.
     */
    val playerAttachListManager: PlayerAttachListManager by lazy { PlayerAttachListManager() }

    override fun getLayoutId() = R.layout.activity_answer_ddz

    /**
     * Attaches both adapters before the config request, so every setList call made during the pass
     * has a recycler to update. recycler3 is a vertical list decorated with IncomeItemDecoration,
     * and recycler4 is a three-column grid whose child clicks go to PermissionItemClickListener.
     */
    override fun initData() {
        recycler3.layoutManager = LinearLayoutManager(this)
        recycler3.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
        recycler3.adapter = ddz1Adapter
        recycler4.layoutManager = GridLayoutManager(this, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = adapter
        adapter.setOnItemChildClickListener(PermissionItemClickListener(this))
        loadAdConfig(true)
    }

    /**
     * The back icon finishes the activity, and the question row opens PptAnswerDialog with
     * AnswerDdzPptJumpListener.
     */
    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        ll_ddz_question.setOnClickListener {
            PptAnswerDialog.show(this, "", AnswerDdzPptJumpListener())
        }
    }

    @SuppressLint("")
    override fun initView() {
        ReportManager.reportAction("")
        StatusBarUtils.transparencyBar(this, true)
        // Writes key_answer_is_cp as true each time the view is initialised.
        SPUtils.getInstance().put("key_answer_is_cp", true)
        tv_tx.text = "" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("") + "" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("")
        tv_hb.text = "点点" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("")
    }

    /**
     * Destroys both bubble windows, disposes subscribe when set and detaches the shared
     * floatingWindow. The companion reference itself is not cleared, so it still points at the
     * detached window.
     */
    override fun onDestroy() {
        super.onDestroy()
        WelfareDdzAnswerBubbleFloatWnd1.destroy()
        WelfareDdzAnswerBubbleFloatWnd2.destroy()

        subscribe?.let { c ->
            c.dispose()
        }
        floatingWindow?.let { f ->
            f.detach()
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    // The event data carries the position of the affected item.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // 3026 always reloads the config and rebuilds the page from position 1.
        if (event.code == 3026) {
            loadAdConfig(true)
        }
        if (event.code == 3028) {
            // When the two adapters hold at most one item together, the whole page is rebuilt
            // instead of resuming a countdown. Example: 0 items in ddz1Adapter and 1 in adapter
            // give a reload; 1 and 1 restart the countdown of item event.data in ddz1Adapter.
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                // event.data must be an Int index into the target adapter; any other type throws
                // ClassCastException at the cast.
                ddz1Adapter.data[event.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event.data as Int)
            }
        }
        // 3041 reloads an express ad into recycler3 slot event.data.
        if (event.code == 3041) {
            loadExpressAdAt(event.data as Int)
        }
        if (event.code == 3027) {
            // 3027 follows the same rule as 3028 and acts on ddz1Adapter.
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                ddz1Adapter.data[event.data as Int].isCountDown = true
                ddz1Adapter.notifyItemChanged(event.data as Int)
            }
        }
        // 3040 and 3039 both reload a Baidu feed ad into grid slot event.data.
        if (event.code == 3040) {
            loadBaiduFeedAd(event.data as Int)
        }
        // 3030, 3032, 3034, 3036 and 3038 restart a countdown in the grid adapter, or rebuild the
        // page when at most one item is left across both adapters.
        if (event.code == 3030) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        // 3031 reloads a banner into recycler3 slot event.data.
        if (event.code == 3031) {
            loadBannerAdAt(event.data as Int)
        }
        if (event.code == 3032) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        // 3033 reloads a feed ad into grid slot event.data.
        if (event.code == 3033) {
            loadFeedAds(event.data as Int)
        }
        if (event.code == 3034) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        // 3035 reloads a style-43 native ad into grid slot event.data.
        if (event.code == 3035) {
            loadNativeAdAt(event.data as Int)
        }
        if (event.code == 3036) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        // 3037 reloads an ad-5 native ad into grid slot event.data.
        if (event.code == 3037) {
            loadKsNativeAdAt(event.data as Int)
        }
        if (event.code == 3038) {
            if (ddz1Adapter.data.size + adapter.data.size <= 1) {
                loadAdConfig(true)
            } else {
                adapter.data[event.data as Int].isCountDown = true
                adapter.notifyItemChanged(event.data as Int)
            }
        }
        if (event.code == 3039) {
            loadBaiduFeedAd(event.data as Int)
        }
    }

}
