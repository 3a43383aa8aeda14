/*
 * Loads native ads from four ad SDKs (csj, gdt, ks and Baidu) in a server-chosen order and shows
 * them in two grids: large bubble slots and small image tiles. A collapsible video panel sits
 * above the grids. initData calls loadAwardConfig, and its response sets per-network switches and
 * request counts, then calls loadAdAt with position 1 and the order list sort_res. loadAdAt picks
 * a dispatch method by the code at that position; the dispatch method reads a stored JSON ad
 * config and fires one or more requests. Each response adds to the shared bubbleAds and imgAds
 * lists, then moves to the next position or, at the last one, gives the lists to the adapters.
 * EventBus codes restart the pass, start a slot countdown, or reload one bubble slot through the
 * load*Ad methods, which write straight into the bubble adapter's data.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.util.AdManagerHolder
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
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerBubbleAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.view.VideoControlView3
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import lib.player.video.core.config.PlayerConfig
import lib.player.video.core.proxy.cache.ProxyUrlHelper
import kotlinx.android.synthetic.main.activity_answer_jsz.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * 极速赚页面
 */
@Route(path = "/moduleMine/AnswerJszActivity", name = "极速赚页面")
class AnswerJszActivity : BaseActivity() {

    /**
     * Built on first access. That can be the release() call in initView when the panel starts
     * collapsed, so the manager can exist before any video plays. It uses only the IJK player,
     * with snapshot and IJK cache on. The expand/collapse toggle releases it, and initVideo
     * attaches, configures and starts it, so each play after a collapse begins from a released
     * manager.
     */
    val playerManager: PlayerAttachListManager by lazy {
        PlayerAttachListManager
            .Builder(this)
            .player(
                PlayerConfig
                    .PlayerConfigBuilder()
                    .onlyIjk()
                    .snapshot()
                    .ijkCache()
                    .build()
            )
            .openListener(true)
            .build()
    }

