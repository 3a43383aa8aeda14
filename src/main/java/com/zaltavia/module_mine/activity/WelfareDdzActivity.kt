package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.DdzData
import com.zaltavia.utils.AppOpenUtils
import welfare.ad.dialog.FloatingPermissionHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.GridLayoutManager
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
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.utils.json.JsonUtils
import app.core.ad.util.AdManagerHolder
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdzAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_ddz.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 福利斗地主
 */
@Route(path = "/moduleMine/DdzActivity", name = "点点赚主页面")
class WelfareDdzActivity : BaseActivity() {

    /** 权限轮询*/
    private var disposable: Disposable? = null

    private var awardDdzAdapter = WelfareFastAwardDdzAdapter(ArrayList())


    internal class DdzItemChildClickListener(private val activity: WelfareDdzActivity) :
            OnItemChildClickListener {
        override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
        ) {
            when (view.id) {
                R.id.fl_click -> {
                    // The request is made on every click, without first checking whether the
                    // permission is already granted.
                    FloatingPermissionHelper.requestPermission(activity)
                    // Cancel a poll left from an earlier click so only one interval is active at a
                    // time.
                    if (activity.disposable != null && !activity.disposable?.isDisposed!!) {
                        activity.disposable?.dispose()
                    }

                    // Check once per second on the main thread until the permission appears. The
                    // interval never completes by itself.
                    activity.disposable = Observable.interval(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(DdzFloatingPermissionPoller(activity, this, view))
                            .doOnComplete(DdzCompleteLogAction)
                            .doOnError(DdzErrorLogConsumer)
                            .subscribe()
                }
            }
        }

        // On the first tick where the floating permission is granted, flags every row, refreshes
        // the list and disposes the current poll. Earlier ticks do nothing.
        internal class DdzFloatingPermissionPoller(private val activity: WelfareDdzActivity, private val listener: DdzItemChildClickListener, private val view: View) : Consumer<Any> {
            @Throws(Exception::class)
            override fun accept(t: Any) {
                // interval ticks are Long counts, so the cast holds.
                checkFloatingPermission(t as Long)
            }

            private fun checkFloatingPermission(l: Long) {
                if (AppOpenUtils.hasFloatingPermission(listener.activity)) {
                    activity.awardDdzAdapter.data.forEach {
                        it.hasFloatPermission = true
                    }
                    activity.awardDdzAdapter.notifyDataSetChanged()
                    activity.disposable?.dispose()
                }
            }
        }

        internal object DdzCompleteLogAction : Action {
            @Throws(Exception::class)
            override fun run() {
                Log.e("XXXXXX", "complete")
            }
        }

        internal object DdzErrorLogConsumer : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable?) {
                Log.e("XXXXXX", "throw")
            }
        }
    }

    private var awardImgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    /**
     * Holds the task grid items from every provider across the chain. It is cleared only by a
     * first step and handed to the adapter only at the final render.
     */
    val awardDdzItems = ArrayList<DdzData>()

    /**
     * Holds raw ad objects from all four SDKs, which is why the element type is Any.
     */
    val mixedItems = ArrayList<Any>()

    /**
     * Each flag decides whether that provider may feed the task grid; a disabled provider's ads
     * all go to the lower grid. When all four are false and the task list ends up empty, the limit
     * view is shown.
     */
    private var csjEnabled = true

    private var gdtEnabled = true

    private var ksEnabled = true

    private var baiduEnabled = true

    /**
     * These are the ads requested per call from CSJ, GDT and KS. Each config response overwrites
     * them.
     */
    var csjRequestCount = 3

    var gdtRequestCount = 10

    var ksRequestCount = 5

    /**
     * Companion members are shared by every instance of this activity and stay set after it
     * finishes. Nothing in this class clears sharedWindow or sharedView, and onPause only detaches
     * the window.
     */
    companion object {
        var sharedWindow: FloatingWindow? = null
        var sharedView: View? = null
        var floatingDuration: Int = 0
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // The window is detached only when the activity is really closing. It stays attached while
        // the screen is merely paused or covered.
        if (isFinishing) {
            sharedWindow?.detach()
        }
    }

    /**
     * Runs one step of the provider chain. sortRes is a 1-based index into rewardList, and the
     * value found there picks the provider. A step past the end of the list renders the final
     * state. Each loader ends in one of two ways. If sortRes equals the list size it renders the
     * final state; otherwise it calls back here with sortRes + 1. For rewardList [2, 1], step 1
     * loads the GDT slots and step 2 loads CSJ and then renders. A value outside 1..4 is skipped.
     */
    private fun dispatchAdAt(isFirst: Boolean, sortRes: Int, rewardList: ArrayList<Int>) {
        // A first step clears both item lists and both adapters, so a refresh or a config reload
        // starts empty. Later steps only append.
        if (isFirst) {
            awardDdzItems.clear()
            mixedItems.clear()
            awardDdzAdapter.setList(null)
            awardImgAdapter.setList(null)
        }
        // 1表示穿山甲广告 2表示广点通广告 3表示快手广告 4表示百度广告 依次类推
        if (sortRes <= rewardList.size) {
            when (rewardList[sortRes - 1]) {
                1 -> loadCsjExpressSlot(sortRes,rewardList)
                2 -> loadGdtExpressSlot(sortRes,rewardList)
                3 -> loadKsExpressSlot(sortRes,rewardList)
                4 -> loadBaiduExpressSlot(sortRes,rewardList)
                else -> dispatchAdAt(false, sortRes + 1, rewardList)
            }
        } else {
            // An empty list, or an unknown entry at the end, ends the chain here.
            if (awardDdzItems.isNullOrEmpty()) {
                if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                    // 全部禁用
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.VISIBLE
                    fl_task.visibility = View.GONE
                } else {
                    // 未全部禁用
                    ll_empty.visibility = View.VISIBLE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.GONE
                }
            } else {
                ll_empty.visibility = View.GONE
                ll_limit.visibility = View.GONE
                fl_task.visibility = View.VISIBLE
                awardDdzAdapter.setList(awardDdzItems)
            }
            if (mixedItems.isNullOrEmpty()) {
                recycler2.visibility = View.GONE
            } else {
                recycler2.visibility = View.VISIBLE
                awardImgAdapter.setList(mixedItems)
            }
            LoadingDialog.cancel()
        }
    }

    private fun loadAwardConfig() {
        // The four coin amounts are reset to "0" before the request is sent. A provider with no
        // type 3 entry in rewards therefore keeps "0". The enabled flags are not reset, so a
        // missing provider keeps whatever value it had before.
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", "0")
        val json = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The sign is the MD5 of the JSON body followed by its length in decimal. A 12-character
        // body is hashed as the body plus "12". The sign and the request body have to come from
        // the same string.
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getAdAwardNewConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                override fun onNext(t: RespDTO<WelfareInfoData>) {
                    // Stored in the companion object, so the value outlives this activity and is
                    // shared by every instance.
                    floatingDuration = t.data.busData.basic_config.dian_dian_zhuan.duration
                    val showCoin = t.data.busData.basic_config.dian_dian_zhuan.show_coin
                    val sort_res = t.data.busData.basic_config.dian_dian_zhuan.sort_res

                    val rewardList = t.data.busData.rewards

                    rewardList.forEach {
                        if (it.type_id == 3 && it.ad_id == 1) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", it.coin)
                            // Only entries with type_id 3 are read. For CSJ, GDT and KS a provider
                            // is enabled only when can is 0. If an ad_id appears more than once,
                            // the last entry wins.
                            csjEnabled = it.can == 0
                        }
                        if (it.type_id == 3 && it.ad_id == 2) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", it.coin)
                            gdtEnabled = it.can == 0
                        }
                        if (it.type_id == 3 && it.ad_id == 3) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", it.coin)
                            ksEnabled = it.can == 0
                        }
                        if (it.type_id == 3 && it.ad_id == 4) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", it.coin)
                            // Baidu is disabled only for can 2. The values 0, 1 and 3 enable it,
                            // and any other value leaves baiduEnabled as it was.
                            when (it.can) {
                                0 -> {
                                    baiduEnabled = true
                                }
                                1 -> {
                                    baiduEnabled = true
                                }
                                2 -> {
                                    baiduEnabled = false
                                }
                                3 -> {
                                    baiduEnabled = true
                                }
                            }
                        }
                    }

                    val basicConfig = t.data.busData.basic_config
                    // These counts replace the defaults of 3, 10 and 5 and are passed to each SDK
                    // request. Baidu requests take no count here.
                    csjRequestCount = basicConfig.dian_dian_zhuan.chuanShanJia_request_count
                    gdtRequestCount = basicConfig.dian_dian_zhuan.guangDianTong_request_count
                    ksRequestCount = basicConfig.dian_dian_zhuan.kuaiShou_request_count

                    LoadingDialog.show(this@WelfareDdzActivity)
                    // The dialog is shown before the chain starts and is closed only by the final
                    // render on the last step.
                    dispatchAdAt(true, 1, basicConfig.dian_dian_zhuan.sort_res)

                    // The listener is set again on every config response and captures that
                    // response's sort_res. A refresh therefore replays the latest order without a
                    // new config request, and it clears both lists through the first step.
                    tv_refresh.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            LoadingDialog.show(this@WelfareDdzActivity)
                            dispatchAdAt(true, 1, basicConfig.dian_dian_zhuan.sort_res)
                        }
                    })
                }
            })
    }

    /**
     * 穿山甲插屏
     */
    private fun loadCsjExpressSlot(sortRes: Int, rewardList: ArrayList<Int>) {
        // position is the next step in the chain, passed on when this provider finishes.
        val position = sortRes + 1
        // With no stored express config this provider is skipped. The last step renders, and any
        // other step moves to the next provider.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig.isNullOrEmpty()) {
            if (sortRes == rewardList.size) {
                // This is the final render, and the same block is repeated in every loader and
                // callback, so a change to one copy has to be made in all of them. The limit view
                // appears only when the task list is empty and all four providers are disabled. An
                // empty list with any provider still enabled shows the empty view instead. The
                // lower grid is shown only when mixedItems has entries. The loading dialog is
                // closed only here, so every path that ends the chain has to reach this block.
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }
                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }
                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
            return
        }
        val result: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        var codeId = ""
        var remarks = arrayListOf<String>()
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        val styles = result.styles
        if (styles != null) {
            for (style in styles) {
                // If several styles have id "37", the ads of the last one are used. A matching
                // style with null ads throws.
                if (style.style_id == "37") {
                    adsList = style.ads!!
                }
            }
        }
        if (adsList != null) {
            adsList.forEach {
                // CSJ is ad_id "1" in this config. Its remark list supplies the code ids to load,
                // and code is the single fallback when remark is empty. A matching entry with a
                // null remark or code throws.
                if (it.ad_id == "1") {
                    remarks = it.remark!!
                    codeId = it.code!!
                }
            }
            if (!remarks.isNullOrEmpty()) {
                // Every code in remarks is posted with the same 200 ms delay, so all the requests
                // go out together. A code passes isStop = true only if it equals the last entry by
                // value, and only that response advances the chain. With remarks [a, b, b] both b
                // requests would advance it. Responses for the other codes can arrive after the
                // chain has moved on, and they still append to both lists.
                remarks.forEach { remark ->
                    if (remark == remarks[remarks.size - 1]) {
                        postDelayed(200) {
                            loadCsjFeedAd(sortRes, rewardList, remark, true)
                        }
                    } else {
                        postDelayed(200) {
                            loadCsjFeedAd(sortRes, rewardList, remark, false)
                        }
                    }
                }
            } else {
                // With no remarks the single code is loaded at once, with no delay, and is always
                // treated as the last request of the step.
                loadCsjFeedAd(sortRes, rewardList, codeId, true)
            }
        } else {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }

                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }
                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
        }
    }

    private fun loadCsjFeedAd(sortRes: Int, rewardList: ArrayList<Int>, codeId: String, isStop: Boolean) {
        val position = sortRes + 1

        // If the ad manager or the native loader is null, nothing is requested and no callback
        // runs. The chain then stops at this step and the loading dialog stays open.
        val adManager = AdManagerHolder.get()
        if (adManager != null) {
            val mTTAdNative = adManager.createAdNative(this)
            if (mTTAdNative != null) {
                mTTAdNative.loadFeedAd(
                    AdSlot.Builder()
                        .setCodeId(codeId)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(csjRequestCount)
                        .build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            if (sortRes == rewardList.size) {
                                if (awardDdzItems.isNullOrEmpty()) {
                                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                                        // 全部禁用
                                        ll_empty.visibility = View.GONE
                                        ll_limit.visibility = View.VISIBLE
                                        fl_task.visibility = View.GONE
                                    } else {
                                        // 未全部禁用
                                        ll_empty.visibility = View.VISIBLE
                                        ll_limit.visibility = View.GONE
                                        fl_task.visibility = View.GONE
                                    }

                                } else {
                                    ll_empty.visibility = View.GONE
                                    ll_limit.visibility = View.GONE
                                    fl_task.visibility = View.VISIBLE
                                    awardDdzAdapter.setList(awardDdzItems)
                                }

                                if (mixedItems.isNullOrEmpty()) {
                                    recycler2.visibility = View.GONE
                                } else {
                                    recycler2.visibility = View.VISIBLE
                                    awardImgAdapter.setList(mixedItems)
                                }
                                LoadingDialog.cancel()
                            } else {
                                if (isStop) {
                                    dispatchAdAt(false, position, rewardList)
                                }
                            }
                        }

                        override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                            // An empty response is handled the same way as a load error.
                            if (!ads.isNullOrEmpty()) {
                                // The counter is local to this callback, so the limit of three
                                // task items applies per response, not per provider. Two codes
                                // loading on the same step can put up to six CSJ ads in the task
                                // grid.
                                var csjIndex = 0
                                // 启用时前三个符合类型的广告进入任务列表，其余进入下方列表
                                for (ad in ads) {
                                    if (csjEnabled) {
                                        if (csjIndex < 3) {
                                            // CSJ ads with interactionType 4 go to the lower list
                                            // even when task slots remain.
                                            if (ad.interactionType != 4) {
                                                val floatingPermission = AppOpenUtils.hasFloatingPermission(this@WelfareDdzActivity)
                                                val data = DdzData(floatingPermission, ad)
                                                awardDdzItems.add(data)
                                                csjIndex++
                                            } else {
                                                mixedItems.add(ad)
                                            }
                                        } else {
                                            mixedItems.add(ad)
                                        }
                                    } else {
                                        mixedItems.add(ad)
                                    }
                                }

                                // On the last step every response renders, whether isStop is set
                                // or not. The screen can therefore redraw once per code, with the
                                // lists larger each time. On earlier steps only the isStop
                                // response moves on.
                                if (sortRes == rewardList.size) {
                                    if (awardDdzItems.isNullOrEmpty()) {
                                        if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                                            // 全部禁用
                                            ll_empty.visibility = View.GONE
                                            ll_limit.visibility = View.VISIBLE
                                            fl_task.visibility = View.GONE
                                        } else {
                                            // 未全部禁用
                                            ll_empty.visibility = View.VISIBLE
                                            ll_limit.visibility = View.GONE
                                            fl_task.visibility = View.GONE
                                        }

                                    } else {
                                        ll_empty.visibility = View.GONE
                                        ll_limit.visibility = View.GONE
                                        fl_task.visibility = View.VISIBLE
                                        awardDdzAdapter.setList(awardDdzItems)
                                    }

                                    if (mixedItems.isNullOrEmpty()) {
                                        recycler2.visibility = View.GONE
                                    } else {
                                        recycler2.visibility = View.VISIBLE
                                        awardImgAdapter.setList(mixedItems)
                                    }
                                    LoadingDialog.cancel()
                                } else {
                                    if (isStop) {
                                        dispatchAdAt(false, position, rewardList)
                                    }
                                }
                            } else {
                                onError(0, "")
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 加载广点通插屏
     */
    private fun loadGdtExpressSlot(sortRes: Int, rewardList: ArrayList<Int>) {

        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig.isNullOrEmpty()) {
            // When GDT is the last entry this block renders and stops, so the banner slot is never
            // requested on that step.
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }

                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                // Unlike the other providers, a GDT step that is not the last one goes to the
                // banner slot with the same sortRes instead of the next step. One GDT entry
                // therefore requests style 37 and then style 43 before the chain moves on.
                loadGdtBannerSlot(sortRes, rewardList)
            }
            return
        }
        val result: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        var codeId = ""
        var remarks = arrayListOf<String>()
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        val styles = result.styles
        if (styles != null) {
            for (style in styles) {
                if (style.style_id == "37") {
                    adsList = style.ads!!
                }
            }
        }
        if (adsList != null) {
            adsList.forEach {
                // GDT is ad_id "2" here and in the banner config, and 2 in rewardList as well.
                if (it.ad_id == "2") {
                    remarks = it.remark!!
                    codeId = it.code!!
                }
            }
            if (!remarks.isNullOrEmpty()) {
                remarks.forEach { remark ->
                    if (remark == remarks[remarks.size - 1]) {
                        postDelayed(200) {
                            loadGdtUnifiedAd(sortRes, rewardList, remark, true)
                        }
                    } else {
                        postDelayed(200) {
                            loadGdtUnifiedAd(sortRes, rewardList, remark, false)
                        }
                    }
                }
            } else {
                loadGdtUnifiedAd(sortRes, rewardList, codeId, true)
            }
        } else {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }

                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                loadGdtBannerSlot(sortRes, rewardList)
            }
        }
    }

    /**
     * 加载广点通banner
     */
    private fun loadGdtBannerSlot(sortRes: Int, rewardList: ArrayList<Int>) {
        val position = sortRes + 1

        // The banner config uses its own key. When that key is empty the step is skipped the same
        // way the express slot skips: the last step renders, and any other step moves to the next
        // provider.
        val adConfig = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (adConfig.isNullOrEmpty()) {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }


                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
            return
        }
        val result: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        var codeId = ""
        var remarks = arrayListOf<String>()
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        val styles = result.styles
        if (styles != null) {
            for (style in styles) {
                // Banner slots are read from style "43" of a separate stored config, not from the
                // express config.
                if (style.style_id == "43") {
                    adsList = style.ads!!
                }
            }
        }
        if (adsList != null) {
            adsList.forEach {
                if (it.ad_id == "2") {
                    remarks = it.remark!!
                    codeId = it.code!!
                }
            }
            if (!remarks.isNullOrEmpty()) {
                remarks.forEach { remark ->
                    if (remark == remarks[remarks.size - 1]) {
                        postDelayed(200) {
                            loadGdtBannerAd(sortRes, rewardList, remark, true)
                        }
                    } else {
                        postDelayed(200) {
                            loadGdtBannerAd(sortRes, rewardList, remark, false)
                        }
                    }
                }
            } else {
                loadGdtBannerAd(sortRes, rewardList, codeId, true)
            }
        } else {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }


                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
        }
    }

    private fun loadGdtBannerAd(sortRes: Int, rewardList: ArrayList<Int>, codeId: String, isStop: Boolean) {
        val position = sortRes + 1

        // The loader is used for a single call, and gdtRequestCount sets how many ads that call
        // asks for.
        NativeUnifiedAD(this, codeId, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                var gdtIndex = 0

                // 启用时前三个符合类型的广告进入任务列表，其余进入下方列表
                for (ad in ads) {
                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", ad.title)
                    if (gdtEnabled) {
                        if (gdtIndex < 3) {
                            // GDT ads that report isAppAd never enter the task grid, whatever the
                            // count.
                            if (!ad.isAppAd) {
                                val floatingPermission = AppOpenUtils.hasFloatingPermission(this@WelfareDdzActivity)
                                val data = DdzData(floatingPermission, ad)
                                awardDdzItems.add(data)
                                gdtIndex++
                            } else {
                                mixedItems.add(ad)
                            }
                        } else {
                            mixedItems.add(ad)
                        }
                    } else {
                        mixedItems.add(ad)
                    }
                }

                if (sortRes == rewardList.size) {
                    if (awardDdzItems.isNullOrEmpty()) {
                        if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                            // 全部禁用
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            fl_task.visibility = View.GONE
                        } else {
                            // 未全部禁用
                            ll_empty.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.GONE
                        }

                    } else {
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.VISIBLE
                        awardDdzAdapter.setList(awardDdzItems)
                    }

                    if (mixedItems.isNullOrEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        awardImgAdapter.setList(mixedItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isStop) {
                        dispatchAdAt(false, position, rewardList)
                    }
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}")
                if (sortRes == rewardList.size) {
                    if (awardDdzItems.isNullOrEmpty()) {
                        if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                            // 全部禁用
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            fl_task.visibility = View.GONE
                        } else {
                            // 未全部禁用
                            ll_empty.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.GONE
                        }
                    } else {
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.VISIBLE
                        awardDdzAdapter.setList(awardDdzItems)
                    }
                    if (mixedItems.isNullOrEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        awardImgAdapter.setList(mixedItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isStop) {
                        dispatchAdAt(false, position, rewardList)
                    }
                }
            }
        }).loadData(gdtRequestCount)
    }

    private fun loadGdtUnifiedAd(sortRes: Int, rewardList: ArrayList<Int>, codeId: String, isStop: Boolean) {
        val adLoader = NativeUnifiedAD(this, codeId, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {

                var gdtIndex = 0
                // 启用时前三个符合类型的广告进入任务列表，其余进入下方列表
                for (ad in ads) {
                    Log.e("XXXXXXXXXXgdt", ad.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", ad.title)
                    if (gdtEnabled) {
                        if (gdtIndex < 3) {
                            if (!ad.isAppAd) {
                                val floatingPermission = AppOpenUtils.hasFloatingPermission(this@WelfareDdzActivity)
                                val data = DdzData(floatingPermission, ad)
                                awardDdzItems.add(data)
                                gdtIndex++
                            } else {
                                mixedItems.add(ad)
                            }
                        } else {
                            mixedItems.add(ad)
                        }
                    } else {
                        mixedItems.add(ad)
                    }
                }

                // On the last step this renders and stops, and the banner slot is not requested.
                // On other steps the isStop response hands over to the banner loader, which is the
                // one that advances to sortRes + 1.
                if (sortRes == rewardList.size) {
                    if (awardDdzItems.isNullOrEmpty()) {
                        if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                            // 全部禁用
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            fl_task.visibility = View.GONE
                        } else {
                            // 未全部禁用
                            ll_empty.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.GONE
                        }

                    } else {
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.VISIBLE
                        awardDdzAdapter.setList(awardDdzItems)
                    }

                    if (mixedItems.isNullOrEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        awardImgAdapter.setList(mixedItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isStop) {
                        // The same sortRes is passed on. The banner loader adds its own ads and
                        // then moves the chain forward.
                        loadGdtBannerSlot(sortRes, rewardList)
                    }
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${error.errorCode}, error msg: ${error.errorMsg}")
                if (sortRes == rewardList.size) {
                    if (awardDdzItems.isNullOrEmpty()) {
                        if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                            // 全部禁用
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            fl_task.visibility = View.GONE
                        } else {
                            // 未全部禁用
                            ll_empty.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.GONE
                        }
                    } else {
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.VISIBLE
                        awardDdzAdapter.setList(awardDdzItems)
                    }
                    if (mixedItems.isNullOrEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        awardImgAdapter.setList(mixedItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isStop) {
                        loadGdtBannerSlot(sortRes, rewardList)
                    }
                }
            }
        })
        adLoader.loadData(gdtRequestCount)
    }

    /**
     * 快手插屏
     */
    private fun loadKsExpressSlot(sortRes: Int, rewardList: ArrayList<Int>) {
        val position = sortRes + 1

        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig.isNullOrEmpty()) {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }

                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
            return
        }
        val result: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        var codeId = ""
        var remarks = arrayListOf<String>()
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        val styles = result.styles
        if (styles != null) {
            for (style in styles) {
                if (style.style_id == "37") {
                    adsList = style.ads!!
                }
            }
        }
        if (adsList != null && adsList.any { it.ad_id == "5" }) {
            adsList.forEach {
                // KS is ad_id "5" in this config, while rewardList and the rewards entries use 3
                // for it.
                if (it.ad_id == "5") {
                    remarks = it.remark!!
                    codeId = it.code!!
                }
            }
            if (!remarks.isNullOrEmpty()) {
                remarks.forEach { remark ->
                    if (remark == remarks[remarks.size - 1]) {
                        postDelayed(200) {
                            loadKsNativeAd(sortRes, rewardList, remark, true)
                        }
                    } else {
                        postDelayed(200) {
                            loadKsNativeAd(sortRes, rewardList, remark, false)
                        }
                    }
                }
            } else {
                loadKsNativeAd(sortRes, rewardList, codeId, true)
            }
        } else {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }

                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
        }
    }

    private fun loadKsNativeAd(sortRes: Int, rewardList: ArrayList<Int>, codeId: String, isStop: Boolean) {
        val position = sortRes + 1

        // codeId must parse as a Long. A non-numeric remark or code throws NumberFormatException
        // here, before any request is made.
        val ksScene = KsScene.Builder(codeId.toLong()).adNum(ksRequestCount).build()
        val advertisementApi: KsLoadManager? = KsAdSDK.getLoadManager()
        // With a null load manager nothing is requested and no callback runs, so the chain stops
        // at this step.
        advertisementApi?.loadNativeAd(ksScene, object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("onADLoadErrorks--->", code.toString())
                Log.e("onADLoadErrorks--->", message!!)
                if (sortRes == rewardList.size) {
                    if (awardDdzItems.isNullOrEmpty()) {
                        if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                            // 全部禁用
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            fl_task.visibility = View.GONE
                        } else {
                            // 未全部禁用
                            ll_empty.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.GONE
                        }

                    } else {
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.VISIBLE
                        awardDdzAdapter.setList(awardDdzItems)
                    }

                    if (mixedItems.isNullOrEmpty()) {
                        recycler2.visibility = View.GONE
                    } else {
                        recycler2.visibility = View.VISIBLE
                        awardImgAdapter.setList(mixedItems)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isStop) {
                        dispatchAdAt(false, position, rewardList)
                    }
                }
            }

            override fun onNativeAdLoad(ads: MutableList<KsNativeAd>?) {
                // A missing or empty list is handled the same way as a load error.
                if (!ads.isNullOrEmpty()) {
                    var ksIndex = 0
                    // 启用时前三个符合类型的广告进入任务列表，其余进入下方列表
                    for (ad in ads) {
                        Log.e("XXXXXXXX", ad.interactionType.toString())
                        if (ksEnabled) {
                            if (ksIndex < 3) {
                                // KS ads with interactionType 1 never enter the task grid,
                                // whatever the count.
                                if (ad.interactionType != 1) {
                                    val floatingPermission = AppOpenUtils.hasFloatingPermission(this@WelfareDdzActivity)
                                    val data = DdzData(floatingPermission, ad)
                                    awardDdzItems.add(data)
                                    ksIndex++
                                } else {
                                    mixedItems.add(ad)
                                }
                            } else {
                                mixedItems.add(ad)
                            }
                        } else {
                            mixedItems.add(ad)
                        }
                    }

                    if (sortRes == rewardList.size) {
                        if (awardDdzItems.isNullOrEmpty()) {
                            if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                                // 全部禁用
                                ll_empty.visibility = View.GONE
                                ll_limit.visibility = View.VISIBLE
                                fl_task.visibility = View.GONE
                            } else {
                                // 未全部禁用
                                ll_empty.visibility = View.VISIBLE
                                ll_limit.visibility = View.GONE
                                fl_task.visibility = View.GONE
                            }

                        } else {
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.VISIBLE
                            awardDdzAdapter.setList(awardDdzItems)
                        }

                        if (mixedItems.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            awardImgAdapter.setList(mixedItems)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isStop) {
                            dispatchAdAt(false, position, rewardList)
                        }
                    }
                } else {
                    onError(0, "")
                }
            }
        })
    }

    /**
     * 百度插屏
     */
    private fun loadBaiduExpressSlot(sortRes: Int, rewardList: ArrayList<Int>) {
        val position = sortRes + 1

        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adConfig.isNullOrEmpty()) {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }

                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
            return
        }
        val result: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
        var codeId = ""
        var remarks = arrayListOf<String>()
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        val styles = result.styles
        if (styles != null) {
            for (style in styles) {
                if (style.style_id == "37") {
                    adsList = style.ads!!
                }
            }
        }
        if (adsList != null) {
            adsList.forEach {
                // Baidu is ad_id "6" in this config, while rewardList and the rewards entries use
                // 4 for it.
                if (it.ad_id == "6") {
                    remarks = it.remark!!
                    codeId = it.code!!
                }
            }
            if (!remarks.isNullOrEmpty()) {
                remarks.forEach { remark ->
                    if (remark == remarks[remarks.size - 1]) {
                        postDelayed(200) {
                            loadBaiduFeedAd(sortRes, rewardList, remark, true)
                        }
                    } else {
                        postDelayed(200) {
                            loadBaiduFeedAd(sortRes, rewardList, remark, false)
                        }
                    }
                }
            } else {
                loadBaiduFeedAd(sortRes, rewardList, codeId, true)
            }
        } else {
            if (sortRes == rewardList.size) {
                if (awardDdzItems.isNullOrEmpty()) {
                    if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                        // 全部禁用
                        ll_empty.visibility = View.GONE
                        ll_limit.visibility = View.VISIBLE
                        fl_task.visibility = View.GONE
                    } else {
                        // 未全部禁用
                        ll_empty.visibility = View.VISIBLE
                        ll_limit.visibility = View.GONE
                        fl_task.visibility = View.GONE
                    }

                } else {
                    ll_empty.visibility = View.GONE
                    ll_limit.visibility = View.GONE
                    fl_task.visibility = View.VISIBLE
                    awardDdzAdapter.setList(awardDdzItems)
                }

                if (mixedItems.isNullOrEmpty()) {
                    recycler2.visibility = View.GONE
                } else {
                    recycler2.visibility = View.VISIBLE
                    awardImgAdapter.setList(mixedItems)
                }
                LoadingDialog.cancel()
            } else {
                dispatchAdAt(false, position, rewardList)
            }
        }
    }

    private fun loadBaiduFeedAd(sortRes: Int, rewardList: ArrayList<Int>, codeId: String, isStop: Boolean) {
        val position = sortRes + 1
        // A new manager is created for each code id, so every remark is a separate request.
        val baiduNativeManager = BaiduNativeManager(this, codeId)

        baiduNativeManager.loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
            object : BaiduNativeManager.FeedAdListener {
                override fun onNativeLoad(ads: MutableList<NativeResponse>?) {
                    // A missing or empty list is handled the same way as having no ad.
                    if (!ads.isNullOrEmpty()) {
                        var baiduIndex = 0

                        // 启用时前三个符合类型的广告进入任务列表，其余进入下方列表
                        for (ad in ads) {
                            Log.e("XXXXXXXX", ad.adActionType.toString())
                            if (baiduEnabled) {
                                if (baiduIndex < 3) {
                                    // Baidu ads with adActionType 2 never enter the task grid,
                                    // whatever the count.
                                    if (ad.adActionType != 2) {
                                        val floatingPermission = AppOpenUtils.hasFloatingPermission(this@WelfareDdzActivity)
                                        val data = DdzData(floatingPermission, ad)
                                        awardDdzItems.add(data)
                                        baiduIndex++
                                    } else {
                                        mixedItems.add(ad)
                                    }
                                } else {
                                    mixedItems.add(ad)
                                }
                            } else {
                                mixedItems.add(ad)
                            }
                        }

                        if (sortRes == rewardList.size) {
                            if (awardDdzItems.isNullOrEmpty()) {
                                if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                                    // 全部禁用
                                    ll_empty.visibility = View.GONE
                                    ll_limit.visibility = View.VISIBLE
                                    fl_task.visibility = View.GONE
                                } else {
                                    // 未全部禁用
                                    ll_empty.visibility = View.VISIBLE
                                    ll_limit.visibility = View.GONE
                                    fl_task.visibility = View.GONE
                                }

                            } else {
                                ll_empty.visibility = View.GONE
                                ll_limit.visibility = View.GONE
                                fl_task.visibility = View.VISIBLE
                                awardDdzAdapter.setList(awardDdzItems)
                            }

                            if (mixedItems.isNullOrEmpty()) {
                                recycler2.visibility = View.GONE
                            } else {
                                recycler2.visibility = View.VISIBLE
                                awardImgAdapter.setList(mixedItems)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isStop) {
                                dispatchAdAt(false, position, rewardList)
                            }
                        }
                    } else {
                        onNoAd(0, "")
                    }
                }

                // These callbacks take no part in the chain. Only onNativeLoad, onNativeFail and
                // onNoAd render or advance.
                override fun onVideoDownloadSuccess() {}

                override fun onLpClosed() {}

                override fun onNativeFail(errorCode: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (sortRes == rewardList.size) {
                        if (awardDdzItems.isNullOrEmpty()) {
                            if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                                // 全部禁用
                                ll_empty.visibility = View.GONE
                                ll_limit.visibility = View.VISIBLE
                                fl_task.visibility = View.GONE
                            } else {
                                // 未全部禁用
                                ll_empty.visibility = View.VISIBLE
                                ll_limit.visibility = View.GONE
                                fl_task.visibility = View.GONE
                            }
                        } else {
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.VISIBLE
                            awardDdzAdapter.setList(awardDdzItems)
                        }

                        if (mixedItems.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            awardImgAdapter.setList(mixedItems)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isStop) {
                            dispatchAdAt(false, position, rewardList)
                        }
                    }
                }

                // Handled the same way as onNativeFail, so either callback ends or advances the
                // step.
                override fun onNoAd(p0: Int, p1: String?) {
                    Log.e("onADLoadErrorbaidu--->", p0.toString())
                    Log.e("onADLoadErrorbaidu--->", p1.toString())
                    if (sortRes == rewardList.size) {
                        if (awardDdzItems.isNullOrEmpty()) {
                            if (!csjEnabled && !gdtEnabled && !ksEnabled && !baiduEnabled) {
                                // 全部禁用
                                ll_empty.visibility = View.GONE
                                ll_limit.visibility = View.VISIBLE
                                fl_task.visibility = View.GONE
                            } else {
                                // 未全部禁用
                                ll_empty.visibility = View.VISIBLE
                                ll_limit.visibility = View.GONE
                                fl_task.visibility = View.GONE
                            }

                        } else {
                            ll_empty.visibility = View.GONE
                            ll_limit.visibility = View.GONE
                            fl_task.visibility = View.VISIBLE
                            awardDdzAdapter.setList(awardDdzItems)
                        }

                        if (mixedItems.isNullOrEmpty()) {
                            recycler2.visibility = View.GONE
                        } else {
                            recycler2.visibility = View.VISIBLE
                            awardImgAdapter.setList(mixedItems)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isStop) {
                            dispatchAdAt(false, position, rewardList)
                        }
                    }
                }

                override fun onVideoDownloadFailed() {}
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ddz
    }

    override fun initData() {
        ReportManager.reportAction("进入点点赚页面")
        StatusBarUtils.transparencyBar(this@WelfareDdzActivity, true)
        // Both grids use three columns with 10 dp spacing. Three task items from one provider
        // response fill one row.
        recycler1.layoutManager = GridLayoutManager(this, 3)
        val mItemDecoration = GridItemDecoration(3, DensityUtils.dp2px(10f))
        recycler1.addItemDecoration(mItemDecoration)
        recycler1.adapter = awardDdzAdapter
        // Item child clicks in the task grid go to DdzItemChildClickListener, which is given this
        // activity.
        awardDdzAdapter.setOnItemChildClickListener(DdzItemChildClickListener(this))

        recycler2.layoutManager = GridLayoutManager(this, 3)
        val mItemDecoration2 = GridItemDecoration(3, DensityUtils.dp2px(10f))
        recycler2.addItemDecoration(mItemDecoration2)
        recycler2.adapter = awardImgAdapter

        // The ad chain starts only after the config response arrives, because the enabled flags,
        // request counts and sort order all come from it.
        loadAwardConfig()
    }

    override fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.let {
            it.dispose()
            disposable = null
        }
        // The adapter's timer disposable is static and shared by every adapter instance. It is
        // disposed and set to null when this activity is destroyed.
        WelfareFastAwardDdzAdapter.timerDisposable?.let {
            WelfareFastAwardDdzAdapter.timerDisposable?.dispose()
            WelfareFastAwardDdzAdapter.timerDisposable = null
        }

    }

    /**
     * This runs on the main thread because it restarts a chain that ends by changing views. Event
     * 3011 reloads the config, which resets the coin amounts and restarts the chain from the first
     * step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        when (event.code) {
            3011 -> {
                loadAwardConfig()
            }
        }
    }

}
