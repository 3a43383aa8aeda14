/*
 * Fills a reward page with native ads from four ad SDKs, shown in two grids. requestAdConfig
 * fetches the reward config, stores per-network flags, coin amounts and request counts, and passes
 * the server's sort_res list to dispatchAdPosition. That method walks sort_res one 1-based
 * position at a time, and each value picks a loader that reads unit codes from cached JSON and
 * fires SDK requests. A callback either moves on to the next position or, at the last one, shows
 * typeData in the top grid and listData in the lower grid and closes the loading dialog. EventBus
 * messages remove single grid items, reload one slot or restart the pass.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.leo.android.videoplayer.PlayerAttachListManager
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2SkinBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import lib.player.video.core.config.PlayerConfig
import kotlinx.android.synthetic.main.activity_skin_jsz.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * Every loader below reads and writes the same mutable fields and the two adapters.
 * dispatchAdPosition with refresh true is the only place that clears typeData, listData and the
 * havenum counters, so everything loaded during one pass over sort_res accumulates in them until
 * the last position publishes them.
 */
@Route(path = "/moduleMine/SkinBubbleJszActivity", name = "极速赚页面")
class SkinBubbleJszActivity : BaseActivity() {
    /**
     * Built from the builder chain on first access only, since lazy defers construction until the
     * property is read.
     */
    val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager.Builder(this@SkinBubbleJszActivity)
            .player(
                PlayerConfig.PlayerConfigBuilder().onlyIjk().snapshot().ijkCache().build())
            .openListener(true).build()
    }
    /**
     * Set from the reward config: each flag is true when the matching reward entry has can equal
     * to 0. In the csj, gdt and ks loaders, a true flag lets one ad per response of the type each
     * loader moves to the front (interactionType 4, isAppAd or interactionType 1) go into the top
     * grid as a WelfareAdTypeData. A false flag sends every accepted ad to the lower list instead.
     * The flags start true, so loaders triggered before the config arrives allow promotion.
     */
    private var csj_flag = true
    private var gdt_flag = true
    private var ks_flag = true
    private var baidu_flag = true
    /**
     * During one pass, typeData collects the WelfareAdTypeData entries for the top grid. listData
     * collects the raw SDK ad objects (TTFeedAd, NativeUnifiedADData, KsNativeAd, NativeResponse)
     * for the lower grid. The pass hands both to the adapters only when the last position
     * finishes.
     */
    val typeData = arrayListOf<WelfareAdTypeData>()
    val listData = arrayListOf<Any>()
    /**
     * Stays 0 until the first config response arrives, then stays 1, since nothing here sets it
     * back. With state 1 the csj, gdt and ks loaders look up AppInfoUtils.getAllAppName. An ad
     * whose title or app name is in that list stays out of the top grid and goes to the lower
     * list.
     */
    var state = 0
    /**
     * Each *num field is a per-network target, and each *havenum field counts ads taken in the
     * current pass. A target is the request count times the number of remark codes, or just the
     * request count when there are none. The havenum counters are zeroed on refresh. The
     * event-driven slot reloads compare havenum against num to decide whether an ad may still be
     * appended to the lower list.
     */
    var csjnum = 0
    var csjhavenum = 0
    var gdtnum = 0
    var gdthavenum = 0
    var bannernum = 0
    var bannerhavenum = 0
    var ksnum = 0
    var kshavenum = 0
    var baidunum = 0
    var baiduhavenum = 0
    /**
     * csjadd counts how many ads loadGdtNativeAd has put into the top grid during the current
     * pass; once it reaches maxadd, further qualifying ads go to the lower list. Only
     * dispatchAdPosition's refresh branch resets it, and no other loader increments it. Example:
     * with five remark codes that each return a qualifying isAppAd ad, the first four responses to
     * arrive promote one ad each and the fifth response sends its ad to the lower list.
     */
    var csjadd = 0
    var maxadd = 4
    /**
     * These defaults hold only until the config response overwrites them. In the pass loaders,
     * each one limits how many ads a single SDK response may contribute. Multiplied by the number
     * of remark codes, each also gives that network's *num target.
     */
    var csj_request_count = 3
    var gdt_request_count = 10
    var ks_request_count = 5
    var baidu_request_count = 5
    /**
     * Backs recycler1, the top grid. The slot-level event handlers index its data list directly by
     * the position carried in the event, so that position must lie inside the current list.
     */
    private var welfareRewardAdapter = WelfareFastAward2SkinBubbleAdapter(arrayListOf())
    /**
     * Backs recycler2, the lower grid. It receives either the whole listData at the end of a pass
     * or extra ads appended by the single-slot reloads through addData.
     */
    private var welfareFastAwardNewAdapter2 =
        WelfareFastAwardImgNewAdapter(arrayListOf())

    override fun initView() {
        ReportManager.reportAction("进入皮肤气泡极速赚页面")
        StatusBarUtils.transparencyBar(this, true)
    }

    /**
     * Both grids use three columns, with 5 dp spacing converted to pixels. The call to
     * requestAdConfig(true) starts the first ad pass; its response sets state and the request
     * counts before any loader runs.
     */
    override fun initData() {
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(5f)))
        recycler1.adapter = welfareRewardAdapter
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(5f)))
        recycler2.adapter = welfareFastAwardNewAdapter2
        requestAdConfig(true)

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_skin_jsz
    }

    /**
     * No toolbar is requested; the layout supplies its own back button, iv_back, wired in
     * initListener.
     */
    override fun enableToolbar(): Boolean {
        return false
    }


    /**
     * Posts the signed parameter body to getAdAwardNewConfig. From the response it refreshes the
     * reward flags, cached coin amounts, per-network request counts and the companion cursor. With
     * refresh true it then shows the loading dialog and starts a pass at position 1. With false,
     * only the stored values and the refresh button's listener are updated.
     */
    private fun requestAdConfig(refresh: Boolean) {
        val params =
            RetrofitManager.getInstance().getParams(null)
        val jsonBody = RequestBody.create(
            MediaType.get(
                RetrofitManager.JsonMediaType
            ), params
        )
        // The signature is the MD5 of the parameter string followed by that string's length in
        // decimal; for a params string of "{}" it is the MD5 of "{}2".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getAdAwardNewConfig(sign, jsonBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // Among reward entries with type_id 2, ad_id values 1 to 4 select the csj,
                    // gdt, ks and Baidu flag and coin key. These reward numbers are matched as
                    // Ints and follow their own scheme: the cached ad config further down uses
                    // string ad_id values such as "5" for ks and "6" for Baidu. A network missing
                    // from rewards keeps its previous flag and cached coin.
                    t.data.busData.rewards.iterator().forEach {
                        if (it.type_id == 2 && it.ad_id == 1) {
                            if (it.can == 0) {
                                csj_flag = true
                            } else {
                                csj_flag = false
                            }
                            // The coin value is cached under a per-network key. setAdapterList
                            // later reads the csj key and re-requests this config only while that
                            // key still returns its "0" default.
                            SPUtils.getInstance().put("key_fast_award_amount1_csj", it.coin)
                        }
                        if (it.type_id == 2 && it.ad_id == 2) {
                            if (it.can == 0) {
                                gdt_flag = true
                            } else {
                                gdt_flag = false
                            }
                            SPUtils.getInstance().put("key_fast_award_amount1_gdt", it.coin)
                        }
                        if (it.type_id == 2 && it.ad_id == 3) {
                            if (it.can == 0) {
                                ks_flag = true
                            } else {
                                ks_flag = false
                            }
                            SPUtils.getInstance().put("key_fast_award_amount1_ks", it.coin)
                        }
                        if (it.type_id == 2 && it.ad_id == 4) {
                            if (it.can == 0) {
                                baidu_flag = true
                            } else {
                                baidu_flag = false
                            }
                            SPUtils.getInstance().put("key_fast_award_amount1_bd", it.coin)
                        }
                    }
                    // These overwrite the defaults on every response, before any pass starts
                    // below, so the per-response limits in the loaders come from the server.
                    csj_request_count =
                        t.data.busData.basic_config.hyper_reward.chuanShanJia_request_count
                    gdt_request_count =
                        t.data.busData.basic_config.hyper_reward.guangDianTong_request_count
                    ks_request_count =
                        t.data.busData.basic_config.hyper_reward.kuaiShou_request_count
                    baidu_request_count =
                        t.data.busData.basic_config.hyper_reward.baiDu_request_count
                    // Written to the companion object, so the interval can be read through the
                    // class without an instance; every config response overwrites it.
                    SkinBubbleJszActivity.cursor = t.data.busData.basic_config.hyper_reward.interval
                    // Set before dispatchAdPosition runs, so every loader of this pass that looks
                    // at state takes the branches that check AppInfoUtils.getAllAppName.
                    state = 1
                    // sort_res fixes the order of networks for the pass; starting at position 1
                    // means sort_res[0] is loaded first.
                    if (refresh) {
                        LoadingDialog.show(this@SkinBubbleJszActivity)
                        dispatchAdPosition(
                            true,
                            1,
                            t.data.busData.basic_config.hyper_reward.sort_res
                        )
                    }
                    // Each config response replaces this listener, which captures that response's
                    // sort_res. From this class the button gets a listener only after the first
                    // response. After that, a tap restarts a pass with the latest order without
                    // fetching the config again.
                    tv_refresh.setOnClickListener {
                        LoadingDialog.show(this@SkinBubbleJszActivity)
                        dispatchAdPosition(
                            true,
                            1,
                            t.data.busData.basic_config.hyper_reward.sort_res
                        )
                    }


                }
            })

    }

    /**
     * Moves the pass to the given 1-based position of sort_res. With refresh true it first clears
     * all pass state and both adapters. The chosen loader, or its SDK callback, later calls back
     * here with position + 1, so the pass advances one position at a time. A position past the end
     * shows the empty view; an empty sort_res reaches that branch on the first call.
     */
    private fun dispatchAdPosition(refresh: Boolean, position: Int, sort_res: ArrayList<Int>) {
        if (refresh) {
            ll_empty.visibility = View.GONE
            recycler1.visibility = View.VISIBLE

            csjhavenum = 0
            gdthavenum = 0
            bannerhavenum = 0
            kshavenum = 0
            baiduhavenum = 0

            typeData.clear()
            listData.clear()
            // Clearing the adapters here removes the previous pass's items from the screen at
            // once. The new results are set only when the last position completes.
            welfareRewardAdapter.setList(null)
            welfareFastAwardNewAdapter2.setList(null)
            // The cap on loadGdtNativeAd's top-grid promotions restarts with each pass.
            csjadd = 0
        }
        // Values 1 to 4 select the csj, gdt, ks and Baidu entry points. Any other value matches no
        // branch, and the pass goes no further from this position.
        if (position <= sort_res.size) {
            when (sort_res[position - 1]) {
                1 -> {
                    loadCsjExpressAds(position, sort_res)
                }
                2 -> {
                    loadGdtRemarkAds(position, sort_res)
                }
                3 -> {
                    loadKsRemarkAds(position, sort_res)
                }
                4 -> {
                    loadBaiduExpressAds(position, sort_res)
                }

            }
        } else {
            ll_empty.visibility = View.VISIBLE
            recycler1.visibility = View.GONE
            LoadingDialog.cancel()
        }
    }

    /**
     * Entry point of a Baidu position. It reads the ad config cached under
     * "ad_express_dialog_new", takes the style whose style_id is "40" and the ad whose ad_id is
     * "6", and starts loadBaiduFeed once per unit code. When the cached JSON or the style is
     * missing, it finishes the pass at the last position or skips straight to the next one.
     */
    private fun loadBaiduExpressAds(position: Int, sort_res: ArrayList<Int>) {
        val adPosition = position + 1
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        var list2 = arrayListOf<String>()
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            // JsonUtils.fromJson parses the whole cached string on every call. The loop below has
            // no break, so if several styles share style_id "40", the last one wins.
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("40".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                // In the same way, the last ad entry with ad_id "6" supplies both remark and code.
                // If none matches, list2 stays empty and the single-request branch runs.
                adList.forEach {
                    if ("6".equals(it.ad_id)) {
                        list2 = it.remark!!
                        code = it.code!!
                    }
                }

                // Without remark codes, the config's single code is used. That request must carry
                // the callback flag, because no other request exists to advance the pass.
                if (list2.isNullOrEmpty()) {
                    baidunum = baidu_request_count
                    loadBaiduFeed(position, sort_res, code, true)
                } else {
                    // Each remark entry is a unit code of its own. Every request is posted with
                    // the same 200 ms delay, so they start together, and only the request whose
                    // code equals the last entry gets flag true; the others only add ads. Example:
                    // remark ["a","b"] posts "a" with false and "b" with true. The comparison is
                    // by value, so an earlier entry equal to the last one is also posted with
                    // true.
                    list2.forEach {
                        baidunum += baidu_request_count
                        if (it == list2.get(list2.size - 1)) {
                            this.postDelayed(200) {
                                loadBaiduFeed(position, sort_res, it, true)
                            }
                        } else {
                            this.postDelayed(200) {
                                loadBaiduFeed(position, sort_res, it, false)
                            }
                        }

                    }
                }
            } else if (position == sort_res.size) {
                // No style "40" was found. At the last position the pass finishes with what
                // earlier positions collected. The top grid is shown only when typeData has
                // entries, otherwise the empty view replaces it, and the lower grid is hidden when
                // listData is empty. The same finishing block recurs in every loader below.
                if (typeData.isNullOrEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAdapterList(welfareRewardAdapter, typeData)
                }
                if (listData.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    welfareFastAwardNewAdapter2.setList(listData)
                }
                LoadingDialog.cancel()
            } else {
                // Not the last position, so the pass moves on without any Baidu request.
                dispatchAdPosition(false, adPosition, sort_res)
            }
        } else if (position == sort_res.size) {
            // There is no cached ad config at all; the same finish-or-advance rule applies as when
            // the style is missing.
            if (typeData.isNullOrEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                setAdapterList(welfareRewardAdapter, typeData)
            }
            if (listData.isNullOrEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                welfareFastAwardNewAdapter2.setList(listData)
            }
            LoadingDialog.cancel()
        } else {
            dispatchAdPosition(false, adPosition, sort_res)
        }
    }

    /**
     * Requests one Baidu native feed for a single unit code. Every outcome (failure, no ad, load)
     * finishes the pass at the last position. At any other position, only a request created with
     * flag true moves on to position + 1, so of the parallel remark requests only the flagged ones
     * advance the pass.
     */
    private fun loadBaiduFeed(
        position: Int,
        sort_res: ArrayList<Int>,
        code: String,
        flag: Boolean
    ) {
        val adPosition = position + 1
        val adManager = BaiduNativeManager(this, code)
        adManager.loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
            object : BaiduNativeManager.FeedAdListener {
                override fun onNativeFail(errorCode: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (position == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) {
                            dispatchAdPosition(false, adPosition, sort_res)
                        }
                    }
                }

                // 原生无模版信息流通知接口
                override fun onNativeLoad(ads: MutableList<NativeResponse>?) {
                    // Takes at most baidu_request_count ads from this response into listData and
                    // counts them in baiduhavenum; Baidu ads never enter the top grid. Example:
                    // with 7 ads and baidu_request_count 5, the first 5 are added and the rest are
                    // ignored, though the loop still visits all 7.
                    if (!ads.isNullOrEmpty()) {
                        var count = 0
                        for (ad in ads!!) {
                            Log.e("XXXXXXXX", ad.getAdActionType().toString())
                            if (count < baidu_request_count) {
                                listData.add(ad)
                                count += 1
                                baiduhavenum += 1
                            }
                        }
                        if (position == sort_res.size) {
                            if (typeData.isNullOrEmpty()) {
                                ll_empty.visibility = View.VISIBLE
                                recycler1.visibility = View.GONE
                            } else {
                                recycler1.visibility = View.VISIBLE
                                setAdapterList(welfareRewardAdapter, typeData)
                            }
                            if (listData.isNullOrEmpty()) {
                                recycler2.visibility = View.GONE
                            } else {
                                recycler2.visibility = View.VISIBLE
                                welfareFastAwardNewAdapter2.setList(listData)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (flag) {
                                dispatchAdPosition(false, adPosition, sort_res)
                            }

                        }
                    } else {
                        // A null or empty list is handled like a no-ad response, so the pass still
                        // finishes or advances.
                        onNoAd(-1, "no ad")
                    }
                }

                // Same handling as onNativeFail, so an empty result does not stop a flagged
                // request from advancing the pass.
                override fun onNoAd(errorCode: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (position == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) {
                            dispatchAdPosition(false, adPosition, sort_res)
                        }
                    }
                }

                // FeedAdListener requires the remaining callbacks; they do nothing here.
                override fun onLpClosed() {
                }

                override fun onVideoDownloadSuccess() {

                }

                override fun onVideoDownloadFailed() {

                }

            })

    }

    /**
     * Reloads a single top-grid slot from csj ads; event 3018 calls it with the slot index. The
     * first interactionType 4 ad is moved to the front of the response and, when csj_flag is true,
     * replaces the slot's WelfareAdTypeData. Other accepted ads are appended to the lower grid. If
     * nothing fills the slot, it is set to isCountDown false and isNull true. Unlike the pass
     * loaders, this method shows and cancels the loading dialog itself and never touches sort_res.
     */
    private fun loadCsjFeedAds(position: Int) {
        LoadingDialog.show(this)
        // Ads are collected separately and appended with addData, so the lower grid keeps its
        // current items and listData is left unchanged.
        val listData1 = arrayListOf<Any>()
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("40".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("1".equals(it.ad_id)) {
                        code = it.code!!
                    }
                }
                val adNativeLoader: TTAdNative =
                    AdLogUtils.AdManagerHolder.get()?.createAdNative(this) ?: return
                // Each request asks for 3 ads with a 640 by 320 accepted image size; loadCsjFeedAd
                // uses the same slot settings.
                adNativeLoader.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(code)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(), object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!.toString())
                            // The slot is updated in place by index, so position must still be
                            // valid in the adapter's data when the error arrives.
                            welfareRewardAdapter.data[position].isCountDown = false
                            welfareRewardAdapter.data[position].isNull = true
                            welfareRewardAdapter.notifyItemChanged(position)
                        }

                        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                            LoadingDialog.cancel()
                            if (!ads.isEmpty()) {
                                // Swaps the first interactionType 4 ad with the current first ad,
                                // so it is the first one considered for the slot; only one swap is
                                // made. Example: types [2,4,4] become [4,2,4].
                                for (j in ads.indices) {
                                    // 达到条件的元素交换到第一个位置
                                    if ((ads.get(j).interactionType == 4)) {
                                        Collections.swap(ads, j, 0)
                                        break
                                    }
                                }
                                // Here count only records whether the slot has been filled (0 or
                                // 1). Ads go to the lower list while csjhavenum is at most csjnum,
                                // and each one raises csjhavenum.
                                var count = 0
                                ads.forEach { ad ->
                                    if (state == 0) {
                                        if (!csj_flag) {
                                            if (csjhavenum <= csjnum) {
                                                listData1.add(ad)
                                                csjhavenum += 1
                                            }
                                        } else {
                                            if (count >= 1) {
                                                if (csjhavenum <= csjnum) {
                                                    listData1.add(ad)
                                                    csjhavenum += 1
                                                }
                                            } else {
                                                if (ad.interactionType != 4) {
                                                    if (csjhavenum <= csjnum) {
                                                        listData1.add(ad)
                                                        csjhavenum += 1
                                                    }
                                                } else {
                                                    // Once count is 1, later interactionType 4 ads take
                                                    // the count >= 1 branch and go to the lower list, so
                                                    // the slot is replaced at most once per response.
                                                    welfareRewardAdapter.data[position] = WelfareAdTypeData(
                                                        position,
                                                        false,
                                                        false,
                                                        false,
                                                        ad
                                                    )
                                                    count += 1
                                                }
                                            }
                                        }
                                    } else {
                                        // With state 1, an ad whose title appears in
                                        // AppInfoUtils.getAllAppName goes to the lower list even
                                        // with interactionType 4. The name list is fetched again
                                        // for every ad in the loop.
                                        val allAppName =
                                            AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                        if (allAppName.contains(ad.title)) {
                                            if (csjhavenum <= csjnum) {
                                                listData1.add(ad)
                                                csjhavenum += 1
                                            }
                                        } else {
                                            if (!csj_flag) {
                                                if (csjhavenum <= csjnum) {
                                                    listData1.add(ad)
                                                    csjhavenum += 1
                                                }
                                            } else {
                                                if (count >= 1) {
                                                    if (csjhavenum <= csjnum) {
                                                        listData1.add(ad)
                                                        csjhavenum += 1
                                                    }
                                                } else {
                                                    if (ad.interactionType != 4) {
                                                        if (csjhavenum <= csjnum) {
                                                            listData1.add(ad)
                                                            csjhavenum += 1
                                                        }
                                                    } else {
                                                        welfareRewardAdapter.data[position] = WelfareAdTypeData(
                                                            position,
                                                            false,
                                                            false,
                                                            false,
                                                            ad
                                                        )
                                                        count += 1
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                // No ad replaced the slot, so it is marked empty.
                                // notifyItemChanged below runs in both cases to rebind the slot.
                                if (count == 0) {
                                    welfareRewardAdapter.data[position].isCountDown = false
                                    welfareRewardAdapter.data[position].isNull = true
                                }
                                welfareRewardAdapter.notifyItemChanged(position)
                                welfareFastAwardNewAdapter2.addData(listData1)
                            } else {
                                welfareRewardAdapter.data[position].isCountDown = false
                                welfareRewardAdapter.data[position].isNull = true
                                welfareRewardAdapter.notifyItemChanged(position)
                            }

                        }
                    })
            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }

    }

    /**
     * Entry point of a csj position in the pass. It finds style "40" and ad_id "1" in the cached
     * config, sets csjnum for the pass, then starts loadCsjFeedAd once per unit code. It uses the
     * same finish-or-advance fallbacks as the Baidu entry point.
     */
    private fun loadCsjExpressAds(position: Int, sort_res: ArrayList<Int>) {
        val adPosition = position + 1
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        var list2 = arrayListOf<String>()
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("40".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("1".equals(it.ad_id)) {
                        list2 = it.remark!!
                        code = it.code!!
                    }
                }

                if (list2.isNullOrEmpty()) {
                    csjnum = csj_request_count
                    loadCsjFeedAd(position, sort_res, code, true)
                } else {
                    // csjnum is rebuilt from zero: remark ["a","b","c"] with csj_request_count 3
                    // gives 9.
                    csjnum = 0
                    list2.forEach {
                        csjnum += csj_request_count
                        if (it == list2.get(list2.size - 1)) {
                            this.postDelayed(200) {
                                loadCsjFeedAd(position, sort_res, it, true)
                            }
                        } else {
                            this.postDelayed(200) {
                                loadCsjFeedAd(position, sort_res, it, false)
                            }
                        }

                    }
                }
            } else if (position == sort_res.size) {
                if (typeData.isNullOrEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAdapterList(welfareRewardAdapter, typeData)
                }
                if (listData.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    welfareFastAwardNewAdapter2.setList(listData)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdPosition(false, adPosition, sort_res)
            }
        } else if (position == sort_res.size) {
            if (typeData.isNullOrEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                setAdapterList(welfareRewardAdapter, typeData)
            }
            if (listData.isNullOrEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                welfareFastAwardNewAdapter2.setList(listData)
            }
            LoadingDialog.cancel()
        } else {
            dispatchAdPosition(false, adPosition, sort_res)
        }
    }

    /**
     * Loads up to 3 csj feed ads for one unit code during a pass. The count < csj_request_count
     * checks limit how many ads one response contributes. The first interactionType 4 ad that
     * passes the checks becomes a top-grid WelfareAdTypeData with index 0, and the others go to
     * listData. It finishes the pass at the last position, or advances only when needCallback is
     * true.
     */
    private fun loadCsjFeedAd(
        index: Int,
        sort_res: ArrayList<Int>,
        code: String,
        needCallback: Boolean
    ) {
        val adPosition = index + 1
        val adNativeLoader: TTAdNative =
            AdLogUtils.AdManagerHolder.get()?.createAdNative(this) ?: return
        adNativeLoader.loadFeedAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(), object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("onADLoadErrorcsj--->", code.toString())
                    Log.e("onADLoadErrorcsj--->", message!!.toString())
                    // This handler also serves the no-ad case, since onFeedAdLoad calls it with -1
                    // for an empty list. Both cases finish the pass at the last position or
                    // advance when needCallback is true.
                    if (index == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (needCallback) {
                            dispatchAdPosition(false, adPosition, sort_res)
                        }

                    }
                }

                override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                    if (!ads.isEmpty()) {
                        // Same front swap as in loadCsjFeedAds, so the top-grid candidate is
                        // examined first.
                        for (j in ads.indices) {
                            // 达到条件的元素交换到第一个位置
                            if ((ads.get(j).interactionType == 4)) {
                                Collections.swap(ads, j, 0)
                                break
                            }
                        }
                        // count limits the ads taken from this response. added records that the
                        // one top-grid ad has been chosen, so later interactionType 4 ads go to
                        // listData.
                        var count = 0
                        var added = false
                        // Worked case: state 1, csj_flag true, csj_request_count 3, and ads of
                        // types [2,4,2,4] whose titles are not in the app name list. The swap
                        // gives [4,2,2,4]. The first ad goes to typeData, the next two go to
                        // listData, and the last is dropped because count has reached 3.
                        ads.forEach { ad ->
                            if (state == 0) {
                                if (!csj_flag) {
                                    if (count < csj_request_count) {
                                        listData.add(ad)
                                        count += 1
                                        csjhavenum += 1
                                    }
                                } else {
                                    if (added) {
                                        if (count < csj_request_count) {
                                            listData.add(ad)
                                            count += 1
                                            csjhavenum += 1
                                        }
                                    } else {
                                        if (ad.interactionType != 4) {
                                            if (count < csj_request_count) {
                                                listData.add(ad)
                                                count += 1
                                                csjhavenum += 1
                                            }
                                        } else {
                                            if (count < csj_request_count) {
                                                typeData.add(
                                                    WelfareAdTypeData(
                                                        0,
                                                        false,
                                                        false,
                                                        false,
                                                        ad
                                                    )
                                                )
                                                count += 1
                                                csjhavenum += 1
                                                added = true
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The app name list is fetched per ad. A title found there sends
                                // the ad to listData even when it would otherwise fill the top
                                // grid.
                                val allAppName =
                                    AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                if (allAppName.contains(ad.title)) {
                                    if (count < csj_request_count) {
                                        listData.add(ad)
                                        count += 1
                                        csjhavenum += 1
                                    }
                                } else {
                                    if (!csj_flag) {
                                        if (count < csj_request_count) {
                                            listData.add(ad)
                                            count += 1
                                            csjhavenum += 1
                                        }
                                    } else {
                                        if (added) {
                                            if (count < csj_request_count) {
                                                listData.add(ad)
                                                count += 1
                                                csjhavenum += 1
                                            }
                                        } else {
                                            if (ad.interactionType != 4) {
                                                if (count < csj_request_count) {
                                                    listData.add(ad)
                                                    count += 1
                                                    csjhavenum += 1
                                                }
                                            } else {
                                                typeData.add(
                                                    WelfareAdTypeData(
                                                        0,
                                                        false,
                                                        false,
                                                        false,
                                                        ad
                                                    )
                                                )
                                                count += 1
                                                csjhavenum += 1
                                                added = true
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // At the last position every response, flagged or not, republishes the
                        // full accumulated lists. With several remark requests, the grids may
                        // therefore be set more than once as responses arrive.
                        if (index == sort_res.size) {
                            if (typeData.isNullOrEmpty()) {
                                ll_empty.visibility = View.VISIBLE
                                recycler1.visibility = View.GONE
                            } else {
                                recycler1.visibility = View.VISIBLE
                                setAdapterList(welfareRewardAdapter, typeData)
                            }
                            if (listData.isNullOrEmpty()) {
                                recycler2.visibility = View.GONE
                            } else {
                                recycler2.visibility = View.VISIBLE
                                welfareFastAwardNewAdapter2.setList(listData)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (needCallback) {
                                dispatchAdPosition(false, adPosition, sort_res)
                            }

                        }
                    } else {
                        onError(-1, "no ad")
                    }


                }
            })
    }

    /**
     * Reloads one top-grid slot from GDT native ads for event 3022. It uses style "44" of the
     * "ad_express_dialog_new" config and ad_id "2", and it builds the slot's WelfareAdTypeData
     * with true as the fourth argument, where the style-40 reload passes false. Lower-list
     * additions count against bannernum and bannerhavenum.
     */
    private fun loadGdtFeedAds(position: Int) {
        LoadingDialog.show(this)
        val listData1 = arrayListOf<Any>()
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("44".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("2".equals(it.ad_id)) {
                        code = it.code!!
                    }
                }
            }
            val nativeUnifiedAD =
                NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
                    override fun onNoAD(error: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX", "onNoAd error code" + "gdt" + ": " + error.getErrorCode()
                                    + ", error msg: " + error.getErrorMsg()
                        )
                        welfareRewardAdapter.data[position].isCountDown = false
                        welfareRewardAdapter.data[position].isNull = true
                        welfareRewardAdapter.notifyItemChanged(position)
                    }

                    override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // The SDK list is cast to MutableList so Collections.swap can move the
                        // first isAppAd ad to the front. ads and list are the same object, so the
                        // forEach below sees the new order.
                        var list = ads as MutableList
                        for (j in list.indices) {
                            // 达到条件的元素交换到第一个位置
                            if ((list.get(j).isAppAd)) {
                                Collections.swap(list, j, 0)
                                break
                            }
                        }
                        var count = 0
                        ads.forEach {
                            Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", it.title)
                            // With gdt_flag true, ads are checked for the slot while count is
                            // below 1, and only an isAppAd ad can fill it. With state 1, an app
                            // whose appMiitInfo.appName is listed goes to the lower list and count
                            // stays 0, so a later app ad can still take the slot.
                            if (gdt_flag) {
                                if (count < 1) {
                                    if ((it.isAppAd)) {
                                        if (state == 0) {
                                            welfareRewardAdapter.data[position] = WelfareAdTypeData(
                                                position,
                                                false,
                                                false,
                                                true,
                                                it
                                            )
                                            count += 1
                                        } else {
                                            val allAppName =
                                                AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                            if (allAppName.contains(it.appMiitInfo.appName)) {
                                                if (bannerhavenum <= bannernum) {
                                                    listData1.add(it)
                                                    bannerhavenum += 1
                                                }
                                            } else {
                                                welfareRewardAdapter.data[position] = WelfareAdTypeData(
                                                    position,
                                                    false,
                                                    false,
                                                    true,
                                                    it
                                                )
                                                count += 1
                                            }
                                        }
                                    } else {
                                        if (bannerhavenum <= bannernum) {
                                            listData1.add(it)
                                            bannerhavenum += 1
                                        }
                                    }
                                } else {
                                    if (bannerhavenum <= bannernum) {
                                        listData1.add(it)
                                        bannerhavenum += 1
                                    }
                                }
                            } else {
                                if (bannerhavenum <= bannernum) {
                                    listData1.add(it)
                                    bannerhavenum += 1
                                }
                            }
                        }
                        if (count == 0) {
                            welfareRewardAdapter.data[position].isCountDown = false
                            welfareRewardAdapter.data[position].isNull = true
                        }
                        welfareRewardAdapter.notifyItemChanged(position)
                        welfareFastAwardNewAdapter2.addData(listData1)
                    }
                })
// 加载广告
            nativeUnifiedAD.loadData(10)
        } else {
            LoadingDialog.cancel()
        }

    }

    /**
     * Same flow as loadGdtFeedAds, but for event 3020. It reads style "40", passes false as the
     * fourth WelfareAdTypeData argument, and counts lower-list additions against gdtnum and
     * gdthavenum.
     */
    private fun loadGdtExpressAds(position: Int) {
        LoadingDialog.show(this)
        val listData1 = arrayListOf<Any>()
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("40".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("2".equals(it.ad_id)) {
                        code = it.code!!
                    }
                }
            }
            val nativeUnifiedAD =
                NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
                    override fun onNoAD(error: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX", "onNoAd error code" + "gdt" + ": " + error.getErrorCode()
                                    + ", error msg: " + error.getErrorMsg()
                        )
                        welfareRewardAdapter.data[position].isCountDown = false
                        welfareRewardAdapter.data[position].isNull = true
                        welfareRewardAdapter.notifyItemChanged(position)
                    }

                    override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        var list = ads as MutableList
                        for (j in list.indices) {
                            // 达到条件的元素交换到第一个位置
                            if ((list.get(j).isAppAd)) {
                                Collections.swap(list, j, 0)
                                break
                            }
                        }
                        var count = 0
                        ads.forEach {
                            Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", it.title)
                            if (gdt_flag) {
                                if (count < 1) {
                                    if ((it.isAppAd)) {
                                        if (state == 0) {
                                            welfareRewardAdapter.data[position] = WelfareAdTypeData(
                                                position,
                                                false,
                                                false,
                                                false,
                                                it
                                            )
                                            count += 1
                                        } else {
                                            val allAppName =
                                                AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                            if (allAppName.contains(it.appMiitInfo.appName)) {
                                                if (gdthavenum <= gdtnum) {
                                                    listData1.add(it)
                                                    gdthavenum += 1
                                                }
                                            } else {
                                                welfareRewardAdapter.data[position] =
                                                    WelfareAdTypeData(position, false, false, false, it)
                                                count += 1
                                            }
                                        }
                                    } else {
                                        if (gdthavenum <= gdtnum) {
                                            listData1.add(it)
                                            gdthavenum += 1
                                        }
                                    }
                                } else {
                                    if (gdthavenum <= gdtnum) {
                                        listData1.add(it)
                                        gdthavenum += 1
                                    }
                                }
                            } else {
                                if (gdthavenum <= gdtnum) {
                                    listData1.add(it)
                                    gdthavenum += 1
                                }
                            }
                        }
                        if (count == 0) {
                            welfareRewardAdapter.data[position].isCountDown = false
                            welfareRewardAdapter.data[position].isNull = true
                        }
                        welfareRewardAdapter.notifyItemChanged(position)
                        welfareFastAwardNewAdapter2.addData(listData1)
                    }
                })