    /**
     * Each config response overwrites these from its reward entries: true when that network's can
     * value is 0. While the csj, gdt or ks flag is false, that network's loaders send every ad to
     * the image list and fill no bubble. All start true, so a slot reload handled before the first
     * config response treats every network as enabled.
     */
    private var csjEnabled = true
    private var gdtEnabled = true
    private var ksEnabled = true
    private var baiduEnabled = true

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance and outlives the
         * activity. It stays 0 until a config response copies hyper_reward.interval into it, and
         * each later response overwrites it.
         */
        var interval = 0
    }

    // 数据源
    val bubbleAds: ArrayList<WelfareAdTypeData> = ArrayList()
    /**
     * imgAds is typed Any because it mixes raw SDK objects: TTFeedAd, NativeUnifiedADData,
     * KsNativeAd and NativeResponse. bubbleAds above holds WelfareAdTypeData wrappers. Within a
     * pass both lists only grow, and they reach the adapters when the last position finishes.
     */
    val imgAds: ArrayList<Any> = ArrayList()

    /**
     * 0 until the first config response sets it to 1, and nothing here sets it back. In mode 1
     * each loader looks up the ad's app name in the list from AppInfoUtils.getAllAppName: title
     * for csj, appMiitInfo.appName for gdt, appName for ks. A match sends the ad to the image list
     * instead of a bubble slot.
     */
    var mode = 0

    /**
     * Limits grow by the request count once per remark id. Counts and limits are both reset at the
     * start of each pass.
     */
    var csjLimit = 0
    /**
     * Counts rise in both the chain loaders and the single-slot reloads, but only the reloads
     * compare a count with its limit. The chain loaders cap each response with a local counter
     * against the request count, so these limits never stop a pass.
     */
    var csjCount = 0

    /**
     * The feed pair belongs to the style-40 gdt code, used by dispatchGdtAd, loadGdtFeed and
     * loadGdtAppAd. The banner pair below belongs to the style-44 code, used by dispatchGdtBanner,
     * loadGdtBanner and loadGdtFeedAd. Each limit grows by guangDianTongRequestCount per remark
     * code.
     */
    var gdtFeedLimit = 0
    var gdtFeedCount = 0

    var gdtBannerLimit = 0
    var gdtBannerCount = 0

    /**
     * Grows by kuaiShouRequestCount per remark code in dispatchKsAd; only loadKsAd compares
     * ksCount with it.
     */
    var ksLimit = 0
    var ksCount = 0

    /**
     * Grows by baiduRequestCount per remark code in dispatchBaiduAd, while loadBaiduFeed caps each
     * response with baiduRequestCount directly.
     */
    var baiduLimit = 0
    var baiduCount = 0

    /**
     * adCount is the number of bubbles the chain loaders have built in the current pass, across
     * all networks. Once it reaches maxAdCount (4), an ad that would have become a bubble goes to
     * the image list instead. Example: csj fills at most one bubble per response, so with five csj
     * remark codes the fifth response to arrive finds adCount at 4 and sends its ad to the images.
     * The single-slot reloads neither read nor raise it.
     */
    var adCount = 0
    var maxAdCount = 4

    //穿山甲请求次数
    var chuanShanJiaRequestCount: Int = 3

    //广点通请求次数
    var guangDianTongRequestCount: Int = 10

    //快手请求次数
    var kuaiShouRequestCount: Int = 5

    //百度请求次数
    var baiduRequestCount: Int = 5

    /**
     * Two-column grid in recycler1. Its data indices are the slot numbers carried by events 3017
     * to 3024. The single-slot reloads replace or flag items by that index, so they act on the
     * list set at the end of the latest pass.
     */
    private var bubbleAdapter = WelfareFastAward2AnswerBubbleAdapter(
        java.util.ArrayList()
    )
    /**
     * Three-column grid in recycler2. A pass replaces its whole list with setList, while
     * single-slot reloads append with addData, so reload tiles stay until the next pass resets the
     * list.
     */
    private var imgAdapter = WelfareFastAwardImgNewAdapter(java.util.ArrayList())


    override fun onBindLayout(): Int {
        return R.layout.activity_answer_jsz
    }

    /**
     * The screen is closed through iv_back, wired in initListener, rather than through a toolbar.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * Sets up both grids and their adapters before the config request, so the adapters exist
     * before any ad response writes into them.
     */
    override fun initData() {
        recycler1.layoutManager = GridLayoutManager(this, 2)
        recycler1.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(5f)))
        recycler1.adapter = bubbleAdapter

        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(5f)))
        recycler2.adapter = imgAdapter

        // Ad loading starts only from this call's response. Until it arrives both grids stay empty
        // and tv_refresh has no listener from this file.
        loadAwardConfig(true)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        ll_action.setOnClickListener {
            // The label text itself holds the panel state. initView sets the starting label, so
            // this comparison only works if both places use the same strings.
            if (tv_action.text == "展开") {
                tv_action.text = "收起"
                iv_action.setImageResource(R.mipmap.answer_action_up)
                // Expanding shows the play button but does not start playback; a tap on iv_play
                // starts it.
                video_parent.visibility = View.VISIBLE
                iv_play.visibility = View.VISIBLE
            } else {
                tv_action.text = "展开"
                iv_action.setImageResource(R.mipmap.answer_action_down)
                video_parent.visibility = View.GONE
                // Collapsing releases the player but leaves iv_play as it is; the next expand
                // makes it visible again.
                playerManager.release()
            }
        }
        iv_play.setOnClickListener {
            // The button hides itself while the video plays; the controller's updatePlayDuration
            // shows it again near the end.
            iv_play.visibility = View.GONE
            initVideo()
        }
    }

    override fun initView() {
        ReportManager.reportAction("进入答题极速赚页面")
        StatusBarUtils.transparencyBar(this, true)

        // Writes true under key_answer_is_cp each time the screen is set up; this file never reads
        // that key.
        SPUtils.getInstance().put("key_answer_is_cp", true)

        // The stored value must be an Int, because it is read directly. From 3 upward the video
        // panel starts collapsed; below 3 it starts expanded with the play button showing.
        val answerJszCount =
            SPUtils.getInstance().get("key_answer_jsz_ppt_num", 0)
        if (answerJszCount >= 3) {
            tv_action.text = "展开"
            iv_action.setImageResource(R.mipmap.answer_action_down)
            video_parent.visibility = View.GONE
            // Reading playerManager here builds the lazy manager only to release it.
            playerManager.release()
        } else {
            tv_action.text = "收起"
            iv_action.setImageResource(R.mipmap.answer_action_up)
            video_parent.visibility = View.VISIBLE
            iv_play.visibility = View.VISIBLE
        }
    }

    /**
     * Walks data, the server's sort_res list, one network per position. position is 1-based, so it
     * reads data[position - 1]. Example: data [2, 1, 3] runs gdt at position 1, csj at 2 and ks at
     * 3, and the step at position 3 shows the results. Each step calls back into this method with
     * isFirst false and position + 1 once its flagged request returns or the step is skipped.
     */
    private fun loadAdAt(isFirst: Boolean, position: Int, data: java.util.ArrayList<Int>) {
        // Only the first call of a pass clears the counters, both lists and both adapters. Later
        // positions in the same pass add to what earlier networks collected. The per-network
        // limits are reset here too, so each pass starts its limits from zero.
        if (isFirst) {
            ll_empty.visibility = View.GONE
            recycler1.visibility = View.VISIBLE
            csjCount = 0
            gdtFeedCount = 0
            gdtBannerCount = 0
            ksCount = 0
            baiduCount = 0
            csjLimit = 0
            gdtFeedLimit = 0
            gdtBannerLimit = 0
            ksLimit = 0
            baiduLimit = 0
            bubbleAds.clear()
            imgAds.clear()
            // Passing null empties both grids, so items from the previous pass vanish while the
            // new pass loads.
            bubbleAdapter.setList(null)
            imgAdapter.setList(null)
            adCount = 0
        }

        // Only the upper end is guarded; callers start at 1 and never pass 0. With an empty data
        // list only the reset above runs.
        if (position <= data.size) {
            // Codes: 1 csj, 2 gdt (feed step, then banner step at the same position), 3 ks, 4
            // Baidu. Any other code matches no branch, so no further step is called from that
            // position.
            when (data[position - 1]) {
                1 -> {
                    dispatchCsjAd(position, data)
                }

                2 -> {
                    dispatchGdtAd(position, data)
                }

                3 -> {
                    dispatchKsAd(position, data)
                }

                4 -> {
                    dispatchBaiduAd(position, data)
                }
            }
        }
    }

    /**
     * Baidu step of the chain. It reads code ids from style 40, ad_id 6 of the
     * ad_express_dialog_new config. Like the csj and ks steps, missing config skips to position +
     * 1, or shows the results when this is the last position.
     */
    private fun dispatchBaiduAd(position: Int, data: java.util.ArrayList<Int>) {
        // Despite its name, this is the next position number, not a flag. It is used only when
        // this step is skipped.
        val isAppAd = position + 1
        if (!SPUtils.getInstance().get("ad_express_dialog_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_express_dialog_new", ""),
                AdConfig2Data.BusData::class.java
            )

            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAds: ArrayList<String> = ArrayList()
            var positionId = ""

            if (ads.styles != null) {
                // The loop does not break, so if several styles carry id 40 the last one wins; the
                // ad_id search below works the same way. A matching style whose ads is null throws
                // at the !!.
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "40") {
                        val styleId = ads.styles!![i].style_id
                        adsList = ads.styles!![i].ads!!
                    }
                }

                if (adsList != null) {
                    for (j in adsList!!.indices) {
                        if (adsList!![j].ad_id == "6") {
                            // remark lists extra code ids, and each becomes its own request. code
                            // is the single id used when remark is empty. A null remark or code on
                            // the matching entry throws at !!.
                            isAppAds = adsList!![j].remark!!
                            positionId = adsList!![j].code!!
                        }
                    }

                    if (isAppAds.isNotEmpty()) {
                        for (i in isAppAds) {
                            // Each code adds baiduRequestCount. Example: three codes at the
                            // default count of 5 give a limit of 15.
                            baiduLimit += baiduRequestCount
                            // Only the request for the last code gets true, and away from the last
                            // position only a request with true moves the chain on. The test
                            // compares values, so a code equal to the last one also gets true. The
                            // flag does not reflect arrival order. Every request is posted with
                            // the same 200 ms delay, so the flagged one can return first, and the
                            // others then add their ads after the next step has started.
                            if (i == isAppAds[isAppAds.size - 1]) {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadBaiduFeed(
                                        position,
                                        data,
                                        i,
                                        true
                                    )
                                }
                            } else {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadBaiduFeed(
                                        position,
                                        data,
                                        i,
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        // With no remark codes the limit is assigned, not added to. A single
                        // request goes out at once with code and the flag set to true.
                        baiduLimit = baiduRequestCount
                        loadBaiduFeed(position, data, positionId, true)
                    }
                } else {
                    // Reached when no style has id 40. If style 40 exists but has no ad_id 6
                    // entry, the branch above runs instead and requests with positionId still at
                    // its initial value.
                    if (position == data.size) {
                        if (bubbleAds.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            loadOrSetAds(bubbleAdapter, bubbleAds)
                        }
                        if (imgAds.isEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            imgAdapter.setList(imgAds)
                        }
                        // Closes the loading dialog shown by loadAwardConfig or the refresh
                        // button. Only the last position, or a skip that lands on it, reaches
                        // this.
                        LoadingDialog.cancel()
                    } else {
                        loadAdAt(false, isAppAd, data)
                    }
                }
            } else {
                if (position == data.size) {
                    if (bubbleAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        loadOrSetAds(bubbleAdapter, bubbleAds)
                    }
                    if (imgAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(imgAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadAdAt(false, isAppAd, data)
                }
            }
        } else {
            //配置为空
            if (position == data.size) {
                if (bubbleAds.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    loadOrSetAds(bubbleAdapter, bubbleAds)
                }
                if (imgAds.isEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    imgAdapter.setList(imgAds)
                }
                LoadingDialog.cancel()
            } else {
                loadAdAt(false, isAppAd, data)
            }
        }
    }

    /**
     * One Baidu feed request for a single code. It fills no bubble: every ad it keeps goes to
     * imgAds as a raw NativeResponse. At the last position each callback shows the results, flag
     * or not. Elsewhere only a flagged request calls loadAdAt, using isAppAd1 as the next
     * position.
     */
    private fun loadBaiduFeed(
        position: Int,
        data: java.util.ArrayList<Int>,
        positionId: String,
        isAppAd: Boolean
    ) {
        val isAppAd1 = position + 1
        // A new manager is created for each request, bound to this activity and the given code id.
        val nativeManager = BaiduNativeManager(this, positionId)
        nativeManager.loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(1)
                .build(), object : BaiduNativeManager.FeedAdListener {
                override fun onVideoDownloadSuccess() {
                }

                override fun onLpClosed() {
                }

                // Load failure. An unflagged request at a position other than the last ends here
                // without effect, leaving the chain to the flagged one.
                override fun onNativeFail(reason: Int, msg: String?) {
                    Log.e("onADLoadErrorbaidu--->", reason.toString())
                    Log.e("onADLoadErrorbaidu--->", msg.toString())
                    if (position == data.size) {
                        if (bubbleAds.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            loadOrSetAds(bubbleAdapter, bubbleAds)
                        }
                        if (imgAds.isEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            imgAdapter.setList(imgAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isAppAd) {
                            loadAdAt(false, isAppAd1, data)
                        }
                    }
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onNativeLoad(p0: MutableList<NativeResponse>?) {
                    // A null or empty list is handled like a failed one for the chain.
                    if (!p0.isNullOrEmpty()) {
                        // i counts ads kept from this response only, while baiduCount keeps the
                        // total for the pass. Example: with baiduRequestCount 5 and 8 ads
                        // returned, the first 5 are kept and the other 3 are dropped.
                        var i = 0
                        p0.forEach { ad ->
                            Log.e("XXXXXXXX", ad.adActionType.toString())
                            if (i < baiduRequestCount) {
                                imgAds.add(ad)
                                i++
                                baiduCount++
                            }
                        }

                        if (position == data.size) {
                            if (bubbleAds.isEmpty()) {
                                ll_empty.visibility = View.VISIBLE
                                recycler1.visibility = View.GONE
                            } else {
                                recycler1.visibility = View.VISIBLE
                                loadOrSetAds(bubbleAdapter, bubbleAds)
                            }
                            if (imgAds.isEmpty()) {
                                recycler2.visibility = View.GONE
                            } else {
                                recycler2.visibility = View.VISIBLE
                                imgAdapter.setList(imgAds)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isAppAd) {
                                loadAdAt(false, isAppAd1, data)
                            }
                        }
                    } else {
                        // Same ending as the failure callbacks, through the shared helper.
                        finishOrAdvance(position, data, isAppAd)
                    }
                }

                // No-fill is handled exactly like onNativeFail.
                override fun onNoAd(reason: Int, msg: String?) {
                    Log.e("onADLoadErrorbaidu--->", reason.toString())
                    Log.e("onADLoadErrorbaidu--->", msg.toString())
                    if (position == data.size) {
                        if (bubbleAds.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            loadOrSetAds(bubbleAdapter, bubbleAds)
                        }
                        if (imgAds.isEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            imgAdapter.setList(imgAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isAppAd) {
                            loadAdAt(false, isAppAd1, data)
                        }
                    }
                }
            })
    }

    /**
     * Reloads one bubble slot, the index carried by event 3018, with a single csj request built
     * from the style-40, ad_id 1 code; remark codes are not used. The result replaces
     * bubbleAdapter.data[position] directly and appends the remaining ads to the image grid.
     * bubbleAds, imgAds and adCount are left alone. The loading dialog is shown first, and the SDK
     * callbacks close it.
     */
    private fun loadCsjAd(position: Int) {
        LoadingDialog.show(this@AnswerJszActivity)
        if (!SPUtils.getInstance().get("ad_express_dialog_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_express_dialog_new", ""),
                AdConfig2Data.BusData::class.java
            )
            var positionId = ""
            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAdsAfter: java.util.ArrayList<Any> = ArrayList()
            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "40") {
                        val styleId = ads.styles!![i].style_id
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "1") {
                            positionId = isAppAds!![i].code!!
                        }
                    }

                    if (AdManagerHolder.getManager() != null) {
                        val ttAdNative = AdManagerHolder.getManager()!!.createAdNative(this)
                        if (ttAdNative != null) {
                            val adSlot = AdSlot.Builder()
                                .setCodeId(positionId)
                                .setImageAcceptedSize(640, 320)
                                .setAdCount(3)
                                .build()
                            ttAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                                override fun onError(p0: Int, p1: String?) {
                                    LoadingDialog.cancel()
                                    Log.e("onADLoadErrorcsj--->", p0.toString())
                                    // The !! throws if the SDK passes a null message.
                                    Log.e("onADLoadErrorcsj--->", p1!!)
                                    // A failed reload flags the slot item as empty, stops its
                                    // countdown, and redraws only that item.
                                    bubbleAdapter.data[position].countDown = false
                                    bubbleAdapter.data[position].isNull = true
                                    bubbleAdapter.notifyItemChanged(position)
                                }

                                override fun onFeedAdLoad(p0: List<TTFeedAd>) {
                                    LoadingDialog.cancel()

                                    if (p0.isNotEmpty()) {
                                        // 下载类广告排到最前
                                        for (i in 0 until p0.size) {
                                            val managedOsAd = p0[i]
                                            if (managedOsAd.interactionType == 4) {
                                                // Swaps the first interactionType 4 ad into index 0
                                                // and stops, so at most one ad moves. Example: types
                                                // [3, 3, 4] become [4, 3, 3].
                                                Collections.swap(p0, i, 0)
                                                break
                                            }
                                        }

                                        // i counts slot fills from this response and stays at most
                                        // 1, so only the first qualifying ad replaces the slot.
                                        var i = 0
                                        p0.forEach { ad ->
                                            if (mode == 0) {
                                                if (csjEnabled) {
                                                    if (i < 1) {
                                                        if (ad.interactionType == 4) {
                                                            // The whole item at the index is replaced, with
                                                            // position as its first value; chain bubbles put 0
                                                            // there instead.
                                                            bubbleAdapter.data[position] =
                                                                WelfareAdTypeData(
                                                                    position, countDown = false,
                                                                    isNull = false,
                                                                    isGdtBanner = false,
                                                                    adType = ad
                                                                )
                                                            i++
                                                        } else {
                                                            // The limit test is <=, so a count equal to the
                                                            // limit still admits one more ad. Example: csjLimit
                                                            // 3 and csjCount 3 keep this ad and raise the count
                                                            // to 4. The limit comes from the latest pass. Before
                                                            // any pass it is 0, which admits exactly one ad.
                                                            if (csjCount <= csjLimit) {
                                                                isAppAdsAfter.add(ad)
                                                                csjCount += 1
                                                            }
                                                        }
                                                    } else {
                                                        if (csjCount <= csjLimit) {
                                                            isAppAdsAfter.add(ad)
                                                            csjCount += 1
                                                        }
                                                    }
                                                } else {
                                                    if (csjCount <= csjLimit) {
                                                        isAppAdsAfter.add(ad)
                                                        csjCount += 1
                                                    }
                                                }
                                            } else {
                                                // The name list is fetched again for every ad in the
                                                // response.
                                                val allAppsName: ArrayList<String> =
                                                    AppInfoUtils.getAllAppName(
                                                        this@AnswerJszActivity
                                                    )
                                                // In mode 1 the name check comes before csjEnabled.
                                                // A matching title goes to the images even when csj
                                                // is enabled, and only non-matching ads reach the
                                                // slot rule.
                                                if (allAppsName.contains(ad.title)) {
                                                    if (csjCount <= csjLimit) {
                                                        isAppAdsAfter.add(ad)
                                                        csjCount += 1
                                                    }
                                                } else {
                                                    if (csjEnabled) {
                                                        if (i < 1) {
                                                            if (ad.interactionType == 4) {
                                                                bubbleAdapter.data[position] =
                                                                    WelfareAdTypeData(
                                                                        position, countDown = false,
                                                                        isNull = false,
                                                                        isGdtBanner = false,
                                                                        adType = ad
                                                                    )
                                                                i++
                                                            } else {
                                                                if (csjCount <= csjLimit) {
                                                                    isAppAdsAfter.add(ad)
                                                                    csjCount += 1
                                                                }
                                                            }
                                                        } else {
                                                            if (csjCount <= csjLimit) {
                                                                isAppAdsAfter.add(ad)
                                                                csjCount += 1
                                                            }
                                                        }
                                                    } else {
                                                        if (csjCount <= csjLimit) {
                                                            isAppAdsAfter.add(ad)
                                                            csjCount += 1
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // No ad qualified, so the slot is flagged empty with its
                                        // countdown off; the image ads gathered above are still
                                        // added.
                                        if (i == 0) {
                                            bubbleAdapter.data[position].countDown = false
                                            bubbleAdapter.data[position].isNull = true
                                        }

                                        bubbleAdapter.notifyItemChanged(position)
                                        // Appends to whatever the image grid already holds, so
                                        // repeated reloads keep adding tiles until the next pass
                                        // resets the list.
                                        imgAdapter.addData(isAppAdsAfter)


                                    } else {
                                        // An empty response is treated like onError for the slot.
                                        bubbleAdapter.data[position].countDown = false
                                        bubbleAdapter.data[position].isNull = true
                                        bubbleAdapter.notifyItemChanged(position)
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * csj step of the chain, reading style 40, ad_id 1 of the ad_express_dialog_new config.
     * Example: remark ["a", "b", "c"] with chuanShanJiaRequestCount 3 raises csjLimit to 9. It
     * then posts three delayed loadCsjFeed calls, and only the one for "c" carries true. Without
     * remark codes, one request goes out at once with code.
     */
    private fun dispatchCsjAd(position: Int, data: java.util.ArrayList<Int>) {
        // Next position, used only when this step is skipped.
        val isAppAd = position + 1
        if (!SPUtils.getInstance().get("ad_express_dialog_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_express_dialog_new", ""),
                AdConfig2Data.BusData::class.java
            )

            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAds2: ArrayList<String> = ArrayList()
            var positionId = ""

            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "40") {
                        val styleId = ads.styles!![i].style_id
                        // Last match wins because the loop does not break; a null ads list throws
                        // at !!.
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "1") {
                            isAppAds2 = isAppAds!![i].remark!!
                            positionId = isAppAds!![i].code!!
                        }
                    }

                    // Every code's request is posted with the same 200 ms delay through
                    // LifecycleOwner.postDelayed, so the requests run side by side rather than one
                    // after another.
                    if (isAppAds2.isNotEmpty()) {
                        for (i in isAppAds2) {
                            csjLimit += chuanShanJiaRequestCount
                            // Compared by value, so every remark code equal to the last one,
                            // duplicates included, gets true and can advance the chain on its own.
                            if (i == isAppAds2[isAppAds2.size - 1]) {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadCsjFeed(
                                        position,
                                        data,
                                        i,
                                        true
                                    )
                                }
                            } else {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadCsjFeed(
                                        position,
                                        data,
                                        i,
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        // Assignment rather than +=, because exactly one request goes out on this
                        // path.
                        csjLimit = chuanShanJiaRequestCount
                        loadCsjFeed(position, data, positionId, true)
                    }
                } else {
                    //无穿山甲
                    if (position == data.size) {
                        if (bubbleAds.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            loadOrSetAds(bubbleAdapter, bubbleAds)
                        }
                        if (imgAds.isEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            imgAdapter.setList(imgAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        loadAdAt(false, isAppAd, data)
                    }
                }
            } else {
                //styles为空
                if (position == data.size) {
                    if (bubbleAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        loadOrSetAds(bubbleAdapter, bubbleAds)
                    }
                    if (imgAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(imgAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadAdAt(false, isAppAd, data)
                }
            }
        } else {
            //配置为空
            if (position == data.size) {
                if (bubbleAds.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    loadOrSetAds(bubbleAdapter, bubbleAds)
                }
                if (imgAds.isEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    imgAdapter.setList(imgAds)
                }
                LoadingDialog.cancel()
            } else {
                loadAdAt(false, isAppAd, data)
            }
        }
    }

    /**
     * One csj feed request inside a pass. Ads go into the shared bubbleAds and imgAds, at most
     * chuanShanJiaRequestCount per response. Each response fills at most one bubble, and the pass
     * holds at most maxAdCount. At the last position every callback redraws both grids; elsewhere
     * only the flagged request advances the chain.
     */
    private fun loadCsjFeed(
        position: Int,
        data: java.util.ArrayList<Int>,
        positionId: String,
        isAppAd: Boolean
    ) {
        // Next position, passed to loadAdAt by a flagged request.
        val isAppAd1 = position + 1

        if (AdManagerHolder.getManager() != null) {
            val ttAdNative = AdManagerHolder.getManager()!!.createAdNative(this)
            if (ttAdNative != null) {
                val adSlot = AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
                ttAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    // Failure: at the last position the grids still show what earlier steps
                    // gathered; elsewhere only a flagged request moves on.
                    override fun onError(p0: Int, p1: String?) {
                        Log.e("onADLoadErrorcsj--->", p0.toString())
                        Log.e("onADLoadErrorcsj--->", p1!!)
                        if (position == data.size) {
                            if (bubbleAds.isEmpty()) {
                                ll_empty.visibility = View.VISIBLE
                                recycler1.visibility = View.GONE
                            } else {
                                recycler1.visibility = View.VISIBLE
                                loadOrSetAds(bubbleAdapter, bubbleAds)
                            }
                            if (imgAds.isEmpty()) {
                                recycler2.visibility = View.GONE
                            } else {
                                recycler2.visibility = View.VISIBLE
                                imgAdapter.setList(imgAds)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isAppAd) {
                                loadAdAt(false, isAppAd1, data)
                            }
                        }
                    }

                    override fun onFeedAdLoad(p0: List<TTFeedAd>) {
                        // An empty response is handled like a failed one for the chain.
                        if (p0.isNotEmpty()) {
                            for (i in 0 until p0.size) {
                                val managedOsAd = p0[i]
                                if (managedOsAd.interactionType == 4) {
                                    Collections.swap(p0, i, 0)
                                    break
                                }
                            }

                            // i counts bubbles from this response (at most 1), and j counts every
                            // ad kept from it (at most chuanShanJiaRequestCount). Example in mode
                            // 0 with csj enabled, adCount 0 and a count of 3: types [3, 4, 4] are
                            // reordered to [4, 3, 4]. The first becomes a bubble (j 1, i 1,
                            // adCount 1), and the other two go to images (j 2, then 3).
                            var i = 0
                            var j = 0

                            p0.forEach { ad ->
                                if (mode == 0) {
                                    if (csjEnabled) {
                                        if (i < 1) {
                                            if (ad.interactionType == 4) {
                                                if (j < chuanShanJiaRequestCount) {
                                                    // The pass already holds maxAdCount bubbles, so this
                                                    // ad goes to the image list. The inner j test
                                                    // repeats the outer one and always passes.
                                                    if (adCount >= maxAdCount) {
                                                        if (j < chuanShanJiaRequestCount) {
                                                            imgAds.add(ad)
                                                            j++
                                                            csjCount += 1
                                                        }
                                                    } else {
                                                        // Chain bubbles carry 0 as their first value. Their
                                                        // order in the grid is the order in which responses
                                                        // and ads arrive.
                                                        bubbleAds.add(
                                                            WelfareAdTypeData(
                                                                0,
                                                                countDown = false,
                                                                isNull = false,
                                                                isGdtBanner = false,
                                                                adType = ad
                                                            )
                                                        )
                                                        j++
                                                        csjCount += 1
                                                        adCount += 1
                                                        i++
                                                    }
                                                }
                                            } else {
                                                if (j < chuanShanJiaRequestCount) {
                                                    imgAds.add(ad)
                                                    j++
                                                    csjCount += 1
                                                }
                                            }
                                        } else {
                                            if (j < chuanShanJiaRequestCount) {
                                                imgAds.add(ad)
                                                j++
                                                csjCount += 1
                                            }
                                        }
                                    } else {
                                        if (j < chuanShanJiaRequestCount) {
                                            imgAds.add(ad)
                                            j++
                                            csjCount += 1
                                        }
                                    }
                                } else {
                                    // Mode 1: the ad's title is checked against the app-name list,
                                    // which is fetched again for each ad.
                                    val allAppsName: ArrayList<String> =
                                        AppInfoUtils.getAllAppName(
                                            this@AnswerJszActivity
                                        )
                                    // A title found in the list always goes to images within the j
                                    // cap, whatever csjEnabled says.
                                    if (allAppsName.contains(ad.title)) {
                                        if (j < chuanShanJiaRequestCount) {
                                            imgAds.add(ad)
                                            j++
                                            csjCount += 1
                                        }
                                    } else {
                                        if (csjEnabled) {
                                            if (i < 1) {
                                                if (ad.interactionType == 4) {
                                                    if (adCount >= maxAdCount) {
                                                        if (j < chuanShanJiaRequestCount) {
                                                            imgAds.add(ad)
                                                            j++
                                                            csjCount += 1
                                                        }
                                                    } else {
                                                        bubbleAds.add(
                                                            WelfareAdTypeData(
                                                                0,
                                                                countDown = false,
                                                                isNull = false,
                                                                isGdtBanner = false,
                                                                adType = ad
                                                            )
                                                        )
                                                        j++
                                                        csjCount += 1
                                                        adCount += 1
                                                        i++
                                                    }
                                                } else {
                                                    if (j < chuanShanJiaRequestCount) {
                                                        imgAds.add(ad)
                                                        j++
                                                        csjCount += 1
                                                    }
                                                }
                                            } else {
                                                if (j < chuanShanJiaRequestCount) {
                                                    imgAds.add(ad)
                                                    j++
                                                    csjCount += 1
                                                }
                                            }
                                        } else {
                                            if (j < chuanShanJiaRequestCount) {
                                                imgAds.add(ad)
                                                j++
                                                csjCount += 1
                                            }
                                        }
                                    }
                                }
                            }

                            // Runs on every response at the last position, flag or not. The grids
                            // are redrawn each time one of that position's requests returns, and
                            // the first of them closes the dialog.
                            if (position == data.size) {
                                if (bubbleAds.isEmpty()) {
                                    ll_empty.visibility = View.VISIBLE
                                    recycler1.visibility = View.GONE
                                } else {
                                    recycler1.visibility = View.VISIBLE
                                    loadOrSetAds(bubbleAdapter, bubbleAds)
                                }
                                if (imgAds.isEmpty()) {
                                    recycler2.visibility = View.GONE
                                } else {
                                    recycler2.visibility = View.VISIBLE
                                    imgAdapter.setList(imgAds)
                                }
                                LoadingDialog.cancel()
                            } else {
                                if (isAppAd) {
                                    loadAdAt(false, isAppAd1, data)
                                }
                            }
                        } else {
                            finishOrAdvance(position, data, isAppAd)
                        }
                    }
                })
            }
        }
    }

    /**
     * Shared ending for empty responses and a non-numeric ks code. At the last position it shows
     * what the pass has gathered and closes the loading dialog; elsewhere a flagged request starts
     * the next position. An empty bubble list shows ll_empty in place of the bubble grid, and an
     * empty image list hides the image grid.
     */
    private fun finishOrAdvance(position: Int, data: java.util.ArrayList<Int>, isAppAd: Boolean) {
        if (position == data.size) {
            if (bubbleAds.isEmpty()) {
                ll_empty.visibility = View.VISIBLE
                recycler1.visibility = View.GONE
            } else {
                recycler1.visibility = View.VISIBLE
                // The bubbles may wait for a coin-amount fetch inside loadOrSetAds, while the
                // image grid is set at once below.
                loadOrSetAds(bubbleAdapter, bubbleAds)
            }
            if (imgAds.isEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                imgAdapter.setList(imgAds)
            }
            LoadingDialog.cancel()
        } else if (isAppAd) {
            loadAdAt(false, position + 1, data)
        }
    }

    /**
     * Reloads one bubble slot for event 3022. It makes one gdt request with the style-44, ad_id 2
     * code of the ad_banner_mine_new config. Ads other than the chosen one go to the image grid
     * under the gdtBannerCount <= gdtBannerLimit test.
     */
    private fun loadGdtFeedAd(position: Int) {
        LoadingDialog.show(this@AnswerJszActivity)

        if (!SPUtils.getInstance().get("ad_banner_mine_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_banner_mine_new", ""),
                AdConfig2Data.BusData::class.java
            )
            var positionId = ""
            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAdsAfter: java.util.ArrayList<Any> = ArrayList()
            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "44") {
                        val styleId = ads.styles!![i].style_id
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "2") {
                            // The last ad_id 2 entry wins, and a null code throws at !!. If style
                            // 44 or the entry is missing, the request goes out with positionId at
                            // its initial value.
                            positionId = isAppAds!![i].code!!
                        }
                    }
                }
            }

            // Uses the style-44 code, but writes the slot with isGdtBanner = true and counts against
            // gdtBannerCount. The reload event for the GDT banner group calls this method.
            val nativeUnifiedAD =
                NativeUnifiedAD(this, positionId, object : NativeADUnifiedListener {
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                        // The dialog closes before the list is examined, so it also closes for an
                        // empty list.
                        LoadingDialog.cancel()

                        // Moves the first app ad (isAppAd true) to index 0, so the slot rule below
                        // meets it first.
                        for (i in 0 until p0.size) {
                            val managedOsAd = p0[i]
                            if (managedOsAd.isAppAd) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }

                        var i = 0
                        p0.forEach { ad ->
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)
                            if (gdtEnabled) {
                                if (i < 1) {
                                    if (ad.isAppAd) {
                                        // In mode 0 the first app ad fills the slot. In mode 1 it
                                        // does so only if its appMiitInfo.appName is not in the
                                        // name list. Otherwise it joins the images, and the next
                                        // app ad can still fill the slot, since i is still 0.
                                        if (mode == 0) {
                                            bubbleAdapter.data[position] =
                                                WelfareAdTypeData(
                                                    position, countDown = false,
                                                    isNull = false,
                                                    isGdtBanner = true,
                                                    adType = ad
                                                )
                                            i++
                                        } else {
                                            val allAppsName: ArrayList<String> =
                                                AppInfoUtils.getAllAppName(
                                                    this@AnswerJszActivity
                                                )
                                            if (allAppsName.contains(ad.appMiitInfo.appName)) {
                                                if (gdtBannerCount <= gdtBannerLimit) {
                                                    isAppAdsAfter.add(ad)
                                                    gdtBannerCount += 1
                                                }
                                            } else {
                                                bubbleAdapter.data[position] =
                                                    WelfareAdTypeData(
                                                        position, countDown = false,
                                                        isNull = false,
                                                        isGdtBanner = true,
                                                        adType = ad
                                                    )
                                                i++
                                            }
                                        }
                                    } else {
                                        // Ads that are not app ads never fill the slot; they join
                                        // the images while the count stays within the limit.
                                        if (gdtBannerCount <= gdtBannerLimit) {
                                            isAppAdsAfter.add(ad)
                                            gdtBannerCount += 1
                                        }
                                    }
                                } else {
                                    if (gdtBannerCount <= gdtBannerLimit) {
                                        isAppAdsAfter.add(ad)
                                        gdtBannerCount += 1
                                    }
                                }
                            } else {
                                if (gdtBannerCount <= gdtBannerLimit) {
                                    isAppAdsAfter.add(ad)
                                    gdtBannerCount += 1
                                }
                            }
                        }

                        // Nothing was chosen, which includes an empty response list, so the slot
                        // is flagged empty.
                        if (i == 0) {
                            bubbleAdapter.data[position].countDown = false
                            bubbleAdapter.data[position].isNull = true
                        }

                        bubbleAdapter.notifyItemChanged(position)
                        imgAdapter.addData(isAppAdsAfter)


                    }

                    override fun onNoAD(p0: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                        )
                        // No fill: the slot is flagged empty and only that item is redrawn.
                        bubbleAdapter.data[position].countDown = false
                        bubbleAdapter.data[position].isNull = true
                        bubbleAdapter.notifyItemChanged(position)
                    }
                })
            // Asks for 10 ads. Apart from the one that fills the slot, each is kept only while the
            // <= limit test passes.
            nativeUnifiedAD.loadData(10)
        }
    }

    /**
     * Reloads one bubble slot for event 3020 from the style-40, ad_id 2 code of
     * ad_express_dialog_new, the same code the chain's gdt feed step uses. Selection matches
     * loadGdtFeedAd, except that the bubble carries isGdtBanner false and counting uses
     * gdtFeedCount against gdtFeedLimit.
     */
    private fun loadGdtAppAd(position: Int) {
        LoadingDialog.show(this@AnswerJszActivity)

        if (!SPUtils.getInstance().get("ad_express_dialog_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_express_dialog_new", ""),
                AdConfig2Data.BusData::class.java
            )
            var positionId = ""
            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAdsAfter: java.util.ArrayList<Any> = ArrayList()
            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "40") {
                        val styleId = ads.styles!![i].style_id
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "2") {
                            positionId = isAppAds!![i].code!!
                        }
                    }
                }
            }

            // Uses the style-40 code with isGdtBanner = false and counts against gdtFeedCount.
            val nativeUnifiedAD =
                NativeUnifiedAD(this, positionId, object : NativeADUnifiedListener {
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()

                        for (i in 0 until p0.size) {
                            val managedOsAd = p0[i]
                            if (managedOsAd.isAppAd) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }

                        var i = 0
                        p0.forEach { ad ->
                            Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", ad.title)
                            if (gdtEnabled) {
                                if (i < 1) {
                                    if (ad.isAppAd) {
                                        if (mode == 0) {
                                            bubbleAdapter.data[position] = WelfareAdTypeData(
                                                position,
                                                countDown = false,
                                                isNull = false,
                                                isGdtBanner = false,
                                                adType = ad
                                            )
                                            i++
                                        } else {
                                            val allAppsName: ArrayList<String> =
                                                AppInfoUtils.getAllAppName(this@AnswerJszActivity)
                                            // Mode 1: an app ad whose appMiitInfo.appName is in
                                            // the list goes to the images, and a later app ad can
                                            // still take the slot.
                                            if (allAppsName.contains(ad.appMiitInfo.appName)) {
                                                if (gdtFeedCount <= gdtFeedLimit) {
                                                    isAppAdsAfter.add(ad)
                                                    gdtFeedCount += 1
                                                }
                                            } else {
                                                bubbleAdapter.data[position] = WelfareAdTypeData(
                                                    position,
                                                    countDown = false,
                                                    isNull = false,
                                                    isGdtBanner = false,
                                                    adType = ad
                                                )
                                                i++
                                            }
                                        }
                                    } else {
                                        // Non-app ads go to the images under the <= test. Example:
                                        // gdtFeedLimit 10 and gdtFeedCount 10 still admit one,
                                        // leaving the count at 11.
                                        if (gdtFeedCount <= gdtFeedLimit) {
                                            isAppAdsAfter.add(ad)
                                            gdtFeedCount += 1
                                        }
                                    }
                                } else {
                                    if (gdtFeedCount <= gdtFeedLimit) {
                                        isAppAdsAfter.add(ad)
                                        gdtFeedCount += 1
                                    }
                                }
                            } else {
                                if (gdtFeedCount <= gdtFeedLimit) {
                                    isAppAdsAfter.add(ad)
                                    gdtFeedCount += 1
                                }
                            }
                        }

                        if (i == 0) {
                            bubbleAdapter.data[position].countDown = false
                            bubbleAdapter.data[position].isNull = true
                        }

                        bubbleAdapter.notifyItemChanged(position)
                        imgAdapter.addData(isAppAdsAfter)


                    }

                    override fun onNoAD(p0: AdError) {
                        LoadingDialog.cancel()
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                        )
                        bubbleAdapter.data[position].countDown = false
                        bubbleAdapter.data[position].isNull = true
                        bubbleAdapter.notifyItemChanged(position)
                    }
                })
            // Asks for 10 ads, like every gdt request in this screen.
            nativeUnifiedAD.loadData(10)
        }
    }

    /**
     * GDT chain step, reading code ids from style 40 with ad_id 2. Every path goes on to the banner
     * stage at the same position, which shows the result at the last position.
     */
    private fun dispatchGdtAd(position: Int, data: java.util.ArrayList<Int>) {
        // The stored config is read again on each call, so a config stored between passes takes
        // effect on the next pass.
        if (!SPUtils.getInstance().get("ad_express_dialog_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_express_dialog_new", ""),
                AdConfig2Data.BusData::class.java
            )

            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAds2: ArrayList<String> = ArrayList()
            var positionId = ""

            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "40") {
                        val styleId = ads.styles!![i].style_id
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "2") {
                            isAppAds2 = isAppAds!![i].remark!!
                            positionId = isAppAds!![i].code!!
                        }
                    }

                    if (isAppAds2.isNotEmpty()) {
                        for (i in isAppAds2) {
                            // Example: two remark codes with guangDianTongRequestCount 10 raise
                            // gdtFeedLimit to 20.
                            gdtFeedLimit += guangDianTongRequestCount
                            // Only the request for the last code, or an equal duplicate of it,
                            // gets true, and only that request starts the banner step.
                            if (i == isAppAds2[isAppAds2.size - 1]) {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadGdtFeed(
                                        position,
                                        data,
                                        i,
                                        true
                                    )
                                }
                            } else {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadGdtFeed(
                                        position,
                                        data,
                                        i,
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        gdtFeedLimit = guangDianTongRequestCount
                        // In the single-request case the flag is true, so its callback always
                        // starts the banner step; this method never calls loadAdAt itself.
                        loadGdtFeed(position, data, positionId, true)
                    }
                } else {
                    //切换广点通
                    // For GDT, running out of style-40 config does not skip to the next
                    // position. The code falls through to the banner stage, which reads its
                    // own config.
                    dispatchGdtBanner(position, data)
                }
            } else {
                //切换广点通
                dispatchGdtBanner(position, data)
            }
        } else {
            //配置为空
            dispatchGdtBanner(position, data)
        }
    }

    /**
     * Banner step of the gdt position, reached from dispatchGdtAd or a flagged loadGdtFeed
     * callback. It reads style 44, ad_id 2 from the separate ad_banner_mine_new config and
     * otherwise follows the csj pattern. Each remark code gets a delayed loadGdtBanner; without
     * remark codes one request goes out at once. Missing config shows the results or moves on.
     * Since it starts when the flagged feed request returns, unflagged feed requests may still be
     * outstanding.
     */
    private fun dispatchGdtBanner(position: Int, data: java.util.ArrayList<Int>) {
        // Next position, used only when the banner config is missing.
        val isAppAd = position + 1
        if (!SPUtils.getInstance().get("ad_banner_mine_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_banner_mine_new", ""),
                AdConfig2Data.BusData::class.java
            )

            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAds2: ArrayList<String> = ArrayList()
            var positionId = ""

            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "44") {
                        val styleId = ads.styles!![i].style_id
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "2") {
                            isAppAds2 = isAppAds!![i].remark!!
                            positionId = isAppAds!![i].code!!
                        }
                    }

                    if (isAppAds2.isNotEmpty()) {
                        for (i in isAppAds2) {
                            // Example: three codes at the default count of 10 give a
                            // gdtBannerLimit of 30.
                            gdtBannerLimit += guangDianTongRequestCount
                            if (i == isAppAds2[isAppAds2.size - 1]) {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadGdtBanner(
                                        position,
                                        data,
                                        i,
                                        true
                                    )
                                }
                            } else {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadGdtBanner(
                                        position,
                                        data,
                                        i,
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        // Single banner request with code, flagged true, so it finishes the
                        // position itself.
                        gdtBannerLimit = guangDianTongRequestCount
                        loadGdtBanner(position, data, positionId, true)
                    }
                } else {
                    if (position == data.size) {
                        if (bubbleAds.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            loadOrSetAds(bubbleAdapter, bubbleAds)
                        }
                        if (imgAds.isEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            imgAdapter.setList(imgAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        loadAdAt(false, isAppAd, data)
                    }
                }
            } else {
                if (position == data.size) {
                    if (bubbleAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        loadOrSetAds(bubbleAdapter, bubbleAds)
                    }
                    if (imgAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(imgAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadAdAt(false, isAppAd, data)
                }
            }
        } else {
            //配置为空
            if (position == data.size) {
                if (bubbleAds.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    loadOrSetAds(bubbleAdapter, bubbleAds)
                }
                if (imgAds.isEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    imgAdapter.setList(imgAds)
                }
                LoadingDialog.cancel()
            } else {
                loadAdAt(false, isAppAd, data)
            }
        }
    }

    /**
     * One gdt feed request in the chain. It never shows results or calls loadAdAt. A flagged
     * request passes the same position to dispatchGdtBanner from either callback, and an unflagged
     * one only adds its ads to the lists.
     */
    private fun loadGdtFeed(
        position: Int,
        data: java.util.ArrayList<Int>,
        positionId: String,
        isAppAd: Boolean
    ) {
        Log.e("XXXXXXXXXXXXXXgdt", position.toString())
        // A new NativeUnifiedAD is created for each request with this code id.
        val nativeUnifiedAD = NativeUnifiedAD(this, positionId, object : NativeADUnifiedListener {
            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                // Unlike csj there is no empty check: an empty list adds nothing and goes straight
                // to the banner step.
                for (i in 0 until p0.size) {
                    val managedOsAd = p0[i]
                    if (managedOsAd.isAppAd) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }

                var i = 0
                var j = 0
                p0.forEach { ad ->
                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", ad.title)
                    // The tests run in a different order from csj: gdtEnabled, then isAppAd, then
                    // mode. Ads that are not app ads always go to the images within the j cap.
                    if (gdtEnabled) {
                        if (ad.isAppAd) {
                            if (mode == 0) {
                                if (i < 1) {
                                    if (j < guangDianTongRequestCount) {
                                        if (adCount >= maxAdCount) {
                                            if (j < guangDianTongRequestCount) {
                                                imgAds.add(ad)
                                                j++
                                                gdtFeedCount += 1
                                            }
                                        } else {
                                            // Chain bubble with isGdtBanner false and 0 as its
                                            // first value; adCount is shared with the other
                                            // networks in the pass.
                                            bubbleAds.add(
                                                WelfareAdTypeData(
                                                    0, countDown = false,
                                                    isNull = false,
                                                    isGdtBanner = false,
                                                    adType = ad
                                                )
                                            )
                                            j++
                                            gdtFeedCount += 1
                                            adCount += 1
                                            i++
                                        }
                                    }
                                } else {
                                    if (j < guangDianTongRequestCount) {
                                        imgAds.add(ad)
                                        j++
                                        gdtFeedCount += 1
                                    }
                                }
                            } else {
                                val allAppsName: ArrayList<String> =
                                    AppInfoUtils.getAllAppName(this@AnswerJszActivity)
                                // A name found in the list sends the app ad to the images, and the
                                // next app ad can still become this response's bubble.
                                if (allAppsName.contains(ad.appMiitInfo.appName)) {
                                    if (j < guangDianTongRequestCount) {
                                        imgAds.add(ad)
                                        j++
                                        gdtFeedCount += 1
                                    }
                                } else {
                                    if (i < 1) {
                                        if (j < guangDianTongRequestCount) {
                                            if (adCount >= maxAdCount) {
                                                if (j < guangDianTongRequestCount) {
                                                    imgAds.add(ad)
                                                    j++
                                                    gdtFeedCount += 1
                                                }
                                            } else {
                                                bubbleAds.add(
                                                    WelfareAdTypeData(
                                                        0, countDown = false,
                                                        isNull = false,
                                                        isGdtBanner = false,
                                                        adType = ad
                                                    )
                                                )
                                                j++
                                                gdtFeedCount += 1
                                                adCount += 1
                                                i++
                                            }
                                        }
                                    } else {
                                        if (j < guangDianTongRequestCount) {
                                            imgAds.add(ad)
                                            j++
                                            gdtFeedCount += 1
                                        }
                                    }
                                }
                            }
                        } else {
                            // Ads that are not app ads go to the images until j reaches
                            // guangDianTongRequestCount; later ones are dropped.
                            if (j < guangDianTongRequestCount) {
                                imgAds.add(ad)
                                j++
                                gdtFeedCount += 1
                            }
                        }
                    } else {
                        if (j < guangDianTongRequestCount) {
                            imgAds.add(ad)
                            j++
                            gdtFeedCount += 1
                        }
                    }
                }

                // The banner stage runs after the feed even when GDT is the final position, and
                // it shows the result in that case.
                // 信息流之后接着请求广点通banner
                if (isAppAd) {
                    dispatchGdtBanner(position, data)
                }
            }

            override fun onNoAD(p0: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                )
                if (isAppAd) {
                    dispatchGdtBanner(position, data)
                }
            }
        })
        // Asks for 10 ads, equal to the default guangDianTongRequestCount. With a lower config
        // count, the extra ads fail the j test and are dropped.
        nativeUnifiedAD.loadData(10)
    }

    /**
     * One GDT banner request. Bubbles built here carry isGdtBanner = true.
     */
    private fun loadGdtBanner(
        position: Int,
        data: java.util.ArrayList<Int>,
        positionId: String,
        isAppAd: Boolean
    ) {
        // Next position, used by a flagged request when this is not the last position.
        val isAppAd1 = position + 1

        // One banner request per code, created on the spot with the given code id.
        val nativeUnifiedAD = NativeUnifiedAD(this, positionId, object : NativeADUnifiedListener {
            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                for (i in 0 until p0.size) {
                    val managedOsAd = p0[i]
                    if (managedOsAd.isAppAd) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }

                var i = 0
                var j = 0
                p0.forEach { ad ->
                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", ad.title)
                    if (gdtEnabled) {
                        if (ad.isAppAd) {
                            if (mode == 0) {
                                if (i < 1) {
                                    if (j < guangDianTongRequestCount) {
                                        // No second j test is needed here because the enclosing
                                        // one has already passed. Once the pass holds maxAdCount
                                        // bubbles the ad goes to the images.
                                        if (adCount >= maxAdCount) {
                                            imgAds.add(ad)
                                            j++
                                            gdtBannerCount += 1
                                        } else {
                                            // Bubbles from this step carry isGdtBanner true, so
                                            // the adapter item records which gdt code produced it.
                                            bubbleAds.add(
                                                WelfareAdTypeData(
                                                    0, countDown = false,
                                                    isNull = false,
                                                    isGdtBanner = true,
                                                    adType = ad
                                                )
                                            )
                                            j++
                                            gdtBannerCount += 1
                                            adCount += 1
                                            i++
                                        }
                                    }
                                } else {
                                    if (j < guangDianTongRequestCount) {
                                        imgAds.add(ad)
                                        j++
                                        gdtBannerCount += 1
                                    }
                                }
                            } else {
                                val allAppsName: ArrayList<String> =
                                    AppInfoUtils.getAllAppName(this@AnswerJszActivity)
                                if (allAppsName.contains(ad.appMiitInfo.appName)) {
                                    if (j < guangDianTongRequestCount) {
                                        imgAds.add(ad)
                                        j++
                                        gdtBannerCount += 1
                                    }
                                } else {
                                    if (i < 1) {
                                        if (j < guangDianTongRequestCount) {
                                            if (adCount >= maxAdCount) {
                                                if (j < guangDianTongRequestCount) {
                                                    imgAds.add(ad)
                                                    j++
                                                    gdtBannerCount += 1
                                                }
                                            } else {
                                                bubbleAds.add(
                                                    WelfareAdTypeData(
                                                        0, countDown = false,
                                                        isNull = false,
                                                        isGdtBanner = true,
                                                        adType = ad
                                                    )
                                                )
                                                j++
                                                gdtBannerCount += 1
                                                adCount += 1
                                                i++
                                            }
                                        }
                                    } else {
                                        if (j < guangDianTongRequestCount) {
                                            imgAds.add(ad)
                                            j++
                                            gdtBannerCount += 1
                                        }
                                    }
                                }
                            }
                        } else {
                            if (j < guangDianTongRequestCount) {
                                imgAds.add(ad)
                                j++
                                gdtBannerCount += 1
                            }
                        }
                    } else {
                        if (j < guangDianTongRequestCount) {
                            imgAds.add(ad)
                            j++
                            gdtBannerCount += 1
                        }
                    }
                }

                // A gdt position finishes here rather than in the feed step. A gdt code at the
                // last position therefore shows the results when its banner requests return, once
                // per returning request.
                if (position == data.size) {
                    if (bubbleAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        loadOrSetAds(
                            bubbleAdapter, bubbleAds
                        )
                    }
                    if (imgAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(imgAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isAppAd) {
                        loadAdAt(false, isAppAd1, data)
                    }
                }
            }

            // No fill ends the same way as a response in which nothing was kept.
            override fun onNoAD(p0: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: ${p0.errorCode}, error msg: ${p0.errorMsg}"
                )
                if (position == data.size) {
                    if (bubbleAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        loadOrSetAds(
                            bubbleAdapter, bubbleAds
                        )
                    }
                    if (imgAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(imgAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isAppAd) {
                        loadAdAt(false, isAppAd1, data)
                    }
                }
            }
        })
        nativeUnifiedAD.loadData(10)
    }

    /**
     * Reloads one bubble slot for event 3024 with a single ks request from the style-40, ad_id 5
     * code. Selection mirrors loadGdtAppAd, with interactionType 1 as the type moved to the front
     * and ksCount checked against ksLimit.
     */
    private fun loadKsAd(position: Int) {
        LoadingDialog.show(this@AnswerJszActivity)

        if (!SPUtils.getInstance().get("ad_express_dialog_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_express_dialog_new", ""),
                AdConfig2Data.BusData::class.java
            )
            var positionId = ""
            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAdsAfter: java.util.ArrayList<Any> = ArrayList()
            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "40") {
                        val styleId = ads.styles!![i].style_id
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "5") {
                            // The last ad_id 5 entry wins; a null code throws at !!.
                            positionId = isAppAds!![i].code!!
                        }
                    }
                }
            }

            // A code that is not a numeric string leaves the slot empty, as a failed load does.
            val ksPosId = positionId.toLongOrNull()
            if (ksPosId == null) {
                LoadingDialog.cancel()
                bubbleAdapter.data[position].countDown = false
                bubbleAdapter.data[position].isNull = true
                bubbleAdapter.notifyItemChanged(position)
                return
            }
            val scene = KsScene.Builder(ksPosId)
                .adNum(5) // 请求广告数量5条
                .build()

            val loadManager = KsAdSDK.getLoadManager()

            if (loadManager != null) {
                loadManager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    override fun onError(code: Int, msg: String?) {
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorks--->", code.toString())
                        // The !! throws if the SDK passes a null message.
                        Log.e("onADLoadErrorks--->", msg!!)
                        bubbleAdapter.data[position].countDown = false
                        bubbleAdapter.data[position].isNull = true
                        bubbleAdapter.notifyItemChanged(position)
                    }

                    override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                        LoadingDialog.cancel()
                        // A null list throws at !!, and an empty one flags the slot empty.
                        if (p0!!.isNotEmpty()) {

                            for (i in 0 until p0.size) {
                                val managedOsAd = p0[i]
                                // The first ad with interactionType 1 moves to index 0; only ads
                                // of that type can fill the slot.
                                if (managedOsAd.interactionType == 1) {
                                    Collections.swap(p0, i, 0)
                                    break
                                }
                            }

                            var i = 0

                            p0.forEach { ad ->
                                Log.e(
                                    "XXXXXXXX", ad.interactionType.toString()
                                )
                                if (ksEnabled) {
                                    if (i < 1) {
                                        if (ad.interactionType == 1) {
                                            // In mode 0 the first such ad fills the slot. In mode
                                            // 1 an appName found in the list sends it to the
                                            // images and leaves the slot open for a later one.
                                            if (mode == 0) {
                                                bubbleAdapter.data[position] =
                                                    WelfareAdTypeData(
                                                        position, countDown = false,
                                                        isNull = false,
                                                        isGdtBanner = false,
                                                        adType = ad
                                                    )
                                                i++
                                            } else {
                                                val allAppsName: ArrayList<String> =
                                                    AppInfoUtils.getAllAppName(
                                                        this@AnswerJszActivity
                                                    )
                                                if (allAppsName.contains(ad.appName)) {
                                                    if (ksCount <= ksLimit) {
                                                        isAppAdsAfter.add(ad)
                                                        ksCount += 1
                                                    }
                                                } else {
                                                    bubbleAdapter.data[position] =
                                                        WelfareAdTypeData(
                                                            position,
                                                            countDown = false,
                                                            isNull = false,
                                                            isGdtBanner = false,
                                                            adType = ad
                                                        )
                                                    i++
                                                }
                                            }
                                        } else {
                                            // Other interaction types go to the images under the
                                            // ksCount <= ksLimit test.
                                            if (ksCount <= ksLimit) {
                                                isAppAdsAfter.add(ad)
                                                ksCount += 1
                                            }
                                        }
                                    } else {
                                        if (ksCount <= ksLimit) {
                                            isAppAdsAfter.add(ad)
                                            ksCount += 1
                                        }
                                    }
                                } else {
                                    if (ksCount <= ksLimit) {
                                        isAppAdsAfter.add(ad)
                                        ksCount += 1
                                    }
                                }
                            }
                            // No ad filled the slot, so it is flagged empty and its countdown
                            // stops; the image ads are still appended below.
                            if (i == 0) {
                                bubbleAdapter.data[position].countDown = false
                                bubbleAdapter.data[position].isNull = true
                            }
                            bubbleAdapter.notifyItemChanged(position)
                            imgAdapter.addData(isAppAdsAfter)
                        } else {
                            bubbleAdapter.data[position].countDown = false
                            bubbleAdapter.data[position].isNull = true
                            bubbleAdapter.notifyItemChanged(position)
                        }
                    }
                })
            }
        }
    }

    /**
     * ks step of the chain, reading style 40, ad_id 5. It has the same structure as dispatchCsjAd.
     * Each remark code adds kuaiShouRequestCount to ksLimit and gets a delayed loadKsFeed, and the
     * last code is flagged. Without remark codes one request goes out at once. Missing config
     * shows the results or skips ahead.
     */
    private fun dispatchKsAd(position: Int, data: java.util.ArrayList<Int>) {
        // Next position, used only when this step is skipped.
        val isAppAd = position + 1
        if (!SPUtils.getInstance().get("ad_express_dialog_new", "").isNullOrEmpty()) {
            val ads = JsonUtils.fromJson(
                SPUtils.getInstance().get("ad_express_dialog_new", ""),
                AdConfig2Data.BusData::class.java
            )

            var isAppAds: ArrayList<AdConfig2Data.Ads>? = null
            var isAppAds2: ArrayList<String> = ArrayList()
            var positionId = ""

            if (ads.styles != null) {
                for (i in ads.styles!!.indices) {
                    if (ads.styles!![i].style_id == "40") {
                        val styleId = ads.styles!![i].style_id
                        isAppAds = ads.styles!![i].ads!!
                    }
                }

                if (isAppAds != null) {
                    for (i in isAppAds!!.indices) {
                        if (isAppAds!![i].ad_id == "5") {
                            isAppAds2 = isAppAds!![i].remark!!
                            positionId = isAppAds!![i].code!!
                        }
                    }


                    if (isAppAds2.isNotEmpty()) {
                        for (i in isAppAds2) {
                            // Example: two codes at the default count of 5 give a ksLimit of 10.
                            ksLimit += kuaiShouRequestCount

                            if (i == isAppAds2[isAppAds2.size - 1]) {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadKsFeed(
                                        position,
                                        data,
                                        i,
                                        true
                                    )
                                }
                            } else {
                                LifecycleOwner.postDelayed(this, 200) {
                                    loadKsFeed(
                                        position,
                                        data,
                                        i,
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        // Assignment, since a single request goes out with code and the flag set
                        // to true.
                        ksLimit = kuaiShouRequestCount
                        loadKsFeed(position, data, positionId, true)
                    }
                } else {
                    if (position == data.size) {
                        if (bubbleAds.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            loadOrSetAds(bubbleAdapter, bubbleAds)
                        }
                        if (imgAds.isEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            imgAdapter.setList(imgAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        loadAdAt(false, isAppAd, data)
                    }
                }
            } else {
                if (position == data.size) {
                    if (bubbleAds.isEmpty()) {
                        ll_empty.visibility = View.VISIBLE
                        recycler1.visibility = View.GONE
                    } else {
                        recycler1.visibility = View.VISIBLE
                        loadOrSetAds(bubbleAdapter, bubbleAds)
                    }
                    if (imgAds.isEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        imgAdapter.setList(imgAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    loadAdAt(false, isAppAd, data)
                }
            }
        } else {
            if (position == data.size) {
                if (bubbleAds.isEmpty()) {
                    ll_empty.visibility = View.VISIBLE
                    recycler1.visibility = View.GONE
                } else {
                    recycler1.visibility = View.VISIBLE
                    loadOrSetAds(bubbleAdapter, bubbleAds)
                }
                if (imgAds.isEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    imgAdapter.setList(imgAds)
                }
                LoadingDialog.cancel()
            } else {
                loadAdAt(false, isAppAd, data)
            }
        }
    }

    private fun loadKsFeed(
        position: Int,
        data: java.util.ArrayList<Int>,
        positionId: String,
        isAppAd: Boolean
    ) {
        // Next position, passed to loadAdAt by a flagged request.
        val isAppAd1 = position + 1

        // Requests five KS ads per code, as the existing comment says. The limit on how many are
        // kept is kuaiShouRequestCount, read from the server config. A code that is not numeric
        // is handled like a failed request for the chain.
        val ksPosId = positionId.toLongOrNull()
        if (ksPosId == null) {
            finishOrAdvance(position, data, isAppAd)
            return
        }
        val scene = KsScene.Builder(ksPosId)
            .adNum(5) // 请求广告数量5条
            .build()

        val loadManager = KsAdSDK.getLoadManager()

        if (loadManager != null) {
            loadManager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    Log.e("onADLoadErrorks--->", code.toString())
                    Log.e("onADLoadErrorks--->", msg!!)
                    // Failure: the last position still shows what the pass gathered; elsewhere
                    // only a flagged request advances.
                    if (position == data.size) {
                        if (bubbleAds.isEmpty()) {
                            ll_empty.visibility = View.VISIBLE
                            recycler1.visibility = View.GONE
                        } else {
                            recycler1.visibility = View.VISIBLE
                            loadOrSetAds(bubbleAdapter, bubbleAds)
                        }
                        if (imgAds.isEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            imgAdapter.setList(imgAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isAppAd) {
                            loadAdAt(false, isAppAd1, data)
                        }
                    }
                }

                override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                    // A null list throws at !!; an empty one goes to finishOrAdvance.
                    if (p0!!.isNotEmpty()) {

                        for (i in 0 until p0.size) {
                            val managedOsAd = p0[i]
                            if (managedOsAd.interactionType == 1) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }

                        var i = 0
                        var j = 0

                        p0.forEach { ad ->

                            Log.e(
                                "XXXXXXXX", ad.interactionType.toString()
                            )

                            if (ksEnabled) {
                                // Here the j test wraps the whole enabled branch, so once j
                                // reaches kuaiShouRequestCount later ads are dropped entirely.
                                // Example: count 2, mode 0, adCount 0 and five ads of type 1. The
                                // first becomes a bubble (j 1, i 1), the second an image (j 2),
                                // and the other three are dropped.
                                if (j < kuaiShouRequestCount) {
                                    if (ad.interactionType == 1) {
                                        if (mode == 0) {
                                            if (i < 1) {
                                                if (j < kuaiShouRequestCount) {
                                                    if (adCount >= maxAdCount) {
                                                        if (j < kuaiShouRequestCount) {
                                                            imgAds.add(ad)
                                                            j++
                                                            ksCount += 1
                                                        }
                                                    } else {
                                                        bubbleAds.add(
                                                            WelfareAdTypeData(
                                                                0,
                                                                countDown = false,
                                                                isNull = false,
                                                                isGdtBanner = false,
                                                                adType = ad
                                                            )
                                                        )
                                                        j++
                                                        ksCount += 1
                                                        adCount += 1
                                                        i++
                                                    }
                                                }
                                            } else {
                                                if (j < kuaiShouRequestCount) {
                                                    imgAds.add(ad)
                                                    j++
                                                    ksCount += 1
                                                }
                                            }

                                        } else {
                                            val allAppsName: ArrayList<String> =
                                                AppInfoUtils.getAllAppName(
                                                    this@AnswerJszActivity
                                                )
                                            // Mode 1: an appName in the list sends the ad to the
                                            // images, leaving i at 0 so a later ad can still
                                            // become the bubble.
                                            if (allAppsName.contains(ad.appName)) {
                                                if (j < kuaiShouRequestCount) {
                                                    imgAds.add(ad)
                                                    j++
                                                    ksCount += 1
                                                }
                                            } else {
                                                if (i < 1) {
                                                    if (j < kuaiShouRequestCount) {
                                                        if (adCount >= maxAdCount) {
                                                            if (j < kuaiShouRequestCount) {
                                                                imgAds.add(ad)
                                                                j++
                                                                ksCount += 1
                                                            }
                                                        } else {
                                                            bubbleAds.add(
                                                                WelfareAdTypeData(
                                                                    0,
                                                                    countDown = false,
                                                                    isNull = false,
                                                                    isGdtBanner = false,
                                                                    adType = ad
                                                                )
                                                            )
                                                            j++
                                                            ksCount += 1
                                                            adCount += 1
                                                            i++
                                                        }
                                                    }
                                                } else {
                                                    if (j < kuaiShouRequestCount) {
                                                        imgAds.add(ad)
                                                        j++
                                                        ksCount += 1
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Ads of other interaction types go to the images within
                                        // the j cap.
                                        if (j < kuaiShouRequestCount) {
                                            imgAds.add(ad)
                                            j++
                                            ksCount += 1
                                        }
                                    }
                                }
                            } else {
                                if (j < kuaiShouRequestCount) {
                                    imgAds.add(ad)
                                    j++
                                    ksCount += 1
                                }
                            }
                        }

                        // Runs on every response at the last position, so the grids are redrawn
                        // once per returning ks request there.
                        if (position == data.size) {
                            if (bubbleAds.isEmpty()) {
                                ll_empty.visibility = View.VISIBLE
                                recycler1.visibility = View.GONE
                            } else {
                                recycler1.visibility = View.VISIBLE
                                loadOrSetAds(bubbleAdapter, bubbleAds)
                            }
                            if (imgAds.isEmpty()) {
                                recycler2.visibility = View.GONE
                            } else {
                                recycler2.visibility = View.VISIBLE
                                imgAdapter.setList(imgAds)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isAppAd) {
                                loadAdAt(false, isAppAd1, data)
                            }
                        }
                    } else {
                        finishOrAdvance(position, data, isAppAd)
                    }
                }
            })
        }
    }

    /**
     * Attaches the player to video_parent, installs a controller that pauses near the end, and
     * starts the proxied video. Each play-button tap calls this, so the whole setup repeats on
     * every play.
     */
    private fun initVideo() {
        playerManager.attachContainer(video_parent)
        // An anonymous VideoControlView3 is built from context for each call and set as the
        // controller.
        playerManager.setController(object : VideoControlView3(context) {
            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
                // Compares whole seconds: playback pauses once the current second plus one reaches
                // the total. Example: a 15,400 ms video counts as 15 seconds. At 14,000 ms it
                // pauses (14 + 1 = 15); at 13,999 ms it does not (13 + 1 = 14).
                if (currentDuration / 1000L + 1L >= videoDuration / 1000L) {
                    playerManager.pause()
                    // Shows the play button again, so the next tap runs initVideo anew.
                    iv_play.visibility = View.VISIBLE
                }
            }

            override fun onFirstFrameStart() {

            }
        })
        // The source is this fixed video address wrapped by ProxyUrlHelper.getProxyUrl.
        playerManager.setUrl(ProxyUrlHelper.getProxyUrl("http://upload.example/" + "files/videos/极速赚.mp4"))
        // Playback starts right after the URL is set; nothing here waits for the player to be
        // prepared first.
        playerManager.start()
    }

    /**
     * Fetches the reward config, which sets the per-network switches, coin amounts and request
     * counts, then starts a pass when isLoading is true. Every caller in this file passes true, so
     * each config load also restarts ad loading from position 1.
     */
    private fun loadAwardConfig(isLoading: Boolean) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        // The signature hashes the params string followed by its own length in decimal. Example:
        // params "abc" is hashed as "abc3".
        val md5V = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .getAdAwardNewConfig(md5V, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(dto: RespDTO<WelfareInfoData>) {
                    // Reward ad_id values 1 to 4 map to csj, gdt, ks and Baidu. They match the
                    // network codes in sort_res but not the config ad_ids 1, 2, 5 and 6. Entries
                    // with any other type_id are ignored. A network with no matching entry keeps
                    // its previous switch and stored coin.
                    for (rewards in dto.data.busData.rewards) {
                        if (rewards.type_id == 2 && rewards.ad_id == 1) {
                            // A can value of 0 enables csj bubbles; any other value turns them
                            // off.
                            csjEnabled = rewards.can == 0
                            SPUtils.getInstance()
                                .put("key_fast_award_amount1_csj", rewards.coin)
                        }
                        if (rewards.type_id == 2 && rewards.ad_id == 2) {
                            gdtEnabled = rewards.can == 0
                            SPUtils.getInstance()
                                .put("key_fast_award_amount1_gdt", rewards.coin)
                        }
                        if (rewards.type_id == 2 && rewards.ad_id == 3) {
                            ksEnabled = rewards.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_ks", rewards.coin)
                        }
                        if (rewards.type_id == 2 && rewards.ad_id == 4) {
                            baiduEnabled = rewards.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_bd", rewards.coin)
                        }
                    }

                    val config = dto.data.busData.basic_config
                    // These replace the defaults 3, 10, 5 and 5. They set each chain response's
                    // cap and the amount each remark code adds to a limit in the next pass.
                    chuanShanJiaRequestCount = config.hyper_reward.chuanShanJia_request_count
                    guangDianTongRequestCount = config.hyper_reward.guangDianTong_request_count
                    kuaiShouRequestCount = config.hyper_reward.kuaiShou_request_count
                    baiduRequestCount = config.hyper_reward.baiDu_request_count
                    interval = config.hyper_reward.interval
                    // Set before the pass starts, so a pass started here always takes the mode-1
                    // branches.
                    mode = 1
                    if (isLoading) {
                        LoadingDialog.show(this@AnswerJszActivity)
                        // sort_res gives the network order for the pass, and position starts at 1.
                        loadAdAt(true, 1, config.hyper_reward.sort_res)
                    }

                    // The listener is rebound on every response. Refresh restarts the pass with
                    // the sort_res of the latest config without fetching it again.
                    tv_refresh.setOnClickListener {
                        LoadingDialog.show(this@AnswerJszActivity)
                        loadAdAt(true, 1, config.hyper_reward.sort_res)
                    }
                }
            })
    }

    /**
     * Hands the bubbles to the adapter, but only once a csj coin amount is stored. If
     * key_fast_award_amount1_csj reads as "0", it first fetches the reward config again.
     * RewardAmountSubscriber then saves the coins and sets the list.
     */
    private fun loadOrSetAds(
        adapter: WelfareFastAward2AnswerBubbleAdapter,
        isAppAds: ArrayList<WelfareAdTypeData>
    ) {
        // A stored "0" and a missing key both read as "0" here, so both start the extra fetch.
        if (SPUtils.getInstance().get("key_fast_award_amount1_csj", "0") == "0") {
            val params = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

            val md5V = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(
                CommonService::class.java
            )
                .getAdAwardNewConfig(md5V, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(RewardAmountSubscriber(adapter, isAppAds))
        } else {
            // A coin amount is already stored, so the list is set right away.
            adapter.setList(isAppAds)
        }
    }

    // 奖励金额尚未缓存时先拉取并保存，再刷新气泡列表
    private class RewardAmountSubscriber(
        private val adapter: WelfareFastAward2AnswerBubbleAdapter,
        private val isAppAds: ArrayList<WelfareAdTypeData>
    ) : BaseObserver<RespDTO<WelfareInfoData>>() {
        /**
         * Writes only the coin keys. Unlike loadAwardConfig, it leaves the network switches,
         * request counts and mode alone and starts no pass. The class is nested but not inner, so
         * it holds the adapter and the list but no reference to the activity.
         */
        override fun onNext(dto: RespDTO<WelfareInfoData>) {
            for (rewards in dto.data.busData.rewards) {
                if (rewards.type_id == 2 && rewards.ad_id == 1) {
                    SPUtils.getInstance().put("key_fast_award_amount1_csj", rewards.coin)
                }
                if (rewards.type_id == 2 && rewards.ad_id == 2) {
                    SPUtils.getInstance().put("key_fast_award_amount1_gdt", rewards.coin)
                }
                if (rewards.type_id == 2 && rewards.ad_id == 3) {
                    SPUtils.getInstance().put("key_fast_award_amount1_ks", rewards.coin)
                }
                if (rewards.type_id == 2 && rewards.ad_id == 4) {
                    SPUtils.getInstance().put("key_fast_award_amount1_bd", rewards.coin)
                }
            }
            // isAppAds is the activity's bubbleAds object, so the adapter gets its contents as
            // they stand when this response arrives.
            adapter.setList(isAppAds)
        }
    }

    /**
     * Runs on the main thread. Codes 3010 and 3025 restart everything through loadAwardConfig. The
     * other codes come in pairs per group: the odd code starts a slot's countdown, and the even
     * code reloads that one slot. For the slot codes msg.data must be an Int slot index; any other
     * type throws ClassCastException at the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any?>) {
        if (msg.code == 3010) {
            loadAwardConfig(true)
        }

        if (msg.code == 3025) {
            loadAwardConfig(true)
        }

        //穿山甲feed
        if (msg.code == 3017) {
            // With at most one item in the bubble grid, the countdown code reloads the config and
            // the whole pass instead of marking a slot. With more items, countDown is set on the
            // given index, and an index outside the list throws.
            if (bubbleAdapter.data.size <= 1) {
                loadAwardConfig(true)
            } else {
                bubbleAdapter.data[msg.data as Int].countDown = true
                bubbleAdapter.notifyItemChanged(msg.data as Int)
            }
        }
        if (msg.code == 3018) {
            // Reloads the slot with a single csj request through loadCsjAd.
            loadCsjAd(msg.data as Int)
        }

        //广点通feed
        if (msg.code == 3019) {
            if (bubbleAdapter.data.size <= 1) {
                loadAwardConfig(true)
            } else {
                bubbleAdapter.data[msg.data as Int].countDown = true
                bubbleAdapter.notifyItemChanged(msg.data as Int)
            }
        }
        if (msg.code == 3020) {
            // Reloads through loadGdtAppAd, which uses the style-40 gdt code.
            loadGdtAppAd(msg.data as Int)
        }

        //广点通banner
        if (msg.code == 3021) {
            if (bubbleAdapter.data.size <= 1) {
                loadAwardConfig(true)
            } else {
                bubbleAdapter.data[msg.data as Int].countDown = true
                bubbleAdapter.notifyItemChanged(msg.data as Int)
            }
        }
        if (msg.code == 3022) {
            // Reloads through loadGdtFeedAd, which uses the style-44 code and writes a bubble with
            // isGdtBanner true.
            loadGdtFeedAd(msg.data as Int)
        }

        //快手feed
        if (msg.code == 3023) {
            if (bubbleAdapter.data.size <= 1) {
                loadAwardConfig(true)
            } else {
                bubbleAdapter.data[msg.data as Int].countDown = true
                bubbleAdapter.notifyItemChanged(msg.data as Int)
            }
        }
        if (msg.code == 3024) {
            // Reloads the slot with a single ks request through loadKsAd.
            loadKsAd(msg.data as Int)
        }
    }
}
