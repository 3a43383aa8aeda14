package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.dialog.PptDialog
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.utils.sp.SPKeyGlobal
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.display.AdDisplayHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import java.util.concurrent.TimeUnit
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.view.dialog.LoadingDialog
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.utils.AppInfoUtils
import kotlinx.android.synthetic.main.activity_welfare_fast_award2.*
import java.util.Collections
import android.app.Activity
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.common.manager.ActivityManager
import com.bytedance.sdk.openadsdk.TTAdManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.utils.DensityUtils
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.utils.ReplaceLetterUtils
import com.base.data.config.AdConfigProvider
import android.content.Context
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.base.ad.helper.AdManager
import app.report.ReportManager
import kotlinx.android.synthetic.main.activity_welfare_fast_award2.tv_tips
import android.view.Gravity
import android.widget.ImageView
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.WelfareNewAwardReq1
import com.zaltavia.frame.api.http.TokenManager
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.module_ad.csj.TTAdManagerHolder
import com.bytedance.sdk.openadsdk.TTNativeAd
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.VoiceRewardManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.view.WelfareDdzFloatWnd1
import com.zaltavia.module_mine.view.WelfareDdzFloatWnd2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Second fast-award screen. Its SP keys end in 2 and are separate from those
 * WelfareFastAwardActivity uses, so each screen keeps its own flag, time and counters.
 */
@Route(path = RoutIes.MODULE_MINE_WELFAREFASTAWARD2ACTIVITY)
class WelfareFastAward2Activity : BaseActivity() {

    @get:JvmName("layoutIdValue")
    private val layoutId: Int
        get() = R.layout.mine_activity_welfare_fast_award2

    private var list: ArrayList<Ddz2Data>? = null

    /**
     * Holds the one permission poll that may be running. Each tap replaces it, and it is disposed
     * once the permission is seen or the activity is destroyed.
     */
    private var disposable: Disposable? = null

    /**
     * All adapters start with empty lists, so a countdown event that arrives before data is loaded
     * takes the reload branch.
     */
    private val mAdapter get() = adapter //主适配器
    private lateinit var tt_mTTAdNative: TTAdNative

    //声明 ks 相关信息
    private var mBMBannerAd: KsNativeAd? = null