// 加载广告
            nativeUnifiedAD.loadData(10)
        } else {
            LoadingDialog.cancel()
        }

    }

    /**
     * Entry point of a GDT position. It loads native ads from style "40" of the express config.
     * When not at the last position, the same position continues in loadBannerAds, after those
     * requests or at once if the style or config is missing; that banner stage is what advances to
     * the next position. At the last position the native requests finish the pass themselves, and
     * loadBannerAds is not reached.
     */
    private fun loadGdtRemarkAds(position: Int, sort_res: ArrayList<Int>) {
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        var list2 = arrayListOf<String>()
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("40".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("2".equals(it.ad_id)) {
                        list2 = it.remark!!
                        code = it.code!!
                    }
                }
                // gdtnum is rebuilt per pass like csjnum: three remark entries with the default
                // gdt_request_count of 10 give 30.
                if (list2.isNullOrEmpty()) {
                    gdtnum = gdt_request_count
                    loadGdtNativeAd(position, sort_res, code, true)
                } else {
                    gdtnum = 0
                    list2.forEach {
                        gdtnum += gdt_request_count
                        if (it == list2.get(list2.size - 1)) {
                            this.postDelayed(200) {
                                loadGdtNativeAd(position, sort_res, it, true)
                            }
                        } else {
                            this.postDelayed(200) {
                                loadGdtNativeAd(position, sort_res, it, false)
                            }
                        }

                    }
                }
            } else if (position == sort_res.size) {
                if (typeData.isNullOrEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAdapterList(welfareRewardAdapter, typeData)
                }
                if (listData.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    welfareFastAwardNewAdapter2.setList(listData)
                }
                LoadingDialog.cancel()
            } else {
                // No style "40" and not the last position, so the native stage is skipped and the
                // banner stage runs for this same position.
                loadBannerAds(position, sort_res)
            }
        } else if (position == sort_res.size) {
            if (typeData.isNullOrEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                setAdapterList(welfareRewardAdapter, typeData)
            }
            if (listData.isNullOrEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                welfareFastAwardNewAdapter2.setList(listData)
            }
            LoadingDialog.cancel()
        } else {
            loadBannerAds(position, sort_res)
        }
    }

    /**
     * Loads GDT native ads for one unit code from the banner config, the second stage of a GDT
     * position. Accepted ads count toward bannerhavenum. The first isAppAd ad that passes the
     * checks enters the top grid with true as the fourth WelfareAdTypeData argument. Its callbacks
     * finish the pass at the last position or, with needCallback, call dispatchAdPosition for
     * position + 1.
     */
    private fun loadGdtNativeAdWithRetry(
        index: Int,
        sort_res: ArrayList<Int>,
        code: String,
        needCallback: Boolean
    ) {
        val adPosition = index + 1
        val nativeUnifiedAD =
            NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX", "onNoAd error code" + "gdt" + ": " + error.getErrorCode()
                                + ", error msg: " + error.getErrorMsg()
                    )
                    if (index == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (needCallback) {
                            dispatchAdPosition(false, adPosition, sort_res)
                        }
                    }
                }

                override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                    var list = ads as MutableList
                    for (j in list.indices) {
                        // 达到条件的元素交换到第一个位置
                        if ((list.get(j).isAppAd)) {
                            Collections.swap(list, j, 0)
                            break
                        }
                    }
                    var count = 0
                    var added = false
                    ads.forEach {
                        Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        // This method has no csjadd or maxadd limit. Every branch uses the same
                        // count < gdt_request_count limit per response as the style-40 request.
                        if (gdt_flag) {
                            if ((it.isAppAd)) {
                                if (state == 0) {
                                    if (added) {
                                        if (count < gdt_request_count) {
                                            listData.add(it)
                                            count += 1
                                            bannerhavenum += 1
                                        }
                                    } else if (count < gdt_request_count) {
                                        // Passing true here matches what loadGdtFeedAds passes for
                                        // style-44 ads; the style-40 loaders pass false.
                                        typeData.add(
                                            WelfareAdTypeData(
                                                0,
                                                false,
                                                false,
                                                true,
                                                it
                                            )
                                        )
                                        count += 1
                                        bannerhavenum += 1
                                        added = true
                                    }
                                } else {
                                    val allAppName =
                                        AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                    if (allAppName.contains(it.appMiitInfo.appName)) {
                                        if (count < gdt_request_count) {
                                            listData.add(it)
                                            count += 1
                                            bannerhavenum += 1
                                        }
                                    } else if (added) {
                                        if (count < gdt_request_count) {
                                            listData.add(it)
                                            count += 1
                                            bannerhavenum += 1
                                        }
                                    } else if (count < gdt_request_count) {
                                        typeData.add(
                                            WelfareAdTypeData(
                                                0,
                                                false,
                                                false,
                                                true,
                                                it
                                            )
                                        )
                                        count += 1
                                        bannerhavenum += 1
                                        added = true
                                    }
                                }
                            } else {
                                if (count < gdt_request_count) {
                                    listData.add(it)
                                    count += 1
                                    bannerhavenum += 1
                                }
                            }
                        } else {
                            if (count < gdt_request_count) {
                                listData.add(it)
                                count += 1
                                bannerhavenum += 1
                            }
                        }
                    }
                    if (index == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (needCallback) {
                            dispatchAdPosition(false, adPosition, sort_res)
                        }
                    }

                }
            })