    override fun initData() {
        // fromSource lives in the companion, so it is cleared before reading. A missing "obj"
        // extra yields 0, the "entered from elsewhere" report case.
        fromSource = 0
        fromSource = intent.getIntExtra("obj", 0)
    SPUtils.getInstance().put("key_welfare_from",fromSource)
        StatusBarUtils.transparencyBar(this, true)
        // Values other than 0, 1 and 2 are stored but report nothing.
        when (fromSource) {
            0 -> ReportManager.reportAction("从其他位置进入" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
            1 -> ReportManager.reportAction("从" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "进入" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
            2 -> ReportManager.reportAction("从" + ReplaceLetterUtils.replaceText("fd_f") + ReplaceLetterUtils.replaceText("fd_d") + "进入" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
        }
        findViewById<RecyclerView>(R.id.recycler1).apply {
            // The grid's 3 columns match the span count of 3 given to GridItemDecoration. The same
            // pairing is used for recycler2, recycler4 and recycler5.
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler1).adapter = this@WelfareFastAward2Activity.adapter
        }

        findViewById<RecyclerView>(R.id.recycler2).apply {
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler2).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler2).adapter = imgAdapter
        }
        findViewById<RecyclerView>(R.id.recycler3).apply {
            // recycler3 is the only vertical list; it uses IncomeItemDecoration instead of the
            // grid decoration.
            layoutManager = LinearLayoutManager(this@WelfareFastAward2Activity)
            findViewById<RecyclerView>(R.id.recycler3).addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(5f)))
            findViewById<RecyclerView>(R.id.recycler3).adapter = ddz1Adapter
        }
        findViewById<RecyclerView>(R.id.recycler4).apply {
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler4).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler4).adapter = ddz2Adapter
        }
        findViewById<RecyclerView>(R.id.recycler5).apply {
            layoutManager = GridLayoutManager(this@WelfareFastAward2Activity, 3)
            findViewById<RecyclerView>(R.id.recycler5).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            findViewById<RecyclerView>(R.id.recycler5).adapter = imgAdapter2
        }

        // Only the ddz2 list gets a child click listener. The other adapters have none attached
        // here.
        ddz2Adapter.setOnItemChildClickListener(FastAwardClickListener(this))

        // All eight award amounts, four plain and four ddz, are reset to the string "0" every time
        // the page initialises. This happens before requestAwardConfig runs.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_bd", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd", "0")


        requestAwardConfig(true, true)

        loadFloatingAd()
    }

    class DialogAdCallback : DialogNativeExpressManager.ExpressAdCallback {
        override fun fail() {}

        override fun onGdtSuccess() {}

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }
    }

    class AdLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {
        }
    }

    /**
     * Nested, not inner, so the adapter and list are passed in instead of being read from the
     * activity.
     */
    class WelfareInfoSubscriber2(private val adapter: WelfareFastAward2Adapter, private val list: ArrayList<WelfareAdTypeData>) : BaseObserver<RespDTO<WelfareInfoData>>() {
        override fun onNext(t: RespDTO<WelfareInfoData>) {
            // 福利数据
            t.data.busData.rewards.forEach {
                // Only rewards with type_id 2 are stored, and ad_id 1 to 4 go to the csj, gdt, ks
                // and bd keys. A later duplicate overwrites an earlier one, and other ids are
                // ignored.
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

            // Runs only after every coin amount has been saved.
            adapter.setList(list)
        }
    }

    // 用 token 两次 SHA256 截取后的校验串领取福利奖励
    class WelfareTokenSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
            // The check value is a SHA-256 of the server token, then characters 10..39 (30 chars)
            // of that, hashed again, then characters 10..49 (40 chars) of the second hash. Each
            // hash string must be at least 40 and 50 characters long, or substring throws.
            var sha256StrJava = MD5Coder.getSHA256StrJava(t.data.busData.token)
            var tk = sha256StrJava.substring(10, 40)

            var sha256StrJava2 = MD5Coder.getSHA256StrJava(tk)
            var tk2 = sha256StrJava2.substring(10, 50)
            val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("6", "1", "", tk2, 0, getAdId()))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature hashes the JSON with its length appended. For params {"a":1}, which is
            // 7 chars, the input is {"a":1}7. It must come from the same params string sent in
            // body.
            val md5 = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getWelfareAdAward(md5, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(WelfareAwardResultSubscriber())
        }

        class WelfareAwardResultSubscriber : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Only -3 and -1 show a toast. Any other status is silent.
                when (t.data.busData.coin_status) {
                    -3 -> {
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }

                    -1 -> {
                        ToastUtil.showToast("未配置")
                    }
                }
            }
        }
    }

    /**
     * The ddz2 list's permission cover (fl_click): asks for usage-stats access first, then for the
     * floating permission, and polls once a second until it is granted; then every row is flagged
     * and redrawn. The screen's [disposable] holds the one poll that may be running.
     */
    class FastAwardClickListener(private val activity: WelfareFastAward2Activity) : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (view.id != R.id.fl_click) return
            val usage = !AppOpenUtils.hasUsageStatsPermission(activity)
            if (usage) {
                UsageStatsPermissionHelper.open(activity)
            } else if (!AppOpenUtils.hasFloatingPermission(activity)) {
                FloatingPermissionHelper.open(activity)
            } else {
                return
            }
            activity.disposable?.dispose()
            activity.disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val granted = if (usage) AppOpenUtils.hasUsageStatsPermission(activity) else AppOpenUtils.hasFloatingPermission(activity)
                    if (granted) {
                        for (data in activity.ddz2Adapter.data) {
                            if (usage) data.hasUsageStatsPermission = true else data.hasFloatPermission = true
                        }
                        activity.ddz2Adapter.notifyDataSetChanged()
                        activity.disposable?.dispose()
                    }
                }, LogErrorConsumer())
        }
    }

    class AdStateListener : AdDisplayHelper.AdCallback {
        override fun onAdShow() {
        }

        override fun onCloseAd() {
        }

        override fun onFail() {
        }
    }

    // 按 Map.Entry 的 Long 值升序比较
    class EntryValueComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Both arguments are cast to Map.Entry with a Long value, and anything else throws
            // ClassCastException. compareValues orders null before any value.
            return compareValues((o1 as Map.Entry<*, *>).value as Long?, (o2 as Map.Entry<*, *>).value as Long?)
        }
    }

    class LogCompleteAction : Action {
        override fun run() {
            Log.e("XXXXXX", "complete")
        }
    }

    class LogErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            Log.e("XXXXXX", "throw:$throwable")
        }
    }

    companion object {
        /**
         * In the companion so the nested subscriber classes, which hold no activity, can call it.
         * Stored 1 to 4 map to 7 to 10, and any other stored value gives 7.
         */
        fun getAdId(): Int {
            val fast_award_ad_id = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_ADID2)
            return when (fast_award_ad_id) {
                1 -> 7
                2 -> 8
                3 -> 9
                4 -> 10
                else -> 7
            }
        }
        var isRequesting = false

        private var adIndex = 0
        private var adRequestCountA = 0
        private var adRequestCountB = 0
        private var adRequestCountC = 0
        var floatingWindow4: FloatingWindow? = null

        var bannerView2: View? = null
        private var activeAdCount: Int = 0
        var countdownStatic2: Int = 0


        /**
         * These companion helpers let code outside the class read or replace private members of a
         * given activity instance.
         */
        fun setImgAdapter(it: WelfareFastAward2Activity, imgAdapter: WelfareFastAwardImgNewAdapter) {
            it.imgAdapter = imgAdapter
        }

        fun getAdDone(it: WelfareFastAward2Activity): Boolean {
            return it.adDone
        }

        fun setDdz1Adapter(it: WelfareFastAward2Activity, ddz1Adapter: WelfareFastAwardDdz1Adapter) {
            it.ddz1Adapter = ddz1Adapter
        }

        fun getAdLoadAllowed(it: WelfareFastAward2Activity): Boolean {
            return it.adLoadAllowed
        }

        fun setDdz2Adapter(it: WelfareFastAward2Activity, ddz2Adapter: WelfareFastAwardDdz2Adapter) {
            it.ddz2Adapter = ddz2Adapter
        }

        fun invokeLoadBaiduAds(it: WelfareFastAward2Activity, i: Int, adTypesData: ArrayList<Int>, s: String, b: Boolean) {
            it.loadBaiduAds(i, adTypesData, s, b)
        }
        /**
         * Companion fields are shared by every instance of this activity.
         */
        private var globalFlag = false

        private var adRequestCount = 0
        private var floatingWindow: FloatingWindow? = null
        private var bannerView: View? = null
        private var adShowingCount = 0

        /** The 点点赚 (ddz) browse time and interval in seconds, from the award config. */
        var sharedCountB = 0
        var sharedCountA = 0
        /** The hyper reward interval, the 看看赚 time and the 弹弹赚 time per ad, from the award config. */
        var sharedSlotA = 0
        var sharedSlotB = 0
        var sharedSlotD = 0

        fun getDdzTime(): Int = sharedCountB
        fun getKkzTime(): Int = sharedSlotB
        fun getTtzTime(): Int = sharedSlotD

        /** Set once the 弹弹赚 countdown has run out, so closing the ads may claim the award. */
        fun isSharedFlagSet(): Boolean = globalFlag

        fun setSharedFlag(flag: Boolean) {
            globalFlag = flag
        }

        fun getAdShowingCount(): Int {
            return adShowingCount
        }

        fun getBannerView(): View? {
            return bannerView
        }

        fun getFloatingWindow(): FloatingWindow? {
            return floatingWindow
        }

        fun setAdIndex(adIndex: Int) {
            WelfareFastAward2Activity.adIndex = adIndex
        }

        fun setReservedAdCount(adRequestCountB: Int) {
            WelfareFastAward2Activity.adRequestCountB = adRequestCountB
        }
        fun isTimerEnabled(activity: WelfareFastAward2Activity): Boolean {
            return activity.adReady3
        }

        fun isAutoPlayEnabled(activity: WelfareFastAward2Activity): Boolean {
            return activity.imgReady3
        }

        fun getRetryCount():Int{
            return adRequestCountA
        }
        private var floatingView: View? = null
        private var floatingState = 0
        private var fromSource = 0
        var inAdClickWindow: Boolean = false
        var dnClickCount: Int = 0
        var ignoreConfigType: Int = 0
        var sharedFloatView: View? = null
        var sharedFloatWindow: FloatingWindow? = null
        var floatWindowX: Int = 0
        var floatWindowY: Int = 0
        var showCount: Int = 0
        var clickIndex: Int = 0
    }

    private fun getType(): Int {
        // A stored 2 gives 11. Every other value gives 5.
        val fast_award_type = SPUtils.getInstance().getInt(SPKeyGlobal.DDZ_FAST_AWARD_TYPE2)
        return when (fast_award_type) {
            1 -> 5
            2 -> 11
            else -> 5
        }
    }

    private var mAdCsjList = mutableListOf<TTNativeExpressAd>()
    private var mDialogAdShowList = mutableListOf<Int>()

    override fun onDestroy() {
        super.onDestroy()
        bannerDisposable?.let { disposable ->
            disposable.dispose()
            bannerDisposable = null
        }
        adDisposable?.let { disposable ->
            disposable.dispose()
            adDisposable = null
        }
        disposable?.dispose()
        adDisposableB?.dispose()
        if (WelfareFastAwardDdz1Adapter.intervalDisposable != null) {
            WelfareFastAwardDdz1Adapter.intervalDisposable?.dispose()
            WelfareFastAwardDdz1Adapter.intervalDisposable = null
        }

        if (WelfareFastAwardDdz2Adapter.countDownDisposable != null) {
            WelfareFastAwardDdz2Adapter.countDownDisposable?.dispose()
            WelfareFastAwardDdz2Adapter.countDownDisposable = null
        }

        floatingWindow?.detach()
        floatingWindow2?.detach()
        ddz2FloatWindow?.detach()
        ddz3FloatWindow?.detach()

    }

    var floatingWindow3: FloatingWindow? = null

    var bannerView: View? = null

    private var adFlagShown: Boolean = false

    private var adShownT: Boolean = false

    private var adLoaded: Boolean = false

    private var adBatchStep: Int = 3

    private var adRequestSlotA: Int = 0

    private var adRequestSlotB: Int = 0

    private var adRequestSlotC: Int = 0

    var adCountX: Int = 10

    var adCountY: Int = 5

    var adCountZ: Int = 5

    private var adTypesA: List<WelfareAdTypeData> = ArrayList()

    private var adTypesB: List<WelfareAdTypeData> = ArrayList()

    private var adTypesC: List<WelfareAdTypeData> = ArrayList()

    private var adTypesD: List<WelfareAdTypeData> = ArrayList()

    private var adapter: WelfareFastAward2Adapter = WelfareFastAward2Adapter(ArrayList())

    private var imgAdapter: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    private var imgAdapter2: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    private var firstLoad: Boolean = true

    private var csjEnabled3: Boolean = true

    private var imgReady3: Boolean = true

    private var adLoadAllowed: Boolean = true

    private var adReady3: Boolean = true

    val adTypeList: ArrayList<WelfareAdTypeData> = arrayListOf()

    val adDataList: ArrayList<Any> = arrayListOf()

    val recyclerItems: ArrayList<Any> get() = mixedList //点点赚图片广告

    var durationPer: Int = 3

    var completeCount: Int = 10

    var headerCount: Int = 5

    var itemsPerRow: Int = 5

    private var adEnabled: Boolean = true

    private var adReady2: Boolean = true

    private var adDone: Boolean = true

    private var ddz1Adapter: WelfareFastAwardDdz1Adapter = WelfareFastAwardDdz1Adapter(ArrayList())

    private var ddz2Adapter: WelfareFastAwardDdz2Adapter = WelfareFastAwardDdz2Adapter(ArrayList())

    val ddz1List: ArrayList<Ddz1Data> = arrayListOf()

    val ddz2List: ArrayList<Ddz2Data> = arrayListOf()

    val adItems: ArrayList<Any> = arrayListOf()

    private var countDownIntervalMs = 800L

    private var adDisposableB: Disposable? = null


    private var refreshCountdownMs: Int = 0

    private var awardSlotB: Int = 0

    private var awardCountA: Int = 0

    var awardIndex: Int = 0

    private var adCountX2: Int = 0

    private var awardSlotC: Int = 0

    private var awardCountB: Int = 0

    private var adSlotStart: Int = 0

    private var awardSlotE: Int = 0

    private var xTotal: Int = 0

    private var adSlotDelta: Int = 0

    private var bannerAdCount: Int = 0

    private var csjCount: Int = 0

    private var awardQuotaA: Int = 0

    private var awardQuotaB: Int = 0

    var awardQuotaC: Int = 0

    var ddzCsjCount: Int = 0

    private var ddz1Count: Int = 0

    private var ddzCount2: Int = 0

    private var bannerDisposable: Disposable? = null

    private var floatingWindow: FloatingWindow? = null

    private var floatingWindow2: FloatingWindow1? = null

    private var ddz2FloatWindow: FloatingWindow2? = null

    private var ddz3FloatWindow: FloatingWindow3? = null

    private var bannerViewE1: View? = null

    private var adEnabled3: Boolean = true

    private var adIndexD: Int = 0

    private var adCountA2: Int = 0

    private var adCountAward1: Int = 0

    private var adCountAward2: Int = 0

    private var adCountD2: Int = 0

    private var adView: View? = null

    private var adContainer: ViewGroup? = null

    private var secondAdView: View? = null

    private var secondAdContainer: ViewGroup? = null

    //新版banner广告
    private fun loadBannerAd() {
        // An empty banner config skips the banner and goes straight to loadFeedAds().
        val sp = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var newAdPlatformCode = ""
        if (sp.isNullOrEmpty()) {
            loadFeedAds()
        } else {
            val busDataBean = JsonUtils.fromJson(sp, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busDataBean.styles?.let {
                // The loop does not break, so when several styles have id "46" the last one wins.
                // A matching style with null ads throws.
                for (i in it.indices) {
                    if (it[i].style_id == "46") {
                        ads = it[i].ads!!
                    }
                }
            }
            if (null != ads) {
                // The last ad with ad_id "1" supplies the code id. A matching entry with a null
                // code throws.
                for (it in ads!!) {
                    if (it.ad_id == "1") {
                        newAdPlatformCode = it.code!!
                    }
                }

                // Requests exactly one express banner, sized 640 by 100.
                val mSlot = AdSlot.Builder().setCodeId(newAdPlatformCode)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        640f,
                        100f
                    ).build()
                // If no ad manager is available, the safe call skips the load. Neither listener
                // callback then runs, so nothing downstream is triggered.
                val mTTAdNative = AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(getContext())

                mTTAdNative?.loadBannerExpressAd(mSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXXcsjbanner模板", "1、" + message)
                        loadFeedAds()
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (null != ads && ads.isNotEmpty()) {
                            for (ad in ads) {
                                // Each loaded banner is appended with index 0, whatever its
                                // position in ddz1List.
                                ddz1List.add(Ddz1Data(0, false, false, true, ad))
                            }
                        }

                    }

                })
            } else {
                loadFeedAds()
            }
        }

    }

    //新版banner广告，只填充列表中第 b 项
    private fun loadDdz1Ad(b: Int) {
        // The loading dialog is cancelled inside the listener callbacks below, or at once when no
        // request can be made.
        LoadingDialog.show(this)
        val sp = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var newAdPlatformCode = ""
        if (!sp.isNullOrEmpty()) {
            val busDataBean = JsonUtils.fromJson(sp, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busDataBean.styles?.let {
                for (i in it.indices) {
                    if (it[i].style_id == "46") {
                        ads = it[i].ads!!
                    }
                }
            }
            if (null != ads) {
                for (it in ads!!) {
                    if (it.ad_id == "1") {
                        newAdPlatformCode = it.code!!
                    }
                }

                val mSlot = AdSlot.Builder().setCodeId(newAdPlatformCode)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        640f,
                        100f
                    ).build()
                val mTTAdNative = AdLogUtils.AdManagerHolder.getAdManager()?.createAdNative(getContext())
                if (mTTAdNative == null) LoadingDialog.cancel()

                mTTAdNative?.loadBannerExpressAd(mSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXXXXXX", "1、" + message)
                        LoadingDialog.cancel()
                        // b must be a valid index into the ddz1 adapter's data, or this throws. On
                        // failure the item at b is kept but marked null with its countdown
                        // stopped.
                        ddz1Adapter.data[b].isCountDown = false

                        ddz1Adapter.data[b].isNull = true
                        ddz1Adapter.notifyItemChanged(b)
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (null != ads && ads.isNotEmpty()) {
                            LoadingDialog.cancel()
                            var index = 0
                            for (ad in ads) {
                                // Only the first returned ad is used. It replaces the placeholder
                                // at position b with a new Ddz1Data carrying index b.
                                if (index < 1) {
                                    ddz1Adapter.data
                                        .set(b, Ddz1Data(b, false, false, false, ad))
                                    ++index
                                }
                            }
                            if (index == 0) {
                                ddz1Adapter.data[b].isCountDown = false
                                ddz1Adapter.data[b].isNull = true
                            }
                            ddz1Adapter.notifyItemChanged(b)
                        } else {
                            // A null or empty ad list is handled like an error: the item at b is
                            // marked null and redrawn.
                            LoadingDialog.cancel()
                            ddz1Adapter.data[b].isCountDown = false

                            ddz1Adapter.data[b].isNull = true
                            ddz1Adapter.notifyItemChanged(b)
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

    //新版信息流
    private fun loadExpressDialogAd(i: Int, data: ArrayList<Int>) {
        // b is the next position to process. It is passed to dispatchPosition when this position
        // produces no ad request.
        val b = i + 1
        // A stored null is treated the same as an empty config.
        val sp = SPUtils.getInstance().get("ad_express_dialog_new", "") ?: ""
        var newAdPlatformCode = ""

        if (sp.isNullOrEmpty()) {
            // i equal to data.size means every position has been handled, so one of the three
            // panels is chosen. The limit panel shows only when all four flags are false and both
            // lists are empty. The empty panel shows when the lists are empty but any flag is
            // still true. The list shows as soon as either list has items.
            if (i == data.size) {
                if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                    if (!adEnabled && !adReady2 && !adReady3 && !adDone) {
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
                    ddz2Adapter.setList(ddz2List)
                }
                LoadingDialog.cancel()
            } else {
                // Moves on to the next position without requesting an ad for this one.
                dispatchPosition(false, b, data)
            }
        } else {
            val busDataBean = JsonUtils.fromJson(sp, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busDataBean.styles?.let {
                for (if1 in it.indices) {
                    // The express dialog config uses style "37". As above, the last matching style
                    // wins.
                    if (it[if1].style_id == "37") {
                        ads = it[if1].ads!!
                    }
                }
            }
            var remarkArray: ArrayList<String> = ArrayList()
            if (null != ads) {
                for (it in ads!!) {
                    if (it.ad_id == "1") {
                        // remark holds the code ids to request. When it is non-empty it takes over
                        // from the single code.
                        remarkArray = it.remark!!
                        newAdPlatformCode = it.code!!
                    }
                }
                if (remarkArray.isNotEmpty()) {
                    for (index in remarkArray) {
                        // csjCount grows by durationPer for each remark. For example, three
                        // remarks with durationPer 3 add 9.
                        csjCount += durationPer
                        // Entries are compared by value, so an earlier entry equal to the last one
                        // is also flagged true.
                        if (index == remarkArray[remarkArray.size - 1]) {
                            // Every request is posted with the same 200 ms delay from the same
                            // moment. They therefore fire together rather than one after another,
                            // and are tied to this activity's lifecycle.
                            LifecycleOwner.postDelayed(this, 200) {
                                loadCsjFeedAds(i, data, index, true)

                            }
                        } else {
                            LifecycleOwner.postDelayed(this, 200) {
                                loadCsjFeedAds(i, data, index, false)

                            }
                        }
                    }
                } else {
                    // With no remarks, csjCount is overwritten rather than added to. The single
                    // code is loaded with the flag set to true.
                    csjCount = durationPer
                    loadCsjFeedAds(i, data, newAdPlatformCode, true)
                }
            } else {
                // A missing style "37" is handled exactly like an empty config.
                if (i == data.size) {
                    if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                        if (!adEnabled && !adReady2 && !adReady3 && !adDone) {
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
                        ddz2Adapter.setList(ddz2List)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchPosition(false, b, data)
                }
            }
        }
    }

    var ddzCount = 0

    /**
     * This field is filled by loadCsjFeedAds and shown through imgAdapter2. It is not cleared
     * between chained loads.
     */
    val mixedList = ArrayList<Any>()

    var adPosition = 0

    var adLimit = 0

    private var adEnabled2 = true


    /**
     * 加载快手原生广告
     */
    private fun loadKsNativeAds(position: Int) {
        // The dialog is cancelled in both the error and the load callbacks.
        LoadingDialog.show(this)
        // This local list hides the field of the same name. Only it collects the Kuaishou ads
        // passed to imgAdapter.
        val mixedList = ArrayList<Any>()
        var ddzCode = ""
        val configData = SPUtils.getInstance()
            .get("ad_express_dialog_new", "")
        if (!configData.isNullOrEmpty()) {
            val adsList = JsonUtils.fromJson(configData, AdConfig2Data.BusData::class.java)
            val styles = adsList.styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                // There is no break, so the last style with id 40 wins. The same holds for ad id 5
                // below.
                for (i in styles.indices) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (i in ads.indices) {
                    if (ads[i].ad_id == "5") {
                        ddzCode = ads[i].code!!
                    }
                }
            }
            // Up to five ads are requested. ddzCode must parse as a Long.
            val scene =
                KsScene.Builder(ddzCode.toLong()).adNum(5)
                    .build()

            val manager = KsAdSDK.getLoadManager()

            if (manager != null) {
                manager.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    override fun onError(code: Int, msg: String?) {
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorks--->", code.toString())
                        Log.e("onADLoadErrorks--->", msg!!)
                        adapter.data[position].isCountDown = false
                        adapter.data[position].isNull = true
                        adapter.notifyItemChanged(position)
                    }

                    override fun onNativeAdLoad(ksNativeAds: List<KsNativeAd>?) {
                        LoadingDialog.cancel()
                        // An empty result marks the slot null and leaves imgAdapter untouched.
                        if (ksNativeAds!!.isEmpty()) {
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                            return
                        }

                        val adSize = ksNativeAds.size
                        for (i in 0 until adSize) {
                            // The first ad with interactionType 1 is swapped to the front, so it
                            // is the first one considered for the position slot.
                            if (ksNativeAds[i].interactionType == 1) {
                                Collections.swap(ksNativeAds, i, 0)
                                break
                            }
                        }
                        // At most one ad may replace the item at position; eRate counts it, and
                        // every later ad goes to mixedList instead. Each ad added there raises
                        // awardSlotE, so adding stops once awardSlotE passes adIndex3. For
                        // example, with awardSlotE 2 and adIndex3 3, two more ads are added and
                        // then none.
                        var eRate = 0 //E广告播出的个数
                        for (ks in ksNativeAds) {
                            Log.e("XXXXXXXX", ks.interactionType.toString())
                            if (imgReady3) {
                                if (eRate<1) {
                                    if (ks.interactionType != 1) {
                                        if (awardSlotE <= adIndex3) {
                                            mixedList.add(ks)
                                            awardSlotE += 1
                                        }
                                    } else if (ddzIndex == 0) {
                                        adapter.data[position] = WelfareAdTypeData(position,false,false,false,ks)
                                        eRate += 1
                                    } else {
                                        // When ddzIndex is not zero, an interactionType 1 ad whose
                                        // appName is in the AppInfoUtils.getAllAppName list goes
                                        // to mixedList rather than taking the slot.
                                        if (AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(ks.appName)) {
                                            if (awardSlotE <= adIndex3) {
                                                mixedList.add(ks)
                                                awardSlotE += 1
                                            }
                                        } else {
                                            adapter.data[position] = WelfareAdTypeData(position,false,false,false,ks)
                                            eRate += 1
                                        }
                                    }
                                } else {
                                    if (awardSlotE <= adIndex3) {
                                        mixedList.add(ks)
                                        awardSlotE += 1
                                    }
                                }
                            } else {
                                if (awardSlotE <= adIndex3) {
                                    mixedList.add(ks)
                                    awardSlotE += 1
                                }
                            }
                        }

                        // If no ad took the slot, the item stops its countdown and is marked null.
                        // notifyItemChanged then runs once for either case.
                        if(eRate==0){
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                        }
                        adapter.notifyItemChanged(position)
                        imgAdapter.addData(mixedList)
                    }
                })
            }
        }


    }


    /**
     * 加载穿山甲信息流广告
     */
    private fun loadCsjFeedAds(position: Int, ids: ArrayList<Int>,adCode:String,isNeedCountDown:Boolean) {
        // newPosition is handed to dispatchPosition so the next id in ids is loaded after this one
        // finishes.
        val newPosition=position+1
        val ttAdManager = AdLogUtils.AdManagerHolder.get()
        if(ttAdManager!=null){
            val ttAdNative = ttAdManager.createAdNative(this)
            if(ttAdNative!=null){
                // Up to three ads are requested with a 640x320 image size.
                val adSlot = AdSlot.Builder()
                    .setCodeId(adCode)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
                ttAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("onADLoadErrorcsj--->", code.toString())
                        Log.e("onADLoadErrorcsj--->", msg!!)
                        // position equal to ids.size marks the last load in the chain. Only then
                        // are the panels chosen and the dialog cancelled. The branch repeats in
                        // onFeedAdLoad, so a failed last load still sets the panels.
                        if (position == ids.size) {
                            if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                                // With no ddz entries, ll_empty_ddz shows if any source flag is
                                // on. Otherwise ll_limit shows.
                                if (adEnabled || adReady2 || adReady3 || adDone) {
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
                                ddz2Adapter.setList(ddz2List)
                            }
                            if (mixedList.isNullOrEmpty()) {
                                recycler5.visibility = View.GONE
                            } else {
                                recycler5.visibility = View.VISIBLE
                                imgAdapter2.setList(mixedList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // Without isNeedCountDown, the chain stops here and no further ids are
                            // loaded.
                            if(isNeedCountDown){
                                dispatchPosition(false, newPosition, ids)
                            }
                        }
                    }

                    override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                        // An empty batch is only logged; it still reaches the panel update or the
                        // next dispatch.
                        if (list.isEmpty()) Log.e("onADLoadErrorcsj--->", "empty")
                            val adSize = list.size
                            for (i in 0 until adSize) {
                                // The first ad whose interactionType is not 4 is swapped to the
                                // front. If any exists, it is the one that takes the single
                                // ddz2List entry.
                                if (list[i].interactionType != 4) {
                                    Collections.swap(list, i, 0)
                                    break
                                }
                            }
                            var xRate=0
                            var jRate=0
                            list.iterator().apply {
                                this.forEach {
                                    if (adEnabled) {
                                        // When adEnabled is set, only the first csjCount
                                        // ads of a batch are kept, and the rest are dropped. For
                                        // example, with csjCount 2 and three ads: the first
                                        // non-4 ad goes to ddz2List, the second to mixedList, and
                                        // the third to neither.
                                        if(xRate < csjCount){
                                            // jRate lets only one ad per batch enter ddz2List.
                                            // Later ads go to mixedList.
                                            if(jRate == 0){
                                                if (it.interactionType != 4) {
                                                    ddz2List.add(
                                                        Ddz2Data(
                                                            hasUsageStatsPermission = AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                            hasFloatPermission = AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                            position = 0,
                                                            isNull = false,
                                                            isCountDown = false,
                                                            isGdtBanner = false,
                                                            ad_type = it
                                                        )
                                                    )
                                                    jRate += 1
                                                    xRate += 1
                                                    // Each kept ad sets gdtCount to the same value,
                                                    // gdtCount + 1, rather than incrementing it.
                                                    gdtCount = gdtCount + 1
                                                } else {
                                                    mixedList.add(it)
                                                    gdtCount = gdtCount + 1
                                                    xRate += 1
                                                }
                                            }else{
                                                mixedList.add(it)
                                                gdtCount = gdtCount + 1
                                                xRate += 1
                                            }
                                        }
                                    } else {
                                        // With adEnabled off, every ad goes to mixedList with no
                                        // csjCount limit.
                                        mixedList.add(it)
                                        gdtCount = gdtCount + 1
                                    }
                                }
                            }

                            if (position == ids.size) {
                                if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                                    if (adEnabled || adReady2 || adReady3 || adDone) {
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
                                    ddz2Adapter.setList(ddz2List)
                                }
                                if (mixedList.isNullOrEmpty()) {
                                    recycler5.visibility = View.GONE
                                } else {
                                    recycler5.visibility = View.VISIBLE
                                    imgAdapter2.setList(mixedList)
                                }
                                LoadingDialog.cancel()
                            } else {
                                if(isNeedCountDown){
                                    dispatchPosition(false, newPosition, ids)
                                }
                            }



                    }

                })
            }
        }
    }

    private var adIndex3 = 0

    private var adDisposable: Disposable? = null

    private var awardRetryCount = 0

    private var refreshFlag = true


    /**
     * position == data.size is the terminal step: it settles recycler1, recycler2 and the empty
     * view and closes the loading dialog. Any other position hands off to dispatchItem with
     * position + 1.
     */
    private fun showAdStep(position: Int, data: ArrayList<Int>) {

        val newPosition = position + 1

        // An empty setting and a setting without style "40" take the same terminal-or-advance
        // path. Only a matching style leads to native ad loading.
        val adSettings = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adSettings.isNullOrEmpty()) {
            if (position == data.size) {
                if (adTypeList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }

                if (adDataList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
                return
            }
            dispatchItem(false, newPosition, data)
        } else {
            var remark: ArrayList<String> = ArrayList()
            var index = ""
            var sList: ArrayList<AdConfig2Data.Ads>? = null

            val ksBusData = JsonUtils.fromJson(adSettings, AdConfig2Data.BusData::class.java)
            val ksResultData = ksBusData.styles
            // No break, so the last style with id "40" wins. A matching style whose ads is null
            // throws here.
            ksResultData?.forEach {
                if (it.style_id == "40") {
                    sList = it.ads!!
                }
            }
            if (sList == null) {
                if (position == data.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }

                    if (adDataList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(adDataList)
                    }
                    LoadingDialog.cancel()
                    return
                }
                dispatchItem(false, newPosition, data)
                return
            }
            // The last ad with ad_id "5" supplies both remark and code. If none matches, remark
            // stays empty and index stays "".
            sList?.forEach {
                if (it.ad_id == "5") {
                    remark = it.remark!!
                    index = it.code!!
                }
            }
            if (remark.isNotEmpty()) {
                for (element in remark) {
                    // adIndex3 grows by adCountY once per remark code. With three codes and
                    // adCountY 5 it rises by 15, whereas the single-code branch resets it to
                    // exactly 5.
                    adIndex3 += adCountY

                    // 延迟 200ms 执行，最后一条标记为 true
                    if (element == remark[remark.size - 1]) {
                        // Every post is scheduled 200ms from the same moment, so the loads are not
                        // spaced apart. Only the element equal to the final entry passes true.
                        postDelayed(200L) {
                            loadKsNativeAd(position, data, element, true)
                        }
                    } else {
                        postDelayed(200L) {
                            loadKsNativeAd(position, data, element, false)
                        }
                    }
                }
            } else {
                adIndex3 = adCountY
                loadKsNativeAd(position, data, index, true)
            }
        }
    }

    private fun showFloatVideo() {
        // The roll is 1..100 inclusive and the overlay shows only when it is <= awardRetryCount.
        // So awardRetryCount 30 gives a 30% chance, 0 never shows and 100 or more always shows.
        val jiliRatio = (1..100).random()
        if (jiliRatio > awardRetryCount) {
            adLoaded = false
            return
        }
        adLoaded = true
        // The overlay is attached to the content view of whichever activity is on top, which need
        // not be this one.
        val window: Window = AppInfoUtils.getTopActivity().window
        val decorView = window.decorView
        adContainer = decorView.rootView.findViewById(android.R.id.content)
        adView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)

        val tipsView: TextView? = adView?.findViewById(R.id.tv_tips)
        // float_video_layout must contain tv_tips, otherwise this throws.
        startPulseAnimation(tipsView!!)

        adContainer?.addView(adView)
    }

    private fun loadFeedAds() {
        val tcSettings = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        // Without style "45" or without an ad_id "1" entry, no request is made and only the
        // existing ddz1List is shown. In the second case code stays "".
        if (!tcSettings.isNullOrEmpty()) {
            var sList: ArrayList<AdConfig2Data.Ads>? = null
            val ksBusData = JsonUtils.fromJson(tcSettings, AdConfig2Data.BusData::class.java)
            val ksResultData = ksBusData.styles

            ksResultData?.forEach {
                if (it.style_id == "45") {
                    sList = it.ads!!
                }
            }

            if (sList != null) {

                sList?.forEach {
                    if (it.ad_id == "1") {
                        code = it.code!!
                    }
                }

                // The width is the screen minus 30dp, converted back to dp. For example, 1080px at
                // density 3 gives (1080 - 90) / 3 = 330dp. Height 0 fixes only the width.
                val expressWidth =
                    resources.displayMetrics.widthPixels - DensityUtils.dp2px(30F)
                val expressHeight = 0F

                val adSlot = AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        DensityUtils.px2dp(expressWidth).toFloat(),
                        expressHeight
                    )
                    .build()


                val manager: TTAdManager? = AdManagerHolder.getManager()
                if (manager == null) {
                    return
                }
                // 创建TTAdNative对象
                val adNativeLoader = manager.createAdNative(context) ?: return

                adNativeLoader.loadNativeExpressAd(adSlot, object :
                    TTAdNative.NativeExpressAdListener {
                    // On failure the items already collected are still shown.
                    override fun onError(errorCode: Int, message: String?) {
                        Log.e("XXXXXXXXXXcsj信息流模板", "1、$message")

                        if (ddz1List.isNotEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                            ddz1Adapter.setList(ddz1List)
                        } else {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
                        }
                    }

                    override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
                        // An empty result leaves recycler3 as it was.
                        if (adList == null || adList.size == 0) {
                            return
                        }

                        // Only the first returned ad is kept, matching setAdCount(1).
                        var i = 0;
                        for (item in adList) {
                            if (i < 1) {
                                // ddz1List is appended to and never cleared here, so repeated
                                // loads accumulate entries.
                                ddz1List.add(
                                    Ddz1Data(
                                        0,
                                        isNull = false,
                                        isCountDown = false,
                                        isBanner = false,
                                        ad_type = item
                                    )
                                )
                                i++
                            }
                        }


                        if (ddz1List.isNotEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                            ddz1Adapter.setList(ddz1List)
                        } else {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
                        }

                    }

                })
            } else {
                if (ddz1List.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                    ddz1Adapter.setList(ddz1List)
                } else {
                    findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
                }
            }
        } else {
            if (ddz1List.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                ddz1Adapter.setList(ddz1List)
            } else {
                findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
            }
        }
    }

    private fun loadShortVideoAds() {
        val adSettings = SPUtils.getInstance().get("short_video_interaction", "")
        var remark: ArrayList<String> = ArrayList()
        var index = ""
        var sList: ArrayList<AdConfig2Data.Ads>? = null

        // Without settings or style "41", no interstitial is requested.
        if (adSettings.isNullOrEmpty()) return

        val ksBusData = JsonUtils.fromJson(adSettings, AdConfig2Data.BusData::class.java)
        val ksResultData = ksBusData.styles
        ksResultData?.forEach {
            if (it.style_id == "41") {
                sList = it.ads!!
            }
        }
        if (sList == null) return
        sList?.forEach {
            if (it.ad_id == "5") {
                remark = it.remark!!
                index = it.code!!
            }
        }
        if (remark.isNotEmpty()) {
            // Each remark code gets its own interstitial request, all firing about 200ms later.
            remark.forEach {
                // 延迟 200ms 执行
                postDelayed(200L) {
                    loadKsInterstitialAd(this, it)
                }
            }
        } else {
            loadKsInterstitialAd(this@WelfareFastAward2Activity, index)
        }
    }

    private fun showDialogNativeExpress(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        // The host is the activity ActivityManager reports as current, not necessarily this one.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeManager = DialogNativeExpressManager(activity)
        dialogNativeManager.setAdLoadCallback(AdLoadListener())
        dialogNativeManager.setExpressAdCallback(DialogAdCallback())
        dialogNativeManager.showExpress(
            flLayout, flContainer, flLayoutCsj, flContainerCsj
        )
    }

    private var storedIndex = 0

    private var storedCount = 0

    private val storedItems = ArrayList<Any>()

    /**
     * Fills slot `count` of ddz1Adapter with one express ad, using the code from the
     * "ad_express_dialog_new" config under style "45" and ad id "1". On an error or an empty
     * result the slot stops its countdown and is marked empty.
     */
    private fun loadTouTiaoExpressAd(count: Int) {
        LoadingDialog.show(this)
        var code = ""
        val str: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!str.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // No break, so if several styles share the id, the last matching one wins. The same
            // applies to the ad id loop below.
            adConfig2Data.styles?.forEach { style ->
                if (style.style_id == "45") {
                    ads = style.ads!!
                }
            }
            if (ads != null) {
                ads?.forEach {
                    if (it.ad_id == "1") {
                        code = it.code!!
                    }
                }

                val dm = resources.displayMetrics
                // Requested width is the screen width minus 30dp, converted back to dp for the
                // SDK. For example, 1080px at density 3 gives 1080 - 90 = 990px, which is 330dp. A
                // height of 0 lets the SDK size the view.
                val acceptedWidth: Int = dm.widthPixels - DensityUtils.dp2px( 30f)
                val adSlot = AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(DensityUtils.px2dp( acceptedWidth).toFloat(), 0f)   //期望模板广告view的size,单位dp
                    .build()
                val ttAdManager: TTAdManager? = AdManagerHolder.getTTAdManager()
                var mttAdNative: TTAdNative? = null
                if (ttAdManager != null) {
                    mttAdNative = ttAdManager.createAdNative(context)
                    mttAdNative?.loadNativeExpressAd(
                        adSlot,
                        object : TTAdNative.NativeExpressAdListener {
                            override fun onError(
                                i: Int,
                                s: String?
                            ) {
                                LoadingDialog.cancel()
                                Log.e("XXXXXXXXXX", "1、$s")
                                ddz1Adapter.data[count].countDown = false
                                ddz1Adapter.data[count].isNull = true
                                ddz1Adapter.notifyItemChanged(count)
                            }

                            override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                                LoadingDialog.cancel()
                                if (list.isNullOrEmpty()) {
                                    ddz1Adapter.data[count].countDown = false
                                    ddz1Adapter.data[count].isNull = true
                                    ddz1Adapter.notifyItemChanged(count)
                                } else {
                                    var i = 0
                                    list.forEach {
                                        if (i < 1) {
                                            // Up to three ads are requested, but only the first
                                            // one replaces the slot's data. The rest are dropped.
                                            ddz1Adapter.data[count] = Ddz1Data(count, false, false, false, it)
                                            i += 1
                                        }
                                    }
                                    if (i == 0) {
                                        ddz1Adapter.data[count].countDown = false
                                        ddz1Adapter.data[count].isNull = true
                                    }
                                    ddz1Adapter.notifyItemChanged(count)
                                }
                            }
                        })
                } else {
                    LoadingDialog.cancel()
                }
            } else {
                LoadingDialog.cancel()
            }
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Fills slot `count` of ddz2Adapter with one non-app GDT ad, using the code from style "43"
     * and ad id "2". Other ads go to imgAdapter2.
     */
    private fun loadGdtNativeAd(count: Int) {
        LoadingDialog.show(this)
        val nativeAdList = ArrayList<NativeUnifiedADData>()
        var code = ""
        val str: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!str.isNullOrEmpty()) {
            val adConfig2Data = JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            adConfig2Data.styles?.forEach { style ->
                if (style.style_id == "43") {
                    ads = style.ads!!
                }
            }
            ads?.forEach {
                if (it.ad_id == "2") {
                    code = it.code!!
                }
            }

            // Requests 10 ads. onNoAD marks the slot empty the same way a batch without a usable
            // ad does.
            NativeUnifiedAD(this,
                code,
                object : NativeADUnifiedListener {
                    override fun onADLoaded(adList: MutableList<NativeUnifiedADData>) {
                        LoadingDialog.cancel()
                        // 第一个非应用类广告移动到第一位（如果有的话）
                        val nonAppIndex = adList.indexOfFirst { !it.isAppAd }
                        // Moving the first non-app ad to the front lets the slot take it before
                        // any app ad is routed to the side list.
                        if (nonAppIndex != -1) {
                            Collections.swap(adList, nonAppIndex, 0)
                        }
                        var i = 0
                        adList.forEach {
                            Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                            Log.e("XXXXXXXXXXgdt", it.title)

                            // With adReady2 off, no ad fills the slot, so `i` stays 0 and the
                            // slot is marked empty below.
                            if (adReady2) {
                                if (i < 1) {
                                    if (it.isAppAd == false) {
                                        ddz2Adapter.data[count] = Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                            count,
                                            false,
                                            false,
                                            true,
                                            it
                                        )

                                        i += 1
                                    } else {
                                        // `<=` admits one more ad than awardQuotaB. For example,
                                        // with ddz1Count 0 and awardQuotaB 2, three ads are
                                        // added. ddz1Count is a field and is not reset here,
                                        // so the cap counts across calls.
                                        if (ddz1Count <= awardQuotaB) {
                                            nativeAdList.add(it)
                                            ddz1Count = ddz1Count + 1
                                        }
                                    }
                                } else {
                                    if (ddz1Count <= awardQuotaB) {
                                        nativeAdList.add(it)
                                        ddz1Count = ddz1Count + 1
                                    }
                                }
                            } else {
                                if (ddz1Count <= awardQuotaB) {
                                    nativeAdList.add(it)
                                    ddz1Count = ddz1Count + 1
                                }
                            }
                        }
                        if (i == 0) {
                            ddz2Adapter.data[count].countDown = false
                            ddz2Adapter.data[count].isNull = true
                        }
                        ddz2Adapter.notifyItemChanged(count)
                        imgAdapter2.addData(nativeAdList)
                    }

                    override fun onNoAD(adError: AdError) {
                        LoadingDialog.cancel()
                        Log.e("XXXXXXXXXX", "onNoAd error codegdt: ${adError.errorCode}, error msg: ${adError.errorMsg}")
                        ddz2Adapter.data[count].countDown = false
                        ddz2Adapter.data[count].isNull = true
                        ddz2Adapter.notifyItemChanged(count)
                    }

                }
            ).loadData(10)
        }
    }

    /**
     * One link in a chain of Kuaishou loads. Each call appends ads to adTypeList and itemList,
     * then calls dispatchItem with index + 1 while `flag` is set. Once `index` equals list.size, this
     * call renders both lists and closes the loading dialog, on success or on error.
     */
    private fun loadKsNativeAd(index: Int, list: ArrayList<Int>, code: String, flag: Boolean) {
        val position = index + 1

        // `code` must be numeric, because toLong throws on anything else.
        val ksscene = KsScene.Builder(code.toLong()).adNum(5).build()
        val manager1 = KsAdSDK.getLoadManager()
        manager1?.loadNativeAd(ksscene, object : KsLoadManager.NativeAdListener {
            override fun onError(errorCode: Int, errorMsg: String?) {
                Log.e("onADLoadErrorks--->", errorCode.toString())
                Log.e("onADLoadErrorks--->", errorMsg!!)
                // On error the chain still advances or finishes, so one failed code does not leave
                // the page unrendered.
                if (index == list.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }
                    if (itemList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(itemList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (flag) {
                        dispatchItem(false, position, list)
                    }
                }
            }

            override fun onNativeAdLoad(adList: MutableList<KsNativeAd>?) {
                // An empty list is only logged; it still renders or calls dispatchItem.
                if (adList!!.isEmpty()) Log.e("onADLoadErrorks--->", "empty")

                    // 下载类广告移动到第一位（如果有的话）
                    val downloadIndex = adList.indexOfFirst { it.interactionType == 1 }
                    // Putting a download ad (interactionType 1) first makes it the candidate for
                    // adTypeList.
                    if (downloadIndex != -1) {
                        Collections.swap(adList, downloadIndex, 0)
                    }

                    var j = 0
                    var f = 0
                    adList.forEach {
                        Log.e("XXXXXXXX", it.interactionType.toString())
                        if (imgReady3) {
                            // `j` caps how many ads this call takes from the batch at `adIndex3`,
                            // whichever list they go to.
                            if (j < adIndex3) {
                                if (it.interactionType == 1) {
                                    if (ddzIndex == 0) {
                                        // `f` stays 0 until a download ad has been handled, so
                                        // only one download ad per batch reaches adTypeList. Later
                                        // ones go to itemList.
                                        if (f == 0) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, it))
                                            j ++
                                            awardSlotE = awardSlotE + 1
                                        } else {
                                            itemList.add(it)
                                            j ++
                                            awardSlotE = awardSlotE + 1
                                        }
                                    } else {
                                        // 传递检查的APP名称和已安装应用列表
                                        val isExtractEqual =
                                            AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(it.appName)
                                        // A download ad whose app name matches an installed app
                                        // goes to itemList. The return skips setting `f`, so the
                                        // next download ad for an app that is not installed can
                                        // still take the adTypeList entry.
                                        if (isExtractEqual) {
                                            itemList.add(it)
                                            j ++
                                            awardSlotE = awardSlotE + 1
                                            return@forEach
                                        } else if (f == 0){
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, it))
                                            j++
                                            awardSlotE = awardSlotE + 1
                                        } else {
                                            itemList.add(it)
                                            j++
                                            awardSlotE = awardSlotE + 1
                                        }
                                    }
                                    // 设置第一个下载类广告已存在
                                    f = 1
                                }else {
                                    // Non-download ads always go to itemList, within the `adIndex3` cap.
                                    itemList.add(it)
                                    j ++
                                    awardSlotE = awardSlotE + 1
                                }
                            }
                        }else {
                            // Without isAutoPlayEnabled, every ad goes to itemList, up to `adIndex3`.
                            if (j < adIndex3) {
                                itemList.add(it)
                                j ++
                                awardSlotE = awardSlotE + 1
                            }
                        }
                    }

                    // Same rendering as the error path: an empty adTypeList shows ll_empty in
                    // place of recycler1, and an empty itemList hides recycler2.
                    if (index == list.size) {
                        if (adTypeList.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdsIfNeeded(adapter, adTypeList)
                        }
                        if (itemList.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(itemList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (flag) {
                            dispatchItem(false, position, list)
                        }
                    }
            }
        })
    }

    private var isAdOpen: Boolean = true

    private var isAdOpen2: Boolean = true

    var ddzBdCount = 0

    /**
     * mainList is never cleared here, so setList shows ads gathered from every code id tried so
     * far.
     */
    val mainList: ArrayList<Any> get() = mixedList


    /**
     * Count is the 1-based position of this request among codeIdList. Only its size is read here;
     * the id itself comes from orderList.
     */
    private fun loadNativeAds(Count:Int,codeIdList:ArrayList<Int>,orderList:String,isNeedSwitch: Boolean){
        var nextIndex = Count
        nextIndex++
        val codeId = orderList
        // orderList must parse as a Long, or toLong() throws NumberFormatException. Each request
        // asks for up to 5 ads.
        val mScene: KsScene = KsScene.Builder(codeId.toLong()).adNum(5).build()
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadNativeAd(mScene, object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("onADLoadErrorks--->", code.toString())
                Log.e("onADLoadErrorks--->", msg!!)
                // On the last code id, the panels are finalised even though this load failed.
                // Earlier ids fall through to the next one only when isNeedSwitch is set.
                if (Count == codeIdList.size) {
                    // If both lists are empty, the empty view shows when any of the flags is set,
                    // and the limit view shows otherwise.
                    if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()){
                        if (isAdOpen || isAdOpen2 || adReady3 || adDone) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2List)
                    }
                    if (mainList.isNullOrEmpty()){
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(mainList)
                    }

                    // The loading dialog is cancelled only after the last code id, whether that
                    // load failed or succeeded.
                    LoadingDialog.cancel()
                }else {
                    if (isNeedSwitch) {
                        dispatchPosition(false, nextIndex, codeIdList)

                    }
                }
            }


            @Suppress("DEPRECATION")
            override fun onNativeAdLoad(ad: MutableList<KsNativeAd>?) {
                // An empty result is only logged; it still reaches the finalising step or the next
                // code.
                if (ad!!.isEmpty()) Log.e("onADLoadErrorks--->", "empty")
                    for (index in ad.indices) {
                        if (ad[index].interactionType != 1) {
                            // This moves the first ad whose interactionType is not 1 to the front,
                            // so that when adReady3 is set, the first ad goes to ddz2List.
                            Collections.swap(ad, index, 0) //把第一个非下载类广告换到首位
                            break
                        }
                    }
                    var addedCount = 0
                    var imgAdover= false
                    for (kn in ad) {
                        Log.e("XXXXXXXX",kn.interactionType.toString())
                        if (adReady3) {
                            // addedCount resets on every callback, so adLimit caps each load, not
                            // the total. For example, with adLimit 3 and 5 ads, 3 are kept. With
                            // adLimit 0, none are kept.
                            if (addedCount < adLimit) {
                                // Once imgAdover is set, only one ad per load reaches ddz2List.
                                // The rest go to mainList.
                                if (!imgAdover){
                                    if (kn.interactionType != 1 ){
                                        ddz2List.add(
                                            Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                0,
                                                false,
                                                false,
                                                false,
                                                kn
                                            )
                                        )
                                        addedCount++
                                        imgAdover = true
                                        // ddzBdCount is never reset here, so it counts ads kept
                                        // across all loads.
                                        ddzBdCount++
                                    }else{
                                        mainList.add(kn)
                                        addedCount++
                                        ddzBdCount++
                                    }
                                }else{
                                    mainList.add(kn)
                                    addedCount++
                                    ddzBdCount++
                                }
                            }
                        } else {
                            if (addedCount < adLimit) {
                                mainList.add(kn)
                                addedCount++
                                ddzBdCount++
                            }
                        }
                    }

                    // This is the same finalising step as in onError, run once the last code id
                    // has loaded.
                    if (Count == codeIdList.size) {


                        if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                            if (isAdOpen || isAdOpen2 || adReady3 || adDone) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                            }else{
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                            }
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            ddz2Adapter.setList(ddz2List)
                        }
                        if (mainList.isNullOrEmpty()){
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                        }else{
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                            imgAdapter2.setList(mainList)
                        }
                        LoadingDialog.cancel()
                    }else{
                        if (isNeedSwitch) {
                            dispatchPosition(false, nextIndex, codeIdList)
                        }
                    }
            }
        })
    }

    var adRetryCount = 0

    var adOffset = 0

    /**
     * 再加载一条原生广告
     */
    private fun showAdExpress(index: Int, keys: ArrayList<Int>) {
        // An empty string means no cached config, which sends control to the same finishing logic
        // as a missing style entry.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            val config = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var expressConfig: ArrayList<AdConfig2Data.Ads>? = null
            var dialogRemark: ArrayList<String> = ArrayList()
            var expressCode = ""
            //获取对应新版福利页 弹窗广告ecpm配置列表信息
            config.styles?.let {

                // A later style "37" entry overwrites an earlier one, so the last match wins.
                for (b in it.indices) {
                    if (it[b].style_id == "37") { //37是新版福利页 弹窗广告ecpm
                        expressConfig = it[b].ads!!
                    }
                }
            }

            if (expressConfig != null) {
                for (i in expressConfig!!.indices) {
                    // As with the style search, the last entry whose ad_id is "2" supplies both
                    // remark and code.
                    if (expressConfig!![i].ad_id == "2") {   //type为2，为dialog弹窗
                        dialogRemark = expressConfig!![i].remark!!
                        expressCode = expressConfig!![i].code!!
                    }
                }

                if (dialogRemark.isNotEmpty()) {
                    for (i in dialogRemark.indices) {
                        // The quota grows by completeCount per remark and is not reset first. For
                        // example, three remarks with completeCount 10 add 30 on top of any
                        // earlier total.
                        awardQuotaB += completeCount
                        // Matching is by value, so any remark whose text equals the final one's
                        // also passes true.
                        if (dialogRemark[i] == dialogRemark[dialogRemark.size - 1]) {   //最后一个显示广告，前面几个直接弹窗
                            // Every load is posted with the same 200 ms delay, so the loads are
                            // not spaced apart from one another.
                            LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, 200) { // 延时200毫秒
                                loadNativeAds3(index, keys, dialogRemark[i], true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, 200) { // 延时200毫秒
                                loadNativeAds3(index, keys, dialogRemark[i], false)
                            }
                        }
                    }
                } else {
                    // Without remarks the quota is set to one completeCount (e.g. 10), and
                    // expressCode stays empty if no ad_id "2" entry was found.
                    awardQuotaB = completeCount

                    //触发加载广告
                    loadNativeAds3(index, keys, expressCode, true)
                }
            } else { //没有获取到原生广告配置
                // index equal to keys.size means every key has been handled, so the page settles
                // its final layout.
                if (index == keys.size) {   //最后一个关闭弹窗
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        // The limit panel appears only when all four flags are false. Any true
                        // flag shows the empty state instead.
                        if (adEnabled || adReady2 || adReady3 || adDone) {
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
                        ddz2Adapter.setList(ddz2List)
                    }
                    if (recyclerItems.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(recyclerItems)
                    }
                    // The loading dialog is closed only on this final-key path.
                    LoadingDialog.cancel()
                } else {    //加载原生广告
                    loadAndShowAd(index, keys)
                }
            }
        } else { //没有获取到原生广告配置
            if (index == keys.size) {   //最后一个关闭弹窗
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    if (adEnabled || adReady2 || adReady3 || adDone) {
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
                    ddz2Adapter.setList(ddz2List)
                }
                if (recyclerItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(recyclerItems)
                }
                LoadingDialog.cancel()

            } else {    //加载原生广告
                loadAndShowAd(index, keys)
            }
        }
    }

    var bdCount: Int = 0

    var ksCount: Int = 0

    var gdtCount: Int = 0

    var maxItemCount: Int = 0

    private var adIndex4: Int = 0

    /**
     * Refills the ddz2 item at position with a fresh ad. If that fails, the item is greyed out.
     */
    private fun loadAdAt(position: Int) {
        LoadingDialog.show(this)
        val list: MutableList<Any> = ArrayList()
        val adConfigDialog = SPUtils.getInstance().get("ad_express_dialog_new", "")
        //广告配置
        if (adConfigDialog.isNullOrEmpty()){
            LoadingDialog.cancel()
            return
        }else{
            val adConfig = JsonUtils.fromJson(adConfigDialog, AdConfig2Data.BusData::class.java)
            var adSize: ArrayList<AdConfig2Data.Ads>? = null
            adConfig.styles?.let { styleList ->
                // 遍历样式列表以找到样式 ID 为 "37" 的广告配置
                for (i in 0 until styleList.size) {
                    if (styleList[i].style_id == "37") {
                        // The loop does not break, so the last style with id "37" wins. The !!
                        // throws if that entry has no ads.
                        adSize = styleList[i].ads!!
                    }
                }
            }

            var code = ""
            adSize?.let { adList ->
                // 遍历广告列表以找到广告 ID 为 "2" 的广告代码
                for (ads in adList) {
                    if (ads.ad_id == "2") {
                        // The last ad with id "2" wins. If none matches, code stays empty.
                        code = ads.code!!
                    }
                }
            }

            val adListener = object : NativeADUnifiedListener {


                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    //替换为灰色牌子
                    ddz2Adapter.data[position]
                            .also {
                                it.countDown = false
                                it.isNull = true
                            }
                    ddz2Adapter.notifyItemChanged(position)

                }

                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    for (i in 0 until ads.size) {
                        if (!ads[i].isAppAd) {
                            // 如果非应用广告不在第一位，则交换以使其位于第一位
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }

                    //记录插入的ddz2广告
                    var index = 0
                    for (data in ads) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        if (adReady2){
                            // Only one non-app ad replaces the item at position, and adType here
                            // is set to position.
                            if(index < 1){
                                if (!data.isAppAd){
                                    ddz2Adapter.data[position] = Ddz2Data(position = position, isNull = false, isCountDown = false, isGdtBanner = false, ad_type = data, hasUsageStatsPermission = AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity), hasFloatPermission = AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity))
                                    index++
                                }else{
                                    // Extra ads are kept only while bdCount <= ksCount, so the
                                    // total can reach ksCount + 1. With bdCount = 3 and ksCount =
                                    // 4, two ads are added and bdCount ends at 5.
                                    if (bdCount <= ksCount){
                                        list.add(data)
                                        bdCount += 1
                                    }
                                }
                            }else{
                                if (bdCount <= ksCount){
                                    list.add(data)
                                    bdCount += 1
                                }
                            }
                        }else{
                            if (bdCount <= ksCount){
                                list.add(data)
                                bdCount += 1
                            }
                        }
                    }

                    // No replacement happened, either because all ads were app ads or because
                    // adReady2 is false, so the old item is greyed out.
                    if (index == 0){
                        //替换为灰色牌子
                        ddz2Adapter.data[position]
                                .let {
                                    it
                                }
                                .also {
                                    it.countDown = false
                                    it.isNull = true

                                }
                    }
                    // The list element was set directly, so only this position is refreshed.
                    ddz2Adapter.notifyItemChanged(position)

                    // This appends to the existing items, even when list is empty.
                    imgAdapter2.addData(list)

                }

            }

            val adManager = NativeUnifiedAD(this, code, adListener)
            adManager.loadData(10)
        }

    }

    private val imgData2: ArrayList<Any> get() = mixedList

    private var adEnabled4 = true

    private var adEnabled5 = true

    // 为 true 时，第一个非下载类快手广告填入 ddz 位置
    private var fillDdzSlot = true

    /**
     * 为 ddz 位置加载快手原生广告，多余的广告加入图片列表
     */
    private fun loadAdForPosition(position: Int) {
        LoadingDialog.show(this)
        val asList = ArrayList<Any>()
        val esBeanListNew = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!esBeanListNew.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(esBeanListNew, AdConfig2Data.BusData::class.java)
            var total: ArrayList<AdConfig2Data.Ads>? = null
            val w9Style = busData.styles
            if (w9Style != null) {
                var n1 = 0
                var size = w9Style!!.size
                while (n1 < size) {
                    // The loop does not break, so the last style with style_id "37" wins.
                    if (w9Style!![n1].style_id == "37") {
                        total = w9Style!![n1].ads!!
                    }
                    n1++
                }
            }
            var ks_code_id = ""
            if (total != null) {
                var n2 = 0
                val size = total.size
                while (n2 < size) {
                    // The loop does not break, so the last ad with ad_id "5" supplies the code.
                    if (total.get(n2).ad_id == "5") {
                        ks_code_id = total[n2].code!!
                    }
                    ++n2
                }
            }
            // The code string must hold a decimal number, because it becomes the KsScene id.
            var bid = ks_code_id.toLong()
            // Asks for up to five ads in one request. One may fill the slot and the rest feed the
            // image list.
            val scene = KsScene.Builder(bid).adNum(5).build()
            val ksLoadManager = KsAdSDK.getLoadManager()
            ksLoadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(i: Int, s: String?) {
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", i.toString())
                    Log.e("onADLoadErrorks--->", s!!)
                    // The callback writes to data[position], so position must still be a valid
                    // index of ddz2Adapter.data when the SDK answers.
                    ddz2Adapter.data[position].countDown = false
                    ddz2Adapter.data[position].isNull = true
                    ddz2Adapter.notifyItemChanged(position)
                }

                override fun onNativeAdLoad(list: List<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    if (list!!.isEmpty()) {
                        ddz2Adapter.data[position].countDown = false
                        ddz2Adapter.data[position].isNull = true
                        ddz2Adapter.notifyItemChanged(position)
                        return
                    }
                    var i = 0
                    val size = list.size
                    while (i < size) {
                        if (list[i].interactionType != 1) {
                            // Moves the first ad whose interactionType is not 1 to index 0, so the
                            // loop below meets it first and can place it in the ddz slot.
                            Collections.swap(list, i, 0)
                            break
                        }
                        i++
                    }
                    var num = 0
                    for (ksNativeAd in list) {
                        Log.e("XXXXXXXX", ksNativeAd.interactionType.toString())
                        if (fillDdzSlot) {
                            // num caps the slot at one ad. Once it reaches 1, every later ad goes
                            // to the image list instead.
                            if (num < 1) {
                                if (ksNativeAd.interactionType != 1) {
                                    ddz2Adapter.data[position] = Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                        AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                        position,
                                        false,
                                        false,
                                        false,
                                        ksNativeAd
                                    )
                                    num++
                                } else {
                                    // Ads with interactionType 1 never fill the slot. Each ad
                                    // added to the image list raises ddzBdCount, so with
                                    // ddzBdCount 0 and ddzCount2 2 at most three ads are added.
                                    if (ddzBdCount <= ddzCount2) {
                                        asList.add(ksNativeAd)
                                        ddzBdCount++
                                    }
                                }
                            } else {
                                if (ddzBdCount <= ddzCount2) {
                                    asList.add(ksNativeAd)
                                    ddzBdCount++
                                }
                            }
                        } else {
                            if (ddzBdCount <= ddzCount2) {
                                asList.add(ksNativeAd)
                                ddzBdCount++
                            }
                        }
                    }
                    // If no ad took the slot, it stops its countdown and is marked empty, the same
                    // as on error or an empty result.
                    if (num == 0) {
                        ddz2Adapter.data[position].countDown = false
                        ddz2Adapter.data[position].isNull = true
                    }
                    ddz2Adapter.notifyItemChanged(position)
                    // asList holds only the ads not placed in the slot, and they are appended
                    // after whatever the image adapter already shows.
                    imgAdapter2.addData(asList)
                }
            })
        }
    }

    /**
     * 原生广告加载流程
     */
    private fun loadAdsAndRender(position: Int, data: ArrayList<Int>) {
        val nextPos = position + 1
        val s7old = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (s7old.isNullOrEmpty()) {
            // position equal to data.size means every position has been dispatched, so the final
            // layout is shown. Otherwise dispatch moves on to nextPos.
            if (position == data.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    // With no ddz items at all, the empty view shows if any adEnabled flag is set,
                    // and the limit view shows otherwise.
                    if (adEnabled2 || adEnabled3 || adEnabled4 || adEnabled5) {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                // The image list is hidden when imgData2 is empty, so an empty RecyclerView never
                // takes space.
                if (imgData2.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(imgData2)
                }
                LoadingDialog.cancel()
            } else {
                dispatchPosition(false, nextPos, data)
            }
            return
        }
        val busData = JsonUtils.fromJson(s7old, AdConfig2Data.BusData::class.java)
        var total: ArrayList<AdConfig2Data.Ads>? = null
        val w9Styles = busData.styles
        if (w9Styles != null) {
            var index = 0
            val size = w9Styles.size
            while (index < size) {
                if (w9Styles[index].style_id == "37") {
                    total = w9Styles[index].ads!!
                }
                index++
            }
        }
        var ks_code_id = ""
        var list = java.util.ArrayList<String>()
        if (total != null) {
            var index = 0
            val size = total.size
            while (index < size) {
                if (total[index].ad_id == "5") {
                    // The remark list and the code are taken from the same last matching ad.
                    list = total[index].remark!!
                    ks_code_id = total[index].code!!
                }
                index++
            }
            if (list.isNotEmpty()) {
                // 每个备注代码延迟加载，最后一个标记为结束
                for (index in list) {
                    // ddzCount2 grows by headerCount for each remark code. With three codes and
                    // headerCount 5 it grows by 15.
                    ddzCount2 += headerCount
                    if (index == list[list.size - 1]) {
                        // Every remark code is posted with the same 200 ms delay, so the loads are
                        // not staggered relative to each other.
                        postDelayed(200L) {
                            loadNativeAds(position, data, index, true)
                        }
                    } else {
                        postDelayed(200L) {
                            loadNativeAds(position, data, index, false)
                        }
                    }
                }
            } else {
                // Without remark codes, ddzCount2 is set to headerCount rather than added to.
                ddzCount2 = headerCount
                loadNativeAds(position, data, ks_code_id, true)
            }
        } else {
            // When no style 37 exists, this renders the same final state as when the config is
            // empty.
            if (position == data.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    if (adEnabled2 || adEnabled3 || adEnabled4 || adEnabled5) {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                if (imgData2.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(imgData2)
                }
                LoadingDialog.cancel()
            } else {
                dispatchPosition(false, nextPos, data)
            }
        }
    }

    /**
     * Click count shared by the Baidu, floating and CSJ ads. Every click on any of them counts
     * toward awardIndex2.
     */
    private var loadedAdCount: Int = 0

    /**
     * Number of ads currently on screen: raised when a Baidu interstitial loads or a CSJ video
     * shows, lowered on each close. The reward check runs only when it falls back to 0, so with
     * two ads open, closing the first decides nothing.
     */
    private var currentPosition: Int = 0

    private fun loadBaiduInterstitial(hostActivity: Activity, baiduInterstitialId: String) {
        val adInstl = ExpressInterstitialAd(hostActivity, baiduInterstitialId)
        adInstl.setLoadListener(object : ExpressInterstitialListener {
            override fun onADLoaded() {
                // Saves when the Baidu ad loaded, under its own key, separate from the CSJ show
                // time.
                SPUtils.getInstance().put("key_ttz_bd_time", System.currentTimeMillis())
                // The Baidu ad is counted as open when it loads, before show() is called, while
                // the CSJ video is counted only in onAdShow.
                currentPosition++
                adInstl.show(hostActivity)
            }
            override fun onAdFailed(code: Int, msg: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",msg!!)

            }

            override fun onNoAd(code: Int, msg: String?) {
                Log.e("adUtilsbaidu",code.toString())
                Log.e("adUtilsbaidu",msg!!)
            }

            override fun onAdClick() {
                loadedAdCount++
                Log.e("XXXXXXXXXX", loadedAdCount.toString())
                Log.e("XXXXXXXXXX", awardIndex2.toString())

                // Once the clicks reach awardIndex2, the floating window is no longer needed.
                if (loadedAdCount >= awardIndex2) {
                    floatingWindow3?.detach()
                }
            }

            override fun onAdClose() {
                // Any click at all removes the floating window when an ad closes, even if the
                // click count is still short.
                if (loadedAdCount > 0) {
                    floatingWindow3?.detach()
                }
                currentPosition--
                if (currentPosition == 0) {
                    floatingWindow3?.detach()
                    if (WelfareFastAward2Activity.isSharedFlagSet()) {
                        // An awardIndex2 of 0 means no clicks are required, so the reward is granted
                        // whatever the count.
                        if (awardIndex2==0){
                            requestWelfareAward()
                        }else{
                            if (loadedAdCount==0){
                                findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                // The tip hides itself after 3000 ms. Each close that fails the
                                // check shows it again and schedules another hide.
                                postDelayed(3000){
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            }else{
                                // With awardIndex2 = 2, one click gives the "not enough clicks" tip
                                // and two or more give the reward.
                                if (loadedAdCount<awardIndex2){
                                    findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                    postDelayed(3000){
                                        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                    }
                                }else{
                                    requestWelfareAward()
                                }
                            }
                        }
                    } else {
                        // Shown when isSharedFlagSet() is false, whatever the click count.
                        findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000){
                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }
                }
            }

            override fun onADExposed() {

            }

            override fun onADExposureFailed() {

            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadSuccess() {

            }

            override fun onVideoDownloadFailed() {

            }
        })

        adInstl.load()
    }

    private fun loadFloatingAd() {
        val adDisplayHelper = AdDisplayHelper()
        // The floating ad only adds clicks. It never changes currentPosition, so closing it never
        // triggers the reward check.
        adDisplayHelper.loadAd(this, AdConfigProvider.getConfig(), object : AdDisplayHelper.AdStateListener() {

            override fun onAdClick(adType: String, adId: String) {
                loadedAdCount++
                Log.e("XXXXXXXXXX", loadedAdCount.toString())
                Log.e("XXXXXXXXXX", awardIndex2.toString())

                if (loadedAdCount >= awardIndex2) {
                    floatingWindow3?.detach()
                }
            }

        })
    }

    private fun loadTtFullScreenVideo(hostActivity: Activity, csjFullScreenVideoId: String) {
        var mTTAdNative: TTAdNative?
        val ttAdManager: TTAdManager? = AdManagerHolder.getTtAdManager()
        // With no TT ad manager nothing is requested, so no CSJ video shows and no reward check
        // runs from this path.
        if (ttAdManager != null) {
            mTTAdNative = ttAdManager.createAdNative(hostActivity)
            if (mTTAdNative != null) {
                val adSlot =
                    AdSlot.Builder()
                        .setCodeId(csjFullScreenVideoId)
                        .setSupportDeepLink(true).setAdCount(1).build()

                mTTAdNative!!.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: $code, error msg: $msg")
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    }

                    override fun onFullScreenVideoCached() {

                    }

                    // The video is shown only from the cached callback, so playback starts from a
                    // local copy. onFullScreenVideoAdLoad deliberately does nothing.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        if (ad!=null){
                            // The GAME_GIFT_BONUS scene tags this impression as a reward scene for
                            // the SDK.
                            ad.showFullScreenVideoAd(hostActivity,TTAdConstant.RitScenes.GAME_GIFT_BONUS,null)
                                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
                                    override fun onAdVideoBarClick() {
                                        loadedAdCount++
                                        Log.e("XXXXXXXXXX", loadedAdCount.toString())
                                        Log.e("XXXXXXXXXX", awardIndex2.toString())

                                        if (loadedAdCount >= awardIndex2) {
                                            floatingWindow3?.detach()
                                        }
                                    }

                                    override fun onAdShow() {
                                        // Saves when the CSJ video was shown, under its own key,
                                        // separate from the Baidu load time.
                                        SPUtils.getInstance().put("key_ttz_csj_time", System.currentTimeMillis())
                                        currentPosition++
                                    }
                                    override fun onAdClose() {
                                        if (loadedAdCount > 0) {
                                            floatingWindow3?.detach()
                                        }
                                        // Same closing rule as the Baidu interstitial. Both
                                        // sources share currentPosition, so the check waits until
                                        // every open ad has closed.
                                        currentPosition--
                                        if (currentPosition == 0) {
                                            floatingWindow3?.detach()
                                            if (WelfareFastAward2Activity.isSharedFlagSet()) {
                                                if (awardIndex2==0){
                                                    requestWelfareAward()
                                                }else{
                                                    if (loadedAdCount==0){
                                                        findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                        postDelayed(3000){
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    }else{
                                                        if (loadedAdCount<awardIndex2){
                                                            findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                            postDelayed(3000){
                                                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                            }
                                                        }else{
                                                            requestWelfareAward()
                                                        }
                                                    }
                                                }
                                            } else {
                                                findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000){
                                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }
                                        }
                                    }

                                    override fun onVideoComplete() {


                                    }

                                    override fun onSkippedVideo() {

                                    }

                                })
                        }
                    }
                })
            }
        }
    }

    private var csjEnabled = true

    private fun loadGdtInterstitialAd(activity: Activity, posId: String) {
        var iad: UnifiedInterstitialAD? = null
        val listener = object : UnifiedInterstitialADListener {

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + error?.errorCode + "error msg:" + error?.errorMsg)
            }

            override fun onADReceive() {
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                currentPosition += 1
                iad?.show()
            }

            override fun onVideoCached() {
            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")
            }

            override fun onADClicked() {
                clickCount++
                Log.e("XXXXXXXXXX", clickCount.toString())
                Log.e("XXXXXXXXXX", awardIndex.toString())
                if (clickCount >= awardIndex) {
                    if (floatingWindow2 != null) {
                        floatingWindow2?.detach()
                    }
                }
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpened() {
            }

            override fun onADClosed() {
                if (clickCount > 0) {
                    if (floatingWindow2 != null) {
                        floatingWindow2?.detach()
                    }
                }
                currentPosition -= 1
                if (currentPosition == 0) {
                    if (floatingWindow2 != null) {
                        floatingWindow2?.detach()
                    }
                    if (isSharedFlagSet()) {
                        if (awardIndex == 0) {
                            requestWelfareAward()
                        } else {
                            if (clickCount == 0) {
                                tv_tips.text = "未点击弹窗，领奖失败"
                                tv_tips.visibility = View.VISIBLE
                                postDelayed(3000) {
                                    tv_tips.visibility = View.GONE
                                }
                            } else {
                                if (clickCount < awardIndex) {
                                    tv_tips.text = "点击弹窗广告次数不够"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                } else {
                                    requestWelfareAward()
                                }
                            }
                        }
                    } else {
                        tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                        tv_tips.visibility = View.VISIBLE
                        postDelayed(3000) {
                            tv_tips.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
            }

        }
        iad = UnifiedInterstitialAD(activity, posId, listener)
        val builder = VideoOption.Builder()
        builder.build()
        val option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).build()
        iad.setVideoOption(option)
        iad.loadAD()

    }

    private fun loadKsInterstitialAd(activity: Activity, posId: String) {
        val mKsScene = KsScene.Builder(posId.toLong()).adNum(1).build()
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadInterstitialAd(mKsScene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(error: Int, errorMessage: String?) {
                Log.e("adUtilsks", error.toString())
                Log.e("adUtilsks", errorMessage!!)
            }

            override fun onRequestResult(adNumber: Int) {
            }

            override fun onInterstitialAdLoad(interstitialAdList: List<KsInterstitialAd>?) {
                if (interstitialAdList != null) {
                    val builder = KsVideoPlayConfig.Builder()
                    val config = builder.build()
                    val adListener = interstitialAdList[0]
                    adListener.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                        override fun onAdClicked() {
                            clickCount++
                            Log.e("XXXXXXXXXX", clickCount.toString())
                            Log.e("XXXXXXXXXX", awardIndex.toString())
                            if (clickCount >= awardIndex) {
                                if (floatingWindow2 != null) {
                                    floatingWindow2?.detach()
                                }
                            }
                        }

                        override fun onAdShow() {
                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                            currentPosition += 1
                        }

                        override fun onAdClosed() {
                            if (clickCount > 0) {
                                if (floatingWindow2 != null) {
                                    floatingWindow2?.detach()
                                }
                            }
                            currentPosition -= 1
                            if (currentPosition == 0) {
                                if (floatingWindow2 != null) {
                                    floatingWindow2?.detach()
                                }
                                if (isSharedFlagSet()) {
                                    if (awardIndex == 0) {
                                        requestWelfareAward()
                                    } else {
                                        if (clickCount == 0) {
                                            tv_tips.text = "未点击弹窗，领奖失败"
                                            tv_tips.visibility = View.VISIBLE
                                            postDelayed(3000) {
                                                tv_tips.visibility = View.GONE
                                            }
                                        } else {
                                            if (clickCount < awardIndex) {
                                                tv_tips.text = "点击弹窗广告次数不够"
                                                tv_tips.visibility = View.VISIBLE
                                                postDelayed(3000) {
                                                    tv_tips.visibility = View.GONE
                                                }
                                            } else {
                                                requestWelfareAward()
                                            }
                                        }
                                    }
                                } else {
                                    tv_tips.text = "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                    tv_tips.visibility = View.VISIBLE
                                    postDelayed(3000) {
                                        tv_tips.visibility = View.GONE
                                    }
                                }
                            }
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onSkippedAd() {
                        }

                        override fun onVideoPlayError(i: Int, i1: Int) {
                        }

                        override fun onVideoPlayStart() {
                        }

                        override fun onVideoPlayEnd() {
                        }
                    })
                    adListener.showInterstitialAd(activity, config)
                }
            }
        })
    }

    /**
     * 激励视频
     */
    private fun showRewardVideoAd(activity: Context) {
        LoadingDialog.show(activity)
        var hasReward = false
        AdManager.showRewardVideo(activity, AdConfigProvider.getRewardVideo(), object : AdManager.AdListener {
            override fun onAdShow() {
                LoadingDialog.cancel()
                showFloatVideo()
            }

            override fun onReward(isReward: Boolean) {
                hasReward = isReward
            }

            override fun onAdVideoBarClick() {
                adContainer?.removeView(adView)
            }

            override fun onError() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onAdSkip() {
            }

            override fun onAdComplete() {
            }

            override fun onAdClose(ecpm: String) {
                LoadingDialog.cancel()
                adContainer?.removeView(adView)
                if (hasReward) {
                    ReportManager.reportAdComplete("1", 1)
                    welfareAward("1", "1", 0, ecpm)
                } else {
                    ToastUtil.showToast("领奖失败，请播放完广告~")
                }
            }

        })
    }

    private var emptyView: View? = null

    private var clickCount = 0 // 点击次数

    private var dzCsjCount = 0
    var bannerBatchOffset = 0

    private var adRowIndex = 0

    private var adColumnIndex = 0

    private var countdown = 0

    private var awardIndex2 = 0

    private var adShown = false

    private var currentFloatingWindow: FloatingWindow? = null

    private var adSlotEnabled = true

    private var ddzReady3 = true


    private fun requestAwardConfig(isLazy: Boolean, isAnim: Boolean) {
        countdown = 0
        clickCount = 0
        isRequesting = false
        val jsonBuild = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBuild)
        val sign = MD5Coder.encode(jsonBuild + jsonBuild.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getAdAwardNewConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {

                @SuppressLint("SetTextI18n")
                override fun onNext(dto: RespDTO<WelfareInfoData>) {
                    setCurrentPage(dto.data.busData.basic_config.shi_pin_zhuan.click_rate)
                    sharedCountB = dto.data.busData.basic_config.dian_dian_zhuan.duration
                    sharedCountA = dto.data.busData.basic_config.dian_dian_zhuan.interval
                    sharedSlotD =
                        dto.data.busData.basic_config.tan_tan_zhuan.duration_per
                    adPosition =
                        dto.data.busData.basic_config.tan_tan_zhuan.duration_per
                    awardIndex2 =
                        dto.data.busData.basic_config.tan_tan_zhuan.complete_count
                    sharedSlotB =
                        dto.data.busData.basic_config.kan_kan_zhuan.duration_per * dto.data.busData.basic_config.kan_kan_zhuan.complete_count
                    findViewById<TextView>(R.id.ddz_duration).text = sharedCountB.toString()
                    for (i in dto.data.busData.rewards) {
                        if (i.type_id == 2 && i.ad_id == 1) {
                            firstLoad = i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_csj", i.coin)
                        }
                        if (i.type_id == 2 && i.ad_id == 2) {
                            csjEnabled =i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_gdt", i.coin)
                        }
                        if (i.type_id == 2 && i.ad_id == 3) {
                            imgReady3 = i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_ks", i.coin)
                        }
                        if (i.type_id == 2 && i.ad_id == 4) {
                            adLoadAllowed = i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_bd", i.coin)
                        }
                        if (i.type_id == 1 && i.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_spz_coin).text = i.coin
                        }
                        if (i.type_id == 4 && i.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_ttz_coin).text = i.coin
                        }
                        if (i.type_id == 5 && i.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_kkz_coin).text = i.coin
                        }
                        if (i.type_id == 3 && i.ad_id == 1) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj",i.coin )
                            adEnabled = i.can == 0
                        }
                        if (i.type_id == 3 && i.ad_id == 2) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", i.coin)
                            adReady2 = i.can == 0
                        }
                        if (i.type_id == 3 && i.ad_id == 3) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", i.coin)
                            adReady3 = i.can == 0
                        }
                        if (i.type_id == 3 && i.ad_id == 4) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd",i.coin)
                            // any other value leaves the flag unchanged
                            when (i.can) {
                                1 -> {
                                    adDone = true
                                }
                                2 -> {
                                    adDone = false
                                }
                                3 -> {
                                    adDone = true
                                }
                                0 -> {
                                    adDone = true
                                }
                            }
                        }
                    }
                    val basicConfig = dto.data.busData.basic_config
                    adBatchStep =  basicConfig.hyper_reward.chuanShanJia_request_count
                    adCountX =  basicConfig.hyper_reward.guangDianTong_request_count
                    adCountY =  basicConfig.hyper_reward.kuaiShou_request_count
                    adCountZ =  basicConfig.hyper_reward.baiDu_request_count
                    sharedSlotA =  basicConfig.hyper_reward.interval
                    ddzIndex = 1
                    durationPer = basicConfig.dian_dian_zhuan.chuanShanJia_request_count
                    completeCount = basicConfig.dian_dian_zhuan.guangDianTong_request_count
                    headerCount = basicConfig.dian_dian_zhuan.kuaiShou_request_count
                    itemsPerRow = basicConfig.dian_dian_zhuan.baiDu_request_count
                    if (isLazy) {
                        LoadingDialog.show(this@WelfareFastAward2Activity)
                        if (isAnim) dispatchItem(true, 1,basicConfig.hyper_reward.sort_res)
                    }
                    findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
                        LoadingDialog.show(this@WelfareFastAward2Activity)
                        dispatchItem(true, 1,basicConfig.hyper_reward.sort_res)
                    }
                    findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                        LoadingDialog.show(this@WelfareFastAward2Activity)
                        dispatchPosition(true, 1,basicConfig.dian_dian_zhuan.sort_res)
                    }
                }
            })
    }


    private fun startPulseAnimation(iv: TextView) {
        val scaleAnimation = android.view.animation.ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = android.view.animation.Animation.INFINITE
        scaleAnimation.repeatMode = android.view.animation.Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }


    private class WelfareInfoSubscriber(
        private val adapter: WelfareFastAward2Adapter,
        private val ad: ArrayList<WelfareAdTypeData>
    ) : BaseObserver<RespDTO<WelfareInfoData>>() {
        override fun onNext(dto: RespDTO<WelfareInfoData>) {
            adapter.setList(ad)
        }
    }

    // requests the award config first when no award amount has been stored yet
    @SuppressLint("NotifyDataSetChanged")
    private fun loadAdsIfNeeded(
        adapter: WelfareFastAward2Adapter,
        ad: ArrayList<WelfareAdTypeData>
    ) {
        if (SPUtils.getInstance().get("key_fast_award_amount1_csj", "0") == "0") {
            val jsonBuild = RetrofitManager.getInstance().getParams(null)
            val body =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBuild)
            val sign = MD5Coder.encode(jsonBuild + jsonBuild.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
                .subscribe(WelfareInfoSubscriber(adapter, ad))
        } else {
            adapter.setList(ad)
        }
    }


    private fun loadExpressAds(position: Int) {
        LoadingDialog.show(this@WelfareFastAward2Activity)
        val selected2=  ArrayList<NativeUnifiedADData>()
        val json2 = SPUtils.getInstance()
            .get("ad_express_dialog_new", "") as String?
        if (!json2.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(json2, AdConfig2Data.BusData::class.java)
            var adCode = ""
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.let {
                for (index in it.indices) {
                    if (it[index].style_id == "44") {
                        ads = it[index].ads!!
                    }
                }
            }
            ads?.let {
                for (ad in it) {
                    if (ad.ad_id == "2") {
                        adCode = ad.code!!
                    }
                }
            }
            NativeUnifiedAD(this, adCode, object : NativeADUnifiedListener {
                override fun onADLoaded(data: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    var appAdCount = 0

                    // 移动应用类型的广告拍到数组前面
                    for (i in 0 until data.size) {
                        if (data[i].isAppAd) {
                            Collections.swap(data, i, 0)  // 交换位置
                            break
                        }
                    }

                    for (dat in data) {
                        Log.e("XXXXXXXXXX" + "gdt", dat.isAppAd.toString())
                        Log.e("XXXXXXXXXX" + "gdt", dat.title)
                        if (csjEnabled) {
                            if (appAdCount < 1) {
                                if (dat.isAppAd) {
                                        if (ddzIndex==0){
                                            adapter.data[position] =  WelfareAdTypeData(position,false,false,true,dat)
                                        }else{
                                            val result = AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity)
                                            if(!result.contains(dat.appMiitInfo.appName)){
                                                adapter.data[position] = WelfareAdTypeData(position,false,false,true,dat)
                                            }else{
                                                if (awardCountA <= awardSlotB) {
                                                    selected2.add(dat)
                                                    awardCountA++
                                                }
                                                // an already installed app does not fill the slot
                                                continue
                                            }
                                        }
                                        appAdCount++
                                } else {
                                    if (awardCountA <= awardSlotB) {
                                        selected2.add(dat)
                                        awardCountA++
                                    }
                                }
                            } else {
                                if (awardCountA <= awardSlotB) {
                                    selected2.add(dat)
                                    awardCountA++
                                }
                            }
                        } else {
                            if (awardCountA <= awardSlotB) {
                                selected2.add(dat)
                                awardCountA++
                            }
                        }
                    }

                    if (appAdCount==0){
                        adapter.data[position].isCountDown=false
                        adapter.data[position].isNull=true
                    }

                    adapter.notifyItemChanged(position)
                    imgAdapter.addData(selected2)


                }

                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    adapter.data[position].isCountDown=false
                    adapter.data[position].isNull=true
                    adapter.notifyItemChanged(position)
                }
            }).loadData(10)
        }


    }

    private var expressLoadedCount = 0

    private var bannerLoadedCount = 0

    private var pageCount = 0

    /**
     * 加载广点通广告
     */
    private fun loadGdtAds(position: Int) {
        LoadingDialog.show(this)
        val adList = ArrayList<Any>()
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in 0 until styles.size) {
                    // The loop does not break, so when several styles have id 40 the last one
                    // wins. The same holds for ad_id 2 below.
                    if (styles[index].style_id == "40") {
                        ads = styles[index].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        code = ad.code!!
                    }
                }
            }
            val c = NativeUnifiedAD(this@WelfareFastAward2Activity, code, object : NativeADUnifiedListener {
                override fun onADLoaded(data: List<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    // 把第一条应用类广告换到最前面
                    for (index in data.indices) {
                        if (data[index].isAppAd) {
                            // Only the first app ad is moved to the front, so it is the first one
                            // the loop below can place in the slot. The swap writes into the list
                            // the SDK passed in.
                            Collections.swap(data, index, 0)
                            break
                        }
                    }

                    // Counts ads placed into the slot at position. Only one is placed, and only
                    // when CSJ is enabled and the ad is an app ad.
                    var nativeAdccount = 0
                    for (i in data) {
                        Log.e("XXXXXXXXXXgdt", i.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", i.title)
                        if (csjEnabled) {
                            if (nativeAdccount < 1) {
                                if (i.isAppAd) {
                                    if (ddzIndex == 0) {
                                        adapter.data[position] = WelfareAdTypeData(position, false, false, false, i)
                                    } else {
                                        // When the ddz index is not 0, an app ad whose app is
                                        // already installed goes to the image list instead. The
                                        // continue skips the count, so a later app ad can still
                                        // take the slot.
                                        if (AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(i.appMiitInfo.appName)) {
                                            // The image list keeps taking ads while C <= D, and C
                                            // goes up after each add. This gives D - C + 1 ads:
                                            // with C = 0 and D = 2, three are added and the rest
                                            // are dropped.
                                            if (awardSlotC <= ddzCount) {
                                                adList.add(i)
                                                awardSlotC += 1
                                            }
                                            continue
                                        } else
                                            adapter.data[position] = WelfareAdTypeData(position, false, false, false, i)
                                    }
                                    nativeAdccount += 1
                                } else {
                                    if (awardSlotC <= ddzCount) {
                                        adList.add(i)
                                        awardSlotC += 1
                                    }
                                }
                            } else {
                                if (awardSlotC <= ddzCount) {
                                    adList.add(i)
                                    awardSlotC += 1
                                }
                            }
                        } else {
                            if (awardSlotC <= ddzCount) {
                                adList.add(i)
                                awardSlotC += 1
                            }
                        }

                    }

                    // No ad took the slot, so the item stops its countdown and is marked empty.
                    if (nativeAdccount == 0) {
                        adapter.data[position].isCountDown = false
                        adapter.data[position].isNull = true
                    }
                    adapter.notifyItemChanged(position)
                    // Appends to the image list rather than replacing it, so repeated loads add
                    // up.
                    imgAdapter.addData(adList)
                }

                // On failure only the slot is marked empty. The image list is left as it was.
                override fun onNoAD(p0: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg)
                    adapter.data[position].isCountDown = false
                    adapter.data[position].isNull = true
                    adapter.notifyItemChanged(position)
                }

            })
            // Asks for up to 10 ads in one request.
            c.loadData(10)
        }
    }

    /**
     * 按弹框信息流配置逐个延时请求广告位，没有配置时直接进入banner配置
     */
    private fun loadExpressAds(position: Int, ad_ids: ArrayList<Int>) {
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "40") {
                        ads = styles[index].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        remarks = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        // Each remark adds adCountX to ddzCount. With 3 remarks and adCountX = 10,
                        // ddzCount grows by 30.
                        ddzCount += adCountX
                        // The last remark is found by value. Any remark equal to the last one also
                        // gets the true flag.
                        if (remark == remarks[remarks.size - 1]) {
                            // Every request uses the same 200 ms delay, so they all fire together
                            // rather than one after another.
                            postDelayed(200L) {
                                loadGdtAdsWithFlag(position, ad_ids, remark, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadGdtAdsWithFlag(position, ad_ids, remark, false)
                        }
                    }
                    // When remarks exist, this return skips the single-code request below.
                    return
                }
                // With no remarks, ddzCount is set to adCountX rather than added to, and the
                // request goes out at once with the configured code.
                ddzCount = adCountX
                loadGdtAdsWithFlag(position, ad_ids, code, true)
            } else if (position == ad_ids.size) {
                if (adTypeList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }
                if (adDataList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
            } else {
                loadBannerAds(position, ad_ids)
            }
        } else if (position == ad_ids.size) {
            if (adTypeList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdsIfNeeded(adapter, adTypeList)
            }
            if (adDataList.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(adDataList)
            }
            LoadingDialog.cancel()
        } else {
            loadBannerAds(position, ad_ids)
        }
    }

    /**
     * 按banner配置逐个延时请求广告位，没有配置时继续下一个位置
     */
    private fun loadBannerAds(position: Int, ad_ids: ArrayList<Int>) {
        // Used only when there is no banner config to request.
        val nextPosition = position + 1
        var code = ""
        val json = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.parseJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "44") {
                        ads = styles[index].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        remarks = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (remark in remarks) {
                        // Works like the express remarks, but adds to awardSlotB.
                        awardSlotB += adCountX
                        if (remark == remarks[remarks.size - 1]) {
                            postDelayed(200L) {
                                loadGdtAds(position, ad_ids, remark, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadGdtAds(position, ad_ids, remark, false)
                        }
                    }
                    return
                }
                // With no remarks, awardSlotB is reset to adCountX.
                awardSlotB = adCountX
                loadGdtAds(position, ad_ids, code, true)
            } else if (position == ad_ids.size) {
                if (adTypeList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }
                if (adDataList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
            } else {
                // There is no style 44 config, so the flow moves on to the next position.
                dispatchItem(false, nextPosition, ad_ids)
            }
        } else if (position == ad_ids.size) {
            if (adTypeList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdsIfNeeded(adapter, adTypeList)
            }
            if (adDataList.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(adDataList)
            }
            LoadingDialog.cancel()
        } else {
            dispatchItem(false, nextPosition, ad_ids)
        }
    }

    private var floatTimerView: View? = null

    private var mPage = 0

    private var adFlag = false

    private var limitView: View? = null

    private var canShow = true

    /**
     * Stops any earlier page timer first, so only one interval advances the shared ad index at a
     * time.
     */
    private fun startPageCountdown() {
        //倒计时
        mPage = 0
        if (adDisposable != null) {
            if (!adDisposable!!.isDisposed) {
                adDisposable?.dispose()
            }
        }

        val fl_progress = limitView?.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = limitView?.findViewById<CircleProgressBar>(R.id.progress)
        val iv_notes = limitView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = limitView?.findViewById<TextView>(R.id.tv_tips)
        // The ring fills in one step per second, reaching full when the ad index equals
        // adPosition; with adPosition 15 that takes 15 ticks.
        progress?.max = adPosition
        // The first tick arrives one second after subscribing, and ticks are observed on the main
        // thread because they update views.
        adDisposable = io.reactivex.Observable.interval(1, TimeUnit.SECONDS).subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { t ->
                adIndex += 1
                // The end state is reached only on an exact match of index and position; it shows
                // the click-and-return hint and disposes the other timer.
                if (adIndex == adPosition) {
                    setSharedFlag(true)
                    progress?.progress = adIndex
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    adDisposableB?.dispose()
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = adIndex
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", t.toString())
            }.doOnComplete {
            }.doOnError {
                Log.e("XXXXXX", "error" + " ")
            }.subscribe()
    }

    /**
     * Reads the cached ad config JSON; an empty or absent value loads nothing.
     */
    private fun loadShortVideoAds2() {
       val info = SPUtils.getInstance()
            .get("short_video_interaction","")
        if (info?.isNotEmpty() == true) {
            val bean = JsonUtils.fromJson<AdConfig2Data.BusData>(
                 info,AdConfig2Data.BusData::class.java)
            val styles = bean.styles
            var ads:  ArrayList<AdConfig2Data.Ads>? = null
            var remarkList = ArrayList<String>()
            var code = ""
            if (styles != null) {
                // The loop does not break, so the last style with id "41" wins.
                for (index in 0 until styles.size) {
                    if (styles[index].style_id == "41") {
                       val style =  styles[index]
                        ads = styles[index].ads!!
                    }
                }
            }
            // With no matching style there is nothing to load.
            if (ads == null) return
            // Likewise the last ad with ad_id "2" supplies the remarks and code; with no match,
            // code stays empty.
            for (elem in ads) {
                if (elem.ad_id == "2") {
                    remarkList = elem.remark!!
                    code = elem.code!!
                }
            }
            if (remarkList.isNotEmpty()) {

                // Every remark is posted with the same 200 ms delay, not staggered ones.
                remarkList.forEach {
                    postDelayed(200) {
                        loadGdtInterstitialAd(this, it)
                    }
                }

            } else {
                // Without remarks, the single code drives an interstitial instead.
                loadGdtInterstitialAd(this, code)
            }
        }
    }

    /**
     * Unlike the page timer, this does not dispose an earlier timer; the caller owns the returned
     * Disposable.
     */
    private fun startFloatingCountdown(): Disposable {
        //倒计时
        mPage = 0
        adIndex = 0
        floatingWindow2?.detach()
        floatingWindow2 =
            FloatingWindow1.create( 0, 1 * ScreenUtils.getScreenHeight() / 15, Gravity.LEFT or Gravity.TOP)
        val floatLayout = layoutInflater.inflate(R.layout.float_ttz_layout, null, false)
        floatTimerView = floatLayout
        floatingWindow2?.attach(this, floatLayout)
        floatingWindow2?.show()
        val progress = floatTimerView?.findViewById<CircleProgressBar>(R.id.progress)
        val fl_progress = floatTimerView?.findViewById<FrameLayout>(R.id.fl_progress)
        val iv_notes = floatTimerView?.findViewById<ImageView>(R.id.iv_notes)
        val tv_tips = floatTimerView?.findViewById<TextView>(R.id.tv_tips)
        progress?.max = adPosition
        val dispose = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->
                adIndex += 1
                if (adIndex == adPosition) {
                    setSharedFlag(true)
                    progress?.progress = adIndex
                    fl_progress?.visibility = View.GONE
                    iv_notes?.visibility = View.VISIBLE
                    tv_tips?.text = "点击广告\n再返回领奖"
                    startPulseAnimation(tv_tips!!)
                    adDisposableB?.dispose()
                } else {
                    fl_progress?.visibility = View.VISIBLE
                    iv_notes?.visibility = View.GONE
                    progress?.progress = adIndex
                    tv_tips?.text = "等待计时完成"
                }
                Log.e("XXXXXX", t.toString())
            }
            .doOnComplete {
            }.doOnError { Log.e("XXXXXX", "error" + " ") }
            .subscribe()
        return dispose
    }

    private var adIndex2 = 0

    /**
     * Holds the ads not chosen for adTypeList, shown in recycler2.
     */
    val itemList = arrayListOf<Any>()

    private fun loadGdtAds(
        index: Int,
        typeList: ArrayList<Int>,
        code: String,
        isRetry: Boolean
    ){
        Log.e("XXXXXXXXXXXXXXgdt", index.toString())

        val unifiedAdListener1 = object : NativeADUnifiedListener {

            override fun onNoAD(adError: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg()
                )
                // Only the last group in typeList publishes the collected lists and closes the
                // loading dialog; earlier groups just pass control on when isRetry is set, and do
                // nothing more otherwise.
                if (index == typeList.size) {
                    // ll_empty is only ever made visible here; it is hidden again only by a
                    // first-time dispatchItem call.
                    if (adTypeList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }

                    if ( itemList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList( itemList)
                    }

                    LoadingDialog.cancel()

                } else {
                    // The retry hands on to the next entry of typeList, as loadGdtAdsWithFlag
                    // does.
                    if (isRetry ) {
                        dispatchItem(false, index + 1, typeList)
                    }
                }
            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                //第一条下载类广告换到首位
                for ((position, adData) in ads.withIndex()) {
                    if (adData.isAppAd()) {
                        // Moving the first download ad to position 0 makes it the first one the
                        // loop below sees, so with ddzIndex 0 it is the one that goes into
                        // adTypeList. The break is needed because the list is changed while it is
                        // being walked.
                        Collections.swap(
                            ads,
                            position,
                            0
                        )
                        break
                    }
                }
                val iterator1 = ads.iterator()
                // isDym limits each response to at most one entry in adTypeList; every other
                // accepted ad goes to itemList.
                var isDym: Boolean = false
                // ddzNum counts per response, so awardSlotB caps each batch, not the lists as a
                // whole. With awardSlotB 3 and 10 ads returned, 3 are kept and the rest are
                // dropped.
                var ddzNum = 0
                while (iterator1.hasNext()) {
                    val adData=iterator1.next()
                    Log.e("XXXXXXXXXXgdt",adData.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",adData.title)
                    //网赚开关开启
                    if (csjEnabled) {
                        //广点通的下载类广告
                        if (adData.isAppAd()) {
                            //请求到的广告为第一页 取第一条
                            if (ddzIndex == 0) {
                                if (!isDym) {
                                    if (ddzNum < awardSlotB) {
                                        isDym = true
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, false, adData)
                                        )
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                } else {
                                    if ( ddzNum < awardSlotB) {
                                        this@WelfareFastAward2Activity.itemList.add(adData)
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                }
                                //如果不是0 则取已安装广告
                            } else {
                                // Once the single adTypeList entry has been taken, every later
                                // download ad goes to itemList, installed or not.
                                if (isDym) {
                                    if ( ddzNum < awardSlotB) {
                                        this@WelfareFastAward2Activity.itemList.add(adData)
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                } else if(AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(adData.appMiitInfo.appName)){
                                    if (ddzNum < awardSlotB) {
                                        this@WelfareFastAward2Activity.itemList.add(adData)
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                } else {
                                    //取第一条未安装
                                    if (ddzNum < awardSlotB) {
                                        isDym = true
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, false, adData)
                                        )
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                }

                            }
                        } else {
                            if (ddzNum < awardSlotB) {
                                this@WelfareFastAward2Activity.itemList.add(adData)
                                ddzNum++
                                awardSlotC = awardSlotC + 1
                            }
                        }
                    } else {
                        if (ddzNum < awardSlotB) {
                            this@WelfareFastAward2Activity. itemList.add(adData)
                            ddzNum++
                            awardSlotC = awardSlotC + 1
                        }
                    }

                }

                //最后一组广告商消耗结束
                if (index == typeList.size) {
                        if (adTypeList.isEmpty()) {
                            //没有数据显示无数据
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdsIfNeeded(adapter, adTypeList)
                        }

                        if ( itemList.isEmpty()) {
                            //没有数据显示无数据
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList( itemList)
                        }


                    LoadingDialog.cancel()

                } else {
                    if (isRetry ) {
                         dispatchItem(false, index + 1, typeList)
                    }
                }

            }
        }

        // Up to 10 ads are requested per call; the callbacks run later, so state changed before
        // they arrive is what they see.
        NativeUnifiedAD(
            this,
            code,
            unifiedAdListener1
        ).loadData(10)


    }

    private fun dispatchItem(
        isFirst: Boolean,
        index: Int,
        typeList: ArrayList<Int>,
    ) {

        // A first call clears both lists, both adapters and the counters, so the results of an
        // earlier run are not mixed into a new one.
        if (isFirst) {
            this.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
            //首次加载时重置计数和列表
            this. adIndex2 = 0
            this. adRetryCount = 0
            this. awardIndex = 0
            this. awardIndex2 = 0
            this. awardSlotE = 0
            adTypeList.clear()
            itemList.clear()
            this. adapter.setList( null)
            this. imgAdapter.setList(null)
        }


        //最大数返回不添加数据
        if (index > typeList.size) {
            return
        }
        // index is 1-based: index 1 reads typeList[0], and the guard above stops once index passes
        // the last entry. Values other than 1 to 4 start no request, so nothing further is loaded
        // from this call.
        when (typeList[index - 1]) {
            1 -> {
                 loadAdsFrom( index, typeList)
            }
            2 ->{
                loadExpressAds(index, typeList)
            }
            3 ->{
                showAdStep(index, typeList)
            }
            4 ->{
                loadExpressAds2(index, typeList)
            }
             else -> {

            }
        }
    }

    private fun loadGdtAdsWithFlag(
        index: Int,
        typeList: ArrayList<Int>,
        code: String,
        isRetry: Boolean
    ){
        //下一组请求的下标
        var gdtResuestCode = index
        // The follow-up request goes to the next entry of typeList, so a failed or finished GDT
        // group hands over to the next provider type through dispatchItem.
        gdtResuestCode = index + 1

        val unifiedAdListener1 = object : NativeADUnifiedListener {

            // With no ads and more groups left, isRetry decides whether the chain continues; when
            // it is false and this is not the last group, the loading dialog stays open.
            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg())
                if (index == typeList.size) {
                    if (adTypeList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }

                    if ( itemList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList( itemList)
                    }

                    LoadingDialog.cancel()
                } else {
                    if (isRetry ) {
                       dispatchItem(false, gdtResuestCode, typeList)
                    }
                }
            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                //第一条下载类广告换到首位
                for ((position, adData) in ads.withIndex()) {
                    if (adData.isAppAd()) {
                        Collections.swap(
                            ads,
                            position,
                            0
                        )
                        break
                    }
                }
                val iterator1 = ads.iterator()
                var isDym: Boolean = false
                var ddzNum = 0
                while (iterator1.hasNext()) {
                    val adData=iterator1.next()
                    Log.e("XXXXXXXXXXgdt",adData.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",adData.title)
                    //网赚开关开启
                    if (csjEnabled) {
                        //广点通的下载类广告
                        if (adData.isAppAd()) {
                            //请求到的广告为第一页 取第一条
                            if (ddzIndex == 0) {
                                // Same selection as loadGdtAds, except that entries are built with
                                // the fourth flag true and counted in awardCountA instead of
                                // awardSlotC.
                                if (!isDym) {
                                    if (ddzNum < ddzCount) {
                                        isDym = true
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, true, adData)
                                        )
                                        ddzNum++
                                        awardCountA = awardCountA + 1
                                    }
                                } else {
                                    if ( ddzNum < ddzCount) {
                                        itemList.add(adData)
                                        ddzNum++
                                        awardCountA = awardCountA + 1
                                    }
                                }
                                //如果不是0 则取已安装广告
                            } else {
                                // Unlike loadGdtAds, an installed download ad is sent to itemList
                                // even before the adTypeList entry is taken.
                                if(AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(adData.appMiitInfo.appName)){
                                    if (ddzNum < ddzCount) {
                                        itemList.add(adData)
                                        ddzNum++
                                        awardCountA = awardCountA + 1
                                    }
                                } else {
                                    //取第一条未安装
                                    if (!isDym) {
                                        if (ddzNum < ddzCount) {
                                            isDym = true
                                            adTypeList.add(
                                                WelfareAdTypeData(0, false, false, true, adData)
                                            )
                                            ddzNum++
                                            awardCountA = awardCountA + 1
                                        }
                                    } else {
                                        if ( ddzNum < ddzCount) {
                                            itemList.add(adData)
                                            ddzNum++
                                            awardCountA = awardCountA + 1
                                        }
                                    }
                                }

                            }
                        } else {
                            if (ddzNum < ddzCount) {
                                itemList.add(adData)
                                ddzNum++
                                awardCountA = awardCountA + 1
                            }
                        }
                    } else {
                        if (ddzNum < ddzCount) {
                            itemList.add(adData)
                            ddzNum++
                            awardCountA = awardCountA + 1
                        }
                    }

                }

                //最后一组广告商消耗结束
                if (index == typeList.size) {
                    if (adTypeList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }

                    if ( itemList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList( itemList)
                    }

                    LoadingDialog.cancel()
                } else {
                    if (isRetry ) {
                       dispatchItem(false, gdtResuestCode, typeList)
                    }
                }

            }
        }

        NativeUnifiedAD(
            this,
            code,
            unifiedAdListener1
        ).loadData(10)


    }

    private var clickLimit = 0

    private var adIndex = 0

    private fun loadAndShowAd(index: Int, data: ArrayList<Int>) {
        val nextIndex = index + 1
        val adConfig = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if(!adConfig.isNullOrEmpty()){
            val busData: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.forEachIndexed { index, it ->
                if(it.style_id == "43"){
                    ads = busData.styles!![index].ads!!
                }
            }
            if(ads == null){
                if(index == data.size) {
                    if(ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()){
                        if(!adEnabled  && !adReady2 && !adReady3 && !adDone){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2List)
                    }

                    if(recyclerItems.isNullOrEmpty()){
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(recyclerItems)
                    }
                    LoadingDialog.cancel()
                }else{
                    dispatchPosition(false, nextIndex, data)
                }
            }else{
                var jlList: ArrayList<String> = arrayListOf()
                var code = ""
                ads?.forEach {
                    when(it.ad_id){
                        "2" -> {
                            jlList = it.remark!!
                            code = it.code!!
                        }
                    }
                }
                if(jlList.isNullOrEmpty()){
                    ddzCsjCount = completeCount
                    loadNativeAds3(index, data, code, true)
                }else {
                    for (it in jlList){
                        ddzCsjCount += completeCount
                        if(it == jlList.last()){
                            postDelayed(200){
                                loadNativeAds3(index, data, it, true)
                            }
                        }else{
                            postDelayed(200) {
                                loadNativeAds3(index, data, it, false)
                            }
                        }
                    }
                }

            }
        }else {
            if (index == data.size) {
                if(ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()){
                    if(!adEnabled  && !adReady2 && !adReady3 && !adDone){
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                }else{
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }

                if(recyclerItems.isNullOrEmpty()){
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(recyclerItems)
                }
                LoadingDialog.cancel()
            }else{
                dispatchPosition(false, nextIndex, data)
            }
        }

    }

    /**
     * 领取弹弹赚奖励
     */
    private fun requestWelfareAward() {
        ReportManager.reportAction("领取弹弹赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")

        val params0 = RetrofitManager.getInstance().getParams(null)
        val body0 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params0)
        val mSign0 = MD5Coder.encode(params0 + params0.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(mSign0, body0)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        val token1 = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
                        val token2 = MD5Coder.getSHA256StrJava(token1).substring(10, 50)

                        val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("4", "1", "", token2, 0, getAdId()))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val mSign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .getWelfareAdAward(mSign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                        when (t.data.busData.coin_status) {
                                            0,-2 -> {
                                                AccountDialog3_2.show(this@WelfareFastAward2Activity,1,t.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                                    override fun complete() {
                                                        requestAwardConfig(false, false)
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        showDialogNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                            }
                                            -1 -> {
                                                ToastUtil.showToast("未配置")
                                                requestAwardConfig(false, false)
                                            }
                                            -3 -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                requestAwardConfig(false, false)
                                            }
                                        }
                                    }
                                })
                    }
                })
    }


    private fun welfareAward(id: String, userId: String, len: Int, award: String) {
        ReportManager.reportAction("领取视频赚"+ReplaceLetterUtils.replaceText("jl_j")+ ReplaceLetterUtils.replaceText("jl_l"))
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val signature = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(
            signature,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
            BaseObserver<RespDTO<SkinTokenData>>() {
            override fun onNext(data: RespDTO<SkinTokenData>) {
                // The award token is derived from the session token by hashing twice and cutting out fixed ranges
                val skinToken = MD5Coder.getSHA256StrJava(data.data.busData.token)
                val substring = skinToken.substring(10, 40)
                val second = MD5Coder.getSHA256StrJava(substring)
                val finalToken = second.substring(10, 50)

                val firstInt = award.toDouble().toInt()
                val useId = TokenManager.getUseID()
                val sign1 = firstInt + useId
                val sign2 = sign1 + ConfigManager.getAppId().toInt() + 100
                val sign3Source = StringBuilder()
                    .append(award.toDouble().toInt())
                    .append(TokenManager.getUseID())
                    .append(ConfigManager.getAppId())
                    .append(TokenManager.getUseID())
                    .toString()
                val sign3 = MD5Coder.encode(sign3Source)

                val request = WelfareNewAwardReq1(
                    id,
                    userId,
                    "",
                    finalToken,
                    len,
                    ddzCount,
                    1,
                    award.toDouble().toInt(),
                    sign2,
                    sign3
                )
                val awardJson = RetrofitManager.getInstance().getParams(request)
                val awardBody = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    awardJson
                )
                val awardSignature = MD5Coder.encode(awardJson + awardJson.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getWelfareAdAward(awardSignature, awardBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                        override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                            val status = data.data.busData.coin_status
                            when (status) {
                                -3 -> {
                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                    requestAwardConfig(false, false)
                                }
                                -2, 0 -> {
                                    val coin = data.data.busData.coin
                                    AccountDialog3_2.show(this@WelfareFastAward2Activity, 1, coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun complete() {
                                                requestAwardConfig(false, false)
                                            }

                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                            ) {
                                                showDialogNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }
                                        })
                                }
                                -1 -> {
                                    ToastUtil.showToast("未配置")
                                    requestAwardConfig(false, false)
                                }
                            }
                        }
                    })
            }
        })
    }



    private fun loadNativeAds3(index: Int, idx: ArrayList<Int>, id: String, close: Boolean) {
        val nextIndex = index + 1
        NativeUnifiedAD(this@WelfareFastAward2Activity, id, object : NativeADUnifiedListener {
            override fun onADLoaded(dataList: MutableList<NativeUnifiedADData>) {
                // Move the first non-app ad to the front of the list
                val dataListSize = dataList.size
                for (index in 0 until dataListSize) {
                    val data = dataList[index]
                    if (!data.isAppAd) {
                        Collections.swap(dataList, index, 0)
                        break
                    }
                }
                var count = 0
                var flag = false
                for (adData in dataList) {

                    Log.e("XXXXXXXXXXgdt", adData!!.isAppAd.toString() + "")
                    Log.e("XXXXXXXXXXgdt", adData!!.title)
                    if (adReady2) {

                        if (count < maxItemCount){

                            if (!flag){
                                if (!adData!!.isAppAd) {
                                    ddz2List.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                            0,
                                            false,
                                            false,
                                            true,
                                            adData
                                        )
                                    )
                                    count += 1
                                    setDdzGdtCount(getDdzGdtCount() + 1)
                                    flag = true
                                }else{
                                    mixedList.add(adData)
                                    count += 1
                                    setDdzGdtCount(getDdzGdtCount() + 1)
                                }
                            }else{
                                mixedList.add(adData)
                                count += 1
                                setDdzGdtCount(getDdzGdtCount() + 1)
                            }
                        }
                    }else{
                        if (count < maxItemCount) {
                            mixedList.add(adData)
                            count += 1
                            setDdzGdtCount(getDdzGdtCount() + 1)
                        }
                    }

                }
                if (index == idx!!.size) {
                    if (ddz1List.isEmpty()&&ddz2List.isEmpty()) {
                        if (!adEnabled && !adReady2 && !isTimerEnabled(this@WelfareFastAward2Activity) && !getAdDone(this@WelfareFastAward2Activity)) {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        }else{
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        }
                    }else{
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE


                        ddz2Adapter.setList(ddz2List)
                    }

                    if (mixedList.isEmpty()) {
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE

                        imgAdapter2.setList(mixedList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (!close) {
                        return
                    }
                    dispatchPosition(false, nextIndex, idx)
                }

            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)
                if (index == idx!!.size) {

                    if (ddz1List.isEmpty()&&ddz2List.isEmpty()) {
                        if (!adEnabled && !adReady2 && !isTimerEnabled(this@WelfareFastAward2Activity) && !getAdDone(this@WelfareFastAward2Activity)) {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        }else{
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        }
                    }else{
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE


                        ddz2Adapter.setList(ddz2List)
                    }

                    if (mixedList.isEmpty()) {
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE

                        imgAdapter2.setList(mixedList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (!close) {
                        return
                    }
                    dispatchPosition(false, nextIndex, idx)
                }
            }

        }).loadData(10)
    }

    private var currentCount = 0

    private var isLoaded = false

    /**
     * One step of a chain that walks itemIdList by index. The chain ends when index equals
     * itemIdList.size; then both lists are shown and the loading dialog is closed. Otherwise it
     * moves on through dispatchItem with index + 1.
     */
    private fun loadExpressAds2(
        index: Int,
        itemIdList: ArrayList<Int>
    ) {
        var newIndex = index
//判断功能位置
        val configDataString =
            SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!configDataString.isNullOrEmpty()) {
            // newIndex is only used when this step hands off to dispatchItem. loadBaiduFeedAd and
            // loadBaiduFeedAd receive the unchanged index.
            newIndex += 1
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val configurationListData =
                JsonUtils.fromJson(configDataString, AdConfig2Data.BusData::class.java)
            val configurationList = configurationListData.styles
            if (configurationList != null) {
                // There is no break, so the last style "40" entry wins. Its ads must be non-null,
                // or the !! throws.
                for (i in configurationList.indices) {
                    if (configurationList[i].style_id == "40") {
                        ads = configurationList[i]
                            .ads!!
                    }
                }
            }
            var adIdList = ArrayList<String>()
            var adCode = ""
            if (ads != null) {
                // The last ads entry with ad_id "6" wins. Its remark and code must both be
                // non-null, or the !! throws.
                for (i in ads!!) {
                    if (i.ad_id == "6") {
                        adIdList = i.remark!!
                        adCode = i.code!!
                    }
                }
                if (adIdList.isNotEmpty()) {
                    // Every id is posted with the same 200 ms delay, so the loads start together
                    // rather than spaced apart. adOffset grows by adCountZ per id; with adCountZ 5
                    // and three ids it grows by 15. Any id equal to the last one, duplicates
                    // included, is passed true.
                    adIdList.forEach { it ->
                        adOffset += adCountZ
                        if (it == adIdList.last()) {
                            postDelayed(200L) {
                                loadBaiduFeedAd(
                                    index,
                                    itemIdList,
                                    it,
                                    true
                                )
                            }
                        } else {
                            postDelayed(200L) {
                                loadBaiduFeedAd(
                                    index,
                                    itemIdList,
                                    it,
                                    false
                                )
                            }
                        }
                    }
                } else {
                    // With no id list, adOffset is set, not added to. loadBaiduFeedAd then carries
                    // the chain forward itself, since isSec is true.
                    adOffset = adCountZ
                    loadBaiduFeedAd(index, itemIdList, adCode, true)
                }
            } else {
                // Without a style "40" ad list, this step loads nothing and only ends or advances
                // the chain.
                if (index == itemIdList.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }

                    if (adDataList.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(adDataList)
                    }
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(
                        false,
                        newIndex,
                        itemIdList
                    )
                }
            }
        } else {
            // Without the stored config, this step also loads nothing and only ends or advances
            // the chain.
            newIndex += 1
            if (index == itemIdList.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }

                if (adDataList.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchItem(false, newIndex, itemIdList)
            }
        }
    }

    /**
     * Loads interstitials from style "41", ad_id "6" of the stored "short_video_interaction"
     * config. It does nothing when that config is absent or has no style "41" ad list.
     */
    private fun loadShortVideoAds3() {
        //判断功能位置
        val configDataString =
            SPUtils.getInstance().get("short_video_interaction", "") as String?
        if (!configDataString.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val configurationListData =
                JsonUtils.fromJson(configDataString, AdConfig2Data.BusData::class.java)
            val configurationList = configurationListData.styles
            if (configurationList != null) {
                for (i in configurationList.indices) {
                    if (configurationList[i].style_id == "41") {
                        ads = configurationList[i]
                            .ads!!
                    }
                }
            }
            var adIdList = ArrayList<String>()
            var adCode = ""
            if (ads != null) {
                for (i in ads!!) {
                    if (i.ad_id == "6") {
                        adIdList = i.remark!!
                        adCode = i.code!!
                    }
                }
                // Each remark id is posted with the same 200 ms delay. The code is used only when
                // the remark list is empty.
                if (adIdList.isNotEmpty()) {
                    adIdList.forEach { it ->
                        postDelayed(200L) {
                            loadBaiduInterstitial(
                                this,
                                it
                            )
                        }
                    }
                } else {
                    loadBaiduInterstitial(this, adCode)
                }
            }
        }
    }

    /**
     * Loads one feed ad batch for the step at index. isSec decides whether this load may advance
     * the chain through dispatchItem. The chain is ended at index == itemIdList.size whatever isSec
     * is.
     */
    private fun loadBaiduFeedAd(
        index: Int,
        itemIdList: ArrayList<Int>,
        code: String,
        isSec: Boolean
    ) {
        val newIndex = index + 1
        BaiduNativeManager(this, code).loadFeedAd(
            RequestParameters.Builder().downloadAppConfirmPolicy(
                1
            ).build(), object : BaiduNativeManager.FeedAdListener {

                override fun onNativeLoad(adList: MutableList<NativeResponse>?) {
                    // a null list is ignored; an empty one still ends or advances the chain
                    if (adList != null) {
                        var count = 0
                        adList.forEach {
                            Log.e("XXXXXXXX", it.adActionType.toString())
                            // Keeps at most adOffset ads per response; with 3 and five
                            // returned, the first three are kept. adDataList grows across calls
                            // and is never cleared here.
                            if (count < adOffset) {
                                adDataList.add(it)
                                count += 1
                                bannerAdCount += 1
                            }
                        }
                        // The check uses the original index, while the next step gets index + 1.
                        if (index == itemIdList.size) {
                            if (adTypeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                loadAdsIfNeeded(adapter, adTypeList)
                            }
                            if (adDataList.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                imgAdapter.setList(adDataList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isSec)
                                dispatchItem(
                                    false,
                                    newIndex,
                                    itemIdList
                                )
                        }
                    }
                }

                override fun onVideoDownloadSuccess() {
                }

                // A failure still ends or advances the chain exactly like a successful load, so
                // one failed slot does not stall the rest.
                override fun onNativeFail(reasonCode: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", reasonCode.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (index == itemIdList.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdsIfNeeded(adapter, adTypeList)
                        }
                        if (adDataList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(adDataList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isSec)
                            dispatchItem(
                                false,
                                newIndex,
                                itemIdList
                            )
                    }
                }

                // No fill is treated the same as a failure.
                override fun onNoAd(reasonCode: Int, message: String?) {
                    Log.e("onADLoadErrorbaidu--->", reasonCode.toString())
                    Log.e("onADLoadErrorbaidu--->", message.toString())
                    if (index == itemIdList.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdsIfNeeded(adapter, adTypeList)
                        }
                        if (adDataList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(adDataList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isSec)
                            dispatchItem(
                                false,
                                newIndex,
                                itemIdList
                            )
                    }
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onLpClosed() {
                }
            }
        )
    }

    private var pageIndex = 0

    private var leftCount = 0

    private var videoCount = 0

    private var bannerContainer: ViewGroup? = null



    private fun loadBaiduAds(position: Int, sources: ArrayList<Int>, code: String, loadNext: Boolean) {

        var nextPosition = position
        nextPosition++
        BaiduNativeManager(
            this,
            code,
        )        //信息流广告群
            .loadFeedAd(
                RequestParameters.Builder()
                    .downloadAppConfirmPolicy(
                        1
                    )
                    .build(), object : BaiduNativeManager.FeedAdListener {

                    override fun onNativeLoad(list: List<NativeResponse?>?) {
                        if (list!!.isEmpty()) Log.e("onADLoadErrorbaidu--->", "empty")

                            // Move the first non-download ad to the front
                            for (index in 0 until list!!.size) {
                                val adType = list!![index]!!.getAdActionType()
                                if (adType != 2) {
                                    Collections.swap(list!!, index, 0)
                                    break
                                }
                            }

                            var addItems = 0
                            var flag: Boolean = false
                            for (response in list) {

                                Log.e("XXXXXXXX", "${response!!.getAdActionType()}")

                                if (adDone) {
                                    if (addItems < this@WelfareFastAward2Activity.itemsPerRow) {
                                        if (!flag) {
                                            if (response!!.getAdActionType() != 2) {
                                                ddz2List.add(
                                                    Ddz2Data(
                                                        AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                        AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                        0,
                                                        false,
                                                        false,
                                                        false,
                                                        response
                                                    )
                                                )
                                                addItems++
                                                setProgressB(adIndexY0 + 1)
                                                flag = true
                                            } else {
                                                mixedList.add(response!!)
                                                addItems++
                                                setProgressB(adIndexY0 + 1)
                                            }
                                        } else {
                                            mixedList.add(response!!)
                                            addItems++
                                            setProgressB(adIndexY0 + 1)
                                        }
                                    }

                                } else {
                                    if (addItems < this@WelfareFastAward2Activity.itemsPerRow) {
                                        mixedList.add(response!!)
                                        addItems++
                                        setProgressB(adIndexY0 + 1)
                                    }
                                }

                            }

                            if (position == sources.size) {
                                if ((ddz1List == null || ddz1List.isEmpty()) && (ddz2List == null || ddz2List.isEmpty())) {
                                    if (!adEnabled2 && !adReady2 && !adReady3 && !adDone) {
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
                                    ddz2Adapter.setList(
                                        ddz2List
                                    )
                                }

                                if (mixedList == null || mixedList.isEmpty()) {
                                    recycler5.visibility = View.GONE
                                } else {
                                    recycler5.visibility = View.VISIBLE
                                    imgAdapter2.setList(
                                        mixedList
                                    )
                                }

                                LoadingDialog.cancel()
                            } else {
                                if (loadNext) {
                                    dispatchPosition(false, nextPosition, sources)
                                }
                            }
                    }

                    override fun onNativeFail(errorCode: Int, errorMsg: String?) {
                        Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                        Log.e("onADLoadErrorbaidu--->", errorMsg.toString())

                        if (position == sources.size) {


                            if ((ddz1List == null || ddz1List.isEmpty()) && (ddz2List == null || ddz2List.isEmpty())) {
                                if (!adEnabled2 && !adReady2 && !adReady3 && !adDone) {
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
                                ddz2Adapter.setList(
                                    ddz2List
                                )
                            }

                            if (mixedList == null || mixedList.isEmpty()) {
                                recycler5.visibility = View.GONE
                            } else {
                                recycler5.visibility = View.VISIBLE
                                imgAdapter2.setList(
                                    mixedList
                                )
                            }

                            LoadingDialog.cancel()
                        } else {
                            if (loadNext) {
                                dispatchPosition(false, nextPosition, sources)
                            }
                        }
                    }

                    override fun onNoAd(errorCode: Int, errorMsg: String?) {
                        Log.e("onADLoadErrorbaidu--->", errorCode.toString())
                        Log.e("onADLoadErrorbaidu--->", errorMsg.toString())

                        if (position == sources.size) {
                            if ((ddz1List == null || ddz1List.isEmpty()) && (ddz2List == null || ddz2List.isEmpty())) {
                                if (!adEnabled2 && !adReady2 && !adReady3 && !adDone) {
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
                                ddz2Adapter.setList(
                                    ddz2List
                                )
                            }

                            if (mixedList == null || mixedList.isEmpty()) {
                                recycler5.visibility = View.GONE
                            } else {
                                recycler5.visibility = View.VISIBLE
                                imgAdapter2.setList(
                                    mixedList
                                )
                            }

                            LoadingDialog.cancel()
                        } else {
                            if (loadNext) {
                                dispatchPosition(false, nextPosition, sources)
                            }
                        }
                    }

                    override fun onVideoDownloadFailed() {

                    }

                    override fun onVideoDownloadSuccess() {

                    }

                    override fun onLpClosed() {

                    }
                })
    }

    private var adIndexA0 = 0

    private var adIndexB0 = 0

    private var adIndexC0 = 0

    private val fastAwardItems get() = adTypeList

    private val fastAwardImgItems get() = itemList

    private fun loadFeedAd(position: Int) {
        LoadingDialog.show(this)
        val images = ArrayList<Any>()
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                // The loop does not stop at a match, so the last style with id "40" wins. The same
                // holds for the last ad with ad_id "1" below.
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        code = ad.code!!
                    }
                }
                TTAdManagerHolder.get()?.createAdNative(this)?.loadFeedAd(
                    AdSlot.Builder().setCodeId(code).setImageAcceptedSize(640, 320).setAdCount(3).build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(errorCode: Int, message: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", errorCode.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            // position must still be a valid index in adapter.data when this
                            // callback arrives.
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }

                        override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                            LoadingDialog.cancel()
                            if (list.isNotEmpty()) {
                                // 下载类广告换到第一位
                                for (i in 0 until list.size) {
                                    // Only the first download-type ad is moved to the front.
                                    // Whatever was at index 0 takes its old index, so the rest of
                                    // the list keeps its relative order only in part.
                                    if (list[i].interactionType == 4) {
                                        Collections.swap(list, i, 0)
                                        break
                                    }
                                }
                                // 放进当前位置的广告数
                                var slotCount = 0
                                for (ad in list) {
                                    val installed = ddzIndex != 0 &&
                                            AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(ad.title)
                                    // An ad fills the slot only if it is download-type, download
                                    // ads are allowed in the slot, the slot is still empty and,
                                    // when filtering is on, its title is not an installed app
                                    // name. Every other ad goes to the image list while
                                    // feedAdCount has not passed adIndexC0.
                                    if (installed || !firstLoad || slotCount >= 1 || ad.interactionType != 4) {
                                        if (feedAdCount <= adIndexC0) {
                                            images.add(ad)
                                            feedAdCount++
                                        }
                                        continue
                                    }
                                    // Replaces the placeholder item with one that carries the ad.
                                    // slotCount then stops any later ad from taking the same slot.
                                    adapter.data[position] = WelfareAdTypeData(position, false, false, false, ad)
                                    slotCount++
                                }
                                // No ad qualified for the slot, so it is marked empty the same way
                                // as a failed or empty load.
                                if (slotCount == 0) {
                                    adapter.data[position].isCountDown = false
                                    adapter.data[position].isNull = true
                                }
                                adapter.notifyItemChanged(position)
                                // Image ads are appended even when the slot itself stays empty.
                                imgAdapter.addData(images)
                                return
                            }
                            adapter.data[position].isCountDown = false
                            adapter.data[position].isNull = true
                            adapter.notifyItemChanged(position)
                        }
                    })
            }
        }
    }

    private fun loadAdsFrom(index: Int, sceneList: ArrayList<Int>) {
        val next = index + 1
        var code = ""
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "40") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var codeList = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        codeList = ad.remark!!
                        code = ad.code!!
                    }
                }

                // 只有最后一个 remark 传 isLast=true
                if (codeList.isNotEmpty()) {
                    for (adType in codeList) {
                        // Grows by adBatchStep once per remark entry. For example, 3 entries with
                        // a step of 3 give an increase of 9. Without remarks it is reset to
                        // adBatchStep instead.
                        adIndexC0 += adBatchStep
                        // Entries are compared by value, so every entry equal to the last one is
                        // loaded with isLast=true.
                        if (adType == codeList[codeList.size - 1]) {
                            // All requests share the same 200 ms delay. They are not spaced apart
                            // from one another.
                            postDelayed(200L) {
                                loadFeedAds(index, sceneList, adType, true)
                            }
                            continue
                        }
                        postDelayed(200L) {
                            loadFeedAds(index, sceneList, adType, false)
                        }
                    }
                    // Skips the single-code fallback once the remark entries have been scheduled.
                    return
                }
                adIndexC0 = adBatchStep
                loadFeedAds(index, sceneList, code, true)
            } else if (index == sceneList.size) {
                if (fastAwardItems.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, fastAwardItems)
                }

                if (fastAwardImgItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(fastAwardImgItems)
                }

                LoadingDialog.cancel()
            } else {
                // Moves on to the next scene without loading ads for this one.
                dispatchItem(false, next, sceneList)
            }
        } else if (index == sceneList.size) {
            if (fastAwardItems.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdsIfNeeded(adapter, fastAwardItems)
            }

            if (fastAwardImgItems.isEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(fastAwardImgItems)
            }

            LoadingDialog.cancel()
        } else {
            dispatchItem(false, next, sceneList)
        }
    }

    private fun loadInteractionAdConfig() {
        var code = ""
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "41") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var codeList = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "1") {
                        codeList = ad.remark!!
                        code = ad.code!!
                    }
                }
                // One interaction ad is requested per remark entry. The single code is used only
                // when there are no entries.
                if (codeList.isNotEmpty()) {
                    for (adType in codeList) {
                        postDelayed(200L) {
                            loadTtFullScreenVideo(this, adType)
                        }
                    }
                    return
                }
                loadTtFullScreenVideo(this, code)
            }
        }
    }

    private var imgProgress2 = 0


    /**
     * Loads up to three feed ads for one entry of types and splits them between adTypeList and
     * itemList. The last entry also sets the two lists' visibility and closes the loading dialog.
     */
    private fun loadFeedAds(index: Int, types: ArrayList<Int>, code: String, retryOnFail: Boolean) {
        var index = index
        // realIndex keeps the position this request was made for, while index now names the next
        // entry in types. realIndex == types.size marks the last configured type: with three
        // types, index 3 finalizes and index 2 chains on to 3.
        val realIndex = index
        index++
        val adManager = AdLogUtils.AdManagerHolder.get()
        val mTTAdNative = adManager?.createAdNative(this)
        if (mTTAdNative != null) {
            mTTAdNative.loadFeedAd(
                AdSlot.Builder()
                    .setCodeId(code) // 广告位id
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onError(i: Int, s: String?) {
                        Log.e("onADLoadErrorcsj--->", "" + i)
                        Log.e("onADLoadErrorcsj--->", s!!)
                        // A failure on the last type still shows the collected lists and closes
                        // the loading dialog. Failures on earlier types move on to the next type,
                        // so one failed source does not end the chain.
                        if (realIndex == types.size) {
                            if (adTypeList == null || adTypeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.VISIBLE)
                                loadAdsIfNeeded(adapter,
                                    adTypeList
                                )
                            }

                            if (itemList == null || itemList.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.VISIBLE)
                                imgAdapter.setList(itemList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            // Chaining happens only when retryOnFail is set. Without it, this
                            // request ends the sequence without touching the UI.
                            if (retryOnFail) dispatchItem(false,
                                index,
                                types
                            )
                        }
                    }

                    override fun onFeedAdLoad(ttFeedAds: List<TTFeedAd>) {
                        if (ttFeedAds.isEmpty()) Log.e("onADLoadErrorcsj--->", "empty")
                        // Moves the first ad with interaction type 4 to the front so it is the one
                        // considered for the single adTypeList slot below. Apart from the swapped
                        // pair, the order is kept.
                        for (i in ttFeedAds.indices) {
                            if (ttFeedAds[i].getInteractionType() === 4) {
                                Collections.swap(ttFeedAds, i, 0)
                                break
                            }
                        }
                        var count : Int = 0
                        // isLoad limits adTypeList to one ad per batch. Once it is set, every
                        // later ad in the batch goes to itemList.
                        var isLoad = false
                        for (ad in ttFeedAds) {
                            if (ddzIndex == 0) {
                                if (!firstLoad) {
                                    // Each batch adds at most adIndexC0 ads, and every added
                                    // ad also advances awardCountB by one.
                                    if (count < adIndexC0) {
                                        itemList.add(ad)
                                        count += 1
                                        awardCountB += 1
                                    }
                                } else if (isLoad) {
                                    if (count < adIndexC0) {
                                        itemList.add(ad)
                                        count += 1
                                        awardCountB += 1
                                    }
                                } else {
                                    if (ad.getInteractionType() === 4) {
                                        if (count < adIndexC0) {
                                            adTypeList.add(WelfareAdTypeData(0,
                                                false,
                                                false,
                                                false,
                                                ad
                                            ))
                                            count += 1
                                            awardCountB += 1
                                            isLoad = true
                                        }
                                    } else {
                                        if (count < adIndexC0) {
                                            itemList.add(ad)
                                            count += 1
                                            awardCountB += 1
                                        }
                                    }
                                }
                            } else {
                                // Ads whose title matches an installed app's name never take the
                                // adTypeList slot and go to itemList.
                                if (!AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity)
                                        .contains(ad.getTitle())
                                ) {
                                    if (!firstLoad) {
                                        if (count < adIndexC0) {
                                            itemList.add(ad)
                                            count += 1
                                            awardCountB += 1
                                        }
                                    } else if (isLoad) {
                                        if (count < adIndexC0) {
                                            itemList.add(ad)
                                            count += 1
                                            awardCountB += 1
                                        }
                                    } else {
                                        if (ad.getInteractionType() === 4) {
                                            adTypeList.add(
                                                WelfareAdTypeData(
                                                    0,
                                                    false,
                                                    false,
                                                    false,
                                                    ad
                                                )
                                            )
                                            count += 1
                                            awardCountB += 1
                                            isLoad = true
                                        } else {
                                            if (count < adIndexC0) {
                                                itemList.add(ad)
                                                count += 1
                                                awardCountB += 1
                                            }
                                        }
                                    }
                                } else {
                                    if (count < adIndexC0) {
                                        itemList.add(ad)
                                        count += 1
                                        awardCountB += 1
                                    }
                                }
                            }
                        }
                        // Same finalization as the error path. An empty adTypeList shows ll_empty
                        // instead of recycler1, and an empty itemList hides recycler2.
                        if (realIndex == types.size) {
                            if (adTypeList == null || adTypeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).setVisibility(View.VISIBLE)
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).setVisibility(View.VISIBLE)
                                loadAdsIfNeeded(adapter,
                                    adTypeList
                                )
                            }

                            if (itemList == null || itemList.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.GONE)
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).setVisibility(View.VISIBLE)
                                imgAdapter.setList(itemList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (retryOnFail) dispatchItem(false,
                                index,
                                types
                            )
                        }
                    }
                }
            )
        }
    }


    private fun dispatchPosition(isFirst: Boolean, position: Int, data: ArrayList<Int>) {
        // isFirst starts a fresh pass: lists, counters and all three adapters are cleared before
        // the first type is loaded.
        if(isFirst){
            ddz1List.clear()
            ddz2List.clear()
            recyclerItems.clear()
            awardQuotaA = 0
            awardQuotaC = 0
            ddz1Count = 0
            bannerBatchOffset = 0
            adIndex = 0
            ddz1Adapter.setList(null)
            ddz2Adapter.setList(null)
            imgAdapter2.setList(null)
        }
        // position is 1-based, so position == data.size selects the last entry. Type values other
        // than 1 to 4 load nothing. For data [3, 1], position 1 calls loadAdsAndRender and
        // position 2 calls loadExpressDialogAd.
        if (position <= data.size) {
            when(data[position - 1]){
                1 -> {
                    loadExpressDialogAd(position,data)
                }
                2 -> showAdExpress(position,data)
                3 -> {
                    loadAdsAndRender(position,data)
                }
                4 -> {
                    showAdPage(position,data)
                }
            }
        }
    }

    /**
     * Requests Baidu feed ads for the ddz2Adapter slot at index. One ad may replace that slot, and
     * the rest feed imgAdapter2.
     */
    private fun loadBaiduAds(index: Int) {
        LoadingDialog.show(this)
        val list = java.util.ArrayList<NativeResponse>()
        var ad_id = ""
        val types = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (types.isNullOrEmpty()) return
        val config = JsonUtils.fromJson(types, AdConfig2Data.BusData::class.java)
        val styles: java.util.ArrayList<AdConfig2Data.Style>? = config.getStyles()
        var adList: java.util.ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            // If several styles carry id "37", the last one wins. The same holds for ad id "6"
            // below.
            for (i in styles.indices) {
                if (styles[i].getStyle_id() == "37") {
                    adList = styles[i].getAds()!!
                }
            }
        }
        // Without that style there is no code to request, so no Baidu request is made.
        if(adList == null) return
        for (i in adList.indices) {
            if (adList[i].getAd_id() == "6") {
                ad_id = adList[i].getCode()!!
            }
        }


        // ad_id stays empty when no entry with ad id "6" exists.
        val mBaiduNativeManager: BaiduNativeManager = BaiduNativeManager(this, ad_id)

        mBaiduNativeManager.loadFeedAd(
            RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build(),
            object : BaiduNativeManager.FeedAdListener {
                // A failed request marks the slot at index as empty and stops its countdown, and
                // the slot is redrawn.
                override fun onNativeFail(errCode: Int, msg: String?) {
                    Log.e("onADLoadErrorbaidu--->", "" + errCode)
                    Log.e("onADLoadErrorbaidu--->", "" + msg)
                    ddz2Adapter.data[index].isCountDown = false
                    ddz2Adapter.data[index].isNull = true
                    ddz2Adapter.notifyItemChanged(index)
                }

                override fun onNativeLoad(ads: List<NativeResponse>?) {
                    LoadingDialog.cancel()
                    // An empty result marks the slot empty the same way and adds nothing to the
                    // banner list.
                    if (ads!!.isEmpty()) {
                        ddz2Adapter.data[index].isCountDown = false
                        ddz2Adapter.data[index].isNull = true
                        ddz2Adapter.notifyItemChanged(index)
                        return
                    }
                    // Moves the first ad whose action type is not 2 to the front so it is tried
                    // first for the slot at index.
                    for (i in ads.indices) {
                        if (ads[i].getAdActionType() != 2) {
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }
                    var isLoad = false
                    for (ad in ads) {
                        Log.e("XXXXXXXX",ad.getAdActionType().toString())
                        // Only when getDdz4Ready holds can an ad replace the slot. Otherwise every
                        // ad is offered to the banner list.
                        if (getAdDone(this@WelfareFastAward2Activity)) {
                            if (!isLoad) {
                                if (ad.getAdActionType() == 2){
                                    // The banner list grows only while adIndexY0 is at most
                                    // adIndexX0. Each added ad calls setProgressB with
                                    // adIndexY0 + 1.
                                    if (adIndexY0 <= adIndexX0){
                                        list.add(ad)
                                        setProgressB(adIndexY0+1)
                                    }
                                }
                                else {
                                    // The replacement Ddz2Data carries the usage-stats and
                                    // floating-window permission state as read at load time.
                                    ddz2Adapter.data[index] = Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                        AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                        index,
                                        false,
                                        false,
                                        false,
                                        ad
                                    )
                                    isLoad = true
                                }

                            }else{
                                if (adIndexY0 <= adIndexX0){
                                    list.add(ad)
                                    setProgressB(adIndexY0+1)
                                }
                            }
                        } else {
                            if (adIndexY0 <= adIndexX0){
                                list.add(ad)
                                setProgressB(adIndexY0+1)
                            }
                        }
                    }
                    // If no ad filled the slot, it is marked empty as on failure. The slot is
                    // refreshed either way.
                    if (!isLoad) {
                        ddz2Adapter.data[index].isCountDown = false
                        ddz2Adapter.data[index].isNull = true
                    }
                    ddz2Adapter.notifyItemChanged(index)
                    // Banner ads from this batch are appended to imgAdapter2 and do not replace
                    // earlier entries.
                    imgAdapter2.addData(list)

                }


                override fun onLpClosed() {
                }

                override fun onNoAd(errCode: Int, msg: String?) {
                    Log.e("onADLoadErrorbaidu--->", "" + errCode)
                    Log.e("onADLoadErrorbaidu--->", "" + msg)
                    ddz2Adapter.data[index].isCountDown = false
                    ddz2Adapter.data[index].isNull = true
                    ddz2Adapter.notifyItemChanged(index)
                }

                override fun onVideoDownloadFailed() {

                }

                override fun onVideoDownloadSuccess() {
                }

            }
        )

    }

    private var ddzIndex = 0

    var adIndexX0 = 0

    var adIndexY0 = 0

    var gdtLimit = 0

    var superFastAdCount = 0

    var disableBtnPlaying = false

    private var shouKuanSwitch = true

    private var cqCorvusBupt = true

    private var goCommonCpmBupt = true

    private var isMerged = true

    var technologyCount = 0

    /**
     * Runs after page i of messages. When i equals messages.size every page is done and the panels
     * are settled; otherwise the next page is fetched with i + 1.
     */
    fun showAdPage(i: Int, messages: ArrayList<Int>) {
        val nextIndex = i + 1
        // The cached ad config is read on each call. An empty value skips the ad load and goes
        // straight to the page logic below.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val busData: AdConfig2Data.BusData =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = busData.getStyles()
            if (styles != null) {
                // When several styles have id "37", the last one wins. A match with null ads
                // throws on the !! assertion.
                for (j in 0 until styles.size) {
                    if (styles[j].getStyle_id() == "37") {
                        ads = styles[j].getAds()!!
                    }
                }
            }
            var list = arrayListOf<String>()
            var code = ""
            if (ads != null) {
                // When several entries have ad id "6", the last one supplies both code and remark
                // list. A null code or remark throws.
                for (ad in ads) {
                    if (ad.getAd_id() == "6") {
                        code = ad.getCode()!!
                        list = ad.getRemark()!!
                    }
                }
                // Each remark schedules its own 200 ms delayed load, and every one is posted
                // before any of them runs.
                if (list.isNotEmpty()) {
                    list.forEach {
                        // adIndexX0 grows by one row per remark and is never reset on this path.
                        // For example, 3 remarks with 5 items per row add 15.
                        adIndexX0 += itemsPerRow
                        // This compares by value, so any remark equal to the last one is also
                        // passed true, not just the final entry.
                        if (it == list[list.size - 1]) {
                            postDelayed(200L) {
                                loadBaiduAds(i, messages, it, true)
                            }
                        } else {
                            postDelayed(200L) {
                                loadBaiduAds(i, messages, it, false)
                            }
                        }
                    }
                } else {
                    // With no remarks, adIndexX0 is reset to a single row and the load runs at
                    // once, even when code is still empty.
                    adIndexX0 = itemsPerRow
                    loadBaiduAds(i, messages, code, true)
                }
            } else {
                // No style "37" was found, so no ad is loaded and flow moves on as if the ads were
                // done.
                if (i == messages.size) {
                    // Either list being non-empty shows the recycle panel, and in both cases the
                    // adapter is given ddz2List.
                    if (ddz1List.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                        ddz2Adapter.setList(ddz2List)
                    } else if (ddz2List.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                        ddz2Adapter.setList(ddz2List)
                    } else {
                        // The limit panel appears only when all four flags are false. Any flag
                        // still true shows the empty panel instead.
                        if (!shouKuanSwitch && !cqCorvusBupt && !goCommonCpmBupt && !isMerged) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                            findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                            findViewById<LinearLayout>(R.id.ll_limit).isVisible = true
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = true
                            findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                            findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                        }
                    }
                    // recycler5 stays hidden until recyclerItems has entries, so no empty grid is
                    // shown.
                    if (recyclerItems.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).isVisible = false
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).isVisible = true
                        imgAdapter2.setList(recyclerItems)
                    }
                    // The loading dialog is dismissed only after the final page, never on the
                    // intermediate ones.
                    LoadingDialog.cancel()

                } else {
                    dispatchPosition(false, nextIndex, messages)
                }
            }
        } else {
            if (i == messages.size) {
                if (ddz1List.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                    ddz2Adapter.setList(ddz2List)
                } else if (ddz2List.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                    findViewById<LinearLayout>(R.id.ll_recycle).isVisible = true
                    ddz2Adapter.setList(ddz2List)
                } else {
                    if (!shouKuanSwitch && !cqCorvusBupt && !goCommonCpmBupt && !isMerged) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = true
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).isVisible = true
                        findViewById<LinearLayout>(R.id.ll_recycle).isVisible = false
                        findViewById<LinearLayout>(R.id.ll_limit).isVisible = false
                    }
                }
                if (recyclerItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).isVisible = false
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).isVisible = true
                    imgAdapter2.setList(recyclerItems)
                }
                LoadingDialog.cancel()

            } else {
                dispatchPosition(false, nextIndex, messages)
            }
        }
    }

    /**
     * position must be a valid index in ddz2Adapter.data holding a Ddz2Data, because every outcome
     * casts that item.
     */
    private fun loadFeedAd6(position: Int) {
        LoadingDialog.show(this@WelfareFastAward2Activity)
        val list = arrayListOf<TTNativeAd>()
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val busData: AdConfig2Data.BusData =
                JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            val styles = busData.getStyles()
            if (styles != null) {
                for (j in 0 until styles.size) {
                    if (styles[j].getStyle_id() == "37") {
                        ads = styles[j].getAds()!!
                    }
                }
            }
            var codeId = ""
            if (ads != null) {
                for (ad in ads) {
                    if (ad.getAd_id() == "1") {
                        codeId = ad.getCode()!!
                    }
                }
                val mTTAdNative = AdManagerHolder.get()?.createAdNative(this)
                // Up to 3 feed ads are requested. At most one fills the slot and the rest may go
                // to the image list.
                val adSlot = AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(640, 320)
                    .setAdCount(3).build()
                mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onError(errorCode: Int, message: String?) {
                        // On failure the slot is marked empty and its countdown stopped, so the
                        // item no longer waits on an ad.
                        LoadingDialog.cancel()
                        Log.e("onADLoadErrorcsj--->", errorCode.toString())
                        Log.e("onADLoadErrorcsj--->", message.toString())
                        ddz2Adapter.data[position].countDown = false
                        ddz2Adapter.data[position].isNull = true
                        ddz2Adapter.notifyItemChanged(position)
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        LoadingDialog.cancel()
                        if (ads.isNotEmpty()) {
                            // 将第一个交互类型不为 4 的广告移到首位
                            for (j in 0 until ads.size) {
                                if (ads[j].interactionType != 4) {
                                    // Swapping also moves the old first ad to index j, which
                                    // changes the order the leftovers reach the list.
                                    Collections.swap(ads, j, 0)
                                    break
                                }
                            }
                            var count = 0
                            for (j in 0 until ads.size) {
                                if (adEnabled) {
                                    // Only the first ad whose type is not 4 fills the slot, and
                                    // only while adEnabled is true.
                                    if (count < 1) {
                                        val tempAd = ads[j]
                                        if (tempAd.interactionType != 4) {
                                            ddz2Adapter.data[position] = Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                position,
                                                false,
                                                false,
                                                false,
                                                ads[j]
                                            )
                                            count++
                                        } else {
                                            // The <= check lets one more ad through than gdtLimit.
                                            // For example, with a limit of 0 one ad is added.
                                            // gdtCount is never reset here, so the cap spans
                                            // calls.
                                            if (gdtCount <= gdtLimit) {
                                                list.add(ads[j]);
                                                gdtCount += 1;
                                            }
                                        }
                                    } else {
                                        if (gdtCount <= gdtLimit) {
                                            list.add(ads[j]);
                                            gdtCount += 1;
                                        }
                                    }
                                } else {
                                    if (gdtCount <= gdtLimit) {
                                        list.add(ads[j]);
                                        gdtCount += 1;
                                    }
                                }
                            }
                            // If no ad filled the slot, whether because all were type 4 or ads
                            // were disabled, it is marked empty like an error.
                            if (count == 0) {
                                ddz2Adapter.data[position].countDown = false
                                ddz2Adapter.data[position].isNull = true
                            }
                            ddz2Adapter.notifyItemChanged(position)
                            // The leftover ads are appended to the image adapter, not to
                            // recyclerItems.
                            imgAdapter2.addData(list)
                        } else {
                            ddz2Adapter.data[position].countDown = false
                            ddz2Adapter.data[position].isNull = true
                            ddz2Adapter.notifyItemChanged(position)
                        }
                    }
                })
            }
        }
    }

    fun setCurrentPage(v: Int) {
        awardRetryCount = v
    }

    fun setAdShownT(b: Boolean) {
        adShownT = b
    }

    fun setProgressA(i: Int) {
        adIndexX0 = i
    }

    fun setProgressB(i: Int) {
        adIndexY0 = i
    }

    fun getDdzGdtCount(): Int {
        return ddz1Count
    }

    fun setDdzGdtCount(i: Int) {
        ddz1Count = i
    }

    fun setDdzCount2(i: Int) {
        ddzCount2 = i
    }

    @JvmName("setGdtCountValue")
    fun setGdtCount(i: Int) {
        awardQuotaA = i
    }

    fun setAwardQuotaB(i: Int) {
        awardQuotaB = i
    }

    fun getCsjCount(): Int {
        return csjCount
    }

    fun setCsjCount(i: Int) {
        csjCount = i
    }

    fun startLoadingSequence() {
        // Clears the per-run limits and the shared isRequesting flag so each sequence starts from
        // zero.
        clickLimit = 0
        adLimit = 0
        loadedAdCount = 0
        setSharedFlag(false)
        isRequesting = false
        LoadingDialog.show(this)
        // Keys 1 to 4 hold the csj, gdt, ks and bd timestamps. The when blocks below map key 1 to
        // loadInteractionAdConfig, 2 to loadShortVideoAds2, 3 to loadShortVideoAds and 4 to
        // loadShortVideoAds3.
        val map = HashMap<Int, Long>().apply {
            put(1, SPUtils.getInstance().get("key_ttz_csj_time", 0L))
            put(2, SPUtils.getInstance().get("key_ttz_gdt_time", 0L))
            put(3, SPUtils.getInstance().get("key_ttz_ks_time", 0L))
            put(4, SPUtils.getInstance().get("key_ttz_bd_time", 0L))
        }

        val csjTime = SPUtils.getInstance().get("key_ttz_csj_time", 0L)
        val gdtTime = SPUtils.getInstance().get("key_ttz_gdt_time", 0L)
        val ksTime = SPUtils.getInstance().get("key_ttz_ks_time", 0L)
        val bdTime = SPUtils.getInstance().get("key_ttz_bd_time", 0L)
        // With no stored timestamp at all, every source loads at once in the fixed order 1, 2, 3,
        // 4, with no delay between them.
        if (
            csjTime == 0L &&
            gdtTime == 0L &&
            ksTime == 0L &&
            bdTime == 0L
        ) {
            loadInteractionAdConfig()
            loadShortVideoAds2()
            loadShortVideoAds()
            loadShortVideoAds3()
        } else {
            // Newest timestamp first. sortedByDescending is stable and associate keeps insertion
            // order, so equal timestamps keep key order 1 to 4. This includes zeros when only some
            // are set. Example: csj=5, gdt=9, ks=0, bd=9 gives keys [2, 4, 1, 3].
            val sortedMap = map.entries.sortedByDescending { it.value }.associate { it.key to it.value }
            // The map always has exactly four entries, so keys[0] to keys[3] always exist.
            val keys = sortedMap.toList().map { it.first }
            Log.e("XXXXXXXXX", keys.toString())
            // 从高到低，优先请求高权重的
            when (keys[0]) {
                1 -> {
                    loadInteractionAdConfig()
                }

                2 -> {
                    loadShortVideoAds2()
                }

                3 -> {
                    loadShortVideoAds()
                }

                4 -> {
                    loadShortVideoAds3()
                }
            }
            // The second-ranked source waits one interval, the third two intervals and the fourth
            // three.
            when (keys[1]) {
                1 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadInteractionAdConfig()
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadShortVideoAds2()
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadShortVideoAds()
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs) {
                        loadShortVideoAds3()
                    }
                }
            }

            when (keys[2]) {
                1 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadInteractionAdConfig()
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadShortVideoAds2()
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadShortVideoAds()
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 2) {
                        loadShortVideoAds3()
                    }
                }
            }

            when (keys[3]) {
                1 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadInteractionAdConfig()
                    }
                }

                2 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadShortVideoAds2()
                    }
                }

                3 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadShortVideoAds()
                    }
                }

                4 -> {
                    LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, countDownIntervalMs * 3) {
                        loadShortVideoAds3()
                    }
                }
            }
        }
        // The dialog closes and getDisposable3 runs at a fixed 2000 ms, independent of the ad
        // loads. With the 800 ms interval, the fourth staggered load (2400 ms) has not started yet
        // at this point.
        LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, 2000) {
            LoadingDialog.cancel()
            adDisposableB?.dispose()
            adDisposableB = startFloatingCountdown()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_task2
    }

    override fun loadLayoutId(): Int = R.layout.activity_welfare_fast_award_2

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_spz).setOnClickListener {
            setAdShownT(false)
            showRewardVideoAd(this)
        }

        findViewById<ImageView>(R.id.iv_video).setOnClickListener {
            setAdShownT(false)
            showRewardVideoAd(this)
        }

        findViewById<LinearLayout>(R.id.ll_ttz).setOnClickListener {
            ttzOnline()
        }

        findViewById<LinearLayout>(R.id.ll_kkz).setOnClickListener {
            kkzOnline()
        }

        findViewById<LinearLayout>(R.id.ll_yyhb).setOnClickListener {
            yyhbOnline()
        }
        findViewById<LinearLayout>(R.id.ll_ddz_question).setOnClickListener {
            PptDialog.show(this, "", object : PptDialog.JumpListener{
                override fun jump() {
                }

            })
        }
    }


    private var isEnd = false

    private fun kkzOnline() {
        ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}天天赚-看看赚")
       if(AppOpenUtils.hasUsageStatsPermission(this)){
           RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
       }else{


           if ( inAdClickWindow ) {
               RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
           } else {
               UsageStatsPermissionHelper.openSettings(this)

           }

           inAdClickWindow = true
       }
    }

    private fun yyhbOnline() {
        ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}")
        VoiceRewardManager.loadRewardAd(1,object : VoiceRewardManager.RewardListener{
            override fun onRewardVerified() {
                ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}")
                val params: String = RetrofitManager.getInstance().getParams(null)
                val body: RequestBody = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    params
                )
                val sign: String = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getToken(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun onNext(t: Any) {
                        }
                    })
            }

            override fun onCoinsEarned(coin: Int) {

                AccountDialog3_2.show(this@WelfareFastAward2Activity, 1,coin.toString(),object : AccountDialog3_2.AccountDialog3_2Listener{
                    override fun showNativeExpress(
                        fl_layout: FrameLayout,
                        fl_container: FrameLayout,
                        fl_layout_csj: FrameLayout,
                        fl_container_csj: FrameLayout
                    ) {
                        showDialogNativeExpress(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                    }

                    override fun complete() {
                    }

                })

            }

        })
       
    }

    fun setMaxCount(value: Int) {
        this.headerCount = value
    }


    var flag = false

    private fun ttzOnline() {
        ReportManager.reportAction("${ReplaceLetterUtils.replaceText("")}${ReplaceLetterUtils.replaceText("")}天天赚-弹弹赚")
        if (AppOpenUtils.hasFloatingPermission(this)) {
            val params: String = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            // The request is signed with the MD5 of the params followed by their length
            val mSign: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAdAwardNewConfig(mSign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(it: RespDTO<WelfareInfoData>) {
                        adPosition = (it.data.busData.basic_config.tan_tan_zhuan.duration_per)
                        awardIndex2 = (it.data.busData.basic_config.tan_tan_zhuan.complete_count)



                        it.data.busData.rewards.forEach {
                            when (it.type_id) {
                                4 -> {
                                    when (it.ad_id) {
                                        1 -> {
                                            when (it.can) {
                                                0 -> {
                                                    startLoadingSequence()
                                                }
                                                1 -> {
                                                    ToastUtil.showToast("${it.count_down}")
                                                }
                                                2 -> {
                                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                                }
                                                3 -> {
                                                    ToastUtil.showToast("${it.count_down}")
                                                }
                                            }
                                        }
                                        else -> {

                                        }
                                    }
                                }
                            }
                        }
                    }
                })

        }else{
            FloatingPermissionHelper.requestPermission(this@WelfareFastAward2Activity)
        }

    }

    fun setRemainingCount(count: Int) {
        bannerAdCount = count
    }

    fun getRemainingCount(): Int {
        return bannerAdCount
    }

    fun setDoneCount(value: Int) {
        adOffset = value
    }

    fun setFloatingWindow2(window: FloatingWindow?) {
        this.floatingWindow3 = window
    }

    @JvmName("getItemListValue")
    fun getItemList(): ArrayList<Any> {
        return adDataList
    }

    var adCountC: Int = 0

    private var randomIndex1: Int = 0

    var ddz1FloatWindow: FloatingWindow? = null

    var floatWindowView: View? = null

    var limitCountMax: Int = 0

    var feedAdCount: Int = 0

    var expressAdCount: Int = 0

    var gdtAdCount: Int = 0

    var toutiaoAdCount: Int = 0

    var baiduAdCount: Int = 0

    var splashAdCount: Int = 0

    var nativeAdCount: Int = 0

    var isRefreshing: Boolean = false

    var currentIndex: Int = 0

    private var requestCount: Int = 0

    private var loadedCount: Int = 0

    private var failCount: Int = 0

    private var retryCount: Int = 0

    private var isFirstLoad: Boolean = true

    var startBeforeAlertLimit: Int = 3

    var retryInterval: Int = 10

    private val ddzAdapter get() = ddz1Adapter //斗地主1适配器

    private var countdownTime: Long = 800

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
      // The checks are separate ifs rather than else-if, but each event carries one code, so at
      // most one branch runs per event.
      if (event.code == 3010) {
            requestAwardConfig(isLazy = true, isAnim = true)
      }
      if (event.code == 3025) {
            requestAwardConfig(isLazy = true, isAnim = true)
      }
      if (event.code == 3026) {
            requestAwardConfig(isLazy = true, isAnim = false)
      }
      if (event.code == 3017) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  // With one item or none, the configuration is requested again instead of marking
                  // an item; reloads for the main-list codes animate.
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  // event.data must be an Int within the bounds of mAdapter.data, or this throws
                  // before notifyItemChanged is reached.
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3018) {
        // Load codes carry an index in event.data (for 3024, a count); a null or non-Int payload
        // throws here.
        val index = event.data as Int
        loadFeedAd(index)
      }
      if (event.code == 3019) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3020) {
        val index = event.data as Int
        loadGdtAds(index)
      }
      if (event.code == 3021) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3022) {
        val index = event.data as Int
        loadExpressAds(index)
      }
      if (event.code == 3023) {
            //重新设置倒计时
            if (mAdapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = true)
            } else {
                  mAdapter.data[(event.data as Int)].isCountDown = true
                  mAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3024) {
      val count = event.data as Int
        loadKsNativeAds(count)
      }
      // The ddz codes test the combined size of both ddz lists but index only one of them, so
      // event.data must be valid for the list it touches. Reloads for these codes run without
      // animation.
      if (event.code == 3028) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddzAdapter.data[(event.data as Int)].isCountDown = true
                  ddzAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3041) {
        val index = event.data as Int
        loadDdz1Ad(index)
      }
      if (event.code == 3027) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddzAdapter.data[(event.data as Int)].isCountDown = true
                  ddzAdapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3040) {
        val index = event.data as Int
        loadTouTiaoExpressAd(index)
      }
      if (event.code == 3030) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3031) {
        val index = event.data as Int
        loadFeedAd6(index)
      }
      if (event.code == 3032) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3033) {
        val index = event.data as Int
        loadAdAt(index)
      }
      if (event.code == 3034) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3035) {
        val index = event.data as Int
        loadGdtNativeAd(index)
      }
      if (event.code == 3036) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3037) {
        val index = event.data as Int
        loadAdForPosition(index)
      }
      if (event.code == 3038) {
            //重新设置倒计时
            if (ddzAdapter.data.size + ddz2Adapter.data.size <= 1) {
                  requestAwardConfig(isLazy = true, isAnim = false)
            } else {
                  ddz2Adapter.data[(event.data as Int)].isCountDown = true
                  ddz2Adapter.notifyItemChanged((event.data as Int))
            }
      }
      if (event.code == 3039) {
        val index = event.data as Int
        loadBaiduAds(index)
      }
    }

    override fun enableFeature(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // Windows are released only when the activity is finishing, so an ordinary pause keeps
        // them attached. Releasing them here, rather than later, frees them as soon as finishing
        // is known.
        if (isFinishing) {
            WelfareDdzFloatWnd1.destroy()
            WelfareDdzFloatWnd2.destroy()
            floatingWindow?.detach()
            floatingWindow2?.detach()
            ddz2FloatWindow?.detach()
            ddz3FloatWindow?.detach()
        }
    }
}