// 加载广告
        nativeUnifiedAD.loadData(10)
    }

    /**
     * Second stage of a GDT position. It reads the config cached under "ad_banner_mine_new", style
     * "44" and ad_id "2", sets bannernum, and starts one loadGdtNativeAdWithRetry per unit code.
     * If that config or style is missing, it finishes the pass at the last position or dispatches
     * position + 1.
     */
    private fun loadBannerAds(position: Int, sort_res: ArrayList<Int>) {
        val adPosition = position + 1
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_banner_mine_new", "") as String?
        var code = ""
        var list2 = arrayListOf<String>()
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("44".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("2".equals(it.ad_id)) {
                        list2 = it.remark!!
                        code = it.code!!
                    }
                }
                if (list2.isNullOrEmpty()) {
                    // bannernum also uses gdt_request_count: remark ["a","b"] with a count of 10
                    // gives 20.
                    bannernum = gdt_request_count
                    loadGdtNativeAdWithRetry(position, sort_res, code, true)
                } else {
                    bannernum = 0
                    list2.forEach {
                        bannernum += gdt_request_count
                        if (it == list2.get(list2.size - 1)) {
                            this.postDelayed(200) {
                                loadGdtNativeAdWithRetry(position, sort_res, it, true)
                            }
                        } else {
                            this.postDelayed(200) {
                                loadGdtNativeAdWithRetry(position, sort_res, it, false)
                            }
                        }

                    }
                }
            } else if (position == sort_res.size) {
                if (typeData.isNullOrEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAdapterList(welfareRewardAdapter, typeData)
                }
                if (listData.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    welfareFastAwardNewAdapter2.setList(listData)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdPosition(false, adPosition, sort_res)
            }
        } else if (position == sort_res.size) {
            if (typeData.isNullOrEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                setAdapterList(welfareRewardAdapter, typeData)
            }
            if (listData.isNullOrEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                welfareFastAwardNewAdapter2.setList(listData)
            }
            LoadingDialog.cancel()
        } else {
            dispatchAdPosition(false, adPosition, sort_res)
        }
    }

    /**
     * Loads GDT native ads for one style-40 unit code, the first stage of a GDT position. Its
     * callbacks finish the pass at the last position. Otherwise, with needCallback, they hand the
     * same index to loadBannerAds instead of advancing, so both stages run for one position.
     * csjadd and maxadd limit the top-grid promotions it makes across the pass.
     */
    private fun loadGdtNativeAd(
        index: Int,
        sort_res: ArrayList<Int>,
        code: String,
        needCallback: Boolean
    ) {
        Log.e("XXXXXXXXXXXXXXgdt", index.toString())
        val nativeUnifiedAD =
            NativeUnifiedAD(this, code, object : NativeADUnifiedListener {
                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX", "onNoAd error code" + "gdt" + ": " + error.getErrorCode()
                                + ", error msg: " + error.getErrorMsg()
                    )
                    if (index == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (needCallback) {
                            // Passing index, not index + 1, keeps the pass on this position for
                            // the banner stage.
                            loadBannerAds(index, sort_res)
                        }

                    }
                }

                override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                    var list = ads as MutableList
                    for (j in list.indices) {
                        // 达到条件的元素交换到第一个位置
                        if ((list.get(j).isAppAd)) {
                            Collections.swap(list, j, 0)
                            break
                        }

                    }
                    var count = 0
                    var added = false
                    ads.forEach {
                        Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", it.title)
                        if (gdt_flag) {
                            if ((it.isAppAd)) {
                                if (state == 0) {
                                    if (added) {
                                        if (count < gdt_request_count) {
                                            listData.add(it)
                                            count += 1
                                            gdthavenum += 1
                                        }
                                    } else if (count < gdt_request_count) {
                                        // This method promotes at most maxadd ads per pass. Once
                                        // csjadd reaches that number, an isAppAd ad that would
                                        // have filled the top grid goes to listData like any
                                        // other. Example: with maxadd 4 and csjadd already 4, the
                                        // next such ad is appended to the lower list.
                                        if (csjadd >= maxadd) {
                                            if (count < gdt_request_count) {
                                                listData.add(it)
                                                count += 1
                                                gdthavenum += 1
                                            }
                                        } else {
                                            typeData.add(
                                                WelfareAdTypeData(
                                                    0,
                                                    false,
                                                    false,
                                                    false,
                                                    it
                                                )
                                            )
                                            count += 1
                                            gdthavenum += 1
                                            csjadd += 1
                                            added = true
                                        }
                                    }
                                } else {
                                    // With state 1, the added check comes before the app name
                                    // lookup, so after one ad has been promoted the remaining ads
                                    // skip getAllAppName entirely.
                                    if (added) {
                                        if (count < gdt_request_count) {
                                            listData.add(it)
                                            count += 1
                                            gdthavenum += 1
                                        }
                                    } else {
                                        val allAppName =
                                            AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                        if (allAppName.contains(it.appMiitInfo.appName)) {
                                            if (count < gdt_request_count) {
                                                listData.add(it)
                                                count += 1
                                                gdthavenum += 1
                                            }
                                        } else if (count < gdt_request_count) {
                                            if (csjadd >= maxadd) {
                                                if (count < gdt_request_count) {
                                                    listData.add(it)
                                                    count += 1
                                                    gdthavenum += 1
                                                }
                                            } else {
                                                typeData.add(
                                                    WelfareAdTypeData(
                                                        0,
                                                        false,
                                                        false,
                                                        false,
                                                        it
                                                    )
                                                )
                                                count += 1
                                                gdthavenum += 1
                                                csjadd += 1
                                                added = true
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (count < gdt_request_count) {
                                    listData.add(it)
                                    count += 1
                                    gdthavenum += 1
                                }
                            }
                        } else {
                            if (count < gdt_request_count) {
                                listData.add(it)
                                count += 1
                                gdthavenum += 1
                            }
                        }
                    }
                    if (index == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (needCallback) {
                            loadBannerAds(index, sort_res)
                        }
                    }

                }
            })
// 加载广告
        nativeUnifiedAD.loadData(10)
    }

    /**
     * Reloads one top-grid slot from ks native ads for event 3024, using style "40" and ad_id "5".
     * The first interactionType 1 ad, moved to the front, can replace the slot when ks_flag is
     * true. Other ads are appended to the lower grid while kshavenum is at most ksnum.
     */
    private fun loadKsDirectAds(position: Int) {
        LoadingDialog.show(this)
        val listData1 = arrayListOf<Any>()
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("40".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("5".equals(it.ad_id)) {
                        code = it.code!!
                    }
                }
            }
            // An empty code ends the reload before the SDK is called: the dialog closes and the
            // slot is marked empty.
            if (code.isEmpty()) {
                LoadingDialog.cancel()
                welfareRewardAdapter.data[position].isCountDown = false
                welfareRewardAdapter.data[position].isNull = true
                welfareRewardAdapter.notifyItemChanged(position)
                return
            }
            // The unit code is parsed with toLong, so it has to be a decimal number; adNum(5) asks
            // for five ads.
            val scene = KsScene.Builder(
                code.toLong()
            )
                .adNum(5).build()
            val loadManager = KsAdSDK.getLoadManager()
            // If KsAdSDK.getLoadManager returns null, the ?. call skips the request and the slot
            // keeps its current state.
            loadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, message: String?) {
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", code.toString())
                    Log.e("onADLoadErrorks--->", message!!.toString())
                    welfareRewardAdapter.data[position].isCountDown = false
                    welfareRewardAdapter.data[position].isNull = true
                    welfareRewardAdapter.notifyItemChanged(position)
                }

                override fun onNativeAdLoad(ads: MutableList<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    if (!ads.isNullOrEmpty()) {
                        for (j in ads!!.indices) {
                            // 达到条件的元素交换到第一个位置
                            if ((ads.get(j).interactionType == 1)) {
                                Collections.swap(ads, j, 0)
                                break
                            }
                        }
                        var count = 0
                        ads.forEach {
                            Log.e("XXXXXXXX", it.interactionType.toString())
                            if (ks_flag) {
                                // As in the GDT slot reloads, ads are checked for the slot while
                                // count is below 1. With state 1, an app whose appName is listed
                                // goes to the lower list without filling the slot.
                                if (count < 1) {
                                    if ((it.interactionType == 1)) {
                                        if (state == 0) {
                                            welfareRewardAdapter.data[position] = WelfareAdTypeData(
                                                position,
                                                false,
                                                false,
                                                false,
                                                it
                                            )
                                            count += 1
                                        } else {
                                            val allAppName =
                                                AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                            if (allAppName.contains(it.appName)) {
                                                if (kshavenum <= ksnum) {
                                                    listData1.add(it)
                                                    kshavenum += 1
                                                }
                                            } else {
                                                welfareRewardAdapter.data[position] =
                                                    WelfareAdTypeData(position, false, false, false, it)
                                                count += 1
                                            }
                                        }
                                    } else {
                                        if (kshavenum <= ksnum) {
                                            listData1.add(it)
                                            kshavenum += 1
                                        }
                                    }
                                } else {
                                    if (kshavenum <= ksnum) {
                                        listData1.add(it)
                                        kshavenum += 1
                                    }
                                }
                            } else {
                                if (kshavenum <= ksnum) {
                                    listData1.add(it)
                                    kshavenum += 1
                                }
                            }
                        }
                        if (count == 0) {
                            welfareRewardAdapter.data[position].isCountDown = false
                            welfareRewardAdapter.data[position].isNull = true
                        }
                        welfareRewardAdapter.notifyItemChanged(position)
                        welfareFastAwardNewAdapter2.addData(listData1)
                    } else {
                        welfareRewardAdapter.data[position].isCountDown = false
                        welfareRewardAdapter.data[position].isNull = true
                        welfareRewardAdapter.notifyItemChanged(position)
                    }

                }
            })

        } else {
            LoadingDialog.cancel()
        }

    }

    /**
     * Entry point of a ks position in the pass. It uses style "40" and ad_id "5", sets ksnum from
     * ks_request_count and the remark codes, and calls loadKsNativeAds once per code. It uses the
     * same finish-or-advance fallbacks as the other entry points.
     */
    private fun loadKsRemarkAds(position: Int, sort_res: ArrayList<Int>) {
        val adPosition = position + 1
        val spUtils = SPUtils.getInstance()
        val element = spUtils.get("ad_express_dialog_new", "") as String?
        var code = ""
        var list2 = arrayListOf<String>()
        if (!element.isNullOrEmpty()) {
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(element, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in styles.indices) {
                    if ("40".equals(styles[index].style_id)) {
                        adList = styles[index].ads!!
                    }
                }
            }
            if (adList != null) {
                adList.forEach {
                    if ("5".equals(it.ad_id)) {
                        list2 = it.remark!!
                        code = it.code!!
                    }
                }
                if (list2.isNullOrEmpty()) {
                    ksnum = ks_request_count
                    loadKsNativeAds(position, sort_res, code, true)
                } else {
                    // ksnum restarts at 0 and grows by ks_request_count per remark entry: two
                    // entries with the default 5 give 10.
                    ksnum = 0
                    list2.forEach {
                        ksnum += ks_request_count
                        if (it == list2.get(list2.size - 1)) {
                            this.postDelayed(200) {
                                loadKsNativeAds(position, sort_res, it, true)
                            }
                        } else {
                            this.postDelayed(200) {
                                loadKsNativeAds(position, sort_res, it, false)
                            }
                        }

                    }
                }
            } else if (position == sort_res.size) {
                if (typeData.isNullOrEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAdapterList(welfareRewardAdapter, typeData)
                }
                if (listData.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    welfareFastAwardNewAdapter2.setList(listData)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdPosition(false, adPosition, sort_res)
            }
        } else if (position == sort_res.size) {
            if (typeData.isNullOrEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                setAdapterList(welfareRewardAdapter, typeData)
            }
            if (listData.isNullOrEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                welfareFastAwardNewAdapter2.setList(listData)
            }
            LoadingDialog.cancel()
        } else {
            dispatchAdPosition(false, adPosition, sort_res)
        }
    }

    /**
     * Requests up to 5 ks native ads for one unit code during a pass. An empty code is handled
     * before the SDK is touched, with the same finish-or-advance rule as a failed request, so
     * code.toLong() below only receives a non-empty string.
     */
    private fun loadKsNativeAds(
        index: Int,
        sort_res: ArrayList<Int>,
        code: String,
        needCallback: Boolean
    ) {
        val adPosition = index + 1
        if (code.isEmpty()) {
            if (index == sort_res.size) {
                if (typeData.isNullOrEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    setAdapterList(welfareRewardAdapter, typeData)
                }
                if (listData.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    welfareFastAwardNewAdapter2.setList(listData)
                }
                LoadingDialog.cancel()
            } else if (needCallback) {
                dispatchAdPosition(false, adPosition, sort_res)
            }
            return
        }
        val scene = KsScene.Builder(
            code.toLong()
        )
            .adNum(5).build()
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("onADLoadErrorks--->", code.toString())
                Log.e("onADLoadErrorks--->", message!!.toString())
                if (index == sort_res.size) {
                    if (typeData.isNullOrEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        setAdapterList(welfareRewardAdapter, typeData)
                    }
                    if (listData.isNullOrEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        welfareFastAwardNewAdapter2.setList(listData)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (needCallback) {
                        dispatchAdPosition(false, adPosition, sort_res)
                    }
                }

            }

            override fun onNativeAdLoad(ads: MutableList<KsNativeAd>?) {
                if (!ads.isNullOrEmpty()) {
                    for (j in ads!!.indices) {
                        // 达到条件的元素交换到第一个位置
                        if ((ads.get(j).interactionType == 1)) {
                            Collections.swap(ads, j, 0)
                            break
                        }
                    }
                    var count = 0
                    var added = false
                    ads.forEach {
                        Log.e("XXXXXXXX", it.interactionType.toString())
                        if (ks_flag) {
                            // With ks_flag true, the count < ks_request_count check wraps every
                            // branch, so unlike in the csj loader the top-grid ad also counts
                            // toward the limit. Example: with ks_request_count 1 and ads of types
                            // [1,2], only the first is taken, as the top-grid entry.
                            if (count < ks_request_count) {
                                if ((it.interactionType == 1)) {
                                    if (state == 0) {
                                        if (added) {
                                            listData.add(it)
                                            count += 1
                                            kshavenum += 1
                                        } else {
                                            typeData.add(
                                                WelfareAdTypeData(
                                                    0,
                                                    false,
                                                    false,
                                                    false,
                                                    it
                                                )
                                            )
                                            count += 1
                                            kshavenum += 1
                                            added = true
                                        }
                                    } else {
                                        val allAppName =
                                            AppInfoUtils.getAllAppName(this@SkinBubbleJszActivity)
                                        if (allAppName.contains(it.appName)) {
                                            listData.add(it)
                                            count += 1
                                            kshavenum += 1
                                        } else {
                                            if (added) {
                                                listData.add(it)
                                                count += 1
                                                kshavenum += 1
                                            } else {
                                                typeData.add(
                                                    WelfareAdTypeData(
                                                        0,
                                                        false,
                                                        false,
                                                        false,
                                                        it
                                                    )
                                                )
                                                count += 1
                                                kshavenum += 1
                                                added = true
                                            }
                                        }
                                    }
                                } else {
                                    listData.add(it)
                                    count += 1
                                    kshavenum += 1
                                }
                            }
                        } else {
                            if (count < ks_request_count) {
                                listData.add(it)
                                count += 1
                                kshavenum += 1
                            }
                        }
                    }
                    if (index == sort_res.size) {
                        if (typeData.isNullOrEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            setAdapterList(welfareRewardAdapter, typeData)
                        }
                        if (listData.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            welfareFastAwardNewAdapter2.setList(listData)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (needCallback) {
                            dispatchAdPosition(false, adPosition, sort_res)
                        }
                    }

                } else {
                    // An empty result goes through onError with -1, so the pass still finishes or
                    // advances.
                    onError(-1, "no ad")
                }
            }
        })
    }

    // 奖励金额未缓存时先请求配置，再设置列表
    private fun setAdapterList(
        adapter2: WelfareFastAward2SkinBubbleAdapter,
        isAppAds: ArrayList<WelfareAdTypeData>?
    ) {
        val spUtils = SPUtils.getInstance()
        // "0" is both the default for a missing key and a stored zero, so either case triggers a
        // fresh config request. Only the csj amount is checked here, although the response below
        // refreshes all four.
        var i = spUtils.get(
            "key_fast_award_amount1_csj",
            "0"
        ) as String?
        if (i == "0") {
            val params =
                RetrofitManager.getInstance().getParams(null)
            val jsonBody = RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), params
            )
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getAdAwardNewConfig(sign, jsonBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(t: RespDTO<WelfareInfoData>) {
                        t.data.busData.rewards.forEach {
                            if (it.type_id == 2 && it.ad_id == 1) {
                                SPUtils.getInstance().put("key_fast_award_amount1_csj", it.coin)
                            }
                            if (it.type_id == 2 && it.ad_id == 2) {
                                SPUtils.getInstance().put("key_fast_award_amount1_gdt", it.coin)
                            }
                            if (it.type_id == 2 && it.ad_id == 3) {
                                SPUtils.getInstance().put("key_fast_award_amount1_ks", it.coin)
                            }
                            if (it.type_id == 2 && it.ad_id == 4) {
                                SPUtils.getInstance().put("key_fast_award_amount1_bd", it.coin)
                            }
                        }
                        // The list is set inside onNext, after the amounts are stored, so the
                        // adapter is given its data only once the request reaches onNext.
                        adapter2.setList(isAppAds)
                    }
                })
        } else {
            adapter2.setList(isAppAds)
        }
    }

    /**
     * Handles EventBus messages on the main thread. Codes 3010 and 3025 restart the whole page.
     * Codes 3017, 3019, 3021 and 3023 remove the top-grid item at the index in data. Codes 3018,
     * 3020, 3022 and 3024 reload the slot at that index with the csj, GDT style-40, GDT style-44
     * and ks loaders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        if (eventMessage.code == 3010) {
            this.requestAdConfig(true)
        }
        if (eventMessage.code == 3025) {
            this.requestAdConfig(true)
        }
        if (eventMessage.code == 3017) {
            // With one item or none left, removal would empty the grid, so a full reload runs
            // instead. Example: size 3 and index 1 leaves two items, while size 1 reloads
            // everything. data must be an Int index inside the list, and items after the removed
            // index move down by one.
            if (welfareRewardAdapter.data.size <= 1) {
                this.requestAdConfig(true)
            } else {
                welfareRewardAdapter.data.removeAt(eventMessage.data as Int)
                welfareRewardAdapter.notifyDataSetChanged()
            }
        }

        if (eventMessage.code == 3018) {
            // data carries the slot index that loadCsjFeedAds overwrites in the top grid.
            loadCsjFeedAds(eventMessage.data as Int)
        }
        if (eventMessage.code == 3019) {
            if (welfareRewardAdapter.data.size <= 1) {
                this.requestAdConfig(true)
            } else {
                welfareRewardAdapter.data.removeAt((eventMessage.data as Int))
                welfareRewardAdapter.notifyDataSetChanged()
            }
        }

        if (eventMessage.code == 3020) {
            loadGdtExpressAds((eventMessage.data as Int))
        }
        if (eventMessage.code == 3021) {
            if (welfareRewardAdapter.data.size <= 1) {
                this.requestAdConfig(true)
            } else {
                welfareRewardAdapter.data.removeAt(eventMessage.data as Int)
                welfareRewardAdapter.notifyDataSetChanged()
            }
        }
        if (eventMessage.code == 3022) {
            loadGdtFeedAds((eventMessage.data as Int))
        }
        if (eventMessage.code == 3023) {
            if (welfareRewardAdapter.data.size <= 1) {
                this.requestAdConfig(true)
            } else {
                welfareRewardAdapter.data.removeAt(eventMessage.data as Int)
                welfareRewardAdapter.notifyDataSetChanged()
            }
        }
        if (eventMessage.code == 3024) {
            loadKsDirectAds((eventMessage.data as Int))
        }

    }

    /**
     * All instances share cursor. It stays 0 until a config response in requestAdConfig writes it,
     * and each later response writes it again.
     */
    companion object {
        var cursor = 0
    }

}
